package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a lot in its sizes.
 */
public class LotImageRecord implements Parcelable {

    private String thumbnail_url;
    private String detail_url;

    public String getDetailUrl() {
        return detail_url;
    }

    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    protected LotImageRecord(Parcel in) {
        thumbnail_url = in.readString();
        detail_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail_url);
        dest.writeString(detail_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LotImageRecord> CREATOR = new Parcelable.Creator<LotImageRecord>() {
        public LotImageRecord createFromParcel(Parcel in) {
            return new LotImageRecord(in);
        }

        public LotImageRecord[] newArray(int size) {
            return new LotImageRecord[size];
        }
    };
}
