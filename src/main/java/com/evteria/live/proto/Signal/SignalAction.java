/*
 * Lists the signalling actions with their wire numbers 0 to 13 and converts between number and
 * constant. The nested adapter lets Wire write each constant as its number and decode a number
 * back through fromValue.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SignalAction implements WireEnum {
    UNKNOWN(0),
    INVITE(1),
    BUSY(2),
    RING(3),
    ACCEPT(4),
    CANCEL(5),
    CHECK(6),
    PUSHACK(7),
    EVENT_NOTIFY(8),
    GGETMEMBERSTATUS(9),
    GMEMBERISALIVE(10),
    KICK(11),
    GGETROOMSTATUS(12),
    MEMBERISALIVE(13);

    public static final ProtoAdapter<SignalAction> ADAPTER = new SignalActionAdapter();
    private final int value;

    public static final class Builder {
        public SignalAction build() {
            // Always returns UNKNOWN, whose number is 0.
            return SignalAction.UNKNOWN;
        }
    }

    private static final class SignalActionAdapter extends EnumAdapter<SignalAction> {
        SignalActionAdapter() {
            super(SignalAction.class);
        }

        @Override
        protected SignalAction fromValue(int value) {
            return SignalAction.fromValue(value);
        }
    }

    private SignalAction(int value) {
        this.value = value;
    }

    /**
     * Each case repeats the number given to the constant's constructor, so a new constant also
     * needs a matching case here, or its number decodes to null.
     */
    public static SignalAction fromValue(int value) {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return INVITE;
            case 2:
                return BUSY;
            case 3:
                return RING;
            case 4:
                return ACCEPT;
            case 5:
                return CANCEL;
            case 6:
                return CHECK;
            case 7:
                return PUSHACK;
            case 8:
                return EVENT_NOTIFY;
            case 9:
                return GGETMEMBERSTATUS;
            case 10:
                return GMEMBERISALIVE;
            case 11:
                return KICK;
            case 12:
                return GGETROOMSTATUS;
            case 13:
                return MEMBERISALIVE;
            default:
                // Numbers outside 0 to 13, such as 14 or -1, give null.
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
