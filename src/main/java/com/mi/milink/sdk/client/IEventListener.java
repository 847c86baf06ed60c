package com.mi.milink.sdk.client;

/**
 * Events of the link that the app has to act on: tokens, updates, bad packets and kicks.
 */
public interface IEventListener {
    /** The link needs a service token to log in and has none. */
    void onEventGetServiceToken();

    /** The server refused the service token the link logged in with. */
    void onEventServiceTokenExpired();

    void onEventShouldCheckUpdate();

    void onEventInvalidPacket();

    /** Another login of the same account took the link; allInfor describes it. */
    void onEventKickedByServer(int status, long time, String allInfor);
}
