/*
 * Delivers player state messages on the looper of the thread that built this handler, passing only
 * AudioPlayState payloads to the callback; messages with any other object are ignored.
 */
package com.evteria.live.common.player;

import android.os.Handler;
import android.os.Message;

import com.base.log.MyLog;

final class PlayerMessageHandler extends Handler {


    final PlayStateObserver.StateCallback callback;

    PlayerMessageHandler(PlayStateObserver.StateCallback callback) {
        this.callback = callback;
    }

    public void handleMessage(Message msg) {
        Object obj = msg.obj;
        if (obj instanceof AudioPlayState) {
            AudioPlayState model = (AudioPlayState) obj;
            MyLog.infoWithTag("MediaPlayerObserver", "       " + model.code);
            callback.onStateChanged(model);
        }
    }
}
