package com.xiaomi.channel.core.runtime;

import com.xiaomi.channel.relationservice.utils.MLWorker;

/**
 * Runs the main screen's event listeners one after another on a thread of their own.
 */
public class EventDispatcher extends MLWorker {
    public EventDispatcher() {
        super("EventDispatcher");
    }
}
