/*
 * Wire enum for two platforms, each paired with its protobuf number; the nested adapter maps
 * decoded numbers back through fromValue.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Platform implements WireEnum {
    IOS(1),
    ANDROID(2);
    
    public static final ProtoAdapter<Platform> ADAPTER = new ProtoAdapter_Platform();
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

    public static final class Builder {
        public Platform build() {
            // Takes no input and always yields IOS.
            return Platform.IOS;
        }
    }

    private Platform(int value) {
        this.value = value;
    }

    public static Platform fromValue(int value) {
        switch (value) {
            case 1:
                return IOS;
            case 2:
                return ANDROID;
            default:
                // Any number other than 1 or 2 gives null, so callers of fromValue must handle
                // that case.
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
