/*
 * Subscriber for the sync stream; every callback is empty, and since SingleChatSyncSubscribe never
 * calls onNext, onSyncResult does not run, and the synced messages go out through the processor
 * queue instead.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import java.util.List;

import rx.Subscriber;

class SingleChatSyncSubscriber extends Subscriber {
    final SingleChatMessageLogicPresenter presenter;

    SingleChatSyncSubscriber(SingleChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object messageItems) {
        onSyncResult((List<AbsChatMessageItem>) messageItems);
    }

    public void onSyncResult(List<AbsChatMessageItem> messageItems) {

    }
}
