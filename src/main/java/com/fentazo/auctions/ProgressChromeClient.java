/*
 * Sends a WebView's page-load progress to one of three hosts, chosen by kind. Each branch first
 * calls the base handler and then casts target to the type that kind names, so a mismatched pair
 * throws ClassCastException. The first host gets the value through its activity's window progress.
 * The second shows or hides its own progress bar. The third has its determinate progress set.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.retail.RetailWebviewFragment;

import com.auth0.android.provider.WebAuthActivity;

public final class ProgressChromeClient extends WebChromeClient {

    /** Kind of target: 0 WebViewFragment, 1 RetailWebviewFragment, otherwise WebAuthActivity. */
    public final int kind;
    public final Object target;

    @SuppressWarnings("deprecation")
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        switch (this.kind) {
            case 0:
            {
                super.onProgressChanged(view, newProgress);
                WebViewFragment t = (WebViewFragment) this.target;
                Activity activity = t.getActivity();
                // Once the fragment is detached it has no activity, so the update is skipped
                // instead of failing.
                if (activity != null) {
                    // The legacy window progress scale runs 0..10000, so 0..100 maps by ×100 to
                    // the top. For example, 50 becomes 5000, the halfway point of the
                    // scale.
                    activity.setProgress(newProgress * 100);
                }
            } break;
            case 1:
            {
                super.onProgressChanged(view, newProgress);
                RetailWebviewFragment t = (RetailWebviewFragment) this.target;
                // At 100 the bar is hidden. Any lower value sets it and makes it visible again, so
                // the bar reappears when the next load starts.
                if (newProgress == 100) {
                    t.progressBar.setVisibility(View.GONE);
                } else {
                    t.progressBar.setProgress(newProgress);
                    t.progressBar.setVisibility(View.VISIBLE);
                }
            } break;
            default:
            {
                super.onProgressChanged(view, newProgress);
                // A value of 0 makes no call. From the first positive value onward,
                // setIndeterminate(false) and the value itself are applied.
                if (newProgress > 0) {
                    WebAuthActivity t = (WebAuthActivity) this.target;
                    t.e.setIndeterminate(false);
                    t.e.setProgress(newProgress);
                }
            } break;
        }
    }

    public ProgressChromeClient(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
}
