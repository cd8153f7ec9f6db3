/*
 * Lists the member's hospitals in a chosen city. GetCity fills the city spinner, and each pick
 * past the hint entry stores the city in the shared Data.City and starts GetHospitals, which
 * reuses NearMe.getHospitals and hands the results to the list adapter. Data.City outlives this
 * screen, so reopening it preselects the last city, whose hospitals the spinner listener then
 * loads.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.adapter.HospitalSearchAdapter;
import com.app.heyphildigimed.model.Hospitals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The member's hospitals by city: the city is picked from the city list (Data.City holds the
 * choice, "Select Location" when none is made yet).
 */
public class MapActivity extends Activity {

    Spinner spinnerCity;
    TextView txtResultsCount;
    ListView lvHospitals;
    Button btnBack;
    HospitalSearchAdapter hospitalAdapter;
    /**
     * Matches the spinner's entries index for index, so a selected position maps back to a city
     * name; it is replaced together with the spinner adapter.
     */
    ArrayList<String> listOfCities = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        txtResultsCount = (TextView) findViewById(R.id.txtResultsCount);
        lvHospitals = (ListView) findViewById(R.id.lvHospitals);
        hospitalAdapter = new HospitalSearchAdapter(MapActivity.this, new ArrayList<Hospitals>());
        // The list starts empty, and GetHospitals swaps in the adapter's data.
        lvHospitals.setAdapter(hospitalAdapter);

        spinnerCity = (Spinner) findViewById(R.id.spinnerCity);
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Entry 0 is the "Select Location" hint
                if (position > 0) {
                    // Position 0 is the hint, so only real cities update Data.City; picking the
                    // hint again leaves the list as it was.
                    Data.City = listOfCities.get(position);
                    new GetHospitals().execute(Data.City);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        new GetCity().execute();
    }

    /**
     * Loads the city names, after the "Select Location" hint, and selects Data.City.
     */
    private class GetCity extends AsyncTask<Void, Void, ArrayList<String>> {
        ProgressDialog p;

        @Override
        protected void onPreExecute() {
            p = new ProgressDialog(MapActivity.this);
            p.setCancelable(false);
            p.setMessage("Gathering city information...");
            p.show();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            ArrayList<String> cities = new ArrayList<>();
            // The hint goes first, so the spinner positions and listOfCities keep position 0 as
            // the hint even when the fetch fails and no city follows.
            cities.add("Select Location");
            ServiceHandler1 sh = new ServiceHandler1();
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Search.svc/SearchProviderCity/", ServiceHandler1.GET);
            if (jsonStr != null) {
                try {
                    JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("SearchProviderCityResult");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        cities.add(jsonArray.getJSONObject(i).getString("City"));
                    }
                } catch (JSONException e) {
                    // A bad reply keeps the cities parsed before the error, and the spinner still
                    // gets at least the hint.
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return cities;
        }

        @Override
        protected void onPostExecute(ArrayList<String> cities) {
            if (p.isShowing()) {
                p.dismiss();
            }
            // listOfCities is replaced before the adapter is set, so the listener, which reads it
            // by position, sees the new list.
            listOfCities = cities;
            spinnerCity.setAdapter(new ArrayAdapter<String>(MapActivity.this, R.layout.spinner_item2, cities));
            // indexOf gives -1 when Data.City is not in the list, and Math.max turns that into 0,
            // the hint, so nothing loads. A city found at, say, index 3 is selected, and the
            // spinner's listener then loads its hospitals.
            spinnerCity.setSelection(Math.max(0, cities.indexOf(Data.City)));
        }
    }

    /**
     * Loads the member's hospitals in one city.
     */
    private class GetHospitals extends AsyncTask<String, Void, ArrayList<Hospitals>> {

        @Override
        protected ArrayList<Hospitals> doInBackground(String... city) {
            // Runs the shared fetch on this background thread; a failed call gives an empty list
            // rather than null, so onPostExecute can count it.
            return NearMe.getHospitals(city[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<Hospitals> hospitals) {
            // If the city changes while a load is running, each task sets the list when it
            // finishes, so the last one to finish is the one shown.
            txtResultsCount.setText("There are " + hospitals.size() + " result/s in " + Data.City);
            hospitalAdapter.setData(hospitals);
        }
    }
}
