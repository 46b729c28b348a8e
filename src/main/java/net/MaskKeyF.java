package net;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.m_2;

/**
 * The web socket client (AndroidAsync's AsyncHttpClient on a server thread); instance is the
 * shared one, made on first use.
 */
public class MaskKeyF extends AsyncHttpClient {

    public static MaskKeyF instance;

    private final m_2 server;

    public MaskKeyF(m_2 server) {
        super(server);
        this.server = server;
    }

    /** Connects to the ws:// address and tells the callback the socket, or why it failed. */
    public void openWebSocket(String url, CommandQueue callback) {
        websocket(url, null, (ex, webSocket) ->
                callback.onCompleted(ex, webSocket == null ? null : new SocketClientImpl(webSocket, server)));
    }
}
