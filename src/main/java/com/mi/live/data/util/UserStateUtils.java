package com.mi.live.data.util;

import com.xiaomi.channel.voip.signal.CallState;
import com.xiaomi.channel.voip.signal.CallStateManager;

/**
 * What another user is doing right now, as far as this client knows it.
 */
public class UserStateUtils {

    /**
     * Whether the user is busy: the call this client placed to him ended in BUSY (he is talking
     * with someone else) and nothing newer has replaced that call.
     */
    public static boolean isBusy(long uuid) {
        CallStateManager manager = CallStateManager.getsInstance();
        return manager.getCallState() == CallState.BUSY && manager.getJoinUser() == uuid;
    }
}
