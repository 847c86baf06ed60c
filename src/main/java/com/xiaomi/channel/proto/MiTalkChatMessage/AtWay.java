package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Maps mention scopes to wire numbers, with UNIT for 1 and ALL for 2, and reads them through an
 * enum adapter that delegates to fromValue.
 */
public enum AtWay implements WireEnum {
    UNIT(1),
    ALL(2);
    
    public static final ProtoAdapter<AtWay> ADAPTER = new ProtoAdapter_AtWay();
    private final int value;

    private AtWay(int value) {
        this.value = value;
    }

    /**
     * Any number other than 1 or 2 gives null, so callers must check for null before using the
     * result.
     */
    public static AtWay fromValue(int value) {
        switch (value) {
            case 1:
                return UNIT;
            case 2:
                return ALL;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }

    public static final class Builder {
        /**
         * Always returns UNIT and takes no input.
         */
        public AtWay build() {
            return AtWay.UNIT;
        }
    }

    private static final class ProtoAdapter_AtWay extends EnumAdapter<AtWay> {
        ProtoAdapter_AtWay() {
            super(AtWay.class);
        }

        @Override
        protected AtWay fromValue(int value) {
            return AtWay.fromValue(value);
        }
    }
}
