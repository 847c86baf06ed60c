package com.mi.live.data.network.event;

import com.mi.live.data.event.Events;

/**
 * Events of the link to the server. A LoggedInEvent is also an Events.LoggedIn, so subscribers of
 * either get it.
 */
public class ConnectionEvents {

    public static class LoggedInEvent extends Events.LoggedIn {
    }
}
