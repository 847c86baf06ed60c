/*
 * Lists the room kinds with their wire numbers, P2P as 1 and MULTI as 2. The nested adapter lets
 * Wire write each constant as its number and turn a number back into a constant through fromValue.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomType implements WireEnum {
    P2P(1),
    MULTI(2);

    public static final ProtoAdapter<RoomType> ADAPTER = new RoomTypeAdapter();
    private final int value;

    public static final class Builder {
        public RoomType build() {
            // Always returns P2P.
            return RoomType.P2P;
        }
    }

    private static final class RoomTypeAdapter extends EnumAdapter<RoomType> {
        RoomTypeAdapter() {
            super(RoomType.class);
        }

        @Override
        protected RoomType fromValue(int value) {
            return RoomType.fromValue(value);
        }
    }

    private RoomType(int value) {
        this.value = value;
    }

    public static RoomType fromValue(int value) {
        switch (value) {
            case 1:
                return P2P;
            case 2:
                return MULTI;
            default:
                // Any other number gives null, so callers must check: fromValue(0) and
                // fromValue(3) are both null.
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
