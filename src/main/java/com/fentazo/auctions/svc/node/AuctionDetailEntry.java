package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An auction with its details.
 */
public class AuctionDetailEntry extends AuctionSummaryEntry {

    protected String description;

    public AuctionDetailEntry() {
    }

    protected AuctionDetailEntry(Parcel in) {
        super(in);
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<AuctionDetailEntry> CREATOR = new Parcelable.Creator<AuctionDetailEntry>() {
        public AuctionDetailEntry createFromParcel(Parcel in) {
            return new AuctionDetailEntry(in);
        }

        public AuctionDetailEntry[] newArray(int size) {
            return new AuctionDetailEntry[size];
        }
    };
}
