package com.fentazo.auctions.util;

/**
 * Base of the helpers that fill a lot's status views (bid label, amount), in a list or on the
 * lot's details (isLotdetails).
 */
public abstract class LotStatusViewHelper {

    public final boolean isLotdetails;

    public LotStatusViewHelper(boolean isLotDetailsPage) {
        this.isLotdetails = isLotDetailsPage;
    }
}
