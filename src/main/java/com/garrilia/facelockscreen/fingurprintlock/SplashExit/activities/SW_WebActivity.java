package com.garrilia.facelockscreen.fingurprintlock.SplashExit.activities;

import android.os.Bundle;
import android.webkit.WebView;

import ads.SplashAdManager;
import base.BaseActivity;

/**
 * Shows the privacy policy page named in the publisher's app data.
 */
public class SW_WebActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(SplashAdManager.appData.optString("privacy_policy"));
    }
}
