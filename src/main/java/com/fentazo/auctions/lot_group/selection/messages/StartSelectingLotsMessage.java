/*
 * Carries the start of a lot-selection round as a Parcelable real-time message: the lots offered,
 * an end time, a bid and three flags. The bid travels through the Parcel as Gson JSON text, while
 * the other fields use the Parcel's own typed writes.
 */
package com.fentazo.auctions.lot_group.selection.messages;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.v_2;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTMessage;
import com.google.gson.Gson;

import java.util.List;

public class StartSelectingLotsMessage extends RTMessage implements Parcelable {

    public static final Creator<StartSelectingLotsMessage> CREATOR = new v_2(13);

    private List<AuctionLotDetailEntry> items;
    private long end_time;
    private boolean is_offer;
    private RTBid bid;
    private boolean is_winner;
    private boolean subject_to;

    /**
     * Field order must match writeToParcel: items, end_time as a long, then is_offer, is_winner
     * and subject_to as one byte each, then bid as JSON text (RTBid is not Parcelable).
     */
    public StartSelectingLotsMessage(Parcel parcel) {
        this.items = parcel.createTypedArrayList(AuctionLotDetailEntry.CREATOR);
        this.end_time = parcel.readLong();
        this.is_offer = parcel.readByte() != 0;
        this.is_winner = parcel.readByte() != 0;
        this.subject_to = parcel.readByte() != 0;
        // A new Gson is built for each read; a bid written as null is stored as the text "null",
        // which Gson turns back into a null bid.
        this.bid = new Gson().fromJson(parcel.readString(), RTBid.class);
    }

    @Override
    public String toString() {
        return "StartSelectingLotsMessage{" +
                "items=" + items +
                ", end_time=" + end_time +
                ", is_offer=" + is_offer +
                ", bid=" + bid +
                ", is_winner=" + is_winner +
                ", subject_to=" + subject_to +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The bid is written last even though it is declared before is_winner, so the order here
        // follows the constructor, not the field list.
        parcel.writeTypedList(this.items);
        parcel.writeLong(this.end_time);
        parcel.writeByte((byte) (this.is_offer ? 1 : 0));
        parcel.writeByte((byte) (this.is_winner ? 1 : 0));
        parcel.writeByte((byte) (this.subject_to ? 1 : 0));
        parcel.writeString(new Gson().toJson(this.bid));
    }

    public RTBid getBid() {
        return bid;
    }

    public long getEndTime() {
        return end_time;
    }

    /**
     * Calls size() on items with no null check, so it throws when the list is null.
     */
    public int getLotCount() {
        return items.size();
    }

    public List<AuctionLotDetailEntry> getLots() {
        return items;
    }

    public boolean isOffer() {
        return is_offer;
    }

    public boolean isSubjectTo() {
        return subject_to;
    }

    public boolean isWinner() {
        return is_winner;
    }
}
