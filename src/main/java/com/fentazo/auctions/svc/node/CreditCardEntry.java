package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card saved on the customer's account. Two entries are equal when their ids are.
 */
public class CreditCardEntry extends ItemEntry {

    public static final Parcelable.Creator<CreditCardEntry> CREATOR = new Parcelable.Creator<CreditCardEntry>() {
        @Override
        public CreditCardEntry createFromParcel(Parcel in) {
            return new CreditCardEntry(in);
        }

        @Override
        public CreditCardEntry[] newArray(int size) {
            return new CreditCardEntry[size];
        }
    };

    private String brand;
    private String last4;
    private int exp_month;
    private int exp_year;
    private String name;
    private boolean is_preferred;

    public CreditCardEntry() {
    }

    protected CreditCardEntry(Parcel in) {
        super(in);
        brand = in.readString();
        last4 = in.readString();
        exp_month = in.readInt();
        exp_year = in.readInt();
        name = in.readString();
        is_preferred = in.readByte() == 1;
    }

    /**
     * The card's id; the same value as {@link #getCreditCardId()}.
     */
    public String getCardId() {
        return row_id;
    }

    public String getCreditCardId() {
        return row_id;
    }

    public String getBrand() {
        return brand;
    }

    public String getLast4() {
        return last4;
    }

    public int getExpMonth() {
        return exp_month;
    }

    public int getExpYear() {
        return exp_year;
    }

    public String getName() {
        return name;
    }

    public boolean isPreferred() {
        return is_preferred;
    }

    public void setPreferred(boolean preferred) {
        this.is_preferred = preferred;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(brand);
        dest.writeString(last4);
        dest.writeInt(exp_month);
        dest.writeInt(exp_year);
        dest.writeString(name);
        dest.writeByte((byte) (is_preferred ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CreditCardEntry)) {
            return false;
        }
        String id = ((CreditCardEntry) o).row_id;
        return row_id != null ? row_id.equals(id) : id == null;
    }

    @Override
    public int hashCode() {
        return row_id != null ? row_id.hashCode() : 0;
    }
}
