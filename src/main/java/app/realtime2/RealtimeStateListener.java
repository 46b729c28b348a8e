package app.realtime2;

import io.ably.lib.realtime.ConnectionStateListener;

/**
 * The served ConnectionStateListener as this shrunk copy names it: a connection state change comes
 * to onStateChange.
 */
public interface RealtimeStateListener extends ConnectionStateListener {

    void onStateChange(StateChangeEvent event);

    @Override
    default void onConnectionStateChanged(ConnectionStateChange change) {
        onStateChange(new StateChangeEvent(change));
    }
}
