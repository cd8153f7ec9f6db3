/*
 * Shows the dental clinics fetched from the providers service and narrows the list as the user
 * types. onCreate binds the adapter to the empty clinics list and then starts GetDentalProviders.
 * Its background step parses the reply into a new list, and onPostExecute swaps that list into
 * clinics and reruns showClinics with whatever text is already in the search box. Each keystroke
 * also calls showClinics, which filters clinics without regard to case on clinic name or address
 * and passes the matches and their count to the screen. Typing before the load ends filters the
 * still-empty list.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.adapter.DentalSearchAdapter;
import com.app.heyphildigimed.model.DentalProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The plan's dental partners: the clinics the service lists, narrowed by the search box to those
 * whose name or address holds the typed text.
 */
public class SearchDental extends Activity {

    EditText etSearchDental;
    TextView txtResultsCount;
    ListView lvDental;
    Button btnBack;
    DentalSearchAdapter dentalAdapter;
    /**
     * The full, unfiltered list that showClinics always reads from; onPostExecute replaces it as a
     * whole rather than adding to it, so the adapter only ever receives filtered copies.
     */
    ArrayList<DentalProvider> clinics = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_dental);
        txtResultsCount = (TextView) findViewById(R.id.txtResultsCount);
        lvDental = (ListView) findViewById(R.id.lvDental);
        dentalAdapter = new DentalSearchAdapter(SearchDental.this, clinics);
        lvDental.setAdapter(dentalAdapter);

        etSearchDental = (EditText) findViewById(R.id.etSearchDental);
        etSearchDental.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, so deleting text widens the list again; the argument is
                // the whole field content, not just the changed span.
                showClinics(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Started last, after the search field and its listener exist, because onPostExecute reads
        // the field's text.
        new GetDentalProviders().execute();
    }

    void showClinics(String search) {
        // Trimming and upper-casing both sides makes the match ignore case and surrounding spaces;
        // an empty or all-space term matches every clinic because any string contains the empty
        // string, so a blank box shows the whole list.
        String term = search.trim().toUpperCase();
        ArrayList<DentalProvider> shown = new ArrayList<>();
        for (DentalProvider p : clinics) {
            if (p.getClinicName().toUpperCase().contains(term) || p.getAddress().toUpperCase().contains(term)) {
                shown.add(p);
            }
        }
        dentalAdapter.setData(shown);
        // Example: with 12 clinics of which 3 contain "dent" in name or address, typing "dent"
        // shows "There are 3 result/s".
        txtResultsCount.setText("There are " + shown.size() + " result/s");
    }

    /**
     * Loads the dental clinics.
     */
    private class GetDentalProviders extends AsyncTask<Void, Void, ArrayList<DentalProvider>> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(SearchDental.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected ArrayList<DentalProvider> doInBackground(Void... voids) {
            ArrayList<DentalProvider> list = new ArrayList<>();
            ServiceHandler1 sh = new ServiceHandler1();
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Providers.svc/DentalProviders/", ServiceHandler1.GET);
            // A null reply leaves the list empty, so the screen shows zero results rather than
            // failing.
            if (jsonStr != null) {
                try {
                    // A missing key or a non-array field throws JSONException; clinics parsed
                    // before the failure stay in the list and are shown, the rest are dropped.
                    JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("DentalProvidersResult");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        list.add(new DentalProvider(c.getString("ClinicName"), c.getString("Address"), c.getString("ContactNumber"),
                                c.getString("ProviderCode"), c.getString("Latitude"), c.getString("Longitude")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<DentalProvider> list) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Replaced in onPostExecute, so clinics only changes on the main thread, the same
            // thread on which text changes call showClinics.
            clinics = list;
            showClinics(etSearchDental.getText().toString());
        }
    }
}
