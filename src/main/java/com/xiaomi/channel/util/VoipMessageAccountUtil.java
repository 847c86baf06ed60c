package com.xiaomi.channel.util;

/**
 * Counts the voice/video calls that rang in and were missed since the app started; the missed-call
 * notification shows this count.
 */
public class VoipMessageAccountUtil {
    private static int sUnreadMsgNewCount = 0;

    /** One more missed incoming call. */
    public static synchronized void incVoipMsgAccount() {
        sUnreadMsgNewCount++;
    }

    /** How many incoming calls were missed so far. */
    public static synchronized int getUnreadMsgNewCount() {
        return sUnreadMsgNewCount;
    }
}
