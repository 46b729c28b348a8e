package com.auth0.android.provider;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.fentazo.auctions.ProgressChromeClient;

/**
 * Stands in for Auth0's web sign-in activity as the app's shrunk code names it (its progress bar
 * is e): the served auth0 1.6.0 builds it on the pre-AndroidX support library, which this build
 * leaves out. It shows the page of the intent's data with its load progress.
 */
public class WebAuthActivity extends AppCompatActivity {

    public ProgressBar e;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        e = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        e.setIndeterminate(true);
        WebView webView = new WebView(this);
        webView.setWebChromeClient(new ProgressChromeClient(2, this));
        layout.addView(e);
        layout.addView(webView);
        setContentView(layout);
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getData().toString());
        }
    }
}
