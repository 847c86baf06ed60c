/*
 * Receives raw push packets from the packet dispatcher, parses their bytes as protobuf according
 * to the command name, and turns them into chat items or notify messages. Single and group chat
 * pushes become InteractNotifyEntity objects queued on ChatMessageAndThreadProcessor through
 * postQueuedMessage. Plain notify pushes go to postNotifyMessage, and interaction notifications go
 * straight to NotificationProcessor. The duoliao variants parse and log their payloads but post
 * nothing onward. The per-command methods catch their own failures and only log them.
 */
package com.evteria.live.communication.chatmessage;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.milink.dispatch.PacketDispatcher;
import com.mi.live.data.repository.model.GroupMember2;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.GroupSysMessageItem;
import com.evteria.live.communication.chat.common.message.PushNotifyMessage;
import com.evteria.live.communication.notification.NotificationProcessor;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessagePush;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessagePush;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageNotify;

import java.io.IOException;
import java.util.List;

/**
 * Lazily created singleton registered as a packet handler; it holds no state of its own.
 */
public class ChatMessageDispatcherHandler implements PacketDispatcher.PacketHandler {
    private ChatMessageDispatcherHandler() {
    }

    private static class DispatcherHolder {
        private static final ChatMessageDispatcherHandler INSTANCE = new ChatMessageDispatcherHandler();
    }

    public static final ChatMessageDispatcherHandler getInstance() {
        return DispatcherHolder.INSTANCE;
    }

