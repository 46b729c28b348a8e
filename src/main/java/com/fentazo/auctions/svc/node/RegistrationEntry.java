/*
 * Registration of a customer for one auction. It holds the paddle, review timestamps, absentee
 * limits, placed and live bids, a timed bid, either-or groups, max spendable, customer details and
 * the chosen shipping method. It derives a review state from two timestamps, counts bids per
 * distinct lot, and serializes itself to JSON with Gson and to a Parcel for Android. The Parcel
 * constructor must read the fields in the same order writeToParcel writes them, after the
 * ItemEntry part.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentazo.auctions.util.DefaultBuildRules;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Registration data
 */
public class RegistrationEntry extends ItemEntry {

    /**
     * The state is worked out from the approved_at and reviewed_at timestamps, not from the
     * approved flag.
     */
    public enum PendingRegistrationState {
        APPROVED,
        PENDING,
        DECLINED,
        NONE
    }

    private String customer_id;
    private String auction_id;
    private String paddle;
    private boolean approved;
    private String reviewed_at;
    private String approved_at;
    private int absentee_max_price;
    private int absentee_max_count;
    private String account_uuid;
    private EitherOrEntry either_or;
    private BidEntry[] bids;
    private BidEntry[] live_bids;
    protected TimedAuctionBidEntry timedAuctionBid;
    private String max_spendable;
    private CustomerDetailRecord customer;

    // Shipping method selected during auction registration
    private String shipping_method = null;

    public RegistrationEntry() {
    }

    /**
     * Checks run in the order approved, pending, declined. Example: approved_at set gives APPROVED
     * whatever reviewed_at holds. Both null gives PENDING. approved_at null with reviewed_at set
     * gives DECLINED.
     */
    public PendingRegistrationState getPendingRegistrationState() {
        if (isApproved()) return PendingRegistrationState.APPROVED;
        else if (isPending()) return PendingRegistrationState.PENDING;
        else if (isDeclined()) return PendingRegistrationState.DECLINED;
        else return PendingRegistrationState.NONE;
    }

    /**
     *
     * @return
     *  <code>true</code> if registration is approved
     */
    private boolean isApproved() {
        // Any non-null approved_at counts as approved, even when reviewed_at is null.
        return approved_at != null;
    }

    /**
     * @return
     *  <code>true</code> if registration is declined
     */
    private boolean isDeclined() {
        return (approved_at == null) && (reviewed_at != null);
    }

    /**
     * @return
     *  <code>true</code> if registration is pending
     */
    private boolean isPending() {
        return (approved_at == null) && (reviewed_at == null);
    }

    public String getAuctionId() {
        return auction_id;
    }

    public void setAuctionId(String auctionId) {
        this.auction_id = auctionId;
    }

    /**
     * Same as getAllBidsCount, so it counts distinct lots, not raw bids.
     */
    public int getBidsCount() {
        return getAllBidsCount();
    }

    /**
     * Merges bids and live_bids, either of which may be null, and counts distinct auction lot ids.
     * Example: bids on lots A and B plus a live bid on A gives 2. A null lot id counts as one key,
     * since HashMap allows a null key.
     */
    public int getAllBidsCount() {

        List<BidEntry> bidsFull = new ArrayList<>();

        if (bids != null) {
            bidsFull.addAll(Arrays.asList(bids));
        }

        if (live_bids != null) {
            bidsFull.addAll(Arrays.asList(live_bids));
        }

        Map<String, BidEntry> lotIdMap = new HashMap<>();
        for (BidEntry bidFull : bidsFull) {
            if (!lotIdMap.containsKey(bidFull.getAuctionLotId())) {
                lotIdMap.put(bidFull.getAuctionLotId(), bidFull);
            }
        }

        return lotIdMap.size();
    }

    /**
     * Counts placed bids whose group id is null or empty, so grouped bids and live bids are left
     * out. bids must be non-null here.
     */
    public int getSingleBidsCount() {
        int count = 0;
        BidEntry[] bids = getBids();
        for (BidEntry bidEntry : bids) {
            if (TextUtils.isEmpty(bidEntry.getGroupId())) {
                count++;
            }
        }
        return count;
    }

    public BidEntry[] getBids() {
        return bids;
    }

