/*
 * Defines the notification kinds as Wire enum constants, each with a fixed wire number from 1 to
 * 20. On encode, the adapter takes a constant's number from getValue. On decode, it turns a number
 * back into a constant through fromValue, which returns null for numbers outside that range.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum NotifyType implements WireEnum {
    SYNC_CHAT(1),
    SYNC_GROUP(2),
    NOTIFICATION(3),
    SYNC_CHAT_THREADS(4),
    SYNC_GROUP_THREADS(5),
    RECALL_CHAT_MSG(6),
    RECALL_GROUP_MSG(7),
    COMPOSING(8),
    SET_CHAT_MSG_STATUS(9),
    READ_DONE(10),
    DEL_THREADS(11),
    USER_SET(12),
    DEL_MSG(13),
    CLEAR_MSG(14),
    SET_REMARK(15),
    ONLINE_STATUS(16),
    GROUP_READ_DONE(17),
    UPDATE_USER_NICKNAME(18),
    UPDATE_USER_AVATAR(19),
    UPDATE_GROUP_ICON(20);
    
    /**
     * ADAPTER delegates to EnumAdapter, which calls back into fromValue whenever it decodes a
     * number.
     */
    public static final ProtoAdapter<NotifyType> ADAPTER = new ProtoAdapter_NotifyType();
    private final int value;

    private static final class ProtoAdapter_NotifyType extends EnumAdapter<NotifyType> {
        ProtoAdapter_NotifyType() {
            super(NotifyType.class);
        }

        /**
         * What happens to a null result for an unknown number is decided by EnumAdapter, not by
         * this method.
         */
        @Override // com.squareup.wire.EnumAdapter
        protected NotifyType fromValue(int i) {
            return NotifyType.fromValue(i);
        }
    }

    /**
     * build takes no input and always returns SYNC_CHAT.
     */
    public static final class Builder {
        public NotifyType build() {
            return NotifyType.SYNC_CHAT;
        }
    }

    /**
     * value is the wire number and is separate from the ordinal: SYNC_CHAT has ordinal 0 but value
     * 1.
     */
    private NotifyType(int i) {
        this.value = i;
    }

    @Override // com.squareup.wire.WireEnum
    public int getValue() {
        return this.value;
    }

    /**
     * The number is checked against each constant in turn; for example 9 returns
     * SET_CHAT_MSG_STATUS, while 0, negative numbers and anything above 20 return null, so callers
     * need a null check.
     */
    public static NotifyType fromValue(int i) {
        if (i == 1) {
            return SYNC_CHAT;
        }
        if (i == 2) {
            return SYNC_GROUP;
        }
        if (i == 3) {
            return NOTIFICATION;
        }
        if (i == 4) {
            return SYNC_CHAT_THREADS;
        }
        if (i == 5) {
            return SYNC_GROUP_THREADS;
        }
        if (i == 6) {
            return RECALL_CHAT_MSG;
        }
        if (i == 7) {
            return RECALL_GROUP_MSG;
        }
        if (i == 8) {
            return COMPOSING;
        }
        if (i == 9) {
            return SET_CHAT_MSG_STATUS;
        }
        if (i == 10) {
            return READ_DONE;
        }
        if (i == 11) {
            return DEL_THREADS;
        }
        if (i == 12) {
            return USER_SET;
        }
        if (i == 13) {
            return DEL_MSG;
        }
        if (i == 14) {
            return CLEAR_MSG;
        }
        if (i == 15) {
            return SET_REMARK;
        }
        if (i == 16) {
            return ONLINE_STATUS;
        }
        if (i == 17) {
            return GROUP_READ_DONE;
        }
        if (i == 18) {
            return UPDATE_USER_NICKNAME;
        }
        if (i == 19) {
            return UPDATE_USER_AVATAR;
        }
        // Every known number below 20 has already returned, so any value other than 20 reaching
        // this point is unknown.
        if (i != 20) {
            return null;
        }
        return UPDATE_GROUP_ICON;
    }
}
