/*
 * Gson-mapped pair of an int type and raw bytes, where the bytes go under the JSON key
 * "textString".
 */
package com.evteria.live.communication.notification.model;

import com.google.gson.annotations.SerializedName;

public class NotifyPayload {
    @SerializedName("type")
    private int type;

    /**
     * Gson writes a byte array as a JSON array of numbers.
     */
    @SerializedName("textString")
    private byte[] payload;

    public NotifyPayload(int type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public byte[] getPayload() {
        return payload;
    }
}
