/*
 * Error handler for the pinyin indexing subscription started by FriendListLoadAction; it logs the
 * throwable at verbose level under the activity's tag and does nothing else.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.base.log.MyLog;

import rx.functions.Action1;

class SearchErrorAction implements Action1<Throwable> {
    final FriendListLoadAction friendListAction;

    SearchErrorAction(FriendListLoadAction friendListAction) {
        this.friendListAction = friendListAction;
    }

    @Override
    public void call(Throwable throwable) {
        logSearchError(throwable);
    }

    public void logSearchError(Throwable e) {
        MyLog.verboseWithTagAndThrowable(this.friendListAction.activity.TAG, "error while hanling seaching key", e);
    }
}
