/*
 * Replacement of the auctions server's follow-and-read endpoints, with each signed-in user's state
 * in memory: saved searches (GET/POST /v1/me/saved-search, POST and DELETE /v1/me/saved-search/{id}),
 * the artists a user follows (GET /v1/artist/, paged by o and n; each artist's watch_url follows it
 * with POST and unfollows it with DELETE; artists from the data file's "follow" key) and condition
 * report requests (POST /v1/auction-lot/{lot_id}/condition-report); and the static pages the app's
 * web view shows (GET /{page} or /{brand}/{page}, from the data file's "follow.pages"), signed in or not;
 * documents (GET /v1/document/{id}/ gives the address of its file, "follow.documents"); lots' comments (GET, POST /v1/auction-lot/{id}/comments, the author's PUT .../comments/{comment_id});
 * NDAs signed for lots that require one (POST /v1/auction-lot/{id}/sign-nda, the lots of
 * "follow.nda_lots"); watched lots (POST and DELETE /v1/auction-lot/{id}/watch, each lot's watch_url) and the lot lists
 * of GET /v1/auction-lot/upcoming|past, by the auction's end, with is_watched_lot=true (the user's
 * watched lots) or artist_id (an artist's lots, "follow.artist_lots"), paged by o and n; and the
 * catalogue's lots (BrowseEndpoints) get their watch state and artist here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.time.OffsetDateTime;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class FollowEndpoints {

    private static final String SAVED = "/v1/me/saved-search";
    private static final String ARTISTS = "/v1/artist/";
    private static final int PAGE = 20;

    private final AccountEndpoints accounts;
    private final JsonObject follow;
    private final JsonObject browse;
    private final AtomicInteger ids = new AtomicInteger();
    /** Saved searches by user email, then by row id. */
    final Map<String, Map<String, JsonObject>> searches = new LinkedHashMap<>();
    /** Followed artist ids by user email. */
    final Map<String, Set<String>> followed = new LinkedHashMap<>();
    /** Watched lot ids by user email. */
    final Map<String, Set<String>> watchedLots = new LinkedHashMap<>();
    /** Comments by lot id, then by comment id. */
    final Map<String, Map<String, JsonObject>> comments = new LinkedHashMap<>();
    /** Lots whose NDA a user signed, by user email. */
    final Map<String, Set<String>> ndas = new LinkedHashMap<>();
    /** Lots whose condition report a user asked for, by user email. */
    final Map<String, Set<String>> reports = new LinkedHashMap<>();

    public FollowEndpoints(JsonObject data, AccountEndpoints accounts) {
        this.accounts = accounts;
        this.follow = data.has("follow") ? data.getAsJsonObject("follow") : new JsonObject();
        this.browse = data.getAsJsonObject("browse");
        if (follow.has("followed")) {
            for (Map.Entry<String, JsonElement> e : follow.getAsJsonObject("followed").entrySet()) {
                for (JsonElement id : e.getValue().getAsJsonArray()) {
                    artistsOf(e.getKey()).add(id.getAsString());
                }
            }
        }
    }

    boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if ("GET".equals(method) && staticPage(exchange, path)) {
            return true;
        }
        boolean saved = path.equals(SAVED) || path.equals(SAVED + "/") || path.startsWith(SAVED + "/");
        boolean artists = path.startsWith(ARTISTS);
        boolean report = "POST".equals(method) && path.startsWith("/v1/auction-lot/") && path.endsWith("/condition-report");
        String user = user(exchange);
        Map<String, String> lotQuery = BrowseEndpoints.query(exchange.getRequestURI().getRawQuery());
        // Only the watched lots and an artist's lots; the lot search itself is the catalogue's.
        if ("GET".equals(method) && path.matches("/v1/auction-lot/(upcoming|past)/?")
                && (lotQuery.containsKey("is_watched_lot") || lotQuery.containsKey("artist_id"))) {
            lots(exchange, path.contains("upcoming"), user);
            return true;
        }
        if ("GET".equals(method) && (path.matches("/v1/document/[^/]+/?") || path.matches("/documents/[^/]+/[^/]+"))) {
            document(exchange, path);
            return true;
        }
        if ("GET".equals(method) && path.matches("/v1/auction-lot/[^/]+/comments/?")) {
            comments(exchange, path.split("/")[3]);
            return true;
        }
        boolean comment = path.matches("/v1/auction-lot/[^/]+/comments(/[^/]+)?/?");
        boolean watch = path.matches("/v1/auction-lot/[^/]+/watch/?");
        boolean nda = "POST".equals(method) && path.matches("/v1/auction-lot/[^/]+/sign-nda/?");
        if (!saved && !artists && !report && !watch && !nda && !comment) {
            return false;
        }
        if (user == null) {
            AuctionsServer.sendError(exchange, 401, "ACCESS-TOKEN-REQUIRED", "Please sign in.");
            return true;
        }
        synchronized (this) {
            if (watch) {
                watchLot(exchange, method, path.split("/")[3], user);
            } else if (comment) {
                String[] parts = path.split("/");
                comment(exchange, method, parts[3], parts.length > 5 ? parts[5] : null, user);
            } else if (nda) {
                signNda(exchange, path.split("/")[3], user);
            } else if (saved) {
                savedSearch(exchange, method, path.substring(SAVED.length()).replace("/", ""), user);
            } else if (artists) {
                artist(exchange, method, path.substring(ARTISTS.length()), user);
            } else {
                String lot = path.split("/")[3];
                reports.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(lot);
                JsonObject body = new JsonObject();
                body.addProperty("response", "Your condition report request has been sent.");
                AuctionsServer.send(exchange, 200, body);
            }
        }
        return true;
    }

    /** A static page: its last path segment names it, under at most one more (the brand's). */
    private boolean staticPage(HttpExchange exchange, String path) throws IOException {
        String[] segments = path.replaceAll("/+$", "").split("/");
        JsonObject pages = follow.has("pages") ? follow.getAsJsonObject("pages") : new JsonObject();
        if (segments.length < 2 || segments.length > 3 || !pages.has(segments[segments.length - 1])) {
            return false;
        }
        JsonObject page = pages.getAsJsonObject(segments[segments.length - 1]);
        byte[] bytes = ("<html><head><title>" + page.get("title").getAsString() + "</title></head><body><p>"
                + page.get("body").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }

    private void savedSearch(HttpExchange exchange, String method, String id, String user) throws IOException {
        Map<String, JsonObject> mine = searches.computeIfAbsent(user, k -> new LinkedHashMap<>());
        if (id.isEmpty() && "GET".equals(method)) {
            AuctionsServer.send(exchange, 200, list(mine));
        } else if (id.isEmpty() && "POST".equals(method)) {
            JsonObject search = AuctionsServer.readBody(exchange);
            if (!search.has("name") || search.get("name").getAsString().trim().isEmpty()) {
                AuctionsServer.sendError(exchange, 400, "VALIDATION-ERROR", "A saved search needs a name");
                return;
            }
            search.addProperty("row_id", "ss-" + ids.incrementAndGet());
            mine.put(search.get("row_id").getAsString(), search);
            AuctionsServer.send(exchange, 201, wrap(search));
        } else if (!mine.containsKey(id)) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No saved search " + id);
        } else if ("POST".equals(method)) {
            JsonObject search = AuctionsServer.readBody(exchange);
            search.addProperty("row_id", id);
            mine.put(id, search);
            AuctionsServer.send(exchange, 200, wrap(search));
        } else if ("DELETE".equals(method)) {
            mine.remove(id);
            AuctionsServer.send(exchange, 200, list(mine));
        } else {
            AuctionsServer.sendError(exchange, 405, "METHOD-NOT-ALLOWED", method + " " + SAVED + "/" + id);
        }
    }

    /** Lots of upcoming or past auctions: the user's watched ones, or an artist's. */
    private void lots(HttpExchange exchange, boolean upcoming, String user) throws IOException {
        Map<String, String> query = BrowseEndpoints.query(exchange.getRequestURI().getRawQuery());
        boolean watched = "true".equals(query.get("is_watched_lot"));
        String artist = query.get("artist_id");
        if (watched && user == null) {
            AuctionsServer.sendError(exchange, 401, "ACCESS-TOKEN-REQUIRED", "Please sign in.");
            return;
        }
        Set<String> artistLots = new LinkedHashSet<>();
        if (artist != null && follow.has("artist_lots") && follow.getAsJsonObject("artist_lots").has(artist)) {
            follow.getAsJsonObject("artist_lots").getAsJsonArray(artist).forEach(id -> artistLots.add(id.getAsString()));
        }
        List<JsonObject> found = new ArrayList<>();
        synchronized (this) {
            Set<String> mine = user == null ? Set.of() : lotsOf(user);
            for (JsonElement next : browse.getAsJsonArray("lots")) {
                JsonObject lot = next.getAsJsonObject();
                String id = lot.get("row_id").getAsString();
                JsonObject auction = auction(lot.get("auction_id").getAsString());
                boolean ended = OffsetDateTime.parse(auction.get("effective_end_time").getAsString()).isBefore(OffsetDateTime.now());
                if (ended != upcoming && (!watched || mine.contains(id)) && (artist == null || artistLots.contains(id))) {
                    JsonObject record = lot.deepCopy();
                    record.add("auction", auction.deepCopy());
                    record.addProperty("watch_url", base(exchange) + "/v1/auction-lot/" + id + "/watch");
                    record.addProperty("is_watched", mine.contains(id));
                    found.add(record);
                }
            }
        }
        URI uri = exchange.getRequestURI();
        AuctionsServer.send(exchange, 200, BrowseEndpoints.page(found, query, base(exchange) + uri.getRawPath(), uri.getRawQuery()));
    }

    private void watchLot(HttpExchange exchange, String method, String id, String user) throws IOException {
        JsonObject lot = null;
        for (JsonElement next : browse.getAsJsonArray("lots")) {
            if (next.getAsJsonObject().get("row_id").getAsString().equals(id)) {
                lot = next.getAsJsonObject();
            }
        }
        if (lot == null) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No lot " + id);
        } else if ("POST".equals(method)) {
            lotsOf(user).add(id);
            AuctionsServer.send(exchange, 200, wrap(lot));
        } else if ("DELETE".equals(method)) {
            lotsOf(user).remove(id);
            AuctionsServer.send(exchange, 200, wrap(lot));
        } else {
            AuctionsServer.sendError(exchange, 405, "METHOD-NOT-ALLOWED", method + " /v1/auction-lot/" + id + "/watch");
        }
    }

    /** A document's address (/v1/document/{id}/, {"url": ...}) or its file there (/documents/{id}/{file}). */
    private void document(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        String id = parts[path.startsWith("/v1/") ? 3 : 2];
        JsonObject documents = follow.has("documents") ? follow.getAsJsonObject("documents") : new JsonObject();
        JsonObject document = documents.has(id) ? documents.getAsJsonObject(id) : null;
        if (document == null || (!path.startsWith("/v1/") && !parts[3].equals(document.get("file").getAsString()))) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No document " + id);
        } else if (path.startsWith("/v1/")) {
            JsonObject body = new JsonObject();
            body.addProperty("url", base(exchange) + "/documents/" + id + "/" + document.get("file").getAsString());
            AuctionsServer.send(exchange, 200, body);
        } else {
            byte[] bytes = document.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** A page of a lot's comments, oldest first. */
    private synchronized void comments(HttpExchange exchange, String lot) throws IOException {
        Map<String, String> query = BrowseEndpoints.query(exchange.getRequestURI().getRawQuery());
        URI uri = exchange.getRequestURI();
        List<JsonObject> all = new ArrayList<>(comments.getOrDefault(lot, new LinkedHashMap<>()).values());
        AuctionsServer.send(exchange, 200, BrowseEndpoints.page(all, query, base(exchange) + uri.getRawPath(), uri.getRawQuery()));
    }

    /** A new comment (POST, no id) or its author's edit (PUT with its id); a comment needs a text. */
    private void comment(HttpExchange exchange, String method, String lot, String id, String user) throws IOException {
        Map<String, JsonObject> onLot = comments.computeIfAbsent(lot, k -> new LinkedHashMap<>());
        JsonObject entry = AuctionsServer.readBody(exchange);
        if (lot(lot) == null) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No lot " + lot);
        } else if (!(id == null ? "POST" : "PUT").equals(method)) {
            AuctionsServer.sendError(exchange, 405, "METHOD-NOT-ALLOWED", method + " comments of " + lot);
        } else if (id != null && (!onLot.containsKey(id) || !onLot.get(id).get("author").getAsString().equals(user))) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No comment " + id + " of yours");
        } else if (!entry.has("body") || entry.get("body").getAsString().trim().isEmpty()) {
            AuctionsServer.sendError(exchange, 400, "VALIDATION-ERROR", "A comment needs a text.");
        } else {
            JsonObject record = id == null ? new JsonObject() : onLot.get(id);
            if (id == null) {
                record.addProperty("row_id", "c-" + ids.incrementAndGet());
                record.addProperty("author", user);
                record.addProperty("created", OffsetDateTime.now().toString());
                onLot.put(record.get("row_id").getAsString(), record);
            }
            record.addProperty("body", entry.get("body").getAsString());
            record.add("author_name", entry.has("author_name") ? entry.get("author_name") : new JsonPrimitive(user));
            if (entry.has("title")) {
                record.add("title", entry.get("title"));
            }
            AuctionsServer.send(exchange, id == null ? 201 : 200, wrap(record));
        }
    }

    /**
     * The follow fields of a lot the catalogue serves: its watch_url, is_watched for the signed-in
     * user, and its artist ("follow.artist_lots") with the artist's watch_url.
     */
    synchronized void addFollowFields(JsonObject lot, HttpExchange exchange) {
        String id = lot.get("row_id").getAsString();
        String user = user(exchange);
        lot.addProperty("watch_url", base(exchange) + "/v1/auction-lot/" + id + "/watch");
        lot.addProperty("is_watched", user != null && lotsOf(user).contains(id));
        if (follow.has("artist_lots")) {
            for (Map.Entry<String, JsonElement> e : follow.getAsJsonObject("artist_lots").entrySet()) {
                if (e.getValue().getAsJsonArray().contains(new JsonPrimitive(id)) && find(e.getKey()) != null) {
                    lot.add("artist", artist(find(e.getKey()), exchange));
                }
            }
        }
    }

    /** A lot's comments as the server keeps them. */
    public synchronized List<JsonObject> comments(String lot) {
        return new ArrayList<>(comments.getOrDefault(lot, new LinkedHashMap<>()).values());
    }

    /** The user agrees to the NDA of a lot that has one. */
    private void signNda(HttpExchange exchange, String id, String user) throws IOException {
        JsonObject lot = lot(id);
        if (lot == null) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No lot " + id);
        } else if (!follow.has("nda_lots") || !follow.getAsJsonArray("nda_lots").contains(new JsonPrimitive(id))) {
            AuctionsServer.sendError(exchange, 400, "NDA-NOT-REQUIRED", "This lot has no NDA.");
        } else {
            ndas.computeIfAbsent(user.toLowerCase(), k -> new LinkedHashSet<>()).add(id);
            AuctionsServer.send(exchange, 200, wrap(lot));
        }
    }

    private JsonObject lot(String id) {
        for (JsonElement next : browse.getAsJsonArray("lots")) {
            if (next.getAsJsonObject().get("row_id").getAsString().equals(id)) {
                return next.getAsJsonObject();
            }
        }
        return null;
    }

    /** The lots whose NDA a user signed, and those whose condition report they asked for. */
    public synchronized Set<String> signedNdas(String email) {
        return new LinkedHashSet<>(ndas.getOrDefault(email, Set.of()));
    }

    public synchronized Set<String> conditionReports(String email) {
        return new LinkedHashSet<>(reports.getOrDefault(email, Set.of()));
    }

    private JsonObject auction(String id) {
        for (JsonElement next : browse.getAsJsonArray("auctions")) {
            if (next.getAsJsonObject().get("row_id").getAsString().equals(id)) {
                return next.getAsJsonObject();
            }
        }
        throw new IllegalStateException("No auction " + id);
    }

    private Set<String> lotsOf(String user) {
        return watchedLots.computeIfAbsent(user.toLowerCase(), k -> new LinkedHashSet<>());
    }

    /** The lot ids a user watches. */
    public synchronized Set<String> watchedLots(String email) {
        return new LinkedHashSet<>(lotsOf(email));
    }

    /** "" lists the followed artists; "{id}/watch" follows (POST) or unfollows (DELETE). */
    private void artist(HttpExchange exchange, String method, String rest, String user) throws IOException {
        Set<String> mine = artistsOf(user);
        if (rest.isEmpty() && "GET".equals(method)) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            int offset = Integer.parseInt(query.getOrDefault("o", "0"));
            int count = Integer.parseInt(query.getOrDefault("n", String.valueOf(PAGE)));
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement artist : follow.getAsJsonArray("artists")) {
                if (mine.contains(artist.getAsJsonObject().get("row_id").getAsString())) {
                    all.add(artist(artist.getAsJsonObject(), exchange));
                }
            }
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(all.size(), offset + count); i++) {
                page.add(all.get(i));
            }
            JsonObject info = new JsonObject();
            info.addProperty("total_result_count", all.size());
            if (offset + count < all.size()) {
                info.addProperty("next_page_url", base(exchange) + ARTISTS + "?o=" + (offset + count) + "&n=" + count);
            }
            JsonObject body = new JsonObject();
            body.add("query_info", info);
            body.add("result_page", page);
            AuctionsServer.send(exchange, 200, body);
            return;
        }
        String id = rest.endsWith("/watch") ? rest.substring(0, rest.length() - "/watch".length()) : null;
        if (id == null || find(id) == null) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No artist " + rest);
        } else if ("POST".equals(method)) {
            mine.add(id);
            AuctionsServer.send(exchange, 200, wrap(artist(find(id), exchange)));
        } else if ("DELETE".equals(method)) {
            mine.remove(id);
            AuctionsServer.send(exchange, 200, wrap(artist(find(id), exchange)));
        } else {
            AuctionsServer.sendError(exchange, 405, "METHOD-NOT-ALLOWED", method + " " + ARTISTS + rest);
        }
    }

    private JsonObject find(String id) {
        for (JsonElement artist : follow.getAsJsonArray("artists")) {
            if (artist.getAsJsonObject().get("row_id").getAsString().equals(id)) {
                return artist.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject artist(JsonObject artist, HttpExchange exchange) {
        JsonObject copy = artist.deepCopy();
        copy.addProperty("watch_url", base(exchange) + ARTISTS + artist.get("row_id").getAsString() + "/watch");
        return copy;
    }

    private Set<String> artistsOf(String user) {
        return followed.computeIfAbsent(user.toLowerCase(), k -> new LinkedHashSet<>());
    }

    /** The saved searches of a user (their login email), as the server keeps them. */
    public synchronized List<JsonObject> savedSearches(String email) {
        return new ArrayList<>(searches.getOrDefault(email, new LinkedHashMap<>()).values());
    }

    /** The artist ids a user follows. */
    public synchronized Set<String> followedArtists(String email) {
        return new LinkedHashSet<>(artistsOf(email));
    }

    private String user(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? accounts.tokens().get(header.substring(7)) : null;
    }

    private static String base(HttpExchange exchange) {
        return "http://localhost:" + exchange.getLocalAddress().getPort();
    }

    private static JsonObject list(Map<String, JsonObject> searches) {
        JsonArray all = new JsonArray();
        searches.values().forEach(all::add);
        return wrap(all);
    }

    private static JsonObject wrap(JsonElement response) {
        JsonObject body = new JsonObject();
        body.add("response", response);
        return body;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    query.put(part.substring(0, eq), part.substring(eq + 1));
                }
            }
        }
        return query;
    }
}
