package app.realtime2;

import io.ably.lib.realtime.Channel;
import io.ably.lib.types.AblyException;

/**
 * A realtime channel of this shrunk copy: the served client's own channel of that name does the work.
 */
public class RealtimeChannel {
    public final Channel channel;

    public RealtimeChannel(RealtimeClient realtime, String name) throws AblyException {
        channel = realtime.channels.get(name);
    }

    public void detach() throws AblyException {
        channel.detach();
    }
}
