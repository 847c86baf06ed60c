package com.evteria.live.communication.chatthread.common.item;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.selection.ChatMessageUi;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.xiaomi.channel.dao.ChatThread;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * One conversation of the chat list: its target (a user, a group or one of the fixed notice
 * threads 101-108, 2324), the newest message shown as preview, unread count and the per-thread
 * settings. Stored in the ChatThread table; values without a column go into its extra JSON.
 */
public class ChatThreadItem {

    private static final String KEY_DRAFT = "draft";
    private static final String KEY_SNAP_TIME = "snapTime";
    private static final String KEY_REPLY_SEQ = "replySeq";
    private static final String KEY_NO_DISTURB = "noDisturb";
    private static final String KEY_THREAD_SETTING = "threadSetting";
    private static final String KEY_AVATAR_URL = "avatarUrl";
    private static final String KEY_AVATAR_TS = "avatarTs";
    private static final String KEY_SEND_STATUS = "sendStatus";
    private static final String KEY_RECALL = "recall";
    private static final String KEY_AT_MSG_SEQ = "atMsgSeq";
    private static final String KEY_AT_USER_ID = "atUserId";
    private static final String KEY_FROM_NICK = "fromNick";
    private static final String KEY_FROM_NICK_SOURCE = "fromNickSource";
    private static final String KEY_CUSTOM = "custom";

    /**
     * Thread setting flag: pinned to the top of the list.
     */
    private static final long FLAG_TOP = 2L;

    public DisplayInfo displayInfo = new DisplayInfo();

    private long target;
    private int targetType;
    private String targetName;
    private boolean greet;
    private int unreadCount;
    private int unreadIncrement;
    private long sendTime;
    private String content;
    private long lastMsgSeq;
    private long lastMsgId;
    private long lastMsgFromId;
    private int lastMsgType;
    private int lastMsgSendStatus;
    private boolean recallStatus;
    private String lastMsgFromNickName;
    private int lastMsgFromNickSource;
    private long readSeq;
    protected long localMaxSeq;
    private long peerReadSeq;
    private long belongUuid;
    private String groupName;
    private long groupId;
    private int chatType;
    private int noDisturbType;
    private long threadSetting;
    private String avatarUrl;
    private long avatarTimestamp;
    private String draftText = "";
    private long snapTimeSetting;
    private long replySeq;
    private long minAtMsgSeq;
    private long atUserId;
    private boolean hasChange = true;
    private boolean needLoadMore = true;
    private HashMap<Long, ChatMessageUi> userItems;

    public long getTarget() {
        return target;
    }

    public long getTarget2() {
        return target;
    }

    public void setTarget(long target) {
        this.target = target;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetName2() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        if (!TextUtils.equals(this.targetName, targetName)) {
            this.targetName = targetName;
            setHasChange(true, "targetName");
        }
    }

    public boolean isGreet() {
        return greet;
    }

