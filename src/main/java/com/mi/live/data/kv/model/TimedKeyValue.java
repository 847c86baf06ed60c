/*
 * Holds a key with a timestamp fixed at construction and a value that stays null until setValue is
 * called; key and timestamp have no setters.
 */
package com.mi.live.data.kv.model;

public class TimedKeyValue {
    private long timestamp;
    private String key;
    private String value;

    public TimedKeyValue(long timestampS, String key) {
        this.timestamp = timestampS;
        this.key = key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }
}
