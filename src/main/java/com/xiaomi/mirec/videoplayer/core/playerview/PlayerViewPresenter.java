/*
 * Ties a PlayerViewImpl to screen state. bind broadcasts a pause command to music players and
 * starts a ScreenStateMonitor; the monitor's callbacks pause the view when the screen turns off
 * and resume it when the screen turns on or the user becomes present. unBind stops the monitor and
 * drops it.
 */
package com.xiaomi.mirec.videoplayer.core.playerview;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mirec.videoplayer.core.ScreenStateMonitor;

public class PlayerViewPresenter {
    PlayerViewImpl mPlayerViewImpl;
    private ScreenStateMonitor.ScreenStateListener mScreenStateListener = new ScreenStateMonitor.ScreenStateListener() {

        @Override
        public void onScreenOn() {

            // resume returns early while ScreenStateUtils reports the screen as locked, so in that
            // case the later onUserPresent call is what resumes playback.
            mPlayerViewImpl.resume();

        }

        @Override
        public void onScreenOff() {

            mPlayerViewImpl.pause();
        }

        @Override
        public void onUserPresent() {

            mPlayerViewImpl.resume();
        }

    };
    private ScreenStateMonitor mScreenMonitor;

    public PlayerViewPresenter(Context context, PlayerViewImpl impl) {
        this.mPlayerViewImpl = impl;
    }

    protected void bind(Context pContext) {
        initObserver(pContext);
    }

    private void initObserver(Context pContext) {
        pauseMusicService(pContext);
        initScreenObserver(pContext);
    }

    private void initScreenObserver(Context context) {
        mScreenMonitor = new ScreenStateMonitor(context, mScreenStateListener);
        mScreenMonitor.startMonitor();
    }

    private void pauseMusicService(Context pContext) {
        // Standard Android music-service command action; the "pause" command asks a listening
        // music player to stop so it does not play over the video.
        Intent music = new Intent("com.android.music.musicservicecommand");
        music.putExtra("command", "pause");
        pContext.sendBroadcast(music);
    }

    /**
     * Nulling the monitor makes a second stop harmless; only bind creates a new one.
     */
    public void stopMonitor() {
        if (mScreenMonitor != null) {
            mScreenMonitor.stopMonitor();
            mScreenMonitor = null;
        }
    }

    protected void unBind(Context context) {
        stopMonitor();
    }
}
