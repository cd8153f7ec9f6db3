/*
 * Turns each CartDetails of the given list into a cart_item row showing its name, quantity, unit
 * price and line total.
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
import com.app.heyphildigimed.model.CartDetails;

import java.util.ArrayList;

/**
 * Rows of the shopping cart: the product, its quantity, price and line total.
 */
public class MarketPlaceCartAdapter extends ArrayAdapter<CartDetails> {

    private LayoutInflater mInflater;

    public MarketPlaceCartAdapter(Context c, ArrayList<CartDetails> list) {
        // Passes 0 as the layout resource because getView inflates each row itself.
        super(c, 0, list);
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        // Reuses a recycled row when the list offers one and inflates cart_item only when none
        // exists.
        if (view == null)
            view = mInflater.inflate(R.layout.cart_item, parent, false);

        CartDetails item = getItem(position);
        ((TextView) view.findViewById(R.id.txtCartName)).setText(item.getName());
        ((TextView) view.findViewById(R.id.txtCartQuantity)).setText("Qty: " + item.getQuantity());
        ((TextView) view.findViewById(R.id.txtCartPrice)).setText("P" + item.getPrice());
        ((TextView) view.findViewById(R.id.txtCartTotal)).setText("P" + item.getTotal() + ".00");
        return view;
    }
}
