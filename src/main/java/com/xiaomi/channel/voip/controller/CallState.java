/*
 * Lists the call states, each with a fixed integer code read through getState; codes 15 to 21 are
 * the group states.
 */
package com.xiaomi.channel.voip.controller;

public enum CallState {
    IDLE(0),
    SEND_INVITE(1),
    SEND_INVITE_TIMEOUT(2),
    INVITING(3),
    CALL_TIMEOUT(4),
    INVITING_RING(5),
    RINGING(6),
    SPEAKING(7),
    INVITING_DENY(8),
    END_ON_ERROR(9),
    BUSY(10),
    LEAVING_ACTIVE(11),
    LEAVING_POSITIVE(12),
    OFFLINE(13),
    ENGINE_ERR(14),

    SEND_GROUP_INVITE(15),
    SEND_GROUP_INVITE_TIMEOUT(16),
    GROUP_RING(17),
    GROUP_INVITING(18),
    GROUP_SPEAKING(19),
    GROUP_LEAVE_ACTIVE(20),
    GROUP_LEAVE_POSITIVE(21),
    
    UNKNOWN_ERR(99999);

    /**
     * Set by the constructor and independent of the ordinal, so UNKNOWN_ERR reports 99999 rather
     * than 22.
     */
    private int state;

    private CallState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
