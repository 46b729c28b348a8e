package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fentazo.auctions.util.BaseFragment;

/**
 * Shows a web page, the URL in its "key_url" argument; its load progress goes to the activity's
 * window through ProgressChromeClient.
 */
public class WebViewFragment extends BaseFragment {
    public static final String TAG = WebViewFragment.class.getSimpleName();
    public WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getContext());
        mWebView.setWebChromeClient(new ProgressChromeClient(0, this));
        if (getArguments() != null && getArguments().getString("key_url") != null) {
            mWebView.loadUrl(getArguments().getString("key_url"));
        }
        return mWebView;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
