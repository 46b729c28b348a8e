package net;

/**
 * A connected web socket (SocketClientImpl).
 */
public interface SocketClient {
}
