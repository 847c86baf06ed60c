/*
 * Rx error action that casts its argument to Throwable and does nothing with it. A non-Throwable
 * argument would throw ClassCastException.
 */
package com.evteria.live.communication.chat.common.ui.view;

import rx.functions.Action1;

class ChatInputErrorAction implements Action1 {
    final ChatInputBar inputBar;

    ChatInputErrorAction(ChatInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void call(Object o) {
        this.handleError((Throwable)o);
    }

    public void handleError(Throwable error) {
    }
}
