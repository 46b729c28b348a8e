package com.fentazo.auctions.svc;

import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a card edit with only the fields the user filled in, so the server keeps the others;
 * the expiry month and year go as numbers.
 */
public class CardUpdateRequestSerrializer implements JsonSerializer<EditCreditCardRequest> {

    @Override
    public JsonElement serialize(EditCreditCardRequest src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        add(json, "name", src.name);
        addNumber(json, "exp_month", src.exp_month);
        addNumber(json, "exp_year", src.exp_year);
        add(json, "address_line1", src.address_line1);
        add(json, "address_line2", src.address_line2);
        add(json, "address_city", src.address_city);
        add(json, "address_state", src.address_state);
        add(json, "address_zip", src.address_zip);
        add(json, "address_country", src.address_country);
        return json;
    }

    private static void add(JsonObject json, String key, String value) {
        if (value != null && value.trim().length() > 0) {
            json.addProperty(key, value.trim());
        }
    }

    private static void addNumber(JsonObject json, String key, String value) {
        if (value == null || value.trim().length() == 0) {
            return;
        }
        try {
            json.addProperty(key, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            json.addProperty(key, value.trim());
        }
    }
}
