/*
 * Collects provider, date availed and amount for the member named from Data, sends them in one GET
 * to the RequestReimbursement service, and reports the reply. The submit handler stops at the
 * first empty field; otherwise sendRequest trims and URL-encodes the three values and turns the
 * reply into a ReimbursementRequest. onPostExecute toasts the service's message and closes the
 * screen only when SuccessFlag is "1".
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.model.ReimbursementRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's reimbursement claim: provider, date availed and amount. The reply's message is shown;
 * an accepted request then appears in the reimbursement history.
 */
public class RequestReimbursement extends Activity {

    EditText etProvider, etDateAvailed, etAmount;
    Button btnSubmit, btnBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_reimbursement);

        ((TextView) findViewById(R.id.txtDisplayName)).setText(Data.first_name + " " + Data.last_name + " - " + Data.cert);
        etProvider = (EditText) findViewById(R.id.etProvider);
        etDateAvailed = (EditText) findViewById(R.id.etDateAvailed);
        etAmount = (EditText) findViewById(R.id.etAmount);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in screen order and only the first empty one gets the error,
                // so they are fixed one at a time; whitespace-only text counts as empty.
                for (EditText field : new EditText[]{etProvider, etDateAvailed, etAmount}) {
                    if (field.getText().toString().trim().isEmpty()) {
                        field.setError("This field must not be empty.");
                        return;
                    }
                }
                new sendRequest().execute();
            }
        });

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class sendRequest extends AsyncTask<Void, Void, ReimbursementRequest> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(RequestReimbursement.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ReimbursementRequest doInBackground(Void... params) {
            ServiceHandler1 sh = new ServiceHandler1();
            // Each value is trimmed and percent-encoded with Uri.encode so spaces or ampersands
            // stay inside their parameter; CertNo comes from Data as it stands.
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Members.svc/RequestReimbursement/?CertNo=" + Data.cert
                    + "&Provider=" + Uri.encode(etProvider.getText().toString().trim())
                    + "&DateAvailed=" + Uri.encode(etDateAvailed.getText().toString().trim())
                    + "&Amount=" + Uri.encode(etAmount.getText().toString().trim()), ServiceHandler1.GET);

            if (jsonStr != null) {
                try {
                    JSONObject c = new JSONObject(jsonStr).getJSONObject("RequestReimbursementResult");
                    // AgreementNo, MessageReturn and SuccessFlag are all required; a reply missing
                    // one throws and the task returns null, which shows the server error toast.
                    return new ReimbursementRequest(c.getString("AgreementNo"), c.getString("MessageReturn"),
                            c.getString("SuccessFlag"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(ReimbursementRequest request) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (request == null) {
                Toast.makeText(RequestReimbursement.this, "Server error,Please try again.", Toast.LENGTH_SHORT).show();
            } else {
                // The message is shown for every reply, as a long toast that stays visible after
                // finish closes the screen.
                Toast.makeText(RequestReimbursement.this, request.getMessageReturn(), Toast.LENGTH_LONG).show();
                // Only "1" counts as accepted; any other flag keeps the form open with its entries
                // so the member can correct them and resend.
                if (request.getSuccessflag().equals("1")) {
                    finish();
                }
            }
        }
    }
}
