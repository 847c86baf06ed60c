/*
 * Converts a server protobuf ChatThread (one-to-one) or GroupThread into a thread item, copying
 * peer, unread count, settings and sequence numbers into the inherited ChatThreadItem fields. Each
 * conversion walks the thread's messages, turns each one into an AbsChatMessageItem through the
 * factory, appends it to a local list, and tracks the lowest-seq message and the highest-seq
 * message that is not deleted or recalled. toThreadItem then builds a plain ChatThreadItem and
 * fills the last-message fields from that newest message when one was found. The conversions
 * append to the list and never reset it or the tracked messages, so calling one twice on the same
 * object accumulates messages.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatThread;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatUserSetting;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupThread;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupThreadSetting;
import com.xiaomi.channel.proto.MiTalkChatMessage.MsgUser;

import java.util.LinkedList;
import java.util.List;

public class ChatThreadWithNewestMessage extends ChatThreadItem {

    /**
     * Holds every converted message, including deleted or recalled ones; nothing in this class
     * clears it.
     */
    private List<AbsChatMessageItem> chatMessages = new LinkedList<>();
    /**
     * Lowest-seq message seen. On ties, fromChatThread moves it to the later message (<=), while
     * fromGroupThread keeps the earlier one (<).
     */
    private AbsChatMessageItem oldestMessage = null;//本地同步最大和最小值，并不一定是服务器上的最大最小
    /**
     * Highest-seq message that is neither deleted nor recalled. It is null when there are no
     * messages or all of them are deleted or recalled, and then toThreadItem leaves out every
     * last-message field.
     */
    private AbsChatMessageItem newestMessage = null;

    /**
     * Server max seq written by loadLastNickName; stays -1 until a conversion or an explicit call
     * sets it.
     */
    protected long maxSeq = -1;
    /**
     * Used only as the argument to build in toThreadItem, and set only through setThreadSeq.
     */
    private long threadSeq;

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes this object.
     */
    public List<AbsChatMessageItem> loadThreadInfo() {
        return chatMessages;
    }

    /**
     * Returns the newest visible message found during conversion, or null; toThreadItem uses the
     * result to choose its builder branch.
     */
    public AbsChatMessageItem updateDisplayText() {
        return newestMessage;
    }

    /**
     * Returns maxSeq as set by loadLastNickName, or -1 if it was never set.
     */
    public long resolveLastNickName() {
        return maxSeq;
    }

    /**
     * Only writes maxSeq; both conversion methods call it with the thread's max seq.
     */
    public void loadLastNickName(long maxSeq) {
        this.maxSeq = maxSeq;
    }

    /**
     * A null thread is logged and returned from without changing any state.
     */
    public void fromChatThread(ChatThread chatThread) {
        if (chatThread == null) {
            MyLog.d("ChatThreadWithNewestMessage serialFromChatThreadPb chatThread == null");
            return;
        }
        // Next, thread type 5 becomes target type 3 and any other type becomes 1; peer uuid 103
        // then overrides this to 103.
        MyLog.b("ChatThreadWithNewestMessage serialFromChatThreadPb getThreadType " + chatThread.getThreadType());

        //set ThreadType
        setTargetType(chatThread.getThreadType() == 5 ? 3 : 1);

        //set uuid,nick name
        MsgUser user = chatThread.getPeer();
        // Peer fields are copied only when a peer is present; otherwise target, name and avatar
        // keep their previous values.
        if (user != null) {
            setTarget(user.getUuid());
            MyLog.c("ChatThreadWithNewestMessage serialFromChatThreadPb uuid " + user.getUuid() + " unread count " + chatThread.getUnreadCount());
            // Replaces the 1 or 3 chosen from the thread type.
            if (user.getUuid() == 103L) {
                setTargetType(103);
            }
            setTargetName(user.getNickname());
            setAvatarTimestamp(user.getAvatar());
        }
        setUnreadCount(chatThread.getUnreadCount());
        MyLog.b("ChatThreadWithNewestMessage serialFromChatThreadPb getTargetType " + getTargetType());

        //获取免打扰设置
        ChatUserSetting setting = chatThread.getSetting();
        // Do-not-disturb is copied only when it is positive, so a zero leaves any earlier value in
        // place. A positive to-top value adds flag 2 to the thread settings.
        if (setting != null) {
            if (setting.getNotDisturb() > 0) {
                setNoDisturbType(setting.getNotDisturb());
            }
            if (setting.getToTop() > 0) {
                addThreadSettingFlag(2L);
            }
        }

        // Also compared below against the newest message sent by the current user.
        setPeerReadSeq(chatThread.getPeerReadSeq());

        loadLastNickName(chatThread.getMaxSeq());
        // Group name and id come from the embedded chat group only when one is present. Chat type
        // is copied only when the thread type field is set.
        if (chatThread.hasChatGroup()) {
            setGroupName(chatThread.getChatGroup().getGroupName());
            setGroupId(chatThread.getChatGroup().getGroupId());
        }
        if (chatThread.hasThreadType()) {
            setChatType(chatThread.getThreadType());
        }

        //set last message
        List<ChatMessage> chatMessages = chatThread.getChatMessageList();
        // A null or empty list returns before localMaxSeq is assigned at the end, so localMaxSeq
        // keeps its previous value in both cases.
        if (chatMessages == null) {
            MyLog.d("ChatThreadWithNewestMessage serialFromChatThreadPb chatMessages == null");
            return;
        }
        if (chatMessages.isEmpty()) {
            MyLog.d("ChatThreadWithNewestMessage serialFromChatThreadPb chatMessages.isEmpty()");
            return;
        }

        for (ChatMessage chatMessage : chatMessages) {
            // An unknown message type gives null from the factory and is skipped with a log line,
            // so it affects neither the list nor the oldest and newest messages.
            AbsChatMessageItem absChatMessageItem = ChatMessageItemFactory.create(chatMessage.getMsgType());
            if (absChatMessageItem == null) {
                MyLog.d("ChatThreadWithNewestMessage serialFromChatThreadPb absChatMessageItem == null when chatMessage.getMsgType().getNumber() == " + chatMessage.getMsgType());
                continue;
            }
            absChatMessageItem.fromChatMessageDao(chatMessage);
            // Group info is attached only for thread type 2 when a chat group is present.
            if (chatThread.hasChatGroup() && chatThread.getThreadType() == 2) {
                absChatMessageItem.setGroupInfo(chatThread.getThreadType(), chatThread.getChatGroup().getGroupName(), chatThread.getChatGroup().getGroupId());
            }
            this.chatMessages.add(absChatMessageItem);

            // Because the test is <=, the last of several equal seqs becomes oldest; for seqs 5,
            // 3, 3 the third message wins.
            if (oldestMessage == null || absChatMessageItem.getMsgSeq() <= oldestMessage.getMsgSeq()) {
                oldestMessage = absChatMessageItem;
            }

            // Deleted or recalled messages stay in the list but can never become newestMessage.
            // The >= test lets a later message with an equal seq replace the current one.
            if (!absChatMessageItem.isDeletedOrRecalled()) {
                if (newestMessage == null || absChatMessageItem.getMsgSeq() >= newestMessage.getMsgSeq()) {
                    // If the current user sent this message and its seq is at or below the peer
                    // read seq, its send status becomes 5. For example, seq 40 with peer read seq
                    // 42 is marked, and seq 43 is not.
                    newestMessage = absChatMessageItem;
                    // own message already read by the peer
                    if (newestMessage.getFromUserId() == UserAccountManager.getInstance().getUid() && newestMessage.getMsgSeq() <= chatThread.getPeerReadSeq()) {
                        newestMessage.setMsgSendStatus(5);
                    }
                }
            }
        }

        // Reached only when at least one message was present.
        localMaxSeq = chatThread.getMaxSeq();
        MyLog.d("ChatThreadWithNewestMessage serialFromGroupThreadPb peer.getUuid() : " + (user != null ? user.getUuid() : null) + " unreadCount\uff1a "
                + chatThread.getUnreadCount() + " mLocalMaxSeq \uff1a" + localMaxSeq);
    }

    /**
     * Group variant: sets target type 2, uses the group id as the target, then walks the messages
     * the same way.
     */
    public void fromGroupThread(GroupThread groupThread) {
        if (groupThread == null) {
            MyLog.d("ChatThreadWithNewestMessage serialFromGroupThreadPb chatThread == null");
            return;
        }
        setTargetType(2);
        setTarget(groupThread.getGroupId());
        setUnreadCount(groupThread.getUnreadCount());
        loadLastNickName(groupThread.getMaxSeq());
        setTargetName(groupThread.getGroupName());

        // The setting rules match fromChatThread: positive values only.
        if (groupThread.hasGroupSetting()) {
            GroupThreadSetting threadSetting = groupThread.getGroupSetting();
            if (threadSetting != null) {
                if (threadSetting.getNotDisturb() > 0) {
                    setNoDisturbType(threadSetting.getNotDisturb());
                }
                if (threadSetting.getToTop() > 0) {
                    addThreadSettingFlag(2L);
                }
            }
        }

        MyLog.b("ChatThreadWithNewestMessage serial group thread from Pb chatThread  "
                + "groupid : " + groupThread.getGroupId() + " groupThread " + groupThread);

        List<GroupMessage> chatMessages = groupThread.getGroupMessageList();
        // Unlike fromChatThread, an empty list does not return early; the loop is skipped and
        // localMaxSeq is still set to the group's max seq.
        if (chatMessages == null) {
            MyLog.d("ChatThreadWithNewestMessage serialFromGroupThreadPb chatMessages == null");
            return;
        }
        for (GroupMessage chatMessage : chatMessages) {
            AbsChatMessageItem message = ChatMessageItemFactory.create(chatMessage.getMsgType());
            if (message == null) {
                MyLog.d("ChatThreadWithNewestMessage serialFromGroupThreadPb message == null when chatMessage.getMsgType() == " + chatMessage.getMsgType());
                continue;
            }
            message.fromGroupMessagePb(chatMessage);
            this.chatMessages.add(message);

            // The strict < keeps the first of several equal seqs; for seqs 5, 3, 3 the second
            // message becomes oldest.
            if (oldestMessage == null || message.getMsgSeq() < oldestMessage.getMsgSeq()) {
                oldestMessage = message;
            }
            if (!message.isDeletedOrRecalled()) {
                // There is no read-status marking here, unlike the one-to-one path.
                if (newestMessage == null || message.getMsgSeq() >= newestMessage.getMsgSeq()) {
                    newestMessage = message;
                }
            }
        }
        localMaxSeq = groupThread.getMaxSeq();
        MyLog.d("ChatThreadWithNewestMessage serialFromGroupThreadPb groupid : " + groupThread.getGroupId() + " unreadCount\uff1a "
                + groupThread.getUnreadCount() + " mLocalMaxSeq \uff1a" + localMaxSeq);
    }

    /**
     * With no visible newest message, only thread-level fields are set, so send time, body, and
     * the last-message seq, id, sender, type, status and recall fields stay at the builder's
     * defaults.
     */
    public ChatThreadItem toThreadItem() {
        if (updateDisplayText() == null) {
            return new ChatThreadItemBuilder()
                    .setTarget(getTarget())
                    .setTargetType(getTargetType())
                    .setGreet(isGreet())
                    .setTargetName(getTargetName2())
                    .setUnreadCount(getUnreadCount())
                    .setLocalMaxSeq(getLocalMaxSeq())
                    .setAvatarUrl(getAvatarUrl())
                    .setAvatarTimestamp(getAvatarTimestamp())
                    .setThreadSetting(getThreadSetting())
                    .setNoDisturbType(getNoDisturbType())
                    .setPeerReadSeq(getPeerReadSeq())
                    .setGroupName(getGroupName4())
                    .setGroupId(getGroupId4())
                    .setChatType(getChatType())
                    .build(getThreadSeq());
        } else {
            // Every last-message field comes from updateDisplayText(), which returns the same
            // newestMessage on each call.
            return new ChatThreadItemBuilder()
                    .setTarget(getTarget())
                    .setTargetType(getTargetType())
                    .setGreet(isGreet())
                    .setTargetName(getTargetName2())
                    .setUnreadCount(getUnreadCount())
                    .setSendTime(updateDisplayText().getSendTime())
                    .setConversationBody(updateDisplayText().getConversationBody())
                    .setLastMsgSeq(updateDisplayText().getMsgSeq())
                    .setLastMsgId(updateDisplayText().getMsgId())
                    .setLastMsgFromId(updateDisplayText().getFromUserId())
                    .setLastMsgType(updateDisplayText().getMsgType())
                    .setLocalMaxSeq(getLocalMaxSeq())
                    .setLastMsgSendStatus(updateDisplayText().getMsgSendStatus())
                    .setAvatarUrl(getAvatarUrl())
                    .setAvatarTimestamp(getAvatarTimestamp())
                    .setThreadSetting(getThreadSetting())
                    .setNoDisturbType(getNoDisturbType())
                    .setPeerReadSeq(getPeerReadSeq())
                    .setRecallStatus(updateDisplayText().isRecallStatus())
                    .setGroupName(getGroupName4())
                    .setGroupId(getGroupId4())
                    .setChatType(getChatType())
                    .build(getThreadSeq());
        }
    }

    public long getThreadSeq() {
        return threadSeq;
    }

    public void setThreadSeq(long threadSeq) {
        this.threadSeq = threadSeq;
    }
}
