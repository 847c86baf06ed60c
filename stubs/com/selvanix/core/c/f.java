package com.selvanix.core.c;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): JSON list helper.
 */
public class f {
    /** Each element of a JSON array parsed with the parser; an empty list for null or a non-array. */
    public static <T> List<T> parseList(JsonElement element, com.selvanix.music.a.b.a<T> parser) {
        List<T> list = new ArrayList<T>();
        if (element == null || !element.isJsonArray()) {
            return list;
        }
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
            T value = parser.parse(item);
            if (value != null) {
                list.add(value);
            }
        }
        return list;
    }
}
