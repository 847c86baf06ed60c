/*
 * Lists three bar message kinds with protobuf numbers 1, 2 and 3, and maps numbers back to
 * constants for Wire's enum adapter.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum BarMessageType implements WireEnum {
    OP(1),
    SYS(2),
    NTF(3);

    public static final ProtoAdapter<BarMessageType> ADAPTER = new ProtoAdapter_BarMessageType();
    private final int value;

    private BarMessageType(int value) {
        this.value = value;
    }

    /**
     * Returns null for any other number. EnumAdapter turns that null into
     * EnumConstantNotFoundException, which BarMessage's decoder catches.
     */
    public static BarMessageType fromValue(int value) {
        if (value == 1) {
            return OP;
        }
        if (value == 2) {
            return SYS;
        }
        if (value == 3) {
            return NTF;
        }
        return null;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    private static final class ProtoAdapter_BarMessageType extends EnumAdapter<BarMessageType> {
        ProtoAdapter_BarMessageType() {
            super(BarMessageType.class);
        }

        @Override
        protected BarMessageType fromValue(int value) {
            return BarMessageType.fromValue(value);
        }
    }

    /**
     * Always builds OP; BarMessage.getBmt uses it as the fallback for an absent type.
     */
    public static final class Builder {
        public BarMessageType build() {
            return BarMessageType.OP;
        }
    }
}
