/*
 * Hosts a WebView with JavaScript, DOM storage and pinch zoom enabled, and a client that reports
 * load and HTTP errors as long toasts. Link taps are intercepted and only printed, so the view
 * never follows them itself. Back steps through the WebView's history before returning to the
 * dashboard.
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

public class MyGolana extends Activity{
	WebView webMygolana;
	ProgressDialog pDialogMygolana;

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygolana);
        webMygolana = (WebView)findViewById(R.id.webMygolana);
        // Overview mode with a wide viewport fits the page width to the screen; built-in pinch
        // zoom stays on while the on-screen zoom buttons are hidden.
        webMygolana.getSettings().setLoadWithOverviewMode(true);
        webMygolana.getSettings().setUseWideViewPort(true);
        webMygolana.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webMygolana.setScrollbarFadingEnabled(false);
        webMygolana.getSettings().setBuiltInZoomControls(true);
        webMygolana.getSettings().setDisplayZoomControls(false);
        webMygolana.getSettings().setJavaScriptEnabled(true);
        webMygolana.getSettings().setDomStorageEnabled(true);
        webMygolana.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        webMygolana.setWebViewClient(new MyWebViewClient());
        webMygolana.setWebChromeClient(new WebChromeClient()
        {
           
          @Override
          public boolean onJsAlert(WebView view, String url, String message, JsResult result)
                {
                    // Returning the superclass result keeps WebView's default alert handling.
                    return super.onJsAlert(view, url, message, result);
                }
        });
	}
	
    private class MyWebViewClient extends WebViewClient {
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}
		
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
			// The error description is appended straight after "WebView Error", with no separator.
			Toast.makeText(MyGolana.this, "WebView Error" + error.getDescription(), Toast.LENGTH_LONG).show();
			super.onReceivedError(view, request, error);
		}

		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse){
			Toast.makeText(MyGolana.this, "WebView Error" + errorResponse.getReasonPhrase(), Toast.LENGTH_LONG).show();
			super.onReceivedHttpError(view, request, errorResponse);
		}
		
		/**
		 * Returning true tells the WebView the host handled the URL, so the current page stays put
		 * and the URL is only printed.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println(url+"===url");
			return true;
		
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// the progress dialog is never created in this screen
			if(pDialogMygolana != null && pDialogMygolana.isShowing())pDialogMygolana.dismiss();
        }
	     
	}
	
	@Override
	public void onBackPressed(){
		// History back takes priority; only when there is nothing to go back to does the screen
		// open the dashboard and finish.
		if (webMygolana.canGoBack()) {
            webMygolana.goBack();
		}else{
			  Intent i = new Intent(MyGolana.this, Dashboard.class);
			  startActivity(i);
			  finish();
		}
	}
	
		
}
