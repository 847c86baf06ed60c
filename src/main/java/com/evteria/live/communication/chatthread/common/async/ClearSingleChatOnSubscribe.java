/*
 * Does the work of a single-chat history clear on the subscribing thread, which is io as set up by
 * ChatThreadSettingPresenter. It asks the cloud store to clear the target's messages. Only when
 * the response has ret 0 does it clear the local messages of the matching thread. It emits exactly
 * one Boolean, true on success and false for a null or failed response, then completes.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadCloudStore;
import com.xiaomi.channel.proto.MiTalkChatMessage.ClearChatMessageResponse;

import rx.Observable;
import rx.Subscriber;

final class ClearSingleChatOnSubscribe implements Observable.OnSubscribe {
    final long targetId;
    final int targetType;

    ClearSingleChatOnSubscribe(final long targetId,
                               final int targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
    }

    @Override
    public void call(final Object o) {
        // The cast assumes the subscriber accepts Boolean values, which holds for the Subscribers
        // ChatThreadSettingPresenter attaches.
        clearSingleChat((Subscriber<? super Boolean>) o);
    }

    public void clearSingleChat(Subscriber<? super Boolean> subscriber) {
        ChatThreadItem item;

        ClearChatMessageResponse response = ChatThreadCloudStore.clearChatMessages(targetId, targetType);

        if (response != null && response.getRet() == 0) {
            item = ChatThreadItemCache.getInstance().getItem(targetId, targetType);
            // 由于这里可能会碰到被清除空记录的会话不在缓存中情况，所以得保护
            if (item == null) {
                // The built item carries the target, the type and the current user's uid, so the
                // local clear can run even when the thread is missing from the cache.
                item = new ChatThreadItem.ChatThreadItemBuilder()
                        .setTarget(targetId)
                        .setTargetType(targetType)
                        .build(UserInfoManager2.getInstance().getUid());
            }
            // Local messages are cleared only after the server has confirmed, so a failed cloud
            // call leaves local history untouched.
            ChatMessageAndThreadProcessor.getInstance().clearThreadMessages(item);
            subscriber.onNext(true);
        } else {
            subscriber.onNext(false);
        }

        subscriber.onCompleted();
    }
}
