/*
 * Shows a certificate's coverage. onCreate takes the certificate number from the "cert" extra and
 * starts GetCoverage. GetCoverage fetches the member info for that number on a background thread,
 * then on the main thread fills in the agreement number, the validity dates and the benefits HTML
 * in a WebView.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plan's certificate of coverage: the plan holder's agreement, dates and benefits, for the
 * certificate number in the extra "cert".
 */
public class MarketPlaceCOC extends Activity {

    TextView txtCertNo, txtAgreementNo, txtValidity;
    WebView webBenefits;
    String cert;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marketplace_coc);

        // The extra is read once, and the same cert is used for both the header and the request.
        cert = getIntent().getStringExtra("cert");
        txtCertNo = (TextView) findViewById(R.id.txtCertNo);
        txtCertNo.setText("Certificate No.: " + cert);
        txtAgreementNo = (TextView) findViewById(R.id.txtAgreementNo);
        txtValidity = (TextView) findViewById(R.id.txtValidity);
        webBenefits = (WebView) findViewById(R.id.webBenefits);

        new GetCoverage().execute();
    }

    // The same member info call MyAccount makes for a dependent's card.
    public class GetCoverage extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        String agreementNo, effDate, expDate, benefits;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(MarketPlaceCOC.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler1 sh = new ServiceHandler1();
            // The cert is appended to the query as it is, without encoding.
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Members.svc/MembersInfoJsn/?Certno=" + cert, ServiceHandler1.GET);
            if (jsonStr != null) {
                try {
                    // The keys are read in order and a missing one stops parsing, so a missing
                    // AgreementNo leaves all four fields null.
                    JSONObject jsonObject = new JSONObject(jsonStr).getJSONObject("MembersInfoJsnResult");
                    agreementNo = jsonObject.getString("AgreementNo");
                    effDate = jsonObject.getString("EffectiveDate");
                    expDate = jsonObject.getString("ExpiryDate");
                    benefits = jsonObject.getString("BenefitsHTML");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pDialog.isShowing())
                pDialog.dismiss();

            // agreementNo is null when the call returned nothing, or when the result or its
            // AgreementNo key was missing; a toast is shown then and the fields stay empty.
            if (agreementNo == null) {
                Toast.makeText(MarketPlaceCOC.this, "No coverage found.", Toast.LENGTH_LONG).show();
                return;
            }
            txtAgreementNo.setText("Agreement No.: " + agreementNo);
            txtValidity.setText("Valid from " + effDate + " to " + expDate);
            // With a null base URL the benefits HTML loads as a standalone page, decoded with the
            // MIME type and encoding given.
            webBenefits.loadDataWithBaseURL(null, benefits, "text/html", "utf-8", null);
        }
    }
}
