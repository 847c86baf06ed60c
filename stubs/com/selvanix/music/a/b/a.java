package com.selvanix.music.a.b;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): a parser of one JSON element into a model class (Gson).
 */
public class a<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> type;

    public a(Class<T> type) {
        this.type = type;
    }

    /** The parsed object, or null for a null element or one that does not fit the class. */
    public T parse(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        try {
            return GSON.fromJson(element, type);
        } catch (JsonParseException ex) {
            return null;
        }
    }
}
