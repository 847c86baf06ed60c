package com.evteria.live.communication.game.session;

import android.text.TextUtils;

import com.base.log.MyLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the mini game rooms this client is in and the game invites it has sent and not yet had
 * answered. The game screen leaves its room and cancels an unanswered invite when it closes.
 */
public class GameSessionManager {
    private static final String TAG = "GameSessionManager";

    private static final Set<String> sRooms = new HashSet<>();
    /** room id -> session id of an invite sent for that room */
    private static final Map<String, String> sPendingInvites = new HashMap<>();

    /**
     * Marks the room as entered; an invite sent for it is pending until accepted or cancelled.
     */
    public static synchronized void enterRoom(String sessionId, String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        sRooms.add(roomId);
        sPendingInvites.put(roomId, sessionId);
    }

    /**
     * Leaves the room; an empty id does nothing.
     */
    public static synchronized void leaveRoom(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        MyLog.d(TAG, "leaveRoom roomId=" + roomId);
        sRooms.remove(roomId);
    }

    /**
     * Cancels the invite sent in session sessionId for room roomId, if it is still pending.
     */
    public static synchronized void cancelInvite(String sessionId, String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        String pending = sPendingInvites.get(roomId);
        if (pending != null && (TextUtils.isEmpty(sessionId) || pending.equals(sessionId))) {
            MyLog.d(TAG, "cancelInvite sessionId=" + sessionId + " roomId=" + roomId);
            sPendingInvites.remove(roomId);
        }
    }

    public static synchronized boolean isInRoom(String roomId) {
        return roomId != null && sRooms.contains(roomId);
    }
}
