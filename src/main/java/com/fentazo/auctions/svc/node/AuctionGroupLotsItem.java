package com.fentazo.auctions.svc.node;

import com.google.gson.annotations.SerializedName;

/**
 * Lot state read by Gson through the SerializedName keys; the sequence number defaults to 0 when
 * the key is absent.
 */
public class AuctionGroupLotsItem {

    @SerializedName("row_id")
    private String rowId;

    @SerializedName("extended_end_time")
    private String extendedEndTime;

    @SerializedName("winning_bid_id")
    private String winningBidId;

    @SerializedName("winning_bid")
    private TimedAuctionBidEntry timedAuctionBidEntry;

    @SerializedName("sold_price")
    private String soldPrice;

    @SerializedName("status")
    private String status;

    @SerializedName("state_sequence_number")
    private int stateSequenceNumber;

    /**
     * Returns the extended end time of the lot
     */
    public String getExtendedEndTime() {
        return extendedEndTime;
    }

    /**
     * Returns id of the lot
     */
    public String getId() {
        return rowId;
    }

    /**
     * Returns the sequence number associated with this state of the lot
     */
    public int getSequenceNumber() {
        return stateSequenceNumber;
    }

    /**
     * Returns the sold price of the lot
     */
    public String getSoldPrice() {
        return soldPrice;
    }

    /**
     * Returns the status of the lot
     */
    public String getStatus() {
        return status;
    }

    /**
     * Returns the winning bid entry of the lot
     */
    public TimedAuctionBidEntry getTimedAuctionBidEntry() {
        return timedAuctionBidEntry;
    }

    /**
     * Returns the winning bid id of the lot
     */
    public String getWinningBidId() {
        return winningBidId;
    }

    @Override
    public String toString() {
        // The label and fields shown differ from the class name, and the sequence number is left
        // out.
        return "RTAuctionLotEnd{" +
                "row_id='" + rowId + '\'' +
                ", extended_end_time='" + extendedEndTime + '\'' +
                ", winning_bid_id='" + winningBidId + '\'' +
                ", winning_bid=" + timedAuctionBidEntry +
                ", sold_price='" + soldPrice + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
