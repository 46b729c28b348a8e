/*
 * Holds one bid's fields and moves them two ways: getAsTypedInput turns them into a JSON request
 * body, and writeToParcel with the Parcel constructor carries them between Android components. The
 * type string decides which of isTimedBid, isProxyBid and isAbsenteeBid is true.
 * setMaxBid(boolean, String) and getMaxBid(boolean) pick between the absolute and the percentage
 * maximum. BidComparator orders entries by group id, with ungrouped bids first. The parcel write
 * and read must list the same fields in the same order, because a Parcel is read back strictly in
 * sequence.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Comparator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Bid
 * <p>
 * An entry that represents a bid.
 */
public class BidEntry extends ItemEntry {

    private String auction_id;

    private String lot_id;

    private String auction_lot_id;

    /**
     * Starts true, so a new bid is sent and parcelled as confirmed unless setConfirmed(false) is
     * called first.
     */
    private boolean confirmed = true;

    private String registration_id;

    /**
     * Holds the absolute maximum; getMaxBid(), getAbsenteeBid and both CurrencyValue getters all
     * read this field.
     */
    private String max_bid;

    /**
     * Set instead of max_bid when setMaxBid(true, ...) is called, and read back only through
     * getMaxBid(true).
     */
    private String max_bid_percentage;

    private String bid;

    private String group_id;

    private boolean plus_one;

    private String amount;

    private String currency_code;

    /**
     * Compared with the literals "timed", "proxy" and "absentee" by the is...Bid methods; any
     * other value, including null, makes all three return false.
     */
    private String type;

    public BidEntry() {
    }

    public String getAuctionId() {
        return auction_id;
    }

    public String getAuctionLotId() {
        return auction_lot_id;
    }

    public String getGroupId() {
        return group_id;
    }

