package com.fentazo.auctions.svc.api.timed;

import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;

/**
 * Events posted for the messages of the timed auctions' socket.
 */
public final class TimedAuctionEvent {

    private TimedAuctionEvent() {
    }

    /**
     * An auction closed.
     */
    public static final class AuctionEnd {

        public final RTAuctionEnd auction;

        public AuctionEnd(RTAuctionEnd auction) {
            this.auction = auction;
        }
    }

    /**
     * The end time of a group of lots moved.
     */
    public static final class AuctionLotGroupExtendedEndTime {

        public final RTAuctionLotGroupExtendedEndTime auction;

        public AuctionLotGroupExtendedEndTime(RTAuctionLotGroupExtendedEndTime auction) {
            this.auction = auction;
        }
    }
}
