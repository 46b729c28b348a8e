/*
 * Adds four commodity fields (auction id, commodity type, measurement name and spot price) to an
 * ItemEntry and carries them through a Parcel. writeToParcel lets the superclass write its data
 * first and then writes the four strings. The Parcel constructor calls super(in) first and reads
 * the strings in the same order, so the two methods must change together.
 */
package com.fentazo.auctions.svc;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.v_2;

import com.fentazo.auctions.svc.node.ItemEntry;

public final class Metal extends ItemEntry {
    private String auctionId;
    private String commodity_type;
    private String measurement_name;
    private String spot_price;

    public String getAuctionId() {return auctionId;}
    public String getCommodityType() {return commodity_type;}
    public String getMeasurementName() {return  measurement_name;}
    public String getSpotPrice() {return spot_price;}

    @Override
    public String toString() {
        // row_id is inherited from ItemEntry.
        return "Metal{" +
                "auctionId='" + auctionId + '\'' +
                ", commodity_type='" + commodity_type + '\'' +
                ", measurement_name='" + measurement_name + '\'' +
                ", spot_price='" + spot_price + '\'' +
                ", row_id='" + row_id + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(auctionId);
        dest.writeString(commodity_type);
        dest.writeString(measurement_name);
        dest.writeString(spot_price);
    }

    public static final Parcelable.Creator<Metal> CREATOR
            = new v_2(15);

    public Metal(Parcel in) {
        super(in);
        // Reads must follow the write order in writeToParcel exactly, since Parcel fields carry no
        // names.
        auctionId = in.readString();
        commodity_type = in.readString();
        measurement_name = in.readString();
        spot_price = in.readString();
    }
}
