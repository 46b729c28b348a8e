package com.fentazo.auctions.svc.node;

/**
 * A bid waiting for the auctioneer; the bidder comes either as a nested user or as a flat id.
 */
public class RTPendingBid extends RTMessage {

    private CustomerDetailRecord user;
    private String user_id;
    private String amount;

    public ItemEntry getUser() {
        return user;
    }

    public String getUserId() {
        return user_id;
    }

    public String getAmount() {
        return amount;
    }
}
