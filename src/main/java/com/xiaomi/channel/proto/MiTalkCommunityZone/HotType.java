/*
 * Wire enum for three protobuf values, NEW=1, COMPOUND=2 and SUBJECT=3. Its adapter maps wire
 * integers to constants through fromValue, and getValue gives the integer back for encoding.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum HotType implements WireEnum {
    NEW(1),
    COMPOUND(2),
    SUBJECT(3);
    
    public static final ProtoAdapter<HotType> ADAPTER = new ProtoAdapter_HotType();
    private final int value;

    private static final class ProtoAdapter_HotType extends EnumAdapter<HotType> {
        ProtoAdapter_HotType() {
            super(HotType.class);
        }

        @Override
        protected HotType fromValue(int value) {
            return HotType.fromValue(value);
        }
    }

    public static final class Builder {
        /**
         * Ignores all input and always yields NEW.
         */
        public HotType build() {
            return HotType.NEW;
        }
    }

    private HotType(int value) {
        this.value = value;
    }

    public static HotType fromValue(int value) {
        switch (value) {
            case 1:
                return NEW;
            case 2:
                return COMPOUND;
            case 3:
                return SUBJECT;
            default:
                // Any other number, including 0, has no constant and yields null, so every caller
                // must handle null.
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
