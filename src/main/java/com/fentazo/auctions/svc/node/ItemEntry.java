package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the server's records that carry a row id and their own url; subclasses parcel their
 * fields after these two.
 */
public abstract class ItemEntry implements Parcelable {

    protected String row_id;
    protected String self_url;

    public ItemEntry() {
    }

    public ItemEntry(Parcel in) {
        row_id = in.readString();
        self_url = in.readString();
    }

    public String getId() {
        return row_id;
    }

    public void setId(String id) {
        this.row_id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(row_id);
        dest.writeString(self_url);
    }
}
