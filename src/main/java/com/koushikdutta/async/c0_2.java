package com.koushikdutta.async;

import java.io.IOException;
import java.nio.channels.ServerSocketChannel;

/**
 * AndroidAsync's channel wrapper as the shrunk code names it; kind 0 (the only one used) wraps a
 * listening server channel, e.
 */
public final class c0_2 extends ServerSocketChannelWrapper {
    public final ServerSocketChannel e;

    public c0_2(ServerSocketChannel channel, int kind) throws IOException {
        super(channel);
        this.e = channel;
    }
}
