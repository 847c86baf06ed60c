/*
 * Exposes the numbers of the protobuf MessageStatus and PPLBarrageType enums as int constants,
 * read once when the class initializes, so code that stores statuses as plain ints can compare
 * against them without using the enum types.
 */
package com.evteria.live.communication.chat.common.message;

import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;
import com.xiaomi.channel.proto.MiTalkChatMessage.PPLBarrageType;

public class MessageStatusConstants {
    public static final int STATUS_OK = MessageStatus.OK.getValue();
    public static final int STATUS_CHAT_FROM_DEL = MessageStatus.CHAT_FROM_DEL.getValue();
    public static final int STATUS_CHAT_TO_DEL = MessageStatus.CHAT_TO_DEL.getValue();
    public static final int STATUS_CHAT_BOTH_DEL = MessageStatus.CHAT_BOTH_DEL.getValue();
    public static final int STATUS_CHAT_RECALL = MessageStatus.CHAT_RECALL.getValue();
    public static final int STATUS_GROUP_ADMIN_RECALL = MessageStatus.GROUP_ADMIN_RECALL.getValue();
    public static final int STATUS_GROUP_FROM_RECALL = MessageStatus.GROUP_FROM_RECALL.getValue();
    public static final int STATUS_GROUP_DEL = MessageStatus.GROUP_DEL.getValue();
    public static final int STATUS_SYS_DEL = MessageStatus.SYS_DEL.getValue();
    /**
     * These barrage values come from a different enum than the statuses above, so they may share
     * numbers with the STATUS_ constants.
     */
    public static final int PPL_BARRAGE_TYPE_GIFT = PPLBarrageType.GIFT.getValue();
    public static final int PPL_BARRAGE_TYPE_HOLD = PPLBarrageType.HOLD.getValue();
}
