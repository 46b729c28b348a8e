package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a change of the customer's details with only the fields that were filled in, so a blank
 * form field does not clear the value the server holds.
 */
public class UpdateCustomerRequestSerializer implements JsonSerializer<UpdateCustomerRequest> {

    @Override
    public JsonElement serialize(UpdateCustomerRequest src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        add(json, "title", src.title);
        add(json, "given_name", src.given_name);
        add(json, "family_name", src.family_name);
        add(json, "company_name", src.company_name);
        add(json, "username_alias", src.username_alias);
        add(json, "phone_number", src.phone_number);
        add(json, "preferred_payment_method", src.preferred_payment_method);
        return json;
    }

    private static void add(JsonObject json, String key, String value) {
        if (value != null && value.trim().length() > 0) {
            json.addProperty(key, value.trim());
        }
    }
}
