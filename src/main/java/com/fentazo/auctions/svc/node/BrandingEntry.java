package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the tenant's branding configuration is and when it last changed.
 */
public class BrandingEntry implements Parcelable {

    public static final Parcelable.Creator<BrandingEntry> CREATOR = new Parcelable.Creator<BrandingEntry>() {
        @Override
        public BrandingEntry createFromParcel(Parcel in) {
            return new BrandingEntry(in);
        }

        @Override
        public BrandingEntry[] newArray(int size) {
            return new BrandingEntry[size];
        }
    };

    private String url;
    private String updated_at;

    protected BrandingEntry(Parcel in) {
        url = in.readString();
        updated_at = in.readString();
    }

    public String getUpdated_at() {
        return updated_at;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(updated_at);
    }
}
