package com.evteria.live.communication.chat.common.event;

/**
 * Event bus payloads about chat messages that carry no data.
 */
public class ChatMessageEvents {

    /**
     * Asks open message lists to redraw their rows.
     */
    public static class RefreshEvent {
    }
}
