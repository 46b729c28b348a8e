package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the auctions server's registrations to bid: POST /v1/me/registrations/{auction_id}
 * registers the signed-in user for the auction (or updates the registration, e.g. its shipping
 * method); registrations are kept per user and auction, pending until reviewed, each with its own
 * paddle number. GET of the same path reads it.
 */
public final class RegistrationEndpoints {

    private static final String PREFIX = "/v1/me/registrations/";
    private final AccountEndpoints accounts;
    /** user email -> auction id -> registration. */
    private final Map<String, Map<String, JsonObject>> registrations = new ConcurrentHashMap<>();
    private int nextPaddle = 101;

    RegistrationEndpoints(AccountEndpoints accounts) {
        this.accounts = accounts;
    }

    boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if (!path.startsWith(PREFIX) || path.substring(PREFIX.length()).contains("/")) {
            return false;
        }
        String auctionId = path.substring(PREFIX.length());
        if (!"POST".equals(method) && !"GET".equals(method)) {
            return false;
        }
        JsonObject user = accounts.user(exchange);
        if (user == null) {
            return true;
        }
        Map<String, JsonObject> mine = registrations.computeIfAbsent(user.get("login_email").getAsString(), k -> new ConcurrentHashMap<>());
        JsonObject entry = mine.get(auctionId);
        if ("GET".equals(method)) {
            if (entry == null) {
                AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "You are not registered for this auction.");
            } else {
                AuctionsServer.send(exchange, 200, entry);
            }
            return true;
        }
        JsonObject body = AuctionsServer.readBody(exchange);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("auction_id", auctionId);
            synchronized (this) {
                entry.addProperty("paddle", String.valueOf(nextPaddle++));
            }
            entry.addProperty("created_at", Instant.now().toString());
            mine.put(auctionId, entry);
        }
        if (body.has("shipping_method") && !body.get("shipping_method").isJsonNull()) {
            entry.add("shipping_method", body.get("shipping_method"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "You are registered for this auction; the auction house reviews your registration.");
        AuctionsServer.send(exchange, 200, answer);
        return true;
    }

    /** The user's registration for the auction, or null. */
    public JsonObject registration(String email, String auctionId) {
        Map<String, JsonObject> mine = registrations.get(email);
        return mine == null ? null : mine.get(auctionId);
    }
}
