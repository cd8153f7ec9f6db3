/*
 * Hosts a payment page in a WebView and reacts to where it ends up. onCreate reads the payer
 * details from the launching Intent, appends them as query parameters to index.php under
 * Data.HEYPHIL_PAYMENT, and loads that page. The WebViewClient keeps every navigation inside the
 * WebView and uses loadingFinished and redirect to keep one progress dialog up across redirect
 * chains. A finished URL with the success return opens NewDigiConsult. The pending return runs
 * GetFYI, whose message is shown in a full-screen popup before the user is sent to LoginScreen
 * five seconds later.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends Activity {

    WebView webIpay;
    Button btnBack;
    String refNo, amount, lastname, firstName, email, contactNo;
    /**
     * Together these two flags tell a redirect from a finished load: loadingFinished is false
     * between a load starting and its page finishing, and redirect is set when a new URL is
     * requested during that gap.
     */
    boolean loadingFinished = true;
    boolean redirect = false;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test_web);

        Intent intent = getIntent();
        refNo = intent.getStringExtra("RefNo");
        amount = intent.getStringExtra("Amount");
        lastname = intent.getStringExtra("LastName");
        firstName = intent.getStringExtra("FirstName");
        email = intent.getStringExtra("Email");
        contactNo = intent.getStringExtra("ContactNo");

        System.out.println(refNo + "===" + amount + "===" + lastname + "===" + firstName + "===" + email + "===" + contactNo);

        // One dialog is shared by all page loads: it is shown in onPageStarted and hidden in
        // onPageFinished. GetFYI uses its own separate dialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        btnBack = findViewById(R.id.btnBack);
        // This leaves the payment flow for NonMemberRegistration rather than stepping back through
        // WebView history, which the device back key does.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent a =  new Intent(WebActivity.this, NonMemberRegistration.class);
                startActivity(a);
                finish();
            }
        });

        webIpay = findViewById(R.id.webIpay);
        webIpay.getSettings().setJavaScriptEnabled(true);
        webIpay.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        webIpay.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // A URL override while the previous load is still unfinished counts as a redirect,
                // so the next onPageFinished keeps the dialog up.
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                // Loading the URL in the same view and returning true keeps the flow inside the
                // app instead of handing the link to a browser.
                view.loadUrl(urlNewString);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                loadingFinished = false;
                //SHOW LOADING IT HAS STARTED
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println(url +"url==========");
                // Example: page A starts and sets loadingFinished to false, then redirects to B
                // before finishing, which sets redirect. A's onPageFinished skips the dismissal
                // and clears redirect. B's onPageFinished then sets loadingFinished and hides the
                // dialog.
                if(!redirect){
                    loadingFinished = true;
                }

                if(loadingFinished && !redirect){
                    //HIDE LOADING IT HAS FINISHED
                    if(pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } else{
                    redirect = false;
                }

                // Both outcomes are matched by substring on every finished URL. Success leaves
                // this screen for NewDigiConsult; pending stays on it until GetFYI's result shows
                // the popup.
                if (url.contains("return.php?status=success")){
                    Intent a = new Intent(WebActivity.this, NewDigiConsult.class);
                    startActivity(a);
                    finish();
                }
                if (url.contains("return.php?status=pending")){
                    new GetFYI().execute();
                }
            }
        });
        // The values are joined as plain strings, so a missing extra is sent as the literal text
        // null.
        webIpay.loadUrl(Data.HEYPHIL_PAYMENT +"index.php?RefNo="+refNo+"&Amount="+amount+"&FirstName="+firstName+"&LastName="+lastname+"&Email="+email+"&Contact="+contactNo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first; only at the first page does the activity's
        // default back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webIpay.canGoBack()) {
            webIpay.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a full-screen popup showing message. The LoginScreen navigation is scheduled before
     * the popup appears, so it fires after five seconds even if an outside touch has already
     * dismissed the popup.
     */
    private void showFYI(String message){
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.popup_otc_pending, null, false);

        final PopupWindow popupWindow = new PopupWindow(popupView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);


        popupWindow.setAnimationStyle(-1);

        popupWindow.setBackgroundDrawable(new
                ColorDrawable(0xe6000000));

        popupWindow.setOutsideTouchable(true);

        TextView txtFyi = popupView.findViewById(R.id.txtFyi);
        txtFyi.setText(message);

        Handler handler = new Handler();
        Runnable delayedTask = new Runnable() {
            @Override
            public void run(){
                popupWindow.dismiss();
                Intent a = new Intent (WebActivity.this, LoginScreen.class);
                startActivity(a);
                finish();
            }
        };
        handler.postDelayed(delayedTask, 5000);

        // Posting to the root view's queue delays showAtLocation until that view is attached,
        // because a PopupWindow needs the window token of an attached view.
        findViewById(R.id.llMainWeb).post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation((View) findViewById(R.id.llMainWeb), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Runs on the pending return: it fetches DigiConsultFYIResult with a GET request, parses it in
     * the background, and leaves the fields for onPostExecute to read on the main thread.
     */
    public class GetFYI extends AsyncTask<String, Void,Void> {

        ProgressDialog pDialog;
        String transId;
        String reqRowId;
        String nonMemberId;
        String dragonpayOTCMessage;
        String returnMessage;
        String successFlag;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(WebActivity.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {

            JSONArray jsonArray = new JSONArray();

            ServiceHandler1 sh = new ServiceHandler1();
            System.out.println("=======fyi url"+Data.TELEMED_LINK + "/Search.svc/DigiConsultFYI");
            String jsonStr = sh.makeServiceCall(Data.TELEMED_LINK + "/Search.svc/DigiConsultFYI",
                    ServiceHandler1.GET);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    System.out.println(jsonObj.toString() + "====error 0");

                    jsonArray = jsonObj.getJSONArray("DigiConsultFYIResult");
                    System.out.println(jsonArray.toString() + "====error 1");

                    // Each pass overwrites the fields, so with several entries only the last one's
                    // values remain. An empty array leaves dragonpayOTCMessage null, which
                    // onPostExecute reports as a server error.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json = jsonArray.getJSONObject(i);

                        System.out.println(json.toString() + "====error 2");
                        dragonpayOTCMessage = json.getString("DragonpayOTCMessage");
                        returnMessage = json.getString("ReturnMessage");
                        System.out.println(returnMessage + "====error 3");
                        successFlag = json.getString("SuccessFlag");

                    }

                } catch (final JSONException e) {
                    // A failure partway through keeps the values already read from earlier
                    // entries; if none was read, the message stays null.
                    e.printStackTrace();

                }
            }else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            if (pDialog.isShowing() && !isDestroyed()) {
                pDialog.dismiss();
            }
            // A null message means the request, the parse or the array yielded nothing, so the
            // user gets a toast and stays on the page.
            if (dragonpayOTCMessage != null) {
                showFYI(dragonpayOTCMessage);
            } else {
                Toast.makeText(WebActivity.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
            }

        }
    }
}
