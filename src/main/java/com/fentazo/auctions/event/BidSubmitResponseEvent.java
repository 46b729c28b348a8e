package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;

/**
 * Posted when a bid was placed: a bid on a lot (bid), a timed auction's new high bid (timedBid,
 * also read as timedAuctionBid) or the bids placed for a group (bids).
 */
public final class BidSubmitResponseEvent {

    public final BidEntry bid;

    public final TimedAuctionBidEntry timedBid;

    public final TimedAuctionBidEntry timedAuctionBid;

    public final BidEntry[] bids;

    public BidSubmitResponseEvent(BidEntry bid) {
        this(bid, null, null);
    }

    public BidSubmitResponseEvent(TimedAuctionBidEntry timedBid) {
        this(null, timedBid, null);
    }

    public BidSubmitResponseEvent(BidEntry[] bids) {
        this(null, null, bids);
    }

    public BidSubmitResponseEvent(BidEntry bid, TimedAuctionBidEntry timedBid, BidEntry[] bids) {
        this.bid = bid;
        this.timedBid = timedBid;
        this.timedAuctionBid = timedBid;
        this.bids = bids;
    }
}
