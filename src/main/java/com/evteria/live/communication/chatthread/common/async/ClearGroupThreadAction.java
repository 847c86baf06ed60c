/*
 * Clears a group thread's messages on the server when subscribed, then emits whether that worked.
 * If the response has getRet() equal to 0, it also looks up the cached thread item, posts the
 * item's removal locally and emits true. A null response or any other return code emits false. The
 * work runs on whichever scheduler the subscriber chose.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadCloudStore;
import com.xiaomi.channel.proto.MiTalkChatMessage.ClearGroupMessageResponse;

import rx.Observable;
import rx.Subscriber;

final class ClearGroupThreadAction implements Observable.OnSubscribe {

    final long threadId;

    ClearGroupThreadAction(long tid) {
        threadId = tid;
    }

    @Override
    public void call(Object o) {
        clearThread((Subscriber) o);
    }

    public void clearThread(Subscriber<? super Boolean> subscriber) {
        ClearGroupMessageResponse rsp = ChatThreadCloudStore.clearGroupMessages(threadId);
        // Only ret 0 counts as success, and the local item is removed only then, so a failed
        // server clear leaves the thread in place.
        if (null != rsp && rsp.getRet() == 0) {
            // The lookup passes 2 as the second argument. A missing cache entry still yields true.
            ChatThreadItem att = ChatThreadItemCache.getInstance().getItem(threadId, 2);
            if (att != null) {
                ChatMessageAndThreadProcessor.getInstance().postThreadRemove(att);
            }
            subscriber.onNext(true);
        } else {
            subscriber.onNext(false);
        }
        subscriber.onCompleted();
    }
}
