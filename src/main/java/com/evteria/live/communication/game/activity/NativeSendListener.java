package com.evteria.live.communication.game.activity;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.event.ChatEvents;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages the game sends to the app ("sendToNative"). A message with a "score" ends the round:
 * it is posted as the game end of this screen's room, with the time played.
 */
class NativeSendListener implements INativePlayer.INativeInterface {
    private final MiniGameActivity activity;

    NativeSendListener(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String message) {
        MyLog.d("MiniGameActivity", "sendToNative " + message);
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("score") && activity.gameData != null) {
                long duration = activity.gameStartTime > 0 ? System.currentTimeMillis() - activity.gameStartTime : 0;
                EventBus.getDefault().post(new ChatEvents.GameEndEvent(activity.gameData.roomId, duration,
                        json.optLong("score")));
            }
        } catch (JSONException e) {
            MyLog.d("MiniGameActivity", "sendToNative not json " + message);
        }
    }
}
