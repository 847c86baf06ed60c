/*
 * Error handler for the GroupChatFetchPresenter stream; it casts the argument to Throwable and
 * prints its stack trace, and the caller's ResultCallback is not called on failure.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class GroupChatFetchErrorAction implements Action1 {
    final GroupChatFetchPresenter presenter;

    GroupChatFetchErrorAction(GroupChatFetchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object throwable) {
        onFetchError((Throwable) throwable);
    }

    public void onFetchError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
