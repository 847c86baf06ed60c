/*
 * Lists the inactive-notification subtypes with their wire numbers 101 to 107 and maps numbers
 * back to constants, returning null for any other number. ADAPTER plugs that mapping into Wire, so
 * the enum can be read and written as a protobuf field.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InactiveSubType implements WireEnum {
    TICKET(101),
    LIKE(102),
    NORMAL_DISCUSS(103),
    AT_ON_DISCUSS(104),
    AT_ON_CREATE(105),
    CARROT(106),
    DELETE_DISCUSS(107);

    public static final ProtoAdapter<InactiveSubType> ADAPTER;
    private final int value;

    private InactiveSubType(final int value) {
        this.value = value;
    }

    /**
     * Example: 104 gives AT_ON_DISCUSS, while 100 or 108 gives null, so callers must handle null.
     */
    public static InactiveSubType fromValue(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 107: {
                return InactiveSubType.DELETE_DISCUSS;
            }
            case 106: {
                return InactiveSubType.CARROT;
            }
            case 105: {
                return InactiveSubType.AT_ON_CREATE;
            }
            case 104: {
                return InactiveSubType.AT_ON_DISCUSS;
            }
            case 103: {
                return InactiveSubType.NORMAL_DISCUSS;
            }
            case 102: {
                return InactiveSubType.LIKE;
            }
            case 101: {
                return InactiveSubType.TICKET;
            }
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }

    static {
        // Wire's EnumAdapter calls this when decoding; a null result makes it reject the number.
        ADAPTER = new EnumAdapter<InactiveSubType>(InactiveSubType.class) {
            @Override
            protected InactiveSubType fromValue(final int n) {
                return InactiveSubType.fromValue(n);
            }
        };
    }

    public static final class Builder
    {
        /**
         * Always returns TICKET, the constant with the lowest number.
         */
        public InactiveSubType build() {
            return InactiveSubType.TICKET;
        }
    }
}
