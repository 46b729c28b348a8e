/*
 * Builds a query URL for the auction API from four stores that build() joins in a fixed order.
 * Plain parameters go into an Android Uri.Builder, which encodes them. Categories, fieldset and
 * bottle_size are kept as raw key=value strings so their '+' separators stay literal. Sort pairs
 * sit in an insertion-ordered map, and status values sit in a list without repeats. build()
 * appends the raw parts, then order_by and order, then status. getParamsAsMap returns the same
 * data as a map, without the raw parts.
 */
package com.fentazo.auctions.svc.api.auctions;

import android.net.Uri;

import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.StatusField;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class AuctionsApiUrlParamBuilder
{
    public static final String KEY_SEARCH_QUERY     = "q";
    public static final String KEY_CATEGORIES       = "categories";

    public static final String KEY_ORDER_BY         = "order_by";
    public static final String KEY_ORDER            = "order";

    /**
     * Holds the base URL, with any query it already had, plus every plain parameter.
     */
    private Uri.Builder mUriBuilder;
    /**
     * Created on first use; null means no raw part was added.
     */
    private List<String> mEncodedParts;
    /**
     * Maps an OrderByField query value to an OrderValue query value; putting a field again changes
     * its direction but keeps its first position.
     */
    private LinkedHashMap<String, String> mOrderParams;
    /**
     * Status query values in insertion order; created on first use.
     */
    private List<String> mStatusParts;

    public enum AbsenteeBidRequestType
    {
        SUBMITTED, PENDING, ALL;

        /**
         * Value of the has_absentee_bid query parameter:
         * confirmed_only for submitted bids, draft_only for draft bids, always for either.
         */
        @Override
        public String toString()
        {
            switch(this)
            {
                case SUBMITTED:
                    return "confirmed_only";
                case PENDING:
                    return "draft_only";
                default:
                    return "always";
            }
        }

    }

    /**
     * When orderByLotNumber is true, lot_number ascending becomes the first sort key.
     */
    public AuctionsApiUrlParamBuilder(String urlWithoutQueryParams, boolean orderByLotNumber)
    {
        this(Uri.parse(urlWithoutQueryParams));

        if (orderByLotNumber)
        {
            orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
        }
    }

    /**
     * currAuction is only read when orderByLotNumber is true; exhibition auctions sort by lot
     * number descending, others ascending.
     */
    public AuctionsApiUrlParamBuilder(String urlWithoutQueryParams, boolean orderByLotNumber, AuctionSummaryEntry currAuction)
    {
        this(Uri.parse(urlWithoutQueryParams));

        if (orderByLotNumber)
        {
            if (currAuction.isExhibitionAuction())
            {
                orderBy(OrderByField.LOT_NUMBER, OrderValue.DESC);
            }
            else
            {
                orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
            }
        }
    }

    public AuctionsApiUrlParamBuilder(String urlWithoutQueryParams)
    {
        this(Uri.parse(urlWithoutQueryParams));
    }

    public AuctionsApiUrlParamBuilder(Uri uri)
    {
        // buildUpon starts from the parsed URL, so query parameters already in it are kept and
        // later ones follow them.
        mUriBuilder = uri.buildUpon();
    }

    /**
     * Uri.encode escapes everything but unreserved characters, so a '+' inside an id becomes %2B
     * and cannot be confused with the '+' separator.
     */
    private String encode(String value)
    {
        return Uri.encode(value);
    }

    public static String getValue(OrderByField field)
    {
        return field.queryValue;
    }

    private String getValue(OrderValue order)
    {
        return order.queryValue;
    }

    public AuctionsApiUrlParamBuilder addParameter(String key, String value)
    {
        // Uri.Builder encodes key and value and does not replace, so calling setWonOnly then
        // setLostOnly sends bid_status twice.
        mUriBuilder.appendQueryParameter(key, value);
        return this;
    }

    public AuctionsApiUrlParamBuilder orderBy(OrderByField field, OrderValue order)
    {
        return addOrderParameter(field, order);
    }

    public AuctionsApiUrlParamBuilder setSearchQuery(String value)
    {
        return addParameter(KEY_SEARCH_QUERY, value);
    }

    public AuctionsApiUrlParamBuilder setSingleBottleLots()
    {
        return addParameter("quantity", "1");
    }

    public AuctionsApiUrlParamBuilder setMixedLots()
    {
        return addParameter("is_mixed_lot", "sometimes");
    }

    public AuctionsApiUrlParamBuilder setMixedLotsNever()
    {
        return addParameter("is_mixed_lot", "never");
    }

    public AuctionsApiUrlParamBuilder setAllLots()
    {
        return addParameter("bid_status", "all");
    }

    public AuctionsApiUrlParamBuilder setWonOnly()
    {
        return addParameter("bid_status", "won_only");
    }

    public AuctionsApiUrlParamBuilder setLostOnly()
    {
        return addParameter("bid_status", "not_won");
    }
    public AuctionsApiUrlParamBuilder setStatus(StatusField status)
    {
        return addStatusParameter(status);
    }

    public AuctionsApiUrlParamBuilder setVintageRangeLow(String value)
    {
        return addParameter("vintage_range_low", value);
    }

    public AuctionsApiUrlParamBuilder setVintageRangeHigh(String value)
    {
        return addParameter("vintage_range_high", value);
    }

    public AuctionsApiUrlParamBuilder setOffset(int offset)
    {
        // The offset goes in o and the page size in n.
        return addParameter("o", String.valueOf(offset));
    }

    public AuctionsApiUrlParamBuilder setPageSize(int pageSize)
    {
        return addParameter("n", String.valueOf(pageSize));
    }

    public AuctionsApiUrlParamBuilder setVintageYearLow(String value)
    {
        return addParameter("vintage_year_low", value);
    }

    public AuctionsApiUrlParamBuilder setVintageYearHigh(String value)
    {
        return addParameter("vintage_year_high", value);
    }

    public AuctionsApiUrlParamBuilder setArtist(String artistId)
    {
        return addParameter("artist_id", artistId);
    }

    public AuctionsApiUrlParamBuilder setPackageType()
    {
        return addParameter("has_package_type", "always");
    }

    public AuctionsApiUrlParamBuilder setCategories(Collection<CategorySummaryEntry> categories)
    {
        // A null or empty collection leaves the builder unchanged. Each id is encoded on its own
        // and joined with a literal '+', so ids 3 and 12 give categories=3+12.
        if (categories != null && categories.size() != 0)
        {
            StringBuilder catSB = new StringBuilder();
            for (CategorySummaryEntry next : categories)
            {
                catSB.append(encode(next.getId()));
                catSB.append("+");
            }
            catSB.deleteCharAt(catSB.length() -1); // remove last "+"

            return addEncodedPart(encode(KEY_CATEGORIES) + "=" + catSB.toString());
        }
        else
        {
            return this;
        }
    }

    public AuctionsApiUrlParamBuilder setFieldset(List<Fieldset> fieldsets)
    {
        // Same joining as setCategories, using each Fieldset's toString.
        if (fieldsets != null && fieldsets.size() != 0)
        {
            StringBuilder fieldsetSB = new StringBuilder();
            for (Fieldset next : fieldsets)
            {
                fieldsetSB.append(encode(next.toString()));
                fieldsetSB.append("+");
            }
            fieldsetSB.deleteCharAt(fieldsetSB.length() -1); // remove last "+"

            return addEncodedPart(encode("fieldset") + "=" + fieldsetSB.toString());
        }
        else
        {
            return this;
        }
    }

    public AuctionsApiUrlParamBuilder setWatched(BooleanQueryValue value)
    {
        // value must be non-null, since its queryValue field is read.
        return addParameter("is_watched_lot", value.queryValue);
    }

    public AuctionsApiUrlParamBuilder setWatchedArtist(BooleanQueryValue value)
    {
        return addParameter("is_watched_artist", value.queryValue);
    }

    public AuctionsApiUrlParamBuilder setBidGroup(String bidGroup)
    {
        return addParameter("bid_groups", bidGroup);
    }
    public AuctionsApiUrlParamBuilder setAbsenteeBidLots(AuctionsApiUrlParamBuilder.AbsenteeBidRequestType type)
    {
        return addParameter("has_absentee_bid", type.toString());
    }

    public AuctionsApiUrlParamBuilder setHasTimedLiveBids()
    {
        return addParameter("has_timed_live_bids", "never");
    }

    public AuctionsApiUrlParamBuilder setBottleSize(String bottleSize)
    {
        // bottleSize is appended without encoding, so it must already be in URL form; it is also
        // left out of getParamsAsMap.
        return addEncodedPart(encode("bottle_size") + "=" + bottleSize);
    }

    public AuctionsApiUrlParamBuilder setPerfectConditionForOtherFilter()
    {
        return addParameter("is_perfect_condition", "always");
    }

    /*
    * jump to lot
    */
    public AuctionsApiUrlParamBuilder goToLot(String goToLotNumber)
    {
        return addParameter("go_to_lot_number", goToLotNumber);
    }
    public AuctionsApiUrlParamBuilder replaceOrderParameterBy(OrderByField field,OrderValue order)
    {
        // Rebuilds the plain parameters without the order_by and order keys, which addParameter
        // could have added, then resets the sort map to the single new pair. Raw parts and status
        // values are untouched.
        Uri original = this.mUriBuilder.build();
        Set<String> originalParameterNames = original.getQueryParameterNames();
        Uri.Builder processedBuilder = original.buildUpon().clearQuery();
        for(String key : originalParameterNames)
        {
            if(! Utils.equals(key,KEY_ORDER_BY) && ! Utils.equals(key,KEY_ORDER))
            {
                // getQueryParameter gives the decoded first value of a key and
                // appendQueryParameter encodes it again, so a key that was added several times
                // keeps only its first value.
                processedBuilder.appendQueryParameter(key,original.getQueryParameter(key));
            }
        }

        // - remove existing order params
        if (mOrderParams != null)
        {
            // Clearing before adding makes the new field the only sort key.
            mOrderParams.clear();
        }

        // - add new order by
        this.addOrderParameter(field,order);
        mUriBuilder = processedBuilder;
        return this;
    }

    private AuctionsApiUrlParamBuilder addEncodedPart(String encodedOptions)
    {
        if (mEncodedParts == null)
        {
            mEncodedParts = new ArrayList<String>();
        }
        // Entries are kept in call order and never deduplicated.
        mEncodedParts.add(encodedOptions);
        return this;
    }

    private AuctionsApiUrlParamBuilder addOrderParameter(OrderByField field, OrderValue order)
    {
        // - lazy init order parameters
        if (mOrderParams == null)
        {
            mOrderParams = new LinkedHashMap<String, String>();
        }
        mOrderParams.put(getValue(field), getValue(order));
        return this;
    }

    private AuctionsApiUrlParamBuilder addStatusParameter(StatusField status)
    {
        if(mStatusParts == null){
            mStatusParts = new ArrayList<String>();
        }

        // Adding the same status twice keeps one entry at its first position.
        if(mStatusParts.contains(status.queryValue) == false){
            mStatusParts.add(status.queryValue);
        }

        return this;
    }

    public String build()
    {
        // Worked example: base URL B with setPageSize(20), setCategories with ids 3 and 12, and
        // orderBy on TIME_LEFT gives
        // B?n=20&categories=3+12&order_by=extended_end_time+lot_number&order= followed by the one
        // direction value.
        String strUrl = mUriBuilder.build().toString();
        if (mEncodedParts != null)
        {
            StringBuilder urlSb = new StringBuilder(strUrl);

            // The separator depends on whether the Uri builder produced a query, including one
            // that came from the base URL.
            if (strUrl.contains("?"))
            {
                urlSb.append("&");
            }
            else
            {
                urlSb.append("?");
            }

            for (String next : mEncodedParts)
            {
                urlSb.append(next);
                urlSb.append("&");
            }
            // - remove last & character
            urlSb.deleteCharAt(urlSb.length() -1);

            strUrl = urlSb.toString();
        }

        if (mOrderParams != null)
        {
            Set<String> keys = mOrderParams.keySet();
            StringBuilder orderKeys = new StringBuilder();
            StringBuilder orderValue = new StringBuilder();

            for(String next : keys)
            {
                orderKeys.append(next).append("+");
                orderValue.append(mOrderParams.get(next)).append("+");
            }
            // The map is never empty here: it is only created in addOrderParameter, which puts an
            // entry at once, and replaceOrderParameterBy adds one right after clearing it.
            orderKeys.deleteCharAt(orderKeys.length() - 1);
            orderValue.deleteCharAt(orderValue.length() - 1);
            if (strUrl.contains("?"))
            {
                strUrl += "&";
            }
            else
            {
                strUrl += "?";
            }

            // Neither part is encoded, so '+' stays literal. A field such as TIME_LEFT already
            // holds two names, so order_by can list more names than order has values.
            strUrl += KEY_ORDER_BY + "=" + orderKeys.toString();
            strUrl += "&" +  KEY_ORDER + "=" + orderValue.toString();
        }

        if (mStatusParts != null)
        {
            StringBuilder statusSb = new StringBuilder();

            for(String next : mStatusParts)
            {
                statusSb.append(next).append("+");
            }
            // The list holds at least one value here, as addStatusParameter creates it and adds to
            // it in the same call.
            statusSb.deleteCharAt(statusSb.length() - 1);

            if (strUrl.contains("?"))
            {
                strUrl += "&";
            }
            else
            {
                strUrl += "?";
            }

            // Status values are joined with '+' and not encoded.
            strUrl += "status=" + statusSb.toString();
        }

        return strUrl;
    }

    public HashMap<String, String> getParamsAsMap()
    {
        // Each plain key maps to its decoded first value; raw parts such as categories and
        // fieldset are not included.
        HashMap<String, String> paramMap = new HashMap<>();
        Set<String> queryParams = mUriBuilder.build().getQueryParameterNames();
        for (String paramKey : queryParams)
        {
            paramMap.put(paramKey, mUriBuilder.build().getQueryParameter(paramKey));
        }
        
        if (mOrderParams != null)
        {
            Set<String> keys = mOrderParams.keySet();
            StringBuilder orderKeys = new StringBuilder();
            StringBuilder orderValue = new StringBuilder();

            for(String next : keys)
            {
                orderKeys.append(next).append("+");
                orderValue.append(mOrderParams.get(next)).append("+");
            }
            orderKeys.deleteCharAt(orderKeys.length() - 1);
            orderValue.deleteCharAt(orderValue.length() - 1);
            // order_by and order are joined exactly as in build, overwriting any plain parameters
            // of the same name.
            paramMap.put(KEY_ORDER_BY, orderKeys.toString());
            paramMap.put(KEY_ORDER, orderValue.toString());
        }

        if (mStatusParts != null)
        {
            StringBuilder statusSb = new StringBuilder();

            for(String next : mStatusParts)
            {
                statusSb.append(next).append("+");
            }
            statusSb.deleteCharAt(statusSb.length() - 1);
            // The map key is "status", matching the query parameter name.
            paramMap.put("status", statusSb.toString());
        }
        return paramMap;
    }
}
