/*
 * Signs a member in. The button checks both fields, then the Login task posts the credentials on a
 * background thread and reads the JSON result. On SuccessFlag "1", readMember copies the member's
 * profile, dependents and benefit lists into the shared static Data fields that later screens
 * read, and the Dashboard opens; any other flag shows the server's MessageReturn. A missing reply
 * or a JSON error leaves success null, which shows a generic server error. The sign-up and
 * non-member links open the two registration screens.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandlerOld;
import com.app.heyphildigimed.model.Dependents;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Member sign-in with the user name (the registered e-mail) and password; opens the Dashboard.
 */
public class LoginScreen extends Activity {

    EditText etUserName, etPassword;
    Button btnLogin;
    TextView txtSignUp, txtNonMember;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);

        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the user name is trimmed; the password is checked and sent as typed, so
                // leading or trailing spaces stay part of it.
                if (etUserName.getText().toString().trim().isEmpty()) {
                    etUserName.setError("This field must not be empty.");
                } else if (etPassword.getText().toString().isEmpty()) {
                    etPassword.setError("This field must not be empty.");
                } else {
                    new Login().execute();
                }
            }
        });

        // A member signs up; a non-member registers for a digital consult.
        txtSignUp = (TextView) findViewById(R.id.txtSignUp);
        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginScreen.this, NewRegistration.class));
            }
        });
        txtNonMember = (TextView) findViewById(R.id.txtNonMember);
        txtNonMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginScreen.this, NonMemberRegistration.class));
            }
        });
    }

    public class Login extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;
        /**
         * success stays null unless the result parses, and onPostExecute picks its message from
         * it: null, "1", or any other flag.
         */
        String success, message;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(LoginScreen.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandlerOld sh = new ServiceHandlerOld();
            // The password goes in the POST body, so it stays out of the URL and the logs that keep it.
            String jsonStr = null;
            try {
                // Uri.encode escapes the user name for the query string; for example, a plus sign
                // in an e-mail becomes %2B instead of being read as a space.
                jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK
                        + "/Members.svc/PhilcareWatsonMemberLogin/?userName="
                        + Uri.encode(etUserName.getText().toString().trim()), ServiceHandlerOld.POST, new UrlEncodedFormEntity(Arrays.asList(
                        new BasicNameValuePair("password", etPassword.getText().toString())), "UTF-8"), null, null);
            } catch (UnsupportedEncodingException e) {
                // This is raised only if the named charset is unsupported; jsonStr then stays null
                // and the sign-in ends in the server-error toast.
                e.printStackTrace();
            }

            if (jsonStr != null) {
                try {
                    JSONObject c = new JSONObject(jsonStr).getJSONObject("PhilcareWatsonMemberLoginResult");
                    success = c.getString("SuccessFlag");
                    message = c.getString("MessageReturn");
                    // Member data is read only on a successful sign-in, on this background thread,
                    // before onPostExecute starts the Dashboard.
                    if (success.equals("1")) {
                        readMember(c);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If readMember fails partway, the Data fields read before the bad key keep
                    // their new values, but success is reset so no screen opens.
                    success = null;
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Both a missing reply and a JSON error reach this branch.
            if (success == null) {
                Toast.makeText(LoginScreen.this, "Server error,Please try again.", Toast.LENGTH_SHORT).show();
            } else if (success.equals("1")) {
                Intent i = new Intent(LoginScreen.this, Dashboard.class);
                // The sign-in screen stays under the Dashboard, so that Log-Out (CLEAR_TOP) clears the screens above it.
                startActivity(i);
            } else {
                Toast.makeText(LoginScreen.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    // Everything the signed-in screens read of the member.
    static void readMember(JSONObject c) throws JSONException {
        // getString throws JSONException when a key is missing, so each of these keys must be in
        // the result; only MI is optional and becomes null when absent.
        Data.username = c.getString("UserName");
        Data.cert = c.getString("CertNo");
        Data.first_name = c.getString("FirstName");
        Data.last_name = c.getString("LastName");
        Data.mi = c.optString("MI", null);
        Data.Fname = Data.first_name;
        Data.Lname = Data.last_name;
        Data.sex = c.getString("Sex");
        Data.birthday = c.getString("BirthDate");
        Data.civil_status = c.getString("CivilStatus");
        Data.home_address = c.getString("HomeAddress");
        Data.mobile_number = c.getString("MobileNo");
        // MOBILE_NO, the photo bitmap and hasPhoto are reset on every sign-in, so none of them
        // carries over from an earlier sign-in in the same process.
        Data.MOBILE_NO = null;
        Data.email = c.getString("Email");
        Data.ape = c.getString("APE");
        Data.riders = c.getString("Riders");
        Data.effectivity_date = c.getString("EffectivityDate");
        Data.expiration_date = c.getString("ExpirationDate");
        Data.policyno = c.getString("PolicyNo");
        Data.agreement_no = c.getString("AgreementNo");
        Data.agreement_name = c.getString("AgreementName");
        Data.member_type = c.getString("MemberType");
        Data.allowed_digicard = c.getString("AllowedDigicard");
        Data.allowed_loa = c.getString("AllowedLOA");
        Data.show_dental = c.getString("ShowDental");
        Data.allowed_reimburse = c.getString("AllowedReimburse");
        Data.allowed_medgrocer = c.getString("AllowedMedgrocer");
        Data.allowed_mindcare = c.getString("AllowedMindcare");
        // Stored as a boolean: only exactly "Y" turns the chat facility on.
        Data.CHAT_FACILITY_ENABLED = c.getString("ChatFacility").equals("Y");
        Data.bitmap = null;
        Data.hasPhoto = false;

        // A new list is made each time, so dependents from an earlier sign-in are dropped; each
        // entry keeps only Name and CertNo.
        Data.DEPENDENTS_LIST = new ArrayList<Dependents>();
        JSONArray dependents = c.getJSONArray("Dependents");
        for (int i = 0; i < dependents.length(); i++) {
            JSONObject d = dependents.getJSONObject(i);
            Data.DEPENDENTS_LIST.add(new Dependents(d.getString("Name"), d.getString("CertNo")));
        }
        Data.maternity_benefits = services(c.getJSONArray("MaternityBenefits"));
        Data.ape_benefits = services(c.getJSONArray("APEBenefits"));
        Data.dental_benefits = services(c.getJSONArray("DentalBenefits"));
    }

    /**
     * Wraps each string of the array in its own one-entry map under the key "Services". For
     * example, ["A", "B"] gives [{Services=A}, {Services=B}], and an empty array gives an empty
     * list.
     */
    static ArrayList<HashMap<String, String>> services(JSONArray list) throws JSONException {
        ArrayList<HashMap<String, String>> benefits = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < list.length(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Services", list.getString(i));
            benefits.add(map);
        }
        return benefits;
    }
}
