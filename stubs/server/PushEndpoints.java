/*
 * Replacement of the auctions server's push device endpoints: the devices the app registers for
 * push messages (a signed-in user's, POST /v1/me/devices/, or the anonymous customer's,
 * POST /v1/customer/device/), kept in memory by installation id, and detaching the user from the
 * device on sign-out (POST /v1/customer/detach-device). A user outbid on a lot hears it on each of
 * their devices: a push message through Firebase Cloud Messaging (its stand-in, fcm.FcmStandIn) to
 * the device's token.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import fcm.FcmStandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushEndpoints {

    /** The registered devices by installation id: token, installation_id, platform, user (the bearer token or null). */
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** The server's accounts: whose email a registering bearer token stands for. */
    AccountEndpoints accounts;

    boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if (!"POST".equals(method)) {
            return false;
        }
        boolean signedIn = path.equals("/v1/me/devices/");
        if (signedIn || path.equals("/v1/customer/device/")) {
            String user = bearer(exchange);
            if (signedIn && user == null) {
                AuctionsServer.sendError(exchange, 401, "NOT-AUTHENTICATED", "Sign in to register a device");
                return true;
            }
            JsonObject device = AuctionsServer.readBody(exchange);
            if (!device.has("token") || !device.has("installation_id")) {
                AuctionsServer.sendError(exchange, 400, "VALIDATION-ERROR", "token and installation_id are required");
                return true;
            }
            device.addProperty("user", signedIn ? user : null);
            device.addProperty("email", signedIn && accounts != null ? accounts.tokens().get(user) : null);
            synchronized (devices) {
                devices.put(device.get("installation_id").getAsString(), device);
            }
            AuctionsServer.send(exchange, 201, response(device));
            return true;
        }
        if (path.equals("/v1/customer/detach-device")) {
            JsonObject body = AuctionsServer.readBody(exchange);
            JsonObject device;
            synchronized (devices) {
                device = body.has("installation_id") ? devices.get(body.get("installation_id").getAsString()) : null;
                if (device != null) {
                    device.add("user", null);
                    device.add("email", null);
                }
            }
            if (device == null) {
                AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No device for this installation");
            } else {
                AuctionsServer.send(exchange, 200, response(device));
            }
            return true;
        }
        return false;
    }

    /**
     * Tells the user with this email that another bidder outbid them on a lot: an "outbid" push
     * message to each device registered for them. Returns how many devices it reached.
     */
    public int outbid(String email, String auctionId, String lotId, String lotTitle) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Outbid");
        data.put("message", "You have been outbid on " + lotTitle);
        data.put("event_type", "outbid");
        data.put("auction_id", auctionId);
        data.put("affected_row_id", lotId);
        List<String> tokens = new ArrayList<>();
        synchronized (devices) {
            for (JsonObject device : devices.values()) {
                if (device.has("email") && !device.get("email").isJsonNull()
                        && device.get("email").getAsString().equalsIgnoreCase(email)) {
                    tokens.add(device.get("token").getAsString());
                }
            }
        }
        int reached = 0;
        for (String token : tokens) {
            if (FcmStandIn.send(token, data)) {
                reached++;
            }
        }
        return reached;
    }

    /** The registered device of an installation, or null. */
    public JsonObject device(String installationId) {
        synchronized (devices) {
            return devices.get(installationId);
        }
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    private static JsonObject response(JsonObject device) {
        JsonObject body = new JsonObject();
        body.add("response", device.deepCopy());
        return body;
    }
}
