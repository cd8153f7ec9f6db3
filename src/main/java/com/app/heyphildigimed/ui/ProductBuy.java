/*
 * Shows one product from the four intent extras: the name as given, the price as "PHP " plus the
 * extra plus ".00", the content rendered from HTML, and the picture loaded by Picasso from the
 * Images path under Data.DEFAULT_LINK.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.squareup.picasso.Picasso;

/**
 * A product from the assistant chat or the product list: its name, price, picture and description
 * (extras Product, Price, Image, Content).
 */
public class ProductBuy extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_buy);

        ((TextView) findViewById(R.id.txtProduct)).setText(getIntent().getStringExtra("Product"));
        ((TextView) findViewById(R.id.txtPrice)).setText("PHP " + getIntent().getStringExtra("Price") + ".00");
        ((TextView) findViewById(R.id.txtContent)).setText(Html.fromHtml("" + getIntent().getStringExtra("Content")));
        // Image holds a file name appended to the Images path; Picasso loads it asynchronously
        // into imgProduct.
        Picasso.get().load(Data.DEFAULT_LINK + "/Images/" + getIntent().getStringExtra("Image"))
                .into((ImageView) findViewById(R.id.imgProduct));
    }
}
