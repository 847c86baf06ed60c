/*
 * Enum of notification categories, each tied to a wire number from 1 to 15, with a Wire adapter
 * that maps numbers back to constants through fromValue.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MiliaoNotificationType
        implements WireEnum {
    SYSTEM(1),

    INTERACTIVE(2),

    FOLLOW(3),

    DISCUSS(4),

    PPL(5),

    FREE_PPL(6),

    PPL_CONTROL(7),

    MEET(8),

    ENCRYPT_RABBIT(9),

    MAKE_FRIENDS(10),

    FRIEND_SHAKE(11),

    TYPE_FACE_TO_FACE(12),

    TYPE_NEARBY_GREET(13),

    TYPE_PC_LOGOUT(14),

    TYPE_ACK_NOTIFY(15);
    /**
     * Adapter shared for reading and writing this enum; it writes getValue() and resolves numbers
     * through fromValue.
     */
    public static final ProtoAdapter<MiliaoNotificationType> ADAPTER = new MiliaoNotificationTypeAdapter();
    private final int value;


    MiliaoNotificationType(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number to its constant, so fromValue(9) gives ENCRYPT_RABBIT; any number outside
     * 1 to 15, including 0, yields null.
     */
    public static MiliaoNotificationType fromValue(int value) {
        switch (value) {
            case 1:
                return SYSTEM;
            case 2:
                return INTERACTIVE;
            case 3:
                return FOLLOW;
            case 4:
                return DISCUSS;
            case 5:
                return PPL;
            case 6:
                return FREE_PPL;
            case 7:
                return PPL_CONTROL;
            case 8:
                return MEET;
            case 9:
                return ENCRYPT_RABBIT;
            case 10:
                return MAKE_FRIENDS;
            case 11:
                return FRIEND_SHAKE;
            case 12:
                return TYPE_FACE_TO_FACE;
            case 13:
                return TYPE_NEARBY_GREET;
            case 14:
                return TYPE_PC_LOGOUT;
            case 15:
                return TYPE_ACK_NOTIFY;
        }
        return null;
    }

    @Override
    public int getValue() {
        // This number, not ordinal(), is what goes on the wire.
        return value;
    }

    private static final class MiliaoNotificationTypeAdapter
            extends EnumAdapter<MiliaoNotificationType> {
        MiliaoNotificationTypeAdapter() {
            super(MiliaoNotificationType.class);
        }

        protected MiliaoNotificationType lookupType(int i) {
            return MiliaoNotificationType.fromValue(i);
        }

        /**
         * Both adapter lookups go through the enum's own fromValue, so an unknown number resolves
         * to null here.
         */
        @Override
        protected MiliaoNotificationType fromValue(int i) {
            return lookupType(i);
        }
    }

    public static final class Builder {
        /**
         * This build always returns SYSTEM and takes no input.
         */
        public MiliaoNotificationType build() {
            return MiliaoNotificationType.SYSTEM;
        }
    }
}
