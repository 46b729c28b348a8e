package com.fentazo.auctions;

import android.webkit.WebView;

/**
 * The app's side of the web video page's player: it hands the page's player the video to play.
 */
public class VideoPlayerJsBridge {

    /** Loads the video in the page's player (the page's loadVideo). */
    public void setVideoId(String videoId, WebView webView) {
        webView.evaluateJavascript("loadVideo('" + videoId.replace("\\", "\\\\").replace("'", "\\'") + "')", null);
    }
}
