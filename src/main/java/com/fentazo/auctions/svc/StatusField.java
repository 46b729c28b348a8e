package com.fentazo.auctions.svc;

/**
 * Lot statuses for the status query parameter.
 */
public enum StatusField
{
    ACTIVE("active"),
    SOLD("sold"),
    PASSED("passed");

    public final String queryValue;

    StatusField(String queryValue)
    {
        this.queryValue = queryValue;
    }
}
