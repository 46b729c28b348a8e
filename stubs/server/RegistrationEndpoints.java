package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the auctions server's registrations to bid: POST /v1/me/registrations/{auction_id}
 * registers the signed-in user for the auction (or updates the registration, e.g. its shipping
 * method); registrations are kept per user and auction, on the user's record as
 * "auction_registrations" (so /v1/me lists them), each with its own paddle number: pending until
 * reviewed (review: the auction house approves or declines it), or approved at once for a user
 * with "auto_approve_auction_registrations"; a new one has no bids or either-or groups yet. GET of the
 * same path reads it. A registration may name one of the user's saved cards ("credit_card_id") and
 * one of the tenant's spending limit ranges ("spending_limit", its code; the range's max becomes the
 * registration's "max_spendable"): unless the range skips authorisation, the card is authorised for
 * that amount through a Stripe payment intent, which the customer confirms on the device (the
 * first answer is the STRIPE-EXTRA-AUTHORIZATION-ERROR carrying its client secret; the registration
 * sent again with "payment_intent_id" goes through once the hold is placed). A user whose record has
 * "requires_auction_registration_document" registers only after uploading an identity document
 * (multipart POST /v1/customer/upload-document, "type" kyc and a JPEG or PNG "documents" file), which
 * sets the record's "is_kyc_uploaded".
 */
public final class RegistrationEndpoints {

    private static final String PREFIX = "/v1/me/registrations/";
    private final AccountEndpoints accounts;
    private int nextPaddle = 101;
    /** The tenant record, with its "spending_limit_ranges". */
    JsonObject tenant;

    RegistrationEndpoints(AccountEndpoints accounts) {
        this.accounts = accounts;
    }

    boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if ("POST".equals(method) && "/v1/customer/upload-document".equals(path)) {
            JsonObject user = accounts.user(exchange);
            if (user != null) {
                uploadDocument(exchange, user);
            }
            return true;
        }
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
        JsonObject card = find(user, "credit_cards", "row_id", text(body, "credit_card_id"));
        JsonObject range = find(tenant, "spending_limit_ranges", "code", text(body, "spending_limit"));
        if (text(body, "credit_card_id") != null && card == null) {
            AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "There is no such card.");
            return true;
        }
        if (text(body, "spending_limit") != null && range == null) {
            AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "There is no such spending limit.");
            return true;
        }
        JsonObject intent = StripeStandIn.paymentIntent(text(body, "payment_intent_id"));
        if (range != null && !range.get("skip_authorization").getAsBoolean()) {
            if (card == null) {
                AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "Choose a card to authorise for the spending limit.");
                return true;
            }
            String paymentMethod = card.has("processor_token") ? card.get("processor_token").getAsString() : card.get("row_id").getAsString();
            long amount = Math.round(Double.parseDouble(range.get("max").getAsString()) * 100);
            if (intent == null || !paymentMethod.equals(intent.get("payment_method").getAsString())
                    || intent.get("amount").getAsLong() != amount) {
                intent = StripeStandIn.createPaymentIntent(amount, "usd", paymentMethod);
            }
            if (!"requires_capture".equals(intent.get("status").getAsString())) {
                JsonObject error = new JsonObject();
                error.addProperty("message", "Please authorise your card for the spending limit.");
                error.addProperty("class", "STRIPE-EXTRA-AUTHORIZATION-ERROR");
                error.addProperty("payment_intent_client_secret", intent.get("client_secret").getAsString());
                JsonObject answer = new JsonObject();
                answer.add("error", error);
                AuctionsServer.send(exchange, 402, answer);
                return true;
            }
        }
        if (entry == null && text(user, "requires_auction_registration_document") != null
                && user.get("requires_auction_registration_document").getAsBoolean()
                && (text(user, "is_kyc_uploaded") == null || !user.get("is_kyc_uploaded").getAsBoolean())) {
            AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "Please upload an identity document first.");
            return true;
        }
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("auction_id", auctionId);
            entry.addProperty("created_at", Instant.now().toString());
            // no bids or either-or groups yet, as a registration the data file holds has them
            entry.add("bids", new JsonArray());
            JsonObject eitherOr = new JsonObject();
            eitherOr.add("groups", new JsonArray());
            entry.add("either_or", eitherOr);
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
        if (card != null) {
            entry.add("credit_card_id", card.get("row_id"));
        }
        if (range != null) {
            entry.add("spending_limit", range.get("code"));
            entry.add("max_spendable", range.get("max"));
            if (intent != null && "requires_capture".equals(intent.get("status").getAsString())) {
                entry.add("payment_intent_id", intent.get("id"));
            }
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

    /**
     * The auction house's review of the user's registration: approved, or declined (reviewed and
     * not approved). The app reads the state from the registration's reviewed_at and approved_at.
     */
    public synchronized void review(String email, String auctionId, boolean approved) {
        JsonObject entry = find(accounts.user(email), auctionId);
        entry.addProperty("reviewed_at", Instant.now().toString());
        if (approved) {
            entry.add("approved_at", entry.get("reviewed_at"));
        } else {
            entry.remove("approved_at");
        }
    }

    /** The identity document: a "kyc" part and its JPEG or PNG file; the user's record then has it. */
    private void uploadDocument(HttpExchange exchange, JsonObject user) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        int b = contentType.indexOf("boundary=");
        String type = null;
        String file = null;
        String content = "";
        for (String part : b < 0 ? new String[0] : body.split(Pattern.quote("--" + contentType.substring(b + 9).replace("\"", "").trim()))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (filename.find()) {
                file = filename.group(1);
                content = value;
            } else if (headers.contains("name=\"type\"")) {
                type = value.trim();
            }
        }
        if (!"kyc".equals(type) || file == null || !(content.startsWith("\u0089PNG") || content.startsWith("\u00ff\u00d8\u00ff"))) {
            AuctionsServer.sendError(exchange, 400, "VALIDATION-ERROR", "The identity document must be a JPEG or PNG image.");
            return;
        }
        user.addProperty("is_kyc_uploaded", true);
        user.addProperty("kyc_document", file);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Your identity document was uploaded.");
        AuctionsServer.send(exchange, 200, answer);
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    /** The element of record's array whose key is value, or null. */
    private static JsonObject find(JsonObject record, String array, String key, String value) {
        if (value != null && record != null && record.has(array)) {
            for (JsonElement next : record.getAsJsonArray(array)) {
                if (value.equals(text(next.getAsJsonObject(), key))) {
                    return next.getAsJsonObject();
                }
            }
        }
        return null;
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
