package com.fentazo.auctions.svc;

/**
 * Values of the yes/no query parameters (is_watched_lot, is_watched_artist).
 */
public enum BooleanQueryValue
{
    TRUE("true"),
    FALSE("false");

    public final String queryValue;

    BooleanQueryValue(String queryValue)
    {
        this.queryValue = queryValue;
    }
}
