package com.fentazo.auctions.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson reader for Date fields: the server's text timestamps through {@link ServerDateFormat},
 * numbers as epoch milliseconds.
 */
public class ServerDateJsonDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            return new Date(json.getAsLong());
        }
        String text = json.getAsString();
        Date date = new ServerDateFormat().parse(text);
        if (date == null && text.length() > 0) {
            throw new JsonParseException("Unparseable date: " + text);
        }
        return date;
    }
}
