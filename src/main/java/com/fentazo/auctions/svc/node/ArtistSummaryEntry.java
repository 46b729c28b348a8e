package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An artist the customer can follow; watch_url follows and unfollows.
 */
public class ArtistSummaryEntry extends ItemEntry {

    private String name;
    private String watch_url;

    protected ArtistSummaryEntry(Parcel in) {
        super(in);
        name = in.readString();
        watch_url = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getWatchUrl() {
        return watch_url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(watch_url);
    }

    public static final Parcelable.Creator<ArtistSummaryEntry> CREATOR = new Parcelable.Creator<ArtistSummaryEntry>() {
        public ArtistSummaryEntry createFromParcel(Parcel in) {
            return new ArtistSummaryEntry(in);
        }

        public ArtistSummaryEntry[] newArray(int size) {
            return new ArtistSummaryEntry[size];
        }
    };
}
