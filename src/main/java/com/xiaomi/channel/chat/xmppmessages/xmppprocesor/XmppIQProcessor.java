package com.xiaomi.channel.chat.xmppmessages.xmppprocesor;

import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.ConversationBiz;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.chat.ChatManager;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.XMPPError;
import com.xiaomi.channel.chat.xmppmessages.action.sync.SyncMucMessageTask;
import com.xiaomi.channel.chat.xmppmessages.iq.muc.MucIQFactory;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.dao.ConversationDaoAdapter;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.manager.PulloldManager;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class XmppIQProcessor {

    private static final int IQ_RESULT_MSG_CNT = 10;
    private static XmppIQProcessor sInstance = new XmppIQProcessor();

    private XmppIQProcessor() {
    }

    public static XmppIQProcessor getInstance() {
        return sInstance;
    }


    /**
     * 处理所有的IQ类型消息
     *
     * @param iq
     */
    public void processIQ(IQ iq) {
        if (iq != null) {
            if (iq.getType() == IQ.Type.RESULT) {
                // Only RESULT handling is wrapped in a timing log.
                int out = MyLog.ps("处理iq 消息,iq id:" + iq.getPacketID());
                handleResultIQ(iq);
                MyLog.pe(out);
            } else if (iq.getType() == IQ.Type.SET) {
                handleSetIQ(iq);
            } else if (iq.getType() == IQ.Type.ERROR) {
                handleErrorIQ(iq);
            } else if (iq.getType() == IQ.Type.GET) {
                // GET IQs are not expected from the server and are only logged.
                MyLog.w("不应该出现收到Get iq:" + iq.toXML());
            } else {
                MyLog.w("unkown iq:" + iq.toXML());
            }

        }
    }

    public enum XMPPIQType {
        IQ_TYPE_MUC,
        IQ_TYPE_VIP,
        IQ_TYPE_CHAT,
        IQ_TYPE_INVALID
    }

    private void handleResultIQ(IQ iq) {
        XMPPIQType type = getIQType(iq);
        switch (type) {
            case IQ_TYPE_MUC:
                processMucResultIQ(iq);
                break;
            case IQ_TYPE_VIP:
                processVipResultIQ(iq);
                break;
            case IQ_TYPE_CHAT:
                processChatResultIQ(iq);
                break;
            case IQ_TYPE_INVALID:
                MyLog.w("iq has not type,ignore");
                break;
            default:
                break;
        }
    }

    private void handleSetIQ(IQ iq) {
        if (iq != null) {
            IQ.Type type = iq.getType();
            if (type == IQ.Type.SET) {
                String to = iq.getTo();
                String toId = JIDUtils.getSmtpLocalPart(to);
                String myId = MLAccount.getInstance().getUUID();
                // SET IQs addressed to another account are only logged.
                if (!toId.equals(myId)) {
                    MyLog.w("收到一条To不是我的iq：packet id=" + iq.getPacketID());
                } else {

                    XMPPIQType iqType = getIQType(iq);
                    switch (iqType) {
                        case IQ_TYPE_MUC:
                            processMucSetIQ(iq);
                            break;

                        case IQ_TYPE_VIP:
                            processVipSetIQ(iq);
                            break;

                        default:
                            break;
                    }
                }

            }
        }
    }

    private void handleErrorIQ(IQ iq) {
        XMPPIQType type = getIQType(iq);
        switch (type) {
            case IQ_TYPE_MUC:
                processMucErrorIQ(iq);
                break;
            case IQ_TYPE_VIP:
                processVipErrorIQ(iq);
                break;
            default:
                break;
        }
    }


    private void processMucResultIQ(IQ iq) {
        if (iq == null) {
            return;
        }
        // The result is dispatched by the extension's action. Message-carrying actions and delmsg
        // run on the cost-time runnable queue, not on the caller's thread.
        final CommonPacketExtension ext = iq.getExtension("grpmsg", "xm:muc");
        if (ext != null) {
            final String action = ext.getAttributeValue("action");
            boolean isPullOldOrPullNew = false;
            if ("pullold".equalsIgnoreCase(action)
                    || "pullnew".equalsIgnoreCase(action)) {
                isPullOldOrPullNew = true;
            }
            if (isPullOldOrPullNew
                    || "start".equalsIgnoreCase(action)
                    || "sync".equalsIgnoreCase(action)
                    || "read".equalsIgnoreCase(action)
                    || "stop".equalsIgnoreCase(action)) {

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        XmppIQProcessor.this.processMucIQResult(ext, GlobalData.app(), action, iq.getPacketID());
                    }
                };
                ChatManager.getInstance().postCostTimeRunnable(runnable);

            } else if ("delmsg".equalsIgnoreCase(action)) {

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        XmppIQProcessor.this.processDelIqResult(ext, GlobalData.app(), action, iq.getPacketID());
                    }
                };
                ChatManager.getInstance().postCostTimeRunnable(runnable);

            } else if("delthread".equalsIgnoreCase(action)) {
                // delthread 结果无需处理
            } else {
                MyLog.v("Un Process action:" + action);
            }

        }
    }

    private void processChatResultIQ(IQ iq) {
        if (iq == null) {
            return;
        }
        final CommonPacketExtension ext = iq.getExtension(
                "msgs", "xm:chat");

        if (ext != null) {
            final String action = ext.getAttributeValue("action");
            // Only pullold is handled for chat results. Any other action returns before the
            // timeout is cleared.
            if ("pullold".equalsIgnoreCase(action)) {
                MyLog.v("receive chat iq action: " + action + ",id=" + iq.getPacketID());
            } else {
                MyLog.v("invalid chat iq action: " + action);
                return;
            }

            processChatIQResult(ext, action, iq.getPacketID());
        }
    }

    /**
     * 判断iq是群组的还是vip的 还是chat的，都不是则为无效类型
     */
    public static XMPPIQType getIQType(IQ iq) {
        XMPPIQType out = XMPPIQType.IQ_TYPE_INVALID;
        if (iq != null) {
            // The order matters: an IQ carrying more than one of these extensions is classed by
            // the first match, muc before vip before chat.
            if (hasExtension(iq, "grpmsg", "xm:muc")) {
                out = XMPPIQType.IQ_TYPE_MUC;
            } else if (hasExtension(iq, "vipmsg", "xm:vip")) {
                out = XMPPIQType.IQ_TYPE_VIP;
            } else if (hasExtension(iq, "msgs", "xm:chat")) {
                out = XMPPIQType.IQ_TYPE_CHAT;
            }
        }
        return out;
    }

    /**
     * 判断iq是否包含某个特定的extension
     */
    public static boolean hasExtension(IQ iq, String extName, String extNS) {
        // iq must be non-null here. getIQType checks that before calling.
        return iq.getExtension(extName, extNS) != null;
    }


    /**
     * 解析群的iq
     *
     * @param ext      grpmsg扩展
     * @param ctx      上下文
     * @param action   群iq的动作
     * @param iqPackId iqresult的packageId
     */
    public void processMucIQResult(final CommonPacketExtension ext, Context ctx,
                                   final String action, final String iqPackId) {
        if (ext == null || TextUtils.isEmpty(action)) {
            return;
        }

        List<CommonPacketExtension> groupList = ext.getChildrenExt();
        if (groupList != null && groupList.size() > 0) {
            // Multiple groups are only logged as an error. Every group in the list is still
            // processed.
            if (groupList.size() > 1) {
                MyLog.e(new Exception("一个Iqresult不可能包含多个群！！！"));
            }
            // 遍历每个群的数据
            for (CommonPacketExtension groupExt : groupList) {
                String groupId = groupExt.getAttributeValue("id");

                if (TextUtils.isEmpty(groupId)) {
                    continue;
                }
                // The id must be a plain number. This parse sits outside the try below, so a
                // non-numeric id is not caught here.
                final long gid = Long.parseLong(groupId);
                groupId = JIDUtils.formatMucAccount(groupId);

                // 既然存在发了read命令，也就存在收到了read命令的回应
                if ("read".equalsIgnoreCase(action) || "stop".equalsIgnoreCase(action)) {
                    IQTimeOutStateManager.getInstance().onIqResult(iqPackId, JIDUtils.removeMucTail(groupId));
                    continue;
                } else {
                    IQTimeOutStateManager.getInstance().onIqResult(iqPackId, JIDUtils.removeMucTail(groupId));
                }

                // 本地数据库群信息
                Buddy muc = MucInfoCache.getInstance().getBuddy(gid);
                try {
                    // 群信息的情况
                    String actionValue = groupExt.getAttributeValue("action");
                    if (!TextUtils.isEmpty(actionValue)) {
                        MucIQFactory.RESULT_GROUP_ACTION resultGroupAction = MucIQFactory.RESULT_GROUP_ACTION.parse(actionValue);

                        if (resultGroupAction == MucIQFactory.RESULT_GROUP_ACTION.NEW
                                || resultGroupAction == MucIQFactory.RESULT_GROUP_ACTION.UPDATE) {
                            MyLog.v("群信息有更新！");
                        } else if (resultGroupAction == MucIQFactory.RESULT_GROUP_ACTION.DELETE) {
                            onDeleteGroup(groupId);
                            continue;
                        } else if (resultGroupAction == MucIQFactory.RESULT_GROUP_ACTION.TBD) {
                        }
                    }

                    // Only groups already known locally as MUC buddies are updated. A missing or
                    // non-group cache entry is skipped after the timeout is cleared.
                    if (muc == null || !muc.isMucBuddy()) {
                        continue;
                    }
                    final MucInfoForCache mucInfo = (MucInfoForCache) muc;

                    String newCnt = groupExt.getAttributeValue("unread");
                    String preseq = groupExt.getAttributeValue("preseq");
                    String inputseq = groupExt.getAttributeValue("inputseq");  //服务器的inputseq

                    String readSeq = groupExt.getAttributeValue("readseq");
                    String nextSeq = groupExt.getAttributeValue("nextseq");

                    boolean needClearOld = false;
                    //preseq，没有时取nextseq
                    long maxSeq = -1;
                    long serverInputSeq = 0;
                    long offset = 0;
                    try {
                        if (!TextUtils.isEmpty(preseq)) {
                            maxSeq = Long.parseLong(preseq);
                        } else if (!TextUtils.isEmpty(nextSeq)) {
                            maxSeq = Long.parseLong(nextSeq);
                        }
                        if (!TextUtils.isEmpty(inputseq)) {
                            serverInputSeq = Long.parseLong(inputseq);
                        }
                        if (!TextUtils.isEmpty(readSeq)) {
                            long rSeq = Long.parseLong(readSeq);

                            // The local read seq is treated as ahead of the server only while it
                            // is positive and within 20 of maxSeq. The difference becomes offset,
                            // the number of messages already read here that the server still
                            // counts as unread. Example: local 105, server readseq 100, maxSeq 110
                            // gives offset 5.
                            if (mucInfo.getReadedSeq() > 0 && (mucInfo.getReadedSeq() <= (maxSeq + 20)) && mucInfo.getReadedSeq() > rSeq) {
                                offset = mucInfo.getReadedSeq() - rSeq;
                            }
                            // The server read seq replaces the local one only if they differ and
                            // one of these holds: the local value is more than 20 past maxSeq, the
                            // server value is ahead but still below maxSeq + 20, or the local
                            // value is 0. Example: local 200, maxSeq 110 means 200 > 130, so the
                            // server value is taken.
                            if ((rSeq != mucInfo.getReadedSeq())
                                    && ((mucInfo.getReadedSeq() > (maxSeq + 20)) || (rSeq > mucInfo.getReadedSeq() && rSeq < (maxSeq + 20)) || mucInfo.getReadedSeq() == 0)) {

                                mucInfo.setReadedSeq((int) rSeq);
                                MucInfoBiz.updateMucInfoByCache(mucInfo);
                            }
                        }
                    } catch (NumberFormatException e) {
                        MyLog.e(e);
                    }


                    final List<Object> threadIdList = new ArrayList<Object>();
                    threadIdList.add(groupId);

                    // A mismatch between the server's latest seq and its input seq on sync or
                    // start makes the message processor clear the old local messages for this
                    // group.
                    if (action.equalsIgnoreCase("sync") || action.equalsIgnoreCase("start")) {
                        if (maxSeq != serverInputSeq) {
                            needClearOld = true;
                        }
                    }

                    List<CommonPacketExtension> msgList = groupExt.getChildrenExt();
                    int newCount = 0;
                    if (!TextUtils.isEmpty(newCnt)) {
                        try {
                            newCount = Integer.parseInt(newCnt);
                            if (newCount > 0) {
                                // The offset is taken off only when the group is not open. The
                                // result is clamped at 0. Example: unread 3 with offset 5 gives 0.
                                if (!ChatManager.getInstance().isTalking(new BuddyPair(1, gid))) {
                                    // 如果不在聊天当中 减去我们已经拉过了的消息数
                                    newCount = (int) (newCount - offset);
                                    if (newCount < 0) {
                                        newCount = 0;
                                    }
                                }
                            }
                        } catch (NumberFormatException e) {
                            MyLog.e(e);
                        }
                    }

                    if (action.equalsIgnoreCase("sync")) {
                        // For sync, the pending sync task for this group is removed before the
                        // message list is handled.
                        SyncMucMessageTask.isContainAndDelete(JIDUtils.removeMucTail(groupId));

                    } else if (action.equalsIgnoreCase("start")) {
                    }
                    // Every other path for this group ends here with the parsed seqs, the clear
                    // flag and the adjusted unread count.
                    MucMessageProcessor.getInstance(ctx).handleReceiveMsgList(msgList, gid, needClearOld, maxSeq, action, mucInfo, serverInputSeq, newCount, iqPackId);

                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }
            }
        }
    }

    // 处理群被删除了
    private void onDeleteGroup(String groupId) {
        MucInfoBiz.deleteMuc(groupId);
    }

    /**
     * 处理delmsg的iq结果
     */
    public void processDelIqResult(CommonPacketExtension ext, Context ctx,
                                   String action, String iqPackId) {
        if (ext == null || TextUtils.isEmpty(action)) {
            return;
        }
        if (!"delmsg".equalsIgnoreCase(action)) {
            return;
        }

        List<CommonPacketExtension> groupList = ext.getChildrenExt();
        if (groupList != null && groupList.size() > 0) {
            if (groupList.size() > 1) {
                MyLog.e(new Exception("一个Iqresult不可能包含多个群！！！"));
            }
            // 遍历每个群的数据
            for (CommonPacketExtension groupExt : groupList) {
                String gid = groupExt.getAttributeValue("id");
                // The timeout is cleared before the delete seq is parsed, so a malformed delseq
                // still resolves the pending IQ.
                IQTimeOutStateManager.getInstance().onIqResult(iqPackId, JIDUtils.removeMucTail(gid));

                String delseq = groupExt.getAttributeValue("delseq");

                try {
                    if (!TextUtils.isEmpty(delseq)) {
                        long dseq = Long.parseLong(delseq);
                        // The group id may carry the MUC suffix, which is removed before parsing.
                        long gidlong = Long.parseLong(JIDUtils.removeMucTail(gid));
                        ChatMessageBiz.deleteMucMsgBySeq(gidlong, dseq);
                    }
                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }

            }
        }

    }


    /**
     * 处理chat消息返回的iq，和vip的差不多
     *
     * @param ext    msgs扩展
     * @param action iq的动作
     */
    public void processChatIQResult(CommonPacketExtension ext, String action, String iqPackId) {
        if (ext == null || TextUtils.isEmpty(action)) {
            return;
        }

        List<CommonPacketExtension> msgsList = ext.getChildrenExt();
        if (msgsList != null && msgsList.size() > 0) {
            if (msgsList.size() > 1) {
                MyLog.e(new Exception("一个Chat IQ result 不可能包含多个thread！！！"));
            }
            // 遍历每个thread的数据
            for (CommonPacketExtension msgsExt : msgsList) {
                // 每个thread下拉取了一些消息
                List<CommonPacketExtension> msgList = msgsExt.getChildrenExt();

                // The pending IQ timeout is cleared before the messages, even when the thread has
                // no message list.
                IQTimeOutStateManager.getInstance().onIqResult(iqPackId, JIDUtils.getFullSmtpName(msgsExt.getAttributeValue("id")));
                if (msgList != null) {
                    // The processor collects the messages into this map instead of storing them
                    // one by one. They are inserted into the database in one batch below.
                    final Map<String, ChatMessage> msgMap = Collections.synchronizedMap(new HashMap<String, ChatMessage>());
                    XmppMessageProcessor messageProcessor =
                            new XmppMessageProcessor(
                                    GlobalData.app(),
                                    new Vector<>(),
                                    new Vector<>(),
                                    msgMap,
                                    new Vector<>());

                    // Each pulled message overwrites these values, so after the loop they hold the
                    // peer and seq of the last message in the list.
                    long pullFrom = 0;
                    long firsrtSeq = 0;
                    for (CommonPacketExtension packetExt : msgList) {
                        Message msg = XmppMessageProcessor.extensionToMessage(packetExt, 0);
                        long fromId = Long.parseLong(JIDUtils.getSmtpLocalPart(msg.getFrom()));
                        long toId = Long.parseLong(JIDUtils.getSmtpLocalPart(msg.getTo()));

                        firsrtSeq = Long.parseLong(msg.getMSeq());
                        // The peer is whichever side is not the current account.
                        if (fromId == MLAccount.getInstance().getUUIDAsLong()) {
                            pullFrom = toId;
                        } else {
                            pullFrom = fromId;
                        }
                        messageProcessor.processMessage(msg);
                    }
                    if (msgList.size() > 0 && action.equalsIgnoreCase("pullold")) {
                        MLEvent.PullOldMsgInsertToDBAndNotInReadModeEvent event = new MLEvent.PullOldMsgInsertToDBAndNotInReadModeEvent(pullFrom,
                                0, firsrtSeq, true);
                        EventBus.getDefault().post(event);
                    }

                    if (msgMap.size() > 0) {
                        // 一次性批量入库
                        List<ChatMessage> msgLis = new ArrayList<ChatMessage>(msgMap.values());
                        boolean isPreLoadingPullOld = false;
                        // The registration is consumed here. A preloaded pullold uses bulkInsert
                        // with false, and other pulls use bulkInsertMessage.
                        isPreLoadingPullOld = PulloldManager.isContainThenDelete(iqPackId, pullFrom);
                        if (isPreLoadingPullOld) {
                            ChatMessageBiz.bulkInsert(msgLis, false);
                        } else {
                            ChatMessageBiz.bulkInsertMessage(msgLis);
                        }
                    }
                }
            }
        }
    }


    private void processMucSetIQ(IQ iq) {
        if (iq == null) {
            return;
        }
        final CommonPacketExtension ext = iq.getExtension("grpmsg", "xm:muc");

        if (ext != null) {
            final String action = ext.getAttributeValue("action");
            if ("read".equalsIgnoreCase(action)) {
                processMucSetReadIq(ext);
            } else if ("delmsg".equalsIgnoreCase(action)) {
                processMucSetDelIq(ext);
            }


        }

    }

    /**
     * 处理群的read set iq，更新已读seq和未读数
     */
    public void processMucSetReadIq(CommonPacketExtension ext) {
        if (ext == null) {
            return;
        }

        List<CommonPacketExtension> groupList = ext.getChildrenExt();
        if (groupList != null && groupList.size() > 0) {

            // 遍历每个群的数据
            for (CommonPacketExtension gExt : groupList) {
                String gid = gExt.getAttributeValue("id");

                String readSeq = gExt.getAttributeValue("readseq");
                if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(readSeq)) {
                    continue;
                }

                final long gidLong = Long.parseLong(gid);
                MucInfoForCache muc = (MucInfoForCache) MucInfoCache.getInstance().getBuddy(gidLong);
                if (muc != null) {
                    try {
                        long rSeq = Long.parseLong(readSeq);
                        // The incoming read seq is clamped to the local max seq, so the read seq
                        // never passes the newest known message.
                        if (rSeq > muc.getMaxSeq()) {
                            rSeq = muc.getMaxSeq();
                        }
                        // Read state only moves forward. A read seq at or below the local one is
                        // ignored.
                        if (rSeq <= muc.getMaxSeq() && muc.getReadedSeq() < rSeq) {
                            int count = (int) (rSeq - muc.getReadedSeq());
                            // The remaining unread count is max minus read. Example: max 50, read
                            // 45 gives 5 unread.
                            int newCount = (int) (muc.getMaxSeq() - rSeq);
                            // The unread count is pushed only when the group is not open. With
                            // nothing left unread, the conversation is marked read and its
                            // notification is dismissed.
                            if (newCount > 0 && !ChatManager.getInstance().isTalking(new BuddyPair(1, gidLong))) {
                                List<ConversationDaoAdapter.UnreadCountData> ucList = new ArrayList<ConversationDaoAdapter.UnreadCountData>();
                                ConversationDaoAdapter.UnreadCountData u1 = new ConversationDaoAdapter.UnreadCountData();
                                u1.buddyType = 1;
                                u1.target = gidLong;
                                u1.unreadCount = newCount;
                                ucList.add(u1);
                                EventBus.getDefault().post(new MLEvent.UpdateConversaitonUnreadCountEvent(ucList));
                            } else {
                                if (newCount <= 0 && !ChatManager.getInstance().isTalking(new BuddyPair(1, gidLong))) {
                                    ConversationBiz.markConversationAsRead(1, gidLong);
                                    MLNotificationUtils.dismissNotificationById((int) Long.parseLong(gid));
                                }
                            }
                            // The cache and the database are updated after the UI events, and only
                            // when the read seq advanced.
                            muc.setReadedSeq((int) rSeq);
                            MucInfoBiz.updateMucInfoByCache(muc);
                        }
                    } catch (NumberFormatException e) {
                        MyLog.e(e);
                    }
                }

            }
        }
    }


    public void processMucSetDelIq(CommonPacketExtension ext) {
        if (ext == null) {
            return;
        }

        List<CommonPacketExtension> groupList = ext.getChildrenExt();
        if (groupList != null && groupList.size() > 0) {

            // 遍历每个群的数据
            for (CommonPacketExtension gExt : groupList) {
                String gid = gExt.getAttributeValue("id");
                String delSeq = gExt.getAttributeValue("delseq");

                if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(delSeq)) {
                    continue;
                }
                try {
                    long delseq = Long.parseLong(delSeq);
                    long gidlong = Long.parseLong(JIDUtils.removeMucTail(gid));

                    ChatMessageBiz.deleteMucMsgBySeq(gidlong, delseq);

                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }
            }
        }

    }


    private void processVipSetIQ(IQ iq) {
        if (iq == null) {
            return;
        }
        final CommonPacketExtension ext = iq.getExtension("vipmsg", "xm:vip");

        if (ext != null) {
            final String action = ext.getAttributeValue("action");
            if ("read".equalsIgnoreCase(action)) {
                VipXMPPProcessor.getInstance(GlobalData.app()).processSetReadIQ(ext);
            }
        }
    }

    private void processMucErrorIQ(IQ iq) {
        if (iq == null) {
            return;
        }
        final CommonPacketExtension ext = iq.getExtension("grpmsg", "xm:muc");

        if (ext != null) {
            final String action = ext.getAttributeValue("action");

            // Only the first child named group is read in an error IQ.
            CommonPacketExtension groupExt = ext.getChildByName("group");
            if (groupExt != null) {
                String id = groupExt.getAttributeValue("id");
                if (!TextUtils.isEmpty(id)) {
                    IQTimeOutStateManager.getInstance().onIqResult(iq.getPacketID(), JIDUtils.removeMucTail(id));

                    if (!TextUtils.isEmpty(id)) {
                        XMPPError error = iq.getError();
                        if (error != null) {
                            String type = error.getType().toString();
                            String errReason = error.getReason();

                            // A cancel error with a delete reason currently changes nothing
                            // locally beyond clearing the timeout.
                            if ("cancel".equalsIgnoreCase(type) && isShouldDelMucReason(errReason)) {
                            }
                        }
                    }
                }

                if ("delmsg".equalsIgnoreCase(action)) {
                    // The seq is read from the attribute named delmsg here, while results and set
                    // IQs use delseq.
                    String delSeq = groupExt.getAttributeValue("delmsg");
                    if (!TextUtils.isEmpty(delSeq)) {
                        try {
                            long delseq = Long.parseLong(delSeq);
                            long gid = Long.parseLong(JIDUtils.removeMucTail(id));
                            ChatMessageBiz.deleteMucMsgBySeq(gid, delseq);
                        } catch (NumberFormatException e) {
                            MyLog.e(e);
                        }
                    }
                }

            }
        }
    }

    /**
     * These reasons mark a group error as one that calls for deleting the group.
     */
    private boolean isShouldDelMucReason(String reason) {
        return "item-not-found".equalsIgnoreCase(reason) ||
                "not-acceptable".equalsIgnoreCase(reason);
    }

    private void processVipErrorIQ(IQ iq) {
        if (iq == null) {
            return;
        }
        final CommonPacketExtension ext = iq.getExtension("vipmsg", "xm:vip");

        if (ext != null) {
            CommonPacketExtension vipExt = ext.getChildByName("vip");
            if (vipExt != null) {
                String id = vipExt.getAttributeValue("id");
                if (!TextUtils.isEmpty(id)) {
                    IQTimeOutStateManager.getInstance().onIqResult(iq.getPacketID(), JIDUtils.getFullSmtpName(id));

                    XMPPError error = iq.getError();
                    if (error != null) {
                        String type = error.getType().toString();
                        String errReason = error.getReason();
                        // A cancel error with reason not-acceptable deletes this subscription
                        // locally.
                        if ("cancel".equalsIgnoreCase(type) && "not-acceptable".equalsIgnoreCase(errReason)) {
                            String account = JIDUtils.getFullSmtpName(id);
                            List<String> ids = new ArrayList<String>();
                            ids.add(account);
                            long uuid = Long.parseLong(JIDUtils.getSmtpLocalPart(account));
                            // 删除该订阅号
                            SubscriptionBuddyBiz.deleteSubscriptionBuddyByUuid(uuid);
                        }
                    }
                }
            }
        }
    }

    /**
     * 解析陌生人和订阅号的iq
     *
     * @param iq 收到的result iq
     */
    private void processVipResultIQ(IQ iq) {
        if (iq == null) {
            return;
        }
        final CommonPacketExtension ext = iq.getExtension("vipmsg", "xm:vip");

        if (ext != null) {
            final String action = ext.getAttributeValue("action");
            // Only sync, pullold and read are handled. Other actions return before anything is
            // posted.
            if ("sync".equalsIgnoreCase(action)
                    || "pullold".equalsIgnoreCase(action)
                    || "read".equalsIgnoreCase(action)) {
                MyLog.v("receive vip iq action: " + action + ",id=" + iq.getPacketID());
            } else {
                MyLog.v("invalid vip iq action: " + action);
                return;
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    XmppIQProcessor.this.processVIPIQResult(ext, action, iq.getPacketID());
                }
            };
            ChatManager.getInstance().postCostTimeRunnable(runnable);
        }
    }

    /**
     * 处理VIP消息返回的iq
     *
     * @param ext     vipmsg扩展
     * @param action  iq的动作
     * @param iqPacID IQ ID
     */
    public void processVIPIQResult(CommonPacketExtension ext, String action, String iqPacID) {
        if (ext == null || TextUtils.isEmpty(action)) {
            return;
        }

        List<CommonPacketExtension> vipList = ext.getChildrenExt();
        if (vipList != null && vipList.size() > 0) {
            if (vipList.size() > 1) {
                MyLog.e(new Exception("一个Vip IQ result 不可能包含多个vip！！！"));
            }
            // 遍历每个vip的数据
            for (CommonPacketExtension vipExt : vipList) {
                String vipId = vipExt.getAttributeValue("id");
                // The timeout is cleared before the empty-id check, so an IQ without an id still
                // reaches the timeout manager.
                IQTimeOutStateManager.getInstance().onIqResult(iqPacID, JIDUtils.getFullSmtpName(vipId));

                MyLog.v("VipXMPPProcesor: processIQResult()开始处理IQ结果，vipId=" + vipId);
                if (TextUtils.isEmpty(vipId)) {
                    continue;
                }
                long vipIdLong = Long.parseLong(vipId);

                // Only subscription buddies in the cache (type 2) are updated. Others are skipped.
                Buddy be = BuddyCacheManager.getInstance().getBuddy(vipIdLong, 2);
                if (be == null || !be.isSubscriptionBuddy()) {
                    continue;
                }
                final SubscriptionBuddyForCache beVipInfo = (SubscriptionBuddyForCache) be;
                String unRead = vipExt.getAttributeValue("unread");
                String preseq = vipExt.getAttributeValue("preseq");
                final String inputseq = vipExt.getAttributeValue("inputseq");
                String readSeq = vipExt.getAttributeValue("readseq");
                List<CommonPacketExtension> msgList = vipExt.getChildrenExt();

                //最大seq未初始化时，用本地消息和已读seq初始化
                if (beVipInfo.getMaxSeq() == Long.MAX_VALUE) {
                    long maxSeq = ChatMessageBiz.getMaxSeqOfVipMsgExclueUnSent(vipIdLong);
                    if (beVipInfo.getReadedSeq() < Long.MAX_VALUE && maxSeq < beVipInfo.getReadedSeq()) {
                        maxSeq = beVipInfo.getReadedSeq();
                    }
                    beVipInfo.setMaxSeq(maxSeq);
                }

                if (action.equalsIgnoreCase("sync")) {

                    if (!TextUtils.isEmpty(preseq)) {
                        // When the server's preseq is ahead of the local max, or preseq is 0 but
                        // messages came back, every sent message of this buddy is deleted before
                        // the new ones are stored.
                        if (beVipInfo.getMaxSeq() < Long.parseLong(preseq) ||
                                ((Long.parseLong(preseq) == 0 && msgList != null && msgList.size() > 0))) {
                            ChatMessageBiz.deleteAllMsgsExcludeUnsentSmallThanSeq(vipIdLong, 2, Long.MAX_VALUE);
                        }
                    }

                    if (!TextUtils.isEmpty(readSeq)) {
                        long rseq = Long.parseLong(readSeq);
                        // The read seq is only raised, never lowered, for both sync and read.
                        if (rseq > beVipInfo.getReadedSeq()) {
                            beVipInfo.setReadedSeq(rseq);
                            SubscriptionBuddyBiz.updateSubscriptionForCacheToDB(beVipInfo);
                        }
                        MyLog.v("processIQResult() action=sync be.account=" + beVipInfo.getUuid() + ", be.getVipInfo().getReadSeq()=" + beVipInfo.getReadedSeq() + ", newReadSeq=" + rseq);
                    }

                } else if (action.equalsIgnoreCase("pullold")) {
                    //pullold 暂不做处理

                } else if (action.equalsIgnoreCase("read")) {
                    if (!TextUtils.isEmpty(readSeq)) {
                        long rseq = Long.parseLong(readSeq);
                        if (rseq > beVipInfo.getReadedSeq()) {
                            beVipInfo.setReadedSeq(rseq);
                            SubscriptionBuddyBiz.updateSubscriptionForCacheToDB(beVipInfo);
                        }
                        MyLog.v("processIQResult() action=read be.account=" + beVipInfo.getUuid() + ", be.getVipInfo().getReadSeq()=" + beVipInfo.getReadedSeq() + ", newReadSeq=" + rseq);
                    }
                } else {
                    // An unknown action skips the message handling below for this buddy.
                    MyLog.v("VipXMPPProcesor: processIQResult()出现无效的actionType，actionType=" + action);
                    continue;
                }

                if (msgList != null) {// 处理拉取到的消息
                    List<Message> msgAll = new ArrayList<Message>();

                    for (CommonPacketExtension msgExt : msgList) {
                        Message msg = XmppMessageProcessor.extensionToMessage(msgExt, 2);
                        if (msg != null) {
                            msgAll.add(msg);
                        }
                    }

                    // A pullold that was registered as a preload passes false to
                    // processVipMessage. Every other case passes true.
                    boolean isPrePullOld = false;
                    if ("pullold".equalsIgnoreCase(action)) {
                        isPrePullOld = PulloldManager.isContainThenDelete(iqPacID, Long.parseLong(vipId));
                    }
                    VipXMPPProcessor.getInstance(GlobalData.app()).processVipMessage(msgAll, !isPrePullOld, false);

                    if (msgAll != null && msgAll.size() > 0) {
                        if (action.equalsIgnoreCase("pullold")) {
                            // The first pulled message's seq goes into the pull-old event as the
                            // anchor.
                            long sq = Long.parseLong(msgAll.get(0).getSeq());
                            MLEvent.PullOldMsgInsertToDBAndNotInReadModeEvent event = new MLEvent.PullOldMsgInsertToDBAndNotInReadModeEvent(Long.parseLong(vipId),
                                    2, sq, true);
                            EventBus.getDefault().post(event);
                        }

                        if (action.equalsIgnoreCase("sync") &&
                                !TextUtils.isEmpty(unRead)) {
                            int unReadAsInteger = Integer.parseInt(unRead);
                            // On sync, the unread count is posted when it is positive. It is also
                            // posted when it is zero and something was read before, so the red dot
                            // is cleared.
                            if (unReadAsInteger > 0 || (unReadAsInteger == 0 && beVipInfo.getReadedSeq() > 0)) { //红点取消
                                List<ConversationDaoAdapter.UnreadCountData> unreadCountDatas = new ArrayList<ConversationDaoAdapter.UnreadCountData>();
                                ConversationDaoAdapter.UnreadCountData unreadCountData = new ConversationDaoAdapter.UnreadCountData();
                                unreadCountData.buddyType = 2;
                                unreadCountData.target = vipIdLong;
                                unreadCountData.unreadCount = unReadAsInteger;
                                unreadCountDatas.add(unreadCountData);
                                MLEvent.UpdateConversaitonUnreadCountEvent updateConversationUnread = new MLEvent.UpdateConversaitonUnreadCountEvent(unreadCountDatas);
                                EventBus.getDefault().post(updateConversationUnread);
                            }
                        }
                    }
                }
            }
        }
    }

}
