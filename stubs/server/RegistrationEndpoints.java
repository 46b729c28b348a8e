package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;

/**
 * Stands in for the auctions server's registrations to bid: POST /v1/me/registrations/{auction_id}
 * registers the signed-in user for the auction (or updates the registration, e.g. its shipping
 * method); registrations are kept per user and auction, on the user's record as
 * "auction_registrations" (so /v1/me lists them), each with its own paddle number: pending until
 * reviewed, or approved at once for a user with "auto_approve_auction_registrations". GET of the
 * same path reads it.
 */
public final class RegistrationEndpoints {

    private static final String PREFIX = "/v1/me/registrations/";
    private final AccountEndpoints accounts;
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
        JsonObject entry = find(user, auctionId);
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
            entry.addProperty("created_at", Instant.now().toString());
            if (user.has("auto_approve_auction_registrations") && user.get("auto_approve_auction_registrations").getAsBoolean()) {
                entry.addProperty("reviewed_at", entry.get("created_at").getAsString());
                entry.addProperty("approved_at", entry.get("created_at").getAsString());
            }
            synchronized (this) {
                entry.addProperty("paddle", String.valueOf(nextPaddle++));
                if (!user.has("auction_registrations")) {
                    user.add("auction_registrations", new JsonArray());
                }
                user.getAsJsonArray("auction_registrations").add(entry);
            }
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
        return find(accounts.user(email), auctionId);
    }

    private synchronized JsonObject find(JsonObject user, String auctionId) {
        if (user.has("auction_registrations")) {
            for (JsonElement next : user.getAsJsonArray("auction_registrations")) {
                if (auctionId.equals(next.getAsJsonObject().get("auction_id").getAsString())) {
                    return next.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
