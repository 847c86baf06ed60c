/*
 * Lists the simple message kinds with their wire numbers 2000, 2001 and 2002, and supplies the
 * Wire EnumAdapter that converts them. fromValue maps a number back to a constant and returns null
 * for any other number.
 */
package com.xiaomi.channel.proto.SimpleMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SimpleMessageType implements WireEnum {
    UNKNOWN(2000),
    PPL_GIFT(2001),
    PPL_HOLD(2002);
    
    public static final ProtoAdapter<SimpleMessageType> ADAPTER;
    private final int value;

    public static final class Builder {
        public SimpleMessageType build() {
            // Always yields UNKNOWN; it has no state to configure.
            return SimpleMessageType.UNKNOWN;
        }
    }

    private static final class ProtoAdapter_SimpleMessageType extends EnumAdapter<SimpleMessageType> {
        ProtoAdapter_SimpleMessageType() {
            super(SimpleMessageType.class);
        }

        @Override
        protected SimpleMessageType fromValue(int i) {
            return SimpleMessageType.fromValue(i);
        }
    }

    static {
        ADAPTER = new ProtoAdapter_SimpleMessageType();
    }

    private SimpleMessageType(int value) {
        this.value = value;
    }

    public static SimpleMessageType fromValue(int i) {
        switch (i) {
            case 2000:
                return UNKNOWN;
            case 2001:
                return PPL_GIFT;
            case 2002:
                return PPL_HOLD;
            default:
                // Any number outside 2000–2002 maps to null here, and the adapter passes that
                // result through.
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
