/*
 * Source for the group chat sync stream: it calls ChatMessageApi.syncGroupChat and hands the
 * returned messages to ChatMessageAndThreadProcessor's queue rather than emitting them, so
 * subscribers only ever see completion.
 */
package com.evteria.live.communication.chat.common.dbload;

import android.util.Pair;

import com.base.log.MyLog;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chat.common.api.ChatMessageApi;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatmessage.InteractNotifyEntity;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class SyncMessagesOnSubscribe implements Observable.OnSubscribe {
    final GroupChatMessageLogicPresenter presenter;
    final long from;
    final long to;
    /**
     * Holds the authType value that syncChatMessageForThread passes in.
     */
    final int limit;
    final long readMsg;

    SyncMessagesOnSubscribe(GroupChatMessageLogicPresenter presenter, long from, long to, int limit, long readMsg) {
        this.presenter = presenter;
        this.from = from;
        this.to = to;
        this.limit = limit;
        this.readMsg = readMsg;
    }

    @Override
    public void call(Object o) {
        syncMessages((Subscriber<? super List<AbsChatMessageItem>>) o);
    }

    public void syncMessages(Subscriber<? super List<AbsChatMessageItem>> sb) {
        Pair result = ChatMessageApi.syncGroupChat(this.from, this.to, this.limit, this.readMsg);
        // A null result queues nothing, but the stream still completes.
        if (result != null) {
            MyLog.infoWithTag("GroupChatMessageLogicPresenter", "sync message not recall result.size: " +  ((List)result.first).size());
            // Empty lists are skipped so no empty entity is queued; the first list is posted as
            // is.
            if (((List)result.first).size() > 0) {
                InteractNotifyEntity notifyParams = new InteractNotifyEntity((List)result.first, 2);
                ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(notifyParams);
            }
            MyLog.infoWithTag("GroupChatMessageLogicPresenter", "sync message recall result.size:" + ((List)result.second).size());
            if (((List)result.second).size() > 0) {
                InteractNotifyEntity notifyParams = new InteractNotifyEntity((List)result.second, 2);
                // The second list is posted the same way but marked muted.
                notifyParams.muted = true;
                ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(notifyParams);
            }
        }
        // No onNext is ever called, so SyncMessagesSubscriber.onNext does not run; an exception
        // from the API call ends in the subscriber's empty onError.
        sb.onCompleted();
    }
}