    public void setGreet(boolean greet) {
        this.greet = greet;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Also records how many unread messages this change added, for the notification.
     */
    public void setUnreadCount(int unreadCount) {
        unreadIncrement = Math.max(unreadCount - this.unreadCount, 0);
        if (this.unreadCount != unreadCount) {
            this.unreadCount = unreadCount;
            setHasChange(true, "unreadCount");
        }
    }

    public int getUnreadIncrement() {
        return unreadIncrement;
    }

    public boolean hasUnreadMessage() {
        return unreadCount > 0;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * The list is sorted by the time of the newest message.
     */
    public long getSortTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        setHasChange(true, "content");
    }

    public long getLastMsgSeq() {
        return lastMsgSeq;
    }

    public long getLastMsgFromId() {
        return lastMsgFromId;
    }

    public void setLastMsgFromId(long lastMsgFromId) {
        this.lastMsgFromId = lastMsgFromId;
    }

    public void setLastMsgId(long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public int getLastMsgSendStatus() {
        return lastMsgSendStatus;
    }

    public void setLastMsgSendStatus(int lastMsgSendStatus) {
        if (this.lastMsgSendStatus != lastMsgSendStatus) {
            this.lastMsgSendStatus = lastMsgSendStatus;
            setHasChange(true, "sendStatus");
        }
    }

    public String getLastMsgFromNickName() {
        return lastMsgFromNickName;
    }

    /**
     * A name only replaces one taken from an equal or lower source.
     */
    public void updateLastMsgFromNickName(String nickName, int source) {
        if (TextUtils.isEmpty(nickName) || source < lastMsgFromNickSource) {
            return;
        }
        lastMsgFromNickSource = source;
        if (!nickName.equals(lastMsgFromNickName)) {
            lastMsgFromNickName = nickName;
            setHasChange(true, "lastMsgFromNickName");
        }
    }

    public long getLocalMaxSeq() {
        return localMaxSeq;
    }

    public void setLocalMaxSeq(long localMaxSeq) {
        this.localMaxSeq = localMaxSeq;
    }

    /**
     * Messages up to the last one of the thread are not all stored locally yet.
     */
    public boolean needsMessageSync() {
        return localMaxSeq < lastMsgSeq;
    }

    public long getPeerReadSeq() {
        return peerReadSeq;
    }

    public void setPeerReadSeq(long peerReadSeq) {
        this.peerReadSeq = peerReadSeq;
    }

    public long getBelongUuid() {
        return belongUuid;
    }

    public void setBelongUuid(long belongUuid) {
        this.belongUuid = belongUuid;
    }

    public String getGroupName4() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getGroupId4() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getNoDisturbType() {
        return noDisturbType;
    }

    public void setNoDisturbType(int noDisturbType) {
        this.noDisturbType = noDisturbType;
    }

    public long getThreadSetting() {
        return threadSetting;
    }

    public void addThreadSettingFlag(long flag) {
        threadSetting |= flag;
    }

    public void removeThreadSettingFlag(long flag) {
        threadSetting &= ~flag;
    }

    /**
     * True when the thread is pinned to the top.
     */
    public boolean isThreadFlagSet() {
        return (threadSetting & FLAG_TOP) != 0;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getAvatarTimestamp() {
        return avatarTimestamp;
    }

    public void setAvatarTimestamp(long avatarTimestamp) {
        this.avatarTimestamp = avatarTimestamp;
    }

    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText == null ? "" : draftText;
        setHasChange(true, "draft");
    }

    public long getSnapTimeSetting() {
        return snapTimeSetting;
    }

    public void setSnapTimeSetting(long snapTimeSetting) {
        this.snapTimeSetting = snapTimeSetting;
        setHasChange(true, "snapTime");
    }

    public long getReplySeq() {
        return replySeq;
    }

    public void setReplySeq(long replySeq) {
        this.replySeq = replySeq;
    }

    public long getMinAtMesSeq() {
        return minAtMsgSeq;
    }

    public void setMinAtMesSeq(long minAtMsgSeq) {
        this.minAtMsgSeq = minAtMsgSeq;
    }

    public long getAtUserId() {
        return atUserId;
    }

    public void setAtUserId(long atUserId) {
        this.atUserId = atUserId;
    }

    public boolean isHasChange() {
        return hasChange;
    }

    public void setHasChange(boolean hasChange, String reason) {
        if (hasChange && !this.hasChange) {
            MyLog.v("ChatThreadItem " + target + " changed: " + reason);
        }
        this.hasChange = hasChange;
    }

    public boolean isNeedLoadMore() {
        return needLoadMore;
    }

    public void setNeedLoadMore(boolean needLoadMore) {
        this.needLoadMore = needLoadMore;
    }

    public boolean hasUserItems() {
        return userItems != null && !userItems.isEmpty();
    }

    public HashMap<Long, ChatMessageUi> getUserItems() {
        return userItems;
    }

    public void setUserItems(Map<Long, ChatMessageUi> userItems) {
        this.userItems = new HashMap<>(userItems);
    }

    /**
     * A one-to-one chat with neither a message nor a draft is not shown in the list.
     */
    public boolean isHidden() {
        return targetType == 1 && sendTime <= 0 && TextUtils.isEmpty(draftText);
    }

    /**
     * Only person, group and phone-contact chats can take shared content.
     */
    public boolean isValidChatThread() {
        return target > 0 && (targetType == 1 || targetType == 2 || targetType == 3);
    }

    /**
     * Takes the given message as the thread's newest one.
     */
    public void onGroupInfoUpdated(AbsChatMessageItem message) {
        lastMsgSeq = message.getMsgSeq();
        lastMsgId = message.getMsgId();
        lastMsgFromId = message.getFromUserId();
        lastMsgType = message.getMsgType();
        lastMsgSendStatus = message.getMsgSendStatus();
        recallStatus = message.isRecallStatus();
        sendTime = message.getSendTime();
        content = message.getConversationBody();
        if (!TextUtils.isEmpty(message.getFromNickName())) {
            updateLastMsgFromNickName(message.getFromNickName(), lastMsgFromNickSource);
        }
        setHasChange(true, "newest message");
    }

    public void updateGroupInfo(GroupInfoModel groupInfo) {
        setTargetName(groupInfo.getGroupName());
        displayInfo.setName(groupInfo.getGroupName());
        displayInfo.setCount(groupInfo.getGroupCount());
        setHasChange(true, "group info");
    }

    /** Whether the group's missing name was looked up already (a sync brings a new item to try again). */
    private boolean groupInfoAsked;

    /**
     * Fills the shown name and text; a missing person or group name, and in groups a missing
     * sender nickname, is looked up in the background.
     */
    public void refreshDisplay() {
        if (TextUtils.isEmpty(displayInfo.getName()) || !TextUtils.isEmpty(targetName)) {
            displayInfo.setName(TextUtils.isEmpty(targetName) ? String.valueOf(target) : targetName);
        }
        String text = content == null ? "" : content;
        if (targetType == 2 && lastMsgFromId > 0 && lastMsgFromId != UserAccountManager.getInstance().getUuidAsLong()
                && !TextUtils.isEmpty(text)) {
            if (TextUtils.isEmpty(lastMsgFromNickName)) {
                tryGetValidLastNickName(lastMsgFromId);
            } else {
                text = lastMsgFromNickName + ": " + text;
            }
        }
        displayInfo.setText(text);
        displayInfo.setAvatarUrl(avatarUrl);
        // a group is asked for once per item: one with no name would be asked for again on each
        // store, which its answer triggers
        if ((targetType == 1 || targetType == 2 && !groupInfoAsked) && TextUtils.isEmpty(targetName)) {
            groupInfoAsked = targetType == 2;
            tryGetValidTargetName();
        }
    }

    private void tryGetValidTargetName() {
        Observable.create(new GroupNameLoader(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new ChatThreadItemIgnoreCallback(this), new GroupInfoErrorCallback(this));
    }

    private void tryGetValidLastNickName(long memberUid) {
        Observable.create(new LastNicknameLoader(this, memberUid))
                .subscribeOn(Schedulers.io())
                .subscribe(new ChatThreadItemDummyCallback(this), new NicknameErrorCallback(this, memberUid));
    }

    /**
     * Values of a subclass that have no column of their own; null when there are none.
     */
    public JSONObject toJson() {
        return null;
    }

    public void fromJson(JSONObject json) {
    }

    public ChatThread toChatThread() {
        JSONObject extra = new JSONObject();
        try {
            extra.put(KEY_DRAFT, draftText);
            extra.put(KEY_SNAP_TIME, snapTimeSetting);
            extra.put(KEY_REPLY_SEQ, replySeq);
            extra.put(KEY_NO_DISTURB, noDisturbType);
            extra.put(KEY_THREAD_SETTING, threadSetting);
            extra.put(KEY_AVATAR_URL, avatarUrl);
            extra.put(KEY_AVATAR_TS, avatarTimestamp);
            extra.put(KEY_SEND_STATUS, lastMsgSendStatus);
            extra.put(KEY_RECALL, recallStatus);
            extra.put(KEY_AT_MSG_SEQ, minAtMsgSeq);
            extra.put(KEY_AT_USER_ID, atUserId);
            extra.put(KEY_FROM_NICK, lastMsgFromNickName);
            extra.put(KEY_FROM_NICK_SOURCE, lastMsgFromNickSource);
            JSONObject custom = toJson();
            if (custom != null) {
                extra.put(KEY_CUSTOM, custom);
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return new ChatThread(target, targetType, greet, targetName, unreadCount, sendTime, content,
                lastMsgSeq, lastMsgId, lastMsgFromId, lastMsgType, readSeq,
                localMaxSeq, 0L, peerReadSeq, belongUuid, extra.toString(), groupName, groupId, chatType);
    }

    public void fromChatThread(ChatThread thread) {
        target = thread.getTarget();
        targetType = thread.getTargetType();
        greet = thread.getIsGreet() != null && thread.getIsGreet();
        targetName = thread.getTargetName();
        unreadCount = thread.getUnreadCount() == null ? 0 : thread.getUnreadCount();
        sendTime = valueOf(thread.getSendTime());
        content = thread.getContent();
        lastMsgSeq = valueOf(thread.getLastMsgSeq());
        lastMsgId = valueOf(thread.getLastMsgId());
        lastMsgFromId = valueOf(thread.getLastMsgFromId());
        lastMsgType = thread.getLastMsgType() == null ? 0 : thread.getLastMsgType();
        readSeq = valueOf(thread.getReadSeq());
        localMaxSeq = valueOf(thread.getMaxSeq());
        peerReadSeq = valueOf(thread.getPeerReadSeq());
        belongUuid = valueOf(thread.getBelongUuid());
        groupName = thread.getGroupName();
        groupId = valueOf(thread.getGroupId());
        chatType = thread.getChatType() == null ? 0 : thread.getChatType();
        if (!TextUtils.isEmpty(thread.getExtra())) {
            try {
                JSONObject extra = new JSONObject(thread.getExtra());
                draftText = extra.optString(KEY_DRAFT);
                snapTimeSetting = extra.optLong(KEY_SNAP_TIME);
                replySeq = extra.optLong(KEY_REPLY_SEQ);
                noDisturbType = extra.optInt(KEY_NO_DISTURB);
                threadSetting = extra.optLong(KEY_THREAD_SETTING);
                avatarUrl = extra.optString(KEY_AVATAR_URL, null);
                avatarTimestamp = extra.optLong(KEY_AVATAR_TS);
                lastMsgSendStatus = extra.optInt(KEY_SEND_STATUS);
                recallStatus = extra.optBoolean(KEY_RECALL);
                minAtMsgSeq = extra.optLong(KEY_AT_MSG_SEQ);
                atUserId = extra.optLong(KEY_AT_USER_ID);
                lastMsgFromNickName = extra.optString(KEY_FROM_NICK, null);
                lastMsgFromNickSource = extra.optInt(KEY_FROM_NICK_SOURCE);
                JSONObject custom = extra.optJSONObject(KEY_CUSTOM);
                if (custom != null) {
                    fromJson(custom);
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        setHasChange(true, "fromChatThread");
    }

    private static long valueOf(Long value) {
        return value == null ? 0 : value;
    }

    /**
     * List order: pinned threads first, then the newest first.
     */
    public static int compareThreads(ChatThreadItem left, ChatThreadItem right) {
        if (left.isThreadFlagSet() != right.isThreadFlagSet()) {
            return left.isThreadFlagSet() ? -1 : 1;
        }
        if (left.getSortTime() == right.getSortTime()) {
            return 0;
        }
        return left.getSortTime() > right.getSortTime() ? -1 : 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatThreadItem)) {
            return false;
        }
        ChatThreadItem other = (ChatThreadItem) obj;
        return target == other.target && targetType == other.targetType;
    }

    @Override
    public int hashCode() {
        return (int) (target ^ (target >>> 32)) * 31 + targetType;
    }

    /**
     * What the list row shows for the thread.
     */
    public static class DisplayInfo {
        private String name;
        private String text;
        private int count;
        private String avatarUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDisplayText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Member count of a group thread.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGroupCount(int count) {
            this.count = count;
        }

        public int getToUserCount() {
            return count;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getUrl() {
            return avatarUrl;
        }

        public String getIcon() {
            return avatarUrl;
        }

        /**
         * A local avatar is a file path rather than a web address.
         */
        public boolean isLocalAvatar() {
            return avatarUrl != null && avatarUrl.startsWith("/");
        }

        public boolean isLocal() {
            return isLocalAvatar();
        }

        /**
         * Group threads send to a group, the others to one person.
         */
        public int getSendType() {
            return count > 0 ? 2 : 1;
        }
    }

    public static class ChatThreadItemBuilder {
        private final ChatThreadItem item = new ChatThreadItem();

        public ChatThreadItemBuilder setTarget(long target) {
            item.target = target;
            return this;
        }

        public ChatThreadItemBuilder setTargetType(int targetType) {
            item.targetType = targetType;
            return this;
        }

        public ChatThreadItemBuilder setGreet(boolean greet) {
            item.greet = greet;
            return this;
        }

        public ChatThreadItemBuilder setTargetName(String targetName) {
            item.targetName = targetName;
            return this;
        }

        public ChatThreadItemBuilder setUnreadCount(int unreadCount) {
            item.unreadCount = unreadCount;
            return this;
        }

        public ChatThreadItemBuilder setSendTime(long sendTime) {
            item.sendTime = sendTime;
            return this;
        }

        public ChatThreadItemBuilder setConversationBody(String content) {
            item.content = content;
            return this;
        }

        public ChatThreadItemBuilder setLastMsgSeq(long lastMsgSeq) {
            item.lastMsgSeq = lastMsgSeq;
            return this;
        }

        public ChatThreadItemBuilder setLastMsgId(long lastMsgId) {
            item.lastMsgId = lastMsgId;
            return this;
        }

        public ChatThreadItemBuilder setLastMsgFromId(long lastMsgFromId) {
            item.lastMsgFromId = lastMsgFromId;
            return this;
        }

        public ChatThreadItemBuilder setLastMsgType(int lastMsgType) {
            item.lastMsgType = lastMsgType;
            return this;
        }

        public ChatThreadItemBuilder setLastMsgSendStatus(int lastMsgSendStatus) {
            item.lastMsgSendStatus = lastMsgSendStatus;
            return this;
        }

        public ChatThreadItemBuilder setRecallStatus(boolean recallStatus) {
            item.recallStatus = recallStatus;
            return this;
        }

        public ChatThreadItemBuilder setLocalMaxSeq(long localMaxSeq) {
            item.localMaxSeq = localMaxSeq;
            return this;
        }

        public ChatThreadItemBuilder setReadSeq(long readSeq) {
            item.readSeq = readSeq;
            return this;
        }

        public ChatThreadItemBuilder setAvatarUrl(String avatarUrl) {
            item.avatarUrl = avatarUrl;
            return this;
        }

        public ChatThreadItemBuilder setAvatarTimestamp(long avatarTimestamp) {
            item.avatarTimestamp = avatarTimestamp;
            return this;
        }

        public ChatThreadItemBuilder setThreadSetting(long threadSetting) {
            item.threadSetting = threadSetting;
            return this;
        }

        public ChatThreadItemBuilder setNoDisturbType(int noDisturbType) {
            item.noDisturbType = noDisturbType;
            return this;
        }

        public ChatThreadItemBuilder setPeerReadSeq(long peerReadSeq) {
            item.peerReadSeq = peerReadSeq;
            return this;
        }

        public ChatThreadItemBuilder setGroupName(String groupName) {
            item.groupName = groupName;
            return this;
        }

        public ChatThreadItemBuilder setGroupId(long groupId) {
            item.groupId = groupId;
            return this;
        }

        public ChatThreadItemBuilder setChatType(int chatType) {
            item.chatType = chatType;
            return this;
        }

        /**
         * Takes the given message as the thread's newest one.
         */
        public ChatThreadItemBuilder setMessage(AbsChatMessageItem message) {
            item.onGroupInfoUpdated(message);
            return this;
        }

        /**
         * belongUuid: the account the thread is kept for.
         */
        public ChatThreadItem build(long belongUuid) {
            item.belongUuid = belongUuid;
            item.setHasChange(true, "build");
            return item;
        }
    }
}
