package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the server's records that carry a row id; subclasses parcel their own fields after it.
 */
public abstract class ItemEntry implements Parcelable {

    protected String row_id;

    public ItemEntry() {
    }

    public ItemEntry(Parcel in) {
        row_id = in.readString();
    }

    public String getId() {
        return row_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(row_id);
    }
}
