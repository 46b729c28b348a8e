/*
 * Real-time message sent when an auction ends, read from snake_case JSON keys. It carries the row
 * id, the total sold value and the active and sold lot counts. The id shown in toString is
 * inherited from RTMessage.
 */
package com.fentazo.auctions.svc.node;

public class RTAuctionEnd extends RTMessage {

    private String row_id;
    /**
     * Whole-number total. If the key is absent it stays 0, and the same holds for both counts
     * below.
     */
    private int total_sold_value;
    private int active_lot_count;
    private int sold_lot_count;


    public String getRowId() {
        return row_id;
    }


    public int getTotalSoldValue() {
        return total_sold_value;
    }


    public int getActiveLotCount() {
        return active_lot_count;
    }


    public int getSoldLotCount() {
        return sold_lot_count;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RTAuctionEnd{");
        sb.append("row_id='").append(row_id).append('\'');
        sb.append(", total_sold_value=").append(total_sold_value);
        sb.append(", active_lot_count=").append(active_lot_count);
        sb.append(", sold_lot_count=").append(sold_lot_count);
        sb.append(", id='").append(id).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
