/*
 * Holds an enabled flag, a timestamp and a name, set by the constructor and left public for
 * changes.
 */
package com.mi.live.data.model;

public class Record {
    public Record(boolean enabled, long timestamp, String name) {
        this.enabled = enabled;
        this.timestamp = timestamp;
        this.name = name;
    }

    public boolean enabled;
    public long timestamp;
    public String name;
}
