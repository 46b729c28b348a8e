package com.fentazo.auctions.svc.node;

/**
 * A bid in the live auction room; an inactive bid is one the auctioneer cancelled.
 */
public class RTBid extends RTMessage {

    private String row_id;
    private String user_id;
    private String amount;
    private boolean is_active;

    public boolean isActive() {
        return is_active;
    }

    public String getUserId() {
        return user_id;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "RTBid{row_id='" + row_id + "', user_id='" + user_id + "', amount='" + amount
                + "', is_active=" + is_active + ", id='" + id + "'}";
    }
}
