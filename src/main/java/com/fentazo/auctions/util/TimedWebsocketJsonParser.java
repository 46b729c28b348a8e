/*
 * Keeps one lazily created Gson configured with server date parsing and custom adapters for
 * real-time messages and card update requests, and parses JSON text into a requested class.
 * getInstance creates the instance on first use. fromJson wraps syntax errors in JsonParser's
 * JsonParsingException.
 */
package com.fentazo.auctions.util;

import android.util.Log;

import com.fentazo.auctions.svc.CardUpdateRequestSerrializer;
import com.fentazo.auctions.svc.RTMessageDeserializer;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.RTMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Date;

public final class TimedWebsocketJsonParser {

    private static final String TAG =
            TimedWebsocketJsonParser.class.getSimpleName();

    private Gson mGson;
    private ng.a_2 mGsonConverterFactory;

    private static TimedWebsocketJsonParser sInstance;

    private TimedWebsocketJsonParser() {
        Log.i(TAG, "Initializing instance...");
        // These adapters apply to every fromJson call, so any Date field in a parsed object goes
        // through ServerDateJsonDeserializer.
        mGson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new ServerDateJsonDeserializer())
                .registerTypeAdapter(RTMessage.class, new RTMessageDeserializer(true))
                .registerTypeAdapter(EditCreditCardRequest.class,
                        new CardUpdateRequestSerrializer())
                .create();
        if (mGson == null) {
            throw new NullPointerException("gson == null");
        }
        // The converter factory wraps the same configured Gson, so it shares these adapters.
        mGsonConverterFactory = new ng.a_2(mGson);
    }

    public static TimedWebsocketJsonParser getInstance() {
        if (sInstance == null) {
            sInstance = new TimedWebsocketJsonParser();
        }

        return sInstance;
    }

    /**
     * The result is typed as Object, so callers must cast it. Only JsonSyntaxException is
     * converted; other runtime exceptions from Gson reach the caller unchanged.
     */
    public Object fromJson(final String jsonReply, final Class<?> cls)
            throws JsonParser.JsonParsingException {
        try {
            Object value = mGson.fromJson(jsonReply, cls);

            return value;
        } catch (JsonSyntaxException e) {
            throw new JsonParser.JsonParsingException(e);
        }
    }
}
