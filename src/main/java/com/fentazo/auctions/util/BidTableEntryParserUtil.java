package com.fentazo.auctions.util;

import android.text.TextUtils;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidTableEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The amounts a bid form offers, from a bid table: each step goes up by the increment of the
 * table's range it is in (low <= amount < high, high null: open-ended).
 */
public final class BidTableEntryParserUtil {

    /** How many amounts the list offers. */
    private static final int COUNT = 20;

    private BidTableEntryParserUtil() {
    }

    /**
     * The amounts from the first one the customer may bid: the starting price while the lot has
     * no bid (base empty), else one increment over the base; with proxy (lower) bids allowed the
     * base itself comes first; jumping the bid starts one increment further.
     */
    public static List<String> parseBidTableEntryArray(String base, String startingPrice, BidTableEntry[] table,
            boolean isProxyEnabled, boolean isLiveAuction, boolean isJumpTheBid, AuctionLotSummaryEntry lot) {
        List<String> amounts = new ArrayList<>();
        BigDecimal amount;
        if (TextUtils.isEmpty(base)) {
            if (TextUtils.isEmpty(startingPrice)) {
                return amounts;
            }
            amount = new BigDecimal(startingPrice);
        } else {
            amount = new BigDecimal(base);
            if (!isProxyEnabled) {
                amount = amount.add(increment(table, amount));
            }
        }
        if (isJumpTheBid) {
            amount = amount.add(increment(table, amount));
        }
        for (int i = 0; i < COUNT; i++) {
            amounts.add(amount.stripTrailingZeros().toPlainString());
            amount = amount.add(increment(table, amount));
        }
        return amounts;
    }

    /** The increment over the amount in the table; 1 where no range holds it. */
    public static BigDecimal increment(BidTableEntry[] table, BigDecimal amount) {
        for (BidTableEntry step : table) {
            if (amount.compareTo(new BigDecimal(step.getLow())) >= 0
                    && (TextUtils.isEmpty(step.getHigh()) || amount.compareTo(new BigDecimal(step.getHigh())) < 0)) {
                return new BigDecimal(step.getIncrement());
            }
        }
        return BigDecimal.ONE;
    }
}
