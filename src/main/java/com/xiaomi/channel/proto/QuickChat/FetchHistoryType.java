/*
 * Names the two history directions, sent and received, with protobuf numbers 1 and 2, and lets
 * Wire map between numbers and constants through the nested adapter.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FetchHistoryType implements WireEnum {
    SENT(1),
    RECIEVED(2);
    
    public static final ProtoAdapter<FetchHistoryType> ADAPTER = new ProtoAdapter_FetchHistoryType();
    private final int value;

    private FetchHistoryType(int value2) {
        this.value = value2;
    }

    @Override
    public final int getValue() {
        return this.value;
    }

    /**
     * Maps 1 to SENT and 2 to RECIEVED; any other number, for example 3, returns null, so callers
     * must handle null.
     */
    public static FetchHistoryType fromValue(int value2) {
        if (value2 == 1) {
            return SENT;
        }
        if (value2 != 2) {
            return null;
        }
        return RECIEVED;
    }

    private static final class ProtoAdapter_FetchHistoryType extends EnumAdapter<FetchHistoryType> {
        ProtoAdapter_FetchHistoryType() {
            super(FetchHistoryType.class);
        }

        @Override
        protected FetchHistoryType fromValue(int value) {
            return FetchHistoryType.fromValue(value);
        }
    }

    public static final class Builder {
        public FetchHistoryType build() {
            return FetchHistoryType.SENT;
        }
    }
}
