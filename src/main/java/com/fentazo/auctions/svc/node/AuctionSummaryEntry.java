package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.svc.Metal;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.DurationUtils;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.ServerDateFormat;
import com.fentazo.auctions.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Auction summary; the Parcel constructor and writeToParcel must list the fields in the same
 * order, and several later fields depend on that.
 */
public class AuctionSummaryEntry extends ItemEntry {

    private static final String TAG = AuctionSummaryEntry.class.getSimpleName();

    public static class DefaultBuyersPremiumMapComparator implements Comparator<String> {

        private DefaultBuyersPremiumMapComparator() {
        }

        /**
         * Orders the buyer's premium level keys by their numeric value
         * in ascending order
         */
        @Override
        public int compare(String o1, String o2) {
            // Keys must parse as decimals or BigDecimal throws NumberFormatException.
            float f1 = new BigDecimal(o1).floatValue();
            float f2 = new BigDecimal(o2).floatValue();
            // The difference is rounded, so keys under 0.5 apart compare as equal; for example
            // "100" and "100.4" give 0.
            return Math.round(f1-f2);
        }
    }

    protected static final String PUB_STATUS_FULL = "full";
    protected static final String PUB_STATUS_CALENDAR_ONLY = "calendar_only";
    protected static final String PUB_STATUS_HEADER_ONLY = "header_only";
    protected static final String PUB_STATUS_NONE = "none";
    protected String time_start;
    protected String duration;
    protected String effective_end_time;
    protected String auction_code;
    protected String auction_type;
    protected String title;
    protected String cover_thumbnail;
    protected String location_name;
    protected String location_description;
    protected String total_sold_value;
    protected int lot_count;
    protected int sold_lot_count;
    protected String truncated_description;
    protected String viewing_information;
    protected String lot_url;
    protected String contact_email_address;
    protected String publication_status;
    protected String realtime_server_url;
    protected String currency_code;
    protected JsonElement bid_table;
    protected String timezone;
    protected JsonElement default_buyers_premium;
    protected String minimum_buyers_premium;
    protected String time_start_live_auction;
    protected String time_start_proxy_bidding;
    protected String lots_external_url;
    protected String contact_notes;
    protected String contact_condition_report_email;
    protected boolean percentage_bidding;
    protected boolean is_ongoing;
    protected boolean is_pickup_only;
    protected boolean bidders_choice_enabled;
    protected List<Metal> auction_spot_prices;
    protected String pickup_details;
    protected boolean extend_by_auction;
    protected String extended_end_time;
    protected PickupAddressEntry pickup_address;

    /**
     * Not parcelled, so it is null after a Parcel round trip.
     */
    protected RegistrationEntry _registrationEntry;

    /**
     * @return the start time of this {@link AuctionSummaryEntry}
     * as a Date.
     */
    public Date getStartTime() {
        // parse the date
        ServerDateFormat dateFormatter = new ServerDateFormat();
        // Called with no null check, unlike the other time fields.
        Date start = dateFormatter.parse(time_start);
        return start;
    }


    /**
     * @return the duration of this {@link AuctionSummaryEntry}
     */
    public String getDuration() {
        return duration;
    }

    /**
     * @return the title for this AuctionSummaryEntry
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the cover thumbnail for this AuctionSummaryEntry
     */
    public String getCoverThumbnailUrl() {
        return cover_thumbnail;
    }

    /**
     * @return the location_name for this AuctionSummaryEntry
     */
    public String getLocationName() {
        return location_name;
    }

    /**
     * @return the location_description for this AuctionSummaryEntry
     */
    public String getLocationDescription() {
        return location_description;
    }

    /**
     * @return the effective end time of this {@link AuctionSummaryEntry}
     * as a Date.
     */
    public Date getEffectiveEndTime() {
        if (effective_end_time == null) {
            return null;
        }
        // parse the date
        ServerDateFormat dateFormatter = new ServerDateFormat();
        Date start = dateFormatter.parse(effective_end_time);
        return start;
    }

    /**
     * @return the auction code for this AuctionSummaryEntry
     */
    public String getAuctionCode() {
        return auction_code;
    }

