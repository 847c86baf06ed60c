/*
 * RxJava Action1 that holds a ChatThreadItem reference and does nothing with each value it
 * receives.
 */
package com.evteria.live.communication.chatthread.common.item;

import rx.functions.Action1;

class ChatThreadItemDummyCallback implements Action1<Object> {

    final ChatThreadItem item;

    ChatThreadItemDummyCallback(ChatThreadItem item) {
        this.item = item;
    }

    @Override
    public void call(Object o) {
        // dummy
    }
}
