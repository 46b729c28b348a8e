/*
 * Builds lot-list request URLs through AuctionsApiUrlParamBuilder. prepareUrlForSortingLots
 * applies a numeric sort choice and the search filters to a builder the caller supplies, then
 * builds it. prepareUrlForUpcomingLots creates a builder from the auction's lot URL, picks the
 * order from the auction type, and logs the result.
 */
package com.fentazo.auctions.util;

import app.log.AppLog;

import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

/**
 * Holds only static helpers.
 */
public abstract class LotUtil {

    public static String prepareUrlForSortingLots(AuctionsApiUrlParamBuilder urlParams, SearchFilterParameters searchParams) {
        urlParams.setCategories(searchParams.getCategories());

        // Codes 0–9 map to field and direction; note that 8 is current bid ascending and 9 is
        // current bid descending. Any other code adds no ordering.
        switch(searchParams.getSortBy()){
            case 0:
                urlParams.orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
                break;
            case 1:
                urlParams.orderBy(OrderByField.ARTIST_NAME, OrderValue.ASC_ASC);
                break;
            case 2:
                urlParams.orderBy(OrderByField.ESTIMATE_LOW, OrderValue.ASC);
                break;
            case 3:
                urlParams.orderBy(OrderByField.ESTIMATE_HIGH, OrderValue.DESC);
                break;
            case 4:
                urlParams.orderBy(OrderByField.TIME_LEFT_ACTIVE, OrderValue.ASC);
                break;
            case 5:
                urlParams.orderBy(OrderByField.VINTAGE, OrderValue.ASC);
                break;
            case 6:
                urlParams.orderBy(OrderByField.VINTAGE, OrderValue.DESC);
                break;
            case 7:
                urlParams.orderBy(OrderByField.CREATED, OrderValue.DESC);
                break;
            case 9:
                urlParams.orderBy(OrderByField.CURRENT_BID, OrderValue.DESC);
                break;
            case 8:
                urlParams.orderBy(OrderByField.CURRENT_BID, OrderValue.ASC);
                break;
        }

        // A null or empty bottle type adds no bottle-size parameter.
        if (searchParams.getBottleType() != null && !searchParams.getBottleType().isEmpty()) {
            urlParams.setBottleSize(searchParams.getBottleType());
        }
        // Each flag adds its parameter independently, and the minimum and maximum vintage bounds
        // can each be set alone.
        if (searchParams.isIncludeMixedLots())
            urlParams.setMixedLots();
        if (searchParams.isCardboardOnlyLots())
            urlParams.setPackageType();
        if (searchParams.getMaxVintageYear() != null)
            urlParams.setVintageRangeHigh(searchParams.getMaxVintageYear());
        if (searchParams.isSingleBottleLots())
            urlParams.setSingleBottleLots();
        if (searchParams.getMinVintageYear() != null)
            urlParams.setVintageRangeLow(searchParams.getMinVintageYear());

        // Request wines without a vintage year
        if (searchParams.isWinesWithNoVintage()) {
            // Both bounds get the literal text "null", sent in addition to any vintage range set
            // above.
            urlParams.setVintageYearHigh("null");
            urlParams.setVintageYearLow("null");
        }

        return urlParams.build();
    }

    public static String prepareUrlForUpcomingLots(AuctionSummaryEntry auctionEntry) {
        AuctionsApiUrlParamBuilder urlParams = new AuctionsApiUrlParamBuilder(auctionEntry.getLotUrl());
        // Closed timed auctions sort by time left, exhibition auctions by lot number descending,
        // and all others by lot number ascending.
        if (auctionEntry.isTimedAuction() && auctionEntry.isAuctionClosed())
            urlParams.orderBy(OrderByField.TIME_LEFT_ACTIVE, OrderValue.ASC);
        else if (auctionEntry.isExhibitionAuction())
            urlParams.orderBy(OrderByField.LOT_NUMBER, OrderValue.DESC);
        else
            urlParams.orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
        String url = urlParams.build();

        AppLog.logInfo("Url for lots: %s", url);

        return url;
    }

}
