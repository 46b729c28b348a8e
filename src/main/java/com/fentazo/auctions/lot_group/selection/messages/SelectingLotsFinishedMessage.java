/*
 * Carries the outcome of a lot-selection round as a Parcelable real-time message: the chosen lots,
 * three flags and a state string. The Parcel constructor and writeToParcel must handle the fields
 * in the same order (lots, is_offer, not_interested, state, then subject_to), or every later field
 * is read from the wrong bytes.
 */
package com.fentazo.auctions.lot_group.selection.messages;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.v_2;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.RTMessage;

import java.util.List;

public class SelectingLotsFinishedMessage extends RTMessage implements Parcelable {

    public static final Creator<SelectingLotsFinishedMessage> CREATOR = new v_2(12);

    private List<AuctionLotDetailEntry> lots;
    private boolean is_offer;
    private boolean not_interested;
    private String state;
    private boolean subject_to;

    /**
     * Each boolean is read back from a single byte, and any nonzero byte counts as true.
     */
    public SelectingLotsFinishedMessage(Parcel parcel) {
        this.lots = parcel.createTypedArrayList(AuctionLotDetailEntry.CREATOR);
        this.is_offer = parcel.readByte() != 0;
        this.not_interested = parcel.readByte() != 0;
        this.state = parcel.readString();
        this.subject_to = parcel.readByte() != 0;
    }

    @Override
    public String toString() {
        return "SelectingLotsFinishedMessage{" +
                "lots=" + lots +
                ", is_offer=" + is_offer +
                ", not_interested=" + not_interested +
                ", state='" + state + '\'' +
                ", id='" + id + '\'' +
                ", subject_to=" + subject_to +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A change here needs the same change in the Parcel constructor, since a Parcel holds no
        // field names.
        parcel.writeTypedList(this.lots);
        parcel.writeByte((byte) (this.is_offer ? 1 : 0));
        parcel.writeByte((byte) (this.not_interested ? 1 : 0));
        parcel.writeString(this.state);
        parcel.writeByte((byte) (this.subject_to ? 1 : 0));
    }

    public List<AuctionLotDetailEntry> getLots() {
        return lots;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns false both when the list is null and when it is empty, so callers need not check for
     * null first.
     */
    public boolean hasLots() {
        return lots != null && !lots.isEmpty();
    }

    public boolean isNotInterested() {
        return not_interested;
    }

    public boolean isOffer() {
        return is_offer;
    }

    public boolean isSubjectTo() {
        return subject_to;
    }
}
