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
 * A bid may name an either-or group ("group_id"): the customer takes at most the group's quantity
 * of its lots, set with POST .../bids/either-or (take between 1 and the group's lot count). A bid
 * that would take the customer's exposure in the auction (their maximums, a group counting only
 * its highest quantity of them) over the registration's "max_spendable" is refused (MAX_SPENDABLE).
 * The auctions and lots lists ask hasBids/shows for My bids (has_bids, bid_status); close ends a lot.
 * A customer whose bid no longer holds a lot after another's bid hears it (outbid: PushEndpoints).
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
    private static final Pattern EITHER_OR = Pattern.compile("/v1/me/registrations/([^/]+)/bids/either-or");

    private final JsonObject data;
    private final AccountEndpoints accounts;
    /** Each lot's bids by customer email, in the order first placed. */
    private final Map<String, LinkedHashMap<String, JsonObject>> bids = new HashMap<>();
    private int nextBidId = 1;
    /** Hears each lot a bid was placed on (TimedEndpoints publishes it). */
    public java.util.function.Consumer<JsonObject> placed;
    /** Hears the customer (email) a bid took a lot from (PushEndpoints tells them). */
    public java.util.function.BiConsumer<String, JsonObject> outbid;
    /** Each customer's either-or group quantities by email and auction, then group name. */
    private final Map<String, Map<String, Integer>> quantities = new HashMap<>();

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
        Matcher eitherOr = EITHER_OR.matcher(path);
        if (eitherOr.matches() && "POST".equals(method)) {
            String email = signedIn(exchange);
            if (email == null) {
                AuctionsServer.sendError(exchange, 401, "ACCESS-TOKEN-REQUIRED", "Sign in to bid");
            } else {
                setQuantities(exchange, email, eitherOr.group(1), AuctionsServer.readBody(exchange));
            }
            return true;
        }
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
        String group = string(body, "group_id");
        BigDecimal limit = maxSpendable(email, lot.get("auction_id").getAsString());
        if (limit != null && exposure(email, lot, group, amount).compareTo(limit) > 0) {
            AuctionsServer.sendError(exchange, 400, "MAX_SPENDABLE", "Your bids would go over your spending limit of " + limit.toPlainString());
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
        own.addProperty("group_id", group);
        String holder = holder(lot, lotBids);
        JsonObject high = settle(lot);
        if (outbid != null && holder != null && !holder.equals(holder(lot, lotBids))) {
            outbid.accept(holder, lot);
        }
        if (placed != null) {
            placed.accept(lot);
        }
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

    /** The email of the customer whose bid holds the lot, or null. */
    private static String holder(JsonObject lot, Map<String, JsonObject> lotBids) {
        String high = string(lot, "winning_bid_id");
        for (Map.Entry<String, JsonObject> entry : lotBids.entrySet()) {
            if (entry.getValue().get("row_id").getAsString().equals(high)) {
                return entry.getKey();
            }
        }
        return null;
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

    boolean isRegistered(String email, String auctionId) {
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
            registration.add("either_or", eitherOr(email, auctionId));
            registration.addProperty("max_spendable", string(entry, "max_spendable"));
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
                    kept.add("either_or", eitherOr(email, auctionId));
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

    /** The customer's either-or groups in an auction: name, quantity taken and how many lots. */
    private JsonObject eitherOr(String email, String auctionId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement bid : ownBids(email, auctionId)) {
            String group = string(bid.getAsJsonObject(), "group_id");
            if (group != null) {
                counts.merge(group, 1, Integer::sum);
            }
        }
        Map<String, Integer> taken = quantities.getOrDefault(email + " " + auctionId, Map.of());
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("row_id", count.getKey());
            group.addProperty("name", count.getKey());
            group.addProperty("quantity", String.valueOf(Math.min(taken.getOrDefault(count.getKey(), 1), count.getValue())));
            group.addProperty("lot_count", count.getValue());
            groups.add(group);
        }
        JsonObject eitherOr = new JsonObject();
        eitherOr.add("groups", groups);
        return eitherOr;
    }

    /** Sets how many lots of each named group the customer takes: between 1 and its lot count. */
    private synchronized void setQuantities(HttpExchange exchange, String email, String auctionId, JsonObject body) throws IOException {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement bid : ownBids(email, auctionId)) {
            String group = string(bid.getAsJsonObject(), "group_id");
            if (group != null) {
                counts.merge(group, 1, Integer::sum);
            }
        }
        Map<String, Integer> taken = new HashMap<>();
        for (JsonElement next : body.has("groups") ? body.getAsJsonArray("groups") : new JsonArray()) {
            String name = string(next.getAsJsonObject(), "name");
            int lots = counts.getOrDefault(name, 0);
            int quantity;
            try {
                quantity = Integer.parseInt(string(next.getAsJsonObject(), "quantity"));
            } catch (RuntimeException e) {
                quantity = 0;
            }
            if (lots == 0) {
                AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "You have no bids in group " + name);
                return;
            }
            if (quantity < 1 || quantity > lots) {
                AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "Take between 1 and " + lots + " lots of group " + name);
                return;
            }
            taken.put(name, quantity);
        }
        quantities.computeIfAbsent(email + " " + auctionId, key -> new HashMap<>()).putAll(taken);
        showRegistrations(accounts.user(email));
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Quantity set");
        AuctionsServer.send(exchange, 200, answer);
    }

    /** The registration's spending limit in the auction, or null without one. */
    private BigDecimal maxSpendable(String email, String auctionId) {
        for (JsonElement next : bidplace().getAsJsonArray("registrations")) {
            JsonObject registration = next.getAsJsonObject();
            if (registration.get("login_email").getAsString().equalsIgnoreCase(email)
                    && registration.get("auction_id").getAsString().equals(auctionId)) {
                String limit = string(registration, "max_spendable");
                return limit == null ? null : new BigDecimal(limit);
            }
        }
        JsonObject user = accounts.user(email);
        if (user != null && user.has("auction_registrations")) {
            for (JsonElement next : user.getAsJsonArray("auction_registrations")) {
                JsonObject registration = next.getAsJsonObject();
                String limit = string(registration, "max_spendable");
                if (limit != null && auctionId.equals(registration.get("auction_id").getAsString())) {
                    return new BigDecimal(limit);
                }
            }
        }
        return null;
    }

    /** What the customer could spend in the lot's auction with this bid: a group counts its highest quantity of maximums. */
    private BigDecimal exposure(String email, JsonObject lot, String group, BigDecimal amount) {
        String auctionId = lot.get("auction_id").getAsString();
        Map<String, List<BigDecimal>> groups = new HashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement bid : ownBids(email, auctionId)) {
            if (!lot.get("row_id").getAsString().equals(bid.getAsJsonObject().get("lot_id").getAsString())) {
                own.add(bid.getAsJsonObject());
            }
        }
        JsonObject placed = new JsonObject();
        placed.addProperty("max_bid", amount.toPlainString());
        placed.addProperty("group_id", group);
        own.add(placed);
        for (JsonObject bid : own) {
            String name = string(bid, "group_id");
            if (name == null) {
                total = total.add(max(bid));
            } else {
                groups.computeIfAbsent(name, key -> new ArrayList<>()).add(max(bid));
            }
        }
        Map<String, Integer> taken = quantities.getOrDefault(email + " " + auctionId, Map.of());
        for (Map.Entry<String, List<BigDecimal>> entry : groups.entrySet()) {
            List<BigDecimal> maximums = entry.getValue();
            maximums.sort(java.util.Comparator.reverseOrder());
            int quantity = Math.min(taken.getOrDefault(entry.getKey(), 1), maximums.size());
            for (int i = 0; i < quantity; i++) {
                total = total.add(maximums.get(i));
            }
        }
        return total;
    }

    /** Whether the customer (signed in on the exchange) has a bid in the auction: My bids' auctions (has_bids). */
    public synchronized boolean hasBids(HttpExchange exchange, String auctionId) {
        String email = signedIn(exchange);
        return email != null && ownBids(email, auctionId).size() > 0;
    }

    /** Whether a lot passes the My bids filter of the query: bid_status all (a bid of the customer's), won_only or not_won (closed lots). */
    public synchronized boolean shows(HttpExchange exchange, JsonObject lot, Map<String, String> query) {
        String status = query.get("bid_status");
        if (status == null) {
            return true;
        }
        String email = signedIn(exchange);
        LinkedHashMap<String, JsonObject> lotBids = bids.get(lot.get("row_id").getAsString());
        JsonObject own = email == null || lotBids == null ? null : lotBids.get(email);
        if (own == null) {
            return false;
        }
        boolean closed = !"active".equals(string(lot, "status"));
        boolean holds = own.get("row_id").getAsString().equals(string(lot, "winning_bid_id"));
        if ("won_only".equals(status)) {
            return closed && holds;
        }
        if ("not_won".equals(status)) {
            return closed && !holds;
        }
        return true;
    }

    /** Ends the lot: sold at its high bid to whoever holds it, else passed. */
    public synchronized void close(String lotId) {
        JsonObject lot = lot(lotId);
        boolean sold = lot.has("winning_bid");
        lot.addProperty("status", sold ? "sold" : "passed");
        if (sold) {
            lot.addProperty("sold_price", lot.getAsJsonObject("winning_bid").get("amount").getAsString());
        }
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
