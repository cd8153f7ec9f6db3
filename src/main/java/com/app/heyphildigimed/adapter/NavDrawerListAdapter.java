/*
 * Feeds side-drawer rows from a list of NavDrawerItem and reuses recycled views. Each row shows
 * the item's icon and title. The counter shows only when the item asks for it and has text, and
 * the enabled mark follows isEnabled.
 */
package com.app.heyphildigimed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * Side-drawer rows: icon and title, the counter when the item shows one, and a mark when the
 * item's service is on (the chat facility).
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public NavDrawerItem getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates drawer_list_item only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = navDrawerItems.get(position);

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        TextView txtCount = (TextView) convertView.findViewById(R.id.counter);
        View viewEnabled = convertView.findViewById(R.id.enabled);

        imgIcon.setImageResource(item.getIcon());
        txtTitle.setText(item.getTitle());
        // A counter with nothing to count stays hidden.
        if (item.getCounterVisibility() && !item.getCount().isEmpty()) {
            txtCount.setText(item.getCount());
            txtCount.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden counter takes no space. This branch also
            // resets a recycled row that showed a count.
            txtCount.setVisibility(View.GONE);
        }
        // Set on every pass, so a recycled row never keeps the mark of the item it showed before.
        viewEnabled.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
