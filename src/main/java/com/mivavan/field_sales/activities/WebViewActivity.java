/*
 * Loads one page into a WebView and lets back walk that page's history before leaving the screen.
 */
package com.mivavan.field_sales.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.mivavan.field_sales.R;

import app.base.BaseLocationActivity;

/**
 * Shows one web page (extra "web_page_url") under the title given in extra "title".
 */
public class WebViewActivity extends BaseLocationActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbarBack(toolbar);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title keeps the toolbar's own title.
        if (getSupportActionBar() != null && !TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        }
        webView = findViewById(R.id.webView);
        // With a client set, links open inside this view instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("web_page_url");
        // Without a URL, the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
