/*
 * Replacement of the auctions server's push device endpoints: the devices the app registers for
 * push messages (a signed-in user's, POST /v1/me/devices/, or the anonymous customer's,
 * POST /v1/customer/device/), kept in memory by installation id, and detaching the user from the
 * device on sign-out (POST /v1/customer/detach-device).
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushEndpoints {

    /** The registered devices by installation id: token, installation_id, platform, user (the bearer token or null). */
    final Map<String, JsonObject> devices = new LinkedHashMap<>();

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
