/*
 * Opens a fixed external website in a WebView with JavaScript, DOM storage, wide viewport and
 * pinch zoom enabled. A progress dialog that cannot be cancelled is shown in onCreate and closed
 * by MyWebViewClient when a page finishes. The client keeps links inside the view, logs each URL
 * and shows a toast on load or HTTP errors. The back button steps through the WebView history and
 * opens Dashboard only when no history is left.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.app.heyphildigimed.R;

public class MedGrocer extends Activity {
    WebView webMedGrocer;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medgrocer);

        webMedGrocer = (WebView) findViewById(R.id.webMedGrocer);
        // Used together with the wide viewport, this fits the page to the screen width on first
        // load.
        webMedGrocer.getSettings().setLoadWithOverviewMode(true);
        webMedGrocer.getSettings().setUseWideViewPort(true);
        webMedGrocer.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webMedGrocer.setScrollbarFadingEnabled(false);
        webMedGrocer.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webMedGrocer.getSettings().setDisplayZoomControls(false);
        webMedGrocer.getSettings().setJavaScriptEnabled(true);
        webMedGrocer.getSettings().setDomStorageEnabled(true);
        // The view is drawn with software rendering instead of a hardware layer.
        webMedGrocer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webMedGrocer.setWebViewClient(new MyWebViewClient());
        webMedGrocer.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Delegates to the default alert handling, so the behavior is the same as not
                // overriding it.
                return super.onJsAlert(view, url, message, result);
            }
        });

        pDialog = new ProgressDialog(this);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        pDialog.setMessage("Please wait...");
        // The dialog is shown before the first load; since onPageStarted is empty, it is never
        // shown again for later pages.
        pDialog.show();
        webMedGrocer.loadUrl("https://medgrocer.com/");
    }

    @Override
    public void onBackPressed() {
        if (webMedGrocer.canGoBack()) {
            webMedGrocer.goBack();
        } else {
            Intent i = new Intent(MedGrocer.this, Dashboard.class);
            startActivity(i);
            finish();
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // On API 23 and later this callback also fires for failed subresources, so one page
            // can produce several toasts.
            Toast.makeText(MedGrocer.this, "WebView Error" + error.getDescription(), Toast.LENGTH_LONG).show();
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Toast.makeText(MedGrocer.this, "WebView Error" + errorResponse.getReasonPhrase(), Toast.LENGTH_LONG).show();
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println(url + "===url");

            // Returning false lets the WebView load the URL itself; the override only logs it.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The check makes later page finishes harmless once the dialog has been dismissed.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
}
