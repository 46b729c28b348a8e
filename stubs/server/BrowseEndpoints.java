/*
 * Part of the replacement of the auctions REST server (see AuctionsServer): the browse endpoints,
 * upcoming and past auctions and one auction's details. It filters, sorts and pages the auctions
 * of auctions-data.json's "browse" key by the query parameters the app sends
 * (AuctionsApiUrlParamBuilder): q, publication_status, order_by/order ('+'-joined lists),
 * o (offset) and n (page size). An auction's lots (/v1/auction/{id}/lots, the records of "lots" with
 * their auction) are searched (q), filtered (categories, status, vintage_range_low/high,
 * vintage_year_low/high, quantity, is_mixed_lot, bottle_size), sorted (lot_number by default) and
 * paged the same way; its categories (/v1/auction/{id}/categories) are those its lots name.
 * A lot's "images" (names) become its image records and thumbnail, pictures drawn here
 * (/v1/lot-images/{name}.png, a thumbnail with ?size=thumb). /v1/currency lists the currencies
 * of "currencies". /v1/auction-lot/upcoming and /past search all the upcoming or past auctions'
 * lots as an auction's lots are searched.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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

import javax.imageio.ImageIO;

public class BrowseEndpoints {

    static final int DEFAULT_PAGE_SIZE = 20;

    /** The app's sort keys that name another field of the records. */
    private static final Map<String, String> SORT_FIELDS = Map.of("auction_date", "time_start");

    private final JsonObject data;
    /** The bids, for My bids' filters (has_bids on auctions, bid_status on an auction's lots). */
    BidEndpoints bids;
    /** Adds the user's watch state and the lot's artist to the lots served (when set). */
    FollowEndpoints follow;

    public BrowseEndpoints(JsonObject data) {
        this.data = data.getAsJsonObject("browse");
    }

    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if (!"GET".equals(method)) {
            return false;
        }
        URI uri = exchange.getRequestURI();
        if (path.matches("/v1/lot-images/[^/]+\\.png")) {
            sendImage(exchange, path.substring("/v1/lot-images/".length(), path.length() - 4),
                    "size=thumb".equals(uri.getRawQuery()));
            return true;
        }
        if (path.equals("/v1/currency")) {
            JsonObject body = new JsonObject();
            body.add("response", data.get("currencies"));
            AuctionsServer.send(exchange, 200, body);
            return true;
        }
        if (path.equals("/v1/tenant")) {
            // The notification banner the home screen shows (AuctionsApiURLs.getNotificationBannerUrl()).
            JsonObject body = new JsonObject();
            body.add("response", data.get("banner"));
            AuctionsServer.send(exchange, 200, body);
            return true;
        }
        if (path.equals("/v1/auction/upcoming") || path.equals("/v1/auction/past")) {
            boolean upcoming = path.endsWith("upcoming");
            Map<String, String> query = query(uri.getRawQuery());
            List<JsonObject> auctions = new ArrayList<>();
            OffsetDateTime now = OffsetDateTime.now();
            for (JsonElement next : data.getAsJsonArray("auctions")) {
                JsonObject auction = next.getAsJsonObject();
                boolean ended = OffsetDateTime.parse(auction.get("effective_end_time").getAsString()).isBefore(now);
                if (ended != upcoming && published(auction, query) && matches(auction, query.get("q"))
                        && (!query.containsKey("has_bids") || bids.hasBids(exchange, auction.get("row_id").getAsString()))) {
                    auctions.add(withLotUrl(auction, exchange));
                }
            }
            sort(auctions, query, "auction_date", upcoming ? "asc" : "desc");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + uri.getRawPath();
            AuctionsServer.send(exchange, 200, page(auctions, query, base, uri.getRawQuery()));
            return true;
        }
        if (path.matches("/v1/auction/[^/]+/lots/?")) {
            String id = path.split("/")[3];
            Map<String, String> query = query(uri.getRawQuery());
            JsonObject auction = auction(id);
            if (auction != null) {
                auction = withLotUrl(auction, exchange);
            }
            if (auction == null) {
                AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No auction " + id);
                return true;
            }
            List<JsonObject> lots = new ArrayList<>();
            for (JsonElement next : data.getAsJsonArray("lots")) {
                JsonObject lot = next.getAsJsonObject();
                if (lot.get("auction_id").getAsString().equals(id) && matches(lot, query.get("q")) && filtered(lot, query)
                        && bids.shows(exchange, lot, query)) {
                    JsonObject record = withImages(lot, exchange);
                    record.add("auction", auction);
                    if (follow != null) follow.addFollowFields(record, exchange);
                    lots.add(record);
                }
            }
            sort(lots, query, "lot_number", "asc");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + uri.getRawPath();
            AuctionsServer.send(exchange, 200, page(lots, query, base, uri.getRawQuery()));
            return true;
        }
        if (path.matches("/v1/auction-lot/(upcoming|past)/?")) {
            boolean upcoming = path.contains("upcoming");
            Map<String, String> query = query(uri.getRawQuery());
            OffsetDateTime now = OffsetDateTime.now();
            List<JsonObject> lots = new ArrayList<>();
            for (JsonElement next : data.getAsJsonArray("lots")) {
                JsonObject lot = next.getAsJsonObject();
                JsonObject auction = auction(lot.get("auction_id").getAsString());
                boolean ended = OffsetDateTime.parse(auction.get("effective_end_time").getAsString()).isBefore(now);
                if (ended != upcoming && matches(lot, query.get("q")) && filtered(lot, query)) {
                    JsonObject record = withImages(lot, exchange);
                    record.add("auction", withLotUrl(auction, exchange));
                    if (follow != null) follow.addFollowFields(record, exchange);
                    lots.add(record);
                }
            }
            sort(lots, query, "lot_number", "asc");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + uri.getRawPath();
            AuctionsServer.send(exchange, 200, page(lots, query, base, uri.getRawQuery()));
            return true;
        }
        if (path.matches("/v1/auction/[^/]+/categories/?")) {
            String id = path.split("/")[3];
            List<JsonObject> categories = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (JsonElement next : data.getAsJsonArray("lots")) {
                JsonObject lot = next.getAsJsonObject();
                if (lot.get("auction_id").getAsString().equals(id) && lot.has("categories")) {
                    for (JsonElement category : lot.getAsJsonArray("categories")) {
                        if (!names.contains(category.getAsString())) {
                            names.add(category.getAsString());
                            JsonObject record = new JsonObject();
                            record.addProperty("row_id", category.getAsString());
                            record.addProperty("name", category.getAsString());
                            record.addProperty("active", true);
                            categories.add(record);
                        }
                    }
                }
            }
            Map<String, String> query = query(uri.getRawQuery());
            sort(categories, Map.of(), "name", "asc");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + uri.getRawPath();
            AuctionsServer.send(exchange, 200, page(categories, query, base, uri.getRawQuery()));
            return true;
        }
        if (path.matches("/v1/auction-lot/[^/]+/spincar") || path.matches("/spincar/[^/]+")) {
            spincar(exchange, path);
            return true;
        }
        if (path.matches("/v1/auction-lot/[^/]+/?")) {
            String id = path.split("/")[3];
            for (JsonElement next : data.getAsJsonArray("lots")) {
                if (next.getAsJsonObject().get("row_id").getAsString().equals(id)) {
                    JsonObject record = withImages(next.getAsJsonObject(), exchange);
                    record.add("auction", withLotUrl(auction(record.get("auction_id").getAsString()), exchange));
                    record.addProperty("watch_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/v1/auction-lot/" + id + "/watch");
                    if (follow != null) follow.addFollowFields(record, exchange);
                    if (spincarLot(id) != null) {
                        record.addProperty("spincar_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/v1/auction-lot/" + id + "/spincar");
                    }
                    JsonObject body = new JsonObject();
                    body.add("response", record);
                    AuctionsServer.send(exchange, 200, body);
                    return true;
                }
            }
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No lot " + id);
            return true;
        }
        if (path.matches("/v1/auction/[^/]+/?")) {
            String id = path.split("/")[3];
            for (JsonElement next : data.getAsJsonArray("auctions")) {
                if (next.getAsJsonObject().get("row_id").getAsString().equals(id)) {
                    JsonObject body = new JsonObject();
                    body.add("response", withLotUrl(next.getAsJsonObject(), exchange));
                    AuctionsServer.send(exchange, 200, body);
                    return true;
                }
            }
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No auction " + id);
            return true;
        }
        return false;
    }

    private JsonObject auction(String id) {
        for (JsonElement next : data.getAsJsonArray("auctions")) {
            if (next.getAsJsonObject().get("row_id").getAsString().equals(id)) {
                return next.getAsJsonObject();
            }
        }
        return null;
    }

    /** The auction as sent, with the address of its lots on this server. */
    private static JsonObject withLotUrl(JsonObject auction, HttpExchange exchange) {
        JsonObject record = auction.deepCopy();
        record.addProperty("lot_url", "http://" + exchange.getRequestHeaders().getFirst("Host")
                + "/v1/auction/" + auction.get("row_id").getAsString() + "/lots");
        return record;
    }

    /** The lot with a Spincar 360° view (its id in browse.spincar_lots), or null. */
    private JsonObject spincarLot(String id) {
        if (!data.has("spincar_lots") || !data.getAsJsonArray("spincar_lots").contains(new JsonPrimitive(id))) {
            return null;
        }
        for (JsonElement next : data.getAsJsonArray("lots")) {
            if (next.getAsJsonObject().get("row_id").getAsString().equals(id)) {
                return next.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A lot's Spincar 360° view: its address ({"url": ...}, /v1/auction-lot/{id}/spincar) and its page
     * (/spincar/{id}): the lot's title and its images, a tap turning to the next.
     */
    private void spincar(HttpExchange exchange, String path) throws IOException {
        String id = path.split("/")[path.startsWith("/spincar/") ? 2 : 3];
        JsonObject lot = spincarLot(id);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (lot == null) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No Spincar view of lot " + id);
            return;
        }
        if (path.startsWith("/v1/")) {
            JsonObject body = new JsonObject();
            body.addProperty("url", host + "/spincar/" + id);
            AuctionsServer.send(exchange, 200, body);
            return;
        }
        StringBuilder frames = new StringBuilder();
        for (JsonElement name : lot.has("images") ? lot.getAsJsonArray("images") : new JsonArray()) {
            frames.append(frames.length() == 0 ? "" : ",").append('"').append(host).append("/v1/lot-images/").append(name.getAsString()).append(".png\"");
        }
        String title = lot.get("title").getAsString().replace("&", "&amp;").replace("<", "&lt;");
        byte[] page = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + "<img id=\"spin\" width=\"100%\"><script>var frames = [" + frames + "], shown = 0;"
                + "var spin = document.getElementById('spin'); spin.src = frames[0] || '';"
                + "spin.onclick = function () { shown = (shown + 1) % frames.length; spin.src = frames[shown]; };"
                + "</script></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    /** A copy of the lot with its images' records (thumbnail and detail addresses) and its thumbnail. */
    private static JsonObject withImages(JsonObject lot, HttpExchange exchange) {
        JsonObject record = lot.deepCopy();
        if (lot.has("images")) {
            JsonArray images = new JsonArray();
            for (JsonElement name : lot.getAsJsonArray("images")) {
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/v1/lot-images/" + name.getAsString() + ".png";
                JsonObject image = new JsonObject();
                image.addProperty("thumbnail_url", url + "?size=thumb");
                image.addProperty("detail_url", url);
                images.add(image);
            }
            record.add("images", images);
            if (images.size() > 0) {
                record.add("thumbnail_url", images.get(0).getAsJsonObject().get("thumbnail_url"));
            }
        }
        return record;
    }

    /** A PNG picture for the image's name: a colour of its own, framed; 120x160 as a thumbnail, else 480x640. */
    private static void sendImage(HttpExchange exchange, String name, boolean thumbnail) throws IOException {
        int width = thumbnail ? 120 : 480;
        BufferedImage image = new BufferedImage(width, width * 4 / 3, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.6f)));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(Color.WHITE);
        graphics.drawRect(width / 10, width / 10, image.getWidth() - width / 5, image.getHeight() - width / 5);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** The lot passes each filter the query names. */
    static boolean filtered(JsonObject lot, Map<String, String> query) {
        if (query.containsKey("categories")) {
            List<String> wanted = list(query.get("categories"));
            boolean any = false;
            if (lot.has("categories")) {
                for (JsonElement category : lot.getAsJsonArray("categories")) {
                    any |= wanted.contains(category.getAsString());
                }
            }
            if (!any) {
                return false;
            }
        }
        if (query.containsKey("status") && !list(query.get("status")).contains(text(lot, "status"))) {
            return false;
        }
        int vintage = lot.has("vintage") ? lot.get("vintage").getAsInt() : 0;
        if ("null".equals(query.get("vintage_year_low")) || "null".equals(query.get("vintage_year_high"))) {
            return vintage == 0;
        }
        for (String low : new String[] {"vintage_range_low", "vintage_year_low"}) {
            if (query.containsKey(low) && (vintage == 0 || vintage < Integer.parseInt(query.get(low)))) {
                return false;
            }
        }
        for (String high : new String[] {"vintage_range_high", "vintage_year_high"}) {
            if (query.containsKey(high) && (vintage == 0 || vintage > Integer.parseInt(query.get(high)))) {
                return false;
            }
        }
        if (query.containsKey("quantity") && !query.get("quantity").equals(text(lot, "quantity"))) {
            return false;
        }
        if ("never".equals(query.get("is_mixed_lot")) && lot.has("is_mixed_lot") && lot.get("is_mixed_lot").getAsBoolean()) {
            return false;
        }
        return !query.containsKey("bottle_size") || list(query.get("bottle_size")).contains(text(lot, "bottle_size"));
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) ? record.get(field).getAsString() : null;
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
