package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A lot with its details, as the lot screen and the live room get it.
 */
public class AuctionLotDetailEntry extends AuctionLotSummaryEntry {

    protected String description;
    protected ArrayList<LotImageRecord> images;
    protected ArrayList<DocumentEntry> documents;
    protected ArtistSummaryEntry artist;
    /** The address of the lot's Spincar 360° view (AuctionsRetrofitApi.getSpincarURL); null when it has none. */
    protected String spincar_url;

    public AuctionLotDetailEntry() {
    }

    /**
     * True when the lot is sold and the winning bid is the customer's.
     */
    public boolean isWon() {
        return STATUS_SOLD.equals(status) && isUserWinning();
    }

    public String getDescription() {
        return description;
    }

    /** The lot's images, in order; empty when it has none. */
    public ArrayList<LotImageRecord> getImages() {
        return images != null ? images : new ArrayList<>();
    }

    /** The lot's documents, in order; empty when it has none. */
    public ArrayList<DocumentEntry> getDocuments() {
        return documents != null ? documents : new ArrayList<>();
    }

    /** The artist of the lot, who can be followed; null when the lot names none. */
    public ArtistSummaryEntry getArtist() {
        return artist;
    }

    public String getSpincarUrl() {
        return spincar_url;
    }

    protected AuctionLotDetailEntry(Parcel in) {
        super(in);
        description = in.readString();
        images = in.createTypedArrayList(LotImageRecord.CREATOR);
        documents = in.createTypedArrayList(DocumentEntry.CREATOR);
        artist = in.readParcelable(ArtistSummaryEntry.class.getClassLoader());
        spincar_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeTypedList(images);
        dest.writeTypedList(documents);
        dest.writeParcelable(artist, flags);
        dest.writeString(spincar_url);
    }

    public static final Parcelable.Creator<AuctionLotDetailEntry> CREATOR = new Parcelable.Creator<AuctionLotDetailEntry>() {
        public AuctionLotDetailEntry createFromParcel(Parcel in) {
            return new AuctionLotDetailEntry(in);
        }

        public AuctionLotDetailEntry[] newArray(int size) {
            return new AuctionLotDetailEntry[size];
        }
    };
}
