/*
 * Lists products from five lists in Data (IDs, contents, names, images and descriptions), read as
 * they stand when this screen opens, copied to arrays and handed to CustomList_2.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;

import CustomList.CustomList_2;

/**
 * The products of one type, from the assistant chat: Data.productList and its sibling lists.
 */
public class ProductList extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list);

        // A zero-length array only fixes the element type for toArray, which allocates a new array
        // sized to each list.
        String[] none = new String[0];
        ((ListView) findViewById(R.id.listProducts)).setAdapter(new CustomList_2(this,
                Data.productID.toArray(none), Data.productContent.toArray(none), Data.productList.toArray(none),
                Data.productImage.toArray(none), Data.productDescription.toArray(none)));
    }
}
