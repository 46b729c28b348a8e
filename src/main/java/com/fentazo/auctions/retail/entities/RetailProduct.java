package com.fentazo.auctions.retail.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A product of the shop's list. */
public class RetailProduct implements Parcelable {

    @SerializedName("id")
    protected String id;
    @SerializedName("title")
    protected String title;
    @SerializedName("vendor")
    protected String vendor;
    @SerializedName("product_type")
    protected String productType;
    @SerializedName("price")
    protected String price;

    protected RetailProduct() {
    }

    protected RetailProduct(Parcel in) {
        id = in.readString();
        title = in.readString();
        vendor = in.readString();
        productType = in.readString();
        price = in.readString();
    }

    public String getItemId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVendor() {
        return vendor;
    }

    public String getProductType() {
        return productType;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(vendor);
        dest.writeString(productType);
        dest.writeString(price);
    }

    public static final Creator<RetailProduct> CREATOR = new Creator<RetailProduct>() {
        @Override
        public RetailProduct createFromParcel(Parcel in) {
            return new RetailProduct(in);
        }

        @Override
        public RetailProduct[] newArray(int size) {
            return new RetailProduct[size];
        }
    };
}
