package com.mi.live.data.repository.room;

import com.mi.live.data.model.LiveRoomInfo;
import com.xiaomi.channel.voip.signal.CallStateManager;

/**
 * Looks up the live room of a user.
 */
public class LiveRoomRepository {

    /**
     * The room of the call this client has with the user, or null when there is none.
     */
    public static LiveRoomInfo getRoomInfo(long uuid) {
        CallStateManager manager = CallStateManager.getsInstance();
        if (manager.isIdle() || manager.getJoinUser() != uuid) {
            return null;
        }
        return new LiveRoomInfo(manager.getRoomId(), uuid, manager.isSpeaking(), manager.isVideo());
    }
}
