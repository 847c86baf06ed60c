/*
 * Defines two constants that map to the wire numbers 2001 and 2002, converted in one direction by
 * getValue and in the other by fromValue. ADAPTER lets Wire messages read and write the type as an
 * integer.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PPLBarrageType implements WireEnum {
    GIFT(2001),
    HOLD(2002);
    
    public static final ProtoAdapter<PPLBarrageType> ADAPTER;
    private final int value;

    private static final class ProtoAdapter_PPLBarrageType extends EnumAdapter<PPLBarrageType> {
        ProtoAdapter_PPLBarrageType() {
            super(PPLBarrageType.class);
        }

        protected PPLBarrageType fromValue(int value) {
            return PPLBarrageType.fromValue(value);
        }
    }

    /**
     * This Builder returns GIFT on every call and has no setters.
     */
    public static final class Builder {
        public PPLBarrageType build() {
            return PPLBarrageType.GIFT;
        }
    }

    static {
        ADAPTER = new ProtoAdapter_PPLBarrageType();
    }

    private PPLBarrageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for any number other than 2001 or 2002, so callers must check the result before
     * using it.
     */
    public static PPLBarrageType fromValue(int value) {
        switch (value) {
            case 2001:
                return GIFT;
            case 2002:
                return HOLD;
            default:
                return null;
        }
    }
}
