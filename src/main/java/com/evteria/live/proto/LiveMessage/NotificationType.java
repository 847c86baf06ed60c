/*
 * Maps notification categories to protobuf enum numbers, SYSTEM to 1 and FOLLOW to 2, and supplies
 * the Wire adapter that NotificationNotifyMessage uses for its tag-1 field.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum NotificationType implements WireEnum {
    SYSTEM(1),
    FOLLOW(2);
    
    public static final ProtoAdapter<NotificationType> ADAPTER = new NotificationTypeAdapter();
    private final int value;

    private static final class NotificationTypeAdapter extends EnumAdapter {
        NotificationTypeAdapter() {
            super(NotificationType.class);
        }

        @Override
        protected WireEnum fromValue(int value) {
            return enumFromValue(value);
        }

        protected NotificationType enumFromValue(int value) {
            return NotificationType.fromValue(value);
        }
    }

    private NotificationType(int value) {
        this.value = value;
    }

    /**
     * Returns null for any number other than 1 or 2; the adapter passes that null to EnumAdapter,
     * which throws EnumConstantNotFoundException.
     */
    public static NotificationType fromValue(int value) {
        switch (value) {
            case 1:
                return SYSTEM;
            case 2:
                return FOLLOW;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * Always returns SYSTEM; NotificationNotifyMessage.getType uses it as the fallback for an
     * unset type.
     */
    public static final class Builder {
        public NotificationType build() {
            return NotificationType.SYSTEM;
        }
    }
}
