/*
 * Single industry value, whose text form is the lowercase code winev2.
 */
package com.fentazo.auctions.automation;

public enum Industry {

    WINE_V2;

    @Override
    public final String toString() {
        return "winev2";
    }

}
