package com.fentazo.auctions.retail.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/** A product's details, and in the cart the quantity ordered. */
public class RetailProductDetails extends RetailProduct {

    @SerializedName("description")
    private String description;
    private int quantity = 1;

    /** Gson makes the details through this, so a product starts in the cart at quantity 1. */
    protected RetailProductDetails() {
    }

    protected RetailProductDetails(Parcel in) {
        super(in);
        description = in.readString();
        quantity = in.readInt();
    }

    public String getDescription() {
        return description;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /** Price times quantity. */
    public BigDecimal getTotal() {
        return new BigDecimal(price).multiply(BigDecimal.valueOf(quantity));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeInt(quantity);
    }

    public static final Parcelable.Creator<RetailProductDetails> CREATOR =
            new Parcelable.Creator<RetailProductDetails>() {
                @Override
                public RetailProductDetails createFromParcel(Parcel in) {
                    return new RetailProductDetails(in);
                }

                @Override
                public RetailProductDetails[] newArray(int size) {
                    return new RetailProductDetails[size];
                }
            };
}
