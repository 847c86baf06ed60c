/*
 * Tracks the music-stream volume in one shared VolumeInfo and passes changes to registered
 * listeners. The static initializer runs on first use of the class. It reads the current and
 * maximum volume and registers a receiver for the volume-changed broadcast. Each music-stream
 * change reads the new volume on a new thread and notifies listeners on that thread, passing them
 * the shared mutable object. If the application context is null at that point, no receiver is
 * registered, and the volume stays -1 with a maximum of 15.
 */
package com.xiaomi.mirec.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Music volume utilities.
 * 获取当前音量
 * 监听音量改变
 */
public class VolumeUtil {

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    static AudioManager audioManager;

    /**
     * Copy-on-write, so notifyListener iterates a snapshot even when listeners are added or
     * removed during a callback.
     */
    private static CopyOnWriteArrayList<VolumeChangeListener> volumeChangeListeners = new CopyOnWriteArrayList<>();

    static VolumeInfo volumeInfo = new VolumeInfo();

    public static class VolumeInfo{
        /**
         * Volatile because background threads write it while other threads read it through
         * getCurrentVolume; -1 means not yet read.
         */
        private volatile int volume = -1;
        /**
         * Default used until the audio manager reports the real maximum.
         */
        private int maxVolume = 15;

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public int getMaxVolume() {
            return maxVolume;
        }

        public void setMaxVolume(int maxVolume) {
            this.maxVolume = maxVolume;
        }
    }

    public interface VolumeChangeListener{
        void onVolumeChanged(VolumeInfo volumeInfo);
    }

    static {
        staticInitialize();
    }

    private static void staticInitialize() {
        // Any failure is swallowed, and in that case listeners get no notification for that
        // change.
        Runnable runnable = () -> {
            try {
                volumeInfo.volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                notifyListener(volumeInfo);
            } catch (Exception e) {
            }
        };

        Context context = ApplicationStatus.getApplicationContext();
        if (context == null) {
            return;
        }

        audioManager =
                (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);


        if (audioManager != null) {
            volumeInfo.volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeInfo.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VOLUME_CHANGED_ACTION);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With no context, listeners get the last known value without a fresh read.
                if (context == null) {
                    notifyListener(volumeInfo);
                    return;
                }
                if (VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                    // Broadcasts without a stream type default to -1 and are ignored.
                    int type = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                    if (type == AudioManager.STREAM_MUSIC && audioManager != null) {
                        new Thread(runnable).start();
                    }
                }
            }
        }, intentFilter);
    }

    public static void registerVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
        // Equality check keeps one entry per listener for repeated registrations.
        if (!volumeChangeListeners.contains(volumeChangeListener)) {
            volumeChangeListeners.add(volumeChangeListener);
        }
    }

    public static void unregisterVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
        volumeChangeListeners.remove(volumeChangeListener);
    }

    static void notifyListener(VolumeInfo volumeInfo) {
        for (VolumeChangeListener listener : volumeChangeListeners) {
            listener.onVolumeChanged(volumeInfo);
        }
    }

    public static int getCurrentVolume() {
        return volumeInfo.volume;
    }

    public int getMaxMusicVolume() {
        return volumeInfo.maxVolume;
    }
}
