/*
 * Enumerates nine upload kinds, each tied to a fixed protobuf wire number from 0 to 8. It exposes
 * a Wire adapter that converts numbers to constants through fromValue. Builder.build takes no
 * input and always returns DEFAULT.
 */
package com.evteria.live.proto.AuthUploadFile;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AuthType implements WireEnum {
    DEFAULT(0),
    HEAD(1),
    LOG(2),
    PIC(3),
    ANIMATION(4),
    USER_PIC(5),
    USER_ID(6),
    USER_VIDEO(7),
    USER_WALLPAPER(8);

    public static final ProtoAdapter<AuthType> ADAPTER = new AuthTypeAdapter();
    private final int value;

    private static final class AuthTypeAdapter extends EnumAdapter<AuthType> {
        AuthTypeAdapter() {
            super(AuthType.class);
        }

        @Override
        protected AuthType fromValue(int value) {
            return AuthType.fromValue(value);
        }
    }

    public static final class Builder {
        public AuthType build() {
            return AuthType.DEFAULT;
        }
    }

    private AuthType(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number back to its constant. Any number outside 0..8, such as 9 or -1, returns
     * null instead of throwing, so callers and the adapter must handle a null result.
     */
    public static AuthType fromValue(int value) {
        switch (value) {
            case 0:
                return DEFAULT;
            case 1:
                return HEAD;
            case 2:
                return LOG;
            case 3:
                return PIC;
            case 4:
                return ANIMATION;
            case 5:
                return USER_PIC;
            case 6:
                return USER_ID;
            case 7:
                return USER_VIDEO;
            case 8:
                return USER_WALLPAPER;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
