/*
 * Maps three judgment values to the protobuf numbers 1, 2 and 3; the EnumAdapter behind ADAPTER
 * converts between them and the wire varint through fromValue.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SessionJudgmentType implements WireEnum {
    NOTHING(1),
    LIKE(2),
    DISLIKE(3);
    
    public static final ProtoAdapter<SessionJudgmentType> ADAPTER = new ProtoAdapter_SessionJudgmentType();
    private final int value;

    private SessionJudgmentType(int value) {
        this.value = value;
    }

    /**
     * Values other than 1, 2 or 3, including 0, yield null, and EnumAdapter treats that as an
     * unknown enum constant during decoding rather than handing null to a message.
     */
    public static SessionJudgmentType fromValue(int value) {
        switch (value) {
            case 1:
                return NOTHING;
            case 2:
                return LIKE;
            case 3:
                return DISLIKE;
            default:
                return null;
        }
    }

    public int getValue() {
        return this.value;
    }

    private static final class ProtoAdapter_SessionJudgmentType extends EnumAdapter<SessionJudgmentType> {
        ProtoAdapter_SessionJudgmentType() {
            super(SessionJudgmentType.class);
        }

        protected SessionJudgmentType fromValue(int value) {
            return SessionJudgmentType.fromValue(value);
        }
    }

    /**
     * build() always yields NOTHING, whose value is 1.
     */
    public static final class Builder {
        public SessionJudgmentType build() {
            return SessionJudgmentType.NOTHING;
        }
    }

}
