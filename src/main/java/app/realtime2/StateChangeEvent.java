package app.realtime2;

import io.ably.lib.realtime.ConnectionStateListener;

/**
 * The served connection state change, as RealtimeStateListener is handed it.
 */
public final class StateChangeEvent extends ConnectionStateListener.ConnectionStateChange {

    public StateChangeEvent(ConnectionStateListener.ConnectionStateChange change) {
        super(change.previous, change.current, change.retryIn, change.reason);
    }
}
