/*
 * Performs one chat-thread sync for ChatThreadDataManager when it is subscribed as an Rx
 * OnSubscribe. It requests threads from ChatThreadCloudStore and starts the snap-thread sync
 * through the manager. Each non-null thread becomes a ChatThreadWithNewestMessage tagged with the
 * current uid. It then saves the response timestamp and posts the list to the thread processor.
 * The outcome goes into lastSingleSyncTime: the current time on success and 0 on failure, so an
 * unforced syncAllThreads retries straight after a failure.
 */
package com.evteria.live.communication.chatthread.common.manager;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.item.ChatThreadWithNewestMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatThread;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatThreadsResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class SyncChatThreadTask implements Observable.OnSubscribe<Object> {

    /**
     * Back reference used to start the snap sync and to write lastSingleSyncTime.
     */
    final ChatThreadDataManager manager;

    SyncChatThreadTask(ChatThreadDataManager chatThreadDataManager) {
        this.manager = chatThreadDataManager;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        syncChatThreads(subscriber);
    }

    public void syncChatThreads(Subscriber<? super Object> subscriber) {
        long myUid = UserAccountManager.getInstance().getUid();
        SyncChatThreadsResponse response = ChatThreadCloudStore.syncChatThreads(1);
        // Called after the response arrives but before its result is checked. So every run starts
        // a snap sync on its own io subscription, even when this sync failed.
        manager.syncSnapThreads();
        if (response != null && response.getRet() == 0) {
            MyLog.warnWithTag("ChatThreadDataManager", "sync single chat rsp get ");
            List<ChatThread> chatThreadList = response.getChatThreadList();
            // An empty list returns early after the cursor save and the lastSingleSyncTime
            // update, without posting any threads.
            if (chatThreadList == null || chatThreadList.isEmpty()) {
                KeyboardHeightPrefs.putLong(GlobalData.getApplication(), "sync_chat_thread_timestamp",
                        response.getTimestamp());
                manager.lastSingleSyncTime = System.currentTimeMillis();
                subscriber.onCompleted();
                return;
            }
            MyLog.warnWithTag("ChatThreadDataManager", "sync single chat thread size : " + chatThreadList.size());
            List<ChatThreadWithNewestMessage> myChatThreadList = new ArrayList<>();
            for (ChatThread info : chatThreadList) {
                // Null entries are dropped, so the posted list can be shorter than the response
                // list.
                if (info == null) {
                    continue;
                }
                ChatThreadWithNewestMessage newestMessage = new ChatThreadWithNewestMessage();
                newestMessage.fromChatThread(info);
                newestMessage.setThreadSeq(myUid);
                myChatThreadList.add(newestMessage);
            }
            // The timestamp is saved before the list is posted, under the same key that
            // resetSyncState zeroes.
            KeyboardHeightPrefs.putLong(GlobalData.getApplication(), "sync_chat_thread_timestamp",
                    response.getTimestamp());
            ChatMessageAndThreadProcessor.getInstance().postThreadList(myChatThreadList, 1);
            manager.lastSingleSyncTime = System.currentTimeMillis();
        } else {
            // A null or non-zero response clears the time, so the throttle no longer holds back
            // the next sync.
            manager.lastSingleSyncTime = 0;
            MyLog.errorWithTag("ChatThreadDataManager", "sync single chat thread failed");
        }

        subscriber.onCompleted();
    }
}
