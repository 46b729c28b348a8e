package io.ably.lib.rest;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A REST client's channels, as app.realtime2 names them: c maps each name to its channel (d_2), d is
 * the client they belong to.
 */
public final class a_2 {
    public final ConcurrentMap<String, d_2> c = new ConcurrentHashMap<>();
    public final AblyRest d;

    public a_2(AblyRest d) {
        this.d = d;
    }
}
