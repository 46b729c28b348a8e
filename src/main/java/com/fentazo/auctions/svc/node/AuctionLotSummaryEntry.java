package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.util.ServerDateFormat;
import com.fentazo.auctions.util.Utils;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A lot as the lists show it. winning_bid is the lot's current high bid; the customer's own bid
 * (bidEntry) is attached by the app, and the customer is winning when the high bid is theirs.
 * The Parcel constructor and writeToParcel must list the fields in the same order.
 */
public class AuctionLotSummaryEntry extends ItemEntry {

    protected static final String STATUS_ACTIVE = "active";
    protected static final String STATUS_SOLD = "sold";

    protected AuctionSummaryEntry auction;
    protected String title;
    protected String thumbnail_url;
    protected String lot_number;
    protected String lot_number_extension;
    protected String currency_code;
    protected String starting_price;
    protected String status;
    protected String extended_end_time;
    protected String watch_url;
    protected boolean is_watched;
    protected int bid_count;
    @SerializedName("state_sequence_number")
    protected int sequence_number;
    protected String winning_bid_id;
    @SerializedName("winning_bid")
    protected TimedAuctionBidEntry timedAuctionBid;
    protected JsonElement bid_table;

    /**
     * The customer's own bid on this lot; not sent by the server.
     */
    protected transient BidEntry bidEntry;

    /**
     * A stand-in entry the lists show while the real page loads.
     */
    protected transient boolean fake;

    protected transient String bidValue;

    public AuctionLotSummaryEntry() {
    }

    public AuctionSummaryEntry getAuction() {
        return auction;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    /**
     * The lot number with its extension, e.g. "12" and "A" give "12A".
     */
    public String getLotIdentity() {
        if (lot_number == null) {
            return null;
        }
        return lot_number_extension == null ? lot_number : lot_number + lot_number_extension;
    }

    /**
     * The lot's own currency, else the auction's.
     */
    public String getCurrencyCode() {
        if (currency_code == null && auction != null) {
            return auction.getCurrencyCode();
        }
        return currency_code;
    }

    public String getStartingPrice() {
        return starting_price;
    }

    public boolean isActive() {
        return STATUS_ACTIVE.equals(status);
    }

    public boolean isSold() {
        return STATUS_SOLD.equals(status);
    }

    public boolean isTimedAuction() {
        return auction != null && auction.isTimedAuction();
    }

    public boolean isTimedThenLiveAuction() {
        return auction != null && auction.isTimedThenLiveAuction();
    }

    /**
     * The lot's own (extended) end time, else the auction's; null when neither is known.
     */
    public Date getEndTime() {
        if (extended_end_time != null) {
            return new ServerDateFormat().parse(extended_end_time);
        }
        return auction != null ? auction.getExtendedEndTime() : null;
    }

    public long getTimeLeftInMillis() {
        Date end = getEndTime();
        if (end == null) {
            return 0;
        }
        return Math.max(0, end.getTime() - System.currentTimeMillis());
    }

    public String getWatchUrl() {
        return watch_url;
    }

    public boolean isWatched() {
        return is_watched;
    }

    public void setWatched(boolean watched) {
        this.is_watched = watched;
    }

    /**
     * The number of bids as text, or "" when the lot has none.
     */
    public String getLiveBidTimedCount() {
        return bid_count > 0 ? String.valueOf(bid_count) : "";
    }

    public int getSequenceNumber() {
        return sequence_number;
    }

    public BidTableEntry[] getBidTable() {
        return Utils.getBidTable(bid_table);
    }

    public TimedAuctionBidEntry getTimedAuctionBid() {
        return timedAuctionBid;
    }

    public void setTimedAuctionBid(TimedAuctionBidEntry timedAuctionBid) {
        this.timedAuctionBid = timedAuctionBid;
        if (timedAuctionBid != null) {
            this.winning_bid_id = timedAuctionBid.getId();
        }
    }

    public BidEntry getBidEntry() {
        return bidEntry;
    }

    public void setBidEntry(BidEntry bidEntry) {
        this.bidEntry = bidEntry;
    }

    /**
     * True when the lot's high bid is the customer's bid.
     */
    public boolean isUserWinning() {
        return bidEntry != null && winning_bid_id != null && winning_bid_id.equals(bidEntry.getId());
    }

    /**
     * True when the customer bid on the lot and someone else holds the high bid.
     */
    public boolean isUserOutbid() {
        return bidEntry != null && winning_bid_id != null && !winning_bid_id.equals(bidEntry.getId());
    }

    /**
     * True when the customer's maximum (proxy) bid is at least the current high bid.
     */
    public boolean isProxyBidGeTimedBid() {
        if (bidEntry == null || timedAuctionBid == null) {
            return false;
        }
        BigDecimal max = toNumber(bidEntry.getMaxBid());
        BigDecimal current = toNumber(timedAuctionBid.getAmount(false));
        return max != null && current != null && max.compareTo(current) >= 0;
    }

    private static BigDecimal toNumber(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean isFake() {
        return fake;
    }

    public void setIsFake(boolean fake) {
        this.fake = fake;
    }

    public void setBidValue(String bidValue) {
        this.bidValue = bidValue;
    }

    protected AuctionLotSummaryEntry(Parcel in) {
        super(in);
        auction = in.readParcelable(AuctionSummaryEntry.class.getClassLoader());
        title = in.readString();
        thumbnail_url = in.readString();
        lot_number = in.readString();
        lot_number_extension = in.readString();
        currency_code = in.readString();
        starting_price = in.readString();
        status = in.readString();
        extended_end_time = in.readString();
        watch_url = in.readString();
        is_watched = in.readByte() == 1;
        bid_count = in.readInt();
        sequence_number = in.readInt();
        winning_bid_id = in.readString();
        timedAuctionBid = in.readParcelable(TimedAuctionBidEntry.class.getClassLoader());
        bid_table = Utils.readJsonElementFromParcel(in, AuctionLotSummaryEntry.class.getClassLoader());
        bidEntry = in.readParcelable(BidEntry.class.getClassLoader());
        fake = in.readByte() == 1;
        bidValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(auction, flags);
        dest.writeString(title);
        dest.writeString(thumbnail_url);
        dest.writeString(lot_number);
        dest.writeString(lot_number_extension);
        dest.writeString(currency_code);
        dest.writeString(starting_price);
        dest.writeString(status);
        dest.writeString(extended_end_time);
        dest.writeString(watch_url);
        dest.writeByte((byte) (is_watched ? 1 : 0));
        dest.writeInt(bid_count);
        dest.writeInt(sequence_number);
        dest.writeString(winning_bid_id);
        dest.writeParcelable(timedAuctionBid, flags);
        Utils.writeJsonObjectToParcel(dest, bid_table);
        dest.writeParcelable(bidEntry, flags);
        dest.writeByte((byte) (fake ? 1 : 0));
        dest.writeString(bidValue);
    }

    public static final Parcelable.Creator<AuctionLotSummaryEntry> CREATOR = new Parcelable.Creator<AuctionLotSummaryEntry>() {
        public AuctionLotSummaryEntry createFromParcel(Parcel in) {
            return new AuctionLotSummaryEntry(in);
        }

        public AuctionLotSummaryEntry[] newArray(int size) {
            return new AuctionLotSummaryEntry[size];
        }
    };
}
