/*
 * Keeps, for each multi-user chat group, an in-memory message cache (a MucMsgCacheManager), and
 * alongside it the outbox of messages still being sent, per-group pull and sync flags, the sync-IQ
 * state of each group, and the listeners that want to hear about changes. Methods that change data
 * (new or older messages, deletes, send acks, sync and pull results) first update the group's
 * cache manager and, where needed, the database through MessageDatabase. They then post either a
 * what-coded Message or an EventWorker.Event to the single shared MLWorker. The worker's handler
 * calls the registered listeners, so listener callbacks run on that worker thread and not on the
 * caller's. IQ callbacks move each group's sync state through SyncIQStateManager, log round-trip
 * costs to MiliaoProfile, and record pending pull IQ ids per group so that resetIqSetOfMuc can
 * drop them. Obtain the object only through getInstance, which also replaces the worker if its
 * thread has died.
 */
package com.xiaomi.channel.ui.muc;

import android.content.ContentValues;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.relationservice.utils.MLWorker;
import com.xiaomi.channel.service.GroupIQFactory;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton. Cache, outbox, status and IQ maps are all ConcurrentHashMaps filled
 * lazily per group. Keys are usually the id after JIDUtils.formatMucAccount, except in the
 * listener maps and mGroupStatusMap, which use the id exactly as the caller gave it.
 */
public class MucMessageCache {

    /**
     * Per-group UI callbacks. Every call comes from the worker thread: from handleMessage or from
     * a queued Event. Listeners are found by exact string match between the registered id and the
     * id being broadcast, which for messages is getGroupId, so both must be in the same format.
     */
    public interface MucMessageListener {
        void onMsgDataSetChanged();

        void onAddNewMsg(MucMessage mucMsg);

        void onSentFaild(MucMessage mucMsg);

        void onReceiveErrorMsg(String groupId, String errorMsg);

        void onDeleteMsg(DeleteMsgData deleteMsgData);
    }

    /**
     * Callbacks for sync, pull and group-change results. They are dispatched only when
     * mMucIQListeners already holds an entry for the group, and null entries in a group's vector
     * are skipped.
     */
    public interface MucIQListener {
        void onGroupChanged(String groupId, GroupIQFactory.RESULT_GROUP_ACTION action);

        void onSyncIQResult(String groupId);

        void onPullNewResult(String groupId, List<MucMessage> msgList);

        void onPullOldResult(String groupId, List<MucMessage> preList);
    }

    public interface MucMemberDbListener{
        void onInsertOrUpdateGroupMembers(List<MucMember> list);
        void onInsertOrUpdateGroupMember(MucMember mem);
        void onDelteGroupMember(MucMember mem);
    }

    /**
     * One group's sync-IQ progress. A new state starts as unsent (-2). onSendSyncIQ moves it to
     * sent (-1), and it then becomes success (2) on a result or a start-IQ result, or timeout (1)
     * on failure. isGroupSyncSuccess is true only in the success state.
     */
    private static class SyncIQState {
        public static final int STATE_SENDED    = -1 ;  // 已发送
        public static final int STATE_TIMEOUT   = 1;    // 超时
        public static final int STATE_UNSENT    = -2;   // 未发送
        public static final int STATE_SUCCESS   = 2; // 成功
        public int state    = STATE_UNSENT;
    }

    /**
     * Key under which MiliaoProfile records pull and sync round trips: elapsed milliseconds on
     * success, the configured timeout on failure.
     */
    private static final String ML_PULL_MUC_HIST = "ml_pull_muc_hist";

    /**
     * Timeout callbacks for sync IQs. Each key in keyList is a group id, and it is passed through
     * formatMucAccount before SyncIQStateManager is updated, because that manager's send, result
     * and timeout methods look ids up exactly as given.
     */
    private class MucSyncIQCallBack extends IQTimeOutStateManager.IqCallBack {

        public MucSyncIQCallBack() {
            // One retry and a 30 000 ms timeout. onFailed reports this same 30 000 as the cost of
            // a failed sync.
            maxRetryTimes = 1;
            timeOut = 30 * 1000 ;
        }

        public void onSent(List<Object> keyList, String iqId) {
            for (Object obj : keyList) {
                String mucId = JIDUtils.formatMucAccount(String.valueOf(obj));
                if (mIQStateManager != null) {
                    mIQStateManager.onSendSyncIQ(mucId);
                }
                // The send time is keyed by iqId, so for a multi-group IQ every pass writes the
                // same key and only one start time remains. Example: sent at t=1000 and answered
                // at t=1450, onResult records 450 ms.
                mIqTimeMap.put(iqId, System.currentTimeMillis());
            }
        }

        public void onResult(List<Object> keyList, String iqId) {
            // remove rather than get, so a second result for the same iqId finds null and records
            // no second cost.
            Long start = mIqTimeMap.remove(iqId);
            if (start != null) {
                onSuccessHost(System.currentTimeMillis() - start);
            }
            for (Object obj : keyList) {
                String mucId = JIDUtils.formatMucAccount(String.valueOf(obj));
                if (mIQStateManager != null) {
                    mIQStateManager.onSyncIQResult(mucId);
                }
            }
        }

        public void onFailed(List<Object> keyList, String iqId) {
            mIqTimeMap.remove(iqId);
            // A failure is logged with the full timeout as its cost, not with the real elapsed
            // time. The send time entry is dropped as well.
            onFailedHost(timeOut);
            for (Object obj : keyList) {
                String mucId = JIDUtils.formatMucAccount(String.valueOf(obj));
                if (mIQStateManager != null) {
                    mIQStateManager.onSyncIqTimeOut(mucId);
                }
            }
        }

    }

    /**
     * Timeout callbacks for pull IQs. The retry count and timeout are left at the IqCallBack
     * defaults. Each group id is used raw here and normalised inside addIqToSet and
     * removeIqIdFromSet.
     */
    private class MucIqPullCallBack extends IQTimeOutStateManager.IqCallBack {
        MucIqPullCallBack() {
            super();
        }

        public void onSent(List<Object> keyList, String iqId) {
            for (Object obj : keyList) {
                String mucId = String.valueOf(obj);
                // Recording the iq id under its group lets resetIqSetOfMuc drop every outstanding
                // pull for the group, and lets isIqIdInSet report whether a pull is still pending.
                addIqToSet(mucId, iqId);
                mIqTimeMap.put(iqId, System.currentTimeMillis());
            }
        }

        public void onResult(List<Object> keyList, String iqId) {
            Long start = mIqTimeMap.remove(iqId);
            if (start != null) {
                onSuccessHost(System.currentTimeMillis() - start);
            }
            for (Object obj : keyList) {
                String mucId = String.valueOf(obj);
                removeIqIdFromSet(mucId, iqId);
            }
        }

        /**
         * On failure the iq id is not taken out of the group's set. It stays there until
         * resetIqSetOfMuc clears the whole set.
         */
        public void onFailed(List<Object> keyList, String iqId) {
            mIqTimeMap.remove(iqId);
            onFailedHost(timeOut);
        }

    }

    /**
     * Created lazily inside the class-locked getInstance.
     */
    private static MucMessageCache sInstance;

    private static final int sCacheSize = 2000;

    /**
     * Per-group progress flags for syncing and for pulling older or newer messages. Only
     * setSyncing and setPullOlding write under LOCK; the other setters and all getters touch the
     * fields directly. When isInReadMode is set, both pull-result handlers leave the cache
     * untouched but still update the flags and broadcast.
     */
    public static class GroupStatus {
        private boolean hasPulledAllOldMsg = false;
        private boolean isSyncing = false;
        private boolean isPullOlding = false;
        public boolean isInReadMode = false;
        private boolean isPullNewing = false;
        private boolean hasPulledAllNewMsg  = false;
        private final Object LOCK = new Object();

        public GroupStatus() {
        }

        public boolean isPullNewing() {
            return isPullNewing;
        }

        public void setPullNewing(boolean isPullNewing) {
            this.isPullNewing = isPullNewing;
        }

        public boolean isHasPulledAllNewMsg() {
            return hasPulledAllNewMsg;
        }

        public void setHasPulledAllNewMsg(boolean hasPulledAllNewMsg) {
            this.hasPulledAllNewMsg = hasPulledAllNewMsg;
        }

