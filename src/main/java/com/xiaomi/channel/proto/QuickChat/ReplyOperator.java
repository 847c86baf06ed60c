/*
 * Maps three reply actions to the protobuf numbers 1, 2 and 3 and exposes ADAPTER so that messages
 * can read and write the enum by number.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ReplyOperator implements WireEnum {
    ACCEPT(1),
    REFUSE(2),
    CANCEL(3);
    
    public static final ProtoAdapter<ReplyOperator> ADAPTER = new ProtoAdapter_ReplyOperator();
    private final int value;

    private ReplyOperator(int value) {
        this.value = value;
    }

    /**
     * Any number outside 1 to 3, including 0, gives null, which EnumAdapter reports as an unknown
     * constant instead of returning it.
     */
    public static ReplyOperator fromValue(int value) {
        switch (value) {
            case 1:
                return ACCEPT;
            case 2:
                return REFUSE;
            case 3:
                return CANCEL;
            default:
                return null;
        }
    }

    public int getValue() {
        return this.value;
    }

    private static final class ProtoAdapter_ReplyOperator extends EnumAdapter<ReplyOperator> {
        ProtoAdapter_ReplyOperator() {
            super(ReplyOperator.class);
        }

        protected ReplyOperator fromValue(int value) {
            return ReplyOperator.fromValue(value);
        }
    }

    /**
     * build() takes no input and always returns ACCEPT, the constant with value 1.
     */
    public static final class Builder {
        public ReplyOperator build() {
            return ReplyOperator.ACCEPT;
        }
    }

}
