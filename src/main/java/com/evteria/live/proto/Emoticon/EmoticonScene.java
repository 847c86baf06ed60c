/*
 * Maps three scene constants to protobuf enum numbers 1 to 3 and supplies a Wire adapter that
 * turns those numbers back into constants.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EmoticonScene implements WireEnum {
    ROOM(1),

    PLAYER(2),

    MILIAO_CHAT(3);

    public static final ProtoAdapter<EmoticonScene> ADAPTER = new EmoticonSceneAdapter();

    private final int value;

    EmoticonScene(int value) {
        this.value = value;
    }

    /**
     * Returns null for any number other than 1, 2 or 3, such as 0 or 4.
     */
    public static EmoticonScene fromValue(int value) {
        switch(value) {
            case 1: return ROOM;
            case 2: return PLAYER;
            case 3: return MILIAO_CHAT;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }

    public static final class Builder {
        /**
         * Always returns ROOM and takes no input.
         */
        public EmoticonScene build() {
            return ROOM;
        }
    }

    private static final class EmoticonSceneAdapter extends EnumAdapter<EmoticonScene> {
        EmoticonSceneAdapter() {
            super(EmoticonScene.class);
        }

        @Override
        protected EmoticonScene fromValue(int value) {
            // Delegates through findScene to fromValue, so an unknown number yields null here as
            // well.
            return findScene(value);
        }

        protected EmoticonScene findScene(int value) {
            return EmoticonScene.fromValue(value);
        }
    }
}
