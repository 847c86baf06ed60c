/*
 * Groups the event payload types passed around the app. Each is a small holder whose data is set
 * at construction and read back through getters or public fields. The types implementing
 * DbChangeEvent each report changes to one table, either as an event type with changed items or as
 * a list of Pairs that join an Integer to a batch of rows. ChatMessageDbChangeEvent alone is
 * filled through setters after construction, so its collections stay null until set. Getters
 * return the stored collections themselves rather than copies, so every receiver of one event
 * shares the same objects.
 */
package com.xiaomi.channel.eventbus;

import android.content.Intent;
import android.util.Pair;

import com.xiaomi.channel.dao.ConversationDaoAdapter;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.KickDetailData;
import com.xiaomi.channel.notification.pojo.NotificationMessage;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.pojo.Sixin;
import com.xiaomi.channel.pojo.SubscriptionBuddy;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.pojo.Wall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 用于管理整个App中的Event类
 * 
 */
public class MLEvent {
    /**
     * 米聊账号信息发生变化时的通知事件
     * 
     */
    public static class AccountInfoChangeEvent {
        public static final int EVENT_TYPE_INIT_LOGIN = 1;
        public static final int EVENT_TYPE_INIT_NOT_LOGIN = 2;
        public static final int EVENT_TYPE_DELETE = 3;

        private int eventType;

        public AccountInfoChangeEvent(int eventType) {
            this.eventType = eventType;
        }

        public int getEventType() {
            return eventType;
        }
    }
    /**
     * 好友数据下载进度通知事件
     * 
     */
    public static class BuddyDownloadProgressEvent {
        /**
         * Stored exactly as given; no range is enforced here.
         */
        private int progress;
        public BuddyDownloadProgressEvent(int progress) {
            this.progress = progress;
        }
        public int getProgress() {
            return progress;
        }
    }
    /**
     * 群组同步进度通知事件
     * 
     */
    public static class MucSyncProgressEvent {
        /**
         * Like BuddyDownloadProgressEvent, it carries one int passed through unchecked.
         */
        private int progress;
        public MucSyncProgressEvent(int progress) {
            this.progress = progress;
        }
        public int getProgress() {
            return progress;
        }
    }
    /**
     * 米聊云状态发生变化时通知的事件
     * 
     */
    public static class MilinkStatusChangeEvent {}
    /**
     * 会话表数据变更通知事件
     * 
     */
    public static class ConversationDbChangeEvent {
        public static final int EVENT_TYPE_ADD_OR_UPDATE = 1;
        public static final int EVENT_TYPE_DELETE = 2;
        public static final int EVENT_TYPE_UPDATE = 3;
        public static final int EVENT_TYPE_UPDATE_NORMAL = 3;
        public static final int EVENT_TYPE_UPDATE_NOT_OFTEN = 3;
        public static final int EVENT_TYPE_UPDATE_SUBSCRIPTION = 3;
        private int eventType;
        /**
         * Keeps the caller's set itself, which may be null if the caller passed null.
         */
        private HashSet<Buddy> changedTargetSet = null;

        public ConversationDbChangeEvent(int eventType, HashSet<Buddy> changeList) {
            this.eventType = eventType;
            changedTargetSet = changeList;
        }

        public int getEventType() {
            return eventType;
        }

        public HashSet<Buddy> getChangedTargetSet() {
            return changedTargetSet;
        }

    }
    /**
     * 消息表数据变更通知事件
     * 
     */
    public static class ChatMessageDbChangeEvent implements DbChangeEvent {
        private int eventType;
        /**
         * 用于标识改变的Message的Buddy目标集合
         */
        private HashSet<Buddy> changedTargetSet = null;
        /**
         * 用于标识改变的Target的对应Target的未读数目
         */
        private HashMap<Buddy, Integer> targetUnreadCountMap = null;
        /**
         * 用于标识那些目标是我主动发的消息
         */
        private HashSet<Buddy> targetContactedByMe = null;
        /**
         * Like the other four collections in this class, this stays null until its setter runs, so
         * a receiver must null-check each one before using it.
         */
        private HashSet<ChatMessage> changedMessageSet = null;
        /**
         * Maps a BuddyPair to the set of message-id strings deleted for it.
         */
        private HashMap<BuddyPair, HashSet<String>> deletedSenderMsgIdMap = null;

