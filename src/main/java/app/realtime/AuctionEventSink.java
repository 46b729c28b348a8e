package app.realtime;

/**
 * Receives what the timed auctions' realtime connections deliver: each message's text, the
 * connection's state and its errors.
 */
public interface AuctionEventSink
{
    void onData(String data);

    void onConnectionState(ConnectionState state);

    void onError(Throwable error);
}
