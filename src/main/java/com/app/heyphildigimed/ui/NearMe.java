/*
 * Lists the member's hospitals from nearest to farthest. onCreate reads the last known network
 * location into here and starts GetHospitals only when one exists. GetHospitals fetches every
 * hospital through the static getHospitals, which MapActivity also uses for one city, sorts them
 * by distanceTo on the background thread and fills the list. Tapping a row runs GetDoctors for
 * that hospital, and showDoctors then opens a dialog with the doctors found. here is set before
 * any task starts and is read by the comparator and by onPostExecute.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.adapter.DoctorAdapter;
import com.app.heyphildigimed.adapter.HospitalSearchAdapter;
import com.app.heyphildigimed.model.DoctorPerHospital;
import com.app.heyphildigimed.model.Hospitals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The member's hospitals, nearest first from the device's last known location; a hospital's row
 * shows its doctors.
 */
public class NearMe extends Activity {

    TextView txtLocation;
    ListView lvHospitals;
    Button btnBack;
    HospitalSearchAdapter hospitalAdapter;
    /**
     * here is null when no location is known, and distanceTo must not run then; onCreate ensures
     * this by starting no load.
     */
    Location here;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_me);
        txtLocation = (TextView) findViewById(R.id.txtLocation);
        lvHospitals = (ListView) findViewById(R.id.lvHospitals);
        hospitalAdapter = new HospitalSearchAdapter(NearMe.this, new ArrayList<Hospitals>());
        lvHospitals.setAdapter(hospitalAdapter);
        lvHospitals.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                new GetDoctors().execute(hospitalAdapter.getItem(position));
            }
        });

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // getLastKnownLocation returns a cached fix without waiting for a new one, and null
            // when the provider has none. A missing location permission raises SecurityException,
            // which is treated as no location.
            here = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            here = null;
        }
        if (here == null) {
            txtLocation.setText("Your location is not known yet. Turn on location and try again.");
        } else {
            new GetHospitals().execute();
        }
    }

    /**
     * The member's hospitals in the city ("" for all of them), as the provider search lists them.
     */
    static ArrayList<Hospitals> getHospitals(String city) {
        // The result is always a list, possibly empty: a failed call or a JSON error gives the
        // hospitals parsed so far.
        ArrayList<Hospitals> hospitals = new ArrayList<>();
        ServiceHandler1 sh = new ServiceHandler1();
        // city and Data.cert go into the query unencoded, while area and ProviderName are sent
        // empty.
        String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Providers.svc/HospitalsPerMember/?Location=" + city +
                "&area=&Certno=" + Data.cert + "&ProviderName=", ServiceHandler1.GET);
        if (jsonStr != null) {
            try {
                JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("SearchHospitalsPerMemberResult");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    // Each of these keys must be present in every entry; getString throws on a
                    // missing one, which ends the loop and keeps the earlier entries.
                    hospitals.add(new Hospitals(c.getString("Access"), c.getString("Address"), c.getString("CertNo"),
                            c.getString("City"), c.getString("Region"), c.getString("Latitude"), c.getString("Longitude"),
                            c.getString("ProviderCode"), c.getString("ProviderName"), c.getString("Telephone"),
                            c.getString("WithNFC"), c.getString("Message")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler1", "Couldn't get any data from the url");
        }
        return hospitals;
    }

    /**
     * Location.distanceBetween writes the distance in meters into meters[0]. The hospital's
     * coordinates arrive as strings and must parse as doubles, and here must be non-null.
     */
    float distanceTo(Hospitals h) {
        float[] meters = new float[1];
        Location.distanceBetween(here.getLatitude(), here.getLongitude(),
                Double.parseDouble(h.getLatitude()), Double.parseDouble(h.getLongitude()), meters);
        return meters[0];
    }

    /**
     * Shows the doctors of one hospital.
     */
    void showDoctors(String providerName, ArrayList<DoctorPerHospital> doctors) {
        // Opens a plain dialog with no title bar; its header reads, for example, "Name: 4
        // doctor/s" for four doctors, and Close only dismisses it.
        final Dialog dialog = new Dialog(NearMe.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_hospital_doctors);
        ((TextView) dialog.findViewById(R.id.txtProviderName)).setText(providerName + ": " + doctors.size() + " doctor/s");
        ((ListView) dialog.findViewById(R.id.lvDoctors)).setAdapter(new DoctorAdapter(NearMe.this, doctors));
        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads the member's hospitals and sorts them by distance.
     */
    private class GetHospitals extends AsyncTask<Void, Void, ArrayList<Hospitals>> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(NearMe.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected ArrayList<Hospitals> doInBackground(Void... voids) {
            ArrayList<Hospitals> hospitals = getHospitals("");
            // The comparator computes both distances on each comparison, so each hospital's
            // distance is recomputed several times while sorting. Equal distances keep their
            // fetched order, because Collections.sort is stable.
            Collections.sort(hospitals, new Comparator<Hospitals>() {
                @Override
                public int compare(Hospitals a, Hospitals b) {
                    return Float.compare(distanceTo(a), distanceTo(b));
                }
            });
            return hospitals;
        }

        @Override
        protected void onPostExecute(ArrayList<Hospitals> hospitals) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (hospitals.isEmpty()) {
                txtLocation.setText("There are 0 result/s");
            } else {
                // The distance is shown in whole kilometers, meters over 1000 rounded to the
                // nearest: 2600 m gives 2.6 and so 3 km, and 400 m gives 0 km.
                txtLocation.setText("Nearest: " + hospitals.get(0).getProviderName() + ", "
                        + Math.round(distanceTo(hospitals.get(0)) / 1000) + " km away");
            }
            hospitalAdapter.setData(hospitals);
        }
    }

    /**
     * Loads the doctors of the tapped hospital.
     */
    private class GetDoctors extends AsyncTask<Hospitals, Void, ArrayList<DoctorPerHospital>> {
        /**
         * Set on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        String providerName;

        @Override
        protected ArrayList<DoctorPerHospital> doInBackground(Hospitals... hospital) {
            providerName = hospital[0].getProviderName();
            ArrayList<DoctorPerHospital> doctors = new ArrayList<>();
            ServiceHandler1 sh = new ServiceHandler1();
            // Only the provider code filters this search; the doctor names, specialization and
            // provider name are sent empty.
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Search.svc/SearchDoctorsPerHospital/?ProviderCode=" +
                    hospital[0].getProviderCode() + "&DoctorFirstName=&DoctorLastName=&Specialization=&ProviderName=", ServiceHandler1.GET);
            if (jsonStr != null) {
                try {
                    JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("SearchDoctorsPerHospitalResult");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        // The last argument is the entry's index in the reply.
                        doctors.add(new DoctorPerHospital(c.getString("Address"), c.getString("ClinicSchedule"),
                                c.getString("DoctorCode"), c.getString("DoctorName"), c.getString("ProviderCode"),
                                c.getString("ProviderLatitude"), c.getString("ProviderLongitude"), c.getString("ProviderName"),
                                c.getString("RM"), c.getString("Secretary"), c.getString("Specialization"),
                                c.getString("Telephone"), i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return doctors;
        }

        @Override
        protected void onPostExecute(ArrayList<DoctorPerHospital> doctors) {
            // The dialog opens even for an empty list, showing 0 doctor/s.
            showDoctors(providerName, doctors);
        }
    }
}