        /**
         * Only the event type is fixed here; every collection is attached afterwards through its
         * setter.
         */
        public ChatMessageDbChangeEvent(int eventType) {
            this.eventType = eventType;
        }

        public int getEventType() {
            return eventType;
        }

        public HashSet<ChatMessage> getChangedMessageSet() {
            return changedMessageSet;
        }

        public void setChangedMessageSet(HashSet<ChatMessage> changedMessageSet) {
            this.changedMessageSet = changedMessageSet;
        }

        public HashMap<BuddyPair, HashSet<String>> getDeletedSenderMsgIdMap() {
            return deletedSenderMsgIdMap;
        }

        public void setDeletedSenderMsgIdMap(HashMap<BuddyPair, HashSet<String>> deletedSenderMsgIdMap) {
            this.deletedSenderMsgIdMap = deletedSenderMsgIdMap;
        }

        public HashSet<Buddy> getChangedTargetSet() {
            return changedTargetSet;
        }

        public void setChangedTargetSet(HashSet<Buddy> changedTargetSet) {
            this.changedTargetSet = changedTargetSet;
        }

        public HashMap<Buddy, Integer> getTargetUnreadCountMap() {
            return targetUnreadCountMap;
        }

        public void setTargetUnreadCountMap(HashMap<Buddy, Integer> targetUnreadCountMap) {
            this.targetUnreadCountMap = targetUnreadCountMap;
        }

        public HashSet<Buddy> getTargetContactedByMe() {
            return targetContactedByMe;
        }

        public void setTargetContactedByMe(HashSet<Buddy> targetContactedByMe) {
            this.targetContactedByMe = targetContactedByMe;
        }

    }
    /**
     * Buddy表数据变更通知事件
     * 
     */
    public static class UserBuddyDbChangeEvent implements DbChangeEvent {
        /**
         * Each Pair joins an Integer with a list of UserBuddy rows, so one event can carry several
         * batches. SubscriptionBuddyDbChangeEvent, MucInfoDbChangeEvent,
         * NotificationMessageDbChangeEvent, SixinDbChangeEvent and WallDbChangeEvent use the same
         * layout for their own row types.
         */
        private ArrayList<Pair<Integer, ArrayList<UserBuddy>>> changedList;

        public UserBuddyDbChangeEvent(ArrayList<Pair<Integer, ArrayList<UserBuddy>>> changedList) {
            this.changedList = changedList;
        }

        public ArrayList<Pair<Integer, ArrayList<UserBuddy>>> getChangedList() {
            return changedList;
        }
    }
    /**
     * 公众号表数据变更通知事件
     * 
     */
    public static class SubscriptionBuddyDbChangeEvent implements DbChangeEvent {
        private ArrayList<Pair<Integer, ArrayList<SubscriptionBuddy>>> changedList;

        public SubscriptionBuddyDbChangeEvent(ArrayList<Pair<Integer, ArrayList<SubscriptionBuddy>>> changedList) {
            this.changedList = changedList;
        }

        public ArrayList<Pair<Integer, ArrayList<SubscriptionBuddy>>> getChangedList() {
            return changedList;
        }
    }
    /**
     * Group表数据变更通知事件
     * 
     */
    public static class MucInfoDbChangeEvent implements DbChangeEvent {
        private ArrayList<Pair<Integer, ArrayList<MucInfo>>> changedList;

        public MucInfoDbChangeEvent(ArrayList<Pair<Integer, ArrayList<MucInfo>>> changedList) {
            this.changedList = changedList;
        }

        public ArrayList<Pair<Integer, ArrayList<MucInfo>>> getChangedList() {
            return changedList;
        }
    }
    /**
     * MucMember表数据变更通知事件
     * 
     */
    public static class MucMemberDbChangeEvent implements DbChangeEvent {
        /**
         * Unlike the Pair-based events, this one carries a single event type for the whole list of
         * members.
         */
        private List<MucMember> mChangedList;
        private int mEventType;

        public MucMemberDbChangeEvent(int eventType, List<MucMember> changedList) {
            mEventType = eventType;
            mChangedList = changedList;
        }

