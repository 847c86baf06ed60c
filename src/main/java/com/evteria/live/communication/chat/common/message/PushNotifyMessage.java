/*
 * Decodes a MessageNotify push into flat public fields. parseNotify reads the numeric notify type
 * first. Then, only when an ext payload is present, it parses the protobuf for that type and
 * copies sender, target, sequence, chat type or recall status into fields, or keeps the whole
 * decoded body in notifyBody for the caller to read with getNotifyBody. isGroupTarget and
 * isChatTarget classify the result by msgTargetType. notifyType stays -1 when the notify is null
 * or carries no type.
 */
package com.evteria.live.communication.chat.common.message;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.MiTalkChatMessage.ClearMsgMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.ComposingMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.DelMsgMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.DelThreadMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.ReadDoneMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecallChatMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecallGroupMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.SetRemarkMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupIconMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncOnlineStatusMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.UserSetMessageNotify;

import java.io.IOException;

public class PushNotifyMessage extends ChatMessageReserved {
    public int notifyType = -1;//-1:代表不合法的包

    public int msgTargetType;//消息目标类型 1：单聊 2：群聊 3：微聊

    public long from;
    public long to;
    public int chatType;
    public long seq;
    public int msgStatus; //因撤回消息 msgStatus
    public int result;

    public com.squareup.wire.Message notifyBody; //除上面部分notify外的其他notifyBody

    /**
     * msgTargetType stays 0 unless parseNotify assigns it, and 0 counts as neither group nor chat.
     */
    public boolean isGroupTarget() {
        return msgTargetType == 2;
    }

    public boolean isChatTarget() {
        return msgTargetType == 3
                || msgTargetType == 1;
    }

    /**
     * Fields are only overwritten, never reset. If the same instance parses a second notify, any
     * field the new type does not assign keeps its old value.
     */
    public void parseNotify(MessageNotify notify) {
        if (notify == null) {
            MyLog.warn("PushNotifyMessage serialFromMessageNotifyPb pb == null");
            return;
        }

        if (!notify.hasNotifyType()) {
            MyLog.warn("PushNotifyMessage serialFromMessageNotifyPb !pb.hasNotifyType()");
            return;
        }

        // Set before the ext is parsed, so a notify whose ext is missing or malformed still
        // reports its type.
        notifyType = notify.getNotifyType().getValue();

        // Without an ext, even types 4 and 5, which read nothing from it, leave msgTargetType
        // unset.
        if (notify.hasNotifyExt()) {
            okio.ByteString notifyExt = notify.getNotifyExt();
            try {
                switch (notifyType) {
                    case 1:
                        SyncChatMessageNotify syncChatMessageNotify = SyncChatMessageNotify.parseFrom(notifyExt.toByteArray());
                        msgTargetType = 1;
                        to = syncChatMessageNotify.getUid();
                        break;
                    case 2:
                        SyncGroupMessageNotify syncGroupMessageNotify = SyncGroupMessageNotify.parseFrom(notifyExt.toByteArray());
                        msgTargetType = 2;
                        to = syncGroupMessageNotify.getGroupId();
                        break;
                    //单聊已读通知
                    case 10:
                        ReadDoneMessageNotify readDoneMessageNotify = ReadDoneMessageNotify.parseFrom(notifyExt.toByteArray());
                        from = readDoneMessageNotify.getUid();
                        to = readDoneMessageNotify.getPeer();
                        seq = readDoneMessageNotify.getReadSeq();
                        chatType = readDoneMessageNotify.getChatType();
                        break;
                    //单聊撤回
                    case 6:
                        RecallChatMessageNotify recallChatMessageNotify = RecallChatMessageNotify.parseFrom(notifyExt.toByteArray());
                        if (recallChatMessageNotify.hasChatType()
                                && recallChatMessageNotify.getChatType() == 5) {
                            msgTargetType = 3;
                        } else {
                            msgTargetType = 1;
                        }
                        from = recallChatMessageNotify.getFrom();
                        to = recallChatMessageNotify.getTo();
                        seq = recallChatMessageNotify.getDelSeq();
                        break;
                    //群聊撤回
                    case 7:
                        RecallGroupMessageNotify recallGroupMessageNotify = RecallGroupMessageNotify.parseFrom(notifyExt.toByteArray());
                        msgTargetType = 2;
                        from = recallGroupMessageNotify.getFrom();
                        to = recallGroupMessageNotify.getGroupId();
                        msgStatus = recallGroupMessageNotify.getMsgStatus();
                        seq = recallGroupMessageNotify.getDelSeq();
                        break;
                    //单聊typing notify
                    case 8:
                        ComposingMessageNotify composingNotify = ComposingMessageNotify.parseFrom(notifyExt.toByteArray());
                        from = composingNotify.getFrom();
                        to = composingNotify.getTo();
                        chatType = composingNotify.getChatType();
                        break;
                    //清除某条会话
                    case 14:
                        notifyBody = ClearMsgMessageNotify.parseFrom(notifyExt.toByteArray());
                        break;
                    //删除某条消息
                    case 13:
                        notifyBody = DelMsgMessageNotify.parseFrom(notifyExt.toByteArray());
                        break;
                    //删除某条会话
                    case 11:
                        notifyBody = DelThreadMessageNotify.parseFrom(notifyExt.toByteArray());
                        break;
                    // Types 5 and 4 only mark the target kind and do not decode the ext.
                    case 5:
                        msgTargetType = 2;
                        break;
                    case 4:
                        msgTargetType = 1;
                        break;
                    //用户自定义消息通知
                    case 12:
                        notifyBody = UserSetMessageNotify.parseFrom(notifyExt.toByteArray());
                        break;
                    //同步群头像
                    case 20:
                        notifyBody = SyncGroupIconMessageNotify.parseFrom(notifyExt.toByteArray());
                        break;
                    //设置备注
                    case 15:
                        notifyBody = SetRemarkMessageNotify.parseFrom(notifyExt.toByteArray());
                        break;
                    //在线状态变化通知
                    case 16:
                        notifyBody = SyncOnlineStatusMessageNotify.parseFrom(notifyExt.toByteArray());
                        break;
                    // Types 3 and 9 are accepted without storing anything and, unlike unknown
                    // types, are not logged.
                    case 3:
                    case 9:
                        break;
                    default:
                        MyLog.warn("PushNotifyMessage serialFromMessageNotifyPb unknown mNotifyType " + notifyType);
                        break;
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.debugWithThrowable("PushNotifyMessage", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Unchecked cast to whatever type the caller assigns to. A wrong type fails with
     * ClassCastException at the caller's assignment, and types that store no body return null.
     */
    public <T extends com.squareup.wire.Message> T getNotifyBody() {
        return (T) notifyBody;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[")
                .append("mNotifyType == ").append(notifyType)
                .append(" mMsgTargetType == ").append(msgTargetType)
                .append(" mFrom == ").append(from)
                .append(" mTo == ").append(to)
                .append(" mSeq == ").append(seq)
                .append(" mResult == ").append(result)
                .append("]");
        return sb.toString();
    }
}
