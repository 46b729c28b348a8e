package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved lot search: its name, the query string of the search (as AuctionsApiUrlParamBuilder
 * builds it) and whether the customer is told about new matches. Read and written through
 * SavedSearchTypeAdapter.
 */
public class SavedSearchEntry extends ItemEntry {

    private String name;
    private String query;
    private boolean notify;

    public SavedSearchEntry(String id, String name, String query, boolean notify) {
        this.row_id = id;
        this.name = name;
        this.query = query;
        this.notify = notify;
    }

    protected SavedSearchEntry(Parcel in) {
        super(in);
        name = in.readString();
        query = in.readString();
        notify = in.readByte() == 1;
    }

    public String getName() {
        return name;
    }

    public String getQuery() {
        return query;
    }

    public boolean isNotify() {
        return notify;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(query);
        dest.writeByte((byte) (notify ? 1 : 0));
    }

    public static final Parcelable.Creator<SavedSearchEntry> CREATOR = new Parcelable.Creator<SavedSearchEntry>() {
        public SavedSearchEntry createFromParcel(Parcel in) {
            return new SavedSearchEntry(in);
        }

        public SavedSearchEntry[] newArray(int size) {
            return new SavedSearchEntry[size];
        }
    };
}
