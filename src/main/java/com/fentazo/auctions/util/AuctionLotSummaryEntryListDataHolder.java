package com.fentazo.auctions.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a list of lots from a lot list to the lot details screen it opens (too long for an
 * intent): the list sets it just before starting the screen, which reads it when it starts.
 */
public final class AuctionLotSummaryEntryListDataHolder {

    private static List sData;

    private AuctionLotSummaryEntryListDataHolder() {
    }

    public static void setData(List lots) {
        sData = lots == null ? null : new ArrayList(lots);
    }

    public static List getData() {
        return sData;
    }
}
