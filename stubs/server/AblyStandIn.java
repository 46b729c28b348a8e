/*
 * Stands in for Ably's realtime service, which the app's AuctionChannelManager reaches through the
 * io.ably client (pointed here by the "ably.realtime.host" setting, with plain web sockets and JSON):
 * a web socket server on localhost for what the client does: connect with a token (from the auctions
 * server's /v1/ably-token), heartbeats, attach and detach channels, publish, close; a message published
 * on a channel goes to every connection attached to it, and an attach asking for "rewind" gets the
 * channel's last message. At /events it also serves the auctions server's event web socket (the setting
 * "timed.events.url"): a connection registers the lots it listens to (listen_auction_lots_map) and
 * hears their events as text.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AblyStandIn {

    public static final String HOST_PROPERTY = "ably.realtime.host";
    public static final String EVENTS_PROPERTY = "timed.events.url";
    // protocol message actions
    private static final int HEARTBEAT = 0, ACK = 1, CONNECTED = 4, CLOSE = 7, CLOSED = 8,
            ATTACH = 10, ATTACHED = 11, DETACH = 12, DETACHED = 13, MESSAGE = 15;

    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> lastMessages = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(run -> {
        Thread thread = new Thread(run, "ably-stand-in-clock");
        thread.setDaemon(true);
        return thread;
    });
    private ServerSocket sockets;

    /** Listens on a free port of localhost and names it in the setting. */
    void start() throws IOException {
        sockets = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "ably-stand-in");
        accept.setDaemon(true);
        accept.start();
        System.setProperty(HOST_PROPERTY, "localhost:" + sockets.getLocalPort());
        System.setProperty(EVENTS_PROPERTY, "ws://localhost:" + sockets.getLocalPort() + "/events");
        clock.scheduleAtFixedRate(() -> {
            for (Connection connection : connections) {
                connection.send(action(HEARTBEAT));
            }
        }, 5, 5, TimeUnit.SECONDS);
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
        for (Connection connection : connections) {
            connection.room.close();
        }
    }

    /** Publishes a message (its name and text) on the channel to the connections attached to it. */
    public void publish(String channel, String name, String data) {
        JsonObject message = new JsonObject();
        message.addProperty("name", name);
        message.addProperty("data", data);
        lastMessages.put(channel, message);
        for (Connection connection : connections) {
            if (connection.channels.contains(channel)) {
                connection.deliver(channel, message);
            }
        }
    }

    /** Sends the event to the event web socket's connections listening to the lot. */
    public void event(String lotId, String text) {
        for (Connection connection : connections) {
            if (connection.events && connection.channels.contains(lotId)) {
                connection.room.frame(0x81, text.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** How many connections are attached to the channel (or, on the event web socket, listen to the lot). */
    public int attached(String channel) {
        int count = 0;
        for (Connection connection : connections) {
            count += connection.channels.contains(channel) ? 1 : 0;
        }
        return count;
    }

    private static JsonObject action(int action) {
        JsonObject message = new JsonObject();
        message.addProperty("action", action);
        return message;
    }

    private void accept() {
        while (!sockets.isClosed()) {
            try {
                Socket socket = sockets.accept();
                Thread reader = new Thread(() -> serve(socket), "ably-stand-in-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The handshake (RFC 6455; the client's token is required), CONNECTED, then the client's frames. */
    private void serve(Socket socket) {
        Connection connection = null;
        try {
            String[] head = LiveEndpoints.requestHead(socket);
            String request = head[0];
            String key = head[1];
            OutputStream out = socket.getOutputStream();
            boolean events = request != null && request.startsWith("GET /events");
            if (request == null || key == null || !events && !request.matches("GET \\S*[?&]accessToken=[^& ]+.*")) {
                out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                socket.close();
                return;
            }
            LiveEndpoints.upgrade(out, key);
            connection = new Connection(socket, "connection-" + ids.incrementAndGet(), events);
            connections.add(connection);
            if (!events) {
                connection.connected();
            }
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[][] frame = new byte[1][];
                int opcode = LiveEndpoints.readFrame(in, frame);
                byte[] payload = frame[0];
                if (opcode == 8) {
                    connection.room.frame(0x88, payload);
                    break;
                } else if (opcode == 9) {
                    connection.room.frame(0x8a, payload);
                } else if ((opcode == 1 || opcode == 2) && !connection.receive(JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject())) {
                    break;
                }
            }
        } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
            // the connection went away
        } finally {
            if (connection != null) {
                connections.remove(connection);
                connection.room.close();
            }
        }
    }

    /** One client connection and the channels it is attached to. */
    private final class Connection {

        final LiveEndpoints.Room room;
        final String id;
        final boolean events;
        final Set<String> channels = ConcurrentHashMap.newKeySet();
        private int serial;

        Connection(Socket socket, String id, boolean events) {
            this.room = new LiveEndpoints.Room(socket);
            this.id = id;
            this.events = events;
        }

        void send(JsonObject message) {
            room.send(message);
        }

        void connected() {
            JsonObject details = new JsonObject();
            details.addProperty("connectionKey", id + "-key");
            details.addProperty("maxIdleInterval", 15000);
            details.addProperty("connectionStateTtl", 120000);
            details.addProperty("maxMessageSize", 65536);
            JsonObject message = action(CONNECTED);
            message.addProperty("connectionId", id);
            message.addProperty("connectionKey", id + "-key");
            message.add("connectionDetails", details);
            send(message);
        }

        synchronized void deliver(String channel, JsonObject message) {
            JsonObject out = action(MESSAGE);
            out.addProperty("channel", channel);
            out.addProperty("id", id + ":" + serial++);
            out.addProperty("connectionId", "stand-in");
            out.addProperty("timestamp", System.currentTimeMillis());
            JsonArray messages = new JsonArray();
            messages.add(message);
            out.add("messages", messages);
            send(out);
        }

        /** One protocol message from the client; false once the connection closes. */
        boolean receive(JsonObject message) {
            if (events) {
                channels.clear();
                for (JsonElement auction : message.getAsJsonArray("listen_auction_lots_map")) {
                    for (JsonElement lotId : auction.getAsJsonObject().getAsJsonArray("lot_ids")) {
                        channels.add(lotId.getAsString());
                    }
                }
                return true;
            }
            int action = message.get("action").getAsInt();
            String channel = message.has("channel") ? message.get("channel").getAsString() : null;
            if (action == HEARTBEAT) {
                send(message);
            } else if (action == ATTACH) {
                channels.add(channel);
                JsonObject attached = action(ATTACHED);
                attached.addProperty("channel", channel);
                attached.addProperty("flags", 0);
                send(attached);
                JsonElement params = message.get("params");
                JsonObject last = lastMessages.get(channel);
                if (last != null && params != null && params.isJsonObject() && params.getAsJsonObject().has("rewind")) {
                    deliver(channel, last);
                }
            } else if (action == DETACH) {
                channels.remove(channel);
                JsonObject detached = action(DETACHED);
                detached.addProperty("channel", channel);
                send(detached);
            } else if (action == MESSAGE) {
                for (JsonElement published : message.getAsJsonArray("messages")) {
                    JsonObject one = published.getAsJsonObject();
                    publish(channel, one.has("name") ? one.get("name").getAsString() : null, one.get("data").getAsString());
                }
                JsonObject ack = action(ACK);
                ack.add("msgSerial", message.get("msgSerial"));
                ack.addProperty("count", 1);
                send(ack);
            } else if (action == CLOSE) {
                send(action(CLOSED));
                return false;
            }
            return true;
        }
    }
}
