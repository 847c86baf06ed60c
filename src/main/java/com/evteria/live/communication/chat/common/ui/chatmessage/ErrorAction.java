/*
 * Handles errors from the member-count load that GroupChatMessageFragment.initRecycler starts;
 * call passes the throwable to onLoadError, which does nothing with it.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import rx.functions.Action1;

class ErrorAction implements Action1<Throwable> {
    final GroupChatMessageFragment fragment;

    ErrorAction(GroupChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable error) {
        this.onLoadError(error);
    }

    public void onLoadError(Throwable throwable) {
    }
}
