package com.fentazo.auctions.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.svc.node.ConsignmentRecord;

/**
 * The consignment the sell process builds: the record the server gets, with the photos still on
 * the device.
 */
public class ConsignmentRecordWrapper implements Parcelable {

    public static final Parcelable.Creator<ConsignmentRecordWrapper> CREATOR = new Parcelable.Creator<ConsignmentRecordWrapper>() {
        @Override
        public ConsignmentRecordWrapper createFromParcel(Parcel in) {
            return new ConsignmentRecordWrapper(
                    in.readParcelable(ConsignmentRecord.class.getClassLoader()),
                    in.readParcelable(LocalConsignmentImagesDelegate.class.getClassLoader()));
        }

        @Override
        public ConsignmentRecordWrapper[] newArray(int size) {
            return new ConsignmentRecordWrapper[size];
        }
    };

    private ConsignmentRecord record;
    private final LocalConsignmentImagesDelegate images;

    public ConsignmentRecordWrapper() {
        this(ConsignmentRecord.create(), new LocalConsignmentImagesDelegate());
    }

    private ConsignmentRecordWrapper(ConsignmentRecord record, LocalConsignmentImagesDelegate images) {
        this.record = record;
        this.images = images;
    }

    public ConsignmentRecord getConsignmentRecord() {
        return record;
    }

    /** Takes a page's copy of the record as this one's. */
    public void syncConsignmentRecord(ConsignmentRecord updatedRecord) {
        record = updatedRecord;
    }

    public LocalConsignmentImagesDelegate getImages() {
        return images;
    }

    public LocalConsignmentImagesDelegate.LocalConsignmentImageRecord getImage(int position) {
        return images.get(position);
    }

    public int numOfImages() {
        return images.size();
    }

    public String getDescription() {
        return record.getDescription();
    }

    public void setDescription(String description) {
        record.setDescription(description);
    }

    public void setDimensions(String dimensions) {
        record.setDimensions(dimensions);
    }

    public void setDimensions(Float width, Float height, Float depth) {
        record.setDimensions(width, height, depth);
    }

    public void setUsingInches(boolean usingInches) {
        record.setUsingInches(usingInches);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(record, flags);
        dest.writeParcelable(images, flags);
    }
}
