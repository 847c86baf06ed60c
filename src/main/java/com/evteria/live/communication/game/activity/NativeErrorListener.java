package com.evteria.live.communication.game.activity;

import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.xiaomi.channel.utils.ToastUtils;

import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * The engine's error messages ("@onError"): the game cannot go on, so the screen leaves it.
 */
class NativeErrorListener implements INativePlayer.INativeInterface {
    private final MiniGameActivity activity;

    NativeErrorListener(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String message) {
        MyLog.w("MiniGameActivity", "@onError " + message);
        ToastUtils.showToast(R.string.enter_game_failed);
        activity.leaveGame();
    }
}
