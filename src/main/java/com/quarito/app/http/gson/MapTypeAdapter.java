/*
 * Reads any JSON value into plain Java objects by recursion. Arrays become ArrayLists, objects
 * become LinkedTreeMaps in reading order, strings and booleans become their Java types, JSON null
 * becomes null, and numbers become Long or Double. Writing is handed to the Object adapter of a
 * fresh Gson.
 */
package com.quarito.app.http.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads an answer into maps and lists like Gson does, but keeps whole numbers whole: "code": 200
 * becomes the Long 200 (text "200"), not the Double 200.0.
 */
public class MapTypeAdapter extends TypeAdapter<Object> {

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    // A repeated name keeps its last value, because put replaces the earlier
                    // entry.
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                String number = in.nextString();
                // Only an optional minus sign followed by digits counts as whole. For example, 200
                // gives Long 200, while 200.0 or 2e2 go to Double.
                if (number.matches("-?\\d+")) {
                    try {
                        return Long.parseLong(number);
                    } catch (NumberFormatException e) {
                        return Double.parseDouble(number);
                    }
                }
                return Double.parseDouble(number);
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // Reached for tokens that cannot start a value: END_ARRAY, END_OBJECT, NAME or
                // END_DOCUMENT.
                throw new IllegalStateException("Unexpected " + token);
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // A new Gson is made on each call, and values are written through its default adapters
        // rather than this one.
        new Gson().getAdapter(Object.class).write(out, value);
    }
}
