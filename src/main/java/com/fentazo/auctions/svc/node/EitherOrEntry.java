package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The either-or groups of a registration.
 */
public class EitherOrEntry implements Parcelable {

    public static final Parcelable.Creator<EitherOrEntry> CREATOR = new Parcelable.Creator<EitherOrEntry>() {
        @Override
        public EitherOrEntry createFromParcel(Parcel in) {
            return new EitherOrEntry(in);
        }

        @Override
        public EitherOrEntry[] newArray(int size) {
            return new EitherOrEntry[size];
        }
    };

    private GroupEntry[] groups;

    public EitherOrEntry(GroupEntry[] groups) {
        this.groups = groups;
    }

    protected EitherOrEntry(Parcel in) {
        groups = in.createTypedArray(GroupEntry.CREATOR);
    }

    public GroupEntry[] getGroups() {
        return groups;
    }

    /**
     * The group with the given name, or null; the groups' names are their ids.
     */
    public GroupEntry getGroup(String groupId) {
        if (groups != null && groupId != null) {
            for (GroupEntry group : groups) {
                if (groupId.equals(group.getName()) || groupId.equals(group.getId())) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(groups, flags);
    }
}