        public boolean isSyncing() {
            return isSyncing;
        }

        public void setSyncing(boolean isSyncing) {
            synchronized (LOCK) {
                this.isSyncing = isSyncing;
            }
        }

        public boolean isPullOlding() {
            return isPullOlding;
        }

        public void setPullOlding(boolean isPullOlding) {
            synchronized (LOCK) {
                this.isPullOlding = isPullOlding;
            }
        }

        public boolean isHasPulledAllOldMsg() {
            return hasPulledAllOldMsg;
        }

        public void setHasPulledAllOldMsg(boolean hasPulledAllOldMsg) {
            this.hasPulledAllOldMsg = hasPulledAllOldMsg;
        }
    }


    /**
     * One worker thread shared by every instance and caller. It is static and not final because
     * getInstance swaps in a new worker when the old thread is dead, and then registers
     * mMessageListener on the new one.
     */
    private static MLWorker mWorker = new MLWorker("MucMessageCache");

    /**
     * what codes handled by mMessageListener. 1010 is the code used for queued Events. Coalescing
     * in sendMessageChanged matches on what together with obj, so each kind of broadcast needs its
     * own code.
     */
    private final int MSG_HANDLE_BROADCAST_NEW = 102; // 新加入收到msgId
    private final int MSG_HANDLE_BROADCAST_UPDATE = 103;

    private final int MSG_HANDLE_SYNCIQ_RESULT = 106;
    private final int MSG_HANDLE_SENT_FAILED = 107;
    private final int MSG_HANDLE_BROADCAST_DELETE =108;

