package com.evteria.live.communication.game.activity;

import com.base.log.MyLog;

import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * The engine's state messages ("@onState"); once the game runs the loading text goes away and the
 * round's clock starts.
 */
class NativeStateListener implements INativePlayer.INativeInterface {
    private final MiniGameActivity activity;

    NativeStateListener(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String message) {
        MyLog.d("MiniGameActivity", "@onState " + message);
        if (message != null && message.contains("running")) {
            if (activity.gameStartTime == 0) {
                activity.gameStartTime = System.currentTimeMillis();
            }
            activity.handler.sendEmptyMessage(MiniGameHandler.MSG_TIMEOUT);
        }
    }
}
