/*
 * Next-item handler for the pinyin indexing subscription; it does nothing, because that observable
 * only completes.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import rx.functions.Action1;

class IgnoreResultAction implements Action1<Object> {
    final FriendListLoadAction friendListAction;

    IgnoreResultAction(FriendListLoadAction friendListAction) {
        this.friendListAction = friendListAction;
    }

    @Override
    public void call(Object o) {
    }
}
