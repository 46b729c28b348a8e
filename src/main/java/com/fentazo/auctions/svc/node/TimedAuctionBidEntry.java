package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current high bid on a timed auction lot.
 */
public class TimedAuctionBidEntry extends ItemEntry {

    public static final Parcelable.Creator<TimedAuctionBidEntry> CREATOR = new Parcelable.Creator<TimedAuctionBidEntry>() {
        @Override
        public TimedAuctionBidEntry createFromParcel(Parcel in) {
            return new TimedAuctionBidEntry(in);
        }

        @Override
        public TimedAuctionBidEntry[] newArray(int size) {
            return new TimedAuctionBidEntry[size];
        }
    };

    private String auction_id;
    private String auction_lot_id;
    private String amount;
    private String amount_percentage;
    private String max_bid;
    private int bid_count;

    protected TimedAuctionBidEntry(Parcel in) {
        super(in);
        auction_id = in.readString();
        auction_lot_id = in.readString();
        amount = in.readString();
        amount_percentage = in.readString();
        max_bid = in.readString();
        bid_count = in.readInt();
    }

    public String getAuctionLotId() {
        return auction_lot_id;
    }

    /**
     * The bid as a percentage in percentage-bidding auctions, else as an amount.
     */
    public String getAmount(boolean isPercentageBidding) {
        return isPercentageBidding ? amount_percentage : amount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(auction_id);
        dest.writeString(auction_lot_id);
        dest.writeString(amount);
        dest.writeString(amount_percentage);
        dest.writeString(max_bid);
        dest.writeInt(bid_count);
    }
}
