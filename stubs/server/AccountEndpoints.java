/*
 * Part of the auctions REST server replacement (AuctionsServer): the customer accounts. Users live
 * in memory, seeded from auctions-data.json's "users"; a sign-in (POST /login/, form fields
 * username and password) hands out a new access token, which later calls send as
 * "Authorization: Bearer <token>" to read their customer record (GET /v1/me).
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
        } else if ("GET".equals(method) && path.equals("/v1/me")) {
            JsonObject user = signedIn(exchange);
            if (user != null) {
                AuctionsServer.send(exchange, 200, wrap(customer(user)));
            }
        } else {
            return false;
        }
        return true;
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
}
