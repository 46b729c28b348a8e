package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.fentazo.auctions.util.LogUtil;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

/**
 * The live room's webcast: it joins the room's OpenTok session and shows the auctioneer's stream
 * in the room's video area (LiveSalesActivity's livesales_video); a change of the stream's video
 * goes to VideoStreamListener.
 */
public class VideoFragment extends Fragment implements Session.SessionListener {

    private static final String TAG = VideoFragment.class.getSimpleName();
    private static final String ARG_API_KEY = "arg_api_key";
    private static final String ARG_SESSION_ID = "arg_session_id";
    private static final String ARG_TOKEN = "arg_token";

    private Session session;
    private Subscriber subscriber;

    public static VideoFragment newInstance(String apiKey, String sessionId, String token) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_API_KEY, apiKey);
        args.putString(ARG_SESSION_ID, sessionId);
        args.putString(ARG_TOKEN, token);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(requireContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        session = new Session.Builder(requireContext(), args.getString(ARG_API_KEY), args.getString(ARG_SESSION_ID)).build();
        session.setSessionListener(this);
        session.setStreamPropertiesListener(new VideoStreamListener(this));
        session.connect(args.getString(ARG_TOKEN));
    }

    @Override
    public void onDestroyView() {
        if (session != null) {
            session.disconnect();
            session = null;
        }
        subscriber = null;
        super.onDestroyView();
    }

    @Override
    public void onConnected(Session session) {
        LogUtil.LOGD(TAG, "Webcast session connected");
    }

    @Override
    public void onDisconnected(Session session) {
        LogUtil.LOGD(TAG, "Webcast session disconnected");
    }

    /** The first stream of the session is the auctioneer's: it is shown in the video area. */
    @Override
    public void onStreamReceived(Session session, Stream stream) {
        if (subscriber != null || getView() == null) {
            return;
        }
        subscriber = new Subscriber.Builder(requireContext(), stream).build();
        session.subscribe(subscriber);
        ((ViewGroup) getView()).addView(subscriber.getView());
        ((View) getView().getParent()).setVisibility(View.VISIBLE);
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        if (subscriber != null && subscriber.getStream() == stream && getView() != null) {
            ((ViewGroup) getView()).removeView(subscriber.getView());
            ((View) getView().getParent()).setVisibility(View.GONE);
            subscriber = null;
        }
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        LogUtil.LOGE(TAG, "Webcast error: " + opentokError.getMessage());
    }
}
