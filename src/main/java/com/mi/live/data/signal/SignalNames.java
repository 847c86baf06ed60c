/*
 * Maps each signal action to the name string used for that signal message, and holds the set of
 * names that mark recommendation messages.
 */
package com.mi.live.data.signal;

import com.evteria.live.proto.Signal.SignalAction;

import java.util.HashSet;
import java.util.Set;

/**
 * 各种信令的name
 */
public class SignalNames {
    public static String actionToName(SignalAction signalAction) {
        // A null action, or any action without a case here, falls through to the generic name
        // returned at the end, so callers never get null.
        if (signalAction != null) {
            switch (signalAction) {
                case INVITE:
                    return "miliao.signal.invite";
                case ACCEPT:
                    return "miliao.signal.accept";
                case BUSY:
                    return "miliao.signal.busy";
                case CANCEL:
                    return "miliao.signal.cancel";
                case CHECK:
                    return "miliao.signal.check";
                case RING:
                    return "miliao.signal.ring";
                case EVENT_NOTIFY:
                    return "miliao.signal.event_notify";
                case PUSHACK:
                    return "miliao.signal.push_ack";
            }
        }
        return "miliao.signal";
    }

    /**
     * 推荐的消息name都会放到这里
     */
    public static final Set<String> recommendTopics = new HashSet<>();

    static {
        // Added once when the class is initialized, so the set already holds this name before any
        // caller can read it.
        recommendTopics.add("miliao.recommend.list");
    }
}
