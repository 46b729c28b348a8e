/*
 * Replacement of the auctions REST server the app talks to (RESTServerPrefs.getServerURL(), set by
 * DefaultBuildRules.getServerUrl() from the "auctions.server.url" property). A small working server
 * on localhost: it keeps its data in memory, loaded from auctions-data.json beside this file, and
 * answers the app's endpoints as the app's records (svc.node) read them. Errors go out in the body
 * the app parses (GenericServerResponse: {"error": {"message", "class"}, "message"}).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class AuctionsServer {

    public static final String URL_PROPERTY = "auctions.server.url";
    public static final String DATA_PROPERTY = "auctions.server.data";
    private static final String DEFAULT_DATA = "stubs/server/auctions-data.json";

    private final JsonObject data;
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private final AccountEndpoints accounts;
    private final BrowseEndpoints browse;
    private final RetailEndpoints retail = new RetailEndpoints();
    public final PushEndpoints push = new PushEndpoints();
    private ProfileEndpoints profile;
    public final SellEndpoints sell;
    public FollowEndpoints follow;
    public RegistrationEndpoints registrations;
    private final CardSecureStandIn cardSecure = new CardSecureStandIn();
    public BidEndpoints bids;
    public LiveEndpoints live;
    public TimedEndpoints timed;
    private HttpServer http;
    private String baseUrl;

    public AuctionsServer() throws IOException {
        Path file = Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA));
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        accounts = new AccountEndpoints(data);
        browse = new BrowseEndpoints(data);
        profile = new ProfileEndpoints(accounts);
        push.accounts = accounts;
        sell = new SellEndpoints(data, accounts);
        follow = new FollowEndpoints(data, accounts);
        browse.follow = follow;
        registrations = new RegistrationEndpoints(accounts);
        registrations.tenant = data.getAsJsonObject("tenant");
        bids = new BidEndpoints(data, accounts);
        browse.bids = bids;
        live = new LiveEndpoints(data, accounts);
        timed = new TimedEndpoints(data);
        bids.placed = timed::bid;
        bids.outbid = (email, lot) -> push.outbid(email, lot.get("auction_id").getAsString(), lot.get("row_id").getAsString(), lot.get("title").getAsString());
        live.bids = bids;
    }

    /** Starts listening on localhost (port 0: any free one) and points the app at it. */
    public AuctionsServer start(int port) throws IOException {
        StripeStandIn.install();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        baseUrl = "http://localhost:" + http.getAddress().getPort();
        System.setProperty(URL_PROPERTY, baseUrl);
        live.start(baseUrl);
        timed.ably.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        live.stop();
        timed.ably.stop();
    }

    public AccountEndpoints getAccounts() {
        return accounts;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** How many times the app asked for the path, e.g. "GET /v1/tenant/". */
    public int requestCount(String request) {
        return requests.getOrDefault(request, 0);
    }

    /** The path of the tenant's branding file. */
    /** The tenant record the server answers (its payment processor, spending limits...). */
    public JsonObject tenantRecord() {
        return data.getAsJsonObject("tenant");
    }

    public String brandingPath() {
        return "/branding/" + data.getAsJsonObject("tenant").get("row_id").getAsString() + ".json";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            requests.merge(method + " " + path, 1, Integer::sum);
            if ("GET".equals(method) && path.equals("/v1/tenant/")) {
                send(exchange, 200, wrap(tenant()));
            } else if ("GET".equals(method) && path.equals(brandingPath())) {
                send(exchange, 200, data.getAsJsonObject("branding_config"));
            } else if (timed.handle(exchange, method, path)) {
                // the timed auctions' realtime token and status
            } else if (live.handle(exchange, method, path)) {
                // the live room's join, clock and bids
            } else if (!profile.handle(exchange, method, path) && !sell.handle(exchange, method, path)
                    && !follow.handle(exchange, method, path)
                    && !registrations.handle(exchange, method, path)
                    && !bids.handle(exchange, method, path)
                    && !cardSecure.handle(exchange, method, path)
                    && !accounts.handle(exchange, method, path) && !browse.handle(exchange, method, path)
                    && !retail.handle(exchange, method, path) && !push.handle(exchange, method, path)) {
                sendError(exchange, 404, "RESOURCE-NOT-FOUND", "Not found: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            sendError(exchange, 500, "ERROR", String.valueOf(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    /** The tenant, with the address of its branding file on this server. */
    private JsonObject tenant() {
        JsonObject tenant = data.getAsJsonObject("tenant").deepCopy();
        tenant.addProperty("brand_config_url", baseUrl + brandingPath());
        RetailEndpoints.addShop(tenant, baseUrl);
        return tenant;
    }

    private static JsonObject wrap(JsonElement response) {
        JsonObject body = new JsonObject();
        body.add("response", response);
        return body;
    }

    static void sendError(HttpExchange exchange, int status, String errorClass, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("class", errorClass);
        JsonObject body = new JsonObject();
        body.add("error", error);
        body.addProperty("message", message);
        send(exchange, status, body);
    }

    static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    /** Runs the server alone: java server.AuctionsServer [port]. */
    public static void main(String[] args) throws Exception {
        AuctionsServer server = new AuctionsServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Auctions server replacement at " + server.getBaseUrl());
        Thread.currentThread().join();
    }
}
