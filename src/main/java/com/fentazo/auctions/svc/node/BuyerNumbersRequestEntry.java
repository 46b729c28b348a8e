package com.fentazo.auctions.svc.node;

import androidx.collection.ArrayMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Request entry representing a entry to buyer numbers api
 */

public class BuyerNumbersRequestEntry {

    private String mToken;

    public BuyerNumbersRequestEntry(String token) {
        mToken = token;
    }

    /**
     * returns this entry as json
     *
     * @return json request body
     */
    public RequestBody getAsTypedInput() {

        // The request body is a JSON object with the single key "token"; a null token is still
        // placed in the map.
        JSONObject jsonObject = null;
        ArrayMap parent = new ArrayMap();
        parent.put("token", mToken);
        jsonObject = new JSONObject(parent);
        //RequestBody that the method returns.
        RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
        return body;
    }
}
