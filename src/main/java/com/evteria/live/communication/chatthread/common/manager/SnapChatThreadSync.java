/*
 * Runs one sync of snap private threads as an RxJava OnSubscribe. It fetches with chat type 5
 * through ChatThreadCloudStore, converts the returned threads and hands them to
 * ChatMessageAndThreadProcessor, then completes the subscriber. It shares state with
 * ChatThreadDataManager only through that manager's lastSingleSyncTime, which is set to now after
 * a successful response and to 0 after a failed one. On every path in the code the subscriber gets
 * onCompleted and never onNext or onError.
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

class SnapChatThreadSync implements Observable.OnSubscribe {

    final ChatThreadDataManager manager;

    SnapChatThreadSync(ChatThreadDataManager syncManager) {
        manager = syncManager;
    }

    @Override
    public void call(Object o) {
        // The raw Object from RxJava is cast unchecked and must be a Subscriber.
        Subscriber<? super Object> subscribe = (Subscriber<? super Object>) o;
        syncSnapThreads(subscribe);
    }

    public void syncSnapThreads(Subscriber<? super Object> subscriber) {
        long myId = UserAccountManager.getInstance().getUuid();
        MyLog.d("ChatThreadDataManager", "sync snap chat rsp begin ");
        SyncChatThreadsResponse rsp = ChatThreadCloudStore.syncChatThreads(5);
        // A null response or a non-zero ret counts as failure.
        if (rsp != null && rsp.getRet() == 0) {
            MyLog.d("ChatThreadDataManager", "sync snap chat rsp get ");
            List<ChatThread> list = rsp.getChatThreadList();
            // An empty or missing list records the sync time and completes the subscriber without
            // posting anything.
            if (list == null || list.isEmpty()) {
                // The server timestamp is not saved in this case, so the next sync sends the old
                // one again.
                manager.lastSingleSyncTime = System.currentTimeMillis();
                subscriber.onCompleted();
                return;
            }
            MyLog.d("ChatThreadDataManager", "sync snap chat thread size : " + list.size());

            List<ChatThreadWithNewestMessage> noMessageList = new ArrayList<>();
            List<ChatThreadWithNewestMessage> messageList = new ArrayList<>();
            for (ChatThread chatThread : list) {
                if (chatThread == null) {
                    continue;
                }
                ChatThreadWithNewestMessage threadWithNewestMessage = new ChatThreadWithNewestMessage();
                threadWithNewestMessage.fromChatThread(chatThread);
                threadWithNewestMessage.setBelongUuid(myId);
                // Threads are split by whether updateDisplayText yields text. Those with text are
                // posted as a thread list, those without as a list update, both with type 3.
                if (threadWithNewestMessage.updateDisplayText() == null) {
                    noMessageList.add(threadWithNewestMessage);
                } else {
                    messageList.add(threadWithNewestMessage);
                }
            }

            // The new sync point is stored before posting, and syncChatThreads reads it on its
            // next call with type 5.
            KeyboardHeightPrefs.putSyncTimestamp(GlobalData.getApplication(), "sync_snap_thread_timestamp", rsp.getTimestamp());
            if (!messageList.isEmpty()) {
                ChatMessageAndThreadProcessor.getInstance().postThreadList(messageList, 3);
            }
            if (!noMessageList.isEmpty()) {
                ChatMessageAndThreadProcessor.getInstance().postThreadListUpdate(noMessageList, 3);
            }

            manager.lastSingleSyncTime = System.currentTimeMillis();
        } else {
            manager.lastSingleSyncTime = 0;
            MyLog.e("ChatThreadDataManager", "sync single chat thread failed");
        }
        subscriber.onCompleted();
    }
}
