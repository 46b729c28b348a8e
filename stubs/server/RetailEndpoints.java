/*
 * Replacement of the retail shop's storefront service (the tenant's shop domain, which the app's Shop
 * calls): products with search and a product type filter, product details, and checkouts whose web
 * page ends in a thank-you page. Products come from retail-data.json beside this file
 * ("retail.server.data" to use another); checkouts are kept in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RetailEndpoints {

    public static final String PREFIX = "/storefront";
    private final JsonObject data;
    private final Map<String, JsonObject> checkouts = new HashMap<>();

    public RetailEndpoints() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("retail.server.data",
                "stubs/server/retail-data.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The tenant's shop settings: the storefront is this server. */
    public static void addShop(JsonObject tenant, String baseUrl) {
        JsonObject shopify = new JsonObject();
        shopify.addProperty("shop_domain", baseUrl + PREFIX);
        shopify.addProperty("storefront_api_key", "local");
        shopify.addProperty("merchant_id", "local");
        tenant.add("shopify", shopify);
    }

    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if (!path.startsWith(PREFIX + "/")) {
            return false;
        }
        String rest = path.substring(PREFIX.length());
        if ("GET".equals(method) && rest.equals("/shop")) {
            JsonObject shop = new JsonObject();
            shop.addProperty("currency", data.get("currency").getAsString());
            AuctionsServer.send(exchange, 200, shop);
        } else if ("GET".equals(method) && rest.equals("/products")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String term = query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
            String type = query.getOrDefault("product_type", "");
            JsonArray found = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject();
                if (product.get("title").getAsString().toLowerCase(Locale.ROOT).contains(term)
                        && (type.isEmpty() || type.equals(product.get("product_type").getAsString()))) {
                    found.add(product);
                }
            }
            JsonObject body = new JsonObject();
            body.add("products", found);
            AuctionsServer.send(exchange, 200, body);
        } else if ("GET".equals(method) && rest.startsWith("/products/")) {
            JsonObject product = product(rest.substring("/products/".length()));
            if (product == null) {
                AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No product " + rest);
            } else {
                AuctionsServer.send(exchange, 200, product);
            }
        } else if ("POST".equals(method) && rest.equals("/checkouts")) {
            JsonObject request = AuctionsServer.readBody(exchange);
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement element : request.getAsJsonArray("lines")) {
                JsonObject line = element.getAsJsonObject();
                JsonObject product = product(line.get("id").getAsString());
                if (product == null) {
                    AuctionsServer.sendError(exchange, 422, "INVALID", "No product " + line.get("id").getAsString());
                    return true;
                }
                total = total.add(new BigDecimal(product.get("price").getAsString())
                        .multiply(BigDecimal.valueOf(line.get("quantity").getAsInt())));
            }
            String id = "c" + (checkouts.size() + 1);
            JsonObject checkout = new JsonObject();
            checkout.addProperty("id", id);
            checkout.addProperty("total", total.toPlainString());
            checkout.addProperty("web_url", exchange.getRequestHeaders().getFirst("Host") == null ? ""
                    : "http://" + exchange.getRequestHeaders().getFirst("Host") + PREFIX + "/checkouts/" + id);
            checkouts.put(id, checkout);
            AuctionsServer.send(exchange, 200, checkout);
        } else if ("GET".equals(method) && rest.startsWith("/checkouts/")) {
            String[] parts = rest.substring("/checkouts/".length()).split("/");
            JsonObject checkout = checkouts.get(parts[0]);
            if (checkout == null) {
                AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No checkout " + parts[0]);
            } else if (parts.length > 1 && parts[1].equals("thank_you")) {
                page(exchange, "<h1>Thank you</h1><p>Order " + parts[0] + " placed.</p>");
            } else {
                page(exchange, "<h1>Checkout</h1><p>Total " + data.get("currency").getAsString() + " "
                        + checkout.get("total").getAsString() + "</p><a href=\"" + parts[0]
                        + "/thank_you\">Pay</a>");
            }
        } else {
            return false;
        }
        return true;
    }

    private JsonObject product(String id) {
        for (JsonElement element : data.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void page(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
