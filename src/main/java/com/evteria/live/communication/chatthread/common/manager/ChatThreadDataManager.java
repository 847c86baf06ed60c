/*
 * Keeps the chat-thread list for the logged-in user in step with the server. A login event forces
 * a sync of group threads, chat threads and official notices, then refreshes the thread list and
 * resends unsent messages. Later syncAllThreads calls repeat each sync only when forced or when
 * five minutes have passed since its last recorded time. Each sync runs as an RxJava observable on
 * the io scheduler, and the task classes write their last-success times back into this singleton's
 * fields. Event handlers also patch cached thread items in place when remark names or follows
 * change, and resetSyncState zeroes the saved sync state.
 */
package com.evteria.live.communication.chatthread.common.manager;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.event.Events;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.mi.live.data.model.FollowEvent;
import com.mi.live.data.model.Placeholder;
import com.evteria.live.communication.chat.common.api.ChatMessageApi;
import com.evteria.live.communication.chat.common.api.ChatMessageSendManager;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.dbload.ChatMessagePresenter;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatmessage.InteractNotifyEntity;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.clipboard.FriendRecommendHelper;
import com.evteria.live.communication.notification.NearbyGreetManager;
import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.NotificationProcessor;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ChatThreadDataManager {
    /**
     * Wall-clock milliseconds of the last successful sync, written by the task classes on io
     * threads. A value of 0 means the next syncAllThreads runs that sync whatever the five-minute
     * throttle says.
     */
    long lastGroupSyncTime = 0;
    long lastSingleSyncTime = 0;
    /**
     * No method here checks this before a snap sync; only resetSyncState writes it.
     */
    long lastSnapSyncTime = 0;

    /**
     * Set at the start of each official pull rather than on success, so a failed pull still waits
     * five minutes before the next unforced one.
     */
    AtomicLong lastOfficialPullTime = new AtomicLong(0);

    /**
     * Kept so that scheduleResend starts a new resend pass only after the previous one has ended.
     */
    Subscription chatSubscription;

    /**
     * Set once and never cleared in this class, not even by resetSyncState, so the delayed preload
     * runs at most once for the singleton.
     */
    boolean isPreloadScheduled = false;

    Subscription helloSubscription;

    /**
     * Makes ensureStarted load the full thread list only once, until resetSyncState clears it.
     */
    boolean started = false;

    /**
     * Holder idiom: the instance is created on the first call, and class initialization makes that
     * creation thread-safe.
     */
    public static final ChatThreadDataManager getInstance() {
        return InstanceHolder.instance;
    }

    private ChatThreadDataManager() {

    }

    private static class InstanceHolder {
        private static final ChatThreadDataManager instance = new ChatThreadDataManager();

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(Events.LoggedIn loggedInEvent) {
        // The sync runs only when the event is non-null, the connection is online and the account
        // is logged in, and it bypasses the throttle. The thread refresh and the resend scheduling
        // happen in every case.
        if (loggedInEvent != null && PacketSender.getInstance().isOnline() && UserAccountManager.getInstance().isLoggedIn()) {
            MyLog.warnWithTag("ChatThreadDataManager", "MiLinkEvent-- Status -- Login and post sync task");
            syncAllThreads(true);
        }
        ChatMessageAndThreadProcessor.getInstance().postRefreshChatThreads();
        scheduleResend();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(Placeholder remarkNameEvent) {
        // Items are changed in place. Only items that report a change and are not set to
        // no-disturb type 2 are posted to the processor again.
        List<ChatThreadItem> list = ChatThreadItemCache.getInstance().getAllItems();
        for (ChatThreadItem item : list) {
            // 刷新备注名
            if (item.getTargetType() == 1) {
                String remarkName = RemarkNameManager.getInstance().getRemarkName(item.getTarget2());
                if (!TextUtils.isEmpty(remarkName) && !remarkName.equals(item.getTargetName2())) {
                    item.setTargetName(remarkName);
                    if (item.isHasChange() && item.getNoDisturbType() != 2) {
                        ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
                    }
                }
            }
            // 刷新群里的备注名
            if (item.getTargetType() == 2) {
                // For groups only the last message's sender name changes, using that sender's
                // remark name.
                String remarkName = RemarkNameManager.getInstance().getRemarkName(item.getLastMsgFromId());
                if (!TextUtils.isEmpty(remarkName) && !remarkName.equals(item.getLastMsgFromNickName())) {
                    item.updateLastMsgFromNickName(remarkName, 9);
                    if (item.isHasChange() && item.getNoDisturbType() != 2) {
                        ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(FollowEvent followEvent) {
        // Only type 1 events act: the single-chat thread with the followed target loses its greet
        // flag, and the change is posted.
        if (followEvent.type == 1) {
            ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(followEvent.target, 1);
            if (chatThreadItem != null && chatThreadItem.isGreet()) {
                chatThreadItem.setGreet(false);
                if (chatThreadItem.isHasChange()) {
                    ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(chatThreadItem);
                }
            }

        }
    }

    private void scheduleResend() {
        // A finished Rx subscription reports isUnsubscribed, so a new pass starts only when none
        // exists or the last one has completed or failed.
        if (chatSubscription == null || chatSubscription.isUnsubscribed()) {
            chatSubscription = Observable.create(ChatThreadDataManager::resendFailedMessages)
                    .subscribeOn(Schedulers.io())
                    .subscribe(ChatThreadDataManager::onResendDone, ChatThreadDataManager::logResendError);
        }
    }

    /**
     * Runs on an io thread and skips secret-chat messages. Status 2 messages are resent only when
     * the send manager is neither uploading nor queueing them; status 4 messages are resent
     * without that check. Each resent message is marked local first.
     */
    private static void resendFailedMessages(Subscriber subscriber) {
        List<AbsChatMessageItem> items = ChatMessageDBRepository
                .getPendingMessages(System.currentTimeMillis() - 5 * 60 * 1000);

        for (AbsChatMessageItem item : items) {
            MyLog.infoWithTag("ChatThreadDataManager", "tryResendFailedMessage item=" + item);
            if (item.isSecretChat()) {  // 阅后即焚不重发了
                continue;
            }
            if (item.getMsgSendStatus() == 2
                    && !ChatMessageSendManager.uploadingMessages.contains(item)
                    && !ChatMessageSendManager.waitingMessageSet.contains(item)) {
                item.setLocal(true);
                ChatMessageSendManager.sendChatMessageAsync(item, null, true);
            } else if (item.getMsgSendStatus() == 4) {
                item.setLocal(true);
                ChatMessageSendManager.sendChatMessageAsync(item, null, true);
            }
        }
        // Completing ends the subscription, which lets the next scheduleResend start another pass.
        subscriber.onCompleted();
    }

    private static void onResendDone(Object o) {

    }

    private static void logResendError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("ChatThreadDataManager", "error while trying resending failed msg ", throwable);
    }

    /**
     * Does nothing until a uid is known. Each of the three syncs has its own five-minute throttle:
     * if lastSingleSyncTime is three minutes old, chat threads are pulled again only on a forced
     * call. Afterwards it refreshes friend recommendations and asks for the one-time preload.
     */
    public synchronized void syncAllThreads(boolean forceSync) {
        if (UserInfoManager2.getInstance().getUid() == 0) {
            return;
        }
        if (forceSync || System.currentTimeMillis() - lastGroupSyncTime > 5 * 60 * 1000) {
            MyLog.debug("###### last time:" + lastGroupSyncTime);
            MyLog.debug("######" + (System.currentTimeMillis() - lastGroupSyncTime) + "is force: " + forceSync);
            syncGroupThreads();
        }
        if (forceSync || System.currentTimeMillis() - lastSingleSyncTime > 5 * 60 * 1000) {
            syncSingleChatThread();
        }
        if (forceSync || System.currentTimeMillis() - lastOfficialPullTime.get() > 5 * 60 * 1000) {
            pullOfficialMessages();
        }
        FriendRecommendHelper.refreshRecommend();
        schedulePreload();
    }

    /**
     * Group-only form of syncAllThreads, with the same uid check and throttle and no preload.
     */
    public synchronized void syncGroupThreadsIfNeeded(boolean forceSync) {
        if (UserInfoManager2.getInstance().getUid() == 0) {
            return;
        }
        if (forceSync || System.currentTimeMillis() - lastGroupSyncTime > 5 * 60 * 1000) {
            syncGroupThreads();
        }
    }

    public void schedulePreload() {
        // Schedules the preload at most once, and only after the packet sender reports ready.
        // While the sender is not ready the call does nothing, and a later call can still schedule
        // it. The work runs 10 seconds later on an io thread.
        if (!isPreloadScheduled && PacketSender.getInstance().isReady()) {
            MyLog.infoWithTag("ChatThreadDataManager", "tryPreLoadChatMessage");
            isPreloadScheduled = true;
            Observable.timer(10, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(ChatThreadDataManager::preloadChatMessages, ChatThreadDataManager::logPreloadError);
        }
    }

    /**
     * Picks a cursor for each stored conversation summary. A seq span larger than the stored count
     * pulls from maxSeq; otherwise fewer than 9 stored messages pulls from minSeq; anything else
     * is skipped. Examples: min 100, max 150, count 20 gives span 50 > 20 and cursor 150. Min 100,
     * max 105, count 6 gives cursor 100. Span 10 with count 12 is skipped.
     */
    private static void preloadChatMessages(Long time) {
        long downCursor;
        boolean needPull;
        List<ChatMessageDBRepository.QueryResult> queryResultList = ChatMessageDBRepository.getConversationSummaries();
        for (ChatMessageDBRepository.QueryResult item : queryResultList) {
            downCursor = 0;
            if (item.maxSeq - item.minSeq > item.count) {
                needPull = true;
                downCursor = item.maxSeq;
            } else if (item.count < 9) {
                needPull = true;
                downCursor = item.minSeq;
            } else {
                needPull = false;
            }

            if (!needPull) {
                MyLog.infoWithTag("ChatThreadDataManager", "needPull == false");
                continue;
            }
            if (item.belongTo == null || item.belongTo.isEmpty()) {
                continue;
            }
            // belongTo holds the target id and type joined by "-key-". A value that does not parse
            // throws, and Rx then ends the whole loop through logPreloadError.
            String[] arr = item.belongTo.split("-key-");
            long targetId = Long.parseLong(arr[0]);
            int targetType = Integer.parseInt(arr[1]);
            ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(targetId, targetType);
            if (chatThreadItem == null) {
                MyLog.infoWithTag("ChatThreadDataManager", "chatThreadItem == null");
                continue;
            }
            if (chatThreadItem.getNoDisturbType() == 2) {    // 该会话被设置了免打扰
                continue;
            }
            // needLoadMore is cleared after a pull, so each thread is preloaded once. Each pull
            // asks for 9 messages and queues its result to the processor. Type 2 threads use the
            // group API and all other types use the single API, except target 2333, which is
            // skipped.
            if (chatThreadItem.isNeedLoadMore()) {
                List<AbsChatMessageItem> result;
                if (targetType == 2) {
                    result = ChatMessageApi.pullOldGroupChat(UserAccountManager.getInstance().getUid(), targetId,
                            downCursor, 9);
                    chatThreadItem.setNeedLoadMore(false);
                    InteractNotifyEntity params = new InteractNotifyEntity(result, 3);
                    ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(params);
                } else if (targetId != 2333L) {
                    result = ChatMessageApi.pullOldSingleChat(UserAccountManager.getInstance().getUid(), targetId,
                            downCursor, 9, 1);
                    chatThreadItem.setNeedLoadMore(false);
                    InteractNotifyEntity params = new InteractNotifyEntity(result, 3);
                    ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(params);
                }
            } else {
                MyLog.infoWithTag("ChatThreadDataManager", "chatThreadItem.isNeedLoadMoreData() == false");
            }
        }
    }

    private static void logPreloadError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("ChatThreadDataManager", "tryPreloadChatMessage error from observable", throwable);
    }

    /**
     * Not throttled here: a direct call always starts a request, and GroupThreadSyncTask records
     * the outcome in lastGroupSyncTime.
     */
    public void syncGroupThreads() {
        Observable.create(new GroupThreadSyncTask(this))
                .subscribeOn(Schedulers.io())
                .subscribe(ChatThreadDataManager::onGroupSynced, ChatThreadDataManager::logGroupSyncError);
    }

    private static void onGroupSynced(Object o) {

    }

    private static void logGroupSyncError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("ChatThreadDataManager", "synGroupChatThread error from observable", throwable);
    }

    public void syncSingleChatThread() {
        // Same pattern as the group sync, and each run of SyncChatThreadTask also starts
        // syncSnapThreads.
        Observable.create(new SyncChatThreadTask(this))
                .subscribeOn(Schedulers.io())
                .subscribe(ChatThreadDataManager::onSingleSynced, ChatThreadDataManager::logSingleSyncError);
    }

    private static void onSingleSynced(Object o) {

    }

    private static void logSingleSyncError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("ChatThreadDataManager", "syncSingleChatThread error from observable", throwable);
    }

    public void syncSnapThreads() {
        Observable.create((Observable.OnSubscribe<Object>) new SnapChatThreadSync(this))
                .subscribeOn(Schedulers.io())
                .subscribe(ChatThreadDataManager::onSnapSynced, ChatThreadDataManager::logSnapSyncError);
    }

    private static void onSnapSynced(Object o) {

    }

    private static void logSnapSyncError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("ChatThreadDataManager", "syncSingleChatThread error from observable", throwable);
    }

    private void pullOfficialMessages() {
        lastOfficialPullTime.set(System.currentTimeMillis());
        Observable.<Void>create(ChatThreadDataManager::fetchOfficialMessages)
                .subscribeOn(Schedulers.io())
                .subscribe(ChatThreadDataManager::onOfficialPulled, ChatThreadDataManager::logOfficialPullError);
    }

    private static void fetchOfficialMessages(Subscriber<? super Void> subscriber) {
        NotificationCloud.pullOfficialNotify();
    }

    private static void onOfficialPulled(Void aVoid) {

    }

    private static void logOfficialPullError(Throwable error) {
        MyLog.error("ChatThreadDataManager", "error occurred while pulling mitalk official message", error);
    }

    public static boolean isShowGreetNotify() {
        return Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_is_show_greet_notify", true);
    }

    /**
     * Skipped when no valid uid is known, when the stored preference already equals the current
     * uid, or when an earlier request is still subscribed. This class writes that preference only
     * in resetSyncState, where it sets it to 0. The request reads the uid again on the io thread.
     */
    public void requestServiceSayHello() {
        long uid = UserInfoManager2.getInstance().getUid();
        if (uid <= 0) {
            return;
        }
        long lastUid = Prefs.getLong3(GlobalData.getApplication(), "per_key_service_say_hello", 0L);
        if (lastUid != uid) {
            if (helloSubscription == null || helloSubscription.isUnsubscribed()) {
                helloSubscription = Observable.<Object>create(ChatThreadDataManager::requestNotifyService)
                        .subscribeOn(Schedulers.io())
                        .subscribe(ChatThreadDataManager::onNotifyServiceDone, ChatThreadDataManager::logNotifyServiceError);
            }
        }
    }

    private static void requestNotifyService(Subscriber<? super Object> subscriber) {
        long uid = UserInfoManager2.getInstance().getUid();
        ChatThreadCloudStore.sayHello(uid);
        subscriber.onCompleted();
    }

    private static void onNotifyServiceDone(Object o) {

    }

    private static void logNotifyServiceError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("ChatThreadDataManager", "requestNotifyServiceThread error from observable", throwable);
    }

    public void markThreadRead(ChatThreadItem item) {
        // The uid is captured on the calling thread, so the request uses the account that was
        // current at call time.
        long myUid = UserAccountManager.getInstance().getUid();
        Observable.create(subscriber -> doMarkThreadRead(item, myUid, subscriber))
                .subscribeOn(Schedulers.io())
                .subscribe(ChatThreadDataManager::onMarkReadDone, ChatThreadDataManager::logMarkReadError);
    }

    private static void doMarkThreadRead(ChatThreadItem item, long myUid, Subscriber<? super Object> subscriber) {
        // Branch order matters: target 106 is tested before type 104, so a type 104 item with that
        // target takes the nearby-greet path. Other chats first pull missing messages when
        // needsMessageSync is true, then send the read receipt for the last seq.
        if (item.getTargetType() == 2) {
            ChatMessageApi.sendGroupReadReceipt(myUid, item.getTarget2(), item.getLastMsgSeq());
        } else if (item.getTarget2() == 106L) {
            NearbyGreetManager.getInstance().markAllRead();
        } else if (item.getTargetType() == 104) {
            NotificationProcessor.getInstance().ackSysFromStart();
        } else {
            if (item.needsMessageSync()) {
                ChatMessagePresenter.syncMessages(myUid, item.getLocalMaxSeq(), item.getLastMsgSeq());
            }
            ChatMessageApi.sendSingleReadReceipt(myUid, item.getTarget2(), item.getLastMsgSeq(), item.getTargetType());
        }
        subscriber.onCompleted();
    }

    private static void onMarkReadDone(Object o) {

    }

    private static void logMarkReadError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("ChatThreadDataManager", "markThreadReaded error from observable", throwable);
    }

    /**
     * Zeroes the persisted sync timestamps, the stored say-hello uid and the in-memory sync times.
     * The next syncAllThreads then runs the group and chat syncs without forcing,
     * requestServiceSayHello sends again, and ensureStarted reloads the thread list.
     * lastOfficialPullTime and isPreloadScheduled are left unchanged.
     */
    public void resetSyncState() {
        ChatMessageAndThreadProcessor.getInstance().restartHandler();
        KeyboardHeightPrefs.putLong(GlobalData.getApplication(), "sync_group_thread_times", 0L);
        KeyboardHeightPrefs.putLong(GlobalData.getApplication(), "sync_chat_thread_timestamp", 0L);
        KeyboardHeightPrefs.putLong(GlobalData.getApplication(), "sync_snap_thread_timestamp", 0L);
        Prefs.putLong3(GlobalData.getApplication(), "per_key_service_say_hello", 0L);
        lastGroupSyncTime = 0L;
        lastSingleSyncTime = 0L;
        lastSnapSyncTime = 0L;
        started = false;
    }

    /**
     * The flag is set before the load is requested, so calls after the first do nothing until a
     * reset.
     */
    public void ensureStarted() {
        if (!started) {
            started = true;
            ChatMessageAndThreadProcessor.getInstance().loadAllChatThreads();
        }
    }
}
