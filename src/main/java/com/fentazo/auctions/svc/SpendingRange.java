package com.fentazo.auctions.svc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the tenant's spending limit ranges a bidder can choose; skip_authorization means the
 * range needs no card authorisation.
 */
public class SpendingRange implements Parcelable {

    public static final Parcelable.Creator<SpendingRange> CREATOR = new Parcelable.Creator<SpendingRange>() {
        @Override
        public SpendingRange createFromParcel(Parcel in) {
            return new SpendingRange(in);
        }

        @Override
        public SpendingRange[] newArray(int size) {
            return new SpendingRange[size];
        }
    };

    private String code;
    private String min;
    private String max;
    private boolean skip_authorization;

    protected SpendingRange(Parcel in) {
        code = in.readString();
        min = in.readString();
        max = in.readString();
        skip_authorization = in.readByte() == 1;
    }

    public String getCode() {
        return code;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public boolean isSkipAuthorization() {
        return skip_authorization;
    }

    public void setSkipAuthorization(boolean skipAuthorization) {
        this.skip_authorization = skipAuthorization;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(min);
        dest.writeString(max);
        dest.writeByte((byte) (skip_authorization ? 1 : 0));
    }
}
