package com.evteria.live.common.player;

import android.os.Handler;

import java.util.Observable;
import java.util.Observer;

/**
 * 接收播放器的 {@link AudioPlayState}；给了 handler 时把状态转到 handler 的线程上
 */
public abstract class PlayStateObserver implements Observer {

    public interface StateCallback {
        void onStateChanged(AudioPlayState state);
    }

    protected final Handler handler;

    public PlayStateObserver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (handler != null && arg instanceof AudioPlayState) {
            handler.obtainMessage(0, arg).sendToTarget();
        }
    }
}