    public void setBids(BidEntry[] bids) {
        this.bids = bids;
    }

    public String getPaddle() {
        return paddle;
    }

    public BidEntry[] getLiveBids() {
        return live_bids;
    }

    public void setLiveBids(BidEntry[] liveBids) {
        this.live_bids = liveBids;
    }

    public EitherOrEntry getEitherOr() {
        return either_or;
    }

    public String getApprovedAt() {
        return approved_at;
    }

    public String getMaxSpendable() {
        return max_spendable;
    }

    public TimedAuctionBidEntry getTimedAuctionBid() {
        return timedAuctionBid;
    }

    public void setTimedAuctionBid(TimedAuctionBidEntry timedBids) {
        this.timedAuctionBid = timedBids;
    }

    public CustomerDetailRecord getCustomer() {
        return customer;
    }

    public String getShippingMethod() {
        return shipping_method;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shipping_method = shippingMethod;
    }

    /**
     * Return this registration in JSON
     *
     * @return JSON representation
     */
    public JsonObject getAsJsonObject() {
        // Serializes every non-static, non-transient field, including inherited ones, and parses
        // the result back into a JsonObject that can be edited.
        JsonObject json = JsonParser.parseString(new Gson().toJson(this)).getAsJsonObject();

        // With shipping options enabled, the key is always present and set to JSON null when no
        // method was chosen. Otherwise it appears only when non-null, because Gson leaves out null
        // fields by default.
        if (DefaultBuildRules.getInstance().isShippingOptionsEnabled())
            json.addProperty("shipping_method", getShippingMethod());

        return json;
    }


    /**
     * Return registration as form consumable typed-input
     */
    public RequestBody getAsTypedInput() {
        // The body is the JSON text from getAsJsonObject, sent with media type application/json.
        return RequestBody.create(getAsJsonObject().toString(), MediaType.parse("application/json"));
    }

    public int getGroupsCount() {
        // Requires either_or and its groups array to be non-null.
        return getEitherOr().getGroups().length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ItemEntry's fields are written first, which is why the Parcel constructor calls
        // super(in) before reading this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.auction_id);
        dest.writeString(this.paddle);
        // The flag is written as one byte and read back as true when nonzero.
        dest.writeByte(this.approved ? (byte) 1 : (byte) 0);
        dest.writeString(this.reviewed_at);
        dest.writeString(this.approved_at);
        dest.writeInt(this.absentee_max_price);
        dest.writeInt(this.absentee_max_count);
        dest.writeString(this.account_uuid);
        dest.writeParcelable(this.either_or, flags);
        // writeTypedArray writes a marker for a null array, and createTypedArray returns null on
        // it, so null bid arrays survive the round trip.
        dest.writeTypedArray(this.bids, flags);
        dest.writeTypedArray(this.live_bids, flags);
        dest.writeParcelable(this.timedAuctionBid, flags);
        dest.writeString(this.max_spendable);
        dest.writeParcelable(this.customer, flags);
        dest.writeString(this.shipping_method);
    }

    public RegistrationEntry(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.auction_id = in.readString();
        this.paddle = in.readString();
        this.approved = in.readByte() != 0;
        this.reviewed_at = in.readString();
        this.approved_at = in.readString();
        this.absentee_max_price = in.readInt();
        this.absentee_max_count = in.readInt();
        this.account_uuid = in.readString();
        this.either_or = in.readParcelable(EitherOrEntry.class.getClassLoader());
        this.bids = in.createTypedArray(BidEntry.CREATOR);
        this.live_bids = in.createTypedArray(BidEntry.CREATOR);
        this.timedAuctionBid = in.readParcelable(TimedAuctionBidEntry.class.getClassLoader());
        this.max_spendable = in.readString();
        this.customer = in.readParcelable(CustomerDetailRecord.class.getClassLoader());
        this.shipping_method = in.readString();
    }

    public static final Creator<RegistrationEntry> CREATOR = new Creator<RegistrationEntry>() {
        @Override
        public RegistrationEntry createFromParcel(Parcel source) {
            return new RegistrationEntry(source);
        }

        @Override
        public RegistrationEntry[] newArray(int size) {
            return new RegistrationEntry[size];
        }
    };
}
