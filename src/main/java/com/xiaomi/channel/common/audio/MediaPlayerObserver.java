package com.xiaomi.channel.common.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes the audio player's states to a screen: as messages whose obj is the {@link PlayerStatus}
 * to the screen's handler, or to a {@link PlayStatusListener} on the main thread.
 */
public class MediaPlayerObserver {

    public interface PlayStatusListener {
        void onPlayStatusChanged(PlayerStatus newStatus);
    }

    private final Handler mHandler;

    public MediaPlayerObserver(Handler handler) {
        mHandler = handler;
    }

    public static MediaPlayerObserver createObserver(Context context, final PlayStatusListener listener) {
        return new MediaPlayerObserver(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (listener != null && msg.obj instanceof PlayerStatus) {
                    listener.onPlayStatusChanged((PlayerStatus) msg.obj);
                }
            }
        });
    }

    /**
     * Called by the player each time its state changes.
     */
    public void onStatusChanged(PlayerStatus status) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(status.type, status));
        }
    }
}
