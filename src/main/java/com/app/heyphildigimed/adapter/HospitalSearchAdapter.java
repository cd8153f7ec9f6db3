/*
 * Renders hospital rows showing name, address, telephone, access status, provider code and
 * coordinates. The list passed to the constructor is kept in providerList and origproviderList but
 * is never given to ArrayAdapter. getItem and the row count therefore come only from what setData
 * loads into the adapter's own storage. getView colors the access text green for exactly "WITH
 * ACCESS" and red for anything else.
 */
package com.app.heyphildigimed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.Hospitals;

import java.util.ArrayList;
import java.util.List;

public class HospitalSearchAdapter extends ArrayAdapter<Hospitals> {
    private Context context;
    private List<Hospitals> providerList;
    private List<Hospitals> origproviderList;
    private ListView list;
    ArrayList<Hospitals> memberLists;
    private LayoutInflater mInflater;

    public HospitalSearchAdapter(Context context, List<Hospitals> appointments) {
        // Only the layout id goes to super, so the adapter holds no items until setData fills it.
        super(context, R.layout.provider_list);
        System.out.print("============here11");
        this.context = context;

        this.providerList = appointments;
        this.origproviderList = appointments;
        System.out.print("============here111");

        mInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

    }

    public void setData(List<Hospitals> data) {
        // Replaces the contents by clearing first and then adding each hospital in order; null
        // data leaves the adapter empty. With ArrayAdapter's default notify-on-change, the clear
        // and every add each signal observers.
        clear();
        if (data != null) {
            for (Hospitals hospital : data) {
                add(hospital);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        System.out.print("============here1111");
        // A recycled row keeps its inflated views, and every field below is set again, so no value
        // from an earlier item is left behind.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.provider_list, parent, false);
            System.out.print("============here11111");
        }

        // Get the data item for this position
        System.out.print("============here1122");
        Hospitals hospital = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(hospital.getProviderName());
        TextView address = (TextView) convertView.findViewById(R.id.address);
        address.setText(hospital.getAddress());
        TextView mobile = (TextView) convertView.findViewById(R.id.mobile);
        mobile.setText(hospital.getTelephone());
        TextView txtAccess = (TextView) convertView.findViewById(R.id.txtAccess);
        txtAccess.setText(hospital.getAccess());
        // contentEquals is an exact, case-sensitive comparison, so any other spelling or case,
        // such as "with access", gets the red color.
        if(hospital.getAccess().contentEquals("WITH ACCESS")){
            txtAccess.setTextColor(Color.parseColor("#29a329"));
        }else{
            txtAccess.setTextColor(Color.parseColor("#FF0000"));
        }

        TextView pcode = (TextView) convertView.findViewById(R.id.pcode);
        pcode.setText(hospital.getProviderCode());

        TextView lat = (TextView) convertView.findViewById(R.id.lat);
        lat.setText(hospital.getLatitude());

        TextView lon = (TextView) convertView.findViewById(R.id.lon);
        lon.setText(hospital.getLongitude());

        // Return the completed view to render on screen
        return convertView;
    }

}
