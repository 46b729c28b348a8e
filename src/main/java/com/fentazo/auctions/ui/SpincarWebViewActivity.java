package com.fentazo.auctions.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.BaseActivity;

/**
 * A lot's Spincar 360° view: the Spincar page (EXTRA_URL, the address the server's Spincar
 * response gives) in a web view. The lot's screen opens it for a result with requestCode.
 */
public class SpincarWebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "SpincarWebViewActivity.url";
    public static int requestCode = 360;

    public WebView webView;

    public static Intent newIntent(Context context, String url) {
        return new Intent(context, SpincarWebViewActivity.class).putExtra(EXTRA_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spincar_webview);
        webView = findViewById(R.id.spincar_web_view);
        // The Spincar viewer turns the lot with scripts; its links stay in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
