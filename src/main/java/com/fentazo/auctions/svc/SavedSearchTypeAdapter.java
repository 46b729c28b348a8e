package com.fentazo.auctions.svc;

import android.net.Uri;

import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A saved search travels as {"row_id", "name", "notify", "parameters": {key: value, ...}}; the app
 * keeps the parameters as the query string of the lot search ("q=wine&amp;status=active").
 * A key that comes more than once keeps all its values, in order.
 */
public class SavedSearchTypeAdapter extends TypeAdapter<SavedSearchEntry> {

    @Override
    public void write(JsonWriter out, SavedSearchEntry entry) throws IOException {
        if (entry == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        if (entry.getId() != null) {
            out.name("row_id").value(entry.getId());
        }
        out.name("name").value(entry.getName());
        out.name("notify").value(entry.isNotify());
        out.name("parameters").beginObject();
        String query = entry.getQuery();
        if (query != null && query.length() > 0) {
            Uri uri = Uri.parse("?" + query);
            for (String key : uri.getQueryParameterNames()) {
                java.util.List<String> values = uri.getQueryParameters(key);
                out.name(key);
                if (values.size() == 1) {
                    out.value(values.get(0));
                } else {
                    out.beginArray();
                    for (String value : values) {
                        out.value(value);
                    }
                    out.endArray();
                }
            }
        }
        out.endObject();
        out.endObject();
    }

    @Override
    public SavedSearchEntry read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String id = null;
        String name = null;
        boolean notify = false;
        Uri.Builder query = new Uri.Builder();
        in.beginObject();
        while (in.hasNext()) {
            String field = in.nextName();
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                continue;
            }
            switch (field) {
                case "row_id":
                    id = in.nextString();
                    break;
                case "name":
                    name = in.nextString();
                    break;
                case "notify":
                    notify = in.nextBoolean();
                    break;
                case "parameters":
                    in.beginObject();
                    while (in.hasNext()) {
                        String key = in.nextName();
                        if (in.peek() == JsonToken.BEGIN_ARRAY) {
                            in.beginArray();
                            while (in.hasNext()) {
                                query.appendQueryParameter(key, in.nextString());
                            }
                            in.endArray();
                        } else if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                        } else {
                            query.appendQueryParameter(key, in.nextString());
                        }
                    }
                    in.endObject();
                    break;
                default:
                    in.skipValue();
            }
        }
        in.endObject();
        String encoded = query.build().getEncodedQuery();
        return new SavedSearchEntry(id, name, encoded == null ? "" : encoded, notify);
    }
}
