/*
 * A filterable wishlist adapter that shows each item's image, name and price, and narrows the rows
 * by a name search. ProductFilter builds a sublist from origWishlist in performFiltering, and
 * publishResults then swaps it into wishlist, which getCount, getItem and getItemId read. getView
 * binds rows through a tag-stored holder and loads images with Picasso. resetData swaps the full
 * list back in.
 */
package com.app.heyphildigimed.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.Wishlist;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * wishlist holds the visible rows and origWishlist the full set. Both start as the same list
 * object, and filtering only swaps the wishlist reference.
 */
public class WishlistAdapter extends ArrayAdapter<Wishlist> implements Filterable {

    private List<Wishlist> wishlist = new ArrayList<>();
    private List<Wishlist> origWishlist = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Holds the most recent constraint the filter was run with, or null if the last run had none.
     */
    String filter;
    private Context mContext;
    private Filter productFilter;

    public WishlistAdapter(@NonNull Context context, ArrayList<Wishlist> list) {
        super(context, 0, list);
        mContext = context;
        wishlist = list;
        origWishlist = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Count and items come from wishlist rather than the ArrayAdapter's own storage, so they
     * follow the current filter result.
     */
    @Override
    public int getCount() {
        return wishlist.size();
    }

    @Nullable
    @Override
    public Wishlist getItem(int position) {
        return wishlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so two items with equal hashes share an id.
        return wishlist.get(position).hashCode();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        // A holder is created on every call, but when a row is recycled it is replaced by the one
        // stored in the view's tag.
        WishlistAdapter.WishlistHolder holder = new WishlistAdapter.WishlistHolder();

        if (view == null) {
            view = mInflater.inflate(R.layout.wishlist_item, parent, false);
            ImageView imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
            TextView txtProductName = (TextView) view.findViewById(R.id.txtProductName);
            TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);

            holder.imgProduct = imgProduct;
            holder.txtProductName = txtProductName;
            holder.txtPrice = txtPrice;

            // The tag keeps the looked-up views with the row, so a recycled row skips the
            // findViewById calls.
            view.setTag(holder);
        } else
            holder = (WishlistAdapter.WishlistHolder) view.getTag();

        Wishlist item = getItem(position);

        // Picasso loads the image asynchronously into the row's image view, using the URL or path
        // that getImage returns.
        Picasso.get().load(item.getImage()).into(holder.imgProduct);

        holder.txtProductName.setText(item.getName());
        // The price text is the letter "P" followed by the value, for example "P99".
        holder.txtPrice.setText("P"+item.getPrice());

        return view;
    }

    public void resetData() {
        // Only the reference changes, so the list on screen updates once a notify call follows.
        wishlist = origWishlist;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so repeated getFilter calls share one filter.
        if (productFilter == null)
            productFilter = new ProductFilter();

        return productFilter;
    }

    private static class WishlistHolder {
        public ImageView imgProduct;
        public TextView txtProductName;
        public TextView txtPrice;
    }

    private class ProductFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // A null or empty constraint returns the full list itself, not a copy.
            if (constraint == null || constraint.length() == 0) {
                results.values = origWishlist;
                results.count = origWishlist.size();
            } else {
                List<Wishlist> nWishlist = new ArrayList<>();
                int count = 0;
                // Case-insensitive substring match on the name, so "asp" matches "Aspirin". It
                // scans the full list.
                for (Wishlist p : origWishlist) {
                    if (p.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        nWishlist.add(p);
                        count++;
                    }
                }
                results.values = nWishlist;
                results.count = nWishlist.size();
            }
            // Runs in performFiltering, which Filter executes on a worker thread, while
            // publishResults runs on the UI thread.
            filter = constraint != null ? constraint.toString() : null;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            wishlist = (List<Wishlist>) results.values;
            if (results.count == 0) {
                // With no matches the list is marked invalid rather than changed, so attached
                // views treat the data as unavailable.
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