    /**
     * Runs on the worker thread and turns each queued message into listener callbacks, or runs the
     * queued Event. Messages with an unknown what are ignored.
     */
    private MLWorker.HandlerMessageListener mMessageListener = new MLWorker.HandlerMessageListener() {

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // Events posted by sendEventMessage go out with no delay, so they can run before a
                // broadcast that was queued earlier through sendMessageChanged with its 50 ms
                // delay.
                case 1010:
                    EventWorker.Event event = (EventWorker.Event) msg.obj;
                    if (event != null) {
                        event.run();
                    }
                    break;
                case MSG_HANDLE_BROADCAST_NEW:
                    MucMessage mucMsg = (MucMessage) msg.obj;
                    if (mucMsg != null) {
                        broadCastOnNewMessage(mucMsg);
                    }
                    break;

                case MSG_HANDLE_BROADCAST_UPDATE:

                    // obj is the group id that sendMessageChanged interned. String.valueOf would
                    // turn a null obj into the text "null", which matches no listener entry.
                    String groupId = String.valueOf(msg.obj);
                    broadCastMessageChanged(groupId, MSG_CHANGE_TYPE.dataSetChanged);
                    break;

                case MSG_HANDLE_SYNCIQ_RESULT:
                    groupId = String.valueOf(msg.obj);
                    if (!TextUtils.isEmpty(groupId)) {
                        broadcastSyncIqResult(groupId);
                    }
                    break;
                case MSG_HANDLE_SENT_FAILED:
                    mucMsg = (MucMessage) msg.obj;
                    if (mucMsg != null) {
                        broadcastOnSentFailed(mucMsg);
                    }
                    break;

                case MSG_HANDLE_BROADCAST_DELETE:
                    // Delete notifications come both from deleteMsgBySeq (isSuccess true) and from
                    // onDeleteMsgFailed (isSuccess false). Listeners are told first, and the
                    // SMS-side removal runs afterwards for both outcomes.
                    DeleteMsgData deleteMsgData = (DeleteMsgData) msg.obj;
                    broadCastDelMsg(deleteMsgData);
                    //从android短信中删除
                    WifiMessage.Threads.remoteDeleteSmsOfMucMsg(deleteMsgData);
                    break;
                default:
                    break;
            }
        }

    };

    private SyncIQStateManager mIQStateManager;

    /**
     * Group id after formatMucAccount, mapped to that group's cache manager. Entries are created
     * on demand and are never removed from the map.
     */
    private final ConcurrentHashMap<String, MucMsgCacheManager> mMessageCache;
    /**
     * Keyed by the id exactly as it was passed to registerMucMsgListener; it is not normalised.
     */
    private final ConcurrentHashMap<String, Vector<MucMessageListener>> mMessageListeners;
    // 发送中的消息，key为该消息的msgId
    private final ConcurrentHashMap<String, MucMessage> mOutBoxMap;

    private final ConcurrentHashMap<String, Vector<MucIQListener>> mMucIQListeners;
    /**
     * Keyed by the raw id given to getStatusOfGroup or putStatusOfGroup, so differently formatted
     * ids of the same group get separate statuses.
     */
    private final ConcurrentHashMap<String, GroupStatus> mGroupStatusMap;
    /**
     * Formatted group id mapped to the ids of pull IQs sent but not yet answered. Entries are
     * added in MucIqPullCallBack.onSent and removed on result or by resetIqSetOfMuc.
     */
    private final ConcurrentHashMap<String,HashSet<String>> mOutGoingIqSets;

    public final Comparator<MucMessage> mAscSeqComparator;
    public final Comparator<MucMessage> mDesComparator;
    private final Comparator<MucMessage> mSeqWithOutUnSentComparator;
    private final Comparator<MucMessage> mComparator;
    private final Comparator<MucMessage> mWithOutSystemMsgSeqComparator;
    private Comparator<MucMessage> mComparatorByTime;
    private final MucSyncIQCallBack mMucSyncIQCallBack;
    private final MucIqPullCallBack mMucIqPullCallBack;
    private IQTimeOutStateManager.IqCallBack mStopIqCallBack;
    private IQTimeOutStateManager.IqCallBack mStartIqCallBack;
    /**
     * Maps an IQ id to its send time in milliseconds. Sync and pull callbacks share it and use it
     * to compute round-trip costs.
     */
    private final ConcurrentHashMap<String, Long> mIqTimeMap;
    public IQTimeOutStateManager.IqCallBack getPullIqCallBack() {
        return mMucIqPullCallBack;
    }
    public IQTimeOutStateManager.IqCallBack getSyncIqCallBack() {
        return mMucSyncIQCallBack;
    }
    /**
     * Creates and stores an empty vector when the group has none. The broadcast methods and
     * unRegisterMucIQListener check containsKey before calling it, so they do not create entries.
     */
    private Vector<MucIQListener> getIqListeners(String groupId) {
        Vector<MucIQListener> listeners = mMucIQListeners.get(groupId);
        if (listeners == null) {
            listeners = new Vector<MucIQListener>();
            mMucIQListeners.put(groupId, listeners);
        }
        return listeners;
    }

    /**
     * The class lock covers both the lazy creation and the worker check. If the worker's
     * HandlerThread is no longer alive, the old worker is destroyed and a new one is built, and
     * the handler is attached again. Without that, every later post would go to a dead thread.
     */
    public static synchronized MucMessageCache getInstance() {
        if (sInstance == null) {
            sInstance = new MucMessageCache();
        }
        if (!mWorker.getHandlerThread().isAlive()) { // 万一销毁了，
            MyLog.warn("MucMessageCache worker is not Avlive,new one");
            mWorker.destroy();
            mWorker = new MLWorker("MucMessageCache");
            mWorker.addMessageListener(sInstance.mMessageListener);
        }

        return sInstance;
    }

    /**
     * The key is the decimal string of msgId, the same form addOutMucMsg uses when it stores the
     * message.
     */
    public MucMessage getOutMsgById(long msgId) {
        String id = String.valueOf(msgId);
        MucMessage message = null;
        if (mOutBoxMap.containsKey(id)) {
            message = mOutBoxMap.get(id);
        }
        return message;
    }

    /**
     * Skips recording when no MiliaoProfile instance exists.
     */
    private void onSuccessHost(long cost) {
        if (MiliaoProfile.getInstance() != null) {
            MiliaoProfile.getInstance().addRecord(ML_PULL_MUC_HIST, true, cost);
        }
    }

    private void onFailedHost(long timeout) {
        if (MiliaoProfile.getInstance() != null) {
            MiliaoProfile.getInstance().addRecord(ML_PULL_MUC_HIST, false, timeout);
        }
    }

    /**
     * Locking on the map makes lookup and creation one step, so two threads asking for a group
     * that has no entry yet both get the same manager.
     */
    public MucMsgCacheManager getMucMsgCacheManager(String groupId) {
        synchronized (mMessageCache) {
            String s = JIDUtils.formatMucAccount(groupId);
            MucMsgCacheManager mmcm = mMessageCache.get(s);
            if (mmcm == null) {
                mmcm = new MucMsgCacheManager();
                mMessageCache.put(s, mmcm);
            }
            return mmcm;
        }
    }

    /**
     * Calls destroy on the group's manager but keeps that manager in the map, so a later
     * getMucMsgCacheManager hands back the same object.
     */
    public void clearMsgOfMuc(String groupId) {
        String s = JIDUtils.formatMucAccount(groupId);
        if (mMessageCache.containsKey(s)) {
            MucMsgCacheManager mmcm= mMessageCache.get(s);
            if (mmcm != null) {
                mmcm.destroy();
            }
        }
    }

    // 只应该供内部调用
    @Deprecated
    private List<MucMessage> getMucMsgListOfGroup(String groupId) {
        // Uses groupId exactly as given, without formatMucAccount. The manager's live list is
        // sorted in place by ascending seq and returned directly, not copied.
        MucMsgCacheManager mmcm = mMessageCache.get(groupId);
        if (mmcm == null) {
            mmcm = new MucMsgCacheManager();
            mMessageCache.put(groupId, mmcm);
        }
        Collections.sort(mmcm.getMsgList(), mAscSeqComparator);
        return mmcm.getMsgList();
    }

    public MucMsgCacheManager getMucMsgListMergeWithDb(String groupId) {
        String s = JIDUtils.formatMucAccount(groupId);
        MucMsgCacheManager mmcm = getMucMsgCacheManager(s);
        // With fewer than 10 cached messages, the newest 10 are loaded from the database and added
        // on top of what is cached. Example: 3 cached messages lead to a 10-row query being merged
        // in by addMucMsgList.
        if (mmcm.getMsgList().size() < 10) {
            List<MucMessage> list = MessageDatabase.getMucMsgsOfGroup(s, GlobalData.app(),10);
            mmcm.addMucMsgList(list);
        }
        return mmcm;
    }

    public MucMsgCacheManager getMucMsgListFromDb(String groupId) {
        String s = JIDUtils.formatMucAccount(groupId);
        MucMsgCacheManager mmcm = getMucMsgCacheManager(s);
        // Uses the same threshold of 10, but destroy runs first, so afterwards the cache holds
        // only what the query returned.
        if (mmcm.getMsgList().size() < 10) {
            mmcm.destroy();
            List<MucMessage> list = MessageDatabase.getMucMsgsOfGroup(s, GlobalData.app(), 10);
            mmcm.addMucMsgList(list);
        }
        return mmcm;
    }

    /**
     * Adds with the second argument false, as opposed to addNewerMsg's true, and logs an error on
     * every call. The new-message broadcast is queued only when addMucMsg reports that the message
     * was added.
     */
    public boolean addOlderMsg(MucMessage mucMsg) {
        boolean bret = false;
        if (mucMsg != null) {
            String groupId = mucMsg.getGroupId();
            if (!TextUtils.isEmpty(groupId)) {
                MyLog.e("addOlderMsg不应该被调用！");
                MucMsgCacheManager mmcm = getMucMsgCacheManager(groupId);
                bret = mmcm.addMucMsg(mucMsg, false);
                if (bret) {
                    sendMessageChanged(mucMsg, MSG_HANDLE_BROADCAST_NEW, false);
                }
            } else {
                MyLog.e(new Exception("想要插入一条muc消息，但是groupId是空！"));
            }
        } else {
            MyLog.v("mucMsg is null when addMucMsgOfGroup");
        }
        return bret;
    }

    /**
     * Queues a listener broadcast on the worker with a 50 ms delay. With doRemove, obj becomes the
     * interned text of obj, so equal group ids share one String object and any pending message
     * with the same what and id is dropped first.
     */
    private void sendMessageChanged(Object obj, int what, boolean doRemove) {
        Message msg = mWorker.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        if (doRemove) {
            msg.obj = String.valueOf(obj).intern();
            mWorker.removeMessage(what, msg.obj);
        }

        // Posting with a 50 ms delay, after dropping any pending message of the same kind for the
        // same group when doRemove is set, merges a burst of updates for a group into one
        // broadcast. Without the removal, every call would notify the listeners again.
        mWorker.sendMessageDelayed(msg, 50);
    }
    /**
     * Runs the Event on the worker thread with no delay, in the order the Events are posted.
     */
    private void sendEventMessage(EventWorker.Event event) {
        Message msg = mWorker.obtainMessage();
        msg.what = 1010;
        msg.obj = event;
        msg.sendToTarget();
    }
    /**
     * isOut false marks a received message. Only when the cache actually took it does the
     * conversation thread get updated, with needPlusOne passed on. The new-message broadcast is
     * queued whether or not the cache accepted the message.
     */
    public boolean addNewerMsg(MucMessage mucMsg, boolean isOut, boolean needPlusOne) {
        boolean bret = false;
        if (mucMsg != null) {
            String groupId = mucMsg.getGroupId();
            if (!TextUtils.isEmpty(groupId)) {
                MucMsgCacheManager mmcm = getMucMsgCacheManager(groupId);
                bret = mmcm.addMucMsg(mucMsg, true);
                if (!isOut && bret) { // 说明是收到的消息
                    MucMessageProcessor.getInstance(GlobalData.app()).updateThread(mucMsg, needPlusOne);
                }
                sendMessageChanged(mucMsg, MSG_HANDLE_BROADCAST_NEW, false);
            } else {
                MyLog.e(new Exception("想要插入一条muc消息，但是groupId是空！"));
            }
        } else {
            MyLog.v("mucMsg is null when addMucMsgOfGroup");
        }
        return bret;
    }

    // 删除之后的界面通知在MSG_HANDLE_BROADCAST_DELETE 处理！
    public boolean deleteMsgBySeq(String gid, long seq) {
        boolean bret = false;
        // An empty id or a seq of 0 or less does nothing and returns false.
        if (!TextUtils.isEmpty(gid) && seq > 0) {
            String groupId = JIDUtils.formatMucAccount(gid);
            MucMsgCacheManager mmcm = getMucMsgCacheManager(groupId);
            // The return value reflects only the cache removal. The database delete and the
            // success broadcast run whether or not the message was in the cache.
            bret = mmcm.removeMsgOfSeq(seq);
            MessageDatabase.deleteMucMsgBySeq(groupId, GlobalData.app(), seq);
            DeleteMsgData deleteMsgData =new DeleteMsgData();
            deleteMsgData.groupId = groupId;
            deleteMsgData.delSeq = seq;
            deleteMsgData.isSuccess = true;
            Message msg = mWorker.obtainMessage();
            msg.what = MSG_HANDLE_BROADCAST_DELETE;
            msg.obj = deleteMsgData;
            mWorker.sendMessage(msg);
        }
        return bret;
    }
    
    /**
     * The id is used as given, not formatted, so it must match the id the listeners registered
     * with. Listeners receive isSuccess false.
     */
    public void onDeleteMsgFailed(String gid,long seq){
        DeleteMsgData deleteMsgData = new DeleteMsgData();
        deleteMsgData.groupId = gid;
        deleteMsgData.delSeq = seq;
        deleteMsgData.isSuccess = false ;
        Message msg = mWorker.obtainMessage();
        msg.what = MSG_HANDLE_BROADCAST_DELETE;
        msg.obj = deleteMsgData;
        mWorker.sendMessage(msg);
    }

    public Comparator<MucMessage> getComparator() {
        return mComparator;
    }
    public Comparator<MucMessage> getAscSeqComparator(){
        return mAscSeqComparator;
    }

    /**
     * Sent to the worker with no delay and no coalescing, so each failed message produces its own
     * onSentFaild callback.
     */
    public void onSentFailed(MucMessage mucMsg) {
        if (mucMsg != null) {
            Message msg = mWorker.obtainMessage();
            msg.what = MSG_HANDLE_SENT_FAILED;
            msg.obj = mucMsg;
            msg.sendToTarget();
        }
    }
    /**
     * The empty-id and empty-type checks run on the worker thread inside the Event, not at the
     * time of the call.
     */
    private void broadcastReceiveErrorMsg(final String groupId,final String type) {
            EventWorker.Event event = new EventWorker.Event(){
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(type)) {
                            Vector<MucMessageListener> listeners = mMessageListeners.get(groupId);
                            if (listeners != null) {
                                for (MucMessageListener listener : listeners) {
                                    listener.onReceiveErrorMsg(groupId, type);
                                }
                            }
                    }
                }
            };
            sendEventMessage(event);
        }

    private void broadcastOnSentFailed(MucMessage mucMsg) {
        if (mucMsg != null) {
            String gid = mucMsg.getGroupId();
            Vector<MucMessageListener> listeners = mMessageListeners.get(gid);
            if (listeners != null) {
                for (MucMessageListener listener : listeners) {
                    listener.onSentFaild(mucMsg);
                }
            }
        }
    }

    /**
     * Only senders whose user part is a group account are handled. The group id passed on is the
     * local part of fromAccount.
     */
    public void onReceiveErrorMsg(String fromAccount, final String type) {
        if (JIDUtils.isMucAccount(JIDUtils.getUser(fromAccount))) {
            final String groupId = JIDUtils.getSmtpLocalPart(fromAccount);
            broadcastReceiveErrorMsg(groupId,type);
        }
    }

    public boolean registerMucMsgListener(String groupId, MucMessageListener msgListener) {
        boolean bret = false;

        // A null listener is ignored. A listener already in the group's vector is not added a
        // second time, so repeated registration still yields one callback per event.
        if (mMessageListeners != null && msgListener != null) {
            Vector<MucMessageListener> listeners = mMessageListeners.get(groupId);
            if (listeners == null) {
                listeners = new Vector<MucMessageListener>();
                mMessageListeners.put(groupId, listeners);
            }
            if (!listeners.contains(msgListener)) {
                MyLog.v("registerMucMsgListener:groupId=" + groupId + ",msgListener="
                        + msgListener.hashCode());
                listeners.add(msgListener);
            }
        }
        return bret;
    }

    public boolean registerMucIQListener(String groupId, MucIQListener iqListener) {
        boolean bret = false;
        // Unlike registerMucMsgListener, a null listener is accepted here. The IQ broadcasters
        // skip null entries.
        if (mMucIQListeners != null) {
            Vector<MucIQListener> listeners = mMucIQListeners.get(groupId);

            if (listeners == null) {
                listeners = new Vector<MucIQListener>();
                mMucIQListeners.put(groupId, listeners);
            }
            if (!listeners.contains(iqListener)) {
                listeners.add(iqListener);
            }

        }
        return bret;
    }

    public boolean unRegisterMucMsgListener(String groupId, MucMessageListener msgListener) {
        boolean bret = false;

        // An empty id or a null listener does nothing. A group with no vector is left without one.
        if (mMessageListeners != null && !TextUtils.isEmpty(groupId) && msgListener != null) {
            if (mMessageListeners.containsKey(groupId)) {
                Vector<MucMessageListener> listeners = mMessageListeners.get(groupId);
                if (listeners != null) {
                    MyLog.v("unRegisterMucMsgListener groupId:" + groupId + ",msgListener="
                            + msgListener.hashCode());
                    listeners.remove(msgListener);
                }
            }
        }

        return bret;
    }
    public boolean unRegisterMucIQListener(String groupId, MucIQListener iqListener) {
        boolean bret = false;

        if (mMucIQListeners != null && !TextUtils.isEmpty(groupId) && iqListener != null) {
            if (mMucIQListeners.containsKey(groupId)) {
                Vector<MucIQListener> listeners = getIqListeners(groupId);
                if (listeners.contains(iqListener)) {
                    listeners.remove(iqListener);
                }
            }
        }

        return bret;
    }
    /**
     * The outbox key is the decimal msgId, which is the key addOutMucMsg stores under.
     */
    public void removeMsgFromOutBox(MucMessage msg) {
        if (msg != null) {
            String msgKey = String.valueOf(msg.getMsgId());

            if (mOutBoxMap.containsKey(msgKey)) {
                mOutBoxMap.remove(msgKey);
            }
        }
    }

    // 方法名有点歧义，事实上应该是添加所有的出去的Muc消息！
    // 1. 更新out map
    // 2. 更新SendingMsgCache 中的状态值
    // 3. 更新cahce中的值
    // 4. 更新DB
    public void addOutMucMsg(final MucMessage mucMsg, final Context context) {
        // A null message or an empty recipient is logged and dropped before any state changes.
        if ((mucMsg == null ) || TextUtils.isEmpty(mucMsg.getToId())) {
            MyLog.e(new Exception("要发出一条muc消息，但是mucMsg为空或者ToId为空！"));
            return;
        }
        // The sending timestamp is refreshed on every call, for first sends and resends alike.
        // updateOutMucMsg removes it when the ack arrives.
        SendingMsgCache.put(String.valueOf(mucMsg.getMsgId()), System.currentTimeMillis());
        if (TextUtils.isEmpty(mucMsg.getGroupId())) {
            MyLog.e(new Exception("发出一条muc消息，但是groupId是空"));
            // A message without a group id falls back to its recipient id, so the cache and the
            // listeners have a group to file it under.
            mucMsg.setGroupId(mucMsg.getToId());
        }
        final String msgKey = String.valueOf(mucMsg.getMsgId());

        if (!TextUtils.isEmpty(msgKey)) {
            // The first send stores the message in the outbox and queues an Event that inserts it
            // into the database, adds it to the cache as outgoing, updates the thread and stamps
            // the buddy's last-send time. A message already in the outbox is a resend, and only
            // its database row is updated.
            if (!mOutBoxMap.containsKey(msgKey)) { // 发送新消息
                mOutBoxMap.put(msgKey, mucMsg);
                EventWorker.Event event = new EventWorker.Event() {
                    @Override
                    public void run() {
                        updateMucMessageToDB(mucMsg, context, false);
                        addNewerMsg(mucMsg, true, false);

                        MucMessageProcessor.getInstance(context).updateThreadOnSend(mucMsg);

                        // Only outbound messages stamp last_send_message_ts. The buddy row is
                        // written only when the current time is later than the stored value, so
                        // the stamp never moves backwards.
                        if (!mucMsg.isInbound()) {

                            BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(mucMsg.getGroupId());

                            long currentMillis = System.currentTimeMillis();
                            if (buddy != null && currentMillis > buddy.lastSendMessageTime) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("last_send_message_ts", String.valueOf(currentMillis));
                                WifiMessage.Buddy.updateBuddy(context, contentValues, buddy.mBuddyId);
                            }
                        }

                    }
                };
                sendEventMessage(event);
            } else { // 发送失败的消息从消息--> 发送出去
                EventWorker.Event event = new EventWorker.Event() {
                    @Override
                    public void run() {
                        updateMucMessageToDB(mucMsg, context, true);
                    }
                };
                sendEventMessage(event);
            }
        } else {
            MyLog.e(new Exception("要发出一条muc消息，但是mucMsg.getMsgId()为空！"));
        }
    }

    /**
     * Write with fallback. A new message is inserted first and updated if the insert fails. A
     * resend is updated first and inserted if no row was updated, so either way the row ends up
     * present.
     */
    private void updateMucMessageToDB(MucMessage mucMsg, Context context, boolean isUpdate) {
        List<MucMessage> msgList = new ArrayList<MucMessage>();
        msgList.add(mucMsg);
        if (isUpdate) { // 有可能该消息根本没有更新到数据库中
            if (!MessageDatabase.updateMucMessage(mucMsg, context)) {
                MessageDatabase.bulkInsertMucMsg(msgList, context);
            }
        } else {
            if (!MessageDatabase.bulkInsertMucMsg(msgList, context)) {
                MessageDatabase.updateMucMessage(mucMsg, context);
            }
        }

        Attachment att = mucMsg.getAttachment();
        if (att != null) {
            // An attachment with attId 0 has no row yet and is added; any other id updates the
            // existing row.
            if (att.attId == 0) {
                WifiMessage.Att.addMessageAttachment(mucMsg.getMsgId(), att, context);
            } else {
                WifiMessage.Att.updateMessageAttachment(mucMsg.getMsgId(), att, context);
            }
        }
    }

    /**
     * Synchronized so two resend passes do not interleave. Outbox entries are sorted by send time,
     * so the oldest go out first. Entries that are no longer unsent are dropped from the outbox.
     */
    public synchronized void resendOutBoxMsgs(final Context context) {
        if (mOutBoxMap.size() > 0) {
            long time = System.currentTimeMillis();
            MyLog.v("开始自动重发15分钟内发送失败的大群消息!");
            List<MucMessage> msgList = new ArrayList<MucMessage>(mOutBoxMap.values());
            Collections.sort(msgList, mComparatorByTime);
            for (MucMessage msg : msgList) {
                if (!msg.isUnSentMsg()) {
                    removeMsgFromOutBox(msg);
                    continue;
                }
                // Resends only messages younger than 15 minutes (900 000 ms) that are not offline
                // files. Example: sent 10 minutes ago, 600 000 < 900 000, so it is resent. Sent 20
                // minutes ago, it is skipped and stays in the outbox.
                if (time - msg.getSendTime() < 1000 * 60 * 15 && !MessageType.isOfflineFile(msg.getMessageType())) {
                    MyLog.warn("自动重发大群消息,id=" + msg.getSenderSmsId());
                    MucComposeMessageActivity.resendMessage(msg, context);
                }

            }
        }
    }

    public void updateMucMsg(MucMessage mucMsg) {
        if (mucMsg != null) {
            // The outbox is checked with getSenderSmsId here, while addOutMucMsg stores under
            // getMsgId. Only a hit queues a coalesced data-set refresh for the group.
            String msgId = String.valueOf(mucMsg.getSenderSmsId());
            if (!TextUtils.isEmpty(msgId)) {
                if (mOutBoxMap.containsKey(msgId)) {
                    sendMessageChanged(mucMsg.getGroupId(), MSG_HANDLE_BROADCAST_UPDATE,true);
                }
            }
        }
    }
    public void updateMucComposeList(String groupId){
        if (!TextUtils.isEmpty(groupId)) {
            sendMessageChanged(groupId, MSG_HANDLE_BROADCAST_UPDATE,true);
        }
    }

    /**
     * Static entry point. A non-positive seq or an empty id is ignored.
     */
    public static void updateMucLastSeq(final String groupId, final long seq,boolean needCheckPlusOne) {
        if (TextUtils.isEmpty(groupId) || seq <= 0) {
            return;
        }
        String mucId = JIDUtils.formatMucAccount(groupId);
        // Once the group's sync has succeeded, the seq is written into the buddy's MucInfo JSON
        // and saved to the database. Until then the local max seq is left alone and a sync IQ is
        // requested instead, provided the buddy is already cached.
        if (MucMessageCache.getInstance().isGroupSyncSuccess(mucId)){
            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(mucId, GlobalData.app());
            MucInfo mi = be != null ? be.getMucInfo() : null;
            if (be != null && mi != null) {
                mi.setLastMsgSeq(seq);
                be.setBindValue(mi.toJson());
                MucUtils.updateToDB(GlobalData.app(), be);
            }    
        }else{
            MyLog.e("收到一条消息，但是此时还未sync成功，不更新本地的maxSeq!");
            
            BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(mucId);
            if (be != null) {
                List<BuddyEntry> buddyList = new ArrayList<BuddyEntry>();
                buddyList.add(be);
                MucMessageProcessor.getInstance(GlobalData.app()).sendSyncIQAsync(buddyList);
            }
        }
    }

    /**
     * Handles the server ack for an outgoing message identified by oldId. It returns true whenever
     * the outbox held the message, even if the database update then fails.
     */
    public boolean updateOutMucMsg(String oldId, long msgSeq, Context context, int status) {
        boolean bret = false;

        if (mOutBoxMap.containsKey(oldId)) {
            MucMessage mucMsg = mOutBoxMap.get(oldId);
            if (mucMsg != null) {
                mucMsg.setOutboundStatus(status);
                mucMsg.setMsgSeq(msgSeq);

                MucMsgCacheManager mmcm = getMucMsgCacheManager(mucMsg.getGroupId());
                // The status and seq are set on the outbox object before the cache update, so the
                // cache copy sorts by the server-assigned seq.
                mmcm.update(mucMsg);

                mOutBoxMap.remove(oldId);
                SendingMsgCache.remove(oldId);
                // The outbox and SendingMsgCache entries are dropped before the database write, so
                // a later resend pass no longer sees the message. The refresh is coalesced per
                // group.
                sendMessageChanged(mucMsg.getGroupId(), MSG_HANDLE_BROADCAST_UPDATE,true);

                if (!MessageDatabase.updateMucMessage(mucMsg, context)) {
                    MyLog.e("收到一条消息的ack，但是本地已经不存在该消息："+"msg="+mucMsg.toString());
                } 
                 else {
                    // The last seq and the thread's SMS status advance only when a database row
                    // was updated. An ack for a message missing from the database is only logged.
                    updateMucLastSeq(mucMsg.getGroupId(), msgSeq, true);
                     WifiMessage.Threads.updateThreadSmsStatusOfMucMsg(context, mucMsg);
                }
                bret = true;

            } else {
                MyLog.e("收到一条消息的ack，但是本地mOutBoxMap不包含该消息");
            }
        } else {

            MyLog.e("收到一条消息的ack，但是本地mOutBoxMap不包含该消息");
        }
        return bret;
    }

    // 清除缓存数据
    public void resetOnExit(String groupId, boolean removeAll) {
        // Creates an empty manager if the group had none.
        MucMsgCacheManager mmcm = getMucMsgCacheManager(groupId);
        
        if (removeAll) {
            mmcm.destroy();   
        } else {
             // Keeps only the last message after sortMsgList (maxSize is 1). Example: 5 sorted
             // messages keep subList(4,5). The survivor is copied out of the subList view before
             // destroy, so destroy cannot affect it. A list of 0 or 1 is left as it is.
             mmcm.sortMsgList();
             List<MucMessage> msgList = mmcm.getMsgList();
             int size = msgList.size();
             int maxSize = 1;
             if (size > maxSize) {
                 List<MucMessage> copyList = new ArrayList<MucMessage>();
                 copyList.addAll(msgList.subList(size - maxSize, size));
                 
                 mmcm.destroy();
                 mmcm.addMucMsgList(copyList);
                 copyList.clear();
             }
        }
    }

    /**
     * The group-change callbacks run later on the worker thread; the caller's thread only queues
     * them.
     */
    public void broadCastGroupChanged(final String groupId,final GroupIQFactory.RESULT_GROUP_ACTION action) {
        EventWorker.Event event = new EventWorker.Event() {
            @Override
            public void run() {
                if (mMucIQListeners != null) {
                    if (mMucIQListeners.containsKey(groupId)) {
                       for( MucIQListener iqListener: getIqListeners(groupId)) {
                           if(iqListener!=null){
                             iqListener.onGroupChanged(groupId, action);
                           }
                        }
                    }
                }            
            }
        };
        sendEventMessage(event);
    }
    
    /**
     * isPullNew chooses between onPullNewResult and onPullOldResult. The list goes to listeners as
     * given, which may be null or empty.
     */
    private void broadCastPullResult(final String groupId,final List<MucMessage> msgList,final boolean isPullNew){
        EventWorker.Event event = new EventWorker.Event() {
            @Override
            public void run() {
                if (mMucIQListeners != null) {
                    if (mMucIQListeners.containsKey(groupId)) {
                        for( MucIQListener iqListener: getIqListeners(groupId)) {
                            if(iqListener!=null){
                                if(isPullNew){
                                    iqListener.onPullNewResult(groupId,msgList);
                                }else{
                                    iqListener.onPullOldResult(groupId,msgList);
                                }
                            }
                         }
                     }            
                }                
            }
        };
        sendEventMessage(event);
    }

    public boolean processSyncIQResult(final List<MucMessage> mucMsgList, final String groupId,
                                      final long maxSeq, final boolean needClearOld, final boolean writeToDb) {
        boolean bret = false;

        if (!TextUtils.isEmpty(groupId)) {
            // The syncing flag is cleared for every result, even an empty one. An empty or null
            // list changes nothing else, sends no broadcast, and returns false.
            GroupStatus status = getStatusOfGroup(groupId);
            if (status != null) {
                status.setSyncing(false);
            }

            if (mucMsgList != null && mucMsgList.size() > 0) {

                MucMsgCacheManager mmcm = getMucMsgCacheManager(groupId);

                // With needClearOld, cached and stored messages below maxSeq are removed, except
                // unsent ones, before the new batch is added. The return value is then the
                // database delete result; without the clear it is true.
                if (needClearOld) {

                    mmcm.removeOldMsgExcludeUnSent(maxSeq);

                    // 也要在db中移除maxSeq之前的消息（未发送的除外）
                    bret = MessageDatabase.deleteAllMsgsOfMucExcludeUnsentSmallThanSeq(groupId, GlobalData.app(), maxSeq);
                    mmcm.addMucMsgList(mucMsgList);
                } else {
                    mmcm.addMucMsgList(mucMsgList);
                    bret =true;
                }

                // Queued with the 50 ms delay but without coalescing, so each non-empty sync
                // result produces its own onSyncIQResult.
                sendMessageChanged(groupId, MSG_HANDLE_SYNCIQ_RESULT,false);
            }
        }

        return bret;
    }

    public void processPullOldResult(final List<MucMessage> mucMsgList, final String groupId,final long preSeq,
             final boolean writeToDb, long inputSeq) {
        GroupStatus status = getStatusOfGroup(groupId);
        if (!status.isInReadMode && mucMsgList != null && mucMsgList.size() > 0
                && !TextUtils.isEmpty(groupId)) {
            MucMsgCacheManager mmcm = getMucMsgCacheManager(groupId);
            // Compares inputSeq with the smallest cached seq after sorting. A mismatch is only
            // logged and the batch is still merged.
            if (inputSeq > 0 && mmcm.getMsgList().size() > 0) {
                mmcm.sortMsgList();
                long minSeq = mmcm.getMsgList().get(0).getMsgSeq();
                if (minSeq != inputSeq) {
                    MyLog.e("收到pullOldResult inputSeq的消息本地不存在，本地minSeq=" + minSeq + ",inputSeq=" + inputSeq + ",groupId=" + groupId);
                }
            }

            // The batch is merged into the cache, and written to the database only when writeToDb
            // is set.
            mmcm.addMucMsgList(mucMsgList);
            if (writeToDb) {
                MessageDatabase.bulkInsertMucMsg(mucMsgList, GlobalData.app());
            }
        }
        if (status != null){
            status.setPullOlding(false);
            // A preSeq of 0 means the server has no older messages. Any other value clears the
            // all-pulled flag. With writeToDb, a batch of fewer than 10 is logged as unexpected.
            if (preSeq == 0) { // preSeq为0说明旧消息已经全部拉完
                status.setHasPulledAllOldMsg(true);
            } else {
                status.setHasPulledAllOldMsg(false);
                if (writeToDb) {
                    if (mucMsgList == null || mucMsgList.size() < 10) {
                        MyLog.e("pullOld的时候还未全部拉完，但是返回的消息数目不足10条，groupId=" + groupId + ",本次拉回了" + (mucMsgList == null?0:mucMsgList.size()) +"条");
                    }
                }
            }
        }
        // Listeners get the pull-old result even when the batch was empty, null, or skipped
        // because of read mode.
        broadCastPullResult(groupId, mucMsgList, false);

    }

    public void processPullNewResult(final List<MucMessage> mucMsgList, final String groupId,final long nextSeq) {
        CommonUtils.DebugAssert(!TextUtils.isEmpty(groupId));

        GroupStatus status = getStatusOfGroup(groupId);
        if (!status.isInReadMode && mucMsgList != null && mucMsgList.size() > 0
                && !TextUtils.isEmpty(groupId)) {

            MucMsgCacheManager mmcm = getMucMsgCacheManager(groupId);
            // Newer messages go into the cache only; unlike the pull-old path, nothing here writes
            // them to the database.
            mmcm.addMucMsgList(mucMsgList);

        }
        if (status != null) {
            status.setPullNewing(false);
            // A nextSeq of 0 marks the newest message as reached. Otherwise a batch of fewer than
            // 10 is logged.
            if (nextSeq == 0) { // 说明已经拉到最后一条数据
                status.setHasPulledAllNewMsg(true);
            } else {
                status.setHasPulledAllNewMsg(false);
                if(mucMsgList == null  || mucMsgList.size() < 10){
                    MyLog.e( "pullNew的时候还未全部拉完，但是返回的消息数目不足10条");
                }
            }
        }
        broadCastPullResult(groupId, mucMsgList, true);
    }

    /**
     * Null or empty lists are left untouched. Each sort helper sorts in place with one of the
     * comparators built in the constructor.
     */
    public void sortList(List<MucMessage> msgList) {
        if (msgList != null && msgList.size() > 0) {
            Collections.sort(msgList, mComparator);
        }
    }

    public void sortListWithSeq(List<MucMessage> msgList) {
        if (msgList != null && msgList.size() > 0) {
            Collections.sort(msgList,mAscSeqComparator);    
        }
    }

    @Deprecated
    public void sortListWithSeqWithOutSystemMsg(List<MucMessage> msgList) {
        if (msgList != null && msgList.size() > 0) {
            Collections.sort(msgList, mWithOutSystemMsgSeqComparator);
        }
    }
    
    public void sortListWithSeqWithOutUnSent(List<MucMessage> msgList) {
        if (msgList != null && msgList.size() > 0) {
            Collections.sort(msgList, mSeqWithOutUnSentComparator);
        }
    }
    /**
     * Creates a fresh GroupStatus on first request. The id is used as given, so callers must pass
     * it in one consistent format.
     */
    public GroupStatus getStatusOfGroup(String groupId) {
        if (!mGroupStatusMap.containsKey(groupId)) {
            mGroupStatusMap.put(groupId, new GroupStatus());
        }

        return mGroupStatusMap.get(groupId);
    }

    public void putStatusOfGroup(String groupId, GroupStatus gs) {
        mGroupStatusMap.put(groupId, gs);
    }

    public void removeStatusOfGroup(String groupId) {
            mGroupStatusMap.remove(groupId);
    }

    /**
     * The chat screen of groupId opens (true) or closes (false). Once closed, nobody shows the
     * group's messages, so its cache keeps only its newest message (resetOnExit).
     */
    public void setGroupActive(String groupId, boolean active) {
        if (!active) {
            resetOnExit(groupId, false);
        }
    }

    /**
     * Returns false for any id that is empty or does not end in "muc", and for groups without a
     * success state.
     */
    public boolean isGroupSyncSuccess(String groupId) {
      return mIQStateManager.isGroupSyncSuccess(groupId);
    }

    /**
     * Clears every group's sync state, so isGroupSyncSuccess reports false for all groups until
     * each syncs again.
     */
    public void resetSyncStateOnDisconnect() {
        MyLog.v("[MucMessageCache]断开网络，清空所有的sync状态！");

        mIQStateManager.resetAll();
    }

    public void removeSyncState(String groupId) {
            mIQStateManager.removeSyncIqState(groupId);
    }

    public void addStartSuccessState(String groupId) {
            mIQStateManager.addSyncSuccessState(groupId);
    }

    /**
     * Builds the comparators and IQ callbacks, then the maps. It attaches the handler to the
     * current worker; getInstance attaches it again whenever it replaces the worker.
     */
    private MucMessageCache() {

        // Outbound unsent messages sort after everything else and compare equal to each other, so
        // the stable Collections.sort keeps their send order. All other messages sort by ascending
        // seq. Example: seq 5, an unsent outbound message, seq 3 gives 3, 5, unsent.
        mComparator = new Comparator<MucMessage>() {
            @Override
            public int compare(MucMessage lhs, MucMessage rhs) {
                int ret = 0;
                if (!lhs.isInbound() && !rhs.isInbound() && lhs.isUnSentMsg() && rhs.isUnSentMsg()) {
                    // 没收到之前，保留原来的顺序
                    ret = 0;
                } else if (!lhs.isInbound() && lhs.isUnSentMsg()) {
                    ret = 1;
                } else if (!rhs.isInbound() && rhs.isUnSentMsg()) {
                    ret = -1;
                } else if (lhs.getMsgSeq() > rhs.getMsgSeq()) {
                    ret = 1;
                } else if (lhs.getMsgSeq() < rhs.getMsgSeq()) {
                    ret = -1;
                } else {
                    ret = 0;
                }
                return ret;
            }

        };

        // Unsent and draft messages go last. Among the rest, messages of type 15 come before other
        // types, and ties are broken by ascending seq.
        mWithOutSystemMsgSeqComparator = new Comparator<MucMessage>() {

            @Override
            public int compare(MucMessage lhs, MucMessage rhs) {
                int ret = 0;
                if (lhs.isUnSentOrDraft() && !rhs.isUnSentOrDraft()) {
                    ret = 1;
                } else if (!lhs.isUnSentOrDraft() && rhs.isUnSentOrDraft()) {
                    ret = -1;
                } else if (lhs.getMessageType() != 15 && rhs.getMessageType() == 15) {
                    ret = 1;
                } else if (lhs.getMessageType() == 15 && rhs.getMessageType() != 15) {
                    ret = -1;
                } else if (lhs.getMsgSeq() > rhs.getMsgSeq()) {
                    ret = 1;
                } else if (lhs.getMsgSeq() < rhs.getMsgSeq()) {
                    ret = -1;
                }
                return ret;
            }
        };

        // Ascending seq. A null on either side compares equal instead of throwing.
        mAscSeqComparator = new Comparator<MucMessage>() {

            @Override
            public int compare(MucMessage lhs, MucMessage rhs) {
                int ret = 0;
                if (lhs != null && rhs != null) {
                    if (lhs.getMsgSeq() > rhs.getMsgSeq()) {
                        ret = 1;
                    } else if (lhs.getMsgSeq() < rhs.getMsgSeq()) {
                        ret = -1;
                    }
                }
                return ret;
            }
        };

        // Descending seq: the higher seq comes first.
        mDesComparator = new Comparator<MucMessage>() {

            @Override
            public int compare(MucMessage lhs, MucMessage rhs) {
                return lhs.getMsgSeq() > rhs.getMsgSeq() ? -1 : (lhs.getMsgSeq() < rhs.getMsgSeq() ? 1 : 0);
            }
        };

        // Unsent and draft messages go first, the reverse of mWithOutSystemMsgSeqComparator; ties
        // are ordered by ascending seq. Example: seq 7, a draft, seq 2 gives draft, 2, 7.
        mSeqWithOutUnSentComparator = new Comparator<MucMessage>() {

            @Override
            public int compare(MucMessage lhs, MucMessage rhs) {
                int ret = 0;
                if (!lhs.isUnSentOrDraft() && rhs.isUnSentOrDraft()) {
                    ret = 1;
                } else if (lhs.isUnSentOrDraft() && !rhs.isUnSentOrDraft()) {
                    ret = -1;
                } else if (lhs.getMsgSeq() > rhs.getMsgSeq()) {
                    ret = 1;
                } else if (lhs.getMsgSeq() < rhs.getMsgSeq()) {
                    ret = -1;
                }
                return ret;
            }
            
        };

        // Ascending send time; resendOutBoxMsgs uses it so the oldest outbox messages are resent
        // first.
        mComparatorByTime = new Comparator<MucMessage>() {
            @Override
            public int compare(MucMessage lhs, MucMessage rhs) {
                return lhs.getSendTime() < rhs.getSendTime() ? -1 : (lhs.getSendTime() > rhs.getSendTime() ? 1 : 0);
            }
        };
        // When a stop IQ goes out, each listed group's sync state is removed on the worker thread,
        // so the group reads as not synced. The result and failure callbacks do nothing.
        mStopIqCallBack = new IQTimeOutStateManager.IqCallBack(){
            @Override
            public void onSent(final List<Object> keyList, final String iqId) {
                EventWorker.Event event = new EventWorker.Event() {
                    @Override
                    public void run() {
                        for (Object obj : keyList) {
                            String mucId = String.valueOf(obj);
                            removeSyncState(mucId);
                        }
                    }
                };
               sendEventMessage(event); 
            }

            @Override
            public void onResult(List<Object> args, String iqId) {
                
            }

            @Override
            public void onFailed(List<Object> args, String iqId) {
            }
        };
        
        // Only a start-IQ result counts: each listed group is marked as synced on the worker
        // thread. Sending and failure change nothing.
        mStartIqCallBack = new IQTimeOutStateManager.IqCallBack(){
            @Override
            public void onSent(List<Object> args, String iqId) { 
            }

            @Override
            public void onResult(final List<Object> keyList, String iqId) {
                EventWorker.Event event = new EventWorker.Event() {
                    @Override
                    public void run() {
                        for (Object obj : keyList) {
                            String mucId = String.valueOf(obj);
                            addStartSuccessState(mucId);
                        }
                    }
                };
               sendEventMessage(event); 
            }

            @Override
            public void onFailed(List<Object> args, String iqId) {
            }
        };        

        mMessageCache = new ConcurrentHashMap<String, MucMsgCacheManager>();

        mMessageListeners = new ConcurrentHashMap<String, Vector<MucMessageListener>>();

        mOutBoxMap = new ConcurrentHashMap<String, MucMessage>();

        mMucIQListeners = new ConcurrentHashMap<String, Vector<MucIQListener>>();

        mWorker.addMessageListener(mMessageListener);

        mGroupStatusMap = new ConcurrentHashMap<String, MucMessageCache.GroupStatus>();

        mIQStateManager = new SyncIQStateManager();

        mOutGoingIqSets = new ConcurrentHashMap<String, HashSet<String>>();

        mMucSyncIQCallBack = new MucSyncIQCallBack();

        mMucIqPullCallBack = new MucIqPullCallBack();

        mIqTimeMap = new ConcurrentHashMap<String, Long>();
    }

    /**
     * Owns each group's SyncIQState. removeSyncIqState and addSyncSuccessState normalise the id.
     * The send, timeout, result and query methods use it as given, so callers must pass the
     * formatted id, as MucSyncIQCallBack does.
     */
    private class SyncIQStateManager {
        private final ConcurrentHashMap<String, SyncIQState> mIQStateMap = new ConcurrentHashMap<String, SyncIQState>();

        public void removeSyncIqState(String groupId) {
            if (!TextUtils.isEmpty(groupId)) {
                String s = JIDUtils.formatMucAccount(groupId);
                mIQStateMap.remove(s);
            }
        }

        public void onSendSyncIQ(String groupId) {
            // A legal id is non-empty and ends with "muc". Anything else is logged and ignored.
            if (isGroupIdIllegal(groupId)) {
                MyLog.warn("SyncIQStateManager::onSendSyncIQ: groupId is illegal!");
                return;
            }

            // A repeated send resets an existing state to sent, including one that had already
            // succeeded or timed out.
            if (mIQStateMap.containsKey(groupId)) {
                SyncIQState iqState = mIQStateMap.get(groupId);
                if (iqState != null) {
                    iqState.state = SyncIQState.STATE_SENDED;
                } else {
                    MyLog.e("iqState could not be null!");
                }
            } else {
                SyncIQState iqState = new SyncIQState();
                iqState.state = SyncIQState.STATE_SENDED;
                mIQStateMap.put(groupId, iqState);
            }
        }

        public void addSyncSuccessState(String groupId) {
            if (isGroupIdIllegal(groupId)) {
                MyLog.warn("SyncIQStateManager::onSendSyncIQ: groupId is illegal!");
                return;
            }
            String s = JIDUtils.formatMucAccount(groupId);
            SyncIQState iqState ;
            if (mIQStateMap.containsKey(s)) {
                iqState = mIQStateMap.get(s);
            } else {
                 iqState = new SyncIQState();
                 mIQStateMap.put(s, iqState);
            }
            iqState.state = SyncIQState.STATE_SUCCESS;    
        }

        /**
         * Only a state still marked as sent becomes timed out, and only that transition returns
         * true. A success that arrived first is not overwritten.
         */
        public boolean onSyncIqTimeOut(String groupId) {
            boolean bRet = false;
            if (isGroupIdIllegal(groupId)) {
                MyLog.warn("SyncIQStateManager::onSyncIqTimeOut: groupId is illegal!");

            } else if (mIQStateMap.containsKey(groupId)) {
                SyncIQState iqState = mIQStateMap.get(groupId);
                if (iqState.state == SyncIQState.STATE_SENDED) {
                    iqState.state = SyncIQState.STATE_TIMEOUT;
                    bRet = true;
                }
            }
            return bRet;
        }

        /**
         * Sets success only if a state exists. It returns true for any legal id, so a result for a
         * group never recorded as sent leaves it not synced.
         */
        public boolean onSyncIQResult(String groupId) {
            boolean bRet = false;

            if (isGroupIdIllegal(groupId)) {
                MyLog.warn("SyncIQStateManager::onSyncIQResult: groupId is illegal!");
            } else {
                SyncIQState iqState= mIQStateMap.get(groupId);
                 if (iqState != null) {
                     iqState.state = SyncIQState.STATE_SUCCESS;
                 }
                bRet = true;
            }
            return bRet;
        }

        public boolean isGroupSyncSuccess(String groupId) { 
            boolean bret = false; 
            if (!isGroupIdIllegal(groupId)) {
                SyncIQState iqState = mIQStateMap.get(groupId);
                if (iqState!=null&&iqState.state== SyncIQState.STATE_SUCCESS){
                    bret = true; 
                }
            }
         return bret;   
        }
        public void resetAll(){
            mIQStateMap.clear();
        }
    }

    /**
     * The group is identified by the buddy's accountName. The message is looked up by key in the
     * group's cache, and the database is not consulted.
     */
    public Attachment getAttachmentByMucKey(String key, BuddyEntry be) {
        Attachment att = null;

        if (be != null && !TextUtils.isEmpty(key)) {
            MucMsgCacheManager mmcm = getMucMsgCacheManager(be.accountName);
            if (mmcm != null) {
                MucMessage mm = mmcm.getMsgOfMucKey(key);
                if (mm != null) {
                    att = AttachmentManager.getAttachment(mm);
                }
            }
        }
        return att;
    }

    public IQTimeOutStateManager.IqCallBack getStopIqCallBack() {
        return mStopIqCallBack;
    }
    public IQTimeOutStateManager.IqCallBack getStartIqCallBack() {
        return mStartIqCallBack;
    }

   // 得到当前已经拥有的最大的seq
    @Deprecated
    public synchronized long getMaxMsgIdOfGroup(String groupId) {
        // After getMucMsgListOfGroup sorts ascending, the last element holds the largest seq. An
        // empty id or an empty cache gives 0.
        long ret = 0;
        if (!TextUtils.isEmpty(groupId)) {
            List<MucMessage> msgList = getMucMsgListOfGroup(groupId);
            if (msgList != null && msgList.size() > 0) {
                ret = msgList.get(msgList.size() - 1).getMsgSeq();
            }
        }
        return ret;
    }
    
    /**
     * Ignores an empty group or iq id. The set is created on first use, and an id is stored only
     * once.
     */
    public void addIqToSet(String groupId,String iqId){
        if(!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(iqId)){
            String s =JIDUtils.formatMucAccount(groupId);
            HashSet<String> iqSet = mOutGoingIqSets.get(s);
            if(iqSet == null){
                iqSet = new HashSet<String>();
                mOutGoingIqSets.put(s, iqSet);
            }
            if(!iqSet.contains(iqId)){
                  iqSet.add(iqId);
            }
        }
    }
    
    /**
     * Ignores empty ids. If the group has no set, an empty one is created and stored.
     */
    private void removeIqIdFromSet(String groupId,String iqId){
        if(!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(iqId)){
            String s =JIDUtils.formatMucAccount(groupId);
            HashSet<String> iqSet = mOutGoingIqSets.get(s);
            if(iqSet == null){
                iqSet = new HashSet<String>();
                mOutGoingIqSets.put(s, iqSet);
            }
            if(iqSet.contains(iqId)){
                iqSet.remove(iqId);
            }
        }
    }
    
    /**
     * Removes the group's whole pending-pull set and asks IQTimeOutStateManager to drop each
     * listed IQ.
     */
    public void resetIqSetOfMuc(String groupId){
         if (!TextUtils.isEmpty(groupId) && mOutGoingIqSets.containsKey(JIDUtils.formatMucAccount(groupId))) {
            String s = JIDUtils.formatMucAccount(groupId);
            HashSet<String> iqSet =  mOutGoingIqSets.remove(s);
            if (iqSet != null && iqSet.size() >0) {
                for (String iqId : iqSet) {
                    IQTimeOutStateManager.getInstance().removeIq(iqId);
                }
            }
            MyLog.v("[MucMessageCache][resetIqSetOfMuc:" + s + "]");
        }
    }
    
    /**
     * True only while the iq id is recorded for the group, that is after onSent and before
     * onResult or resetIqSetOfMuc.
     */
    public boolean isIqIdInSet(String groupId,String iqId){
        boolean bret = false;
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(iqId)) {
           String s = JIDUtils.formatMucAccount(groupId);
           HashSet<String> iqSet =  mOutGoingIqSets.get(s);
           if (iqSet != null){
               if (iqSet.contains(iqId)) {
                  bret = true;
               }
           }
            MyLog.v("[MucMessageCache][isIqIdInSet:groupId="+s+",iqId="+iqId+"]bret=" + bret);
       }
        return bret;
    }
   /**
    * Null, "" and any string not ending in "muc" count as illegal.
    */
   public static boolean isGroupIdIllegal(String groupId) {
       return TextUtils.isEmpty(groupId) || !groupId.endsWith("muc");
    }
   
   /**
    * Carries one delete outcome from deleteMsgBySeq or onDeleteMsgFailed to listeners and to the
    * SMS-side removal.
    */
   public static class DeleteMsgData{
       public String groupId;
       public long delSeq;
       public boolean isSuccess;
   }
   
   private static enum MSG_CHANGE_TYPE{
       dataSetChanged
   }
   /**
    * Runs on the worker thread. Listeners are looked up by the data's groupId, which is formatted
    * on the success path and raw on the failure path.
    */
   private void broadCastDelMsg(DeleteMsgData msg){
       if (msg != null) {
           Vector<MucMessageListener> listeners =  mMessageListeners.get(msg.groupId);
           if (listeners != null) {
               for (MucMessageListener listener : listeners) {
                   listener.onDeleteMsg(msg);
               }
           }
       }
   }
   
   /**
    * Looks up listeners by the raw string that was queued, and calls each listener for the given
    * change type.
    */
   private void broadCastMessageChanged(String groupId, MSG_CHANGE_TYPE msgChangeType){
       Vector<MucMessageListener> listeners = mMessageListeners.get(groupId);
       if (listeners != null) {
           for (MucMessageListener listener : listeners) {
               switch (msgChangeType) {
               case dataSetChanged:
                   listener.onMsgDataSetChanged();
                   break;

               default:
                   MyLog.e("unHandled MSG_CHANGE_TYPE:" + msgChangeType);
                   break;
               }
           }
       }
   }
   
   /**
    * Runs on the worker thread and calls listeners registered under the message's getGroupId.
    */
   private void broadCastOnNewMessage(MucMessage mucMsg){
       if (mucMsg != null) {
           Vector<MucMessageListener> listeners = mMessageListeners.get(mucMsg.getGroupId());
           if (listeners != null) {
               for (MucMessageListener listener : listeners) {
                   listener.onAddNewMsg(mucMsg);
               }
           }
       }
   }
   
   /**
    * Groups with no IQ-listener entry are skipped without creating one.
    */
   private void broadcastSyncIqResult(String groupId){
       if (mMucIQListeners != null) {
           if (mMucIQListeners.containsKey(groupId)) {
               for (MucIQListener iqListener : getIqListeners(groupId)) {
                   if (iqListener != null) {
                       iqListener.onSyncIQResult(groupId);
                   }
               }
           }
       }
   }

    /**
     * Clears the unread count of a group's conversation (marks it read). groupId is the bare group
     * id that MucInfo.getGroupId gives; an id that is no number is only logged. Written for
     * MucNotifySettingActivity$SwitchMsgTask, which clears the count once the group is switched to
     * not receiving messages.
     */
    public void clearUnreadCount(String groupId) {
        // A null groupId also ends in the catch, because Long.parseLong throws
        // NumberFormatException for null as well.
        try {
            com.xiaomi.channel.biz.ConversationBiz.markConversationAsRead(com.xiaomi.channel.data.Buddy.BUDDY_TYPE_MUC, Long.parseLong(groupId));
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
    }
}
