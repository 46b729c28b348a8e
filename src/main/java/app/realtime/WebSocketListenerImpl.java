package app.realtime;

import okhttp3.WebSocketListener;

/**
 * Holds the owning connection and overrides none of the socket callbacks.
 */
public final class WebSocketListenerImpl extends WebSocketListener
{
    public final RealtimeConnection owner;

    public WebSocketListenerImpl(RealtimeConnection realtimeConnection)
    {
        this.owner = realtimeConnection;
    }
}