    /**
     * @return the total sold value for this AuctionSummaryEntry
     */
    public CurrencyValue getTotalSoldValue() {
        // A new wrapper on each call, built from the raw strings.
        return new CurrencyValue(total_sold_value, currency_code);
    }

    /**
     * @return the lot count for this AuctionSummaryEntry
     */
    public int getLotCount() {
        return lot_count;
    }

    /**
     * @return the sold_lot_count for this AuctionSummaryEntry
     */
    public int getSoldLotCount() {
        return sold_lot_count;
    }

    /**
     * @return the truncated_description for this AuctionSummaryEntry
     */
    public String getTruncatedDescription() {
        return truncated_description;
    }


    /**
     * @return the viewing_information for this AuctionSummaryEntry
     */
    public String getViewingInformation() {
        return viewing_information;
    }


    /**
     * @return the lot_url for this AuctionSummaryEntry
     */
    public String getLotUrl() {
        return lot_url;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getContactEmailAddress() {
        return contact_email_address;
    }

    public String getPublicationStatus() {
        return publication_status;
    }

    public boolean isCalendarOnly() {
        return PUB_STATUS_CALENDAR_ONLY.equals(publication_status);
    }

    public String getRealtimeServerUrl() {
        return realtime_server_url;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    public BidTableEntry[] getBidTable() {
        return Utils.getBidTable(bid_table);
    }

    public Map<String, String> getDefaultBuyersPremiumAsMap() {
        if (default_buyers_premium == null) {
            return null;
        }
        // The map is rebuilt from the JSON on every call.
        Gson gson = new Gson();
        Type mapType = new TypeToken<Map<String, String>>() {
        }.getType();
        return gson.fromJson(default_buyers_premium.toString(), mapType);
    }

    public Date getLiveAuctionStartTime() {
        if (time_start_live_auction == null)
            return null;

        // parse the date
        ServerDateFormat dateFormatter = new ServerDateFormat();
        Date start = dateFormatter.parse(time_start_live_auction);
        return start;
    }


    public Date getProxyBiddingStartTime() {
        if (time_start_proxy_bidding == null)
            return null;

        // parse the date
        ServerDateFormat dateFormatter = new ServerDateFormat();
        Date time = dateFormatter.parse(time_start_proxy_bidding);
        return time;
    }

    public boolean isProxyBiddingAvailable() {
        // The null check comes first, because getProxyBiddingStartTime returns null without it.
        return time_start_proxy_bidding != null && getProxyBiddingStartTime().before(new Date());
    }

    public boolean isAuctionClosed() {
        Date now = new Date();
        // Uses getEndTime, which honours the extend-by-auction time.
        return getEndTime().before(now);
    }

    /**
     * @return the end time of this {@link AuctionSummaryEntry}
     * as a Date.
     */
    public Date getEndTime() {
        // The end time is always computed, but it is replaced by the extended time when the
        // auction extends.
        Date endTime = new Date(getStartTime().getTime() + getDurationInMillis());
        if (isExtendByAuction()) {
            return getExtendedEndTime();
        }
        return endTime;
    }

    public long getDurationInMillis() {
        long duration = 0;
        try {
            // A duration that fails to parse is logged and treated as 0, which makes the end time
            // equal to the start time.
            duration = DurationUtils.getDurationInMillis(this.duration);
        } catch (Exception e) {
            LogUtil.LOGW(TAG, "Failed to parse duration field");
        }
        return duration;
    }

    /**
     * @return the lots external url
     */
    public String getLotsExternalUrl() {
        return lots_external_url;
    }

    public String getContactNotes() {
        return contact_notes;
    }

    public String getContactConditionReportEmail() {
        return contact_condition_report_email;
    }

    public boolean isPercentageBidding() {
        return percentage_bidding;
    }

    public List<Metal> getSpotPrices() {
        return auction_spot_prices;
    }

    public boolean hasSpotPrices() {
        return auction_spot_prices != null && !auction_spot_prices.isEmpty();
    }

    /**
     * Returns the details about the pickup of the LOTs in this auction.
     *
     * @return pickup details of the LOTs in this auction
     */
    public String getPickupDetails() {
        return pickup_details;
    }

    /**
     * Returns true if this auction allows bidders choice
     *
     * @return true if this auction allows bidders choice otherwise false
     */
    public boolean isBiddersChoiceEnabled() {
        return bidders_choice_enabled;
    }

    /**
     * Returns true if in-person pickup is mandated of the LOTs in this auction
     *
     * @return true if in-person pickup is mandated of the LOTs in this auction
     */
    public boolean isPickupOnly() {
        return is_pickup_only;
    }

    /**
     * Returns the given price with the buyer's premium applied, using the premium
     * factor of the highest default level not above the price, or the minimum
     * premium if that gives a higher value.
     */
    public String getPremiumBidValueFromPrice(String pricePerItem) {
        // The JSON maps a price-level key to a premium factor; a missing or empty map returns the
        // price unchanged.
        Map<String, String> defaultBuyersPremiumList = getDefaultBuyersPremiumAsMap();
        if (defaultBuyersPremiumList == null) return pricePerItem;
        if (defaultBuyersPremiumList.size() == 0) return pricePerItem;

        // Sort default Buyers Premium List in ascending order
        ArrayList<String> sortedBuyersPremiumListKeys = new ArrayList<>(
                defaultBuyersPremiumList.keySet());
        Collections.sort(sortedBuyersPremiumListKeys, new DefaultBuyersPremiumMapComparator());

        // Find the last key level in array which is lesser or equal to the price of the item.
        String keyLevel = null;
        // The price must be a decimal string; the float conversion can lose precision on large
        // amounts.
        final float itemPrice = new BigDecimal(pricePerItem).floatValue();

        // The keys are sorted ascending, so the last key not above the price wins; for example,
        // with keys 0 and 1000 and a price of 500, level 0 is used.
        for (String s : sortedBuyersPremiumListKeys) {
            float levelPrice = new BigDecimal(s).floatValue();
            if (levelPrice <= itemPrice) {
                keyLevel = s;
            }
        }

        // If the key level wasn't found.
        if (keyLevel == null)
            return pricePerItem;

        // Multiply the item price with the premium factor of the given level
        String levelFactor = defaultBuyersPremiumList.get(keyLevel);
        // For example, a factor of 0.2 on a price of 500 gives 100.
        final float f = new BigDecimal(levelFactor).floatValue();
        final float altCurrencyValue = f * itemPrice;
        // A null minimum premium makes BigDecimal throw, so this field must be present whenever a
        // premium map exists.
        final float premiumOverMinimumValue = new BigDecimal(minimum_buyers_premium).floatValue();
        // Apply Minimum Premium if it is higher than the default premium factor for that level
        final float finalPremiumValue = Math.max(itemPrice + premiumOverMinimumValue, altCurrencyValue + itemPrice);
        // Returns the larger of price plus minimum and price plus factor; for example, a minimum
        // of 150 gives 650 against 600.
        return String.valueOf(finalPremiumValue);
    }

    /**
     * @return if the auction is Ongoing
     */
    public boolean isOngoing() {
        return is_ongoing;
    }

    /**
     * @return true if the auction type is exhibition
     */
    public boolean isExhibitionAuction() {
        return "exhibition".equals(auction_type);
    }

    /**
     * @return true if the auction type is timed
     */
    public boolean isTimedAuction() {
        return "timed".equals(auction_type);
    }

    /**
     * @return true if the auction type is live
     */
    public boolean isLiveAuction() {
        return "live".equals(auction_type);
    }

    /**
     * @return true if the auction type is timed then live
     */
    public boolean isTimedThenLiveAuction() {
        return "timed_then_live".equals(auction_type);
    }

    public RegistrationEntry get_registrationEntry() {
        return _registrationEntry;
    }

    /**
     * Returns true if the start time is before the current time
     *
     * @return true if the auction is started otherwise false
     */
    public boolean isStarted() {
        Date now = new Date();
        return getStartTime().before(now);
    }

    /**
     * Returns true if the live auction start time is before the current time
     *
     * @return true if the auction is started otherwise false
     */
    public boolean isStartedLive() {
        // Applies only to timed-then-live auctions that have a live start time.
        if (isTimedThenLiveAuction() && (getLiveAuctionStartTime() != null)) {
            Date now = new Date();
            return getLiveAuctionStartTime().before(now);
        }
        return false;
    }

    /**
     * Returns true if the start time is after the current time, or the current
     * time lies between the start time and the end time
     *
     * @return true if the auction is upcoming otherwise false
     */
    public boolean isUpcoming() {
        Date auctionStart = getStartTime();
        Date auctionEnd = new Date(getStartTime().getTime() + getDurationInMillis());
        Date now = new Date();
        // Instants exactly equal to the start are excluded; the end time ignores any extension.
        return auctionStart.after(now) || (now.after(auctionStart) && now.before(auctionEnd));
    }

    /**
     * Returns the time left in millis
     *
     * @return Time left in millis
     */
    public long getTimeLeftInMillis() {
        Date auctionEndDate = new Date(getStartTime().getTime() + getDurationInMillis());
        // The extended end time applies only when both the auction flag and the build rule are
        // set.
        if (isExtendByAuction() && DefaultBuildRules.getInstance().isUsingExtendedEndTimeInHeader()) auctionEndDate = getExtendedEndTime();
        Date today = new Date();
        long timeLeft = auctionEndDate.getTime() - today.getTime();
        // Clamped so that a past end time gives 0 rather than a negative value.
        return Math.max(0, timeLeft);
    }


    /**
     * Returns the time left to start auction in millis
     *
     * @return Time left in millis
     */
    public long getTimeStartInMillis() {
        Date start = getStartTime();
        Date today = new Date();
        long timeLeft = start.getTime() - today.getTime();
        // Not clamped; becomes negative once the auction has started.
        return timeLeft;
    }


    /**
     * Returns the time left in millis until the live auction start time
     *
     * @return Time left in millis until the live auction start time
     */
    public long getTimeLeftInMillisForTimeThenLiveAuction() {
        Date auctionEndDate = getLiveAuctionStartTime();
        Date today = new Date();
        long timeLeft = auctionEndDate.getTime() - today.getTime();
        // Throws NullPointerException when there is no live start time.
        return timeLeft;
    }


    /**
     * Returns the time left in millis until the live auction start time
     *
     * @return Time left in millis until the live auction start time
     */
    public long getAuctionTimeLeftForTimeThenLiveInMillis() {
        return getLiveAuctionStartTime().getTime() - new Date().getTime();
    }

    /**
     * Returns true if the auction starts and ends on the same day of the year
     * @return true if the auction is on the same day otherwise false
     */
    public boolean isTheSameDay() {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(getStartTime());

        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(getStartTime().getTime() + getDurationInMillis());

        // Compares only the day of the year, so a run lasting exactly one year or ending in the
        // next year can still match.
        return startCal.get(Calendar.DAY_OF_YEAR) == endCal.get(Calendar.DAY_OF_YEAR);
    }

    public void setRegistrationEntry(RegistrationEntry re) {
        _registrationEntry = re;
    }

    public boolean isExtendByAuction() {
        return extend_by_auction;
    }

    public void setExtendByAuction(boolean extend_by_auction) {
        this.extend_by_auction = extend_by_auction;
    }

    public String getExtendedEndTimeString() {
        return extended_end_time;
    }

    public Date getExtendedEndTime() {
        // Falls back to start plus duration when no extended time was sent.
        if (extended_end_time == null)
            return new Date(getStartTime().getTime() + getDurationInMillis());

        ServerDateFormat dateFormatter = new ServerDateFormat();
        return dateFormatter.parse(extended_end_time);
    }

    public void setExtendedEndTime(String extended_end_time) {
        this.extended_end_time = extended_end_time;
    }

    public long getTimeLeftInMillis(Date time) {
        // Measures from the supplied time instead of the auction start.
        Date auctionEndDate = new Date(time.getTime() + getDurationInMillis());
        if (isExtendByAuction() && DefaultBuildRules.getInstance().isUsingExtendedEndTimeInHeader()) auctionEndDate = getExtendedEndTime();
        Date today = new Date();
        long timeLeft = auctionEndDate.getTime() - today.getTime();
        return Math.max(0, timeLeft);
    }

    /**
     * The order must mirror writeToParcel; booleans are true only for byte 1.
     */
    public AuctionSummaryEntry(Parcel in) {
        super(in);
        time_start = in.readString();
        duration = in.readString();
        effective_end_time = in.readString();
        auction_code = in.readString();
        auction_type = in.readString();
        title = in.readString();
        cover_thumbnail = in.readString();
        location_name = in.readString();
        location_description = in.readString();
        lot_count = in.readInt();
        sold_lot_count = in.readInt();
        total_sold_value = in.readString();
        truncated_description = in.readString();
        viewing_information = in.readString();
        lot_url = in.readString();
        contact_email_address = in.readString();
        publication_status = in.readString();
        realtime_server_url = in.readString();
        currency_code = in.readString();
        bid_table = Utils.readJsonElementFromParcel(in, AuctionSummaryEntry.class.getClassLoader());
        timezone = in.readString();
        default_buyers_premium = Utils.readJsonElementFromParcel(in, AuctionSummaryEntry.class.getClassLoader());
        minimum_buyers_premium = in.readString();
        time_start_live_auction = in.readString();
        time_start_proxy_bidding = in.readString();
        lots_external_url = in.readString();
        contact_notes = in.readString();
        contact_condition_report_email = in.readString();
        percentage_bidding = in.readByte() == 1;
        bidders_choice_enabled = in.readByte() == 1;
        auction_spot_prices = new ArrayList<>();
        // Metal entries are read with their own class loader and appended to a fresh list.
        in.readList(auction_spot_prices, Metal.class.getClassLoader());
        extend_by_auction = in.readByte() == 1;
        extended_end_time = in.readString();
        is_ongoing = in.readByte() == 1;
        is_pickup_only = in.readByte() == 1;
        pickup_details = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(time_start);
        dest.writeString(duration);
        dest.writeString(effective_end_time);
        dest.writeString(auction_code);
        dest.writeString(auction_type);
        dest.writeString(title);
        dest.writeString(cover_thumbnail);
        dest.writeString(location_name);
        dest.writeString(location_description);
        dest.writeInt(lot_count);
        dest.writeInt(sold_lot_count);
        dest.writeString(total_sold_value);
        dest.writeString(truncated_description);
        dest.writeString(viewing_information);
        dest.writeString(lot_url);
        dest.writeString(contact_email_address);
        dest.writeString(publication_status);
        dest.writeString(realtime_server_url);
        dest.writeString(currency_code);
        Utils.writeJsonObjectToParcel(dest, bid_table);
        dest.writeString(timezone);
        Utils.writeJsonObjectToParcel(dest, default_buyers_premium);
        dest.writeString(minimum_buyers_premium);
        dest.writeString(time_start_live_auction);
        dest.writeString(time_start_proxy_bidding);
        dest.writeString(lots_external_url);
        dest.writeString(contact_notes);
        dest.writeString(contact_condition_report_email);
        dest.writeByte((byte) (percentage_bidding ? 1 : 0));
        dest.writeByte((byte) (bidders_choice_enabled ? 1 : 0));
        dest.writeList(auction_spot_prices);
        dest.writeByte((byte) (extend_by_auction ? 1 : 0));
        dest.writeString(extended_end_time);
        dest.writeByte((byte) (is_ongoing ? 1 : 0));
        dest.writeByte((byte) (is_pickup_only ? 1 : 0));
        dest.writeString(pickup_details);
    }

    public AuctionSummaryEntry() {
    }

    public static final Parcelable.Creator<AuctionSummaryEntry> CREATOR = new Parcelable.Creator<AuctionSummaryEntry>() {
        public AuctionSummaryEntry createFromParcel(Parcel in) {
            return new AuctionSummaryEntry(in);
        }

        public AuctionSummaryEntry[] newArray(int size) {
            return new AuctionSummaryEntry[size];
        }
    };
}
