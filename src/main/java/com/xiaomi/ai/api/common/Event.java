package com.xiaomi.ai.api.common;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * The event emitted by the application.</p>
 *
 * @param <T> the payload type of the event.
 */
public class Event<T> extends Message<EventHeader, T> {

    private List<Context> context = null;

    public Event() {
    }

    public Event(EventHeader header, T payload) {
        super(header, payload);
    }

    public Event(List<Context> context, EventHeader header, T payload) {
        super(header, payload);
        this.context = context;
    }

    /**
     * Get id in header.
     *
     * @return id
     */
    public String getId() {
        return getHeader().getId();
    }

    /**
     * Creates and stores an empty list on first call, so the result is never null and additions
     * through it stay on this event.
     */
    public List<Context> getContexts() {
        if (context == null) {
            context = new ArrayList<>();
        }
        return context;
    }

    public void setContext(List<Context> context) {
        this.context = context;
    }

    /**
     * Appends through getContexts, so this works even when no context list was set.
     */
    public Event addContext(Context context) {
        getContexts().add(context);
        return this;
    }
}