        public int getEventType() {
            return mEventType;
        }

        public List<MucMember> getChangedList() {
            return mChangedList;
        }
    }

    /**
     * ActivityOnResult参数的封装，参数通过Intent附上去
     * 
     */
    public static class ActivityOnResult {
        /**
         * Extra keys the constructor looks up in the wrapped Intent.
         */
        public static final String ACTIVITY_FOR_RESULT_REQUEST_CODE = "activity_request_code";
        public static final String ACTIVITY_FOR_RESULT_RESPONE_CODE = "activity_response_code";
        public static final String ACVTIVITY_FOT_RESULT_TOKEN = "activity_token";
        private Intent intent;
        private String token;
        private int requestCode;
        private int responseCode;

        /**
         * The intent must be non-null, because its extras are read immediately.
         */
        public ActivityOnResult(Intent intent) {
            this.intent = intent;
            // Each extra is read only if present. A missing token stays null, and a missing code
            // stays 0, the int field default. The -1 fallback appears only when the key exists but
            // does not hold an int.
            if (intent.hasExtra(ACVTIVITY_FOT_RESULT_TOKEN)) {
                this.token = intent.getStringExtra(ACVTIVITY_FOT_RESULT_TOKEN);
            }
            if (intent.hasExtra(ACTIVITY_FOR_RESULT_REQUEST_CODE)) {
                this.requestCode = intent.getIntExtra(ACTIVITY_FOR_RESULT_REQUEST_CODE, -1);
            }
            if (intent.hasExtra(ACTIVITY_FOR_RESULT_RESPONE_CODE)) {
                this.responseCode = intent.getIntExtra(ACTIVITY_FOR_RESULT_RESPONE_CODE, -1);
            }
        }

        public int getRequestCode() {
            return requestCode;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getToken() {
            return token;
        }

        public Intent getIntent() {
            return intent;
        }
    }
    /**
     * Conversation未读消息发生变化的广播
     * 
     */
    public static class UpdateConversaitonUnreadCountEvent {
        /**
         * Holds the caller's list reference without copying it.
         */
        private List<ConversationDaoAdapter.UnreadCountData> dataList;
        public UpdateConversaitonUnreadCountEvent(List<ConversationDaoAdapter.UnreadCountData> dataList) {
            this.dataList = dataList;
        }
        public List<ConversationDaoAdapter.UnreadCountData> getUnreadCountDataList() {
            return dataList;
        }
    }
    /**
     * 通知未读消息数目变更广播
     * 
     */
    public static class NotificationCountChangeEvent {
        /**
         * Possible values of action; a receiver tells which count changed by comparing getAction
         * against these strings.
         */
        public static final String ACTION_SIXIN_NOTIFICATION_COUNT_CHANGED = "sixin_count_changed";
        public static final String ACTION_MUC_NOTIFICATION_COUNT_CHANGED = "muc_noti_count_changed";
        public static final String ACTION_MUC_COUNT_CHANGED = "muc_count_changed";
        public static final String ACTION_WALL_NOTIFICATION_COUNT_CHANGED = "wall_noti_count_changed";
        public static final String ACTION_VOTE_NOTIFICATION_COUNT_CHANGED = "vote_noti_count_changed";
        private String action;
        public NotificationCountChangeEvent(String action) {
            this.action = action;
        }
        public String getAction() {
            return action;
        }
        
    }
    
    /**
     * 新增踢出信息事件
     * 
     */
    public static class KickEvent {
        private KickDetailData kickDetailData;
        public KickEvent(KickDetailData kickDetailData) {
            this.kickDetailData = kickDetailData;
        }
        public KickDetailData getKickDetailData() {
            return kickDetailData;
        }
    }

    /**
     * Operation codes shared by the table change events: 1 insert, 2 update, 3 delete.
     */
    public interface DbChangeEvent {
        public static final int EVENT_TYPE_INSERT = 1;
        public static final int EVENT_TYPE_UPDATE = 2;
        public static final int EVENT_TYPE_DELETE = 3;
    }

    /** 新式的DB变更消息 **/
    public static class NotificationMessageDbChangeEvent implements DbChangeEvent {
        private ArrayList<Pair<Integer, ArrayList<NotificationMessage>>> changedList;

