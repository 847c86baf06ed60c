/*
 * onNext handler for the miliao-id lookup; it does nothing, and the lookup never emits a value.
 */
package com.evteria.live.communication.chat.common.message;

import rx.functions.Action1;

class UserCardSuccessAction implements Action1<Object> {

    final UserCardChatMessageItem target;

    UserCardSuccessAction(UserCardChatMessageItem target) {
        this.target = target;
    }

    @Override
    public void call(Object o) {
    }
}
