/*
 * Maps the wire integers 1 to 7 to report positions and back, so a protobuf message can carry a
 * position as a number. The nested adapter hands decoding to fromValue, and getValue supplies the
 * number written on encode.
 */
package com.xiaomi.channel.proto.Report;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ReportPosition implements WireEnum {
    PRIVATE_CHAT(1),
    GROUP_CHAT(2),
    BROADCAST(3),
    POST(4),
    COMMENT(5),
    PERSONAL_PAGE(6),
    PENGPENG_CHAT(7);

    public static final ProtoAdapter<ReportPosition> ADAPTER = new ProtoAdapter_ReportPosition();
    /**
     * The number written on the wire for this constant, set once by the constructor.
     */
    private final int value;

    public static final class Builder {
        public ReportPosition build() {
            return ReportPosition.PRIVATE_CHAT;
        }
    }

    private static final class ProtoAdapter_ReportPosition extends EnumAdapter<ReportPosition> {
        ProtoAdapter_ReportPosition() {
            super(ReportPosition.class);
        }

        @Override
        protected ReportPosition fromValue(int i) {
            return ReportPosition.fromValue(i);
        }
    }

    ReportPosition(int i) {
        this.value = i;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * Inverse of getValue: 3 gives BROADCAST, while 0, 8 or any unlisted number gives null rather
     * than an exception, so callers must check for null.
     */
    public static ReportPosition fromValue(int i) {
        switch (i) {
            case 1:
                return PRIVATE_CHAT;
            case 2:
                return GROUP_CHAT;
            case 3:
                return BROADCAST;
            case 4:
                return POST;
            case 5:
                return COMMENT;
            case 6:
                return PERSONAL_PAGE;
            case 7:
                return PENGPENG_CHAT;
            default:
                return null;
        }
    }
}
