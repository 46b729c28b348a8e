package com.fentazo.auctions.svc.node;

/**
 * A bid the room refused.
 */
public class RTRejectedBid extends RTMessage {

    private RTBid bid;

    public RTBid getBid() {
        return bid;
    }
}
