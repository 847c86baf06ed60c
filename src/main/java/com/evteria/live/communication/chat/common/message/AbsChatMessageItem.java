/*
 * Holds the fields that every chat message kind shares: the two user ids, target type, id,
 * sequence number, send status, server status, body, group info, reply reference and recall data.
 * It moves them between three forms: the database row ChatMessage, one-to-one and group protobuf
 * messages, and an extra JSON blob for fields that have no column. Each subclass supplies
 * getMsgType, and most predicates here branch on that number to decide display, notification and
 * conversation-preview text. The thread key chatThreadBelongTo is derived from the target type and
 * user ids through ChatThreadItemCache, so each reader derives it only after setting those fields.
 * The nested Builder checks the required ids and picks a starting sequence from the thread cache
 * or the database before it hands out an item.
 */
package com.evteria.live.communication.chat.common.message;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.xiaomi.channel.dao.ChatMessage;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;

import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;
import com.xiaomi.channel.proto.MiTalkChatMessage.RefChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.RefGroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SecretChatExtInfo;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义了聊天消息的一些基本函数
 */
public abstract class AbsChatMessageItem extends MessageStatusConstants implements Serializable {
    /**
     * Key of the chat thread this message is filed under. It is derived by
     * ChatThreadItemCache.CacheKey.getKeyFromMessage once the ids and target type are set, or
     * copied from a stored row.
     */
    protected String chatThreadBelongTo;

    protected long fromUserId;
    /**
     * For group messages this holds the group id, as set by fromGroupMessagePb, so thread keys and
     * database keys are built from the group rather than a person.
     */
    protected long toUserId;

    protected long sendTime;
    /**
     * Client-side id. Together with the target type and both user ids it forms the identity used
     * by equals, hashCode and getKeyInDb. ensureMsgId fills it with the current time when it is
     * zero or negative.
     */
    protected long msgId;
    /**
     * Sequence number used with msgId to order messages in isNewerThan and compareByTime. It stays
     * -1 until a row, a protobuf or the Builder sets it.
     */
    protected long msgSeq = -1L;
    /**
     * 0 means not yet set. Per isSingleChat, isGroupChat and isSecretChat, 1 is one-to-one, 2 is
     * group and 3 is secret. setMsgTargetType treats 0 as unset when it decides whether to
     * re-derive the thread key.
     */
    protected int msgTargetType = 0;
    /**
     * Local delivery state. isSendFailed reads 2 and 4 as failed, isPendingState reads 3 and 5 as
     * pending, and both protobuf readers set 3. Builder.build resets a value at or below zero to
     * 1.
     */
    protected int msgSendStatus = 1;
    /**
     * Server-side status, compared against the MessageStatus and STATUS_ constants for the ok,
     * deleted and recalled states.
     */
    protected int msgStatus;
    /**
     * fromChatMessageDao(ChatMessage) forces this to 5 whenever the target type is 3, whatever
     * value the stored row holds.
     */
    protected int chatType = 1;
    protected String body;
    protected String errorInfo;
    protected String groupName;
    /**
     * Filled from the group field of a one-to-one protobuf and reset to 0 when that field is
     * absent. It is separate from toUserId, which carries the group id for group messages.
     */
    protected long groupId;
    protected String toNickname;
    /**
     * Starts empty, and fromJson also falls back to empty when the key is missing, so items read
     * from rows without a nickname hold an empty string.
     */
    protected String fromNickName = "";
    protected boolean isFromOldVersion;
    protected boolean isLocal = false;
    /**
     * Nickname of the author of the quoted message. The protobuf readers take it from BuddyCache
     * at read time; rows restore it from the extra JSON.
     */
    private String replyFromNick;

    /**
     * For secret messages this is read from the expire interval of SecretChatExtInfo. It has no
     * column and is persisted only through the extra JSON.
     */
    private long snapInterval;

    /**
     * Persisted only in the extra JSON. isEquivalentTo compares it only when the target type is 3.
     */
    private long snapToTime;

    /**
     * fillWithLocal copies it from a stored copy when that copy's value is positive, so a freshly
     * received item takes on the device-only value.
     */
    private long recallLocalTime;


    // 被回复消息的详情
    private RefChatMessage refMsg;

    /**
     * Cache of the text built by getRecallStr2. Once it is non-empty it is returned as is, so a
     * nickname that changes later is not reflected for this item.
     */
    private String recallStr;

    /**
     * Id of the user who performed a recall. getRecallStr2 compares it with the current uid for
     * admin recalls. It is persisted in the extra JSON with a default of 0.
     */
    protected long recallOptUserId;

    public long getRecallOptUserId() {
        return recallOptUserId;
    }

    public void setRecallOptUserId(long recallOptUserId) {
        this.recallOptUserId = recallOptUserId;
    }

