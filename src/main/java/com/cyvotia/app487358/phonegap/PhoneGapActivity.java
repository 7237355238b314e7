package com.cyvotia.app487358.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the HTML section: the page bundled in assets, in a WebView with JavaScript on. The callers
 * pass only the section title ("section" extra), so the page is the bundled start page.
 */
public class PhoneGapActivity extends Activity {

    /**
     * Start page of the bundled HTML section.
     */
    static final String START_PAGE = "file:///android_asset/www/index.html";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);

        webView.loadUrl(START_PAGE);
    }
}
