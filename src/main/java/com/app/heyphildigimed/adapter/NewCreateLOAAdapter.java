/*
 * Shows hospitals, one row each with provider name, address and telephone, from data pushed in
 * through setData. The constructor gives ArrayAdapter no list, so ArrayAdapter starts with its own
 * empty list and getItem reads from that, not from providerList.
 */
package com.app.heyphildigimed.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.Hospitals;

import java.util.List;

public class NewCreateLOAAdapter extends ArrayAdapter<Hospitals> {
    private Context context;
    private List<Hospitals> providerList;
    private LayoutInflater mInflater;
    public NewCreateLOAAdapter(Context context, List<Hospitals> providerList) {
        super(context, R.layout.new_create_loa_list);
        this.context = context;
        this.providerList = providerList;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setData(List<Hospitals> data) {
        // clear and each add go through ArrayAdapter, which by default notifies observers on every
        // change; a null argument leaves the adapter empty.
        clear();
        if (data != null) {
            for (Hospitals hospital : data) {
                add(hospital);
            }
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        // Only a null convertView is inflated; recycled rows keep their views and are refilled
        // below.
        if(view==null){
            view = mInflater.inflate(R.layout.new_create_loa_list,parent,false);

        }
        Hospitals hospital = getItem(position);
        TextView name = (TextView) view.findViewById(R.id.txtName);
        name.setText(hospital.getProviderName());
        // The address goes into the view whose id is txtProviderName.
        TextView address = (TextView) view.findViewById(R.id.txtProviderName);
        address.setText(hospital.getAddress());
        TextView txtContact = (TextView) view.findViewById(R.id.txtContact);
        txtContact.setText(hospital.getTelephone());
        final ToggleButton button = (ToggleButton) view.findViewById(R.id.toggleBookmark);

        return view;

    }

}
