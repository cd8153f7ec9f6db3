package com.app.heyphildigimed.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.Dependents;

import java.util.ArrayList;

/**
 * Adapter listing dependents, where each row shows a certificate number and a name.
 */
public class DependentsAdapter extends ArrayAdapter<Dependents> {

    //for context
    Context context;
    //for mInflater
    LayoutInflater mInflater;

    //for arraylist
    ArrayList<Dependents> dependentsList = new ArrayList<>();

    //method constructor
    public DependentsAdapter(@NonNull Context context, ArrayList<Dependents> objects) {
        // Resource id 0 is passed because getView inflates dependents_item itself. objects is also
        // kept as dependentsList, the same list object.
        super(context, 0, objects);

        //set context with parameter
        this.context = context;

        //for dependentsList with parameter
        this.dependentsList = objects;


        //set mInflater
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * A recycled row is reused and dependents_item is inflated only for a new row. The certificate
     * number and name are rebound on every call, so a reused row shows only the current dependent.
     */
    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {


        //for view instantiate with convertView variable
        View view = convertView;

        //if view is null then inflate layout for one item
        if (view == null)
            view = mInflater.inflate(R.layout.dependents_item, parent, false);

        //for current position dependents value of the specified position
        Dependents currentNumberPosition = getItem(position);


        //Initialize txtCertNo TextView;
        TextView txtCert = (TextView) view.findViewById(R.id.txtCertNo);
        //set text for txtCert
        txtCert.setText(currentNumberPosition.getCert());

        //Initialize txtName TextView;
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        //set text  for txtName
        txtName.setText(currentNumberPosition.getName());

        return view;
    }
}
