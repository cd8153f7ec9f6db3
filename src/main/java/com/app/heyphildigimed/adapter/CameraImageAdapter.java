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
import com.app.heyphildigimed.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows one row per ImageInfo, and each row shows only the image's file name.
 */
public class CameraImageAdapter extends ArrayAdapter<ImageInfo> {

    //for initialize list
    private List<ImageInfo> imageList = new ArrayList<>();

    //for context
    private Context mContext;


    private LayoutInflater mInflater; //for mInflater

    //constructor
    public CameraImageAdapter(Context context, ArrayList<ImageInfo> list) {
        // Resource id 0 is passed because getView inflates image_item itself, so the base adapter
        // never builds a row view.
        super(context, 0, list);

        //set context
        mContext = context;

        //set imageList from parameter
        imageList = list;

        //set mInflater
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A recycled convertView is reused and image_item is inflated only for a new row. The text is
     * rebound on every call, so a reused row never keeps the previous item's name.
     */
    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        //variable view for holding view
        View view = convertView;

        //if view is null then inflate layout for one item
        if (view == null)
            view = mInflater.inflate(R.layout.image_item, parent, false);

        //file info at specified index
        ImageInfo currentNumberPosition = getItem(position);

        //TextView for image file name
        TextView txtFileName = (TextView) view.findViewById(R.id.txtFileName);

        //set text to textView with file name
        txtFileName.setText(currentNumberPosition.getFileName());


        return view;
    }
}
