/*
 * Shows each CategoryDetails item as a grid cell with its category label and an image that Picasso
 * loads from the item's URL. Rows are read through getItem from the list handed to the
 * ArrayAdapter constructor, so changes to that list show once the adapter is notified.
 */
package com.app.heyphildigimed.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.CategoryDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MerchantCategoryAdapter extends ArrayAdapter<CategoryDetails> {
    LayoutInflater mInflater;
    Context mContext;
    ArrayList<CategoryDetails> categoryDetails;
    public MerchantCategoryAdapter( @NonNull Context context, ArrayList<CategoryDetails> categoryDetails) {
        // Resource id 0 is passed because getView inflates merchant_grid itself rather than
        // letting ArrayAdapter build the rows.
        super(context, 0, categoryDetails);
        mContext = context;
        this.categoryDetails = categoryDetails;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if(convertView == null){
            view = mInflater.inflate(R.layout.merchant_grid,parent,false);
        }
        CategoryDetails category = getItem(position);


        // Views are looked up on every bind, including recycled cells, since no holder is cached
        // in the view's tag.
        TextView txtLabel = view.findViewById(R.id.txtLabel);
        txtLabel.setText(category.getCategory());
        ImageView imgMerchant = (ImageView)view.findViewById(R.id.imgMerchant);

        Picasso.get()
                .load(category.getImgUrl())
                .into(imgMerchant);

        return view;
    }



}
