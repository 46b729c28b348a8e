package app.realtime2;

import io.ably.lib.realtime.Channel;

/**
 * The presence of a channel, as PresenceMap names it: the served channel it belongs to, and the
 * log tag.
 */
public final class ChannelPresence {
    public static final String TAG = ChannelPresence.class.getName();

    public final Channel channel;

    public ChannelPresence(Channel channel) {
        this.channel = channel;
    }
}
