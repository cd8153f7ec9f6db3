/*
 * Takes the provider, doctor and patient that earlier screens left in the shared Data fields, lets
 * the member filter and pick a complaint from a disease list, and requests a LOA for that
 * combination. onCreate reads and partly resets the Data hand-over fields first, then wires the
 * views and starts GetDiseases, whose result becomes diseaseAdapter. GenerateLOA can start only
 * after a complaint is picked, and its reply fills the message and LOA number views. The adapter,
 * the chosen complaint and the three codes are activity fields shared by the listeners and both
 * tasks.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.adapter.DiseaseAdapter;
import com.app.heyphildigimed.model.Disease;
import com.app.heyphildigimed.model.GenerateLOADetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Second step of creating a LOA: the member picks the complaint from the disease list and asks
 * for the LOA at the provider (and doctor) that the first step handed over in Data.
 */
public class NewCreateLOAPage2 extends Activity {

    TextView txtPatient, txtProvider, txtDoctor, txtComplaint, txtMessage, txtLoaNo;
    EditText etSearchDisease;
    ListView lvDisease;
    Button btnBack, btnRequestLoa;
    /**
     * Null until GetDiseases finishes; the search watcher checks it because the member can type
     * before the list has loaded.
     */
    DiseaseAdapter diseaseAdapter;
    /**
     * Set only by a list tap and null until then, which is what keeps btnRequestLoa from starting
     * GenerateLOA.
     */
    Disease complaint;
    /**
     * doctorCode and patientCert start empty, so GenerateLOA sends an empty DoctorCode or
     * DependentCertNo when no doctor or dependent was chosen; providerCode is always set in
     * onCreate.
     */
    String providerCode, doctorCode = "", patientCert = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_create_loa_page2);
        txtPatient = (TextView) findViewById(R.id.txtPatient);
        txtProvider = (TextView) findViewById(R.id.txtProvider);
        txtDoctor = (TextView) findViewById(R.id.txtDoctor);
        txtComplaint = (TextView) findViewById(R.id.txtComplaint);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtLoaNo = (TextView) findViewById(R.id.txtLoaNo);

        // FindAndSearch's doctor and specialist rows hand over the provider in doctorPcode, the
        // hospital routes in PROVIDER_CODE. The doctor hand-over is taken once, so that a later
        // hospital route does not carry an old doctor.
        if (Data.doctorPcode != null) {
            providerCode = Data.doctorPcode;
            doctorCode = Data.doctorCode;
            txtDoctor.setText("Doctor: " + Data.GLOBAL_DOCTOR_NAME);
            // Copying the doctor's provider into PROVIDER_CODE keeps it named there once
            // doctorPcode is cleared on the next line.
            Data.PROVIDER_CODE = Data.doctorPcode;
            Data.doctorPcode = null;
        } else {
            providerCode = Data.PROVIDER_CODE;
        }
        // A null PROVIDER_NAME would otherwise print as the text null after the prefix.
        txtProvider.setText("Provider: " + (Data.PROVIDER_NAME == null ? "none chosen" : Data.PROVIDER_NAME));

        // Only NewCreateLoa writes the principal or dependent choice; the other routes are for the
        // principal.
        if (!Data.PRINCIPAL_NOT_DEPENDENT && Data.DEPENDENTS_CERT_DROPDOWN != null) {
            // A dependent is used only when the principal flag is false and a dependent cert
            // exists; otherwise patientCert stays empty and the principal's name from Data is
            // shown.
            patientCert = Data.DEPENDENTS_CERT_DROPDOWN;
            txtPatient.setText("Patient: " + Data.DEPENDENTS_NAME_DROPDOWN);
        } else {
            txtPatient.setText("Patient: " + Data.first_name + " " + Data.last_name);
        }
        // Resetting the flag means a dependent choice applies to this one opening; a later visit
        // falls back to the principal unless the flag is set to false again first.
        Data.PRINCIPAL_NOT_DEPENDENT = true;

        lvDisease = (ListView) findViewById(R.id.lvDisease);
        lvDisease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The picked Disease is kept for GenerateLOA, which sends its ICD code; a later
                // tap simply replaces it.
                complaint = diseaseAdapter.getItem(position);
                txtComplaint.setText("Complaint: " + complaint.getIcdDisease());
            }
        });

        etSearchDisease = (EditText) findViewById(R.id.etSearchDisease);
        etSearchDisease.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (diseaseAdapter != null) {
                    // Each change re-filters with the whole current text; text typed before the
                    // list loads is not applied until the next change.
                    diseaseAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnRequestLoa = (Button) findViewById(R.id.btnRequestLoa);
        btnRequestLoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GenerateLOA reads complaint.getIcdCode(), so a request without a picked
                // complaint is stopped here with a toast.
                if (complaint == null) {
                    Toast.makeText(NewCreateLOAPage2.this, "Please select your complaint.", Toast.LENGTH_SHORT).show();
                } else {
                    // A new task on every tap, since an AsyncTask instance can run only once.
                    new GenerateLOA().execute();
                }
            }
        });

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Started after every view is found, because its onPostExecute sets the adapter on
        // lvDisease.
        new GetDiseases().execute();
    }

    /**
     * Loads the list of diseases (ICD) that the member picks the complaint from.
     */
    private class GetDiseases extends AsyncTask<Void, Void, ArrayList<Disease>> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(NewCreateLOAPage2.this);
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected ArrayList<Disease> doInBackground(Void... voids) {
            ArrayList<Disease> diseases = new ArrayList<>();
            ServiceHandler1 sh = new ServiceHandler1();
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Providers.svc/DiseaseList/", ServiceHandler1.GET);
            if (jsonStr != null) {
                try {
                    // The reply's DiseaseListResult array holds one object per disease with
                    // ICDCode, ICDDisease and ICDType strings; a missing key throws and ends the
                    // loop.
                    JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("DiseaseListResult");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        diseases.add(new Disease(c.getString("ICDCode"), c.getString("ICDDisease"), c.getString("ICDType")));
                    }
                } catch (JSONException e) {
                    // On a parse failure the diseases read before it are kept and the rest are
                    // dropped.
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            // Never null: a failed call gives an empty list and a bad reply a partial one, so
            // onPostExecute always builds an adapter.
            return diseases;
        }

        @Override
        protected void onPostExecute(ArrayList<Disease> diseases) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Setting the adapter makes diseaseAdapter non-null, which lets the search filter and
            // list taps work.
            diseaseAdapter = new DiseaseAdapter(NewCreateLOAPage2.this, diseases);
            lvDisease.setAdapter(diseaseAdapter);
        }
    }

    /**
     * Asks for the LOA for the patient, provider, doctor and complaint; shows the reply's message
     * and, when it is issued, the LOA number.
     */
    private class GenerateLOA extends AsyncTask<Void, Void, GenerateLOADetails> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(NewCreateLOAPage2.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Requesting LOA...");
            pDialog.show();
        }

        @Override
        protected GenerateLOADetails doInBackground(Void... voids) {
            ServiceHandler1 sh = new ServiceHandler1();
            // The query carries the member's cert from Data plus this screen's patientCert,
            // providerCode, doctorCode and the complaint's ICD code; empty strings go as empty
            // parameters.
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Providers.svc/GenerateLOA/?CertNo=" + Data.cert +
                    "&DependentCertNo=" + patientCert + "&ProviderCode=" + providerCode + "&DoctorCode=" + doctorCode +
                    "&ICDCode=" + complaint.getIcdCode(), ServiceHandler1.GET);
            if (jsonStr != null) {
                try {
                    // All eight fields are read with getString, so a reply missing any one of them
                    // throws and the task returns null.
                    JSONObject c = new JSONObject(jsonStr).getJSONObject("GenerateLOAResult");
                    return new GenerateLOADetails(c.getString("Message"), c.getString("SuccessFlag"), c.getString("LOANo"),
                            c.getString("CaseNo"), c.getString("ProviderName"), c.getString("ServiceType"),
                            c.getString("ChatFacility"), c.getString("ChatFacilityMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            // Null covers both a failed call and an unreadable reply; onPostExecute shows the same
            // server error toast for either.
            return null;
        }

        @Override
        protected void onPostExecute(GenerateLOADetails details) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (details == null) {
                Toast.makeText(NewCreateLOAPage2.this, "Server error,Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            txtMessage.setText(details.getMessage());
            // Only a SuccessFlag of exactly "1" shows a LOA number; any other flag clears that
            // line so a number from an earlier request does not sit beside the new message.
            if (details.getSuccessFlag().contentEquals("1")) {
                txtLoaNo.setText("LOA No.: " + details.getLoaNo());
            } else {
                txtLoaNo.setText("");
            }
        }
    }
}
