/*
 * Error callback for the miliao-id lookup that UserCardChatMessageItem.setUid starts; it only logs
 * the throwable under the card item's tag and leaves the target item unchanged.
 */
package com.evteria.live.communication.chat.common.message;

import com.base.log.MyLog;

import rx.functions.Action1;

class UserCardErrorAction implements Action1<Throwable> {

    final UserCardChatMessageItem target;

    UserCardErrorAction(UserCardChatMessageItem target) {
        this.target = target;
    }

    @Override
    public void call(Throwable throwable) {
        logError(throwable);
    }

    public void logError(Throwable throwable) {
        MyLog.warnWithTag("UserCardChatMessageItem"
                , "set contact card uuid error=" + throwable);
    }
}
