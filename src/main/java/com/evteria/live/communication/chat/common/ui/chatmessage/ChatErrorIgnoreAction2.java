/*
 * A second Rx error callback that discards the throwable, so a failing stream ends silently
 * instead of throwing.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import rx.functions.Action1;

class ChatErrorIgnoreAction2 implements Action1<Throwable> {
    private final ChatMessageFragment fragment;

    ChatErrorIgnoreAction2(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
    }
}
