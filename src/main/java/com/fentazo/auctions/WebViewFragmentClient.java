/*
 * Drives a fragment's web view: it reports page start and finish to the fragment's listener,
 * updates the title and progress indicator, shows a connectivity error on load failure, and
 * decides which links stay in the web view. After the first page has finished, links to hosts
 * outside the allowed set are handed to an external browser.
 */
package com.fentazo.auctions;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.DefaultBuildRules;

public final class WebViewFragmentClient extends WebViewClient {
    public final WebViewFragment fragment;

    public WebViewFragmentClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Set on every finish and read in shouldOverrideUrlLoading, which keeps every link in the
        // web view until this flag is true.
        fragment.isPageLoadedSuccessfully = true;
        // The activity title changes only when the fragment is attached and the page title is
        // non-blank.
        if (this.fragment.getActivity() != null && this.fragment.mWebView.getTitle() != null &&
                !this.fragment.mWebView.getTitle().trim().isEmpty()) {
            this.fragment.getActivity().setTitle(this.fragment.mWebView.getTitle());
        }
        this.fragment.mProgressContainer.setVisibility(View.GONE);

        if (this.fragment.mListener != null) {
            fragment.mListener.onWebViewPageFinished(url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (fragment.mListener != null) {
            fragment.mListener.onWebViewPageStarted(url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        Log.e(WebViewFragment.TAG, "Error : " + errorCode + " : " + description);
        // On a load error, the web view and spinner are hidden and the empty layout shows a
        // connectivity error.
        fragment.mWebView.setVisibility(View.GONE);
        fragment.mProgressContainer.setVisibility(View.GONE);
        EmptyViewLayout.Helper.displayConnectivityError(fragment.mEmptyViewLayout);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Pages of the platform host, the reset password page and the custom legal pages stay in the web view
        String host = Uri.parse(url).getHost();
        boolean topLvlPage = host != null
                && (host.equals("bidplatform.example") || host.endsWith(".bidplatform.example"));
        if (topLvlPage) {
            this.fragment.mProgressContainer.setVisibility(View.VISIBLE);
            return false;
        }

        String resetPwdPage = DefaultBuildRules.getInstance().getResetPasswordUrl();
        if (!TextUtils.isEmpty(resetPwdPage)) {
            String resetPwdHost = Uri.parse(resetPwdPage).getHost();
            // Matching runs from the reset host's side: a reset URL on "auth.example.com" keeps a
            // link to "example.com" inside the web view.
            if (!TextUtils.isEmpty(resetPwdHost)
                    && !TextUtils.isEmpty(host)
                    && (resetPwdHost.equals(host) || resetPwdHost.endsWith("." + host))) {
                return false;
            }
        }

        String customTermsUrl = DefaultBuildRules.getInstance().customTermsAndConditionsUrl();
        String customPrivacyUrl = DefaultBuildRules.getInstance().customPrivacyPolicy();

        // The custom terms and privacy pages match only on an exact host, so their subdomains are
        // not kept.
        if ((!TextUtils.isEmpty(customTermsUrl) && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(customTermsUrl).getHost()))
                ||
                (!TextUtils.isEmpty(customPrivacyUrl) && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(customPrivacyUrl).getHost()))) {
            return false;
        }

        // Returning true stops the web view from loading the URL because it is opened outside.
        // Before any page has finished, every URL loads in the web view.
        if (fragment.isPageLoadedSuccessfully) {
            if (DefaultBuildRules.getInstance().isOpenExternalBrowserWithConfirmation()) {
                fragment.openExternalBrowserWithConfirmation(url);
            } else {
                fragment.openExternalBrowser(url);
            }

            return true;
        } else {
            return false;
        }
    }
}
