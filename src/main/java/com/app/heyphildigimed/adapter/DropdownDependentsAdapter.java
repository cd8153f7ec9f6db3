/*
 * Supplies rows for a dropdown of dependents, showing each item's name both in the closed view and
 * in the open list. Items are read through getItem from the list handed to ArrayAdapter, and both
 * views inflate the same layout using the parent for layout params without attaching to it.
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

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.Dependents;

import java.util.ArrayList;

public class DropdownDependentsAdapter extends ArrayAdapter<Dependents> {

    LayoutInflater mInflater;
    /**
     * Holds the same list object that was given to super; the view methods read items through
     * getItem, not through this field.
     */
    ArrayList<Dependents> dependentsList = new ArrayList<>();
    Context context;
    public DropdownDependentsAdapter(@NonNull Context context, ArrayList<Dependents> list) {
        super(context, 0, list);
        this.context = context;
        dependentsList = list;

        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.dropdown_dependents, parent, false);
        }

        Dependents dependent = getItem(position);
        TextView txtName = (TextView)rowView.findViewById(R.id.txtDependent);
        txtName.setText(dependent.getName());
        return rowView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.dropdown_dependents, parent, false);
        }

        Dependents dependent = getItem(position);
        TextView txtName = (TextView)rowView.findViewById(R.id.txtDependent);
        txtName.setText(dependent.getName());
        // At position 0 the TextView is made clickable, and a clickable view handles touches
        // itself, so taps on that row's text are not passed on as a dropdown selection.
        if(position==0){
            txtName.setClickable(true);
        }

        return rowView;
    }
}
