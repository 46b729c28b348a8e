package com.fentazo.auctions.svc.node;

/**
 * One step of a bid increment table: from low (up to high, or open-ended when high is null) bids
 * go up by increment.
 */
public class BidTableEntry {

    private String low;
    private String high;
    private String increment;

    public BidTableEntry(String low, String high, String increment) {
        this.low = low;
        this.high = high;
        this.increment = increment;
    }

    public String getLow() {
        return low;
    }

    public String getHigh() {
        return high;
    }

    public String getIncrement() {
        return increment;
    }
}
