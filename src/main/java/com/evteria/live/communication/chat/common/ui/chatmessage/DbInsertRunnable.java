/*
 * Wraps the insert-event call in a Runnable so it can be queued and run later, on the thread that
 * executes it.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

/**
 * Passes a successful-insert event for the message to the fragment's onEventChatMessageDBInsert handler.
 */
class DbInsertRunnable implements Runnable {
    private final ChatMessageFragment fragment;
    private final AbsChatMessageItem message;

    DbInsertRunnable(final ChatMessageFragment fragment, final AbsChatMessageItem message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        // The flag is fixed at true, so this class never reports a failed insert.
        this.fragment.onEventChatMessageDBInsert(new Events.BooleanChatItemEventM(true, this.message));
    }
}
