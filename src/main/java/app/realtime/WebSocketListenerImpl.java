package app.realtime;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Hands the socket's events to the owning connection's handlers: opened and closed as states, each
 * text message as data, a failure as an error.
 */
public final class WebSocketListenerImpl extends WebSocketListener
{
    public final RealtimeConnection owner;

    public WebSocketListenerImpl(RealtimeConnection realtimeConnection)
    {
        this.owner = realtimeConnection;
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response)
    {
        owner.stateHandler.obtainMessage(0, ConnectionState.CONNECTED).sendToTarget();
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text)
    {
        owner.messageHandler.obtainMessage(0, text).sendToTarget();
    }

    @Override
    public final void onClosed(WebSocket webSocket, int code, String reason)
    {
        owner.stateHandler.obtainMessage(0, ConnectionState.DISCONNECTED).sendToTarget();
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, Response response)
    {
        owner.errorHandler.obtainMessage(0, t).sendToTarget();
    }
}
