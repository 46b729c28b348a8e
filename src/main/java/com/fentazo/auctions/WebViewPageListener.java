/*
 * Receives the URL of each page as it starts and as it finishes loading in the web view fragment.
 */
package com.fentazo.auctions;

public interface WebViewPageListener {
    void onWebViewPageStarted(String url);

    void onWebViewPageFinished(String url);
}
