/*
 * Part of the auctions REST server replacement (AuctionsServer): the customer accounts. Users live
 * in memory, seeded from auctions-data.json's "users"; a sign-in (POST /login/, form fields
 * username and password) hands out a new access token, which later calls send as
 * "Authorization: Bearer <token>" to read their customer record (GET /v1/me), change their password
 * (POST /v1/logins/update-secret) or delete their account (DELETE /v1/customer/delete-account, which
 * ends its tokens too). A password reset (POST /v1/logins/reset) is noted on the user. A new
 * account (POST /v1/customer) is signed in at once: the answer carries its first token; its
 * shipping and billing addresses and its card (a Stripe token or confirmed setup intent's payment
 * method, StripeStandIn) are kept on it as the profile endpoints keep them. GET /v1/me/setup-intent
 * makes a Stripe setup intent for a new card and answers its client secret. The token
 * an unverified user's sign-in error carries asks for the verification email again
 * (POST /v1/customer/resend-email), counted on the user. An Azure AD access token (as the
 * Azure AD stand-in, com.microsoft.aad.adal.n_2, hands it out: "aad." + the account in URL-safe
 * Base64) stands for the user with that email: it reads the user's buyer number (paddle) at
 * POST /v1/services/azure/buyer-numbers and signs in with it at POST /v1/login/ (counted on the
 * user as azure_sign_ins); GET /v1/services/azure/logout (the sign-out page, counted) answers a page.
 * An Auth0 access token (as the Auth0 Lock stand-in, com.auth0.android.lock.Lock, hands it out:
 * "auth0." + the account in URL-safe Base64) signs that user in at POST /v1/login/ (counted on the
 * user as auth0_sign_ins); GET /v1/me-sync reads the customer record as GET /v1/me does.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountEndpoints {

    static final String TOKEN_LIFETIME = "2592000";

    /** Users by login email (lower case). */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Login email by access token. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** How often the Azure AD sign-out page was asked for. */
    private final java.util.concurrent.atomic.AtomicInteger azureSignOuts = new java.util.concurrent.atomic.AtomicInteger();

    AccountEndpoints(JsonObject data) {
        JsonArray seed = data.has("users") ? data.getAsJsonArray("users") : new JsonArray();
        for (JsonElement user : seed) {
            JsonObject copy = user.getAsJsonObject().deepCopy();
            users.put(copy.get("login_email").getAsString().toLowerCase(), copy);
        }
    }

    /** Answers the call if it is one of the account endpoints; false leaves it to the caller. */
    boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if ("POST".equals(method) && path.equals("/login/")) {
            login(exchange);
        } else if ("GET".equals(method) && (path.equals("/v1/me") || path.equals("/v1/me-sync"))) {
            JsonObject user = signedIn(exchange);
            if (user != null) {
                AuctionsServer.send(exchange, 200, wrap(customer(user)));
            }
        } else if ("POST".equals(method) && path.equals("/v1/logins/update-secret")) {
            changePassword(exchange);
        } else if ("POST".equals(method) && path.equals("/v1/logins/reset")) {
            JsonObject user = users.get(AuctionsServer.readBody(exchange).get("uid").getAsString().trim().toLowerCase());
            if (user == null) {
                AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "There is no account with this email address.");
            } else {
                user.addProperty("password_reset_requested", true);
                send(exchange, "We have sent you an email to reset your password.");
            }
        } else if ("POST".equals(method) && path.equals("/v1/customer/resend-email")) {
            JsonObject user = signedIn(exchange);
            if (user != null) {
                int sent = user.has("verification_emails_sent") ? user.get("verification_emails_sent").getAsInt() : 0;
                user.addProperty("verification_emails_sent", sent + 1);
                JsonObject body = new JsonObject();
                body.addProperty("response", "We have sent the verification email to " + user.get("login_email").getAsString() + ".");
                body.addProperty("response_code", 200);
                AuctionsServer.send(exchange, 200, body);
            }
        } else if ("POST".equals(method) && path.equals("/v1/customer")) {
            register(exchange);
        } else if ("GET".equals(method) && path.equals("/v1/me/setup-intent")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("client_secret", StripeStandIn.createSetupIntent());
            AuctionsServer.send(exchange, 200, wrap(entry));
        } else if ("DELETE".equals(method) && path.equals("/v1/customer/delete-account")) {
            deleteAccount(exchange);
        } else if ("POST".equals(method) && path.equals("/v1/services/azure/buyer-numbers")) {
            JsonObject user = azureUser(exchange);
            if (user != null) {
                JsonObject numbers = new JsonObject();
                numbers.add("buyer_number", user.get("paddle"));
                AuctionsServer.send(exchange, 200, wrap(numbers));
            }
        } else if ("POST".equals(method) && path.equals("/v1/login/") && bearer(exchange, "auth0.") != null) {
            auth0Login(exchange);
        } else if ("POST".equals(method) && path.equals("/v1/login/")) {
            azureLogin(exchange);
        } else if ("GET".equals(method) && path.equals("/v1/services/azure/logout")) {
            azureSignOuts.incrementAndGet();
            byte[] page = "<html><body>Signed out</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        } else {
            return false;
        }
        return true;
    }

    private void changePassword(HttpExchange exchange) throws IOException {
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return;
        }
        JsonObject request = AuctionsServer.readBody(exchange);
        if (!user.get("login_email").getAsString().equalsIgnoreCase(request.get("uid").getAsString())
                || !user.get("password").getAsString().equals(request.get("secret").getAsString())) {
            AuctionsServer.sendError(exchange, 400, "INVALID-CREDENTIALS", "The current password is incorrect.");
        } else if (request.get("new_secret").getAsString().length() < 6) {
            AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "The new password must have at least 6 characters.");
        } else {
            user.addProperty("password", request.get("new_secret").getAsString());
            send(exchange, "Your password has been changed.");
        }
    }

    private void register(HttpExchange exchange) throws IOException {
        JsonObject request = AuctionsServer.readBody(exchange);
        for (String field : new String[] {"given_name", "family_name", "email_address", "password"}) {
            if (!request.has(field) || request.get(field).getAsString().trim().isEmpty()) {
                AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "Please fill in " + field.replace('_', ' ') + ".");
                return;
            }
        }
        String email = request.get("email_address").getAsString().trim().toLowerCase();
        if (users.containsKey(email)) {
            AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "An account with this email address already exists.");
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("row_id", "c-" + (2001 + users.size()));
        user.addProperty("login_email", email);
        user.addProperty("password", request.get("password").getAsString());
        for (String field : new String[] {"title", "given_name", "family_name", "company_name", "phone_number"}) {
            if (request.has(field)) {
                user.add(field, request.get(field));
            }
        }
        // the sign-up's shipping and billing addresses (one when they are the same) and its card
        JsonArray addresses = new JsonArray();
        for (String type : new String[] {"shipping", "billing"}) {
            if (request.has(type + "_address") && request.get(type + "_address").isJsonObject()) {
                JsonObject address = request.getAsJsonObject(type + "_address").deepCopy();
                String error = ProfileEndpoints.check(address);
                if (error != null) {
                    AuctionsServer.sendError(exchange, 400, error.startsWith("Please") ? "INPUT-ERROR" : "POSTAL-CODE-ERROR", error);
                    return;
                }
                if (type.equals("billing") && addresses.size() == 1 && addresses.get(0).getAsJsonObject().get("street_address").equals(address.get("street_address"))
                        && addresses.get(0).getAsJsonObject().get("postal_code").equals(address.get("postal_code"))) {
                    user.add("billing_address_id", user.get("shipping_address_id"));
                    continue;
                }
                address.addProperty("row_id", "a-" + UUID.randomUUID().toString().substring(0, 8));
                address.addProperty("type", type);
                address.addProperty("active", true);
                addresses.add(address);
                user.add(type + "_address_id", address.get("row_id"));
            }
        }
        user.add("addresses", addresses);
        if (request.has("credit_card") && request.get("credit_card").isJsonObject()) {
            JsonObject given = request.getAsJsonObject("credit_card");
            JsonObject tokenCard = given.has("token") ? StripeStandIn.card(given.get("token").getAsString()) : null;
            if (tokenCard == null) {
                AuctionsServer.sendError(exchange, 400, "INPUT-ERROR", "The card could not be saved: it has no valid token.");
                return;
            }
            JsonObject card = new JsonObject();
            card.addProperty("row_id", "cc-" + UUID.randomUUID().toString().substring(0, 8));
            card.add("brand", tokenCard.get("brand"));
            card.add("last4", tokenCard.get("last4"));
            card.add("exp_month", tokenCard.get("exp_month"));
            card.add("exp_year", tokenCard.get("exp_year"));
            for (String field : new String[] {"name", "address_zip", "address_country", "payment_service"}) {
                if (given.has(field)) {
                    card.add(field, given.get(field));
                }
            }
            card.addProperty("is_preferred", true);
            JsonArray cards = new JsonArray();
            cards.add(card);
            user.add("credit_cards", cards);
        }
        user.addProperty("is_email_verified", true);
        users.put(email, user);
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("expires_in", TOKEN_LIFETIME);
        AuctionsServer.send(exchange, 200, body);
    }

    private void deleteAccount(HttpExchange exchange) throws IOException {
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return;
        }
        JsonObject request = AuctionsServer.readBody(exchange);
        if (!request.has("password") || !user.get("password").getAsString().equals(request.get("password").getAsString())) {
            AuctionsServer.sendError(exchange, 400, "INVALID-CREDENTIALS", "The password is incorrect.");
            return;
        }
        String email = user.get("login_email").getAsString().toLowerCase();
        users.remove(email);
        tokens.values().removeIf(email::equals);
        JsonObject body = new JsonObject();
        body.addProperty("response", "Your account has been deleted.");
        AuctionsServer.send(exchange, 200, body);
    }

    /** The user with a buyer number whose Azure AD token the call bears, or null after answering the error. */
    private JsonObject azureUser(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject user = null;
        if (header != null && header.startsWith("Bearer aad.")) {
            try {
                user = users.get(new String(Base64.getUrlDecoder().decode(header.substring(11)), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                user = null;
            }
        }
        if (user == null || !user.has("paddle")) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "This account has no buyer number.");
            return null;
        }
        return user;
    }

    private void azureLogin(HttpExchange exchange) throws IOException {
        JsonObject user = azureUser(exchange);
        if (user == null) {
            return;
        }
        JsonObject request = AuctionsServer.readBody(exchange);
        if (!request.has("buyer_number") || !user.get("paddle").getAsString().equals(request.get("buyer_number").getAsString())) {
            AuctionsServer.sendError(exchange, 400, "INVALID-CREDENTIALS", "This buyer number is not yours.");
            return;
        }
        String email = user.get("login_email").getAsString().toLowerCase();
        int signIns = user.has("azure_sign_ins") ? user.get("azure_sign_ins").getAsInt() : 0;
        user.addProperty("azure_sign_ins", signIns + 1);
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("expires_in", TOKEN_LIFETIME);
        AuctionsServer.send(exchange, 200, body);
    }

    /** The account an access token of this kind ("aad." or "auth0.") names, or null. */
    private static String bearer(HttpExchange exchange, String kind) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer " + kind)) {
            return null;
        }
        try {
            return new String(Base64.getUrlDecoder().decode(header.substring(7 + kind.length())), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void auth0Login(HttpExchange exchange) throws IOException {
        JsonObject user = users.get(bearer(exchange, "auth0.").toLowerCase());
        if (user == null) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "There is no account with this email address.");
            return;
        }
        String email = user.get("login_email").getAsString().toLowerCase();
        int signIns = user.has("auth0_sign_ins") ? user.get("auth0_sign_ins").getAsInt() : 0;
        user.addProperty("auth0_sign_ins", signIns + 1);
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("expires_in", TOKEN_LIFETIME);
        AuctionsServer.send(exchange, 200, body);
    }

    private static void send(HttpExchange exchange, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        AuctionsServer.send(exchange, 200, body);
    }

    /** The signed-in user of a call to another area's endpoint, or null after answering the error. */
    JsonObject user(HttpExchange exchange) throws IOException {
        return signedIn(exchange);
    }

    /** The user a call's bearer token stands for, or null after answering the error. */
    private JsonObject signedIn(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String email = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        JsonObject user = email == null ? null : users.get(email);
        if (user == null) {
            AuctionsServer.sendError(exchange, 401, header != null && header.startsWith("Bearer ")
                    ? "INVALID-ACCESS-TOKEN" : "ACCESS-TOKEN-REQUIRED", "Please sign in.");
        }
        return user;
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String username = form.getOrDefault("username", "").trim().toLowerCase();
        JsonObject user = users.get(username);
        if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
            AuctionsServer.sendError(exchange, 400, "PROTOCOL-ERROR", "Your email or password is incorrect.");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, username);
        if (!user.get("is_email_verified").getAsBoolean()) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Please verify your email address before you sign in.");
            error.addProperty("class", "UNVERIFIED-EMAIL-LOGIN-DISABLE-ERROR");
            error.addProperty("email_address", user.get("login_email").getAsString());
            error.addProperty("access_token", token);
            JsonObject body = new JsonObject();
            body.add("error", error);
            body.add("message", error.get("message"));
            AuctionsServer.send(exchange, 403, body);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("expires_in", TOKEN_LIFETIME);
        AuctionsServer.send(exchange, 200, body);
    }

    /** The customer record as the app reads it: the user without the password. */
    private static JsonObject customer(JsonObject user) {
        JsonObject customer = user.deepCopy();
        customer.remove("password");
        customer.addProperty("name", user.get("given_name").getAsString() + " " + user.get("family_name").getAsString());
        customer.addProperty("preferred_email", user.get("login_email").getAsString());
        // a customer registered for no auction has an empty list of registrations
        if (!customer.has("auction_registrations")) {
            customer.add("auction_registrations", new JsonArray());
        }
        return customer;
    }

    private static JsonObject wrap(JsonElement response) {
        JsonObject body = new JsonObject();
        body.add("response", response);
        return body;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    /** The signed-in users' emails by token, for tests and the start command to show state. */
    public Map<String, String> tokens() {
        return tokens;
    }

    /** How often the Azure AD sign-out page was asked for. */
    public int azureSignOuts() {
        return azureSignOuts.get();
    }

    /** The user with this login email, or null. */
    public JsonObject user(String email) {
        return users.get(email.toLowerCase());
    }
}
