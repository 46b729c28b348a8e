/*
 * Converts between vintage filter values and slider positions 0 to 5, and maps positions to string
 * resources for the search filters. getVintageProgress turns a stored vintage label into a
 * position, and the title methods turn a position back into a resource id, so vintage positions
 * mean the same thing in both directions.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import com.fentazo.auctions.brentwoodwine.R;

public class SearchFiltersHelper {

    public static int getVintageProgress(final Context context, boolean isFilterRangeSet,
            String connectionVintageValue) {
        // With no stored value, a set range puts the slider at the last position, 5, and an unset
        // one at 0; for example, isFilterRangeSet true with a null value gives 5.
        if (isFilterRangeSet && connectionVintageValue == null) {
            return 5;
        } else if (!isFilterRangeSet && connectionVintageValue == null) {
            return 0;
        } else {
            // Each label is compared with the localized resource text, so the stored value must
            // match the current locale. A non-null value that matches none of the six labels falls
            // back to 0, the same result as pre-1970.
            if (context.getString(R.string.vintage_pre1970).equals(connectionVintageValue)) {
                return 0;
            }
            if (context.getString(R.string.vintage_1970).equals(connectionVintageValue)) {
                return 1;
            }
            if (context.getString(R.string.vintage_1980).equals(connectionVintageValue)) {
                return 2;
            }
            if (context.getString(R.string.vitage_1990).equals(connectionVintageValue)) {
                return 3;
            }
            if (context.getString(R.string.vintage_2000).equals(connectionVintageValue)) {
                return 4;
            }
            if (context.getString(R.string.vintage_present).equals(connectionVintageValue)) {
                return 5;
            }

            return 0;
        }
    }

    /**
     * Returns the string resource id for price positions 0 to 5. Any other position yields 0,
     * which is not a usable resource id, so callers must stay in range.
     */
    public static int getPriceRangeTitleText(final int id) {
        switch (id) {
            case 0:
                return R.string.pricerange_0;
            case 1:
                return R.string.pricerange_100;
            case 2:
                return R.string.pricerange_500;
            case 3:
                return R.string.pricerange_1000;
            case 4:
                return R.string.pricerange_5000;
            case 5:
                return R.string.pricerange_9999;
            default:
                return 0;
        }
    }

    /**
     * Reverses getVintageProgress: position 3 gives the 1990 label, which getVintageProgress maps
     * back to 3. Out-of-range positions yield 0.
     */
    public static int getVintageTitleText(final int id) {
        switch (id) {
            case 0:
                return R.string.vintage_pre1970;
            case 1:
                return R.string.vintage_1970;
            case 2:
                return R.string.vintage_1980;
            case 3:
                return R.string.vitage_1990;
            case 4:
                return R.string.vintage_2000;
            case 5:
                return R.string.vintage_present;
            default:
                return 0;
        }
    }
}
