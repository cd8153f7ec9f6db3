/*
 * Shows a payment web page for a cart order and reports the outcome back to the server. onCreate
 * reads the order and buyer details from the launching Intent, builds a query URL from them and
 * loads it in a WebView. The WebViewClient uses the loadingFinished and redirect flags to decide
 * when the progress dialog may close. On each finished page it takes a payment code from the URL
 * and, when the URL marks success or pending, starts UpdateOrderStatus. That task posts the order
 * id, payment code and status as JSON off the UI thread, then opens the next screen or shows a
 * toast.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandlerOld;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketPlaceCartWeb extends Activity {
    WebView webIpay;
    Button btnBack;
    /**
     * Stays 0 when the launching Intent carries no "orderId" extra, and 0 is then sent as both
     * RefNo and order_id.
     */
    int orderId;
    private ProgressDialog pDialog;
    /**
     * paymentCode is set only in onPageFinished, so it is null until a finished URL contains one
     * of the two gateway markers; UpdateOrderStatus then receives null.
     */
    String amount, lastname, firstName, email, contactNo, paymentCode;
    /**
     * Starts true so that the first onPageFinished, with no override seen, can dismiss the dialog.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_marketplace_cart_web);

        Intent starterIntent = getIntent();
        orderId = starterIntent.getIntExtra("orderId", 0);
        amount = starterIntent.getStringExtra("Amount");
        lastname = starterIntent.getStringExtra("LastName");
        firstName = starterIntent.getStringExtra("FirstName");
        email = starterIntent.getStringExtra("Email");
        contactNo = starterIntent.getStringExtra("ContactNo");

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MarketPlaceCartWeb.this, MarketPlaceShoppingCart.class);
                startActivity(i);
                // Finishing removes the payment page from the back stack, so returning from the
                // cart does not reopen it.
                finish();
            }
        });

        webIpay = (WebView) findViewById(R.id.webIpay);
        webIpay.getSettings().setJavaScriptEnabled(true);
        webIpay.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

        // Redirects are tracked so the dialog is only dismissed once the final page has loaded
        webIpay.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // A new URL requested while the previous load has not finished is treated as a
                // redirect of that load.
                if (!loadingFinished) {
                    redirect = true;
                }
                loadingFinished = false;
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView.
                view.loadUrl(urlNewString);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;
                // The dialog is reshown for every page start, including pages reached by redirect.
                if (!pDialog.isShowing())
                    pDialog.show();
            }

            public void onPageFinished(WebView view, String url) {
                System.out.println(url + "url==========");

                // Example: a redirect sets redirect to true, so this finish keeps loadingFinished
                // false and only clears redirect, leaving the dialog up; the next finish with no
                // new redirect sets loadingFinished and dismisses the dialog.
                if (!redirect)
                    loadingFinished = true;
                if (loadingFinished && !redirect) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                } else
                    redirect = false;

                // If neither marker appears in this URL, the code from an earlier page is kept.
                if (url.contains("ipay88")) {
                    paymentCode = "ipay88";
                } else if (url.contains("dragonpay")) {
                    paymentCode = "dragonpay";
                }
                if (url.contains("return.php?status=success")) {
                    System.out.println(orderId + "===" + paymentCode + "===");
                    // The cart session is cleared only on the success URL, not on pending.
                    Data.CART_SESSION = "";
                    new UpdateOrderStatus(orderId, paymentCode, "Complete").execute(Data.MARKET_PLACE_LINK + "UpdateOrderStatus");
                }
                if (url.contains("return.php?status=pending")) {
                    new UpdateOrderStatus(orderId, paymentCode, "Pending").execute(Data.MARKET_PLACE_LINK + "UpdateOrderStatus");
                }
                System.out.println(paymentCode + "====payment code");
            }
        });
        // Only the names, email and contact are passed through encodeParam; orderId and amount are
        // appended unchanged.
        webIpay.loadUrl(Data.HEYPHIL_PAYMENT + "index.php?RefNo=" + orderId + "&Amount=" + amount + "&FirstName=" + MarketPlaceActivation.encodeParam(firstName) + "&LastName=" + MarketPlaceActivation.encodeParam(lastname) + "&Email=" + MarketPlaceActivation.encodeParam(email) + "&Contact=" + MarketPlaceActivation.encodeParam(contactNo));
    }

    public class UpdateOrderStatus extends AsyncTask<String, Void, Void> {
        /**
         * successFlag starts at 0, so any failure before parsing ends in the toast branch of
         * onPostExecute.
         */
        private int successFlag, orderId;
        private String message, paymentCode, status;

        public UpdateOrderStatus(int orderId, String paymentCode, String status) {
            this.orderId = orderId;
            this.paymentCode = paymentCode;
            this.status = status;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            JSONObject json = new JSONObject();
            try {
                json.put("order_id", orderId);
                json.put("payment_code", paymentCode);
                json.put("status", status);

                ServiceHandlerOld serviceHandler = new ServiceHandlerOld();
                StringEntity se = new StringEntity(json.toString());
                se.setContentType(new BasicHeader("Content-Type", "application/json"));

                // Posts the JSON body to the URL given to execute, which is MARKET_PLACE_LINK plus
                // "UpdateOrderStatus".
                String data = serviceHandler.makeServiceCall(params[0], ServiceHandlerOld.POST, se, null, null);

                System.out.println(data + "====raw data");
                // A missing reply is turned into a JSONException so it reaches the same catch as a
                // malformed reply and leaves successFlag at 0.
                if (data == null) throw new JSONException("No reply");

                JSONObject parentObj = new JSONObject(data);
                // The reply must hold an "UpdateOrderStatus" object with an int "SuccessFlag" and
                // a string "Message"; a missing key throws and is handled as a failure.
                JSONObject chiled = parentObj.getJSONObject("UpdateOrderStatus");

                successFlag = chiled.getInt("SuccessFlag");
                message = chiled.getString("Message");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread once doInBackground returns, reading the fields that
            // doInBackground set.
            if (successFlag == 1) {
                if (status.contentEquals("Complete")) {
                    Intent i = new Intent(MarketPlaceCartWeb.this, PaymentOrderDetails.class);
                    // Uses the outer activity's orderId and amount, which match the values this
                    // task was built from.
                    i.putExtra("refNo", MarketPlaceCartWeb.this.orderId);
                    i.putExtra("amount", amount);
                    startActivity(i);
                    finish();
                }
                else if(status.contentEquals("Pending")){
                    Intent i = new Intent(MarketPlaceCartWeb.this, MarketPlaceMyPlans.class);
                    i.putExtra("tab", "Pending");
                    // Unlike the Complete branch, this one does not finish, so the payment page
                    // stays on the back stack.
                    startActivity(i);
                }
            } else {
                // message is null when the request or parsing failed, so a generic text is shown
                // in that case.
                Toast.makeText(MarketPlaceCartWeb.this, message != null ? message : "Server error,Please try again.", Toast.LENGTH_LONG).show();
            }

        }
    }
}
