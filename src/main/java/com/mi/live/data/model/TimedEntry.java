/*
 * Stores a start time, an end time and an active flag; the constructor's enabled argument is
 * stored as active, and the nested TimedMarker has no members.
 */
package com.mi.live.data.model;

public class TimedEntry {
    public static class TimedMarker {

    }

    public long startTime;
    public long endTime;
    public boolean active;

    public TimedEntry(long startTimestamp, long endTimestamp, boolean enabled) {
        this.startTime = startTimestamp;
        this.endTime = endTimestamp;
        this.active = enabled;
    }
}
