/*
 * Maps the single wire value 1 to the enum constant HPIT_LIVE and back, so Wire messages can
 * encode and decode this enum through ADAPTER, whose fromValue hands off to the static lookup
 * below.
 */
package com.xiaomi.channel.proto.MiTalkLive;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum HPItemType implements WireEnum {
    HPIT_LIVE(1);

    public static final ProtoAdapter<HPItemType> ADAPTER = new ProtoAdapter_HPItemType();
    private final int value;

    private static final class ProtoAdapter_HPItemType extends EnumAdapter<HPItemType> {
        ProtoAdapter_HPItemType() {
            super(HPItemType.class);
        }

        @Override
        protected HPItemType fromValue(int i) {
            return HPItemType.fromValue(i);
        }
    }

    /**
     * build takes no input and always returns HPIT_LIVE.
     */
    public static final class Builder {
        public HPItemType build() {
            return HPItemType.HPIT_LIVE;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }

    public static HPItemType fromValue(int v) {
        switch (v) {
            case 1:
                return HPIT_LIVE;
            // Any number other than 1 yields null rather than an exception, so callers of
            // fromValue must handle a missing constant.
            default:
                return null;
        }
    }

    private HPItemType(int value) {
        this.value = value;
    }
}
