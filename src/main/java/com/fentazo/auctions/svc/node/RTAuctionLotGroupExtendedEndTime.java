/*
 * Real-time message carrying a list of lot summaries read from a "lots" array. toString reports
 * only how many lots it holds, plus the inherited id.
 */
package com.fentazo.auctions.svc.node;

import java.util.List;

public class RTAuctionLotGroupExtendedEndTime extends RTMessage {

    private List<AuctionLotSummaryEntry> lots;


    public List<AuctionLotSummaryEntry> getLots() {
        return lots;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RTAuctionLotGroupExtendedEndTime{");
        // A missing list is reported as 0 instead of throwing.
        sb.append("lot count=").append(lots == null ? 0 : lots.size());
        sb.append(", id='").append(id).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
