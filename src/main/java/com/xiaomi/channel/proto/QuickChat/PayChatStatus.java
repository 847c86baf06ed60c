/*
 * Wire enum of pay-chat states, each bound to the fixed number written on the wire. The nested
 * adapter decodes a number through fromValue. Builder always yields UNPAID, which the
 * PayChatReplyRsp getters use as the fallback for an absent status.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

    public enum PayChatStatus implements WireEnum {
    /**
     * These numbers are the encoded form; renumbering one changes how existing bytes decode.
     */
    UNPAID(0),
    UNHANDLE(1),
    ACCEPTED(2),
    LINKED(3),
    CLOSED(4);

    public static final ProtoAdapter<PayChatStatus> ADAPTER = new ProtoAdapter_PayChatStatus();
    private final int value;

    private static final class ProtoAdapter_PayChatStatus extends EnumAdapter<PayChatStatus> {
        ProtoAdapter_PayChatStatus() {
            super(PayChatStatus.class);
        }


        @Override
        protected PayChatStatus fromValue(int value) {
            return PayChatStatus.fromValue(value);
        }
    }

    public static final class Builder {
        public PayChatStatus build() {
            return PayChatStatus.UNPAID;
        }
    }

    private PayChatStatus(int value) {
        this.value = value;
    }


    @Override
    public int getValue() {
        return this.value;
    }


    /**
     * Maps a wire number back to its constant and returns null for any number outside 0 to 4.
     * EnumAdapter turns that null into EnumConstantNotFoundException, which the message decoders
     * catch so they can keep the number as an unknown field.
     */
    public static PayChatStatus fromValue(int value) {
        switch (value) {
            case 0:
                return UNPAID;
            case 1:
                return UNHANDLE;
            case 2:
                return ACCEPTED;
            case 3:
                return LINKED;
            case 4:
                return CLOSED;
            default:
                return null;
        }
    }
}
