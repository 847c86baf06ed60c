/*
 * Observable source that pulls a page of one-to-one chat messages from the server and queues them
 * to ChatMessageAndThreadProcessor wrapped with code 2, then completes without emitting;
 * SingleChatMessageLogicPresenter.updateMessages starts it and keeps its subscription.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.api.ChatMessageApi;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatmessage.InteractNotifyEntity;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class SingleChatSyncSubscribe implements Observable.OnSubscribe {
    final SingleChatMessageLogicPresenter presenter;
    /**
     * startId receives the seq argument of updateMessages, and pageSize receives its offset
     * argument.
     */
    final long startId;
    final long fromUid;
    final long toUid;
    final int pageSize;
    final int direction;

    SingleChatSyncSubscribe(SingleChatMessageLogicPresenter presenter, long startId, long fromUid, long toUid, int pageSize, int direction) {
        this.presenter = presenter;
        this.startId = startId;
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.pageSize = pageSize;
        this.direction = direction;
    }

    @Override
    public void call(Object subscriber) {
        queryMessages((Subscriber<? super List<AbsChatMessageItem>>) subscriber);
    }

    public void queryMessages(Subscriber<? super List<AbsChatMessageItem>> subscriber) {
        MyLog.warn("SingleChatMessageLogicPresenter syncChatMessageAsync  " + startId);
        // The API takes pageSize before startId, an order that differs from the constructor's.
        List<AbsChatMessageItem> msgs = ChatMessageApi.syncSingleChat(fromUid, toUid, pageSize, startId, direction);
        // A null result skips queuing, while an empty list is still reversed and queued.
        if (msgs != null) {
            // The list is reversed in place before queuing; for example, a server result [a, b, c]
            // is posted as [c, b, a].
            Collections.reverse(msgs);
            MyLog.warn("SingleChatMessageLogicPresenter result.size " + msgs.size());
            InteractNotifyEntity params = new InteractNotifyEntity(msgs, 2);
            ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(params);
        }
        subscriber.onCompleted();
    }

}
