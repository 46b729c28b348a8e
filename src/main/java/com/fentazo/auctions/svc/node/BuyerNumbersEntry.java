package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The customer's buyer (paddle) numbers by auction.
 */
public class BuyerNumbersEntry implements Parcelable {

    public static final Parcelable.Creator<BuyerNumbersEntry> CREATOR = new Parcelable.Creator<BuyerNumbersEntry>() {
        @Override
        public BuyerNumbersEntry createFromParcel(Parcel in) {
            return new BuyerNumbersEntry(in);
        }

        @Override
        public BuyerNumbersEntry[] newArray(int size) {
            return new BuyerNumbersEntry[size];
        }
    };

    private String auction_id;
    private String buyer_number;

    protected BuyerNumbersEntry(Parcel in) {
        auction_id = in.readString();
        buyer_number = in.readString();
    }

    public String getAuctionId() {
        return auction_id;
    }

    public String getBuyerNumber() {
        return buyer_number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(auction_id);
        dest.writeString(buyer_number);
    }
}
