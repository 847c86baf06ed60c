package com.xiaomi.channel.audio;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Plays voice messages one after another from a play list. Each item reports its state to its
 * MediaPlayerObserver as a PlayerStatus whose uniqueId is the message id: 1 preparing, 2 started,
 * 4 progress, 5 paused, 3 stopped, 0 finished. Held to the ear, the proximity sensor moves the
 * sound from the speaker to the earpiece.
 */
public class AudioTalkMediaPlayer implements SensorEventListener {
    private static final String TAG = "AudioTalkMediaPlayer";

    public static final int STATUS_COMPLETED = 0;
    public static final int STATUS_PREPARING = 1;
    public static final int STATUS_STARTED = 2;
    public static final int STATUS_STOPPED = 3;
    public static final int STATUS_PROGRESS = 4;
    public static final int STATUS_PAUSED = 5;

    /**
     * Earphone modes for switchEarphoneMode: the audio stream a clip goes to, as the callers and the
     * "play_mode" setting give it (0 the earpiece, 3 the speaker).
     */
    public static final int MODE_SPEAKER = AudioManager.STREAM_MUSIC;
    public static final int MODE_EARPIECE = AudioManager.STREAM_VOICE_CALL;

    private static final int PROGRESS_INTERVAL_MS = 200;

    private static AudioTalkMediaPlayer sInstance;

    private static class PlayItem {
        long msgId;
        long attId;
        int messageType;
        String filePath;
        String targetAccount;
        MediaPlayerObserver observer;
        boolean markAsHeard;
    }

