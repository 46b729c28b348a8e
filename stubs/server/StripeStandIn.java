/*
 * Stands in for Stripe's API service (https://api.stripe.com and its telemetry hosts), which the
 * real stripe-android library calls over HTTPS and which can't be had here. Installed at the
 * transport seam (a URL handler for https, so the library's own calls reach it unchanged); other
 * https hosts go to the JDK's own handler. It answers card tokens (POST /v1/tokens): the card's
 * number must pass the Luhn check and its expiry lie ahead, else Stripe's card_error; the card of
 * each token is kept, so the auctions server replacement can show its brand and last digits. Setup
 * intents (made for the auctions server) are read and confirmed with a card the same way
 * (/v1/setup_intents/{id}[/confirm]); the confirmed card's payment method id stands for it as a
 * token does. Payment intents (made by the auctions server to authorise a saved card for an amount)
 * are read and confirmed the same way (/v1/payment_intents/{id}[/confirm]): confirming one whose
 * payment method is a known card places the hold (requires_capture).
 * Telemetry calls get an empty answer.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.time.YearMonth;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

public final class StripeStandIn {

    private static final Map<String, JsonObject> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> SETUP_INTENTS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> PAYMENT_INTENTS = new ConcurrentHashMap<>();
    private static boolean installed;

    private StripeStandIn() {
    }

    /** Routes the https calls to Stripe's hosts here (once per JVM). */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        final URL jdkHttps;
        try {
            jdkHttps = new URL("https://localhost/");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (url.getHost().endsWith("stripe.com")) {
                    return new Connection(url);
                }
                // the JDK's handler, which the URL made before the factory keeps
                return new URL(jdkHttps, url.toString()).openConnection();
            }
        });
        installed = true;
    }

    /** The card a token stands for (brand, last4, exp_month, exp_year), or null. */
    public static JsonObject card(String token) {
        return TOKENS.get(token);
    }

    /** A new setup intent for saving a card (the auctions server asks for it); its client secret. */
    public static String createSetupIntent() {
        String id = "seti_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        JsonObject intent = new JsonObject();
        intent.addProperty("id", id);
        intent.addProperty("object", "setup_intent");
        intent.addProperty("client_secret", id + "_secret_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        intent.addProperty("created", System.currentTimeMillis() / 1000);
        intent.addProperty("livemode", false);
        JsonArray types = new JsonArray();
        types.add("card");
        intent.add("payment_method_types", types);
        intent.addProperty("status", "requires_payment_method");
        intent.addProperty("usage", "off_session");
        SETUP_INTENTS.put(id, intent);
        return intent.get("client_secret").getAsString();
    }

    /** Stripe's answer to one call: the status and its JSON body. */
    private static Object[] answer(String method, String path, Map<String, String> form) {
        if (path.startsWith("/v1/setup_intents/")) {
            return setupIntent(method, path, form);
        }
        if (path.startsWith("/v1/payment_intents/")) {
            return paymentIntent(method, path, form);
        }
        if (!"POST".equals(method) || !"/v1/tokens".equals(path)) {
            return new Object[] {200, new JsonObject()};
        }
        Object[] checked = card(form, "card");
        if ((Integer) checked[0] != 0) {
            return checked;
        }
        JsonObject card = (JsonObject) checked[1];
        JsonObject token = new JsonObject();
        token.addProperty("id", "tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        token.addProperty("object", "token");
        token.addProperty("type", "card");
        token.addProperty("created", System.currentTimeMillis() / 1000);
        token.addProperty("livemode", false);
        token.addProperty("used", false);
        token.add("card", card);
        TOKENS.put(token.get("id").getAsString(), card);
        return new Object[] {200, token};
    }

    /**
     * A new payment intent that authorises the card (a token or payment method id) for the amount
     * in the currency's smallest unit, to be confirmed by the customer; the intent.
     */
    public static JsonObject createPaymentIntent(long amount, String currency, String paymentMethod) {
        String id = "pi_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        JsonObject intent = new JsonObject();
        intent.addProperty("id", id);
        intent.addProperty("object", "payment_intent");
        intent.addProperty("amount", amount);
        intent.addProperty("currency", currency);
        intent.addProperty("capture_method", "manual");
        intent.addProperty("confirmation_method", "automatic");
        intent.addProperty("client_secret", id + "_secret_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        intent.addProperty("created", System.currentTimeMillis() / 1000);
        intent.addProperty("livemode", false);
        JsonArray types = new JsonArray();
        types.add("card");
        intent.add("payment_method_types", types);
        intent.addProperty("payment_method", paymentMethod);
        intent.addProperty("status", "requires_confirmation");
        PAYMENT_INTENTS.put(id, intent);
        return intent;
    }

    /** The payment intent by id (its status tells whether the hold is placed), or null. */
    public static JsonObject paymentIntent(String id) {
        return id == null ? null : PAYMENT_INTENTS.get(id);
    }

    /** Stripe's answer for an unknown (or wrongly secret) object of the kind given. */
    private static Object[] noSuch(String kind, String id) {
        JsonObject error = new JsonObject();
        error.addProperty("type", "invalid_request_error");
        error.addProperty("message", "No such " + kind + ": '" + id + "'");
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new Object[] {404, body};
    }

    /**
     * A payment intent, read (GET /v1/payment_intents/{id}) or confirmed (POST .../confirm, with
     * its own payment method or payment_method): the client secret must be the intent's; an unknown
     * card is declined; the answer carries the payment method with its card.
     */
    private static Object[] paymentIntent(String method, String path, Map<String, String> form) {
        String[] parts = path.substring("/v1/payment_intents/".length()).split("/");
        JsonObject intent = PAYMENT_INTENTS.get(parts[0]);
        if (intent == null || !intent.get("client_secret").getAsString().equals(form.get("client_secret"))) {
            return noSuch("payment_intent", parts[0]);
        }
        if ("POST".equals(method) && parts.length > 1 && parts[1].equals("confirm")) {
            if (form.containsKey("payment_method")) {
                intent.addProperty("payment_method", form.get("payment_method"));
            }
            if (TOKENS.get(intent.get("payment_method").getAsString()) == null) {
                return cardError("card_declined", "payment_method", "Your card was declined.");
            }
            intent.addProperty("status", "requires_capture");
        }
        JsonObject answer = intent.deepCopy();
        JsonObject paymentMethod = new JsonObject();
        paymentMethod.addProperty("id", intent.get("payment_method").getAsString());
        paymentMethod.addProperty("object", "payment_method");
        paymentMethod.addProperty("type", "card");
        paymentMethod.addProperty("created", intent.get("created").getAsLong());
        paymentMethod.addProperty("livemode", false);
        JsonObject card = TOKENS.get(intent.get("payment_method").getAsString());
        if (card != null) {
            paymentMethod.add("card", card);
        }
        answer.add("payment_method", paymentMethod);
        return new Object[] {200, answer};
    }

    /**
     * A setup intent, read (GET /v1/setup_intents/{id}) or confirmed with a new card
     * (POST /v1/setup_intents/{id}/confirm, payment_method_data[card]): the client secret must be
     * the intent's; the card is checked as a token's card, and becomes the intent's payment method.
     */
    private static Object[] setupIntent(String method, String path, Map<String, String> form) {
        String[] parts = path.substring("/v1/setup_intents/".length()).split("/");
        JsonObject intent = SETUP_INTENTS.get(parts[0]);
        if (intent == null || !intent.get("client_secret").getAsString().equals(form.get("client_secret"))) {
            return noSuch("setupintent", parts[0]);
        }
        if ("POST".equals(method) && parts.length > 1 && parts[1].equals("confirm")) {
            Object[] checked = card(form, "payment_method_data[card]");
            if ((Integer) checked[0] != 0) {
                return checked;
            }
            JsonObject card = (JsonObject) checked[1];
            String paymentMethod = "pm_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            TOKENS.put(paymentMethod, card);
            intent.addProperty("payment_method", paymentMethod);
            intent.addProperty("status", "succeeded");
        }
        return new Object[] {200, intent};
    }

    /**
     * The card of a call's form fields under prefix ([number], [exp_month], [exp_year], [name]):
     * {0, card} when its number passes the Luhn check and its expiry lies ahead, else Stripe's
     * card_error {402, body}.
     */
    private static Object[] card(Map<String, String> form, String prefix) {
        String number = form.getOrDefault(prefix + "[number]", "").replaceAll("[ -]", "");
        if (!number.matches("[0-9]{12,19}") || !luhn(number)) {
            return cardError("incorrect_number", "number", "Your card number is incorrect.");
        }
        int month;
        int year;
        try {
            month = Integer.parseInt(form.get(prefix + "[exp_month]"));
            year = Integer.parseInt(form.get(prefix + "[exp_year]"));
        } catch (NumberFormatException e) {
            return cardError("invalid_expiry_month", "exp_month", "Your card's expiration date is incomplete.");
        }
        if (month < 1 || month > 12) {
            return cardError("invalid_expiry_month", "exp_month", "Your card's expiration month is invalid.");
        }
        if (YearMonth.of(year < 100 ? 2000 + year : year, month).isBefore(YearMonth.now())) {
            return cardError("invalid_expiry_year", "exp_year", "Your card's expiration year is invalid.");
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", "card_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        card.addProperty("object", "card");
        card.addProperty("brand", brand(number));
        card.addProperty("last4", number.substring(number.length() - 4));
        card.addProperty("exp_month", month);
        card.addProperty("exp_year", year);
        card.addProperty("funding", "credit");
        if (form.containsKey(prefix + "[name]")) {
            card.addProperty("name", form.get(prefix + "[name]"));
        }
        return new Object[] {0, card};
    }

    private static Object[] cardError(String code, String param, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("type", "card_error");
        error.addProperty("code", code);
        error.addProperty("param", param);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new Object[] {402, body};
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    static String brand(String number) {
        if (number.startsWith("4")) {
            return "Visa";
        } else if (number.matches("5[1-5].*|2[2-7].*")) {
            return "MasterCard";
        } else if (number.matches("3[47].*")) {
            return "American Express";
        } else if (number.matches("6(011|5).*")) {
            return "Discover";
        }
        return "Unknown";
    }

    /** One call to Stripe, answered in memory when its response is read. */
    private static final class Connection extends HttpsURLConnection {

        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private Object[] answer;

        Connection(URL url) {
            super(url);
        }

        private Object[] answer() throws IOException {
            if (answer == null) {
                Map<String, String> form = new HashMap<>();
                String text = body.toString(StandardCharsets.UTF_8.name());
                if (url.getQuery() != null) {
                    text = url.getQuery() + "&" + text;
                }
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                answer = StripeStandIn.answer(getRequestMethod(), url.getPath(), form);
                responseCode = (Integer) answer[0];
            }
            return answer;
        }

        private InputStream stream() throws IOException {
            return new ByteArrayInputStream(new Gson().toJson(answer()[1]).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public int getResponseCode() throws IOException {
            answer();
            return responseCode;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            if (getResponseCode() >= 400) {
                throw new IOException("Server returned HTTP response code: " + responseCode + " for URL: " + url);
            }
            return stream();
        }

        @Override
        public InputStream getErrorStream() {
            try {
                return getResponseCode() >= 400 ? stream() : null;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public OutputStream getOutputStream() {
            return body;
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            Map<String, List<String>> headers = new HashMap<>();
            headers.put("Request-Id", Collections.singletonList("req_standin"));
            headers.put("Content-Type", Collections.singletonList("application/json"));
            return headers;
        }

        @Override
        public String getContentType() {
            return "application/json";
        }

        @Override
        public void connect() {
            connected = true;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public String getCipherSuite() {
            return "TLS_AES_128_GCM_SHA256";
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() {
            return new Certificate[0];
        }
    }
}
