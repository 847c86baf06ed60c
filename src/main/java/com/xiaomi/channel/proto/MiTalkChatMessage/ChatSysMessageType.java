/*
 * Defines a protobuf enum whose one constant, REC_REDPACKET, carries wire number 1. An adapter
 * turns numbers back into constants through fromValue.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChatSysMessageType implements WireEnum {
    REC_REDPACKET(1);
    
    public static final ProtoAdapter<ChatSysMessageType> ADAPTER = new ProtoAdapter_ChatSysMessageType();
    private final int value;

    private static final class ProtoAdapter_ChatSysMessageType extends EnumAdapter<ChatSysMessageType> {
        ProtoAdapter_ChatSysMessageType() {
            super(ChatSysMessageType.class);
        }

        @Override
        protected ChatSysMessageType fromValue(int value) {
            return ChatSysMessageType.fromValue(value);
        }
    }

    /**
     * Holds no state and always yields REC_REDPACKET.
     */
    public static final class Builder {
        public ChatSysMessageType build() {
            return ChatSysMessageType.REC_REDPACKET;
        }
    }

    private ChatSysMessageType(int value2) {
        this.value = value2;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    public static ChatSysMessageType fromValue(int value2) {
        // Numbers other than 1 give null, which EnumAdapter reports as an unknown value while
        // decoding.
        if (value2 != 1) {
            return null;
        }
        return REC_REDPACKET;
    }
}
