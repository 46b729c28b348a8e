package com.koushikdutta.async;

import com.koushikdutta.async.util.StreamUtility;

import java.nio.channels.SelectionKey;

/** The listening socket AndroidAsync hands to a listen callback: its channel and selection key. */
public final class g_2 implements AsyncServerSocket {
    private final c0_2 channel;
    private final SelectionKey key;

    public g_2(c0_2 channel, SelectionKey key) {
        this.channel = channel;
        this.key = key;
    }

    @Override
    public int getLocalPort() {
        return channel.getLocalPort();
    }

    @Override
    public void stop() {
        StreamUtility.closeQuietly(channel);
        try {
            key.cancel();
        } catch (Exception ignored) {
            // the selector is already closed
        }
    }
}
