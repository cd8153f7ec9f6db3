package com.app.heyphildigimed.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.DashboardGridDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Dashboard tile adapter. Each tile gets a title, a subtitle and an image, and its height is
 * forced to Data.COMPUTED_HEIGHT.
 */
public class DashboardGrid extends ArrayAdapter<DashboardGridDetails> {

    private Context mContext;

    private LayoutInflater mInflater;
    private ArrayList<DashboardGridDetails> dashboardDetails;


    //constructor
    public DashboardGrid(Context c, ArrayList<DashboardGridDetails> dashboardDetails) {
        super(c, 0, dashboardDetails);

        //set the mContext value of this class
        mContext = c;

        //set dashboardDetails from parameter
        this.dashboardDetails = dashboardDetails;

        //set layout inflater
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        //if view is null then inflate layout for one item
        if (view == null)
            view = mInflater.inflate(R.layout.dashboard_grid_view, parent, false);

        DashboardGridDetails currentNumberPosition = getItem(position);

        TextView txtDashboard = (TextView) view.findViewById(R.id.txtDashboard);
        txtDashboard.setText(currentNumberPosition.getTitle());

        //set image
        ImageView imgDashboard = (ImageView)view.findViewById(R.id.imgDashboard);
        // The green circle marks tile 1 when allowed_mindcare is exactly "Y", and tile 2
        // otherwise. Any other value, such as "y", counts as not "Y". A recycled tile loses it first.
        imgDashboard.setBackgroundResource(0);
        if(Data.allowed_mindcare.contentEquals("Y")){
            if(position ==1){
                imgDashboard.setBackgroundResource(R.drawable.green_circle);
            }
        }
        else{
            if(position ==2){
                imgDashboard.setBackgroundResource(R.drawable.green_circle);
            }
        }

        Picasso.get()
                .load(currentNumberPosition.getImage())
                .into(imgDashboard);

        TextView txtSubs = (TextView) view.findViewById(R.id.txtSubs);
        txtSubs.setText(currentNumberPosition.getSubs());

        //set layout linear params
        LinearLayout llDashboardGridItem = (LinearLayout)view.findViewById(R.id.llDashboardGridItem);
        // The cast drops any fraction; for example, 240.9 becomes 240 px. The width fills the
        // parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, (int)Data.COMPUTED_HEIGHT);

        // The layout params are replaced on every bind, so every tile gets the same height whether
        // it was inflated or recycled.
        llDashboardGridItem.setLayoutParams(lp);

        return view;
    }
}
