package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

/**
 * Hands an auction to the screen about to start (registration, live sale): the caller sets it
 * just before starting the screen, which reads it when it starts.
 */
public final class AuctionSummaryEntryDataHolder {

    private static AuctionSummaryEntry sData;

    private AuctionSummaryEntryDataHolder() {
    }

    public static void setData(AuctionSummaryEntry auction) {
        sData = auction;
    }

    public static boolean hasData() {
        return sData != null;
    }

    public static AuctionSummaryEntry getData() {
        return sData;
    }
}
