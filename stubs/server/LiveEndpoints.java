/*
 * Replacement of the live auction room's realtime server (an auction's realtime_server_url, and the
 * web socket its join answers name), beside the auctions server replacement: it runs each live sale
 * of the data file's "live" key for real. The sale keeps the lot on the block and its high bid,
 * takes the signed-in customers' bids (the asking amount only: the starting price, then the high bid
 * and the auction's increment; others are rejected), closes the lot (sold to the high bid, or
 * passed) on its own clock or when told (hammer), puts the next lot on the block and ends the sale
 * after the last. Every change goes out to the room's sockets as the app's RT* messages, with a
 * heartbeat between them.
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

    LiveEndpoints(JsonObject data, AccountEndpoints accounts) {
        this.data = data;
        this.accounts = accounts;
        JsonObject live = data.getAsJsonObject("live");
        lotSeconds = live.get("lot_seconds").getAsInt();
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
        for (Sale sale : sales.values()) {
            sale.auction.addProperty("realtime_server_url", baseUrl + "/live");
            sale.auction.add("bid_table", sale.table);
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

    boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        Matcher join = JOIN.matcher(path);
        Matcher bid = BID.matcher(path);
        if ("POST".equals(method) && join.matches()) {
            Sale sale = sales.get(join.group(1));
            JsonObject user = accounts.user(exchange);
            if (user == null) {
                return true;
            }
            if (sale == null) {
                AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No live sale for this auction");
                return true;
            }
            JsonObject customer = user.deepCopy();
            customer.remove("password");
            JsonObject body = new JsonObject();
            body.addProperty("websocket_url", "ws://localhost:" + sockets.getLocalPort() + "/live/" + sale.auctionId);
            body.add("user", customer);
            body.add("auction", sale.auction);
            AuctionsServer.send(exchange, 200, body);
        } else if ("GET".equals(method) && path.equals("/live/time")) {
            JsonObject body = new JsonObject();
            body.addProperty("time", System.currentTimeMillis());
            AuctionsServer.send(exchange, 200, body);
        } else if ("POST".equals(method) && bid.matches()) {
            Sale sale = sales.get(bid.group(1));
            JsonObject user = accounts.user(exchange);
            if (user == null) {
                return true;
            }
            if (sale == null) {
                AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No live sale for this auction");
                return true;
            }
            JsonObject body = AuctionsServer.readBody(exchange);
            AuctionsServer.send(exchange, 200, sale.bid(user.get("row_id").getAsString(),
                    body.has("lot_id") ? body.get("lot_id").getAsString() : null, new BigDecimal(body.get("amount").getAsString())));
        } else {
            return false;
        }
        return true;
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
        boolean ended;
        int sold;
        BigDecimal total = BigDecimal.ZERO;
        private ScheduledFuture<?> closing;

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
            for (JsonElement id : sale.getAsJsonArray("lots")) {
                for (JsonElement lot : data.getAsJsonObject("browse").getAsJsonArray("lots")) {
                    if (lot.getAsJsonObject().get("row_id").getAsString().equals(id.getAsString())) {
                        lots.add(lot.getAsJsonObject());
                    }
                }
            }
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
            boolean taken = !ended && lots.get(current).get("row_id").getAsString().equals(lotId)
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
            highBid = bid;
            JsonObject message = bid.deepCopy();
            message.addProperty("id", "bid");
            broadcast(message);
            broadcast(state(true, "open"));
            scheduleClosing();
            return answer;
        }

        /** Closes the lot on the block (sold to its high bid, else passed) and puts the next one up; after the last, the sale ends. */
        public synchronized void hammer() {
            if (ended) {
                return;
            }
            if (highBid != null) {
                sold++;
                total = total.add(new BigDecimal(highBid.get("amount").getAsString()));
            }
            broadcast(state(false, highBid != null ? "closed" : "passed"));
            highBid = null;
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

    /** A web socket's handshake (RFC 6455), then its frames until it closes. */
    private void serve(Socket socket) {
        Room room = null;
        try {
            BufferedReader lines = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String request = lines.readLine();
            String key = null;
            for (String line = lines.readLine(); line != null && !line.isEmpty(); line = lines.readLine()) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            Matcher path = request == null ? null : ROOM.matcher(request.split(" ")[1]);
            Sale sale = path != null && path.matches() ? sales.get(path.group(1)) : null;
            OutputStream out = socket.getOutputStream();
            if (sale == null || key == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                socket.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WEBSOCKET_GUID).getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            room = new Room(socket);
            sale.enter(room);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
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
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = first & 0x0f;
                if (opcode == 8) {
                    room.frame(0x88, payload);
                    break;
                } else if (opcode == 9) {
                    room.frame(0x8a, payload);
                }
                // the app's text (lot selections) needs no answer from a single-lot sale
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
