package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An either-or group of the customer's registration: its name, how many of its lots it takes
 * and how many lots are in it.
 */
public class GroupEntry extends ItemEntry implements Group {

    public static final Parcelable.Creator<GroupEntry> CREATOR = new Parcelable.Creator<GroupEntry>() {
        @Override
        public GroupEntry createFromParcel(Parcel in) {
            return new GroupEntry(in);
        }

        @Override
        public GroupEntry[] newArray(int size) {
            return new GroupEntry[size];
        }
    };

    private String name;
    private String quantity;
    private int lot_count;

    public GroupEntry(String name, String quantity, int lotCount) {
        this.name = name;
        this.quantity = quantity;
        this.lot_count = lotCount;
    }

    protected GroupEntry(Parcel in) {
        super(in);
        name = in.readString();
        quantity = in.readString();
        lot_count = in.readInt();
    }

    @Override
    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public int getLotCount() {
        return lot_count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(quantity);
        dest.writeInt(lot_count);
    }
}
