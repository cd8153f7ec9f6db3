/*
 * Lists the user's plans with a picture, name, activation buttons and a details link, and filters
 * the rows by plan name. Rows come from planList. ProductFilter swaps planList for a name-matched
 * subset of origPlanList, and resetData points it back at the full set. Each bind sets which
 * controls are visible and enabled from the plan's purchased flag, effectivity date and
 * activate-button flag. Taps open MarketPlaceActivation, Dashboard or MarketPlaceCOC with the
 * plan's data.
 */
package com.app.heyphildigimed.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.MyPlans;
import com.app.heyphildigimed.ui.Dashboard;
import com.app.heyphildigimed.ui.MarketPlaceActivation;
import com.app.heyphildigimed.ui.MarketPlaceCOC;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyPlansAdapter extends ArrayAdapter<MyPlans> implements Filterable {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MyPlans> planList = new ArrayList<>();

    private Filter productFilter;

    private List<MyPlans> origPlanList = new ArrayList<MyPlans>();
    /**
     * Holds the last constraint passed to the filter, or null; it is written on the filter's
     * background thread.
     */
    String filter;
    public MyPlansAdapter( @NonNull Context context, ArrayList<MyPlans> list) {
        super(context, 0, list);
        mContext = context;
        // planList and origPlanList start as the same list object. A filter replaces
        // planList with its result, while origPlanList keeps the full set.
        planList = list;
        origPlanList = list;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * getCount and getItem read planList, not the list given to super, so a filter changes what
     * the rows show.
     */
    @Override
    public int getCount() {
        return planList.size();
    }

    @Nullable
    @Override
    public MyPlans getItem(int position) {
        return planList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the plan's hashCode read from the current planList, so it depends on the
        // filter in effect.
        return planList.get(position).hashCode();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = convertView;
        MyPlansHolder holder = new MyPlansHolder();
        // Views are looked up only when a row is inflated; recycled rows reuse the MyPlansHolder
        // stored in their tag.
        if(convertView==null){
            view = mInflater.inflate(R.layout.myplans_item,parent,false);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            TextView txtName = view.findViewById(R.id.txtName);

            Button btnActivateNow = view.findViewById(R.id.btnActivateNow);
            Button btnActivateLater = view.findViewById(R.id.btnActivateLater);
            TextView txtEffectivity = view.findViewById(R.id.txtEffectivity);
            TextView txtViewDetails = view.findViewById(R.id.txtViewDetails);
            holder.img=img;
            holder.txtName=txtName;
            holder.btnActivateNow=btnActivateNow;
            holder.btnActivateLater=btnActivateLater;
            holder.txtEffectivity=txtEffectivity;
            holder.txtViewDetails=txtViewDetails;


            view.setTag(holder);
        }else{

            holder = (MyPlansHolder)view.getTag();
        }
        // The plan is read from planList after the holder is ready, so a filtered adapter binds
        // the filtered item at this position.
        MyPlans plan = getItem(position);
        Picasso.get()
                .load(plan.getImage())
                .into(holder.img);

        holder.txtName.setText(plan.getName());
        // Listeners are replaced on every bind and capture this row's plan, so a recycled row acts
        // on the plan now shown in it.
        holder.btnActivateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MarketPlaceActivation.class);
                intent.putExtra("image",plan.getImage());
                intent.putExtra("name",plan.getName());
                intent.putExtra("serial",plan.getSerial());
                intent.putExtra("pin",plan.getPin());
                mContext.startActivity(intent);

            }
        });
        holder.btnActivateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Dashboard.class);
                mContext.startActivity(intent);

            }
        });
        holder.txtViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MarketPlaceCOC.class);
                intent.putExtra("cert",plan.getCert_no());
                mContext.startActivity(intent);

            }
        });


        // Each branch below sets the controls' state explicitly because a recycled row still
        // carries the visibility, alpha and enabled state of the plan it showed before.
        if(plan.isPurchased()){
            // Purchased with an effectivity date: the date is shown and all three controls stay
            // visible, while both buttons are dimmed to 0.2 alpha and disabled so they can't be
            // tapped.
            if(!plan.getEffDate().isEmpty()){
                holder.txtEffectivity.setText("Effectivity Date: "+plan.getEffDate());
                holder.btnActivateNow.setVisibility(Button.VISIBLE);
                holder.btnActivateLater.setVisibility(Button.VISIBLE);
                holder.txtViewDetails.setVisibility(View.VISIBLE);
                holder.btnActivateNow.setAlpha(0.2f);
                holder.btnActivateLater.setAlpha(0.2f);
                holder.btnActivateNow.setEnabled(false);
                holder.btnActivateNow.setClickable(false);
                holder.btnActivateLater.setEnabled(false);
                holder.btnActivateLater.setClickable(false);
            }else{
                holder.txtEffectivity.setText("");
                // Purchased without a date: any activate flag containing N, such as "N" or "NO",
                // shows only the details link, and the buttons are made INVISIBLE, which keeps
                // their space in the row. This branch sets visibility only and leaves alpha and
                // enabled as the recycled row had them.
                if(plan.getActivateButton().contains("N")){
                    holder.txtViewDetails.setVisibility(View.VISIBLE);
                    holder.btnActivateNow.setVisibility(Button.INVISIBLE);
                    holder.btnActivateLater.setVisibility(Button.INVISIBLE);
                }else{
                    holder.txtViewDetails.setVisibility(View.INVISIBLE);
                    holder.btnActivateNow.setVisibility(Button.VISIBLE);
                    holder.btnActivateLater.setVisibility(Button.VISIBLE);
                    holder.btnActivateNow.setAlpha(1f);
                    holder.btnActivateLater.setAlpha(1f);
                    holder.btnActivateNow.setEnabled(true);
                    holder.btnActivateNow.setClickable(true);
                    holder.btnActivateLater.setEnabled(true);
                    holder.btnActivateLater.setClickable(true);
                }
            }

        }else{
            holder.txtEffectivity.setText("");
            holder.btnActivateNow.setVisibility(Button.VISIBLE);
            holder.btnActivateLater.setVisibility(Button.VISIBLE);
            holder.txtViewDetails.setVisibility(View.INVISIBLE);
            holder.btnActivateNow.setAlpha(0.2f);
            holder.btnActivateLater.setAlpha(0.2f);
            holder.btnActivateNow.setEnabled(false);
            holder.btnActivateNow.setClickable(false);
            holder.btnActivateLater.setEnabled(false);
            holder.btnActivateLater.setClickable(false);
        }

        return view;

    }
    private static class MyPlansHolder {

        public ImageView img;
        public TextView txtName;
        public Button btnActivateNow, btnActivateLater;
        public TextView txtEffectivity, txtViewDetails;

    }
    /**
     * Points planList back at the full list without notifying observers, so the caller has to call
     * notifyDataSetChanged for the rows to change.
     */
    public void resetData() {
        planList = origPlanList;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every getFilter call returns the same ProductFilter.
        if (productFilter == null)
            productFilter = new ProductFilter();

        return productFilter;
    }

    /**
     * performFiltering runs on a background thread. publishResults runs on the UI thread, so
     * planList is replaced only there.
     */
    private class ProductFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // An empty constraint restores the original list
            if (constraint != null && constraint.length() != 0) {
                // Matches by case-insensitive substring after upper-casing both sides; for
                // example, the constraint "gold" keeps a plan named "Family Gold Plan" and drops
                // "Silver". The result is a new list, so filtering never changes origPlanList.
                List<MyPlans> nPlanList = new ArrayList<>();
                int count = 0;
                for (MyPlans p : origPlanList) {
                    if (p.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        nPlanList.add(p);
                        count++;
                    }
                }
                results.values = nPlanList;
                results.count = nPlanList.size();
            } else {
                results.values = origPlanList;
                results.count = origPlanList.size();
            }
            filter = constraint != null ? constraint.toString() : null;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches, planList becomes the empty result and observers are told the
            // data is invalid instead.
            planList = (List<MyPlans>) results.values;
            if (results.count == 0) {
                notifyDataSetInvalidated();

            } else {
                notifyDataSetChanged();

            }

        }
    }
}
