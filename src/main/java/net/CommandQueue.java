package net;

/**
 * Hears how a web socket's connection ended: the connected SocketClient, or the exception.
 */
public interface CommandQueue {

    void onCompleted(Exception ex, SocketClient webSocket);
}
