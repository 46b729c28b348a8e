// Stands in for the reader vendor's OTA server that app.ota.OtaDeviceController talks to. A small
// working server on localhost (a free port): it logs clients in with the vendor and app
// credentials it was given, hands out the update it holds for each kind (firmware, config, key)
// when the reader's version differs, with its CRC-32, and records the session events reported.
package ota;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

public final class OtaServerStandIn {
    private final HttpServer server;
    private final String vendorId;
    private final String vendorSecret;
    private final String appId;
    private final String appSecret;
    private final Set<String> tokens = new HashSet<>();
    /** Update per kind ("firmware", "config", "key"): version and image. */
    private final Map<String, String> versions = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** "call" or "event:sessionId" entries in the order they came. */
    public final List<String> log = new ArrayList<>();

    public OtaServerStandIn(String vendorId, String vendorSecret, String appId, String appSecret) throws IOException {
        this.vendorId = vendorId;
        this.vendorSecret = vendorSecret;
        this.appId = appId;
        this.appSecret = appSecret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base address for OtaDeviceController.serverUrl. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public synchronized void publish(String kind, String version, byte[] image) {
        versions.put(kind, version);
        images.put(kind, image);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String call = ex.getRequestURI().getPath().substring(1);
        JSONObject reply = new JSONObject();
        try {
            JSONObject body = new JSONObject(read(ex.getRequestBody()));
            synchronized (this) {
                log.add(call);
                if (call.equals("Login")) {
                    if (vendorId.equals(body.optString("VendorID")) && vendorSecret.equals(body.optString("VendorSecret"))
                            && appId.equals(body.optString("AppID")) && appSecret.equals(body.optString("AppSecret"))) {
                        String token = UUID.randomUUID().toString();
                        tokens.add(token);
                        reply.put("Token", token);
                    } else {
                        reply.put("Message", "Invalid credentials");
                    }
                } else if (!tokens.contains(body.optString("Token"))) {
                    ex.sendResponseHeaders(401, -1);
                    ex.close();
                    return;
                } else if (call.equals("GetUpdate")) {
                    String kind = body.optString("Type");
                    String current = kind.equals("firmware") ? body.optString("FirmwareVersion")
                            : kind.equals("config") ? body.optString("TerminalSettingVersion") : "";
                    byte[] image = images.get(kind);
                    boolean required = image != null && !versions.get(kind).equals(current);
                    reply.put("UpdateRequired", required);
                    if (required) {
                        CRC32 crc = new CRC32();
                        crc.update(image);
                        reply.put("SessionID", UUID.randomUUID().toString());
                        reply.put("Version", versions.get(kind));
                        reply.put("Data", hex(image));
                        reply.put("Checksum", String.format(Locale.US, "%08X", crc.getValue()));
                    }
                } else if (call.equals("ReportEvent")) {
                    log.add("event:" + body.optString("Event"));
                    reply.put("Result", "OK");
                } else {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
            }
        } catch (JSONException e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte v : data) {
            sb.append(String.format(Locale.US, "%02X", v));
        }
        return sb.toString();
    }
}
