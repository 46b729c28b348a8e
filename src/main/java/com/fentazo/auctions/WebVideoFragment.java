package com.fentazo.auctions;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * The live room's webcast as a web video: the video page (a player) opens in a web view, and once
 * it has loaded (PageFinishedClient) the player gets the video and the room's video area shows it.
 */
public class WebVideoFragment extends Fragment {

    private static final String ARG_PAGE_URL = "arg_page_url";
    private static final String ARG_VIDEO_ID = "arg_video_id";

    public static WebVideoFragment newInstance(String pageUrl, String videoId) {
        WebVideoFragment fragment = new WebVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAGE_URL, pageUrl);
        args.putString(ARG_VIDEO_ID, videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        VideoPlayerJsBridge bridge = new VideoPlayerJsBridge();
        webView.setWebViewClient(new PageFinishedClient(this, bridge, requireArguments().getString(ARG_VIDEO_ID), webView));
        webView.loadUrl(requireArguments().getString(ARG_PAGE_URL));
        return webView;
    }

    /** The video page has loaded with its video: the room's video area shows it. */
    public void onVideoPageFinished(WebView webView) {
        if (getView() != null) {
            ((View) getView().getParent()).setVisibility(View.VISIBLE);
        }
    }
}
