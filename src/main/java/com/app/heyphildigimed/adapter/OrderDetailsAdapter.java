/*
 * An ArrayAdapter that turns a list of cart entries into order rows, each showing an item's name
 * and its quantity. The list passed to the constructor is the adapter's backing store, so getItem
 * and the row count both come from it.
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
import java.util.List;

public class OrderDetailsAdapter extends ArrayAdapter<CartDetails> {

    /**
     * Set to the same list object that is handed to the superclass, so both refer to one set of
     * rows.
     */
    private List<CartDetails> orderList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    public OrderDetailsAdapter(@NonNull Context context, ArrayList<CartDetails> list) {
        // Resource id 0 is passed because getView inflates its own layout and never relies on the
        // superclass to build rows.
        super(context, 0, list);
        mContext = context;
        orderList = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;

        // A recycled row is reused as is, and only its two texts are overwritten below.
        if (view == null)
            view = mInflater.inflate(R.layout.order_item, parent, false);

        CartDetails item = getItem(position);

        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        txtName.setText(item.getName());

        TextView txtCount = (TextView) view.findViewById(R.id.txtCount);
        // The quantity gets an "x" in front, so a quantity of 3 shows as "x3".
        txtCount.setText("x"+item.getQuantity());

        return view;
    }
}
