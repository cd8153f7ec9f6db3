/*
 * Shows a grid of categories, each cell holding a name and a picture downloaded from the
 * category's image URL. getView reuses a recycled cell when one is given, otherwise inflates
 * grid_single. It then fills the text from getItem and hands the image URL to Picasso.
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

public class CustomGrid extends ArrayAdapter<CategoryDetails> {

    //context
    private Context mContext;

    //for layout inflater
    private LayoutInflater mInflater;


    //list for arraylist
    private ArrayList<CategoryDetails> categoryDetails;


    //constructor
    public CustomGrid(Context c, ArrayList<CategoryDetails> categoryDetails) {
        super(c, 0, categoryDetails);

        //set mContext
        mContext = c;

        //set Category Details
        this.categoryDetails = categoryDetails;

        //set mInflater
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View gridView = convertView;


        // A recycled cell is reused as it is, so every field is set again below.
        if (gridView == null) {
            gridView = mInflater.inflate(R.layout.grid_single, parent, false);
        }

        CategoryDetails currentNumberPosition = getItem(position);

        //initialize textview
        TextView textView = (TextView) gridView.findViewById(R.id.grid_text);

        // set value into textview
        textView.setText(currentNumberPosition.getCategory());

        //Use the Picasso library to download and cache images
        ImageView mImageView = (ImageView) gridView.findViewById(R.id.grid_image);

        // Picasso downloads and caches the picture and fills the ImageView later. On a recycled
        // cell, the new request replaces the earlier one for that ImageView, so a late image from
        // a previous category does not land here.
        Picasso.get()
                .load(currentNumberPosition.getImgUrl())
                .into(mImageView);


        return gridView;
    }
}
