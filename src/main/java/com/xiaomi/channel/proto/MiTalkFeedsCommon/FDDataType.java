/*
 * Lists four data kinds, each bound to a fixed protobuf wire number, and converts between those
 * numbers and the constants for Wire's enum encoding.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FDDataType implements WireEnum {
    TEXT(1),
    PICTURE(2),
    VIDEO(3),
    AT(4);
    
    public static final ProtoAdapter<FDDataType> ADAPTER = new ProtoAdapter_FDDataType();
    private final int value;

    /**
     * Decoding maps each number read from the wire through fromValue, so any number outside 1 to 4
     * gets null from it.
     */
    private static final class ProtoAdapter_FDDataType extends com.squareup.wire.EnumAdapter<FDDataType> {
        ProtoAdapter_FDDataType() {
            super(FDDataType.class);
        }

        @Override
        protected FDDataType fromValue(int i) {
            return FDDataType.fromValue(i);
        }
    }

    /**
     * build() always returns TEXT, the constant with wire number 1.
     */
    public static final class Builder {
        public FDDataType build() {
            return FDDataType.TEXT;
        }
    }

    private FDDataType(int value) {
        this.value = value;
    }

    /**
     * Returns null instead of throwing for any number other than 1 to 4, so callers must check the
     * result for null.
     */
    public static FDDataType fromValue(int i) {
        if (i == 1) {
            return TEXT;
        }
        if (i == 2) {
            return PICTURE;
        }
        if (i == 3) {
            return VIDEO;
        }
        if (i != 4) {
            return null;
        }
        return AT;
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
