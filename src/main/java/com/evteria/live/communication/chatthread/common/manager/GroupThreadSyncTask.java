/*
 * Performs one group-thread sync for ChatThreadDataManager when it is subscribed as an Rx
 * OnSubscribe. It fetches group threads from ChatThreadCloudStore and turns each into a
 * ChatThreadWithNewestMessage tagged with the current uid. It then saves the response timestamp to
 * preferences and posts any non-empty list to the thread processor. Finally it records success or
 * failure in the manager's lastGroupSyncTime, which drives the five-minute throttle.
 */
package com.evteria.live.communication.chatthread.common.manager;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.item.ChatThreadWithNewestMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupThread;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupThreadsResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class GroupThreadSyncTask implements Observable.OnSubscribe<Object> {

    /**
     * Back reference used only to write lastGroupSyncTime.
     */
    final ChatThreadDataManager manager;

    GroupThreadSyncTask(ChatThreadDataManager chatThreadDataManager) {
        this.manager = chatThreadDataManager;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        syncGroupThreads(subscriber);
    }

    /**
     * A null thread list returns without saving the timestamp, without touching lastGroupSyncTime
     * and without completing the subscriber.
     */
    public void syncGroupThreads(Subscriber<? super Object> subscriber) {
        long myUid = UserAccountManager.getInstance().getUid();
        SyncGroupThreadsResponse response = ChatThreadCloudStore.syncGroupThreads();
        if (response != null && response.getRet() == 0) {
            MyLog.warnWithTag("ChatThreadDataManager", "sync group chat rsp get  ");
            List<GroupThread> threadList = response.getGroupThreadList();
            if (threadList == null) {
                return;
            }
            MyLog.warnWithTag("ChatThreadDataManager", "sync group chat thread size : " + threadList.size());
            List<ChatThreadWithNewestMessage> myThreadList = new ArrayList<>();
            for (GroupThread thread : threadList) {
                ChatThreadWithNewestMessage newestMessage = new ChatThreadWithNewestMessage();
                newestMessage.fromGroupThread(thread);
                newestMessage.setThreadSeq(myUid);
                myThreadList.add(newestMessage);
            }
            // Saved even when the list is empty, so the stored timestamp advances on every
            // successful response that carries a list.
            KeyboardHeightPrefs.putLong(GlobalData.getApplication(), "sync_group_thread_times",
                    response.getTimestamp());
            if (!myThreadList.isEmpty()) {
                ChatMessageAndThreadProcessor.getInstance().postThreadList(myThreadList, 2);
            }
            // On success the time is stamped as now, so unforced syncs wait five minutes. On
            // failure it is reset to 0, so the next syncAllThreads retries at once.
            manager.lastGroupSyncTime = System.currentTimeMillis();
        } else {
            manager.lastGroupSyncTime = 0;
            MyLog.errorWithTag("ChatThreadDataManager", "sync group chat thread failed");
        }
        subscriber.onCompleted();
    }
}
