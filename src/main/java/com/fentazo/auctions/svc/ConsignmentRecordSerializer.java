package com.fentazo.auctions.svc;

import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Writes a consignment with its size as one text: the free text when given, else the numbers
 * that were entered joined by " x " with the unit, e.g. "20 x 30.5 in". Empty fields are left out.
 */
public class ConsignmentRecordSerializer implements JsonSerializer<ConsignmentRecord> {

    @Override
    public JsonElement serialize(ConsignmentRecord src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        add(json, "title", src.getTitle());
        add(json, "artist", src.getArtist());
        add(json, "medium", src.getMedium());
        add(json, "description", src.getDescription());
        add(json, "dimensions", dimensionsText(src));
        JsonArray images = new JsonArray();
        if (src.getImages() != null) {
            for (String image : src.getImages()) {
                images.add(image);
            }
        }
        json.add("images", images);
        return json;
    }

    static String dimensionsText(ConsignmentRecord record) {
        String text = record.getDimensions();
        if (text != null && text.trim().length() > 0) {
            return text.trim();
        }
        StringBuilder sb = new StringBuilder();
        for (Float value : new Float[]{record.getWidth(), record.getHeight(), record.getDepth()}) {
            if (value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(" x ");
            }
            sb.append(new BigDecimal(value.toString()).stripTrailingZeros().toPlainString());
        }
        if (sb.length() == 0) {
            return null;
        }
        return sb.append(record.isUsingInches() ? " in" : " cm").toString();
    }

    private static void add(JsonObject json, String key, String value) {
        if (value != null && value.length() > 0) {
            json.addProperty(key, value);
        }
    }
}