    public String getRegistrationId() {
        return registration_id;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setAuctionId(String auction_id) {
        this.auction_id = auction_id;
    }

    public void setAuctionLotId(String auction_lot_id) {
        this.auction_lot_id = auction_lot_id;
    }

    public void setGroupId(String group_id) {
        this.group_id = group_id;
    }

    public void setRegistrationId(String registration_id) {
        this.registration_id = registration_id;
    }

    public String getLotId() {
        return this.lot_id;
    }

    public void setMaxBid(String maxBid) {
        this.max_bid = maxBid;
    }

    public String getAbsenteeBid() {
        return this.max_bid;
    }

    public String getMaxBid() {
        return this.max_bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Pairs max_bid with currency_code and returns null when either is missing, so max_bid "250"
     * with no currency code gives null rather than a half-filled value.
     */
    public CurrencyValue getAbsenteeBidCurrencyValue() {
        if (this.max_bid != null && this.currency_code != null) {
            return new CurrencyValue(this.max_bid, this.currency_code);
        } else {
            return null;
        }
    }

    public CurrencyValue getMaxBidCurrencyValue() {
        if (this.max_bid != null && this.currency_code != null) {
            return new CurrencyValue(this.max_bid, this.currency_code);
        } else {
            return null;
        }
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    public void setCurrencyCode(String currency_code) {
        this.currency_code = currency_code;
    }

    /**
     * converts bid entry into json object
     *
     * @return json instance of this bid
     */
    private JsonObject getAsJsonObject() {
        // Optional string fields are added only when non-null, so keys that were never set are
        // left out of the JSON.
        JsonObject json = new JsonObject();
        if (this.auction_id != null) {
            json.addProperty("auction_id", this.auction_id);
        }
        if (this.lot_id != null) {
            json.addProperty("lot_id", this.lot_id);
        }
        if (this.registration_id != null) {
            json.addProperty("registration_id", this.registration_id);
        }
        if (this.max_bid != null) {
            json.addProperty("max_bid", this.max_bid);
        }
        if (this.max_bid_percentage != null) {
            json.addProperty("max_bid_percentage", this.max_bid_percentage);
        }
        if (this.bid != null) {
            json.addProperty("bid", this.bid);
        }
        if (this.bid != null) {
            json.addProperty("bid", this.bid);
        }
        // group_id is added without a null check, unlike the fields around it, and confirmed and
        // plus_one are primitives, so these three keys are always present.
        json.addProperty("group_id", this.group_id);
        json.addProperty("confirmed", this.confirmed);
        json.addProperty("plus_one", this.plus_one);
        if (this.amount != null) {
            json.addProperty("amount", this.amount);
        }
        if (this.currency_code != null) {
            json.addProperty("currency_code", this.currency_code);
        }
        if (this.type != null) {
            json.addProperty("type", this.type);
        }
        return json;
    }

    /**
     * converts bid entry into serialized data
     *
     * @return request body of type json
     */
    public RequestBody getAsTypedInput() {
        // The JSON text becomes the body, labelled application/json through OkHttp's MediaType.
        return RequestBody.create(
                getAsJsonObject().toString(),
                MediaType.parse("application/json"));
    }

    public boolean isPlus_one() {
        return this.plus_one;
    }

    /**
     * Bids with a null or empty group id sort before grouped ones, and two ungrouped bids compare
     * equal; grouped bids compare case-insensitively, so ungrouped, "a", "B" come out in that
     * order.
     */
    public static class BidComparator implements Comparator<BidEntry> {
        @Override
        public int compare(BidEntry entry1, BidEntry entry2) {
            if (TextUtils.isEmpty(entry1.getGroupId()) && TextUtils.isEmpty(entry2.getGroupId())) {
                return 0;
            }
            if (TextUtils.isEmpty(entry1.getGroupId()) && !TextUtils.isEmpty(entry2.getGroupId())) {
                return -1;
            }
            if (!TextUtils.isEmpty(entry1.getGroupId()) && TextUtils.isEmpty(entry2.getGroupId())) {
                return 1;
            }
            return entry1.getGroupId().compareToIgnoreCase(entry2.getGroupId());
        }
    }

    public boolean isTimedBid() {
        return "timed".equals(this.type);
    }

    public boolean isProxyBid() {
        return "proxy".equals(this.type);
    }

    public boolean isAbsenteeBid() {
        return "absentee".equals(this.type);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The flag chooses which field receives the value and leaves the other untouched, e.g.
     * setMaxBid(true, "10") sets the percentage and keeps max_bid as it was.
     */
    public void setMaxBid(boolean maxBidInPercentage, String bid) {
        if (maxBidInPercentage) {
            max_bid_percentage = bid;
        } else {
            max_bid = bid;
        }
    }

    public String getMaxBid(boolean maxBidInPercentage) {
        if (maxBidInPercentage) {
            return max_bid_percentage;
        }
        return max_bid;
    }

    @Override
    public void setId(String row_id) {
        // Stores the id in the inherited row_id field.
        this.row_id = row_id;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors needing special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first and every field after it follows a fixed order;
        // BidEntry(Parcel) must read the same sequence, or values land in the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.auction_id);
        dest.writeString(this.lot_id);
        dest.writeString(this.auction_lot_id);
        dest.writeString(this.registration_id);
        dest.writeString(this.max_bid);
        dest.writeString(this.max_bid_percentage);
        dest.writeString(this.bid);
        dest.writeString(this.group_id);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.confirmed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.plus_one ? (byte) 1 : 0);
        dest.writeString(this.amount);
        dest.writeString(this.currency_code);
        dest.writeString(this.type);
        dest.writeString(this.bid);
    }

    /**
     * Lets Android rebuild BidEntry instances and arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BidEntry> CREATOR = new Parcelable.Creator<BidEntry>() {
        @Override
        public BidEntry createFromParcel(Parcel source) {
            return new BidEntry(source);
        }

        @Override
        public BidEntry[] newArray(int size) {
            return new BidEntry[size];
        }
    };

    public BidEntry(Parcel in) {
        // Consumes the superclass state first, mirroring super.writeToParcel, before reading this
        // class's fields in write order.
        super(in);
        this.auction_id = in.readString();
        this.lot_id = in.readString();
        this.auction_lot_id = in.readString();
        this.registration_id = in.readString();
        this.max_bid = in.readString();
        this.max_bid_percentage = in.readString();
        this.bid = in.readString();
        this.group_id = in.readString();
        this.confirmed = in.readByte() != 0;
        this.plus_one = in.readByte() != 0;
        this.amount = in.readString();
        this.currency_code = in.readString();
        this.type = in.readString();
        this.bid = in.readString();
    }
}
