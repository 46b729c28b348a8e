/*
 * Lists the sort options for lot and auction queries, each holding the text sent as the order_by
 * value. Several name more than one field joined by '+', such as TIME_LEFT_ACTIVE, which names
 * three.
 */
package com.fentazo.auctions.svc;

public enum OrderByField
{
    LOT_NUMBER("lot_number"),
    ARTIST_NAME("artist_name+lot_number"),
    ESTIMATE_LOW("estimate_low"),
    ESTIMATE_HIGH("estimate_high"),
    AUCTION_DATE("auction_date"),
    BID_GROUP("bid_group"),
    TIME_LEFT("extended_end_time+lot_number"),
    RELEVANCE("relevance"),
    VINTAGE("vintage"),
    CREATED("created"),
    CURRENT_BID("current_bid+lot_number"),
    CURRENT_PRICE("current_price+lot_number"),
    TIME_LEFT_ACTIVE("is_active+extended_end_time+lot_number"),
    PREFERRED_ORDER("preferred_order"),
    PREFERRED_ORDER_NUMISMATIC("preferred_order+lot_number"),
    NAME("name"),
    CUSTOM_ORDER("custom_order+lot_number");

    public final String queryValue;

    OrderByField(String queryValue)
    {
        this.queryValue = queryValue;
    }

    /**
     * Returning queryValue lets a constant be concatenated straight into a URL.
     */
    @Override
    public final String toString()
    {
        return queryValue;
    }
}
