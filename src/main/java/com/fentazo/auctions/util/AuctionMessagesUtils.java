/*
 * Helpers that decide whether incoming real-time auction messages apply to the data the caller
 * holds. A bid's lot id is pulled out null-safely and matched against a list of lot summaries,
 * where the sequence number decides if the bid is newer. Two overloads match auction-end and
 * extended-end-time events to an auction by id. All methods are static and keep no state.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.ItemEntry;
import com.fentazo.auctions.svc.node.RTTimedBid;

import java.util.List;

public abstract class AuctionMessagesUtils {

    static public String getAuctionLotId(RTTimedBid bid) {
        // A null bid or a bid without a lot yields an empty id instead of null, so callers can
        // compare it without null checks.
        ItemEntry item = bid != null ? bid.getAuctionLot() : null;
        return item != null ? item.getId() : "";
    }

    /**
     * A bid event is valid when it belongs to one of the given lots and its sequence number
     * is newer than the lot's (or is 0).
     */
    static public boolean isBidEventValid(RTTimedBid event, List<AuctionLotSummaryEntry> lots) {
        boolean result = false;

        // An empty lot list, or no lot whose id matches, leaves the result false; the first
        // matching lot with a newer or zero sequence number ends the loop.
        for (AuctionLotSummaryEntry entry : lots) {
            if(Utils.equals(entry.getId(), getAuctionLotId(event))) {
                if (event != null && (event.getAuctionLot().getSequenceNumber() > entry.getSequenceNumber() || event.getAuctionLot().getSequenceNumber() == 0)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    static public boolean isMessageForAuction(TimedAuctionEvent.AuctionEnd event, AuctionSummaryEntry auction) {
        return event.auction.getRowId().equals(auction.getId());
    }

    static public boolean isMessageForAuction(TimedAuctionEvent.AuctionLotGroupExtendedEndTime event, AuctionSummaryEntry auction) {
        List<AuctionLotSummaryEntry> entryList = event.auction.getLots();
        // Only the first lot's auction is compared; a null or empty lot list means the event is
        // not for this auction.
        return entryList != null && !entryList.isEmpty() && auction.getId().equals(entryList.get(0).getAuction().getId());
    }
}
