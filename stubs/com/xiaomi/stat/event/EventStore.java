// Stand-in for the statistics SDK's event store: recorded events stay in memory on this device (there is
// no statistics server to send them to), the oldest dropped past MAX_EVENTS.
package com.xiaomi.stat.event;

import java.util.ArrayDeque;

public class EventStore {
    private static final int MAX_EVENTS = 500;
    private static final EventStore INSTANCE = new EventStore();

    private final ArrayDeque<StatEvent> events = new ArrayDeque<>();

    public static EventStore getInstance() {
        return INSTANCE;
    }

    public synchronized void add(StatEvent event) {
        if (event != null) {
            events.addLast(event);
            check();
        }
    }

    /** keeps the store within MAX_EVENTS */
    public synchronized void check() {
        while (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
    }
}