    protected AbsChatMessageItem() {
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getGroupName2() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getGroupId2() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(long msgSeq) {
        this.msgSeq = msgSeq;
    }

    public int getMsgTargetType() {
        return msgTargetType;
    }

    /**
     * Supplied by each subclass. The type predicates, getConversationBody and toChatMessage all
     * branch on this number or store it.
     */
    public abstract int getMsgType();

    public long getSnapInterval() {
        return snapInterval;
    }

    public void setSnapInterval(long snapInterval) {
        this.snapInterval = snapInterval;
    }

    public long getSnapToTime() {
        return snapToTime;
    }

    public void setSnapToTime(long snapToTime) {
        this.snapToTime = snapToTime;
    }

    public long getRecallLocalTime() {
        return recallLocalTime;
    }

    public void setRecallLocalTime(long recallLocalTime) {
        this.recallLocalTime = recallLocalTime;
    }

    public RefChatMessage getRefMsg() {
        return refMsg;
    }

    public void setRefMsg(RefChatMessage refMsg) {
        this.refMsg = refMsg;
    }

    /**
     * Re-derives the thread key only when a non-zero type is replaced by a different one. For
     * example, changing 1 to 3 re-derives the key, but setting 1 on a fresh item (old value 0)
     * does not. Code that sets the type on a new item must therefore derive the key itself, as the
     * protobuf readers and Builder.build do.
     */
    public void setMsgTargetType(int msgTargetType) {
        int oldVal = this.msgTargetType;
        this.msgTargetType = msgTargetType;
        if (oldVal != 0 && oldVal != this.msgTargetType) {// 这条消息曾经被改变过类型
            final String chatThreadBelongTo = ChatThreadItemCache.CacheKey.getKeyFromMessage(this);
            // An empty key is only logged, and the previous chatThreadBelongTo is kept.
            if (TextUtils.isEmpty(chatThreadBelongTo)) {
                MyLog.warn("AbsChatMessageItem setMsgTargetType key is wrong");
            } else {
                setChatThreadBelongTo(chatThreadBelongTo);
            }
        }
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(int msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public String getFromNickName() {
        return fromNickName;
    }


    public String getReplyFromNick() {
        return replyFromNick;
    }

    public void setReplyFromNick(String replyFromNick) {
        this.replyFromNick = replyFromNick;
    }

    public String getChatThreadBelongTo() {
        return chatThreadBelongTo;
    }

    public void setChatThreadBelongTo(String chatThreadBelongTo) {
        this.chatThreadBelongTo = chatThreadBelongTo;
    }

    public boolean isFromOldVersion() {
        return isFromOldVersion;
    }

    public void setFromOldVersion(boolean fromOldVersion) {
        isFromOldVersion = fromOldVersion;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * Returns the url as rewritten by UrlAppendUtils for size type 1.
     */
    public static String getThumbnailUrl(String url) {
        return UrlAppendUtils.getUrlBySizeType(url, 1);
    }

    public boolean isSingleChat() {
        return getMsgTargetType() == 1;
    }

    /**
     * True when the signed-in user takes part: a group message, or a one-to-one message that this
     * user sent or received.
     */
    public boolean isMyChat() {
        long myUid = UserAccountManager.getInstance().getUid();
        return !isSingleChat() || fromUserId == myUid || toUserId == myUid;
    }

    /**
     * getFromUid, getSenderId, getSentTime and the user-name accessors below read and write the
     * same fields as the earlier getters and setters.
     */
    public long getFromUid() {
        return fromUserId;
    }

    public long getToUid() {
        return toUserId;
    }

    public long getSenderId() {
        return fromUserId;
    }

    public long getSentTime() {
        return sendTime;
    }

    public String getFromUserName() {
        return fromNickName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromNickName = fromUserName;
    }

    public String getToUserName() {
        return toNickname;
    }

    public void setToUserName(String toUserName) {
        this.toNickname = toUserName;
    }

    public boolean isSecretChat() {
        return getMsgTargetType() == 3;
    }

    /**
     * Compares msgStatus, not msgSendStatus, with the protobuf OK value, so it reflects the server
     * status rather than local delivery.
     */
    public boolean isSendSuccess() {
        return msgStatus == MessageStatus.OK.getValue();
    }

    /**
     * True for the ok status and the three recall statuses. The deleted statuses are not included.
     */
    public boolean isStatusVisible() {
        return (msgStatus == STATUS_OK || msgStatus == STATUS_CHAT_RECALL || msgStatus == STATUS_GROUP_ADMIN_RECALL || msgStatus == STATUS_GROUP_FROM_RECALL);
    }

    /**
     * A group deletion counts for every viewer. One-to-one deletions depend on the current user's
     * side: FROM_DEL applies to the sender, TO_DEL to the receiver and BOTH_DEL to either. For
     * example, with STATUS_CHAT_TO_DEL this returns false when the current user is the sender.
     * Recall statuses are not checked here.
     */
    public boolean isDeletedOrRecalled() {
        return msgStatus == MessageStatus.GROUP_DEL.getValue()
                || (fromUserId == UserAccountManager.getInstance().getUid() && (msgStatus == STATUS_CHAT_FROM_DEL || msgStatus == STATUS_CHAT_BOTH_DEL))
                || (toUserId == UserAccountManager.getInstance().getUid() && (msgStatus == STATUS_CHAT_TO_DEL || msgStatus == STATUS_CHAT_BOTH_DEL));
    }

    /**
     * STATUS_SYS_DEL counts as well, so getConversationBody shows recall wording for system
     * deletions too.
     */
    public boolean isRecallStatus() {
        return msgStatus == STATUS_CHAT_RECALL
                || msgStatus == STATUS_GROUP_ADMIN_RECALL
                || msgStatus == STATUS_GROUP_FROM_RECALL
                || msgStatus == STATUS_SYS_DEL;
    }

    /**
     * True only for admin recalls. getRecallStr2 uses this to choose between admin wording and
     * sender wording.
     */
    public boolean isRecalled() {
        return msgStatus == STATUS_GROUP_ADMIN_RECALL;
    }

    public boolean isRecallOnly() {
        return msgStatus == STATUS_SYS_DEL;
    }

    public boolean isGroupChat() {
        return getMsgTargetType() == 2;
    }

    /***
     * 已经确定发送失败
     */
    public boolean isSendFailed() {
        return getMsgSendStatus() == 2
                || getMsgSendStatus() == 4;
    }

    /**
     * Only items of type 13 sent by another user are checked. The cast to
     * CustomSmileyChatMessageItem runs only after the type test passes, because && short-circuits.
     * The result is true while the sticker file is not yet on local storage.
     */
    public boolean isBlockedTextMessage() {
        return getMsgType() == 13
                && getFromUserId() != UserInfoManager2.getInstance().getUid()
                && !StickerManager.isLocalFileReady(StickerManager.getStickerPath(((CustomSmileyChatMessageItem) this).getUrl()));
    }

    /**
     * Same pattern for type 4: the result is true while another user's anime emoticon is not yet
     * cached, and the cast to AnimeSmileyMessageItem runs only after the type test.
     */
    public boolean isBlockedSmileyMessage() {
        return getMsgType() == 4
                && getFromUserId() != UserInfoManager2.getInstance().getUid()
                && !AnimeEmoticonManager.isEmoticonCached(((AnimeSmileyMessageItem) this).getSmileyId());
    }

    /**
     * Fixed list of types shown in the chat view. isConversationVisible also accepts anything that
     * isPersistable reports.
     */
    public boolean isDisplayable() {
        return this.getMsgType() == 1
                || this.getMsgType() == 11
                || this.getMsgType() == 2
                || this.getMsgType() == 5
                || this.getMsgType() == 8
                || this.getMsgType() == 10
                || this.getMsgType() == 7
                || this.getMsgType() == 13
                || this.getMsgType() == 4
                || this.getMsgType() == 14;
    }

    /**
     * Types 23 and -404 are always rejected. Fragment type 1 shows only the current user's own
     * pending messages, excluding types 15 and 16. Otherwise, a message from an unrelated group is
     * rejected when hasLeftInRelatedGroup is true. After that, a pending message is shown when it
     * is a group notification, belongs to a related group, or was sent by the current user.
     * Example: a pending type 1 message from someone else in fragment 0, with both group flags
     * false, returns false.
     */
    public boolean canShowToUser(int fragmentType, boolean isRelatedGroup, boolean isGroupNotify, boolean hasLeftInRelatedGroup) {
        if (this.getMsgType() == 23 || this.getMsgType() == -404) {
            return false;
        }

        if (fragmentType == 1) {
            if (this.getFromUserId() != UserAccountManager.getInstance().getUid()) {
                return false;
            }

            if (isPendingState()) {
                if (this.getMsgType() == 15 || this.getMsgType() == 16) {
                    return false;
                }
                return true;
            }
            return false;
        }


        if (!isRelatedGroup && hasLeftInRelatedGroup) {
            return false;
        }

        if (!this.isPendingState()) {
            return false;
        }


        if (isGroupNotify || isRelatedGroup || this.getFromUserId() == UserAccountManager.getInstance().getUid()) {
            return true;
        }

        return false;
    }

    /**
     * Differs from isDisplayable: it adds type 3, drops types 4, 7 and 8, and rejects anything the
     * current user sent.
     */
    public boolean isIncomingDisplayable() {
        if (this.getFromUserId() == UserAccountManager.getInstance().getUid()) {
            // 不是别人发过来的消息就别理了
            return false;
        }

        return this.getMsgType() == 1
                || this.getMsgType() == 11
                || this.getMsgType() == 2
                || this.getMsgType() == 5
                || this.getMsgType() == 10
                || this.getMsgType() == 3
                || this.getMsgType() == 14
                || this.getMsgType() == 13;
    }

    public boolean isTextType() {
        return this.getMsgType() == 1;
    }

    public boolean isRedPacketType() {
        return this.getMsgType() == 11;
    }

    public boolean isAttachmentType() {
        return this.getMsgType() == 3
                || this.getMsgType() == 2
                || this.getMsgType() == 5
                || this.getMsgType() == 6
                || this.getMsgType() == 8
                || this.getMsgType() == 10;
    }

    /**
     * Overlaps isAttachmentType: it adds type 14 and drops types 6 and 8.
     */
    public boolean isMediaType() {
        return this.getMsgType() == 3
                || this.getMsgType() == 2
                || this.getMsgType() == 5
                || this.getMsgType() == 14
                || this.getMsgType() == 10;
    }

    /**
     * 通知栏中是否需要为该种类型消息出现提示
     */
    public boolean isNotifiableType() {
        // Independent of isDisplayable. It includes 6, 9, 15, 23, 32 and 34, which isDisplayable
        // does not, and leaves out 2, 5, 10 and 14.
        boolean result = this.getMsgType() == 1
                || this.getMsgType() == 7
                || this.getMsgType() == 4
                || this.getMsgType() == 6
                || this.getMsgType() == 8
                || this.getMsgType() == 9
                || this.getMsgType() == 11
                || this.getMsgType() == 13
                || this.getMsgType() == 23
                || this.getMsgType() == 15
                || this.getMsgType() == 32
                || this.getMsgType() == 34;


        return result;
    }

    /**
     * The types shared by isAttachmentType and isMediaType: 2, 3, 5 and 10.
     */
    public boolean isFileLikeType() {
        return this.getMsgType() == 3
                || this.getMsgType() == 2
                || this.getMsgType() == 5
                || this.getMsgType() == 10;
    }

    public boolean isSpecialType() {
        return this.getMsgType() == 99
                || this.getMsgType() == 100;
    }

    /**
     * 在convsatio中是否需要显示
     * 返回true表示需要显示
     */
    public boolean isConversationVisible() {
        // Messages that involve a system user on either side are hidden, except when either id is
        // 2334, which always passes this check.
        if (2334 != this.fromUserId && 2334 != this.toUserId
                && (ContactsStore.isSystemUser(this.fromUserId) || ContactsStore.isSystemUser(this.toUserId))) {
            return false;
        }
        // isPersistable returns true in this class, so unless a subclass overrides it, every
        // message not excluded above counts as visible.
        return isDisplayable() || isPersistable();
    }

    /**
     * Hook for subclasses. It always returns false here.
     */
    public boolean isNotDisplayButPersistAble() {
        return false;
    }

    public boolean isPersistable() {
        return true;
    }

    /**
     * Send statuses 3 and 5. Both protobuf readers set 3, so received messages start in this state
     * and pass the pending checks in canShowToUser.
     */
    private boolean isPendingState() {
        return getMsgSendStatus() == 3
                || getMsgSendStatus() == 5;
    }

    /**
     * Identity is the target type, both user ids and msgId. Sequence, status and body are ignored,
     * so an updated copy of the same message is equal. isEquivalentTo is the field-by-field
     * comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbsChatMessageItem)) {
            return false;
        }
        AbsChatMessageItem msgItem = (AbsChatMessageItem) obj;

        return this.msgTargetType == msgItem.getMsgTargetType()
                && this.fromUserId == msgItem.getFromUserId()
                && this.toUserId == msgItem.getToUserId()
                && this.msgId == msgItem.getMsgId();
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, folding each long's high and low 32 bits with
        // xor, so equal items always hash alike.
        int result = 17;
        result = 31 * result + msgTargetType;
        result = 31 * result + (int) (fromUserId ^ (fromUserId >>> 32));
        result = 31 * result + (int) (toUserId ^ (toUserId >>> 32));
        result = 31 * result + (int) (msgId ^ (msgId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return " mChatThreadBelongTo = " + chatThreadBelongTo
                + " mToUserId = " + toUserId
                + " mFromUserId = " + fromUserId
                + " mMsgTargetType = " + msgTargetType
                + " mSendTime = " + sendTime
                + " content = " + body
                + " msgType = " + this.getMsgType()
                + " mMsgStatus = " + msgStatus
                + " mMsgSendStatus = " + msgSendStatus
                + " mMsgId = " + msgId
                + " mMsgSeq = " + msgSeq
                + " mChatType = " + chatType
                + " mGroupName = " + groupName;

    }

    /**
     * 将数据从数据库bean中反序列化
     */
    public final void fromChatMessageDao(ChatMessage chatMessage) {
        if (chatMessage == null) {
            MyLog.warn("AbsChatMessageItem serialFromDao chatMessage == null");
            return;
        }
        setFromUserId(chatMessage.getFromId());
        setToUserId(chatMessage.getToId());
        // On a fresh item the old type is 0, so no key is derived here. The stored key is copied a
        // few steps later instead.
        setMsgTargetType(chatMessage.getMsgTargetType());
        setMsgId(chatMessage.getMsgId());
        setToNickname(chatMessage.getToNickname());
        setMsgSeq(chatMessage.getMsgSeq());
        setSendTime(chatMessage.getSendtime());
        setMsgSendStatus(chatMessage.getMsgSendStatus());
        setMsgStatus(chatMessage.getMsgStatus());
        setBody(chatMessage.getBody());
        setErrorInfo(chatMessage.getErrorInfo());
        setChatThreadBelongTo(chatMessage.getChatThreadBelongTo());
        setGroupName(chatMessage.getGroupName());
        setGroupId(chatMessage.getGroupId());
        setChatType(chatMessage.getChatType());
        // Subclass and extra fields live in the row's JSON blob. A parse failure is ignored, and
        // those fields keep their current values.
        try {
            JSONObject jsonObject = new JSONObject(chatMessage.getExtra());
            fromJson(jsonObject);
        } catch (JSONException e) {
        }
        // Secret target type 3 forces chat type 5, overriding the stored chat type. The protobuf
        // reader maps the same pair in the other direction.
        if (getMsgTargetType() == 3) {
            setChatType(5);
        }
    }

    /**
     * Same test as isMyChat, written against the field: any message whose target type is not 1
     * belongs to the current user.
     */
    public boolean isBelongToCurrentUser() {
        return msgTargetType != 1
                || toUserId == UserAccountManager.getInstance().getUid()
                || fromUserId == UserAccountManager.getInstance().getUid();
    }

    /**
     * Merges device-only state from a stored copy into this item. Only recallLocalTime is carried,
     * and only when it is positive, so a zero in the local copy never overwrites this item's
     * value.
     */
    public void fillWithLocal(AbsChatMessageItem localItem) {
        MyLog.debug(" AbsChatMessageItem fillWithLocal ");
        if (localItem == null) {
            return;
        }
        if (localItem.getRecallLocalTime() > 0) {
            MyLog.debug(" recallLocalTime > 0");
            setRecallLocalTime(localItem.getRecallLocalTime());
        }
    }

    /**
     * Inverse of fromChatMessageDao(ChatMessage). It also writes msgType, the database key and the
     * business key, which that reader does not read back. Every field without a column goes into
     * the extra JSON.
     */
    public final ChatMessage toChatMessage() {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setFromId(getFromUserId());
        chatMessage.setToId(getToUserId());
        chatMessage.setMsgTargetType(getMsgTargetType());
        chatMessage.setMsgId(getMsgId());
        chatMessage.setToNickname(getToNickname());

        chatMessage.setMsgSeq(getMsgSeq());
        chatMessage.setSendtime(getSendTime());

        chatMessage.setMsgSendStatus(getMsgSendStatus());
        chatMessage.setMsgStatus(getMsgStatus());
        chatMessage.setBody(getBody());
        chatMessage.setMsgType(getMsgType());
        chatMessage.setErrorInfo(getErrorInfo());
        chatMessage.setChatThreadBelongTo(getChatThreadBelongTo());

        chatMessage.setKeyInDB(getKeyInDb());
        chatMessage.setBusiKey(getBusiKey());
        chatMessage.setGroupName(getGroupName2());
        chatMessage.setGroupId(getGroupId2());
        chatMessage.setChatType(getChatType());

        // toExtraJson in this class never returns null.
        JSONObject jsonObject = toExtraJson();
        if (jsonObject != null) {
            chatMessage.setExtra(jsonObject.toString());
        }
        return chatMessage;
    }

    /**
     * Joins the same four fields as equals with dashes. For example, from 10, to 20, target 1 and
     * id 99 give "10-20-1-99", so equal items share a database key.
     */
    public String getKeyInDb() {
        return String.format("%s-%s-%s-%s", this.fromUserId, this.toUserId, this.msgTargetType, this.msgId);
    }

    /**
     * 表中表示业务的字段
     */
    protected String getBusiKey() {
        // Empty in this class. Subclasses can override it to supply the business column.
        return "";
    }

    /**
     * The keys written here must match those read by fromJson. The reply fields are written only
     * when refMsg is set. Any error is logged, and the partly filled object is still returned.
     */
    public JSONObject toExtraJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isFromOldVersionMitalk", isFromOldVersion);
            jsonObject.put("fromNickName", fromNickName);
            jsonObject.put("recallOptUserId", recallOptUserId);
            jsonObject.put("message_snap_interval", snapInterval);
            jsonObject.put("message_recall_local_time", recallLocalTime);
            jsonObject.put("message_snap_to_time", snapToTime);
            jsonObject.put("message_reply_msg_from_nick", replyFromNick);
            if (null != refMsg) {
                jsonObject.put("message_reply_msg_from", refMsg.getFrom());
                jsonObject.put("message_reply_msg_seq", refMsg.getSeq());
                jsonObject.put("message_reply_msg_type", refMsg.getMsgType());
                jsonObject.put("message_reply_msg_body", refMsg.getMsgBody());
            }
        } catch (Throwable e) {
            MyLog.debugWithThrowable("AbsChatMessageItem", e);
        }
        return jsonObject;
    }

    public void fromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }

        // Missing keys fall back to false, empty or 0 and overwrite the current values, so a row
        // without extra data resets these fields.
        isFromOldVersion = jsonObject.optBoolean("isFromOldVersionMitalk", false);
        fromNickName = jsonObject.optString("fromNickName", "");
        recallOptUserId = jsonObject.optLong("recallOptUserId", 0);

        snapInterval = jsonObject.optLong("message_snap_interval");
        snapToTime = jsonObject.optLong("message_snap_to_time");
        recallLocalTime = jsonObject.optLong("message_recall_local_time");
        //解析回复消息
        long from = jsonObject.optLong("message_reply_msg_from");
        // A missing or zero from id means there is no quoted message, and refMsg and replyFromNick
        // keep their previous values.
        if (from > 0) {
            try {
                // Any exception while building the reference is ignored, leaving refMsg unchanged.
                this.refMsg =
                        new RefChatMessage(from,
                                jsonObject.optLong("message_reply_msg_seq"),
                                jsonObject.optInt("message_reply_msg_type"),
                                jsonObject.optString("message_reply_msg_body"));
                replyFromNick = jsonObject.optString("message_reply_msg_from_nick");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads a one-to-one protobuf message. Chat type 5 maps to target type 3 and any other chat
     * type to 1. The target type and send status 3 are set first, and the thread key is derived
     * once both ids are in.
     */
    public void fromChatMessageDao(com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage chatMessage) {
        setMsgTargetType(chatMessage.getChatType() == 5 ? 3 : 1);
        setMsgSendStatus(3);

        if (chatMessage == null) {
            MyLog.warn("AbsChatMessageItem serialFromChatMessagePb chatMessage == null");
            return;
        }
        setFromUserId(chatMessage.getFrom());
        setToUserId(chatMessage.getTo());

        // Derived only after the type and both ids are set, because the key is built from them and
        // setMsgTargetType does not derive it on a fresh item.
        final String chatThreadBelongTo = ChatThreadItemCache.CacheKey.getKeyFromMessage(this);
        if (TextUtils.isEmpty(chatThreadBelongTo)) {
            MyLog.warn("AbsChatMessageItem serialFromChatMessagePb key is wrong");
        } else {
            setChatThreadBelongTo(chatThreadBelongTo);
        }

        setMsgSeq(chatMessage.getSeq());
        setSendTime(chatMessage.getTimestamp());
        setMsgId(chatMessage.getCid());
        setMsgStatus(chatMessage.getMsgStatus());
        setBody(chatMessage.getMsgBody());
        setFromOldVersion(chatMessage.getIsOld());
        // Without a chat type, the item gets chat type 1 and empty group info. With a chat type
        // but no group, the group name and id are cleared.
        if (chatMessage.hasChatType()) {
            setChatType(chatMessage.getChatType());
            if (chatMessage.hasChatGroup()) {
                setGroupName(chatMessage.getChatGroup().getGroupName());
                setGroupId(chatMessage.getChatGroup().getGroupId());
            } else {
                setGroupName("");
                setGroupId(0);
            }
        } else {
            setChatType(1);
            setGroupName("");
            setGroupId(0);
        }

        // 增加延迟时间信息
        if (chatMessage.hasChatExt() && chatMessage.getChatType() == 5) {
            try {
                SecretChatExtInfo secretChatExtInfo = SecretChatExtInfo.parseFrom(chatMessage.getChatExt().toByteArray());
                if (secretChatExtInfo == null) {
                    MyLog.verbose("AbsChatMessageItem serialFromChatMessagePb secretChatExtInfo == null");
                } else {
                    MyLog.verbose("AbsChatMessageItem serialFromChatMessagePb secretChatExtInfo : " + secretChatExtInfo);
                    snapInterval = secretChatExtInfo.getExpireInterval();
                }
            } catch (Throwable e) {
                MyLog.debugWithThrowable("AbsChatMessageItem", e);
            }
        }
        //设置关联消息
        if (chatMessage.hasRefMsg()) {
            try {
                // The reply nickname comes from BuddyCache at read time, not from the message
                // itself. Only IOException is caught here.
                refMsg = RefChatMessage.parseFrom(chatMessage.getRefMsg().toByteArray());
                replyFromNick = BuddyCache.getInstance().getEntry(refMsg.getFrom()).getNickname();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Gives a message without a client id the current time in milliseconds, so equals,
        // hashCode and getKeyInDb have a non-zero id to work with.
        ensureMsgId();
    }

    public void setGroupInfo(int groupType, String groupName, long groupId) {
        setChatType(groupType);
        setGroupName(groupName);
        setGroupId(groupId);
    }

    /**
     * Group counterpart of the protobuf reader. It sets target type 2 and stores the group id as
     * toUserId, so the thread key, getKeyInDb and the member lookups in getRecallStr2 all use the
     * group. The sender's nickname and the recaller are taken straight from the message.
     */
    public void fromGroupMessagePb(GroupMessage chatMessage) {
        setMsgTargetType(2);
        setMsgSendStatus(3);
        if (chatMessage == null) {
            MyLog.warn("AbsChatMessageItem serialFromGroupMessagePb chatMessage == null");
            return;
        }
        setFromUserId(chatMessage.getFrom());
        //群组id作为toUserId
        setToUserId(chatMessage.getGroupId());

        final String chatThreadBelongTo = ChatThreadItemCache.CacheKey.getKeyFromMessage(this);
        if (TextUtils.isEmpty(chatThreadBelongTo)) {
            MyLog.warn("AbsChatMessageItem serialFromGroupMessagePb key is wrong");
        } else {
            setChatThreadBelongTo(chatThreadBelongTo);
        }

        setMsgSeq(chatMessage.getMsgSeq());
        setSendTime(chatMessage.getTimestamp());
        setMsgId(chatMessage.getCid());
        setBody(chatMessage.getMsgBody());
        setMsgStatus(chatMessage.getMsgStatus());
        setFromOldVersion(chatMessage.getIsOld());
        setFromNickName(chatMessage.getPushNickname());
        setRecallOptUserId(chatMessage.getRecaller());
        //设置关联消息
        if (chatMessage.hasRefMsg()) {
            try {
                RefGroupMessage ref = RefGroupMessage.parseFrom(chatMessage.getRefMsg().toByteArray());
                // The group reference is converted to RefChatMessage, so both chat kinds share one
                // reply representation and one JSON layout.
                refMsg = new RefChatMessage(ref.getFrom(), ref.getMsgSeq(), ref.getMsgType(), ref.getMsgBody());
                replyFromNick = BuddyCache.getInstance().getEntry(refMsg.getFrom()).getNickname();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ensureMsgId();
    }

    /**
     * Builds the preview text for the conversation list. Recall statuses, including system
     * deletion, use getRecallStr2. Media types get a fixed label, card and location types put the
     * label before the body, and some types read a subclass field after a cast. Types not listed,
     * such as 1, return the body unchanged.
     */
    public String getConversationBody() {
        String body = this.getBody();

        if (this.isRecallStatus()) {
            body = getRecallStr2();
        } else {
            if (this.getMsgType() == 2) {
                body = GlobalData.getApplication().getResources().getString(R.string.conversation_body_image_type);
            } else if (this.getMsgType() == 3) {
                body = GlobalData.getApplication().getResources().getString(R.string.conversation_body_audio_type);
            } else if (this.getMsgType() == 4) {
                body = GlobalData.getApplication().getResources().getString(R.string.conversation_body_smiley_type);
            } else if (this.getMsgType() == 5) {
                body = GlobalData.getApplication().getResources().getString(R.string.conversation_body_video_type);
            } else if (this.getMsgType() == 6) {
                body = GlobalData.getApplication().getResources().getString(R.string.conversation_body_usercard_type) + " " + body;
            } else if (this.getMsgType() == 8) {
                // The cast assumes an item of type 8 is a GroupCardMessageItem; any other class
                // would throw ClassCastException. The casts for types 23, 100 and 24 below rely on
                // the same assumption.
                GroupCardMessageItem groupCardMessageItem = (GroupCardMessageItem) this;
                body = GlobalData.getApplication().getResources().getString(R.string.conversation_body_groupcard_type) + groupCardMessageItem.getGroupName3();
            } else if (this.getMsgType() == 9) {
                body = GlobalData.getApplication().getResources().getString(R.string.conversation_body_contactcard_type) + " " + body;
            } else if (this.getMsgType() == 7) {
                body = GlobalData.getApplication().getResources().getString(R.string.conversation_body_location_type) + " " + body;
            } else if (this.getMsgType() == 10) {
                body = GlobalData.getApplication().getString(R.string.conversation_body_file_type);
            } else if (this.getMsgType() == 14
                    || this.getMsgType() == 21) {
                body = GlobalData.getApplication().getString(R.string.link);
            } else if (this.getMsgType() == 15) {
                body = GlobalData.getApplication().getString(R.string.audio_call);
            } else if (this.getMsgType() == 16) {
                body = GlobalData.getApplication().getString(R.string.video_call);
            } else if (this.getMsgType() == 23) {
                final RedPacketMessageItem redPacketMessageItem = (RedPacketMessageItem) this;
                body = GlobalData.getApplication().getString(R.string.redbag_broder) + redPacketMessageItem.getPacketDesc();
            } else if (this.getMsgType() == 100) {
                body = ((SingleSysMessageItem)this).getFullText();
            } else if (this.getMsgType() == 24) {
                body = ((RedPacketRefundMessageItem) this).getRefundText();
            } else if (this.getMsgType() == 34) {
                body = GlobalData.getApplication().getResources().getString(R.string.conversation_body_quick_game_type);
            } else if (this.getMsgType() == -404) {
                body = GlobalData.getApplication().getString(R.string.unknown_type_msg);
            }
        }

        return body;
    }

    /**
     * Returns the cached recall text without building it, or null when getRecallStr2 has not yet
     * produced a non-empty string.
     */
    public String getCachedRecallStr() {
        if (!TextUtils.isEmpty(this.recallStr) && this.recallStr.length() > 0) {
            return this.recallStr;
        }
        return null;
    }

    /**
     * Chooses recall wording by chat kind and by who recalled. Admin recalls in a group name the
     * admin through recallOptUserId, other group recalls name the sender, and non-group messages
     * use the sender's BuddyCache display name. The current user gets first-person text in each
     * case. The result is cached in recallStr and reused on later calls.
     */
    public String getRecallStr2() {
        MyLog.debug("getRecallStr  item " + this);
        String str = "";
        if (!TextUtils.isEmpty(this.recallStr) && this.recallStr.length() > 0) {
            str = this.recallStr;
            return str;
        }

        if (this.getMsgTargetType() == 2) {
            // 群消息
            if (this.isRecalled()) {
                //管理员撤回
                if (this.getRecallOptUserId() == UserInfoManager2.getInstance().getUid()) {
                    str = GlobalData.getApplication().getResources().getString(R.string.you_msg_be_recalled_tips);
                } else {
                    // For group messages toUserId holds the group id, so it is passed as the group
                    // for the member lookup.
                    String nickNameStr = resolveNickName(this.getToUserId(), this.getRecallOptUserId());
                    MyLog.debug("getRecallStr() Params-nickName:" + nickNameStr);
                    if (!TextUtils.isEmpty(nickNameStr)) {
                        str = String
                                .format(GlobalData.getApplication().getResources().getString(R.string.someone_msg_be_recalled_tips), nickNameStr);
                    } else {
                        str = GlobalData.getApplication().getResources().getString(R.string.one_msg_be_recalled_tips);
                    }
                }
            } else {
                // 普通用户撤回
                if (this.getFromUserId() == UserInfoManager2.getInstance().getUid()) {
                    str = GlobalData.getApplication().getString(R.string.recall_msg_myself);
                } else {
                    String nickNameStr = resolveNickName(this.getToUserId(), this.getFromUserId());
                    if (!TextUtils.isEmpty(nickNameStr)) {
                        str = nickNameStr + GlobalData.getApplication().getString(R.string.recall_msg);
                    } else {
                        str = GlobalData.getApplication().getString(R.string.recall_msg);
                    }
                }
            }
        } else {
            //单聊消息
            if (this.getFromUserId() == UserInfoManager2.getInstance().getUid()) {
                str = GlobalData.getApplication().getString(R.string.recall_msg_myself);
            } else {
                // 否则从缓存里面取
                BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getOrFetch(this.getFromUserId());
                // Falls back to the generic other-side text when the cache has no entry or the
                // entry has no display name.
                if (entry == null || TextUtils.isEmpty(entry.getDisplayName())) {
                    // 没有信息
                    str = GlobalData.getApplication().getString(R.string.recall_msg_by_opposite_side);
                } else {
                    str = entry.getDisplayName() + GlobalData.getApplication().getString(R.string.recall_msg);
                }
            }
        }

        MyLog.info(" getRecallStr  result " + str);
        // Cached even when fallback text was used, so a name that resolves later is not shown for
        // this item.
        this.recallStr = str;
        return str;
    }

    /**
     * Tries three sources in order and keeps the first non-empty name: the member's display name
     * in the group, the user's remark name, then the BuddyCache nickname. Returns null or empty
     * when none has a name, and callers then use the generic wording.
     */
    private static String resolveNickName(long groupId, long memberId) {
        String nicknamestr = null;
        GroupMemberModel gruopMember = GroupDataManager.getMemberInfo(groupId, memberId);
        if (gruopMember != null) {
            nicknamestr = gruopMember.getDisplayName();
        }
        if (TextUtils.isEmpty(nicknamestr)) {
            nicknamestr = RemarkNameManager.getInstance().getRemarkName(memberId);
        }
        if (TextUtils.isEmpty(nicknamestr)) {
            BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getOrFetch(memberId);
            if (entry != null) {
                nicknamestr = entry.getNickname();
            }
        }
        return nicknamestr;

    }

    /**
     * Generic fluent builder: T is the item class and B is the concrete builder that each setter
     * returns. The item is created lazily by the first setter or by build, and every build call
     * returns that same instance.
     */
    public abstract static class Builder<T extends AbsChatMessageItem, B extends Builder> {
        protected T item;

        protected abstract T createItem();

        protected void ensureItem() {
            if (this.item == null) {
                this.item = createItem();
            }
        }

        /**
         * Rejects an item unless from id, to id, target type, send time and msg id are all
         * positive. A send status at or below zero defaults to 1.
         */
        public T build() {
            ensureItem();
            if (this.item.getFromUserId() <= 0) {
                throw new IllegalArgumentException("AbsChatMessageItem.Build must call setFromUserId and id > 0");
            }
            if (this.item.getToUserId() <= 0) {
                throw new IllegalArgumentException("AbsChatMessageItem.Build must call setToUserId and id > 0");
            }
            if (this.item.getMsgTargetType() <= 0) {
                throw new IllegalArgumentException("AbsChatMessageItem.Build must call setMsgTargetType and type > 0");
            }
            if (this.item.getSendTime() <= 0) {
                throw new IllegalArgumentException("AbsChatMessageItem.Build must call setSendTime");
            }
            if (this.item.getMsgId() <= 0) {
                throw new IllegalArgumentException("AbsChatMessageItem.Build must call setMsgId");
            }
            if (this.item.getMsgSendStatus() <= 0) {
                this.item.setMsgSendStatus(1);
            }
            // The starting sequence is the thread's local max seq when the thread is cached.
            // Otherwise it is the highest stored seq for this recipient and target type, or
            // 2000000 when the repository has none. For example, a new chat with no thread and no
            // rows gets seq 2000000.
            ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItemByMessage(this.item);
            if (chatThreadItem == null) {
                // 去数据库查询最新的seq
                AbsChatMessageItem maxSeqMessage = ChatMessageDBRepository.getMaxSeqMessage(this.item.getToUserId(), this.item.getMsgTargetType());
                if (maxSeqMessage != null) {
                    this.item.setMsgSeq(maxSeqMessage.getMsgSeq());
                } else {
                    this.item.setMsgSeq(2000000L);
                }
            } else {
                this.item.setMsgSeq(chatThreadItem.getLocalMaxSeq());
            }

            // A key supplied by the caller is kept. Otherwise it is derived now that the ids and
            // type are set, because setMsgTargetType does not derive it for a fresh item.
            if (TextUtils.isEmpty(this.item.getChatThreadBelongTo())) {
                final String chatThreadBelongTo = ChatThreadItemCache.CacheKey.getKeyFromMessage(this.item);
                if (!TextUtils.isEmpty(chatThreadBelongTo)) {
                    this.item.setChatThreadBelongTo(chatThreadBelongTo);
                }
            }
            return this.item;
        }

        public B setFromUserId(long fromUserId) {
            ensureItem();
            this.item.setFromUserId(fromUserId);
            // (B) this is an unchecked cast; it holds only when the subclass declares itself as B.
            return (B) this;
        }

        public B setToUserId(long toUserId) {
            ensureItem();
            this.item.setToUserId(toUserId);
            return (B) this;
        }

        public B setChatThreadBelongTo(String chatThreadBelongTo) {
            ensureItem();
            this.item.setChatThreadBelongTo(chatThreadBelongTo);
            return (B) this;
        }

        public B setMsgTargetType(int msgTargetType) {
            ensureItem();
            this.item.setMsgTargetType(msgTargetType);
            return (B) this;
        }

        public B setSendTime(long sendTime) {
            ensureItem();
            this.item.setSendTime(sendTime);
            return (B) this;
        }

        public B setMsgSendStatus(int msgSendStatus) {
            ensureItem();
            this.item.setMsgSendStatus(msgSendStatus);
            return (B) this;
        }

        public B setMsgId(long msgId) {
            ensureItem();
            this.item.setMsgId(msgId);
            return (B) this;
        }

        public B setBody(String body) {
            ensureItem();
            this.item.setBody(body);
            return (B) this;
        }

    }

    /**
     * Only replaces an id that is zero or negative; an existing id is kept.
     */
    void ensureMsgId() {
        if (this.getMsgId() <= 0) {
            this.setMsgId(System.currentTimeMillis());
        }
    }

    /**
     * 本方法不做null判断
     * 判断两条消息是否是完全相同的，不包含消息本身对应的json
     *
     * @return true表示两个消息完全相同，忽略了json中的内容
     */
    public boolean isEquivalentTo(final AbsChatMessageItem obj) {
        // Group notify items never count as equivalent. The fields are boxed before objectEquals
        // compares them, so values are compared rather than references. snapToTime counts only for
        // target type 3.
        if (obj instanceof GroupNotifyMessageItem) {
            return false;
        }
        // When the other copy is deleted or recalled for the current user, its status is copied
        // into this item, so a deletion alone does not make them differ. Any other status
        // difference returns false at once.
        if (obj.isDeletedOrRecalled()) {
            this.setMsgStatus(obj.getMsgStatus());
        } else if (!objectEquals(this.getMsgStatus(), obj.getMsgStatus())) {
            MyLog.infoWithTag(TAG, "msgStatus change");
            return false;
        }
        //先初步判断是否相同
        return objectEquals(this.getFromUserId(), obj.getFromUserId())
                && objectEquals(this.getToUserId(), obj.getToUserId())
                && objectEquals(this.getMsgSeq(), obj.getMsgSeq())
                && objectEquals(this.getMsgTargetType(), obj.getMsgTargetType())
                && objectEquals(this.getMsgType(), obj.getMsgType())
                && objectEquals(this.getSendTime(), obj.getSendTime())
                && objectEquals(this.getMsgId(), obj.getMsgId())
                && objectEquals(this.getMsgSendStatus(), obj.getMsgSendStatus())
                && objectEquals(this.getBody(), obj.getBody())
                && objectEquals(this.getErrorInfo(), obj.getErrorInfo())
                && objectEquals(this.getChatThreadBelongTo(), obj.getChatThreadBelongTo())
                // snapToTime 如果有发生变化, 之前的消息都要更新
                && (this.getMsgTargetType() == 3 ? objectEquals(this.getSnapToTime(), obj.getSnapToTime()) : true);
    }

    /**
     * Orders by sequence first and breaks ties with msgId; a copy with equal sequence and id is
     * not newer. Example: seq 5 id 9 against seq 5 id 7 is newer.
     */
    public static boolean isNewerThan(AbsChatMessageItem newOne, AbsChatMessageItem oldOne) {
        if (newOne.getMsgSeq() > oldOne.getMsgSeq()) {
            return true;
        } else if (newOne.getMsgSeq() == oldOne.getMsgSeq()) {
            return newOne.getMsgId() > oldOne.getMsgId();
        }
        return false;
    }

    /**
     * Same ordering as isNewerThan, returned as a comparator result that is zero only when both
     * sequence and id match. sendTime is not read.
     */
    public static int compareByTime(AbsChatMessageItem newOne, AbsChatMessageItem oldOne) {
        if (newOne.getMsgSeq() > oldOne.getMsgSeq()) {
            return 1;
        } else if (newOne.getMsgSeq() == oldOne.getMsgSeq()) {
            return Long.compare(newOne.getMsgId(), oldOne.getMsgId());
        }
        return -1;
    }

    /**
     * Null-safe equality in which two nulls are equal. isEquivalentTo passes boxed primitives, so
     * for example two separate Long 5 boxes compare equal.
     */
    public static boolean objectEquals(Object obj1, Object obj2) {
        if (obj1 == obj2) {
            return true;
        }
        if (obj1 == null || obj2 == null) {
            return false;
        }
        return obj1.equals(obj2);
    }

    /**
     * True for 15, 16, 99 and 100. The last two are also the types that isSpecialType reports.
     */
    public static boolean isCallType(int msgType) {
        switch (msgType) {
            case 15:
            case 16:
            case 99:
            case 100:
                return true;
        }
        return false;
    }

    /**
     * Log tag used by isEquivalentTo.
     */
    private static final String TAG = "AbsChatMessageItem";

}
