/*
 * Type holders for the event bus: GenericEvent carries a code and two extra values through
 * AbstractPayload, and the rest are empty markers whose type is the message.
 */
package com.mi.live.data.event;

import com.mi.live.data.model.AbstractPayload;

public class Events {
    public static class GenericEvent extends AbstractPayload {
        public GenericEvent(int code, Object extra1, Object extra2) {
            super(code, extra1, extra2);
        }
    }

    public static class ServiceConnected {
    }

    public static class ServiceDisconnected {
    }

    public static class LoggedIn {
    }

    public static class LoggedOut {
    }

    public static class ServerReady {
    }

    public static class ServerUnavailable {
    }
}
