/*
 * Wraps the Reservoir object cache. The constructor initialises Reservoir with a size of 2048. The
 * read and write methods delegate to it and turn any IOException into false or null, so callers
 * never see the exception.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import com.anupcowkur.reservoir.Reservoir;

import java.io.IOException;
import java.lang.reflect.Type;

public class ObjectCacheWrapper {

    public ObjectCacheWrapper(Context context, int objectCacheTimeLimit) throws IOException {
        try {
            // An initialisation failure is caught and ignored, so the wrapper is still created.
            Reservoir.init(context, 2048);
        } catch (IOException e) {
        }
    }

    /**
     * Returns true only when a non-null value is read for the key; a missing key or a read error
     * both give false.
     */
    public <T> boolean exists(final String key, Class<T> type) {
        try {
            T result = Reservoir.get(key, type);
            if(result != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null on a read error, so a caller cannot tell that apart from a null result.
     */
    public Object get(final String key, final Type typeOfT) {
        try {
            return Reservoir.get(key, typeOfT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the object under the key and returns true, or false on IOException; the write itself
     * uses only the key and the object.
     */
    public boolean put(final String key, final Object object, final int timeToLive, final boolean cacheOnMultipleStorage) {
        try {
            Reservoir.put(key, object);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does the same write as the four-argument overload.
     */
    public boolean put(final String key, final Object object) {
        try {
            Reservoir.put(key, object);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
