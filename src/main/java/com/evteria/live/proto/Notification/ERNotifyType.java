/*
 * Maps six wire integers to enum constants and back for the Wire runtime. getValue yields the
 * number to encode, and fromValue, also used by the nested adapter on decode, turns a number back
 * into a constant.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ERNotifyType implements WireEnum {
    TRAVELING(101),
    SOUVENIR(102),
    BABYRABBIT(103),
    ONAUCTION(104),
    DEALDONE(105),
    RACE(110);

    public static final ProtoAdapter<ERNotifyType> ADAPTER = new ERNotifyTypeAdapter();

    private final int value;

    ERNotifyType(int value) {
        this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ERNotifyType fromValue(int value) {
        // The numbers are not contiguous: 101 to 105 and then 110. So 106 to 109, like any other
        // unlisted value, return null.
        switch (value) {
            case 101:
                return TRAVELING;
            case 102:
                return SOUVENIR;
            case 103:
                return BABYRABBIT;
            case 104:
                return ONAUCTION;
            case 105:
                return DEALDONE;
            case 110:
                return RACE;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }

    private static final class ERNotifyTypeAdapter extends com.squareup.wire.EnumAdapter<ERNotifyType> {
        ERNotifyTypeAdapter() {
            super(ERNotifyType.class);
        }

        @Override
        protected ERNotifyType fromValue(int value) {
            return ERNotifyType.fromValue(value);
        }
    }

    /**
     * build always returns TRAVELING and keeps no state.
     */
    public static final class Builder {
        public ERNotifyType build() {
            return ERNotifyType.TRAVELING;
        }
    }

}
