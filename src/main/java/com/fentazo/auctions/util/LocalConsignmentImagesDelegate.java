package com.fentazo.auctions.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The consignment's photos on the device, by slot (a slot may stay empty).
 */
public class LocalConsignmentImagesDelegate implements Parcelable {

    public static final Parcelable.Creator<LocalConsignmentImagesDelegate> CREATOR = new Parcelable.Creator<LocalConsignmentImagesDelegate>() {
        @Override
        public LocalConsignmentImagesDelegate createFromParcel(Parcel in) {
            LocalConsignmentImagesDelegate delegate = new LocalConsignmentImagesDelegate();
            for (String path : in.createStringArrayList()) {
                delegate.records.add(path == null ? null : new LocalConsignmentImageRecord(new File(path)));
            }
            return delegate;
        }

        @Override
        public LocalConsignmentImagesDelegate[] newArray(int size) {
            return new LocalConsignmentImagesDelegate[size];
        }
    };

    /** One photo: its file. */
    public static class LocalConsignmentImageRecord {
        public final File file;

        public LocalConsignmentImageRecord(File file) {
            this.file = file;
        }
    }

    private final List<LocalConsignmentImageRecord> records = new ArrayList<>();

    /** The highest slot holding a photo, -1 when there is none. */
    public int highestPosition() {
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i) != null) {
                return i;
            }
        }
        return -1;
    }

    public LocalConsignmentImageRecord get(int position) {
        return position >= 0 && position < records.size() ? records.get(position) : null;
    }

    public void set(int position, File file) {
        while (records.size() <= position) {
            records.add(null);
        }
        records.set(position, new LocalConsignmentImageRecord(file));
    }

    /** The number of slots holding a photo. */
    public int size() {
        int count = 0;
        for (LocalConsignmentImageRecord record : records) {
            if (record != null) {
                count++;
            }
        }
        return count;
    }

    /** The photos' files, in slot order. */
    public String[] getPaths() {
        List<String> paths = new ArrayList<>();
        for (LocalConsignmentImageRecord record : records) {
            if (record != null) {
                paths.add(record.file.getAbsolutePath());
            }
        }
        return paths.toArray(new String[0]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalConsignmentImageRecord record : records) {
            paths.add(record == null ? null : record.file.getAbsolutePath());
        }
        dest.writeStringList(paths);
    }
}
