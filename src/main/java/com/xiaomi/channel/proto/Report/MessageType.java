/*
 * Lists four message kinds with fixed wire numbers 1 to 4 and maps numbers back to constants for
 * the Wire enum adapter. The adapter delegates to fromValue, which returns null for any number
 * outside 1 to 4.
 */
package com.xiaomi.channel.proto.Report;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MessageType implements WireEnum {
    TEXT(1),
    PIC(2),
    VIDEO(3),
    AUDIO(4);
    
    public static final ProtoAdapter<MessageType> ADAPTER = new ProtoAdapter_MessageType();
    private final int value;

    public static final class Builder {
        public MessageType build() {
            // Always yields TEXT; nothing the builder holds changes the result.
            return MessageType.TEXT;
        }
    }

    private static final class ProtoAdapter_MessageType extends EnumAdapter<MessageType> {
        ProtoAdapter_MessageType() {
            super(MessageType.class);
        }

        @Override
        protected MessageType fromValue(int i) {
            return MessageType.fromValue(i);
        }
    }

    private MessageType(int value) {
        this.value = value;
    }

    public static MessageType fromValue(int i) {
        switch (i) {
            case 1:
                return TEXT;
            case 2:
                return PIC;
            case 3:
                return VIDEO;
            case 4:
                return AUDIO;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        // Returns the number given in the constant's declaration, for example 3 for VIDEO.
        return this.value;
    }
}
