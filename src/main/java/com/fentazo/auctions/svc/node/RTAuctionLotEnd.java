/*
 * Real-time message for one lot ending. It holds the lot number and extension, a possibly extended
 * end time, the winning bid as an id and as a full entry, the sold price, status, buyer's premium
 * and a state sequence number. Fields keep their JSON key names and are read through getters only.
 * Prices and times stay as the strings received.
 */
package com.fentazo.auctions.svc.node;

public class RTAuctionLotEnd extends RTMessage {

    private String row_id;
    private String lot_number;
    private String lot_number_extension;
    private String extended_end_time;
    private String winning_bid_id;
    private TimedAuctionBidEntry winning_bid;
    private String sold_price;
    private String status;
    private String buyers_premium_amount;
    /**
     * Read through getSequenceNumber. It is the one field toString leaves out.
     */
    private int state_sequence_number;


    public String getBuyersPremiumAmount() {
        return buyers_premium_amount;
    }


    public String getExtendedEndTime() {
        return extended_end_time;
    }


    public String getLotNumber() {
        return lot_number;
    }


    public String getLotNumberExtension() {
        return lot_number_extension;
    }


    public String getRowId() {
        return row_id;
    }


    /**
     * The getter name differs from the field it returns, state_sequence_number.
     */
    public int getSequenceNumber() {
        return state_sequence_number;
    }


    public String getSoldPrice() {
        return sold_price;
    }


    public String getStatus() {
        return status;
    }


    public TimedAuctionBidEntry getWinningBid() {
        return winning_bid;
    }


    public String getWinningBidId() {
        return winning_bid_id;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RTAuctionLotEnd{");
        sb.append("row_id='").append(row_id).append('\'');
        sb.append(", lot_number='").append(lot_number).append('\'');
        sb.append(", lot_number_extension='").append(lot_number_extension).append('\'');
        sb.append(", extended_end_time='").append(extended_end_time).append('\'');
        sb.append(", winning_bid_id='").append(winning_bid_id).append('\'');
        // The nested winning bid is printed through its own toString, or as "null".
        sb.append(", winning_bid=").append(winning_bid);
        sb.append(", sold_price='").append(sold_price).append('\'');
        sb.append(", status='").append(status).append('\'');
        sb.append(", id='").append(id).append('\'');
        sb.append(", buyers_premium_amount='").append(buyers_premium_amount).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
