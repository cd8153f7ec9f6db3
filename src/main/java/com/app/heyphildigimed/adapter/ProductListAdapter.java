/*
 * A list adapter that shows product cards with a title, a body, a price button, a buy button and a
 * "view more" link that opens a full-screen popup. Rows live in ArrayAdapter's own storage, which
 * starts empty and is filled only through setData. Each getView call rebinds a recycled or new row
 * and attaches fresh click listeners. The popup is built anew on every tap, and its show call is
 * deferred to the anchor view's message queue.
 */
package com.app.heyphildigimed.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.Product;

import java.util.List;

public class ProductListAdapter extends ArrayAdapter<Product> {

    private Context context;
    private List<Product> productList;
    private LayoutInflater mInflater;

    public ProductListAdapter(Context context, List<Product> products) {
        // No list goes to the superclass, so the adapter holds no rows until setData adds them.
        super(context, R.layout.product_item);
        this.context = context;
        productList = products;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<Product> data) {
        // Existing rows are removed first, so each call replaces the contents instead of
        // appending; null data leaves the adapter empty.
        clear();
        if (data != null) {
            for (Product product : data) {
                // Each add goes through ArrayAdapter, which by default notifies the attached list
                // after every insertion.
                add(product);
            }
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;

        if (view == null)
            view = mInflater.inflate(R.layout.product_item, parent, false);

        Product product = getItem(position);

        ImageView imgThumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
        // Every row gets the same drawable, whatever its product.
        imgThumbnail.setImageResource(R.drawable.heyphilnewbg);

        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(product.getTitle());

        TextView txtBody = (TextView) view.findViewById(R.id.txtBody);
        txtBody.setText(product.getBody());

        TextView txtViewMore = (TextView) view.findViewById(R.id.txtViewMore);
        // The listener is set again on every bind, so a recycled row never keeps a listener from
        // its previous position.
        txtViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showViewMore(v);
            }
        });

        Button btnPrice = (Button) view.findViewById(R.id.btnPrice);
        // The price is shown as a currency symbol followed by the value, so a price of 150 reads
        // as the symbol and then "150".
        btnPrice.setText("\u20b1" + product.getPrice());
        btnPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button btnBuy = (Button) view.findViewById(R.id.btnBuy);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * Builds a new popup on each call, covering the full screen, and shows it centred over the
     * anchor's window.
     */
    private void showViewMore(final View anchor) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The last argument makes the popup focusable, which lets its content view receive the
        // back key handled below.
        final PopupWindow popupWindow = new PopupWindow(layoutInflater.inflate(R.layout.popup_view_more, null, false), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(-1);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xE6000000));
        popupWindow.setOutsideTouchable(true);
        final View pvu = popupWindow.getContentView();
        pvu.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    System.out.println("====pressed back");
                    popupWindow.dismiss();
                }
                // Returning false leaves the key event unconsumed, so other handlers still see it
                // after the dismiss.
                return false;
            }
        });

        // Posting defers the show until the current click has finished, running it later on the
        // anchor's UI thread.
        anchor.post(new Runnable() {
            public void run() {
                popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            }
        });
    }
}
