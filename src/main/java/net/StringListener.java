package net;

/**
 * Hears each text message a SocketClient reads.
 */
public interface StringListener {

    void onStringAvailable(String string);
}
