/*
 * Holds one tenant's configuration: payment processor IDs, event messaging settings, branding,
 * Shopify and Auth0 entries, spending limit ranges and a raw bid table. It can be handed between
 * Android components through a Parcel. The Parcel constructor and writeToParcel form one protocol,
 * so each must read and write the same fields in the same order. Getters expose the stored values,
 * with a fallback for the messaging service and the call interval.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.svc.SpendingRange;
import com.fentazo.auctions.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

import v2.EventMessagingService;

public class TenantEntry implements Parcelable {

    /**
     * Android calls this to rebuild entries from a Parcel, delegating to the Parcel constructor,
     * and to allocate arrays of them.
     */
    public static final Parcelable.Creator<TenantEntry> CREATOR = new Parcelable.Creator<TenantEntry>() {
        @Override
        public TenantEntry createFromParcel(Parcel parcel) {
            return new TenantEntry(parcel);
        }

        @Override
        public TenantEntry[] newArray(int i) {
            return new TenantEntry[i];
        }
    };

    private String row_id;
    /**
     * Kept as raw JSON and only turned into typed BidTableEntry objects by getBidTable.
     */
    private JsonObject bid_table;
    private String payment_processor;
    private String event_websocket_url;
    private String brand_config_url;
    private String webmodule_base_url;
    private String name;
    private String brand;
    private String stripe_id;
    private BrandingEntry branding;
    private ShopifyEntry shopify;
    private String braintree_id;
    private Auth0Entry auth0_config;

    /**
     * The annotations tie this camel-case field to the snake_case JSON key that Gson reads, so it
     * matches the other fields' naming.
     */
    @SerializedName("spending_limit_ranges")
    @Expose
    private ArrayList<SpendingRange> spendingLimitRanges;

    /**
     * The initializer gives "eventws" as the default; the Parcel constructor overwrites it with
     * whatever the Parcel holds.
     */
    private String event_messaging_service = "eventws";

    private String event_message_service_api_token;

    private int event_message_service_call_interval;

    private boolean manually_approve_online_bids;

    private boolean is_sso_enabled;

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one read shifts every
     * later value onto the wrong field.
     */
    public TenantEntry(Parcel parcel) {
        // The bid table travels as its JSON text and is parsed back into a JsonObject here.
        bid_table = new Gson().fromJson(parcel.readString(), JsonObject.class);
        payment_processor = parcel.readString();
        event_websocket_url = parcel.readString();
        brand_config_url = parcel.readString();
        webmodule_base_url = parcel.readString();
        name = parcel.readString();
        brand = parcel.readString();
        stripe_id = parcel.readString();
        branding = parcel.readParcelable(BrandingEntry.class.getClassLoader());
        shopify = parcel.readParcelable(ShopifyEntry.class.getClassLoader());
        // readList fills an existing list, so one is created first.
        spendingLimitRanges = new ArrayList<>();
        parcel.readList(spendingLimitRanges, SpendingRange.class.getClassLoader());
        braintree_id = parcel.readString();
        webmodule_base_url = parcel.readString();
        auth0_config = parcel.readParcelable(Auth0Entry.class.getClassLoader());
        event_messaging_service = parcel.readString();
        row_id = parcel.readString();
        manually_approve_online_bids = parcel.readByte() == 1;
        event_message_service_api_token = parcel.readString();
        event_message_service_call_interval = parcel.readInt();
        is_sso_enabled = parcel.readByte() == 1;
    }

    /**
     * Uses Objects.equals so a null setting matches neither name and falls back to EVENT_WS, as
     * any unknown value does, for example "pusher".
     */
    public EventMessagingService getEventMessagingService() {
        if (Objects.equals(event_messaging_service,"eventws")) return EventMessagingService.EVENT_WS;


        if (Objects.equals(event_messaging_service,"ably")) return EventMessagingService.ABLY;

        return EventMessagingService.EVENT_WS;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(bid_table.toString());
        parcel.writeString(payment_processor);
        parcel.writeString(event_websocket_url);
        parcel.writeString(brand_config_url);
        parcel.writeString(webmodule_base_url);
        parcel.writeString(name);
        parcel.writeString(brand);
        parcel.writeString(stripe_id);
        parcel.writeParcelable(branding, i);
        parcel.writeParcelable(shopify, i);
        parcel.writeList(spendingLimitRanges);
        parcel.writeString(braintree_id);
        parcel.writeString(webmodule_base_url);
        parcel.writeParcelable(auth0_config,i);
        parcel.writeString(event_messaging_service);
        parcel.writeString(row_id);
        parcel.writeInt(manually_approve_online_bids ? 1 : 0);
        parcel.writeString(event_message_service_api_token);
        parcel.writeInt(event_message_service_call_interval);
        parcel.writeInt(is_sso_enabled ? 1 : 0);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Auth0Entry getAuth0Config(){
        return auth0_config;
    }

    /**
     * Converts the stored JSON through Utils.getBidTable on every call rather than caching the
     * result.
     */
    public BidTableEntry[] getBidTable() {
        return Utils.getBidTable(bid_table);
    }

    public String getBraintreeId() {
        return braintree_id;
    }

    public String getBrand() {
        return brand;
    }

    public String getBrandConfigUrl() {
        return brand_config_url;
    }

    public BrandingEntry getBranding() {
        return branding;
    }

    public String getEventMessageServiceAPIToken() {
        return event_message_service_api_token;
    }

    /**
     * Values below 2, including an unset 0 or a negative, become 5: 1 gives 5, 2 stays 2 and 10
     * stays 10.
     */
    public int getEventMessageServiceCallInterval() {
        return event_message_service_call_interval < 2 ? 5 : event_message_service_call_interval;
    }

    public String getEventWebsocketUrl() {
        return event_websocket_url;
    }

    public boolean getManuallyApproveOnlineBids() {
        return manually_approve_online_bids;
    }

    public String getName() {
        return name;
    }

    public String getPaymentProcessor() {
        return payment_processor;
    }

    public String getRowId() {
        return row_id;
    }

    public ShopifyEntry getShopifyEntry() {
        return shopify;
    }

    /**
     * Returns the internal list itself, so changes made by a caller also change this entry.
     */
    public ArrayList<SpendingRange> getSpendingLimitRanges() {
        return spendingLimitRanges;
    }

    public String getStripe_id() {
        return stripe_id;
    }

    public String getWebmoduleBaseUrl() {
        return webmodule_base_url;
    }

    public boolean isSSOEnable() {
        return is_sso_enabled;
    }
}
