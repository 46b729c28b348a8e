/*
 * Wraps a max-spendable amount, given as a string, and sends it as a JSON body of the form
 * {"max_spendable": value}. It can return this either as a JsonObject or as an application/json
 * RequestBody built from that object's text.
 */
package com.fentazo.auctions.svc.node;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MaxSpendableEntry {

    private String max_spendable;


    public MaxSpendableEntry(String maxSpendable) {
        max_spendable = maxSpendable;
    }


    public JsonObject getAsJsonObject() {
        JsonObject json = new JsonObject();

        // A null amount becomes a JSON null property, because addProperty stores null as JsonNull.
        json.addProperty("max_spendable", max_spendable);

        return json;
    }


    /**
     * Return max spendable as form consumable typed-input
     */
    public RequestBody getAsTypedInput() {
        return RequestBody.create(getAsJsonObject().toString(), MediaType.parse("application/json"));
    }
}
