/*
 * Maps the three wire numbers 101, 102 and 103 to enum constants and back, with an adapter that
 * lets Wire read and write this type by those numbers.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PPLSubType implements WireEnum {
    INVITE(101),
    ACCEPT(102),
    DENY(103);
    
    public static final ProtoAdapter<PPLSubType> ADAPTER = new PPLSubTypeAdapter();
    private final int value;

    private static final class PPLSubTypeAdapter extends EnumAdapter<PPLSubType> {
        PPLSubTypeAdapter() {
            super(PPLSubType.class);
        }

        @Override
        protected PPLSubType fromValue(int value) {
            return PPLSubType.fromValue(value);
        }
    }

    public static final class Builder {
        /**
         * Holds no state, so every build returns INVITE.
         */
        public PPLSubType build() {
            return PPLSubType.INVITE;
        }
    }

    private PPLSubType(int value) {
        this.value = value;
    }

    /**
     * Reverse of getValue; any number outside 101 to 103 yields null rather than throwing, so
     * callers must check the result.
     */
    public static PPLSubType fromValue(int value) {
        switch (value) {
            case 101:
                return INVITE;
            case 102:
                return ACCEPT;
            case 103:
                return DENY;
            default:
                return null;
        }
    }

    public int getValue() {
        return this.value;
    }
}
