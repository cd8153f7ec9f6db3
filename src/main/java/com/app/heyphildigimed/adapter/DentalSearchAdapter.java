/*
 * Lists dental clinics, showing each one's name, address, contact number, provider code and
 * coordinates. Rows come from the adapter's own item list, which starts empty because the
 * constructor gives the superclass no items. setData replaces that list. getView then reuses or
 * inflates a provider_list row and fills it from getItem.
 */
package com.app.heyphildigimed.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.DentalProvider;

import java.util.ArrayList;
import java.util.List;

public class DentalSearchAdapter extends ArrayAdapter<DentalProvider> {

    ArrayList<DentalProvider> memberLists;
    private ListView list;


    //Declare Variables
    private Context context;
    private List<DentalProvider> origproviderList;
    private List<DentalProvider> providerList;

    public DentalSearchAdapter(Context context, List<DentalProvider> fromservice) {
        // This superclass constructor takes a layout but no items, so the providers in fromservice
        // are only kept in the fields and are not shown unless they are also passed to setData.
        super(context,R.layout.provider_list );
        this.context = context;
        this.providerList = fromservice;
        origproviderList = providerList  ;

        System.out.print("============here111");
        // mInflater is declared further down. Java field order does not matter here, so the
        // inflater is set before any getView call.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the whole list: clear empties it, then each provider is added in order. A null list
     * leaves the adapter empty, and duplicates are added again. By default each clear and add
     * notifies observers, once per call.
     */
    public void setData(List<DentalProvider> list) {

        clear();
        if (list != null) {
            for (DentalProvider provider : list) {
                add(provider);
            }
        }
    }



    private LayoutInflater mInflater;


    @Override
    public @NonNull

    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        System.out.print("============here1111");
        //if view is null then inflate layout for one item
        View view = convertView;
        // A recycled row is reused as it is, so every text below is set again.
        if (view == null){
            view = mInflater.inflate(R.layout.provider_list, parent, false);
            System.out.print("============here11111");
        }

        System.out.print("============here1122");
        // Reads from the list filled by setData, not from providerList.
        final DentalProvider provider = getItem(position);

        //Initialize name;
        TextView name = (TextView) view.findViewById(R.id.name);
        //set text for name
        name.setText(provider.getClinicName());

        //Initialize address;
        TextView address = (TextView) view.findViewById(R.id.address);
        //set text for address
        address.setText(provider.getAddress());

        //Initialize mobile;
        TextView mobile = (TextView) view.findViewById(R.id.mobile);
        //set text for mobile
        mobile.setText(provider.getContactNumber());

        //Initialize txtAccess;
        TextView txtAccess = (TextView) view.findViewById(R.id.txtAccess);



        // The provider code and coordinates are shown as plain text, exactly as the provider
        // object returns them.
        TextView p_code = (TextView)view.findViewById(R.id.pcode);
        p_code.setText(provider.getProviderCode());

        TextView lat  = (TextView)view.findViewById(R.id.lat);
        lat.setText(provider.getLatitude());

        TextView lon = (TextView)view.findViewById(R.id.lon);
        lon.setText(provider.getLongitude());


        return view;
    }
}
