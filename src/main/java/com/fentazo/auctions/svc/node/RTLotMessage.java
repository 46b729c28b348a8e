/*
 * Real-time lot message that describes either one lot in item or a group of lots in items. isGroup
 * chooses between them, and getLot and setLot follow that choice. It also carries mode, a
 * times-the-money flag, bids, state, the auction, an end time, a group item and a take-between
 * range. For Parcelable, the Parcel constructor reads back the fields writeToParcel writes, in the
 * same order: item, items, mode, flag, auction, end_time.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.lot_group.entities.GroupItem;

import java.util.Arrays;
import java.util.List;

public class RTLotMessage extends RTMessage implements Parcelable {

    private AuctionLotDetailEntry item;
    private List<AuctionLotDetailEntry> items;
    private String mode;
    private boolean times_the_money;
    private RTBid[] bids;
    private RTState state;
    private AuctionDetailEntry auction;
    private long end_time;
    private GroupItem group_item;
    private TakeBetween take_between;


    public RTLotMessage(Parcel in) {
        item = in.readParcelable(AuctionLotDetailEntry.class.getClassLoader());
        items = in.createTypedArrayList(AuctionLotDetailEntry.CREATOR);
        mode = in.readString();
        // The boolean is stored as one byte, and any nonzero byte reads back as true.
        times_the_money = in.readByte() != 0;
        auction = in.readParcelable(AuctionDetailEntry.class.getClassLoader());
        end_time = in.readLong();
    }


    public static final Creator<RTLotMessage> CREATOR = new Creator<RTLotMessage>() {
        @Override
        public RTLotMessage createFromParcel(Parcel in) {
            return new RTLotMessage(in);
        }


        @Override
        public RTLotMessage[] newArray(int size) {
            return new RTLotMessage[size];
        }
    };


    /**
     * For a group, replaces the first entry of items and leaves item as it was. Otherwise replaces
     * item. In the group case the list must support set.
     */
    public void setLot(AuctionLotDetailEntry item) {
        if (isGroup()) {
            items.set(0, item);
        } else {
            this.item = item;
        }
    }


    /**
     * An empty list does not count as a group, so getLot and setLot then fall back to item.
     */
    public boolean isGroup() {
        return (items != null) && !items.isEmpty();
    }


    /**
     * Example: with items holding two lots, returns the first of them. With items null or empty,
     * returns item.
     */
    public AuctionLotDetailEntry getLot() {
        return isGroup() ? items.get(0) : item;
    }


    /**
     * Returns the single-lot field directly, even when the message is a group.
     */
    public AuctionLotDetailEntry getItem() {
        return item;
    }


    public boolean isTimesTheMoney() {
        return times_the_money;
    }


    public List<AuctionLotDetailEntry> getLots() {
        return items;
    }


    public String getMode() {
        return mode;
    }


    public RTBid[] getBids() {
        return bids;
    }


    public RTState getState() {
        return state;
    }


    public AuctionDetailEntry getAuction() {
        return auction;
    }


    public long getEndTime() {
        return end_time;
    }

    public GroupItem getGroupItem() {
        return group_item;
    }


    public TakeBetween getTakeBetween() {
        return take_between;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RTLotMessage{");
        sb.append("item=").append(item);
        sb.append(", items=").append(items);
        sb.append(", mode='").append(mode).append('\'');
        sb.append(", times_the_money=").append(times_the_money);
        sb.append(", bids=").append(Arrays.toString(bids));
        sb.append(", state=").append(state);
        sb.append(", auction=").append(auction);
        sb.append(", end_time=").append(end_time);
        sb.append(", group_item=").append(group_item);
        sb.append(", take_between=").append(take_between);
        sb.append(", id='").append(id).append('\'');
        sb.append('}');
        return sb.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(item, flags);
        dest.writeTypedList(items);
        dest.writeString(mode);
        // Pairs with readByte() != 0 in the Parcel constructor.
        dest.writeByte((byte) (times_the_money ? 1 : 0));
        dest.writeParcelable(auction, flags);
        dest.writeLong(end_time);
    }
}
