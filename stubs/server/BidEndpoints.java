/*
 * Replacement of the auctions server's bid endpoints, applying an auction's bid rules in memory:
 * POST /v1/me/registrations/{auction_id}/bids/{lot_id} places the signed-in customer's bid
 * ("bid": that amount at once, as jump the bid does) or maximum bid ("max_bid", the proxy bid that
 * the server raises for them by the auction's increments up to that amount); DELETE on the same
 * path deletes their bid. A customer bids only in an auction they are registered for (the data
 * file's "bidplace.registrations", or one approved through RegistrationEndpoints); a bid below
 * the next increment over the current high
 * bid (or below the lot's starting price) is refused; the higher maximum holds the lot, at one
 * increment over the other maximum, and the earlier of two equal ones wins. The increments are the
 * auction's bid table ("bidplace.bid_tables", set on the auction records the app reads). The high
 * bid is the lot's winning_bid; each customer's registrations with their bids come with /v1/me.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BidEndpoints {

    private static final Pattern BID = Pattern.compile("/v1/me/registrations/([^/]+)/bids/([^/]+)");

    private final JsonObject data;
    private final AccountEndpoints accounts;
    /** Each lot's bids by customer email, in the order first placed. */
    private final Map<String, LinkedHashMap<String, JsonObject>> bids = new HashMap<>();
    private int nextBidId = 1;

    public BidEndpoints(JsonObject data, AccountEndpoints accounts) {
        this.data = data;
        this.accounts = accounts;
        JsonObject tables = bidplace().getAsJsonObject("bid_tables");
        for (JsonElement auction : data.getAsJsonObject("browse").getAsJsonArray("auctions")) {
            String id = auction.getAsJsonObject().get("row_id").getAsString();
            if (tables.has(id)) {
                auction.getAsJsonObject().add("bid_table", tables.get(id));
            }
        }
        for (JsonElement registration : bidplace().getAsJsonArray("registrations")) {
            JsonObject user = accounts.user(registration.getAsJsonObject().get("login_email").getAsString());
            if (user != null) {
                showRegistrations(user);
            }
        }
    }

    private JsonObject bidplace() {
        return data.getAsJsonObject("bidplace");
    }

    boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        Matcher matcher = BID.matcher(path);
        if (!matcher.matches() || !("POST".equals(method) || "DELETE".equals(method))) {
            return false;
        }
        String email = signedIn(exchange);
        if (email == null) {
            AuctionsServer.sendError(exchange, 401, "ACCESS-TOKEN-REQUIRED", "Sign in to bid");
            return true;
        }
        String auctionId = matcher.group(1);
        JsonObject lot = lot(matcher.group(2));
        if (lot == null || !auctionId.equals(lot.get("auction_id").getAsString())) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No such lot in this auction");
        } else if (!isRegistered(email, auctionId)) {
            AuctionsServer.sendError(exchange, 403, "AUCTION-REGISTRATION-APPROVAL-REQUIRED",
                    "You must be registered for this auction to bid");
        } else if ("DELETE".equals(method)) {
            delete(exchange, email, lot);
        } else {
            place(exchange, email, lot, AuctionsServer.readBody(exchange));
        }
        return true;
    }

    private synchronized void place(HttpExchange exchange, String email, JsonObject lot, JsonObject body) throws IOException {
        String text = string(body, "max_bid");
        if (text == null) {
            text = string(body, "bid");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(text);
        } catch (RuntimeException e) {
            AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "Enter the amount of your bid");
            return;
        }
        LinkedHashMap<String, JsonObject> lotBids = bids.computeIfAbsent(lot.get("row_id").getAsString(), id -> new LinkedHashMap<>());
        JsonObject own = lotBids.get(email);
        BigDecimal minimum = minimumBid(lot, email);
        if (amount.compareTo(minimum) < 0) {
            AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "Your bid must be at least " + minimum.toPlainString());
            return;
        }
        if (own == null) {
            own = new JsonObject();
            own.addProperty("row_id", "bid-" + nextBidId++);
            own.addProperty("auction_id", lot.get("auction_id").getAsString());
            own.addProperty("lot_id", lot.get("row_id").getAsString());
            own.addProperty("auction_lot_id", lot.get("row_id").getAsString());
            lotBids.put(email, own);
        }
        own.addProperty("max_bid", amount.toPlainString());
        // A bid (jump the bid) is placed as it is; a maximum bid only as far as it needs to go.
        own.addProperty("bid", body.has("max_bid") ? null : amount.toPlainString());
        own.addProperty("type", body.has("max_bid") ? "proxy" : "timed");
        JsonObject high = settle(lot);
        showRegistrations(accounts.user(email));
        JsonObject answer = new JsonObject();
        answer.add("response", high);
        AuctionsServer.send(exchange, 200, answer);
    }

    private synchronized void delete(HttpExchange exchange, String email, JsonObject lot) throws IOException {
        LinkedHashMap<String, JsonObject> lotBids = bids.get(lot.get("row_id").getAsString());
        if (lotBids == null || lotBids.remove(email) == null) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "You have no bid on this lot");
            return;
        }
        settle(lot);
        showRegistrations(accounts.user(email));
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Bid deleted");
        AuctionsServer.send(exchange, 200, answer);
    }

    /** The least a customer can bid now: over their own maximum when they hold the lot. */
    private BigDecimal minimumBid(JsonObject lot, String email) {
        JsonObject high = lot.has("winning_bid") && lot.get("winning_bid").isJsonObject() ? lot.getAsJsonObject("winning_bid") : null;
        if (high == null) {
            return new BigDecimal(lot.get("starting_price").getAsString());
        }
        JsonObject own = bids.get(lot.get("row_id").getAsString()).get(email);
        if (own != null && own.get("row_id").getAsString().equals(high.get("row_id").getAsString())) {
            BigDecimal max = new BigDecimal(own.get("max_bid").getAsString());
            return max.add(increment(lot, max));
        }
        BigDecimal current = new BigDecimal(high.get("amount").getAsString());
        return current.add(increment(lot, current));
    }

    /** The increment over an amount in the lot's auction's bid table (low <= amount < high). */
    BigDecimal increment(JsonObject lot, BigDecimal amount) {
        JsonArray table = bidplace().getAsJsonObject("bid_tables").getAsJsonArray(lot.get("auction_id").getAsString());
        BigDecimal increment = BigDecimal.ONE;
        for (JsonElement next : table) {
            JsonObject step = next.getAsJsonObject();
            String high = string(step, "high");
            if (amount.compareTo(new BigDecimal(step.get("low").getAsString())) >= 0
                    && (high == null || amount.compareTo(new BigDecimal(high)) < 0)) {
                increment = new BigDecimal(step.get("increment").getAsString());
            }
        }
        return increment;
    }

    /** Works out the lot's high bid from the maximums and sets it on the lot. */
    private JsonObject settle(JsonObject lot) {
        List<JsonObject> all = new ArrayList<>(bids.get(lot.get("row_id").getAsString()).values());
        if (all.isEmpty()) {
            lot.remove("winning_bid");
            lot.remove("winning_bid_id");
            lot.addProperty("bid_count", 0);
            return null;
        }
        JsonObject first = null;
        JsonObject second = null;
        for (JsonObject bid : all) {
            if (first == null || max(bid).compareTo(max(first)) > 0) {
                second = first;
                first = bid;
            } else if (second == null || max(bid).compareTo(max(second)) > 0) {
                second = bid;
            }
        }
        BigDecimal amount = new BigDecimal(lot.get("starting_price").getAsString());
        if (second != null) {
            BigDecimal over = max(second).add(increment(lot, max(second)));
            amount = over.min(max(first)).max(amount);
        }
        String placed = string(first, "bid");
        if (placed != null && new BigDecimal(placed).compareTo(amount) > 0) {
            amount = new BigDecimal(placed);
        }
        JsonObject high = new JsonObject();
        high.addProperty("row_id", first.get("row_id").getAsString());
        high.addProperty("auction_id", lot.get("auction_id").getAsString());
        high.addProperty("auction_lot_id", lot.get("row_id").getAsString());
        high.addProperty("amount", amount.toPlainString());
        high.addProperty("bid_count", all.size());
        lot.add("winning_bid", high);
        lot.addProperty("winning_bid_id", first.get("row_id").getAsString());
        lot.addProperty("bid_count", all.size());
        return high;
    }

    /** The lot's high bid, or null while it has none. */
    public synchronized String highBid(String lotId) {
        JsonObject lot = lot(lotId);
        return lot.has("winning_bid") ? lot.getAsJsonObject("winning_bid").get("amount").getAsString() : null;
    }

    private static BigDecimal max(JsonObject bid) {
        return new BigDecimal(bid.get("max_bid").getAsString());
    }

    private boolean isRegistered(String email, String auctionId) {
        for (JsonElement next : bidplace().getAsJsonArray("registrations")) {
            JsonObject registration = next.getAsJsonObject();
            if (registration.get("login_email").getAsString().equalsIgnoreCase(email)
                    && registration.get("auction_id").getAsString().equals(auctionId)) {
                return true;
            }
        }
        // or approved through the app's own registration (RegistrationEndpoints keeps it on the user)
        JsonObject user = accounts.user(email);
        if (user != null && user.has("auction_registrations")) {
            for (JsonElement next : user.getAsJsonArray("auction_registrations")) {
                JsonObject registration = next.getAsJsonObject();
                if (registration.has("approved_at") && auctionId.equals(registration.get("auction_id").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The customer's approved registrations with their bids, as /v1/me answers them. */
    private void showRegistrations(JsonObject user) {
        String email = user.get("login_email").getAsString();
        JsonArray registrations = new JsonArray();
        Set<String> listed = new HashSet<>();
        for (JsonElement next : bidplace().getAsJsonArray("registrations")) {
            JsonObject entry = next.getAsJsonObject();
            if (!entry.get("login_email").getAsString().equalsIgnoreCase(email)) {
                continue;
            }
            String auctionId = entry.get("auction_id").getAsString();
            JsonObject registration = new JsonObject();
            registration.addProperty("row_id", "reg-" + auctionId + "-" + user.get("row_id").getAsString());
            registration.addProperty("auction_id", auctionId);
            registration.addProperty("approved", true);
            registration.addProperty("approved_at", entry.get("approved_at").getAsString());
            registration.add("bids", ownBids(email, auctionId));
            registrations.add(registration);
            listed.add(auctionId);
        }
        // the registrations made in the app stay, with the customer's bids in their auction
        if (user.has("auction_registrations")) {
            for (JsonElement next : user.getAsJsonArray("auction_registrations")) {
                JsonObject kept = next.getAsJsonObject();
                String auctionId = kept.get("auction_id").getAsString();
                if (listed.add(auctionId)) {
                    kept.add("bids", ownBids(email, auctionId));
                    registrations.add(kept);
                }
            }
        }
        user.add("auction_registrations", registrations);
    }

    /** The customer's bids in an auction. */
    private JsonArray ownBids(String email, String auctionId) {
        JsonArray own = new JsonArray();
        for (LinkedHashMap<String, JsonObject> lotBids : bids.values()) {
            JsonObject bid = lotBids.get(email);
            if (bid != null && auctionId.equals(bid.get("auction_id").getAsString())) {
                own.add(bid);
            }
        }
        return own;
    }

    private JsonObject lot(String lotId) {
        for (JsonElement next : data.getAsJsonObject("browse").getAsJsonArray("lots")) {
            if (lotId.equals(next.getAsJsonObject().get("row_id").getAsString())) {
                return next.getAsJsonObject();
            }
        }
        return null;
    }

    private String signedIn(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? accounts.tokens().get(header.substring(7)) : null;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
