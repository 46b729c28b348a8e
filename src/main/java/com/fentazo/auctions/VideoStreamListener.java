/*
 * Reacts to stream property changes for a video fragment. Only a change in whether a stream has
 * video has an effect; the other three callbacks are empty.
 */
package com.fentazo.auctions;

import com.fentazo.auctions.ui.LiveSalesActivity;
import com.fentazo.auctions.util.LiveSalesBasePresenter;
import com.opentok.android.Session;
import com.opentok.android.Stream;

// Video stream listener without static/weak reference.
public final class VideoStreamListener implements Session.StreamPropertiesListener {

    public final VideoFragment fragment;

    public VideoStreamListener(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    @Override
    public void onStreamHasAudioChanged(Session session, Stream stream, boolean b) {

    }

    @Override
    public void onStreamHasVideoChanged(Session session, Stream stream, boolean b) {
        // Any video change, on or off, hides the container. getActivity() returns null once the
        // fragment is detached, and then the instanceof test fails and nothing happens.
        if (fragment.getActivity() instanceof LiveSalesActivity) {
            LiveSalesBasePresenter presenter = ((LiveSalesActivity) fragment.getActivity()).presenter;
            if (presenter != null)
                presenter.hideOnlyContainer();
        }
    }

    @Override
    public void onStreamVideoDimensionsChanged(Session session, Stream stream, int width, int height) {

    }

    @Override
    public void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType streamVideoType) {

    }
}
