/*
 * An Rx error callback that discards the throwable; passing it as onError stops RxJava raising
 * OnErrorNotImplementedException.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import rx.functions.Action1;

class ChatErrorIgnoreAction implements Action1<Throwable> {
    private final ChatMessageFragment fragment;

    ChatErrorIgnoreAction(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
    }
}
