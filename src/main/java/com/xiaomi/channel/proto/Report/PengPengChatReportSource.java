/*
 * Defines the four report sources as protocol-buffer enum constants, each with a fixed wire
 * number, and maps numbers back to constants for Wire's enum adapter.
 */
package com.xiaomi.channel.proto.Report;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PengPengChatReportSource implements WireEnum {
    /**
     * Numbering starts at 1. The number is what gets encoded, not the declaration order.
     */
    FREE_ROOM(1),
    PAY_ROOM_ANCHOR(2),
    PAY_ROOM_AUDIENCE(3),
    PERSONAL_PP_PAGE(4);
    
    public static final ProtoAdapter<PengPengChatReportSource> ADAPTER = new ProtoAdapter_PengPengChatReportSource();
    private final int value;

    private static final class ProtoAdapter_PengPengChatReportSource extends EnumAdapter<PengPengChatReportSource> {
        ProtoAdapter_PengPengChatReportSource() {
            super(PengPengChatReportSource.class);
        }

        /**
         * Delegates to the static lookup. A null result for an unknown number makes Wire's
         * EnumAdapter reject that value on decode.
         */
        protected PengPengChatReportSource fromValue(int value) {
            return PengPengChatReportSource.fromValue(value);
        }
    }

    private PengPengChatReportSource(int value2) {
        this.value = value2;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for any number outside 1 to 4, for example 0 or 5.
     */
    public static PengPengChatReportSource fromValue(int value2) {
        if (value2 == 1) {
            return FREE_ROOM;
        }
        if (value2 == 2) {
            return PAY_ROOM_ANCHOR;
        }
        if (value2 == 3) {
            return PAY_ROOM_AUDIENCE;
        }
        if (value2 != 4) {
            return null;
        }
        return PERSONAL_PP_PAGE;
    }

    public static final class Builder {
        public PengPengChatReportSource build() {
            return PengPengChatReportSource.FREE_ROOM;
        }
    }
}
