package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item the customer offers for sale: its description, size (either as free text or as three
 * numbers with their unit) and the uploaded images' ids.
 */
public class ConsignmentRecord implements Parcelable {

    public static final Parcelable.Creator<ConsignmentRecord> CREATOR = new Parcelable.Creator<ConsignmentRecord>() {
        @Override
        public ConsignmentRecord createFromParcel(Parcel in) {
            return new ConsignmentRecord(in);
        }

        @Override
        public ConsignmentRecord[] newArray(int size) {
            return new ConsignmentRecord[size];
        }
    };

    private String title;
    private String artist;
    private String medium;
    private String description;
    private String dimensions;
    private Float width;
    private Float height;
    private Float depth;
    private boolean using_inches = true;
    private String[] images;

    private ConsignmentRecord() {
    }

    public static ConsignmentRecord create() {
        return new ConsignmentRecord();
    }

    protected ConsignmentRecord(Parcel in) {
        title = in.readString();
        artist = in.readString();
        medium = in.readString();
        description = in.readString();
        dimensions = in.readString();
        width = (Float) in.readValue(Float.class.getClassLoader());
        height = (Float) in.readValue(Float.class.getClassLoader());
        depth = (Float) in.readValue(Float.class.getClassLoader());
        using_inches = in.readByte() == 1;
        images = in.createStringArray();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDimensions() {
        return dimensions;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public void setDimensions(Float width, Float height, Float depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public Float getWidth() {
        return width;
    }

    public Float getHeight() {
        return height;
    }

    public Float getDepth() {
        return depth;
    }

    public boolean isUsingInches() {
        return using_inches;
    }

    public void setUsingInches(boolean usingInches) {
        this.using_inches = usingInches;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(medium);
        dest.writeString(description);
        dest.writeString(dimensions);
        dest.writeValue(width);
        dest.writeValue(height);
        dest.writeValue(depth);
        dest.writeByte((byte) (using_inches ? 1 : 0));
        dest.writeStringArray(images);
    }
}
