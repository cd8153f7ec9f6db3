/*
 * Sends a chief complaint typed by a non-member to the telemedicine ReverseCall Request service
 * and shows the outcome. The button handler checks the text and hands the trimmed complaint to a
 * new RequestDoctor task, which stores ReturnMessage, RequestRowID and SuccessFlag from the reply
 * in its own fields. onPostExecute then branches on SuccessFlag: missing gives a server error
 * toast, "0" shows the message and disables the button, and any other value shows the message in
 * an error dialog.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A non-member's digital consult: the chief complaint goes to the telemedicine service as a request
 * for a doctor, under NonMemberRegistration.NON_MEMBER_ID, the way TelemedDocInfo sends a member's.
 */
public class NewDigiConsult extends Activity {

    EditText etComplaint;
    Button btnRequest;
    TextView txtStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_digiconsult);

        etComplaint = (EditText) findViewById(R.id.etComplaint);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        btnRequest = (Button) findViewById(R.id.btnRequest);
        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty, and the same trimmed text is what
                // RequestDoctor sends.
                if (etComplaint.getText().toString().trim().isEmpty()) {
                    Toast.makeText(NewDigiConsult.this, "Please input your chief complaint.", Toast.LENGTH_SHORT).show();
                } else {
                    new RequestDoctor(etComplaint.getText().toString().trim()).execute();
                }
            }
        });
    }

    private class RequestDoctor extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;
        /**
         * Filled by doInBackground and read by onPostExecute; successFlag stays null when the call
         * returns nothing or the reply cannot be parsed, and that null is the error signal.
         */
        String complaint, returnMessage, requestRowId, successFlag;

        RequestDoctor(String complaint) {
            this.complaint = complaint;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(NewDigiConsult.this);
            pDialog.setMessage("Please Wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler1 sh = new ServiceHandler1();
            // The complaint goes through MarketPlaceActivation.encodeParam before entering the
            // URL, and CertNo carries the non-member id from NonMemberRegistration.
            String jsonStr = sh.makeServiceCall(Data.TELEMED_LINK + "/ReverseCall.svc/Request/?TokenID=234234&PolicyNo=&CertNo="
                    + NonMemberRegistration.NON_MEMBER_ID + "&ChiefComplaint=" + MarketPlaceActivation.encodeParam(complaint)
                    + "&ImageFileName=&TelemedUserName=&MemberUserName=&Convo=", ServiceHandler1.GET);
            if (jsonStr != null) {
                try {
                    JSONObject c = new JSONObject(jsonStr).getJSONObject("RequestResult");
                    returnMessage = c.getString("ReturnMessage");
                    requestRowId = c.getString("RequestRowID");
                    successFlag = c.getString("SuccessFlag");
                } catch (JSONException e) {
                    e.printStackTrace();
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
            if (successFlag == null) {
                Toast.makeText(NewDigiConsult.this, "Server error,Please try again.", Toast.LENGTH_SHORT).show();
            } else if (successFlag.equals("0")) {
                // The request is queued: a doctor calls the non-member back.
                txtStatus.setText(returnMessage);
                // Disabling the button stops a second request from this screen for the rest of its
                // life.
                btnRequest.setEnabled(false);
            } else {
                // Any flag other than "0", "1" included, is treated as a refusal and its message
                // is shown in a dialog the member closes with btnClose.
                final Dialog dialog = new Dialog(NewDigiConsult.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_error_message);
                // A transparent window background means only the layout's own content is drawn,
                // without the default dialog background.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView txtErrorMessage = (TextView) dialog.findViewById(R.id.txtErrorMessage);
                txtErrorMessage.setText(returnMessage);
                Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }
}
