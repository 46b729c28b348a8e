/*
 * Opens an OkHttp web socket to one URL and routes its events to an AuctionEventSink through three
 * Handlers. WebSocketListenerImpl posts text, open and close states, and failures to the message,
 * state and error handlers, whose HandlerCallbacks pass them on to the sink.
 */
package app.realtime;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public final class RealtimeConnection
{
    public final OkHttpClient httpClient;
    public final String url;

    public WebSocket webSocket;
    public Handler messageHandler;
    public Handler stateHandler;
    public Handler errorHandler;
    public AuctionEventSink listener;
    public ConnectionState state;

    public RealtimeConnection(String url)
    {
        // Reads time out after 15 s without data, connects and writes after 10 s, and OkHttp may
        // retry a failed connection attempt.
        this.httpClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        this.url = url;
    }

    public final void connect(AuctionEventSink listener)
    {
        final Request request = new Request.Builder()
                .url(this.url)
                .build();

        final WebSocketListenerImpl webSocketListener = new WebSocketListenerImpl(this);
        this.webSocket = this.httpClient.newWebSocket(request, webSocketListener);

        this.listener = listener;
        // Handler(Callback) binds to the calling thread's Looper, so connect must run on a thread
        // with a Looper, and every sink callback then runs on that thread.
        this.messageHandler = new Handler(new HandlerCallback(this, 0));
        this.stateHandler = new Handler(new HandlerCallback(this, 1));
        this.errorHandler = new Handler(new HandlerCallback(this, 2));
    }

    public final void disconnect()
    {
        if (null != this.webSocket) {
            // cancel closes the socket at once without a close handshake, discarding any queued
            // outgoing messages.
            this.webSocket.cancel();
        }

        this.listener = null;

        if (null != this.messageHandler) {
            this.messageHandler.removeCallbacksAndMessages(null);
        }

        if (null != this.stateHandler) {
            this.stateHandler.removeCallbacksAndMessages(null);
        }
    }
}
