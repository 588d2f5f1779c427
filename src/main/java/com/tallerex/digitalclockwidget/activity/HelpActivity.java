/*
 * Loads the bundled help page that matches the device's default language: the Italian or Spanish
 * guide for language codes it or es, and the general guide otherwise.
 */
package com.tallerex.digitalclockwidget.activity;

import android.webkit.WebView;

import java.util.Locale;

public class HelpActivity extends WebviewActivity {
@Override
    public void loadContent(WebView webview){
        if(Locale.getDefault().getLanguage().equals("it")){
            webview.loadUrl("file:///android_asset/guide_it.html");
        }
        else if(Locale.getDefault().getLanguage().equals("es")){
            webview.loadUrl("file:///android_asset/guide_es.html");
        }
        else
            webview.loadUrl("file:///android_asset/guide.html");
    }
}
