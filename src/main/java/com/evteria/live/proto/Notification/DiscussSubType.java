/*
 * Maps six wire integers, 101 to 106, to enum constants and back, with an adapter that lets Wire
 * read and write the type as a protobuf enum. getValue gives the number to encode, and fromValue
 * is the reverse lookup used on decode.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum DiscussSubType implements WireEnum {
    CREATE_AUDIT_PASS(101),
    CREATE_AUDIT_NOT_PASS(102),
    MODIFY_AUDIT_NOT_PASS(103),
    INVITED(104),
    FOCUS_UPDATE(105),
    JOIN(106);

    public static final ProtoAdapter<DiscussSubType> ADAPTER = new DiscussSubTypeAdapter();

    private final int value;

    DiscussSubType(int value) {
        this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static DiscussSubType fromValue(int value) {
        // Any number outside 101 to 106, such as 0 or 107, returns null rather than throwing.
        switch (value) {
            case 101:
                return CREATE_AUDIT_PASS;
            case 102:
                return CREATE_AUDIT_NOT_PASS;
            case 103:
                return MODIFY_AUDIT_NOT_PASS;
            case 104:
                return INVITED;
            case 105:
                return FOCUS_UPDATE;
            case 106:
                return JOIN;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }

    private static final class DiscussSubTypeAdapter extends com.squareup.wire.EnumAdapter<DiscussSubType> {
        DiscussSubTypeAdapter() {
            super(DiscussSubType.class);
        }

        /**
         * Delegates to the public lookup so the adapter and other callers share one mapping.
         */
        @Override
        protected DiscussSubType fromValue(int value) {
            return DiscussSubType.fromValue(value);
        }
    }

    /**
     * build takes no input and always returns CREATE_AUDIT_PASS.
     */
    public static final class Builder {
        public DiscussSubType build() {
            return DiscussSubType.CREATE_AUDIT_PASS;
        }
    }

}
