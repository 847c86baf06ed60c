package com.evteria.live.communication.chat.common.ui.chatmessage;

import rx.functions.Action1;

/**
 * Drops errors, so a failed load shows nothing and leaves the loading dialog as it is.
 */
class ChatMessageErrorAction implements Action1<Throwable> {
    final ChatMessageFragment fragment;

    ChatMessageErrorAction(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable e) {
        // errors are ignored
    }
}
