/*
 * Lists the four platforms a statistics record can come from, each tied to a fixed protobuf
 * number. Wire encodes and decodes the platforms through ADAPTER, which turns decoded numbers back
 * into constants through fromValue.
 */
package com.xiaomi.channel.proto.MitalkStatistics;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Platform implements WireEnum {
    ANDROID(1),
    IOS(2),
    SERVER(3),
    PC(4);
    
    public static final ProtoAdapter<Platform> ADAPTER = new ProtoAdapter_Platform();
    /**
     * Wire number written for this constant and returned by getValue.
     */
    private final int value;

    private static final class ProtoAdapter_Platform extends EnumAdapter<Platform> {
        ProtoAdapter_Platform() {
            super(Platform.class);
        }

        @Override
        protected Platform fromValue(int value) {
            return Platform.fromValue(value);
        }
    }

    private Platform(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * Maps a wire number back to its constant; any number outside 1 to 4, such as 0 or 5, yields
     * null.
     */
    public static Platform fromValue(int value) {
        switch (value) {
            case 1:
                return ANDROID;
            case 2:
                return IOS;
            case 3:
                return SERVER;
            case 4:
                return PC;
            default:
                return null;
        }
    }

    public static final class Builder {
        // Always yields the default platform.
        public Platform build() {
            return Platform.ANDROID;
        }
    }
}
