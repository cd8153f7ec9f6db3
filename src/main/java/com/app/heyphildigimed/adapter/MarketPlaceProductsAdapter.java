/*
 * Shows marketplace products as cards with image, name, price and a wishlist toggle, and filters
 * them by name. It keeps origProductList as the full list and productList as the shown one, which
 * publishResults replaces with each filter result. Tapping the wishlist icon flips the product's
 * local flag, redraws at once, and starts AddWishList or RemoveWishList. Those tasks post the user
 * and product ids as JSON to the marketplace service and report the reply in a toast. The tasks
 * show a blocking progress dialog on mContext and cast it to Activity, as getView does with
 * getContext().
 */
package com.app.heyphildigimed.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandlerOld;
import com.app.heyphildigimed.model.MarketPlaceProducts;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketPlaceProductsAdapter extends ArrayAdapter<MarketPlaceProducts> implements Filterable {
    private Context mContext;
    private List<MarketPlaceProducts> productList = new ArrayList<>();
    private List<MarketPlaceProducts> origProductList = new ArrayList<>();
    private Filter productFilter;
    private LayoutInflater mInflater;
    String filter;

    /**
     * The adapter, productList and origProductList all hold the caller's list object.
     */
    public MarketPlaceProductsAdapter(@NonNull Context context, ArrayList<MarketPlaceProducts> list) {
        super(context, 0, list);
        mContext = context;
        productList = list;
        origProductList = list;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Nullable
    @Override
    public MarketPlaceProducts getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the product's hashCode, so it depends on how the model defines hashCode.
        return productList.get(position).hashCode();
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;
        // The context must be an Activity, since the screen size is read from its window manager;
        // any other context throws ClassCastException here.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        MarketHolder imageHolder = new MarketHolder();
        // A new row caches its views in a holder kept as its tag; a recycled row gets that holder
        // back and skips the lookups.
        if (rowView == null) {
            // Inflating with a null parent means the layout_ attributes on the card's root are not
            // applied; the size is set by hand further down.
            rowView = mInflater.inflate(R.layout.marketplace_item, null);
            ImageView imgProduct = (ImageView)rowView.findViewById(R.id.imgProduct);
            TextView txtProductName = (TextView)rowView.findViewById(R.id.txtProductName);

            ImageView imgWishlist = (ImageView)rowView.findViewById(R.id.imgWishlist);
            TextView txtPrice = (TextView)rowView.findViewById(R.id.txtPrice);


            LinearLayout llCointainer = (LinearLayout)rowView.findViewById(R.id.llCointainer);

            imageHolder.imgProduct = imgProduct;
            imageHolder.txtProductName = txtProductName;

            imageHolder.imgWishlist = imgWishlist;
            imageHolder.isChecked = false;
            imageHolder.txtPrice = txtPrice;
            imageHolder.llCointainer = llCointainer;
            rowView.setTag(imageHolder);

        } else {
            imageHolder =(MarketHolder) rowView.getTag();
        }
        final MarketPlaceProducts p = productList.get(position);
        // A fresh listener is set on every bind, so a recycled row acts on the product it now
        // shows rather than the one it showed before.
        imageHolder.imgWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the request starts and notifyDataSetChanged redraws
                // the icon at once, so the icon follows the local flag whatever the server
                // answers; the server's reply only appears as a toast.
                if (p.isWishlisted() == false){
                    p.setWishlisted(true);

                    // Data.cert is sent as the user id, and the endpoint name is appended to
                    // Data.MARKET_PLACE_LINK to form the URL.
                    new AddWishList(Data.cert, p.getProductId()).execute(Data.MARKET_PLACE_LINK + "SaveWishlist");
                }
                else{
                    p.setWishlisted(false);

                    new RemoveWishList(Data.cert, p.getProductId()).execute(Data.MARKET_PLACE_LINK + "RemoveWishlist");
                }
                notifyDataSetChanged();
            }
        });
        // Picasso loads asynchronously into the recycled ImageView, and a new load into the same
        // target replaces any load still pending for it.
        Picasso.get().load(p.getImage()).into(imageHolder.imgProduct);
        imageHolder.txtProductName.setText(p.getName());
        // The price is prefixed with "P", so a price of 250 shows as "P250".
        imageHolder.txtPrice.setText("P" + p.getPrice());
        if(p.isWishlisted()) {
            imageHolder.imgWishlist.setImageResource(R.drawable.marketplace_wishlist_enabled);
        } else {
            imageHolder.imgWishlist.setImageResource(R.drawable.marketplace_wishlist_disabled);
        }
        // The card is sized from the screen width: on a screen 1080 pixels wide, the height
        // becomes 1080 and the width (int)(1080 * 0.93) = 1004, with a 20-pixel top margin. The
        // cast requires llCointainer's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageHolder.llCointainer.getLayoutParams();
        params.height=width;
        params.width=(int) (width * 0.93);
        params.setMargins(0,20,0,0);
        imageHolder.llCointainer.setLayoutParams(params);

        return rowView;
    }

    /**
     * Swaps the reference back to the full list without notifying observers.
     */
    public void resetData() {
        productList = origProductList;
    }

    private static class MarketHolder {

        public boolean isChecked;
        public ImageView imgProduct;
        public TextView txtProductName;

        public ImageView imgWishlist;
        public TextView txtPrice;
        public LinearLayout llCointainer;
    }

    /**
     * Sends one save request; execute must be given the endpoint URL, which doInBackground reads
     * as params[0].
     */
    public class AddWishList extends AsyncTask<String, Void, Void> {

        private String userId,productId;
        ProgressDialog pDialog;
        /**
         * Stays 0 unless the reply is parsed, so a failed parse falls through to the message toast
         * in onPostExecute.
         */
        private int successFlag;
        private String message;

        public AddWishList(String userId, String productId){
            this.userId = userId;
            this.productId = productId;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request; the dialog cannot be cancelled, so it
            // stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(mContext);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // The request body is a JSON object holding user_id and product_id.
            JSONObject json = new JSONObject();
            try
            {
                json.put("user_id", userId);
                json.put("product_id",  productId);

                ServiceHandlerOld sh = new ServiceHandlerOld();

                StringEntity se = new StringEntity(json.toString());  //convert your pairs to string

                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                String data = sh.makeServiceCall(params[0], ServiceHandlerOld.POST, se, null, null);

                System.out.println(data + "====raw data") ;

                // The reply must be a JSON object holding SaveWishlistResult with SuccessFlag and
                // Message, and any missing key jumps to the JSONException handler.
                JSONObject jobject = new JSONObject(data).getJSONObject("SaveWishlistResult");

                successFlag = jobject.getInt("SuccessFlag");

                message = jobject.getString("Message");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Dismisses only while the dialog is showing and the Activity behind mContext is not
            // destroyed, so no dismiss is attempted on a torn-down window.
            if (pDialog.isShowing() && !((Activity) mContext).isDestroyed())
                pDialog.dismiss();

            // SuccessFlag 1 shows a fixed confirmation; any other value, including the default 0
            // left by a failed parse, shows the message read from the reply.
            if(successFlag==1){

                Toast.makeText(mContext, "Added to Wishlist.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as AddWishList, but posts to the remove endpoint and reads its result from
     * RemoveWishlistResult.
     */
    public class RemoveWishList extends AsyncTask<String, Void, Void> {

        private String userId,productId;
        ProgressDialog pDialog;
        private int successFlag;
        private String message;

        public RemoveWishList(String userId, String productId){
            this.userId = userId;
            this.productId = productId;
        }

        @Override
        protected void onPreExecute() {
            // Shown before the request and not cancellable, so it blocks the screen until
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(mContext);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            JSONObject json = new JSONObject();
            try
            {
                json.put("user_id", userId);
                json.put("product_id",  productId);

                ServiceHandlerOld sh = new ServiceHandlerOld();

                StringEntity se = new StringEntity(json.toString());  //convert your pairs to string

                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                String data = sh.makeServiceCall(params[0], ServiceHandlerOld.POST, se, null, null);

                System.out.println(data + "====raw data") ;

                // Any missing key here jumps to the JSONException handler, leaving successFlag at
                // 0.
                JSONObject jobject = new JSONObject(data).getJSONObject("RemoveWishlistResult");

                successFlag = jobject.getInt("SuccessFlag");

                message = jobject.getString("Message");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (pDialog.isShowing() && !((Activity) mContext).isDestroyed())
                pDialog.dismiss();

            // SuccessFlag 1 shows the fixed text; any other value shows the message from the
            // reply.
            if(successFlag==1){

                Toast.makeText(mContext, "Removed to Wishlist.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused, so every caller shares one filter.
        if (productFilter == null) {
            productFilter = new ProductFilter();
        }
        return productFilter;
    }

    private class ProductFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            int i=0;
            if (charSequence != null && charSequence.length() != 0) {
                List<MarketPlaceProducts> nProductList = new ArrayList<>();
                for(MarketPlaceProducts p : origProductList){
                    if(p.getName().toUpperCase().contains(charSequence.toString().toUpperCase())){
                        nProductList.add(p);
                        i++;
                    }

                }
                filterResults.values = nProductList;
                filterResults.count = nProductList.size();
            } else {
                filterResults.values = origProductList;
                filterResults.count = origProductList.size();
            }
            // The query is stored in the shared field before publishResults runs.
            filter = charSequence != null ? charSequence.toString() : null;
            return filterResults;
        }
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread; an empty result invalidates the data set, while any other
            // count only signals a change.
            productList = (List<MarketPlaceProducts>)filterResults.values;
            if (filterResults.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }

}
