package com.fentazo.auctions.svc.api.live;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.node.LiveBidResponse;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTState;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

import events.ThrowableEvent;

/**
 * The events of a live auction room, posted on the live sales event bus between LiveAuctionService
 * and the room's screens.
 */
public final class LiveSales {

    private LiveSales() {
    }

    /**
     * Asks the service to join the room.
     */
    public static final class JoinRoomEvent {
    }

    /**
     * Asks the service to leave the room.
     */
    public static final class LeaveRoomEvent {
    }

    /**
     * Asks the service to reconnect the room's socket if it is gone.
     */
    public static final class RequestWebSocketConnectionEvent {
    }

    /**
     * The room's socket is connected.
     */
    public static final class ConnectionSuccess {
    }

    /**
     * Time to check that the server's heartbeat is still coming.
     */
    public static final class HeartbeatCheck {
    }

    /**
     * The server's heartbeat arrived.
     */
    public static final class HeartbeatTick {
    }

    /**
     * The room was joined.
     */
    public static final class JoinRoomResponseEvent {

        public final JoinRoomResponse response;

        public JoinRoomResponseEvent(JoinRoomResponse response) {
            this.response = response;
        }

        public AuctionSummaryEntry getAuction() {
            return response != null ? response.getAuction() : null;
        }
    }

    /**
     * Joining the room failed; the join call tells which auction it was, the service does not.
     */
    public static final class JoinRoomErrorEvent extends ThrowableEvent {

        private final AuctionSummaryEntry auction;

        public JoinRoomErrorEvent(Throwable throwable) {
            this(throwable, null);
        }

        public JoinRoomErrorEvent(Throwable throwable, AuctionSummaryEntry auction) {
            super(throwable);
            this.auction = auction;
        }

        public AuctionSummaryEntry getAuction() {
            return auction;
        }
    }

    /**
     * The room's socket failed.
     */
    public static final class ConnectionError extends ThrowableEvent {

        public ConnectionError(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * A bid could not be sent.
     */
    public static final class BidEventError extends ThrowableEvent {

        public BidEventError(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * The room's lots by id.
     */
    public static final class LotsAvailableEvent {

        public final LinkedHashMap<String, AuctionLotSummaryEntry> lots;

        public LotsAvailableEvent(LinkedHashMap<String, AuctionLotSummaryEntry> lots) {
            this.lots = lots;
        }
    }

    /**
     * Asks the service to send a bid of the given amount on a lot, or on a group when group is set.
     */
    public static final class BidEvent {

        private final String id;
        private final BigDecimal amount;
        private final boolean group;

        public BidEvent(String id, BigDecimal amount, boolean group) {
            this.id = id;
            this.amount = amount;
            this.group = group;
        }

        public String getId() {
            return id;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public boolean isGroup() {
            return group;
        }
    }

    /**
     * The room took a bid sent from the app.
     */
    public static final class BidSentEvent {

        public final LiveBidResponse response;

        public BidSentEvent(LiveBidResponse response) {
            this.response = response;
        }
    }

    /**
     * A new bid in the room.
     */
    public static final class NewBidEvent {

        public final RTBid bid;

        public NewBidEvent(RTBid bid) {
            this.bid = bid;
        }
    }

    /**
     * The auctioneer cancelled a bid.
     */
    public static final class CancelledBidEvent {

        public final RTBid bid;

        public CancelledBidEvent(RTBid bid) {
            this.bid = bid;
        }
    }

    /**
     * The room refused a bid.
     */
    public static final class RejectedBidEvent {

        public final RTBid bid;

        public RejectedBidEvent(RTBid bid) {
            this.bid = bid;
        }
    }

    /**
     * The customer's bid waiting for the auctioneer, or null when they have none.
     */
    public static final class PendingBidsEvent {

        public final RTPendingBid bid;

        public PendingBidsEvent(RTPendingBid bid) {
            this.bid = bid;
        }
    }

    /**
     * The current absentee bid on the lot on the block.
     */
    public static final class CurrentAbsenteeBidEvent {

        public final RTCurrentAbsenteeBid bid;

        public CurrentAbsenteeBidEvent(RTCurrentAbsenteeBid bid) {
            this.bid = bid;
        }
    }

    /**
     * The auctioneer takes bids off the increment table.
     */
    public static final class OffIncrementBiddingEvent {

        public final RTOffIncrementBidding message;

        public OffIncrementBiddingEvent(RTOffIncrementBidding message) {
            this.message = message;
        }
    }

    /**
     * The customer holds the high bid.
     */
    public static final class HighestBidderEvent {

        public final RTState state;

        public HighestBidderEvent(RTState state) {
            this.state = state;
        }
    }

    /**
     * Bidding on the lot resumed.
     */
    public static final class LotResumedEvent {

        public final RTState state;

        public LotResumedEvent(RTState state) {
            this.state = state;
        }
    }

    /**
     * Bidding on the lot paused.
     */
    public static final class LotPausedEvent {

        public final RTState state;

        public LotPausedEvent(RTState state) {
            this.state = state;
        }
    }

    /**
     * The lot was passed.
     */
    public static final class LotPassedEvent {

        public final RTState state;

        public LotPassedEvent(RTState state) {
            this.state = state;
        }
    }

    /**
     * The lot closed.
     */
    public static final class LotClosedEvent {

        public final RTState state;

        public LotClosedEvent(RTState state) {
            this.state = state;
        }
    }

    /**
     * The customer won the lot that closed.
     */
    public static final class WonLotEvent {

        public final RTState state;

        public WonLotEvent(RTState state) {
            this.state = state;
        }
    }

    /**
     * The auctioneer gave fair warning.
     */
    public static final class FairWarningEvent {

        public final RTState state;

        public FairWarningEvent(RTState state) {
            this.state = state;
        }
    }

    /**
     * The auctioneer gave the last call.
     */
    public static final class LastCallEvent {

        public final RTState state;

        public LastCallEvent(RTState state) {
            this.state = state;
        }
    }

    /**
     * A message from the auctioneer.
     */
    public static final class PlainMessageEvent {

        public final RTState state;

        public PlainMessageEvent(RTState state) {
            this.state = state;
        }
    }

    /**
     * The auctioneer changed the asking price.
     */
    public static final class AskingPriceChangedEvent {

        public final RTState state;

        public AskingPriceChangedEvent(RTState state) {
            this.state = state;
        }
    }
}
