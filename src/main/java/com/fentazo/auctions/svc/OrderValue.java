package com.fentazo.auctions.svc;

/**
 * Sort directions for the order_by query parameter; ASC_ASC orders both parts of a joined field
 * (such as "artist_name+lot_number") ascending.
 */
public enum OrderValue
{
    ASC("asc"),
    DESC("desc"),
    ASC_ASC("asc+asc");

    public final String queryValue;

    OrderValue(String queryValue)
    {
        this.queryValue = queryValue;
    }

    @Override
    public final String toString()
    {
        return queryValue;
    }
}