    /**
     * Rejects null packets or null payloads, then routes by command string. It returns false on
     * every path that completes, including commands it handled. Commands listed in
     * getAcceptCommand but not matched here, such as the knights.msg ones, reach the default
     * branch and are dropped.
     */
    @Override
    public boolean processPacketData(PacketData packetData) {
        if (packetData == null) {
            MyLog.warn("ChatMessageDispatcherHandler process packet data data == null");
            return false;
        }
        MyLog.verbose("ChatMessageDispatcherHandler process packet data " + packetData.getCommand());
        byte[] bytes = packetData.getData();
        if (bytes == null) {
            MyLog.warn("ChatMessageDispatcherHandler process packet data bytes == null");
            return false;
        }

        switch (packetData.getCommand()) {
            case "miliaov2.push.chatMsg": {// 单聊消息
                // InvalidProtocolBufferException is a subclass of IOException, so it must be
                // caught first; a payload that fails to parse is skipped silently.
                try {
                    processPushChatMessage2(ChatMessagePush.parseFrom(bytes));
                } catch (InvalidProtocolBufferException e) {
                    // 解析失败时忽略
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }

            case "duoliao.push.chatMsg": {// 单聊消息多聊
                try {
                    processDuoliaoPushChatMessage(ChatMessagePush.parseFrom(bytes));
                } catch (InvalidProtocolBufferException e) {
                    // 解析失败时忽略
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }

            case "miliaov2.push.groupMsg": {// 群消息
                // Group, notify and interaction commands pass the raw bytes on and parse them
                // inside their own try blocks.
                processPushGroupMessage(bytes);
                break;
            }
            case "duoliao.push.groupMsg": {// 群消息多聊
                processDuoliaoGroupMessage(bytes);
                break;
            }
            case "miliaov2.push.notifyMsg": {// 通知消息
                processPushNotifyMessage(bytes);
                break;
            }
            case "duoliao.push.notifyMsg": {// 通知消息多聊
                processDuoliaoNotifyMessage(bytes);
                break;
            }
            case "miliaov2.ntf.pushNotification": {// 互动消息和通知消息
                processPushInteractNotifyMessage(bytes);
                break;
            }

            // Parses the push and reads its message type through checkMsgType; nothing is posted
            // for this command.
            case "miliao.chat.pushPPLMsg": {
                try {
                    ChatMessagePush chatMessagePush = ChatMessagePush.parseFrom(bytes);
                    checkMsgType(chatMessagePush);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Only logged; the payload is never parsed.
            case "miliaov2.push.simpleMsg": {
                MyLog.infoWithTag(TAG, "miliaov2.push.simpleMsg");
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void checkMsgType(ChatMessagePush chatMessagePush) {
        chatMessagePush.getChatMsg().getMsgType().intValue();
    }

    @Override
    public String[] getAcceptCommand() {
        // Lists the commands this handler subscribes to; the list is wider than the switch in
        // processPacketData.
        return new String[]{
                "miliaov2.push.chatMsg",
                "duoliao.push.chatMsg",
                "miliaov2.push.groupMsg",
                "duoliao.push.groupMsg",
                "miliaov2.push.notifyMsg",
                "duoliao.push.notifyMsg",
                "miliaov2.ntf.pushNotification",
                "miliao.chat.pushPPLMsg",
                "miliaov2.push.simpleMsg",
                "knights.msg.matchinggame",
                "knights.msg.matchingpeople",
                "knights.msg.inviteGame",
                "knights.msg.agree",
                "knights.msg.refuse",
                "knights.msg.gamestart",
                "knights.msg.endgame",
                "knights.msg.InviteRefuse",
                "knights.msg.InviteQuit",
                "knights.msg.UpRoom",
        };
    }

    /**
     * Converts one single-chat push into a message item and queues it on the processor.
     * ChatMessageItemFactory picks the item class from the message type; when it returns null for
     * a type, the push is dropped.
     */
    public void processPushChatMessage2(ChatMessagePush chatMessagePush) {
        MyLog.verbose("ChatMessageDispatcherHandler processPushChatMessage() ");
        try {
            if (chatMessagePush == null) {
                MyLog.warn("ChatMessageDispatcherHandler chat message == null");
                return;
            }

            MyLog.verbose("ChatMessageDispatcherHandler chat message : " + chatMessagePush);
            boolean greet = chatMessagePush.getGreet();
            ChatMessage chatMsg = chatMessagePush.getChatMsg();

            final AbsChatMessageItem chatMessageItem = ChatMessageItemFactory.create(chatMsg.getMsgType());
            if (chatMessageItem != null) {
                chatMessageItem.fromChatMessageDao(chatMsg);

                // For type 99 with a sequence below 2000000, the item takes the largest stored
                // sequence for the same to-user id and target type. Example: incoming seq 150 with
                // a stored maximum of 2000123 gives seq 2000123; with no stored message the seq
                // stays 150.
                if (chatMsg.getMsgType().intValue() == 99
                        && chatMessageItem.getMsgSeq() < 2000000L) {
                    AbsChatMessageItem maxSeqChatItem = ChatMessageDBRepository.getMaxSeqMessage(chatMessageItem.getToUserId(),
                            chatMessageItem.getMsgTargetType());
                    if (maxSeqChatItem != null) {
                        chatMessageItem.setMsgSeq(maxSeqChatItem.getMsgSeq());
                    }

                }

                // Wrapped with 1 and the push's greet flag, then sent as action 115 with arg1 and
                // arg2 set to 0.
                InteractNotifyEntity messageEntity = new InteractNotifyEntity(chatMessageItem, 1, greet);
                ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(messageEntity);
            }
        } catch (Throwable throwable) {
            MyLog.debugWithThrowable(TAG, throwable);
        }
    }

    /**
     * Unlike processPushChatMessage2, this reads the greet flag and builds an item without keeping
     * either, so nothing is queued.
     */
    public void processDuoliaoPushChatMessage(ChatMessagePush chatMessagePush) {
        MyLog.verbose("ChatMessageDispatcherHandler process duoliao push message() ");
        try {
            if (chatMessagePush == null) {
                MyLog.warn("ChatMessageDispatcherHandler chat message == null");
                return;
            }

            MyLog.verbose("ChatMessageDispatcherHandler duoliao push message : " + chatMessagePush);
            chatMessagePush.getGreet().booleanValue();
            ChatMessageItemFactory.create(chatMessagePush.getChatMsg().getMsgType());
        } catch (Throwable throwable) {
            MyLog.debugWithThrowable(TAG, throwable);
        }
    }

    public void processPushGroupMessage(byte[] bytes) {
        MyLog.warn("ChatMessageDispatcherHandler processPushGroupMessage bytes ：" + bytes);

        if (bytes == null) {
            return;
        }
        try {
            GroupMessagePush groupMessagePush = GroupMessagePush.parseFrom(bytes);
            if (groupMessagePush == null) {
                MyLog.warn("ChatMessageDispatcherHandler processPushGroupMessage groupMessagePush == null");
                return;
            }

            List<GroupMessage> messageList = groupMessagePush.getGroupMsgList();
            if (messageList == null || messageList.isEmpty()) {
                MyLog.warn("ChatMessageDispatcherHandler processPushGroupMessage messageList == null || messageList.isEmpty()");
                return;
            }

            // Each group message is converted on its own. A null item from the factory skips only
            // that message, but any thrown error ends the rest of the batch because the try wraps
            // the whole loop.
            for (GroupMessage message : messageList) {
                final AbsChatMessageItem chatMessageItem = ChatMessageItemFactory.create(message.getMsgType());
                if (chatMessageItem == null) {
                    MyLog.warn("ChatMessageDispatcherHandler processPushGroupMessage chatMessageItem == null");
                    continue;
                }
                chatMessageItem.fromGroupMessagePb(message);

                if (chatMessageItem instanceof GroupSysMessageItem) {
                    GroupSysMessageItem item = (GroupSysMessageItem) chatMessageItem;
                    // seq 不超过 2000000 时加 1
                    long seq = chatMessageItem.getMsgSeq();
                    // Example: 1999999 becomes 2000000, 2000000 becomes 2000001, and 2000001 stays
                    // unchanged.
                    if (seq <= 2000000L) {
                        seq = seq + 1;
                    }
                    chatMessageItem.setMsgSeq(seq);

                    InteractNotifyEntity messageEntity = new InteractNotifyEntity(chatMessageItem, 1);

                    // System items whose isPendingState returns 4 or 10 are flagged pending before
                    // queuing; other system items and all non-system items go out unflagged.
                    if (item.isPendingState() == 4 ||
                            item.isPendingState() == 10) {
                        messageEntity.pending = true;
                    }
                    ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(messageEntity);
                } else {
                    MyLog.warn("ChatMessageDispatcherHandler processPushGroupMessage ");
                    InteractNotifyEntity messageEntity = new InteractNotifyEntity(chatMessageItem, 1);

                    ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(messageEntity);
                }
            }
        } catch (Throwable throwable) {
            MyLog.debugWithThrowable(TAG, throwable);
        }
    }

    /**
     * Parses and converts group messages the same way as processPushGroupMessage and checks
     * whether a system message's operator is the current user. That check only drives a log line,
     * and nothing is queued.
     */
    public void processDuoliaoGroupMessage(byte[] bytes) {
        MyLog.warn("ChatMessageDispatcherHandler process duoliao group sys push Message bytes == null");
        if (bytes == null) {
            return;
        }
        try {
            GroupMessagePush groupPushMessage = GroupMessagePush.parseFrom(bytes);
            if (groupPushMessage == null) {
                return;
            }
            List<GroupMessage> messageList = groupPushMessage.getGroupMsgList();
            if (messageList != null && !messageList.isEmpty()) {
                for (GroupMessage message : messageList) {
                    final AbsChatMessageItem chatMessageItem = ChatMessageItemFactory.create(message.getMsgType());
                    if (chatMessageItem == null) {
                        continue;
                    }
                    MyLog.warn("ChatMessageDispatcherHandler process duoliao group Message groupMessage.getMsgType() ： " + message.getMsgType());
                    chatMessageItem.fromGroupMessagePb(message);
                    if (chatMessageItem instanceof GroupSysMessageItem) {
                        GroupSysMessageItem groupSysMessageItem = (GroupSysMessageItem) chatMessageItem;
                        GroupMember2 operator = groupSysMessageItem.getOperator();
                        // The operator is null-checked before its id is compared with the current
                        // account's uuid.
                        if (operator!= null && operator.getId() == UserAccountManager.getInstance().getUuid()) {
                            MyLog.warn("ChatMessageDispatcherHandler process duoliao group message  == null");
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            MyLog.debugWithThrowable(TAG, throwable);
        }
    }

    /**
     * Parses a MessageNotify into a PushNotifyMessage and posts it as action 121 with the -100
     * default arguments.
     */
    private void processPushNotifyMessage(byte[] bytes) {
        if (bytes == null) {
            MyLog.warn("ChatMessageDispatcherHandler process push notify message bytes == null");
            return;
        }
        try {
            MessageNotify messageNotify = MessageNotify.parseFrom(bytes);
            if (messageNotify == null) {
                MyLog.warn("ChatMessageDispatcherHandler process push notify messageNotify == null");
                return;
            }

            PushNotifyMessage pushNotifyMessage = new PushNotifyMessage();
            pushNotifyMessage.parseNotify(messageNotify);

            MyLog.verbose("ChatMessageDispatcherHandler process push notify message : " + pushNotifyMessage.toString());

            ChatMessageAndThreadProcessor.getInstance().postNotifyMessage(pushNotifyMessage);
        } catch (Throwable throwable) {
            MyLog.debugWithThrowable(TAG, throwable);
        }
    }


    /**
     * Uses the same parsing as processPushNotifyMessage, but the resulting message is only logged
     * and not posted.
     */
    private void processDuoliaoNotifyMessage(byte[] bytes) {
        if (bytes == null) {
            MyLog.warn("ChatMessageDispatcherHandler process push notify message bytes == null");
            return;
        }
        try {
            MessageNotify messageNotify = MessageNotify.parseFrom(bytes);
            if (messageNotify == null) {
                MyLog.warn("ChatMessageDispatcherHandler process push notify messageNotify == null");
                return;
            }

            PushNotifyMessage pushNotifyMessage = new PushNotifyMessage();
            pushNotifyMessage.parseNotify(messageNotify);

            MyLog.verbose("ChatMessageDispatcherHandler process push notify message : " + pushNotifyMessage.toString());

        } catch (Throwable throwable) {
            MyLog.debugWithThrowable(TAG, throwable);
        }
    }

    /**
     * Hands the parsed notification directly to NotificationProcessor on the caller's thread
     * instead of queuing it on ChatMessageAndThreadProcessor.
     */
    private void processPushInteractNotifyMessage(byte[] bytes) {
        MyLog.warn("ChatMessageDispatcherHandler push interact & group notify");
        if (bytes == null) {
            return;
        }
        try {
            MiliaoNotification notification = MiliaoNotification.parseFrom(bytes);
            if (notification == null) {
                MyLog.warn("ChatMessageDispatcherHandler processPushInteractNotifyMessage messageNotify == null");
                return;
            }

            NotificationProcessor.getInstance().processNotification(notification);
        } catch (Throwable throwable) {
            MyLog.debugWithThrowable(TAG, throwable);
        }
    }

    private static final String TAG = "ChatMessageDispatcherHandler";
}
