package com.xiaomi.mirec.videoplayer.statistic;

import com.xiaomi.mirec.videoplayer.listener.PlayerListenerManager;
import com.xiaomi.mirec.videoplayer.listener.SimplePlayerListener;

/**
 * 统计时长
 */
public class PlayerStatistic {

    private static final String TAG = "PlayerStatistic";

    /**
     * Wall-clock millis of the last start or resume; 0 while paused or before any play.
     */
    private long mStart;
    private long mDuration;
    private static PlayerStatistic ourInstance;


    /**
     * Lazy singleton without locking; expected to be used from one thread.
     */
    public static PlayerStatistic getInstance() {
        if (ourInstance == null) {
            ourInstance = new PlayerStatistic();
        }
        return ourInstance;
    }

    /**
     * Must be called before play events count; destory undoes the registration.
     */
    public void onCreate() {
        PlayerListenerManager.getInstance().register(simplePlayerListener);
    }


    private SimplePlayerListener simplePlayerListener = new SimplePlayerListener() {
        @Override
        public void onStart() {
            super.onStart();
            play();
        }

        @Override
        public void onPause() {
            super.onPause();
            pause();
        }

        @Override
        public void onResume() {
            super.onResume();
            play();
        }
    };

    private PlayerStatistic() {
    }

    final void play() {
        // Resets the interval start, so a repeated start without a pause drops time since the
        // previous start.
        mStart = now();
    }

    final void pause() {
        // Adds the running interval, e.g. start at 1000 and pause at 4000 adds 3000. Clearing the
        // start means a paused player accrues no time in getDuration until the next play.
        if (mStart != 0) {
            mDuration += now() - mStart;
        }
        mStart = 0;
    }

    public long getDuration() {
        // Includes the open interval, so the value is live while playing; while paused or before
        // any play mStart is 0 and only the accumulated duration is returned.
        return mDuration + (mStart == 0 ? 0 : now() - mStart);
    }

    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * Clears the singleton so the next getInstance starts from zero.
     */
    public void destory() {
        PlayerListenerManager.getInstance().unRegister(simplePlayerListener);
        ourInstance = null;
        mStart = 0;
        mDuration = 0;
    }
}
