package com.fentazo.auctions.svc.node;

/**
 * Whether timed-auction updates come through Ably, and its key.
 */
public class AblyStatusResponse extends GenericServerResponse {

    public boolean enabled;
    public String token;
}
