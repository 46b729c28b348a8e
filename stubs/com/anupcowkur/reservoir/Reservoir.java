/*
 * Stand-in for the Reservoir cache library (com.anupcowkur.reservoir, not served by the Maven
 * registry): a small JSON object cache, one Gson-written file a key in the app's cache folder.
 */
package com.anupcowkur.reservoir;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public final class Reservoir {

    private static final Gson GSON = new Gson();
    private static File folder;

    private Reservoir() {
    }

    public static synchronized void init(Context context, long maxSize) throws IOException {
        folder = new File(context.getCacheDir(), "reservoir");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Can't create " + folder);
        }
    }

    private static File file(String key) throws IOException {
        if (folder == null) {
            throw new IOException("Reservoir is not initialised");
        }
        return new File(folder, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public static synchronized void put(String key, Object object) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file(key)), StandardCharsets.UTF_8)) {
            GSON.toJson(object, writer);
        }
    }

    public static synchronized <T> T get(String key, Type type) throws IOException {
        File file = file(key);
        if (!file.exists()) {
            throw new IOException("Object with key " + key + " is not in cache");
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        }
    }
}
