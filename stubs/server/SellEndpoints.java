/*
 * Replacement of the auctions server's consignment endpoints (the sell process): the lists a
 * consignment's custom fields allow (GET /v1/services/consignment/custom-field-allowed-values/
 * cf_medium and cf_artist, from the data file's "sell"), the upload of a consignment's photos
 * (multipart POST /v1/image/, JPEG or PNG only) and the consignment itself (POST /v1/consignment/,
 * naming uploaded images), kept in memory for the signed-in user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SellEndpoints {

    private static final String FIELD_VALUES = "/v1/services/consignment/custom-field-allowed-values/";

    /** An uploaded photo: its file name, type, bytes and the user who sent it. */
    public static final class Image {
        public final String id;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;
        public final String user;

        Image(String id, String filename, String contentType, byte[] bytes, String user) {
            this.id = id;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
            this.user = user;
        }
    }

    private final JsonObject sell;
    private final AccountEndpoints accounts;
    private final Map<String, Image> images = new LinkedHashMap<>();
    private final List<JsonObject> consignments = new ArrayList<>();

    SellEndpoints(JsonObject data, AccountEndpoints accounts) {
        this.sell = data.has("sell") ? data.getAsJsonObject("sell") : new JsonObject();
        this.accounts = accounts;
    }

    boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if ("GET".equals(method) && path.startsWith(FIELD_VALUES)) {
            String field = path.substring(FIELD_VALUES.length());
            String key = field.equals("cf_medium") ? "mediums" : field.equals("cf_artist") ? "artists" : null;
            if (key == null) {
                AuctionsServer.sendError(exchange, 404, "RESOURCE-NOT-FOUND", "No such field: " + field);
            } else {
                JsonObject body = new JsonObject();
                body.add("response", sell.has(key) ? sell.get(key).deepCopy() : new JsonArray());
                AuctionsServer.send(exchange, 200, body);
            }
            return true;
        }
        if ("POST".equals(method) && path.equals("/v1/image/")) {
            JsonObject user = accounts.user(exchange);
            if (user != null) {
                upload(exchange, user.get("login_email").getAsString());
            }
            return true;
        }
        if ("POST".equals(method) && path.equals("/v1/consignment/")) {
            JsonObject user = accounts.user(exchange);
            if (user != null) {
                consign(exchange, user.get("login_email").getAsString());
            }
            return true;
        }
        return false;
    }

    private void upload(HttpExchange exchange, String user) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (contentType == null || !contentType.startsWith("multipart/form-data") || b < 0) {
            AuctionsServer.sendError(exchange, 400, "VALIDATION-ERROR", "A multipart/form-data body is required");
            return;
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
        Image image = null;
        for (byte[] part : split(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1))) {
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (headerEnd < 0) {
                continue;
            }
            String headers = new String(part, 0, headerEnd, StandardCharsets.ISO_8859_1);
            String filename = headerValue(headers, "filename");
            if (filename == null) {
                continue;
            }
            int end = part.length;
            if (end >= 2 && part[end - 2] == '\r' && part[end - 1] == '\n') {
                end -= 2;
            }
            byte[] bytes = Arrays.copyOfRange(part, headerEnd + 4, end);
            String type = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            image = new Image(null, filename, type, bytes, user);
            break;
        }
        if (image == null || image.bytes.length == 0) {
            AuctionsServer.sendError(exchange, 400, "VALIDATION-ERROR", "The image file is missing");
            return;
        }
        if (!isImage(image.bytes)) {
            AuctionsServer.sendError(exchange, 400, "VALIDATION-ERROR", "The file is not a JPEG or PNG image");
            return;
        }
        JsonObject response = new JsonObject();
        synchronized (images) {
            String id = "img-" + (images.size() + 1);
            images.put(id, new Image(id, image.filename, image.contentType, image.bytes, user));
            response.addProperty("id", id);
        }
        response.addProperty("filename", image.filename);
        JsonObject wrapped = new JsonObject();
        wrapped.add("response", response);
        AuctionsServer.send(exchange, 201, wrapped);
    }

    private void consign(HttpExchange exchange, String user) throws IOException {
        JsonObject consignment = AuctionsServer.readBody(exchange);
        if (!consignment.has("description") || consignment.get("description").getAsString().trim().isEmpty()) {
            AuctionsServer.sendError(exchange, 400, "VALIDATION-ERROR", "A description is required");
            return;
        }
        JsonArray ids = consignment.has("images") ? consignment.getAsJsonArray("images") : new JsonArray();
        synchronized (images) {
            for (JsonElement id : ids) {
                Image image = images.get(id.getAsString());
                if (image == null || !image.user.equals(user)) {
                    AuctionsServer.sendError(exchange, 400, "VALIDATION-ERROR", "Unknown image: " + id.getAsString());
                    return;
                }
            }
        }
        consignment.addProperty("user", user);
        synchronized (consignments) {
            consignment.addProperty("id", "consignment-" + (consignments.size() + 1));
            consignments.add(consignment);
        }
        JsonObject body = new JsonObject();
        body.add("response", consignment.deepCopy());
        AuctionsServer.send(exchange, 201, body);
    }

    /** The consignments received, in order (each with its user and the ids of its images). */
    public List<JsonObject> consignments() {
        synchronized (consignments) {
            return new ArrayList<>(consignments);
        }
    }

    /** An uploaded image by id, or null. */
    public Image image(String id) {
        synchronized (images) {
            return images.get(id);
        }
    }

    private static boolean isImage(byte[] bytes) {
        boolean jpeg = bytes.length > 3 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8 && (bytes[2] & 0xFF) == 0xFF;
        boolean png = bytes.length > 4 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        return jpeg || png;
    }

    private static String headerValue(String headers, String name) {
        int i = headers.indexOf(name + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 2;
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    /** The parts between the boundaries, each starting after its boundary line's CRLF. */
    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int from = start + boundary.length;
            if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') {
                break;
            }
            from += 2;
            int next = indexOf(body, boundary, from);
            if (next < 0) {
                break;
            }
            parts.add(Arrays.copyOfRange(body, from, next));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
