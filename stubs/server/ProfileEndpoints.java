/*
 * Part of the auctions REST server replacement (AuctionsServer): the signed-in customer's profile,
 * kept on the user's record in memory (AccountEndpoints), so GET /v1/me shows it: the customer's
 * details (POST /v1/me/customer), addresses (POST /v1/me/addresses, POST /v1/me/addresses/{id},
 * DELETE /v1/me/addresses/{id}, the shipping and billing choice POST
 * /v1/me/addresses/shipping-address|billing-address) and saved cards (POST /v1/me/credit-card, POST /v1/me/credit-card/{id},
 * POST /v1/me/credit-card/{id}/preferred, DELETE /v1/me/credit-card/{id}). A US postal code must
 * have five digits and a Canadian one the A1A 1A1 form (POSTAL-CODE-ERROR otherwise).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.UUID;

public final class ProfileEndpoints {

    private static final String CARD = "/v1/me/credit-card";
    private static final String ADDRESSES = "/v1/me/addresses";

    private final AccountEndpoints accounts;

    ProfileEndpoints(AccountEndpoints accounts) {
        this.accounts = accounts;
    }

    /** Answers the call if it is one of the profile endpoints; false leaves it to the caller. */
    boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        boolean post = "POST".equals(method);
        boolean delete = "DELETE".equals(method);
        if (!(post && (path.equals("/v1/me/customer")
                || path.startsWith(ADDRESSES) || path.startsWith(CARD)))
                && !(delete && (path.startsWith(ADDRESSES + "/") || path.startsWith(CARD + "/")))) {
            return false;
        }
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return true;
        }
        synchronized (user) {
            if (path.equals("/v1/me/customer")) {
                JsonObject request = AuctionsServer.readBody(exchange);
                for (String field : new String[] {"title", "given_name", "family_name", "company_name", "username_alias", "phone_number"}) {
                    if (request.has(field)) {
                        user.add(field, request.get(field));
                    }
                }
                message(exchange, "Your details have been saved.");
            } else if (path.startsWith(ADDRESSES)) {
                address(exchange, user, delete, path.substring(ADDRESSES.length()));
            } else {
                card(exchange, user, delete, path.substring(CARD.length()));
            }
        }
        return true;
    }

    private void address(HttpExchange exchange, JsonObject user, boolean delete, String rest) throws IOException {
        JsonArray addresses = array(user, "addresses");
        if (delete) {
            JsonObject address = find(addresses, rest.substring(1));
            if (address == null) {
                AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "There is no such address.");
            } else {
                addresses.remove(address);
                message(exchange, "The address has been deleted.");
            }
            return;
        }
        JsonObject request = AuctionsServer.readBody(exchange);
        String error = check(request);
        if (error != null) {
            AuctionsServer.sendError(exchange, 400, error.startsWith("Please") ? "INPUT-ERROR" : "POSTAL-CODE-ERROR", error);
            return;
        }
        if (rest.isEmpty()) {
            JsonObject address = request.deepCopy();
            address.addProperty("row_id", "a-" + UUID.randomUUID().toString().substring(0, 8));
            if (!address.has("type")) {
                address.addProperty("type", "home");
            }
            address.addProperty("active", true);
            addresses.add(address);
            JsonObject body = new JsonObject();
            body.add("response", address);
            AuctionsServer.send(exchange, 200, body);
        } else if (rest.equals("/shipping-address") || rest.equals("/billing-address")) {
            // the address given becomes the shipping (billing) one: the saved one with the same
            // street and postal code, or else a new one of that type
            String type = rest.equals("/shipping-address") ? "shipping" : "billing";
            JsonObject address = null;
            for (JsonElement each : addresses) {
                JsonObject saved = each.getAsJsonObject();
                if (same(saved, request, "street_address") && same(saved, request, "postal_code")) {
                    address = saved;
                }
            }
            if (address == null) {
                address = request.deepCopy();
                address.addProperty("row_id", "a-" + UUID.randomUUID().toString().substring(0, 8));
                address.addProperty("type", type);
                addresses.add(address);
            }
            user.addProperty(type + "_address_id", address.get("row_id").getAsString());
            AuctionsServer.send(exchange, 200, address);
        } else {
            JsonObject address = find(addresses, rest.substring(1));
            if (address == null) {
                AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "There is no such address.");
                return;
            }
            for (String key : request.keySet()) {
                if (!key.equals("row_id") && !key.equals("type")) {
                    address.add(key, request.get(key));
                }
            }
            AuctionsServer.send(exchange, 200, address);
        }
    }

    /** The first fault of an address: a missing field or a postal code its country doesn't use. */
    static String check(JsonObject address) {
        for (String field : new String[] {"street_address", "locality", "postal_code", "country_code"}) {
            if (!address.has(field) || address.get(field).isJsonNull() || address.get(field).getAsString().trim().isEmpty()) {
                return "Please fill in " + field.replace('_', ' ') + ".";
            }
        }
        String country = address.get("country_code").getAsString();
        String postalCode = address.get("postal_code").getAsString().trim();
        if ("US".equalsIgnoreCase(country) && !postalCode.matches("[0-9]{5}(-[0-9]{4})?")) {
            return "The ZIP code is not valid.";
        }
        if ("CA".equalsIgnoreCase(country) && !postalCode.toUpperCase().matches("[A-Z][0-9][A-Z] ?[0-9][A-Z][0-9]")) {
            return "The postal code is not valid.";
        }
        return null;
    }

    private void card(HttpExchange exchange, JsonObject user, boolean delete, String rest) throws IOException {
        JsonArray cards = array(user, "credit_cards");
        if (rest.isEmpty()) {
            JsonObject request = AuctionsServer.readBody(exchange);
            if (!request.has("token") || request.get("token").isJsonNull() || request.get("token").getAsString().isEmpty()) {
                AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "The card could not be saved: it has no token.");
                return;
            }
            JsonObject card = new JsonObject();
            card.addProperty("row_id", "cc-" + UUID.randomUUID().toString().substring(0, 8));
            String token = request.get("token").getAsString();
            String service = request.has("payment_service") && !request.get("payment_service").isJsonNull()
                    ? request.get("payment_service").getAsString() : "";
            // the processor's own gateway reads its token: NMI's is the card encrypted on the device
            JsonObject tokenCard = "nmi".equals(service) ? NmiStandIn.card(token)
                    : "cardconnect".equals(service) ? CardSecureStandIn.card(token) : StripeStandIn.card(token);
            if (tokenCard == null && ("nmi".equals(service) || "cardconnect".equals(service))) {
                AuctionsServer.sendError(exchange, 402, "INPUT-ERROR", "The card could not be saved: the payment processor refused it.");
                return;
            }
            card.addProperty("brand", tokenCard != null ? tokenCard.get("brand").getAsString() : "Card");
            card.addProperty("last4", tokenCard != null ? tokenCard.get("last4").getAsString() : token.substring(Math.max(0, token.length() - 4)));
            for (String field : new String[] {"name", "exp_month", "exp_year", "address_zip", "address_country"}) {
                if (request.has(field)) {
                    card.add(field, request.get(field));
                }
            }
            card.addProperty("payment_service", request.has("payment_service") ? request.get("payment_service").getAsString() : "");
            card.addProperty("processor_token", token);
            card.addProperty("is_preferred", cards.size() == 0);
            cards.add(card);
            JsonObject body = new JsonObject();
            body.add("response", card);
            AuctionsServer.send(exchange, 200, body);
            return;
        }
        String[] parts = rest.substring(1).split("/");
        JsonObject card = find(cards, parts[0]);
        if (card == null) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "There is no such card.");
        } else if (delete) {
            cards.remove(card);
            // another card becomes preferred when the preferred one goes
            if (card.get("is_preferred").getAsBoolean() && cards.size() > 0) {
                cards.get(0).getAsJsonObject().addProperty("is_preferred", true);
            }
            message(exchange, "The card has been deleted.");
        } else if (parts.length > 1 && parts[1].equals("preferred")) {
            AuctionsServer.readBody(exchange);
            for (JsonElement each : cards) {
                each.getAsJsonObject().addProperty("is_preferred", each == card);
            }
            JsonObject body = new JsonObject();
            body.add("response", card);
            AuctionsServer.send(exchange, 200, body);
        } else {
            JsonObject request = AuctionsServer.readBody(exchange);
            if (request.has("exp_month") && request.has("exp_year")) {
                int month = request.get("exp_month").getAsInt();
                int year = request.get("exp_year").getAsInt();
                java.time.YearMonth now = java.time.YearMonth.now();
                if (month < 1 || month > 12 || java.time.YearMonth.of(year < 100 ? 2000 + year : year, Math.max(1, Math.min(12, month))).isBefore(now)) {
                    AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "The card's expiry date is not valid.");
                    return;
                }
            }
            if (request.has("address_zip") && request.has("address_country")) {
                JsonObject address = new JsonObject();
                address.add("postal_code", request.get("address_zip"));
                address.add("country_code", request.get("address_country"));
                address.addProperty("street_address", "-");
                address.addProperty("locality", "-");
                String error = check(address);
                if (error != null) {
                    AuctionsServer.sendError(exchange, 400, "POSTAL-CODE-ERROR", error);
                    return;
                }
            }
            for (String key : request.keySet()) {
                card.add(key, request.get(key));
            }
            JsonObject body = new JsonObject();
            body.add("response", card);
            AuctionsServer.send(exchange, 200, body);
        }
    }

    private JsonObject signedIn(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String email = header != null && header.startsWith("Bearer ") ? accounts.tokens().get(header.substring(7)) : null;
        JsonObject user = email == null ? null : accounts.user(email);
        if (user == null) {
            AuctionsServer.sendError(exchange, 401, "INVALID-ACCESS-TOKEN", "Please sign in.");
        }
        return user;
    }

    private static JsonArray array(JsonObject user, String key) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("row_id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        return a.has(key) && b.has(key) && a.get(key).getAsString().trim().equalsIgnoreCase(b.get(key).getAsString().trim());
    }

    private static void message(HttpExchange exchange, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        AuctionsServer.send(exchange, 200, body);
    }
}
