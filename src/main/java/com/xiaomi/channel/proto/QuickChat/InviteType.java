/*
 * Maps the wire integers 1 and 2 to the FIRST and RENEW constants, and exposes an EnumAdapter that
 * converts through fromValue.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InviteType implements WireEnum {
    FIRST(1),
    RENEW(2);

    public static final ProtoAdapter<InviteType> ADAPTER;
    private final int value;

    InviteType(int value) {
        this.value = value;
    }

    /**
     * Any number other than 1 or 2, including 0 and negative numbers, yields null rather than an
     * exception.
     */
    public static InviteType fromValue(int value) {
        switch (value) {
            case 1:
                return FIRST;
            case 2:
                return RENEW;
            default:
                return null;
        }
    }

    public int getValue() {
        return this.value;
    }

    static {
        ADAPTER = new ProtoAdapter_InviteType();
    }

    private static final class ProtoAdapter_InviteType extends EnumAdapter<InviteType> {
        ProtoAdapter_InviteType() {
            super(InviteType.class);
        }

        /**
         * Delegates to the static lookup, so adapter decoding and direct lookups behave the same
         * way.
         */
        protected InviteType fromValue(int value) {
            return InviteType.fromValue(value);
        }
    }

    public static final class Builder {
        public Builder() {
        }

        public InviteType build() {
            // Always returns FIRST, the constant with value 1.
            return FIRST;
        }
    }
}
