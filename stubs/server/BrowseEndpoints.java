/*
 * Part of the replacement of the auctions REST server (see AuctionsServer): the browse endpoints,
 * upcoming and past auctions and one auction's details. It filters, sorts and pages the auctions
 * of auctions-data.json's "browse" key by the query parameters the app sends
 * (AuctionsApiUrlParamBuilder): q, publication_status, order_by/order ('+'-joined lists),
 * o (offset) and n (page size).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BrowseEndpoints {

    static final int DEFAULT_PAGE_SIZE = 20;

    /** The app's sort keys that name another field of the records. */
    private static final Map<String, String> SORT_FIELDS = Map.of("auction_date", "time_start");

    private final JsonObject data;

    public BrowseEndpoints(JsonObject data) {
        this.data = data.getAsJsonObject("browse");
    }

    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if (!"GET".equals(method)) {
            return false;
        }
        URI uri = exchange.getRequestURI();
        if (path.equals("/v1/auction/upcoming") || path.equals("/v1/auction/past")) {
            boolean upcoming = path.endsWith("upcoming");
            Map<String, String> query = query(uri.getRawQuery());
            List<JsonObject> auctions = new ArrayList<>();
            OffsetDateTime now = OffsetDateTime.now();
            for (JsonElement next : data.getAsJsonArray("auctions")) {
                JsonObject auction = next.getAsJsonObject();
                boolean ended = OffsetDateTime.parse(auction.get("effective_end_time").getAsString()).isBefore(now);
                if (ended != upcoming && published(auction, query) && matches(auction, query.get("q"))) {
                    auctions.add(auction);
                }
            }
            sort(auctions, query, "auction_date", upcoming ? "asc" : "desc");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + uri.getRawPath();
            AuctionsServer.send(exchange, 200, page(auctions, query, base, uri.getRawQuery()));
            return true;
        }
        if (path.matches("/v1/auction/[^/]+/?")) {
            String id = path.split("/")[3];
            for (JsonElement next : data.getAsJsonArray("auctions")) {
                if (next.getAsJsonObject().get("row_id").getAsString().equals(id)) {
                    JsonObject body = new JsonObject();
                    body.add("response", next);
                    AuctionsServer.send(exchange, 200, body);
                    return true;
                }
            }
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No auction " + id);
            return true;
        }
        return false;
    }

    /** The query's parameters, decoded; a '+' of the app's lists stays a separator. */
    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String part : rawQuery.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    query.put(decode(part.substring(0, eq)), decode(part.substring(eq + 1)));
                }
            }
        }
        return query;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** A list parameter (order_by=a+b, sent as "a b" or "a+b"). */
    static List<String> list(String value) {
        return value == null || value.isBlank() ? List.of() : Arrays.asList(value.trim().split("[+ ]+"));
    }

    /** Without publication_status only fully published auctions are listed. */
    private static boolean published(JsonObject auction, Map<String, String> query) {
        List<String> statuses = query.containsKey("publication_status")
                ? list(query.get("publication_status")) : List.of("full");
        return statuses.contains(auction.get("publication_status").getAsString());
    }

    /** The search text in the title or the description, case-insensitive. */
    static boolean matches(JsonObject record, String q) {
        if (q == null || q.isBlank()) {
            return true;
        }
        String needle = q.trim().toLowerCase(Locale.ROOT);
        for (String field : new String[] {"title", "truncated_description", "description"}) {
            if (record.has(field) && record.get(field).getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    /** Sorts by order_by's fields, each in order's direction at the same place (the last one for the rest). */
    static void sort(List<JsonObject> records, Map<String, String> query, String defaultField, String defaultOrder) {
        List<String> fields = query.containsKey("order_by") ? list(query.get("order_by")) : List.of(defaultField);
        List<String> orders = query.containsKey("order") ? list(query.get("order")) : List.of(defaultOrder);
        Comparator<JsonObject> comparator = (a, b) -> 0;
        for (int i = 0; i < fields.size(); i++) {
            String field = SORT_FIELDS.getOrDefault(fields.get(i), fields.get(i));
            String order = orders.isEmpty() ? "asc" : orders.get(Math.min(i, orders.size() - 1));
            Comparator<JsonObject> byField = (a, b) -> compare(a.get(field), b.get(field));
            comparator = comparator.thenComparing("desc".equals(order) ? byField.reversed() : byField);
        }
        records.sort(comparator);
    }

    /** Numbers by value, other values as text; a missing value last. */
    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull() || b == null || b.isJsonNull()) {
            return (a == null || a.isJsonNull() ? 1 : 0) - (b == null || b.isJsonNull() ? 1 : 0);
        }
        try {
            return Double.compare(Double.parseDouble(a.getAsString()), Double.parseDouble(b.getAsString()));
        } catch (NumberFormatException e) {
            return a.getAsString().compareTo(b.getAsString());
        }
    }

    /** The page from offset o of n records, with the total and the next page's address (null on the last). */
    static JsonObject page(List<JsonObject> records, Map<String, String> query, String base, String rawQuery) {
        int offset = query.containsKey("o") ? Integer.parseInt(query.get("o")) : 0;
        int size = query.containsKey("n") ? Integer.parseInt(query.get("n")) : DEFAULT_PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(records.size(), offset + size); i++) {
            page.add(records.get(i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("total_result_count", records.size());
        if (offset + size < records.size()) {
            String rest = rawQuery == null ? "" : rawQuery.replaceAll("(^|&)o=[^&]*", "").replaceAll("^&", "");
            info.addProperty("next_page_url", base + "?"
                    + (rest.isEmpty() ? "" : rest + "&") + "o=" + (offset + size));
        }
        JsonObject body = new JsonObject();
        body.add("query_info", info);
        body.add("result_page", page);
        return body;
    }
}
