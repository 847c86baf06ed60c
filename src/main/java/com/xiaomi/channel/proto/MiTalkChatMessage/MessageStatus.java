/*
 * Lists message states with their protobuf wire numbers, 0 through 10, for use in Wire messages.
 * The nested EnumAdapter turns numbers into constants through fromValue, and getValue gives the
 * number back when encoding.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MessageStatus implements WireEnum {
    OK(0),
    CHAT_FROM_DEL(1),
    CHAT_TO_DEL(2),
    CHAT_RECALL(3),
    GROUP_ADMIN_RECALL(4),
    GROUP_FROM_RECALL(5),
    SYS_DEL(6),
    RESERVED1(7),
    RESERVED2(8),
    GROUP_DEL(9),
    CHAT_BOTH_DEL(10);
    
    public static final ProtoAdapter<MessageStatus> ADAPTER;
    /**
     * The wire number written for this constant.
     */
    private final int value;

    private static final class ProtoAdapter_MessageStatus extends EnumAdapter<MessageStatus> {
        ProtoAdapter_MessageStatus() {
            super(MessageStatus.class);
        }

        @Override
        protected MessageStatus fromValue(int value) {
            // A null from fromValue makes the Wire EnumAdapter reject the number with
            // EnumConstantNotFoundException.
            return MessageStatus.fromValue(value);
        }
    }

    public static final class Builder {
        public MessageStatus build() {
            // Returns OK, the constant numbered 0.
            return MessageStatus.OK;
        }
    }

    static {
        ADAPTER = new ProtoAdapter_MessageStatus();
    }

    private MessageStatus(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number to its constant, so 3 gives CHAT_RECALL. Any number outside 0 to 10 gives
     * null.
     */
    public static MessageStatus fromValue(int value) {
        switch (value) {
            case 0:
                return OK;
            case 1:
                return CHAT_FROM_DEL;
            case 2:
                return CHAT_TO_DEL;
            case 3:
                return CHAT_RECALL;
            case 4:
                return GROUP_ADMIN_RECALL;
            case 5:
                return GROUP_FROM_RECALL;
            case 6:
                return SYS_DEL;
            case 7:
                return RESERVED1;
            case 8:
                return RESERVED2;
            case 9:
                return GROUP_DEL;
            case 10:
                return CHAT_BOTH_DEL;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
