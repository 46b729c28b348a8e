package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.BaseFragment;

/**
 * Shows a web page, the URL in its "key_url" argument; its load progress goes to the activity's
 * window through ProgressChromeClient, its page events through WebViewFragmentClient (title,
 * progress and error views, links leaving for the browser) to the hosting activity when it is a
 * WebViewPageListener.
 */
public class WebViewFragment extends BaseFragment {
    public static final String TAG = WebViewFragment.class.getSimpleName();
    public static final String ARG_URL = "key_url";
    public WebView mWebView;
    public View mProgressContainer;
    public EmptyViewLayout mEmptyViewLayout;
    public WebViewPageListener mListener;
    public boolean isPageLoadedSuccessfully;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = context instanceof WebViewPageListener ? (WebViewPageListener) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        mWebView = view.findViewById(R.id.webview);
        mProgressContainer = view.findViewById(R.id.webview_progress);
        mEmptyViewLayout = view.findViewById(R.id.webview_empty);
        mEmptyViewLayout.setOnClickListener(v -> reload());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new ProgressChromeClient(0, this));
        mWebView.setWebViewClient(new WebViewFragmentClient(this));
        if (getArguments() != null && getArguments().getString(ARG_URL) != null) {
            mWebView.loadUrl(getArguments().getString(ARG_URL));
        }
        return view;
    }

    /** Loads the page again after an error. */
    public void reload() {
        EmptyViewLayout.Helper.hide(mEmptyViewLayout);
        mWebView.setVisibility(View.VISIBLE);
        mProgressContainer.setVisibility(View.VISIBLE);
        mWebView.reload();
    }

    /** Hands the link to the device's browser. */
    public void openExternalBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), R.string.webview_no_browser, Toast.LENGTH_SHORT).show();
        }
    }

    /** Asks first, then hands the link to the device's browser. */
    public void openExternalBrowserWithConfirmation(String url) {
        new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.webview_open_browser, url))
                .setPositiveButton(R.string.btnOK, (dialog, which) -> openExternalBrowser(url))
                .setNegativeButton(R.string.btnCancel, null)
                .show();
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
