package pricing;

import com.fentazo.auctions.util.CurrencyUtils;

/** Shows the shop's prices in its currency. */
public final class PriceFormatter {

    public final String currency;

    public PriceFormatter(String currency) {
        this.currency = currency;
    }

    public String format(String amount) {
        return CurrencyUtils.formatPriceString(amount, currency);
    }
}
