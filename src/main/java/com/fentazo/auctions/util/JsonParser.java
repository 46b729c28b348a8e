package com.fentazo.auctions.util;

import android.util.Log;

import com.fentazo.auctions.UpdateCustomerRequestSerializer;
import com.fentazo.auctions.svc.CardUpdateRequestSerrializer;
import com.fentazo.auctions.svc.ConsignmentRecordSerializer;
import com.fentazo.auctions.svc.RTMessageDeserializer;
import com.fentazo.auctions.svc.SavedSearchTypeAdapter;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * Wrapper around the GSON library for abstracting the JSON
 * parsing implementation.
 * This is a Singleton: it can be retrieved with the static instance
 * {@link #getInstance()} method.
 */
public final class JsonParser {

    /**
     * Unchecked wrapper for Gson syntax errors, so callers catch one type from this parser.
     */
    public static class JsonParsingException extends RuntimeException {

        private static final long serialVersionUID = -5856192274333468446L;

        public JsonParsingException(JsonSyntaxException jsonSyntaxException) {
            super(jsonSyntaxException);
        }

        /**
         * The cast holds because the only constructor takes a JsonSyntaxException.
         */
        @Override
        public JsonSyntaxException getCause() {
            return (JsonSyntaxException)super.getCause();
        }
    }

    public final static String TAG = JsonParser.class.getSimpleName();

    /**
     * Singleton
     */
    private static JsonParser sInstance;

    /**
     * The external library which does the heavy lifting
     */
    private Gson mGson;

    private ng.a_2 mGsonConverterFactory;

    /**
     * Private Constructor, configures the instance
     */
    private JsonParser() {
        Log.i(TAG, "Initializing instance...");
        // The Phillips brand also registers serializers for consignment records and customer
        // updates; all other adapters match in both branches.
        if (DefaultBuildRules.getInstance().isPhillipsBrand()) {
            mGson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new ServerDateJsonDeserializer())
                    .registerTypeAdapter(RTMessage.class, new RTMessageDeserializer(false))
                    .registerTypeAdapter(EditCreditCardRequest.class, new CardUpdateRequestSerrializer())
                    .registerTypeAdapter(SavedSearchEntry.class, new SavedSearchTypeAdapter())
                    .registerTypeAdapter(ConsignmentRecord.class, new ConsignmentRecordSerializer())
                    .registerTypeAdapter(UpdateCustomerRequest.class, new UpdateCustomerRequestSerializer())
                    .create();
        } else {
            mGson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new ServerDateJsonDeserializer())
                    .registerTypeAdapter(RTMessage.class, new RTMessageDeserializer(false))
                    .registerTypeAdapter(EditCreditCardRequest.class, new CardUpdateRequestSerrializer())
                    .registerTypeAdapter(SavedSearchEntry.class, new SavedSearchTypeAdapter())
                    .create();
        }

        if (mGson == null) {
            throw new NullPointerException("gson == null");
        }
        // The converter factory wraps the same configured Gson instance, so both share the same
        // type adapters.
        mGsonConverterFactory = new ng.a_2(mGson);
    }

    /**
     * Returns the Singleton instance.
     *
     * @return the instance
     */
    public static JsonParser getInstance() {
        // Lazy creation without synchronization; concurrent first calls could each build an
        // instance.
        if (sInstance == null) {
            sInstance = new JsonParser();
        }
        return sInstance;
    }

    public String toJson(Object json){
        return mGson.toJson(json);
    }

    /**
     * Returns the object of the given class fed into
     * GSON by reading the content from the provided InputStream.
     *
     * @param inputStream the json content
     * @param clazz the object class to transform the json to
     * @return the object
     * @throws JsonParsingException
     */
    public Object fromJson(InputStream inputStream, Class<?> clazz) throws JsonParsingException {
        try {
            // The reader uses the platform default charset and the stream is not closed here; the
            // caller owns it.
            return mGson.fromJson(new InputStreamReader(inputStream), clazz);
        } catch (JsonSyntaxException jsonSyntaxException) {
            throw new JsonParsingException(jsonSyntaxException);
        }
    }
    /**
     * Typed variant of the String parse; Gson returns null for empty input.
     */
    public <T> T parse(String rawDataString, Class<T> targetClass) throws JsonParsingException {
        try {
            return mGson.fromJson(rawDataString, targetClass);
        } catch (JsonSyntaxException jsonSyntaxException) {
            throw new JsonParsingException(jsonSyntaxException);
        }
    }

    /**
     * Takes a Type rather than a Class so generic types such as lists can be parsed.
     */
    public Object fromJson(InputStreamReader inputStreamReader, Type type) throws JsonParsingException{
        try {
            return mGson.fromJson(inputStreamReader, type);
        } catch (JsonSyntaxException jsonSyntaxException) {
            throw new JsonParsingException(jsonSyntaxException);
        }
    }

    /**
     * Returns the object of the given class fed into
     * GSON by reading the content from the provided String.
     *
     * @param jsonText
     *            - the string
     * @param clazz
     *            the object class to transform the string to
     * @return the object
     */
    public Object fromJson(String jsonText, Class<?> clazz) throws JsonParsingException {
        try {
            return mGson.fromJson(jsonText, clazz);
        } catch (JsonSyntaxException jsonSyntaxException) {
            throw new JsonParsingException(jsonSyntaxException);
        }
    }

    public ng.a_2 getGsonConverterFactory() {
        return mGsonConverterFactory;
    }
}
