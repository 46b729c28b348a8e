/*
 * The auctions server's timed-auction updates (data under "timed" in auctions-data.json): the realtime
 * token (GET /v1/ably-token, for Ably's stand-in, AblyStandIn) and status (GET
 * /v1/event-messaging-service: updates go through Ably), and each bid placed (BidEndpoints) published
 * on its lot's channel with the lot as it stands after the bid. A bid in a lot's last
 * "extend_seconds" moves the lot's end to that long after the bid (extended_end_time); the lots of
 * "closing_lots" end that many seconds after the server starts. With ablyEnabled off the status
 * answers that Ably is off, and the bids go out on the event web socket.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.UUID;

public final class TimedEndpoints {

    public final AblyStandIn ably = new AblyStandIn();
    private final JsonObject data;
    private final long extendSeconds;
    public boolean ablyEnabled = true;

    TimedEndpoints(JsonObject data) {
        this.data = data;
        JsonObject timed = data.getAsJsonObject("timed");
        extendSeconds = timed.get("extend_seconds").getAsLong();
        for (Map.Entry<String, JsonElement> closing : timed.getAsJsonObject("closing_lots").entrySet()) {
            lot(closing.getKey()).addProperty("extended_end_time",
                    Instant.now().plusSeconds(closing.getValue().getAsLong()).truncatedTo(ChronoUnit.SECONDS).toString());
        }
    }

    boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if ("GET".equals(method) && path.equals("/v1/ably-token")) {
            byte[] token = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, token.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(token);
            }
            return true;
        } else if ("GET".equals(method) && path.equals("/v1/event-messaging-service")) {
            if (!ablyEnabled) {
                AuctionsServer.sendError(exchange, 400, "ABLY-HEALTH-STATUS-FLAG-NOT-ENABLED", "Realtime updates are not enabled");
                return true;
            }
            JsonObject status = new JsonObject();
            status.addProperty("enabled", true);
            AuctionsServer.send(exchange, 200, status);
            return true;
        }
        return false;
    }

    /** A bid was placed on the lot: a late one extends its end; its channel hears the lot as it now stands. */
    public synchronized void bid(JsonObject lot) {
        Instant now = Instant.now();
        String ends = lot.has("extended_end_time") ? lot.get("extended_end_time").getAsString()
                : auction(lot.get("auction_id").getAsString()).get("effective_end_time").getAsString();
        if (Instant.parse(ends).isBefore(now.plusSeconds(extendSeconds))) {
            lot.addProperty("extended_end_time", now.plusSeconds(extendSeconds).truncatedTo(ChronoUnit.SECONDS).toString());
        }
        lot.addProperty("state_sequence_number", lot.has("state_sequence_number") ? lot.get("state_sequence_number").getAsInt() + 1 : 1);
        JsonObject message = new JsonObject();
        message.addProperty("id", "bid");
        message.add("auction_lot", lot);
        ably.event(lot.get("row_id").getAsString(), message.toString());
        ably.publish(String.format("v1:tenant:%s:public:auction:%s:lot:%s", data.getAsJsonObject("tenant").get("row_id").getAsString(),
                lot.get("auction_id").getAsString(), lot.get("row_id").getAsString()), "bid", message.toString());
    }

    private JsonObject lot(String lotId) {
        for (JsonElement next : data.getAsJsonObject("browse").getAsJsonArray("lots")) {
            if (lotId.equals(next.getAsJsonObject().get("row_id").getAsString())) {
                return next.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("No lot " + lotId);
    }

    private JsonObject auction(String auctionId) {
        for (JsonElement next : data.getAsJsonObject("browse").getAsJsonArray("auctions")) {
            if (auctionId.equals(next.getAsJsonObject().get("row_id").getAsString())) {
                return next.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("No auction " + auctionId);
    }
}
