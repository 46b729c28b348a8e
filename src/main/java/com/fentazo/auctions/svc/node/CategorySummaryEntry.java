/*
 * Models a lot category with its name, active flag, creation and update stamps and a checked flag,
 * and can be compared and parcelled. equals and hashCode use created, last_updated, active and
 * name but ignore isChecked, so toggling the checked state never changes equality. writeToParcel
 * and the Parcel constructor share one field order.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CategorySummary
 * <p>
 * A lot category summary.
 */
public class CategorySummaryEntry extends ItemEntry {

    private String created;

    private String last_updated;

    private boolean active;

    private String name;

    /**
     * Selection flag set through setChecked; it is left out of equals and hashCode but still
     * written to the parcel.
     */
    private boolean isChecked;

    public CategorySummaryEntry(String category) {
        this.name = category;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategorySummaryEntry that = (CategorySummaryEntry) o;

        if (active != that.active) return false;
        // Null-safe comparison: two null stamps count as equal, while a null and a value do not.
        if (created != null ? !created.equals(that.created) : that.created != null) return false;
        if (last_updated != null ? !last_updated.equals(that.last_updated) : that.last_updated != null)
            return false;
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // Combines the same four fields equals compares, using the multiplier 31, with null stamps
        // mapped to 0 and active to 1 or 0, so equal entries get equal hashes.
        int result = created != null ? created.hashCode() : 0;
        result = 31 * result + (last_updated != null ? last_updated.hashCode() : 0);
        result = 31 * result + (active ? 1 : 0);
        result = 31 * result + name.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match CategorySummaryEntry(Parcel): superclass state, created, last_updated,
        // active, name, then isChecked.
        super.writeToParcel(dest, flags);
        dest.writeString(this.created);
        dest.writeString(this.last_updated);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<CategorySummaryEntry> CREATOR = new Parcelable.Creator<CategorySummaryEntry>() {
        @Override
        public CategorySummaryEntry createFromParcel(Parcel source) {
            return new CategorySummaryEntry(source);
        }

        @Override
        public CategorySummaryEntry[] newArray(int size) {
            return new CategorySummaryEntry[size];
        }
    };

    public CategorySummaryEntry(Parcel in) {
        super(in);
        this.created = in.readString();
        this.last_updated = in.readString();
        this.active = in.readByte() != 0;
        this.name = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }
}
