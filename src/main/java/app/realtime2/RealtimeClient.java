package app.realtime2;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.types.AblyException;
import io.ably.lib.types.ClientOptions;

/**
 * The realtime client of this shrunk copy of io.ably's channel classes: the served AblyRealtime,
 * with its REST channels (rest) where RealtimeChannelBase registers a REST channel of each name.
 */
public class RealtimeClient extends AblyRealtime {
    public final io.ably.lib.rest.a_2 rest;

    public RealtimeClient(ClientOptions options) throws AblyException {
        super(options);
        rest = new io.ably.lib.rest.a_2(this);
    }
}