        public NotificationMessageDbChangeEvent(ArrayList<Pair<Integer, ArrayList<NotificationMessage>>> changedList) {
            this.changedList = changedList;
        }

        public ArrayList<Pair<Integer, ArrayList<NotificationMessage>>> getChangedList() {
            return changedList;
        }
    }
    
    public static class SixinDbChangeEvent implements DbChangeEvent {
        private ArrayList<Pair<Integer, ArrayList<Sixin>>> changedList;

        public SixinDbChangeEvent(ArrayList<Pair<Integer, ArrayList<Sixin>>> changedList) {
            this.changedList = changedList;
        }

        public ArrayList<Pair<Integer, ArrayList<Sixin>>> getChangedList() {
            return changedList;
        }
    }
    
    public static class WallDbChangeEvent implements DbChangeEvent {
        private ArrayList<Pair<Integer, ArrayList<Wall>>> changedList;

        public WallDbChangeEvent(ArrayList<Pair<Integer, ArrayList<Wall>>> changedList) {
            this.changedList = changedList;
        }

        public ArrayList<Pair<Integer, ArrayList<Wall>>> getChangedList() {
            return changedList;
        }
    }
    
    /**
     * 对方正在输入状态的事件
     * 
     */
    public static class ComposingEvent {
        /**
         * Public fields written once in the constructor and read directly; from stays 0 until
         * assigned.
         */
        public long from = 0l;// 发件人
        public String subtype;
        public String dlTempId;
        public String dlUrl;

        public ComposingEvent(long from, String subtype, String dlTempId, String dlUrl) {
            this.from = from;
            this.subtype = subtype;
            this.dlTempId = dlTempId;
            this.dlUrl = dlUrl;
        }
    }
    /**
     * 地理位置变化的触发事件
     * 
     */
    public static class LocationChangeEvent {
        /**
         * Carries no data; posting an instance is itself the signal.
         */
        public LocationChangeEvent() {
        }
    }

    /**
     * 非阅读模式下拉取旧消息并插入数据库后的通知事件
     * 
     */
    public static class PullOldMsgInsertToDBAndNotInReadModeEvent {
        public int buddyType;
        public long seq;
        public long uuid;
        public boolean hasMore;

        /**
         * Arguments arrive in a different order from the field declarations, and currentSeq is
         * stored in seq. For example, (42L, 1, 100L, true) sets uuid 42, buddyType 1, seq 100 and
         * hasMore true.
         */
        public PullOldMsgInsertToDBAndNotInReadModeEvent(long uuid, int buddyType, long currentSeq, boolean hasMore) {
            this.uuid = uuid;
            this.buddyType = buddyType;
            this.seq = currentSeq;
            this.hasMore = hasMore;
        }
    }
    /**
     * 阅读模式下拉取旧数据或者拉取新数据的通知事件
     * 
     */
    public static class PullOldORPullNewMessageInReadModeEvent {
        private List<ChatMessage> chatMessages;
        private boolean hasMore;
        private int action;
        /**
         * Public with no getter, unlike the other fields, so receivers read it directly.
         */
        public long target;

        /**
         * Values for action: 1 pulls older messages and 0 pulls newer ones.
         */
        public static final int PULL_OLD_ACTION = 1;
        public static final int PULL_NEW_ACTION = 0;

        public PullOldORPullNewMessageInReadModeEvent(List<ChatMessage> chatMessages, int action, boolean hasMore,
                long target) {
            this.chatMessages = chatMessages;
            this.action = action;
            this.hasMore = hasMore;
            this.target = target;
        }

        public int getAction() {
            return action;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public List<ChatMessage> getChatMessages() {
            return chatMessages;
        }
    }
    /**
     * 不常联系列表变更的通知事件
     * 
     */
    public static class NotOftenSeeChangeEvent {
        private int mEventType;
        private List<Buddy> mChangedList;

        /**
         * Stores the given type and list as they are; the list is not copied.
         */
        public NotOftenSeeChangeEvent(int eventType, List<Buddy> changedList) {
            mEventType = eventType;
            mChangedList = changedList;
        }

        public int getEventType() {
            return mEventType;
        }

        public List<Buddy> getChangedList() {
            return mChangedList;
        }
    }
}
