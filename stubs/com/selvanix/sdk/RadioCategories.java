package com.selvanix.sdk;

import com.google.gson.JsonArray;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the radio categories reply of the music service, parsed from the whole data
 * object; the categories are kept as the service sends them.
 */
public class RadioCategories {
    private JsonArray categories;

    public JsonArray getCategories() {
        return categories;
    }
}
