package io.ably.lib.rest;

import io.ably.lib.types.AblyException;

/**
 * A REST channel as app.realtime2 makes it: the served Channel of that name, with no channel options.
 */
public final class d_2 extends Channel {

    public d_2(AblyRest ably, String name) throws AblyException {
        super(ably, name, null);
    }
}
