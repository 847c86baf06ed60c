/*
 * Defines a protobuf enum with one constant, REC_REDPACKET_REFUND, whose wire number is 1. It also
 * supplies an adapter that maps numbers back to constants through fromValue.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChatOffSubScribeMessageType implements WireEnum {
    REC_REDPACKET_REFUND(1);
    
    public static final ProtoAdapter<ChatOffSubScribeMessageType> ADAPTER = new ProtoAdapter_ChatOffSubScribeMessageType();
    private final int value;

    private static final class ProtoAdapter_ChatOffSubScribeMessageType extends EnumAdapter<ChatOffSubScribeMessageType> {
        ProtoAdapter_ChatOffSubScribeMessageType() {
            super(ChatOffSubScribeMessageType.class);
        }

        @Override
        protected ChatOffSubScribeMessageType fromValue(int value) {
            return ChatOffSubScribeMessageType.fromValue(value);
        }
    }

    /**
     * build takes no input and always returns the only constant.
     */
    public static final class Builder {
        public ChatOffSubScribeMessageType build() {
            return ChatOffSubScribeMessageType.REC_REDPACKET_REFUND;
        }
    }

    private ChatOffSubScribeMessageType(int value2) {
        this.value = value2;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    public static ChatOffSubScribeMessageType fromValue(int value2) {
        // Any number other than 1 maps to null, which EnumAdapter reports as an unknown value
        // while decoding.
        if (value2 != 1) {
            return null;
        }
        return REC_REDPACKET_REFUND;
    }
}
