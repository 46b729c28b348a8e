package net;

import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.m_2;

import callback.Completable;

/**
 * A web socket connected through MaskKeyF (AndroidAsync's WebSocket on the client's server
 * thread): the text it reads goes to stringListener, the end of the stream to endListener.
 */
public class SocketClientImpl implements SocketClient {

    public StringListener stringListener;
    public Completable endListener;

    private final WebSocket socket;
    private final m_2 server;

    SocketClientImpl(WebSocket socket, m_2 server) {
        this.socket = socket;
        this.server = server;
        socket.setStringCallback(string -> {
            StringListener listener = stringListener;
            if (listener != null) {
                listener.onStringAvailable(string);
            }
        });
        socket.setEndCallback(ex -> {
            Completable listener = endListener;
            if (listener != null) {
                listener.onCompleted(ex);
            }
        });
    }

    public void setClosedListener(Completable listener) {
        socket.setClosedCallback(listener);
    }

    public boolean isClosed() {
        return !socket.isOpen();
    }

    public m_2 getServer() {
        return server;
    }

    public void send(String string) {
        socket.send(string);
    }

    public void close() {
        socket.close();
    }
}
