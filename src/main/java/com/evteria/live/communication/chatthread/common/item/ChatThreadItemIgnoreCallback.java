/*
 * RxJava Action1 that keeps a reference to its ChatThreadItem and discards every value passed to
 * call.
 */
package com.evteria.live.communication.chatthread.common.item;

import rx.functions.Action1;

/**
 * Description : 不用处理结果的回调
 */
class ChatThreadItemIgnoreCallback implements Action1<Object> {

    final ChatThreadItem item;

    ChatThreadItemIgnoreCallback(ChatThreadItem item) {
        this.item = item;
    }

    @Override
    public void call(Object o) {
        // dummy
    }
}
