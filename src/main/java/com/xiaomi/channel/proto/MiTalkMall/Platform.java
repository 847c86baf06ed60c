/*
 * Maps two constants to the wire numbers 1 and 2 and plugs them into Wire's EnumAdapter, which
 * turns decoded numbers back into constants through fromValue.
 */
package com.xiaomi.channel.proto.MiTalkMall;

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

        protected Platform fromValue(int i) {
            return Platform.fromValue(i);
        }
    }

    /**
     * Any number other than 1 or 2 gives null rather than an exception.
     */
    public static Platform fromValue(int i) {
        if (i == 1) {
            return IOS;
        }
        if (i != 2) {
            return null;
        }
        return ANDROID;
    }

    public int getValue() {
        return this.value;
    }

    private Platform(int i) {
        this.value = i;
    }

    public static final class Builder {
        /**
         * Ignores all input and always returns IOS.
         */
        public Platform build() {
            return Platform.IOS;
        }
    }
}
