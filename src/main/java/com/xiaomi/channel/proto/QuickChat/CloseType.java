/*
 * Numbers each close reason from 1 to 5 for protobuf, and maps numbers back to constants. ADAPTER
 * lets Wire encode a constant through getValue and decode a number through fromValue.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CloseType implements WireEnum {
    TIMEOUT(1),
    CALLERHUNGUP(2),
    CALLEDHUNGUP(3),
    CALLERCANCEL(4),
    AUTOREFUND(5);
    
    public static final ProtoAdapter<CloseType> ADAPTER = new ProtoAdapter_CloseType();
    private final int value;

    private static final class ProtoAdapter_CloseType extends EnumAdapter<CloseType> {
        ProtoAdapter_CloseType() {
            super(CloseType.class);
        }

        @Override
        protected CloseType fromValue(int i) {
            return CloseType.fromValue(i);
        }
    }

    public static final class Builder {
        public CloseType build() {
            // Always yields TIMEOUT, the constant numbered 1, because the builder takes no input.
            return CloseType.TIMEOUT;
        }
    }

    private CloseType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    public static CloseType fromValue(int i) {
        switch (i) {
            case 1:
                return TIMEOUT;
            case 2:
                return CALLERHUNGUP;
            case 3:
                return CALLEDHUNGUP;
            case 4:
                return CALLERCANCEL;
            case 5:
                return AUTOREFUND;
            default:
                // Any number outside 1 to 5, including 0 and negatives, maps to null instead of a
                // constant, so callers of fromValue must handle a null result.
                return null;
        }
    }
}