    private final Context mContext;
    private final AudioManager mAudioManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<PlayItem> mPlayList = new LinkedList<>();
    private MediaPlayer mPlayer;
    private PlayItem mCurrent;
    private boolean mPaused;
    private boolean mPrepared;
    private int mEarphoneMode = MODE_SPEAKER;
    private boolean mSensorRegistered;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mCurrent != null && !mPaused) {
                PlayerStatus status = status(STATUS_PROGRESS, mCurrent);
                status.duration = mPlayer.getDuration();
                status.progress = mPlayer.getCurrentPosition();
                AudioTalkMediaPlayer.notify(mCurrent, status);
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private AudioTalkMediaPlayer(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioTalkMediaPlayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioTalkMediaPlayer(context);
        }
        return sInstance;
    }

    /**
     * Queues a voice message; {@link #playNext()} starts it, or the end of the one playing does.
     */
    public synchronized void addToPlayList(long msgId, long attId, int messageType, String filePath,
                                           String targetAccount, MediaPlayerObserver observer, boolean markAsHeard) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        PlayItem item = new PlayItem();
        item.msgId = msgId;
        item.attId = attId;
        item.messageType = messageType;
        item.filePath = filePath;
        item.targetAccount = targetAccount;
        item.observer = observer;
        item.markAsHeard = markAsHeard;
        mPlayList.add(item);
    }

    public synchronized void removeFromPlayList(long msgId) {
        for (java.util.Iterator<PlayItem> it = mPlayList.iterator(); it.hasNext(); ) {
            if (it.next().msgId == msgId) {
                it.remove();
            }
        }
    }

    public synchronized void clearPlayList() {
        mPlayList.clear();
    }

    public synchronized boolean hasNext() {
        return !mPlayList.isEmpty();
    }

    /** Stops what is playing and plays the next queued item, if any. */
    public synchronized void playNext() {
        releasePlayer(STATUS_STOPPED);
        PlayItem item = mPlayList.poll();
        if (item == null) {
            unregisterProximitySensor();
            switchEarphoneMode(MODE_SPEAKER);
            return;
        }
        mCurrent = item;
        mPaused = false;
        notify(item, status(STATUS_PREPARING, item));
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(mEarphoneMode == MODE_EARPIECE ? AudioManager.STREAM_VOICE_CALL
                : AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(mp -> {
            synchronized (AudioTalkMediaPlayer.this) {
                if (mPlayer != mp) {
                    return;
                }
                mPrepared = true;
                mp.start();
                PlayerStatus status = status(STATUS_STARTED, mCurrent);
                status.duration = mp.getDuration();
                notify(mCurrent, status);
                mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL_MS);
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            synchronized (AudioTalkMediaPlayer.this) {
                if (mPlayer == mp) {
                    releasePlayer(STATUS_COMPLETED);
                    playNext();
                }
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            MyLog.w(TAG, "play error " + what + "," + extra);
            synchronized (AudioTalkMediaPlayer.this) {
                if (mPlayer == mp) {
                    releasePlayer(STATUS_STOPPED);
                    playNext();
                }
            }
            return true;
        });
        try {
            mPlayer.setDataSource(item.filePath);
            mPlayer.prepareAsync();
            registerProximitySensor();
        } catch (IOException | RuntimeException e) {
            MyLog.e(TAG, e);
            releasePlayer(STATUS_STOPPED);
            playNext();
        }
    }

    private void releasePlayer(int finalStatus) {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mPlayer.release();
            mPlayer = null;
        }
        if (mCurrent != null) {
            notify(mCurrent, status(finalStatus, mCurrent));
            mCurrent = null;
        }
        mPaused = false;
        mPrepared = false;
    }

    private static PlayerStatus status(int type, PlayItem item) {
        PlayerStatus status = new PlayerStatus(type);
        status.uniqueId = item.msgId;
        return status;
    }

    private static void notify(PlayItem item, PlayerStatus status) {
        if (item.observer != null) {
            item.observer.onStatusChanged(status);
        }
    }

    /** Stops playing and empties the play list. */
    public synchronized void stop() {
        mPlayList.clear();
        releasePlayer(STATUS_STOPPED);
        unregisterProximitySensor();
        switchEarphoneMode(MODE_SPEAKER);
    }

    public synchronized void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPaused = true;
            mHandler.removeCallbacks(mProgressTask);
            notify(mCurrent, status(STATUS_PAUSED, mCurrent));
        }
    }

    public synchronized void resume() {
        if (mPlayer != null && mPaused) {
            mPlayer.start();
            mPaused = false;
            notify(mCurrent, status(STATUS_STARTED, mCurrent));
            mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL_MS);
        }
    }

    public synchronized boolean isPlaying() {
        return mCurrent != null && !mPaused;
    }

    public synchronized boolean isPlaying(String filePath) {
        return isPlaying() && TextUtils.equals(mCurrent.filePath, filePath);
    }

    public synchronized boolean isPlaying(String filePath, long msgId) {
        return isPlaying(filePath) && mCurrent.msgId == msgId;
    }

    /** The state of the given file: its current status when it is the one playing, else stopped. */
    public synchronized PlayerStatus getPlayerStatus(String filePath) {
        if (mCurrent == null || !TextUtils.equals(mCurrent.filePath, filePath)) {
            return new PlayerStatus(STATUS_STOPPED);
        }
        PlayerStatus status = status(mPaused ? STATUS_PAUSED : STATUS_PROGRESS, mCurrent);
        if (mPlayer != null && mPrepared) {
            status.duration = mPlayer.getDuration();
            status.progress = mPlayer.getCurrentPosition();
        }
        return status;
    }

    /** Plays through the speaker (3) or the earpiece (0); the current message restarts in the new mode. */
    public synchronized void switchEarphoneMode(int mode) {
        if (mode == mEarphoneMode) {
            return;
        }
        mEarphoneMode = mode;
        mAudioManager.setSpeakerphoneOn(mode == MODE_SPEAKER);
        mAudioManager.setMode(mode == MODE_EARPIECE ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        if (mCurrent != null) {
            mPlayList.addFirst(mCurrent);
            mCurrent = null;
            releasePlayer(STATUS_STOPPED);
            playNext();
        }
    }

    private void registerProximitySensor() {
        if (mSensorRegistered) {
            return;
        }
        SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            mSensorRegistered = sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public synchronized void unregisterProximitySensor() {
        if (mSensorRegistered) {
            SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (sm != null) {
                sm.unregisterListener(this);
            }
            mSensorRegistered = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean near = event.values.length > 0 && event.values[0] < event.sensor.getMaximumRange();
        switchEarphoneMode(near ? MODE_EARPIECE : MODE_SPEAKER);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
