/*
 * Main-thread subscriber for the group sync stream; every callback is empty, and since the source
 * only completes, results are handled through the processor queue and errors are dropped.
 */
package com.evteria.live.communication.chat.common.dbload;

import java.util.List;

import rx.Subscriber;

class SyncMessagesSubscriber extends Subscriber {
    final GroupChatMessageLogicPresenter presenter;

    SyncMessagesSubscriber(GroupChatMessageLogicPresenter presenter) {
        this.presenter = presenter;
    }

    public void onCompleted() {
    }

    public void onError(Throwable th) {
    }

    public void onNext(Object obj) {
        onSyncMessages((List) obj);
    }

    public void onSyncMessages(List list) {
    }
}
