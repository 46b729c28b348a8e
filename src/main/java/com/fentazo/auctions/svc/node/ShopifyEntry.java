/*
 * Storefront settings for a Shopify shop: the domain, the storefront API key and the merchant id.
 * Gson fills them from snake_case JSON keys through SerializedName. The object is passed between
 * Android components as a Parcel, and its fields are read through getters only. writeToParcel and
 * the Parcel constructor must keep the same order: domain, key, merchant id.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShopifyEntry implements Parcelable {

    @SerializedName("shop_domain")
    private String shopDomain;

    @SerializedName("storefront_api_key")
    private String storefrontApiKey;

    @SerializedName("merchant_id")
    private String merchantId;

    /**
     * Reads the three strings in the order writeToParcel writes them. Since all three are strings,
     * swapping two reads would mix up the values without any error.
     */
    public ShopifyEntry(Parcel in) {
        shopDomain = in.readString();
        storefrontApiKey = in.readString();
        merchantId = in.readString();
    }

    public String getShopDomain() {
        return shopDomain;
    }

    public String getStorefrontApiKey() {
        return storefrontApiKey;
    }

    public String getMerchantId() {
        return merchantId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ShopifyEntry{");
        sb.append("shopDomain='").append(shopDomain).append('\'');
        sb.append(", storefrontApiKey='").append(storefrontApiKey).append('\'');
        sb.append(", merchantId='").append(merchantId).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopDomain);
        dest.writeString(storefrontApiKey);
        dest.writeString(merchantId);
    }

    public static final Creator<ShopifyEntry> CREATOR = new Creator<ShopifyEntry>() {
        @Override
        public ShopifyEntry createFromParcel(Parcel in) {
            return new ShopifyEntry(in);
        }

        @Override
        public ShopifyEntry[] newArray(int size) {
            return new ShopifyEntry[size];
        }
    };
}
