package com.selvanix.core.api;

import com.google.gson.JsonElement;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): a reply of the music service API: the "data" element of the reply.
 */
public class ApiResponse {
    private final JsonElement data;

    public ApiResponse(JsonElement data) {
        this.data = data;
    }

    public JsonElement getData() {
        return data;
    }
}
