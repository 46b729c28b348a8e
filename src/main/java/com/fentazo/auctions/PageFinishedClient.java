/*
 * Waits for the WebView page to finish loading, then gives the video id to the JavaScript bridge
 * and notifies the owning fragment, in that order.
 */
package com.fentazo.auctions;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the video id to the player bridge once the page has loaded.
 */
public final class PageFinishedClient extends WebViewClient {

    public final WebVideoFragment webVideoFragment;

    public final VideoPlayerJsBridge videoController;

    public final String videoId;

    public final WebView webView;

    /**
     * @param webVideoFragment Video Fragment reference
     */
    public PageFinishedClient(
            WebVideoFragment webVideoFragment,
            VideoPlayerJsBridge videoController,
            String videoId,
            WebView webView
    ) {
        this.webVideoFragment = webVideoFragment;
        this.videoController = videoController;
        this.videoId = videoId;
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Uses the WebView passed at construction rather than the callback's view argument.
        // Because onPageFinished can fire again on later loads, both calls repeat each time.
        videoController.setVideoId(videoId, webView);
        webVideoFragment.onVideoPageFinished(webView);
    }
}
