package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A document attached to an auction or lot.
 */
public class DocumentEntry extends ItemEntry {

    public static final Parcelable.Creator<DocumentEntry> CREATOR = new Parcelable.Creator<DocumentEntry>() {
        @Override
        public DocumentEntry createFromParcel(Parcel in) {
            return new DocumentEntry(in);
        }

        @Override
        public DocumentEntry[] newArray(int size) {
            return new DocumentEntry[size];
        }
    };

    private String title;
    private String url;

    protected DocumentEntry(Parcel in) {
        super(in);
        title = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(url);
    }
}
