/*
 * Maps protobuf enum numbers to two constants, PASS for 1 and NOT_PASS for 2, and ADAPTER lets
 * Wire read and write them.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum DealType implements WireEnum {
    PASS(1),
    NOT_PASS(2);

    public static final ProtoAdapter<DealType> ADAPTER = new DealTypeAdapter();
    private final int value;

    private DealType(int value) {
        this.value = value;
    }

    public static DealType fromValue(int value) {
        // Any number other than 1 or 2, including 0, yields null rather than a constant.
        switch (value) {
            case 1:
                return PASS;
            case 2:
                return NOT_PASS;
            default:
                return null;
        }
    }

    public int getValue() {
        return this.value;
    }

    private static final class DealTypeAdapter extends EnumAdapter<DealType> {
        DealTypeAdapter() {
            super(DealType.class);
        }

        /**
         * EnumAdapter calls this during decoding, so it resolves wire numbers the same way as the
         * public fromValue.
         */
        protected DealType fromValue(int value) {
            return DealType.fromValue(value);
        }
    }

    public static final class Builder {
        public Builder() {
        }

        public DealType build() {
            // Always returns PASS; this Builder has no state to set.
            return DealType.PASS;
        }
    }
}
