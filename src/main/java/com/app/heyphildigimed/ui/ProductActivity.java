/*
 * Shows a list of prepaid products fetched from a web service. onCreate finds the list view and
 * starts a background task. The task shows a blocking progress dialog, then downloads and parses
 * the JSON off the main thread. Back on the main thread it dismisses the dialog and binds an
 * adapter. The parsed products live in an activity field that the worker step fills and the UI
 * step reads, so the adapter is built from that field rather than from the returned result.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.adapter.ProductListAdapter;
import com.app.heyphildigimed.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends Activity {


    ListView lvProducts;
    /**
     * Replaced and filled on the worker thread, then read on the main thread once the task
     * finishes.
     */
    ArrayList<Product> product;

    ProductListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product);

        lvProducts=(ListView)findViewById(R.id.lvProducts);
        // A new task starts on every onCreate, so a recreated activity fetches the list again.
        new GetProductDetails().execute();
    }
    public class GetProductDetails extends AsyncTask< Void, Void, ArrayList<Product>> {

        ProgressDialog  pDialog;

        @Override
        protected void onPreExecute()
        {

            pDialog = new ProgressDialog(ProductActivity.this);
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected ArrayList<Product> doInBackground(Void... params) {

            // A fresh list on each run keeps a repeated fetch from appending duplicates to earlier
            // results.
            product= new ArrayList<>();
            ServiceHandler1 sh = new ServiceHandler1();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK+"/PrePaidProduct.svc/PrePaidProducts/", ServiceHandler1.GET);

            // A null response leaves the list empty; the adapter is still set, giving an empty
            // screen with the error toast.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray productArray = jsonObj.getJSONArray("GetAllPrePaidProductResult");
                    // getString throws JSONException on a missing key, which ends the loop and
                    // leaves only the earlier entries in the list.
                    for (int i = 0; i < productArray.length(); i++) {
                        JSONObject c = productArray.getJSONObject(i);

                        String title = c.getString("ProductName");
                        String body = c.getString("ProductLongDesc");
                        String price= c.getString("dblProductPrice");
                        String image = c.getString("ImageURL");

                        product.add(new Product(title, body, price, image));
                    }
                    return product;
                } catch (final JSONException e) {
                    e.printStackTrace();

                }

            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }

            // Reached after a null response or a parse failure; null tells onPostExecute to show
            // the error toast.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Product>  result)
        {

            // The isDestroyed check skips the dismissal when the activity has already been torn
            // down.
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();

            // The result is null when the call or its parse failed; the list is built from the
            // activity field, with what was parsed before the failure.
            if (result == null)
                Toast.makeText(ProductActivity.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
            adapter = new ProductListAdapter(ProductActivity.this, product);
            adapter.setData(product);
            lvProducts.setAdapter(adapter);


        }
    }

}
