/*
 * Shows the page whose URL arrives in the intent extra inside an embedded WebView, with a
 * cancelable loading dialog on top. Cancelling the dialog closes the activity. The dialog is
 * dismissed once a page finishes loading, and load errors appear as a toast with their
 * description.
 */
package com.tallerex.digitalclockwidget.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tallerex.digitalclockwidget.R;

public class WebviewActivity extends BaseActivity {

    public void loadContent(WebView wv) {
        Intent intent = getIntent();
        final String url = intent.getStringExtra(getString(R.string.extra));
        // The Holo Light wrapper gives the dialog a light theme regardless of the activity's own
        // theme.
        final ProgressDialog d = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light));
        d.setCancelable(true);
        d.setMessage(getString(R.string.loading));
        d.show();
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // JavaScript is enabled so scripted pages render; links are kept in this same view by the
        // client below.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //do not open url by default browser
                view.loadUrl(url);
                // Returning true tells the WebView the navigation was handled here.
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getApplicationContext(), description, Toast.LENGTH_LONG).show();

            }

            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                super.onPageStarted(webview, url, favicon);
            }

            public void onPageFinished(WebView webview, String url) {
                // onPageFinished can fire more than once, for example across redirects, so later
                // calls find the dialog already gone.
                if (d.isShowing()) {
                    d.dismiss();
                }

            }
        });
        wv.loadUrl(url);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView wv = (WebView) findViewById(R.id.webview);
        loadContent(wv);
    }
}
