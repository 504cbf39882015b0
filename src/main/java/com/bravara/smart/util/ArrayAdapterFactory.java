/*
 * Registered with Gson, this factory supplies an adapter only for array types; every other type is
 * left to Gson's other factories. Writing goes straight to the next adapter in the chain. Reading
 * first peeks at the token: a real array goes to that adapter unchanged, and anything else is read
 * as a tree and then either turned into null or wrapped as a single element.
 */
package com.bravara.smart.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient reading of array fields: a single object reads as a one-element array,
 * null or "" reads as null. Writing is unchanged.
 */
public class ArrayAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        // Returning null for non-arrays makes Gson ask the next factory, so lists and objects are
        // unaffected.
        if (!raw.isArray()) return null;
        // getDelegateAdapter skips this factory, so the delegate is Gson's normal array adapter
        // and the calls below do not loop back here.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.BEGIN_ARRAY) {
                    return delegate.read(in);
                }
                JsonElement e = elements.read(in);
                // For example, "" and null read as null, while a non-empty primitive such as 5 or
                // "x" falls through and is wrapped.
                if (e.isJsonNull() || e.isJsonPrimitive() && e.getAsString().isEmpty()) {
                    return null;
                }
                JsonArray array = new JsonArray();
                array.add(e);
                // For example, {"a":1} becomes [{"a":1}] and is parsed as a one-element array of
                // the component type.
                return delegate.fromJsonTree(array);
            }
        };
    }
}
