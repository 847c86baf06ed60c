/*
 * Maps the wire values 0 and 1 to SET and CANCEL, and its adapter reads and writes those values
 * through Wire's EnumAdapter.
 */
package com.evteria.live.proto.GroupCommon;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum OperaType implements WireEnum {
    SET(0),
    CANCEL(1);
    
    public static final ProtoAdapter<OperaType> ADAPTER = new OperaTypeAdapter();
    private final int value;

    private OperaType(int value) {
        this.value = value;
    }

    public static OperaType fromValue(int value) {
        switch (value) {
            case 0:
                return SET;
            case 1:
                return CANCEL;
            default:
                // Any other value gives null, which EnumAdapter turns into an
                // EnumConstantNotFoundException when decoding.
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }

    private static final class OperaTypeAdapter extends EnumAdapter<OperaType> {
        OperaTypeAdapter() {
            super(OperaType.class);
        }

        @Override
        protected OperaType fromValue(int value) {
            return OperaType.fromValue(value);
        }
    }

    public static final class Builder {
        public OperaType build() {
            // Always yields SET, the constant with wire value 0.
            return OperaType.SET;
        }
    }
}
