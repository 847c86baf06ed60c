/*
 * Maps four sub-type constants to the protobuf numbers 101 to 104 and back, with an adapter that
 * lets Wire read and write them as enum values.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SystemSubType implements WireEnum {
    NORMAL(101),
    ZONE_MGR(102),
    GROUP_NORMAL(103),
    GROUP_MGR(104);
    public static final ProtoAdapter<SystemSubType> ADAPTER = new SystemSubTypeAdapter();
    private final int value;

    private SystemSubType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for any number outside 101 to 104, and the adapter passes that null on to
     * Wire's EnumAdapter.
     */
    public static SystemSubType fromValue(int value) {
        switch (value) {
            case 101:
                return NORMAL;
            case 102:
                return ZONE_MGR;
            case 103:
                return GROUP_NORMAL;
            case 104:
                return GROUP_MGR;
            default:
                return null;
        }
    }

    private static final class SystemSubTypeAdapter extends EnumAdapter<SystemSubType> {
        SystemSubTypeAdapter() {
            super(SystemSubType.class);
        }

        @Override
        protected SystemSubType fromValue(int value) {
            return SystemSubType.fromValue(value);
        }
    }

    /**
     * build ignores any state and always returns NORMAL.
     */
    public static final class Builder {
        public SystemSubType build() {
            return SystemSubType.NORMAL;
        }
    }
}
