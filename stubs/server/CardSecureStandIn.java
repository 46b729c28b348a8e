/*
 * Stands in for CardConnect's CardSecure tokenizer service, which can't be had here: served by the
 * auctions server replacement under /cardsecure (the brand's CardSecure site is a setting, see
 * DefaultBuildRules.getCardSecureUrl). POST /cardsecure/api/v1/ccn/tokenize with the card's
 * "account" (and "expiry", MMYY) answers a token for it: 16 digits, starting with 9 and ending with
 * the card's last four; a number that fails the Luhn check or a past expiry gets a non-zero
 * "errorcode" and its message. The card of each token is kept for the auctions server.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.YearMonth;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CardSecureStandIn {

    private static final Map<String, JsonObject> TOKENS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The card a token stands for (brand, last4, exp_month, exp_year), or null. */
    public static JsonObject card(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if (!"POST".equals(method) || !"/cardsecure/api/v1/ccn/tokenize".equals(path)) {
            return false;
        }
        JsonObject request = AuctionsServer.readBody(exchange);
        String number = request.has("account") ? request.get("account").getAsString().replaceAll("[ -]", "") : "";
        String expiry = request.has("expiry") ? request.get("expiry").getAsString() : "";
        JsonObject answer = new JsonObject();
        if (!number.matches("[0-9]{12,19}") || !StripeStandIn.luhn(number)) {
            answer.addProperty("errorcode", 14);
            answer.addProperty("message", "Invalid card number.");
        } else if (!expiry.matches("(0[1-9]|1[0-2])[0-9]{2}")
                || YearMonth.of(2000 + Integer.parseInt(expiry.substring(2)), Integer.parseInt(expiry.substring(0, 2))).isBefore(YearMonth.now())) {
            answer.addProperty("errorcode", 16);
            answer.addProperty("message", "Invalid expiry date.");
        } else {
            StringBuilder token = new StringBuilder("9");
            while (token.length() < 12) {
                token.append(RANDOM.nextInt(10));
            }
            token.append(number.substring(number.length() - 4));
            JsonObject card = new JsonObject();
            card.addProperty("brand", StripeStandIn.brand(number));
            card.addProperty("last4", number.substring(number.length() - 4));
            card.addProperty("exp_month", Integer.parseInt(expiry.substring(0, 2)));
            card.addProperty("exp_year", 2000 + Integer.parseInt(expiry.substring(2)));
            TOKENS.put(token.toString(), card);
            answer.addProperty("errorcode", 0);
            answer.addProperty("message", "");
            answer.addProperty("token", token.toString());
        }
        AuctionsServer.send(exchange, 200, answer);
        return true;
    }
}
