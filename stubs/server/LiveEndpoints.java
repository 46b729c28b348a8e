/*
 * Replacement of the live auction room's realtime server (an auction's realtime_server_url, and the
 * web socket its join answers name), beside the auctions server replacement: it runs each live sale
 * of the data file's "live" key for real. The sale keeps the lot on the block and its high bid,
 * takes the signed-in customers' bids (the asking amount only: the starting price, then the high bid
 * and the auction's increment; others are rejected), closes the lot (sold to the high bid, or
 * passed) on its own clock or when told (hammer), puts the next lot on the block and ends the sale
 * after the last. Every change goes out to the room's sockets as the app's RT* messages, with a
 * heartbeat between them.
 * Only customers registered for the auction (BidEndpoints: the data file's registrations or those
 * approved through RegistrationEndpoints) join the room and bid. A bid taken first waits for the
 * auctioneer ("pending_bid"), who accepts it after live.pending_millis (0: only when told). Where the
 * sale's "groups" name an entry of its lots, a group of lots goes on the block ("lot_group"); its
 * winner picks the lots they take (start_selecting_lots, the app's lot-group-select-lots answer, as
 * the group's mode allows), then the sale goes on. A sale's "webcast" is an OpenTok session: the join
 * hands out a token for it, and /opentok/session/{id} lists its stream (the auctioneer's camera) to
 * the OpenTok stand-in (stubs/com/opentok/android).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LiveEndpoints {

    private static final Pattern JOIN = Pattern.compile("/v1/auction/([^/]+)/join-room");
    private static final Pattern BID = Pattern.compile("/live/auction/([^/]+)/bid");
    private static final Pattern ROOM = Pattern.compile("/live/([^/?]+)");
    private static final Pattern WEBCAST = Pattern.compile("/opentok/session/([^/]+)");
    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final JsonObject data;
    private final AccountEndpoints accounts;
    private final Map<String, Sale> sales = new HashMap<>();
    private final ScheduledExecutorService clock = Executors.newScheduledThreadPool(1);
    /** Seconds a lot stays open after its last bid before the sale closes it; 0: only when told. */
    public int lotSeconds;
    /** While set, the rooms hear no heartbeat (a connection gone quiet). */
    public volatile boolean silent;
    /** How many heartbeats went out. */
    public volatile int beats;
    private ServerSocket sockets;
    /** Milliseconds a bid waits for the auctioneer; 0: until accept() is called. */
    public int pendingMillis;
    /** The bids' rules, for the registrations. */
    BidEndpoints bids;
    /** The webcast tokens handed out, by token: the session they open. */
    private final Map<String, String> webcastTokens = new java.util.concurrent.ConcurrentHashMap<>();

    LiveEndpoints(JsonObject data, AccountEndpoints accounts) {
        this.data = data;
        this.accounts = accounts;
        JsonObject live = data.getAsJsonObject("live");
        lotSeconds = live.get("lot_seconds").getAsInt();
        pendingMillis = live.get("pending_millis").getAsInt();
        for (Map.Entry<String, JsonElement> sale : live.getAsJsonObject("sales").entrySet()) {
            sales.put(sale.getKey(), new Sale(sale.getKey(), sale.getValue().getAsJsonObject()));
        }
    }

    /** Opens the room's sockets and gives the live auctions the address of their room server. */
    void start(String baseUrl) throws IOException {
        sockets = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "live-room-sockets");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("opentok.api.url", baseUrl + "/opentok");
        for (Sale sale : sales.values()) {
            sale.auction.addProperty("realtime_server_url", baseUrl + "/live");
            sale.auction.add("bid_table", sale.table);
            if (sale.webcast != null && sale.webcast.has("video_id")) {
                sale.webcast.addProperty("page_url", baseUrl + "/live/video-player");
            }
        }
        clock.scheduleAtFixedRate(this::heartbeat, 0, data.getAsJsonObject("live").get("heartbeat_millis").getAsLong(),
                TimeUnit.MILLISECONDS);
    }

    void stop() {
        clock.shutdownNow();
        try {
            if (sockets != null) {
                sockets.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Sale sale : sales.values()) {
            for (Room room : sale.rooms) {
                room.close();
            }
        }
    }

    /** The live sale of the auction, or null. */
    public Sale sale(String auctionId) {
        return sales.get(auctionId);
    }

    /**
     * The signed-in customer registered for the sale; null once the refusal is answered (not signed
     * in, no such sale, or not registered).
     */
    private JsonObject bidder(HttpExchange exchange, Sale sale) throws IOException {
        JsonObject user = accounts.user(exchange);
        if (user == null) {
            return null;
        }
        if (sale == null) {
            AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No live sale for this auction");
            return null;
        }
        return registered(exchange, user, sale) ? user : null;
    }

    boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        Matcher join = JOIN.matcher(path);
        Matcher bid = BID.matcher(path);
        if ("POST".equals(method) && join.matches()) {
            Sale sale = sales.get(join.group(1));
            JsonObject user = bidder(exchange, sale);
            if (user == null) {
                return true;
            }
            JsonObject customer = user.deepCopy();
            customer.remove("password");
            JsonObject body = new JsonObject();
            body.addProperty("websocket_url", "ws://localhost:" + sockets.getLocalPort() + "/live/" + sale.auctionId);
            body.add("user", customer);
            body.add("auction", sale.auction);
            if (sale.webcast != null) {
                JsonObject webcast = sale.webcast.deepCopy();
                if (webcast.has("session_id")) {
                    String token = UUID.randomUUID().toString();
                    webcastTokens.put(token, webcast.get("session_id").getAsString());
                    webcast.addProperty("token", token);
                }
                body.add("webcast", webcast);
            }
            AuctionsServer.send(exchange, 200, body);
        } else if ("GET".equals(method) && path.equals("/live/video-player")) {
            // the web video page: its player plays the video the app hands it
            byte[] page = ("<!DOCTYPE html><html><body><video id=\"player\" controls autoplay></video><script>"
                    + "function loadVideo(id) { document.getElementById('player').src = '/live/videos/' + encodeURIComponent(id); }"
                    + "</script></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        } else if ("GET".equals(method) && path.equals("/live/time")) {
            JsonObject body = new JsonObject();
            body.addProperty("time", System.currentTimeMillis());
            AuctionsServer.send(exchange, 200, body);
        } else if ("POST".equals(method) && bid.matches()) {
            Sale sale = sales.get(bid.group(1));
            JsonObject user = bidder(exchange, sale);
            if (user == null) {
                return true;
            }
            JsonObject body = AuctionsServer.readBody(exchange);
            String lotId = body.has("group_id") ? body.get("group_id").getAsString() : body.has("lot_id") ? body.get("lot_id").getAsString() : null;
            AuctionsServer.send(exchange, 200, sale.bid(user.get("row_id").getAsString(), lotId,
                    new BigDecimal(body.get("amount").getAsString())));
        } else if ("GET".equals(method) && WEBCAST.matcher(path).matches()) {
            Matcher webcast = WEBCAST.matcher(path);
            webcast.matches();
            String token = exchange.getRequestHeaders().getFirst("X-OPENTOK-TOKEN");
            Sale sale = null;
            for (Sale next : sales.values()) {
                if (next.webcast != null && next.webcast.get("session_id").getAsString().equals(webcast.group(1))) {
                    sale = next;
                }
            }
            if (sale == null || token == null || !webcast.group(1).equals(webcastTokens.get(token))) {
                AuctionsServer.sendError(exchange, 403, "ERROR", "Not a client of this session");
                return true;
            }
            AuctionsServer.send(exchange, 200, sale.webcastStreams());
        } else {
            return false;
        }
        return true;
    }

    /** Joining and bidding need a registration for the auction; else the refusal is answered. */
    private boolean registered(HttpExchange exchange, JsonObject user, Sale sale) throws IOException {
        if (bids.isRegistered(user.get("login_email").getAsString(), sale.auctionId)) {
            return true;
        }
        AuctionsServer.sendError(exchange, 403, "AUCTION-REGISTRATION-APPROVAL-REQUIRED",
                "You must be registered for this auction to take part in its live sale");
        return false;
    }

    private void heartbeat() {
        if (silent) {
            return;
        }
        JsonObject beat = new JsonObject();
        beat.addProperty("id", "heartbeat");
        for (Sale sale : sales.values()) {
            sale.broadcast(beat);
        }
        beats++;
    }

    /** A live sale: its lots in order, the one on the block, its high bid and the rooms watching. */
    public final class Sale {

        final String auctionId;
        final JsonObject auction;
        final JsonArray table;
        final List<JsonObject> lots = new ArrayList<>();
        final List<Room> rooms = new CopyOnWriteArrayList<>();
        /** How many times an app's socket entered the room. */
        public volatile int entries;
        int current;
        JsonObject highBid;
        /** The bid waiting for the auctioneer, the lot group's winning bid while its winner selects. */
        JsonObject pending;
        JsonObject selecting;
        /** The sale's webcast: an OpenTok session (session_id, api_key) or a web video (video_id, page_url), or null; camera: its stream shows video. */
        public volatile JsonObject webcast;
        public volatile boolean camera = true;
        boolean ended;
        int sold;
        BigDecimal total = BigDecimal.ZERO;
        private ScheduledFuture<?> closing;
        private ScheduledFuture<?> accepting;

        Sale(String auctionId, JsonObject sale) {
            this.auctionId = auctionId;
            this.table = sale.getAsJsonArray("bid_table");
            JsonObject found = null;
            for (JsonElement auction : data.getAsJsonObject("browse").getAsJsonArray("auctions")) {
                if (auction.getAsJsonObject().get("row_id").getAsString().equals(auctionId)) {
                    found = auction.getAsJsonObject();
                }
            }
            this.auction = found;
            this.webcast = sale.has("webcast") ? sale.getAsJsonObject("webcast") : null;
            JsonObject groups = sale.has("groups") ? sale.getAsJsonObject("groups") : new JsonObject();
            for (JsonElement id : sale.getAsJsonArray("lots")) {
                if (groups.has(id.getAsString())) {
                    // a group: its lots go on the block together
                    JsonObject group = groups.getAsJsonObject(id.getAsString()).deepCopy();
                    group.addProperty("row_id", id.getAsString());
                    JsonArray items = new JsonArray();
                    for (JsonElement lotId : group.getAsJsonArray("lots")) {
                        items.add(lot(lotId.getAsString()));
                    }
                    group.add("items", items);
                    lots.add(group);
                    continue;
                }
                JsonObject lot = lot(id.getAsString());
                if (lot != null) {
                    lots.add(lot);
                }
            }
        }

        private JsonObject lot(String id) {
            for (JsonElement lot : data.getAsJsonObject("browse").getAsJsonArray("lots")) {
                if (lot.getAsJsonObject().get("row_id").getAsString().equals(id)) {
                    return lot.getAsJsonObject();
                }
            }
            return null;
        }

        /** The row id of the lot on the block, or null once the sale is over. */
        public synchronized String currentLot() {
            return ended ? null : lots.get(current).get("row_id").getAsString();
        }

        /** The high bid on the lot on the block, or null. */
        public synchronized String highBid() {
            return highBid == null ? null : highBid.get("amount").getAsString();
        }

        /** The amount the lot on the block asks for. */
        synchronized BigDecimal asking() {
            if (highBid == null) {
                return new BigDecimal(lots.get(current).get("starting_price").getAsString());
            }
            BigDecimal high = new BigDecimal(highBid.get("amount").getAsString());
            return high.add(increment(high));
        }

        private BigDecimal increment(BigDecimal amount) {
            for (JsonElement next : table) {
                JsonObject step = next.getAsJsonObject();
                if (amount.compareTo(new BigDecimal(step.get("low").getAsString())) >= 0
                        && (step.get("high").isJsonNull() || amount.compareTo(new BigDecimal(step.get("high").getAsString())) < 0)) {
                    return new BigDecimal(step.get("increment").getAsString());
                }
            }
            return BigDecimal.ONE;
        }

        /** A bid by the customer (their row id): taken when it is the asking amount on the lot on the block. */
        public synchronized JsonObject bid(String userId, String lotId, BigDecimal amount) {
            JsonObject bid = new JsonObject();
            bid.addProperty("row_id", UUID.randomUUID().toString());
            bid.addProperty("user_id", userId);
            bid.addProperty("amount", amount.stripTrailingZeros().toPlainString());
            boolean taken = !ended && pending == null && selecting == null && lots.get(current).get("row_id").getAsString().equals(lotId)
                    && amount.compareTo(asking()) == 0
                    && (highBid == null || !userId.equals(highBid.get("user_id").getAsString()));
            bid.addProperty("is_active", taken);
            JsonObject answer = new JsonObject();
            answer.add("row_id", bid.get("row_id"));
            answer.addProperty("status", taken ? "accepted" : "rejected");
            if (!taken) {
                JsonObject rejected = new JsonObject();
                rejected.addProperty("id", "rejected_bid");
                rejected.add("bid", bid);
                broadcast(rejected);
                return answer;
            }
            // the auctioneer takes it in a moment
            pending = bid;
            answer.addProperty("status", "pending");
            JsonObject message = bid.deepCopy();
            message.addProperty("id", "pending_bid");
            broadcast(message);
            if (pendingMillis > 0) {
                accepting = clock.schedule(this::accept, pendingMillis, TimeUnit.MILLISECONDS);
            }
            return answer;
        }

        /** The auctioneer accepts the bid waiting: it is the lot's high bid. */
        public synchronized void accept() {
            if (pending == null) {
                return;
            }
            highBid = pending;
            pending = null;
            JsonObject message = highBid.deepCopy();
            message.addProperty("id", "bid");
            broadcast(message);
            broadcast(state(true, "open"));
            scheduleClosing();
        }

        /** The webcast's streams as the OpenTok stand-in reads them: the auctioneer's camera while the sale runs. */
        synchronized JsonObject webcastStreams() {
            JsonArray streams = new JsonArray();
            if (!ended) {
                JsonObject stream = new JsonObject();
                stream.addProperty("stream_id", "auctioneer-" + auctionId);
                stream.addProperty("name", "Auctioneer");
                stream.addProperty("has_video", camera);
                stream.addProperty("has_audio", true);
                streams.add(stream);
            }
            JsonObject body = new JsonObject();
            body.add("streams", streams);
            return body;
        }

        /** Closes the lot on the block (sold to its high bid, else passed) and puts the next one up; after the last, the sale ends. */
        public synchronized void hammer() {
            if (ended || selecting != null) {
                return;
            }
            pending = null;
            if (accepting != null) {
                accepting.cancel(false);
            }
            if (highBid != null) {
                sold++;
                total = total.add(new BigDecimal(highBid.get("amount").getAsString()));
            }
            broadcast(state(false, highBid != null ? "closed" : "passed"));
            JsonObject lot = lots.get(current);
            if (highBid != null && lot.has("items") && !"one_bid_take_all".equals(lot.get("mode").getAsString())) {
                // the group's winner picks their lots before the sale goes on
                selecting = highBid;
                highBid = null;
                JsonObject start = new JsonObject();
                start.addProperty("id", "start_selecting_lots");
                start.add("items", lot.getAsJsonArray("items"));
                start.addProperty("end_time", lot.get("select_seconds").getAsLong() * 1000);
                start.add("bid", selecting);
                broadcast(start);
                String winner = selecting.get("user_id").getAsString();
                if (lotSeconds > 0) {
                    closing = clock.schedule(() -> select(null, winner, new ArrayList<>(), true),
                            lot.get("select_seconds").getAsLong(), TimeUnit.SECONDS);
                }
                return;
            }
            highBid = null;
            next();
        }

        /** The lot group's winner (the customer's row id) takes the lots named, or none; null room: the time ran out. */
        synchronized void select(Room room, String userId, List<String> lotIds, boolean notInterested) {
            if (selecting == null) {
                return;
            }
            JsonObject group = lots.get(current);
            String error = null;
            List<JsonObject> taken = new ArrayList<>();
            for (JsonElement item : group.getAsJsonArray("items")) {
                if (lotIds.contains(item.getAsJsonObject().get("row_id").getAsString())) {
                    taken.add(item.getAsJsonObject());
                }
            }
            String mode = group.get("mode").getAsString();
            if (!selecting.get("user_id").getAsString().equals(userId)) {
                error = "Only the winner of the group selects its lots";
            } else if (taken.size() != lotIds.size()) {
                error = "Those lots are not in this group";
            } else if (!notInterested && taken.isEmpty()) {
                error = "Select at least one lot";
            } else if (!notInterested && "take_only_one".equals(mode) && taken.size() != 1) {
                error = "Select one lot";
            } else if (!notInterested && "take_between_x_and_y".equals(mode)
                    && (taken.size() < group.getAsJsonObject("take_between").get("min").getAsInt()
                    || taken.size() > group.getAsJsonObject("take_between").get("max").getAsInt())) {
                error = "Select between " + group.getAsJsonObject("take_between").get("min").getAsInt() + " and "
                        + group.getAsJsonObject("take_between").get("max").getAsInt() + " lots";
            }
            if (room != null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("id", "user_select_lots_response");
                JsonObject result = new JsonObject();
                result.addProperty("success", error == null);
                if (error != null) {
                    JsonObject message = new JsonObject();
                    message.addProperty("class", "INPUT-ERROR");
                    message.addProperty("message", error);
                    result.add("error", message);
                }
                answer.add("data", result);
                room.send(answer);
            }
            if (error != null) {
                return;
            }
            if (closing != null) {
                closing.cancel(false);
            }
            JsonObject finished = new JsonObject();
            finished.addProperty("id", "selecting_lots_finished");
            JsonArray lotsTaken = new JsonArray();
            for (JsonObject lot : taken) {
                lotsTaken.add(lot);
            }
            finished.add("lots", lotsTaken);
            finished.addProperty("not_interested", notInterested || taken.isEmpty());
            finished.addProperty("state", "closed");
            selecting = null;
            broadcast(finished);
            next();
        }

        /** The next lot goes on the block; after the last, the sale ends. */
        private void next() {
            if (current + 1 < lots.size()) {
                current++;
                broadcast(lotMessage());
                scheduleClosing();
            } else {
                ended = true;
                broadcast(end());
            }
        }

        private void scheduleClosing() {
            if (closing != null) {
                closing.cancel(false);
            }
            if (lotSeconds > 0) {
                closing = clock.schedule(this::hammer, lotSeconds, TimeUnit.SECONDS);
            }
        }

        private JsonObject state(boolean active, String status) {
            JsonObject state = new JsonObject();
            state.addProperty("id", "state");
            state.addProperty("active", active);
            state.addProperty("status", status);
            if (highBid != null) {
                state.add("high_bid", highBid);
            }
            return state;
        }

        private JsonObject lotMessage() {
            JsonObject message = new JsonObject();
            message.addProperty("id", "lot");
            JsonObject item = lots.get(current).deepCopy();
            item.addProperty("currency_code", auction.get("currency_code").getAsString());
            if (item.has("items")) {
                // a group of lots: all of them, its choice mode and the time its winner has to select
                message.addProperty("id", "lot_group");
                JsonArray items = new JsonArray();
                for (JsonElement next : item.getAsJsonArray("items")) {
                    JsonObject lot = next.getAsJsonObject().deepCopy();
                    lot.addProperty("currency_code", auction.get("currency_code").getAsString());
                    items.add(lot);
                }
                message.add("items", items);
                message.addProperty("mode", item.get("mode").getAsString());
                message.addProperty("end_time", item.get("select_seconds").getAsLong() * 1000);
                JsonObject group = new JsonObject();
                group.addProperty("id", item.get("row_id").getAsString());
                message.add("group_item", group);
                if (item.has("take_between")) {
                    message.add("take_between", item.get("take_between"));
                }
            }
            message.add("item", item);
            JsonObject state = state(true, "open");
            state.remove("id");
            message.add("state", state);
            return message;
        }

        private JsonObject end() {
            JsonObject end = new JsonObject();
            end.addProperty("id", "auction_end");
            end.addProperty("row_id", auctionId);
            end.addProperty("total_sold_value", total.intValue());
            end.addProperty("active_lot_count", 0);
            end.addProperty("sold_lot_count", sold);
            return end;
        }

        /** A room joins: it hears the lot on the block (or the end of the sale). */
        synchronized void enter(Room room) {
            rooms.add(room);
            entries++;
            room.send(ended ? end() : lotMessage());
            if (closing == null && !ended) {
                scheduleClosing();
            }
        }

        void broadcast(JsonObject message) {
            for (Room room : rooms) {
                room.send(message);
            }
        }
    }

    private void accept() {
        while (!sockets.isClosed()) {
            try {
                Socket socket = sockets.accept();
                Thread reader = new Thread(() -> serve(socket), "live-room");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** A web socket request's head (RFC 6455): its request line and its Sec-WebSocket-Key (null when absent). */
    static String[] requestHead(Socket socket) throws IOException {
        BufferedReader lines = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String request = lines.readLine();
        String key = null;
        for (String line = lines.readLine(); line != null && !line.isEmpty(); line = lines.readLine()) {
            if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                key = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        return new String[] {request, key};
    }

    /** Accepts the handshake of the key. */
    static void upgrade(OutputStream out, String key) throws IOException, NoSuchAlgorithmException {
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + WEBSOCKET_GUID).getBytes(StandardCharsets.ISO_8859_1)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** Reads one client frame, unmasked into payload[0]; returns its opcode. */
    static int readFrame(DataInputStream in, byte[][] payload) throws IOException {
        int first = in.readUnsignedByte();
        int second = in.readUnsignedByte();
        long length = second & 0x7f;
        if (length == 126) {
            length = in.readUnsignedShort();
        } else if (length == 127) {
            length = in.readLong();
        }
        byte[] mask = new byte[4];
        if ((second & 0x80) != 0) {
            in.readFully(mask);
        }
        payload[0] = new byte[(int) length];
        in.readFully(payload[0]);
        for (int i = 0; i < payload[0].length; i++) {
            payload[0][i] ^= mask[i % 4];
        }
        return first & 0x0f;
    }

    /** A web socket's handshake (RFC 6455), then its frames until it closes. */
    private void serve(Socket socket) {
        Room room = null;
        try {
            String[] head = requestHead(socket);
            String request = head[0];
            String key = head[1];
            Matcher path = request == null ? null : ROOM.matcher(request.split(" ")[1]);
            Sale sale = path != null && path.matches() ? sales.get(path.group(1)) : null;
            OutputStream out = socket.getOutputStream();
            if (sale == null || key == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                socket.close();
                return;
            }
            upgrade(out, key);
            room = new Room(socket);
            sale.enter(room);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[][] frame = new byte[1][];
                int opcode = readFrame(in, frame);
                byte[] payload = frame[0];
                if (opcode == 8) {
                    room.frame(0x88, payload);
                    break;
                } else if (opcode == 9) {
                    room.frame(0x8a, payload);
                } else if (opcode == 1) {
                    selection(sale, room, new String(payload, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            // the room went away
        } finally {
            if (room != null) {
                for (Sale sale : sales.values()) {
                    sale.rooms.remove(room);
                }
                room.close();
            }
        }
    }

    /** The app's lot-group selection (UserSelectLotsMessage): the lots its access token's customer takes. */
    private void selection(Sale sale, Room room, String text) {
        JsonObject selection = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        if (!selection.has("type") || !"lot-group-select-lots".equals(selection.get("type").getAsString())) {
            return;
        }
        JsonObject message = selection.getAsJsonObject("message");
        String email = message.has("access_token") ? accounts.tokens().get(message.get("access_token").getAsString()) : null;
        JsonObject user = email == null ? null : accounts.user(email);
        List<String> lotIds = new ArrayList<>();
        if (message.has("lots") && message.get("lots").isJsonArray()) {
            for (JsonElement id : message.getAsJsonArray("lots")) {
                lotIds.add(id.getAsString());
            }
        }
        sale.select(room, user == null ? null : user.get("row_id").getAsString(), lotIds,
                message.has("not_interested") && message.get("not_interested").getAsBoolean());
    }

    /** One app's socket in a sale's room. */
    static final class Room {

        private final Socket socket;

        Room(Socket socket) {
            this.socket = socket;
        }

        void send(JsonObject message) {
            frame(0x81, message.toString().getBytes(StandardCharsets.UTF_8));
        }

        synchronized void frame(int head, byte[] payload) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(head);
                if (payload.length < 126) {
                    out.write(payload.length);
                } else if (payload.length < 65536) {
                    out.write(126);
                    out.write(payload.length >> 8);
                    out.write(payload.length & 0xff);
                } else {
                    out.write(127);
                    for (int shift = 56; shift >= 0; shift -= 8) {
                        out.write((int) ((long) payload.length >> shift) & 0xff);
                    }
                }
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
