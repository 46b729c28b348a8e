package com.fentazo.auctions.svc.node;

/**
 * Announces that the auctioneer takes bids off the increment table.
 */
public class RTOffIncrementBidding extends RTMessage {
}
