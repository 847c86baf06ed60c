/*
 * Maps the wire integers 1 and 2 to two enum constants, named for the caller and the called side,
 * and exposes an EnumAdapter that converts through fromValue.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum HBFromType implements WireEnum {
    CALLER(1),
    CALLED(2);

    public static final ProtoAdapter<HBFromType> ADAPTER;
    private final int value;

    HBFromType(int value) {
        this.value = value;
    }

    /**
     * Returns null for any number other than 1 or 2, so callers must handle values they do not
     * know.
     */
    public static HBFromType fromValue(int value) {
        switch (value) {
            case 1:
                return CALLER;
            case 2:
                return CALLED;
            default:
                return null;
        }
    }

    public int getValue() {
        return this.value;
    }

    static {
        ADAPTER = new ProtoAdapter_HBFromType();
    }

    private static final class ProtoAdapter_HBFromType extends EnumAdapter<HBFromType> {
        ProtoAdapter_HBFromType() {
            super(HBFromType.class);
        }

        /**
         * The adapter reuses the static lookup, so both conversion paths agree.
         */
        protected HBFromType fromValue(int value) {
            return HBFromType.fromValue(value);
        }
    }

    public static final class Builder {
        public Builder() {
        }

        public HBFromType build() {
            // Always returns CALLER, the constant with value 1.
            return CALLER;
        }
    }
}
