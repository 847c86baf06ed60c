package com.xiaomi.channel.common.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.base.log.MyLog;

import java.io.File;
import java.io.IOException;

/**
 * Press-to-talk recording: a press on the record button starts an {@link XMAudioRecorder} on a
 * worker thread, a release ends it (released outside the button, the recording is dropped). The
 * hooks are called on the thread of the handler handed in (the screen's main-thread handler).
 */
public abstract class TouchableXMAudioRecord {

    protected final Context mContext;
    protected final Handler mHandler;
    /** Longest recording in ms (0 = no limit). */
    protected final int mTimeLimit;
    protected XMAudioRecorder mAudioRecorder;

    private volatile boolean mTouching = false;
    private volatile boolean mStarting = false;

    public TouchableXMAudioRecord(Context context, int timeLimit, Handler handler) {
        mContext = context;
        mTimeLimit = timeLimit;
        mHandler = handler;
    }

    /** The press was taken; the recorder is being started. */
    public abstract void onRecordStart();

    /** The recorder runs. */
    public abstract void onRecordInitializationSucceed();

    /** The recorder could not be started. */
    public abstract void onRecordInitializationFailed();

    /** The press ended before the recorder was running; nothing was kept. */
    public abstract void onRecordInitializationCancelled();

    /** A recording ended normally; its file is at {@link #getAudioPath()}. */
    public abstract void onRecordFinished();

    /** The recorder failed while stopping; the file is unusable. */
    public abstract void onRecordFailed();

    /** A running recording is about to end (finished or dropped). */
    public abstract void onEndingRecord();

    /** Path of the file for the next recording. */
    public abstract String creatAudioPath();

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!isRecording() && !mStarting) {
                    mTouching = true;
                    startRecord();
                }
                return true;
            case MotionEvent.ACTION_UP:
                mTouching = false;
                endRecord(!isInside(v, event));
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                endRecord(true);
                return true;
            default:
                return false;
        }
    }

    private static boolean isInside(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight();
    }

    private void startRecord() {
        mStarting = true;
        onRecordStart();
        final XMAudioRecorder recorder = new XMAudioRecorder(creatAudioPath());
        new Thread("audio-record-start") {
            @Override
            public void run() {
                boolean started;
                try {
                    recorder.start(mTimeLimit, new MediaRecorder.OnInfoListener() {
                        @Override
                        public void onInfo(MediaRecorder mr, int what, int extra) {
                            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        endRecord(false);
                                    }
                                });
                            }
                        }
                    });
                    started = true;
                } catch (IOException e) {
                    MyLog.e("audio record failed to start: " + e);
                    started = false;
                }
                final boolean ok = started;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mStarting = false;
                        if (!ok) {
                            onRecordInitializationFailed();
                        } else if (!mTouching) {
                            recorder.stop();
                            new File(recorder.getAudioPath()).delete();
                            onRecordInitializationCancelled();
                        } else {
                            mAudioRecorder = recorder;
                            onRecordInitializationSucceed();
                        }
                    }
                });
            }
        }.start();
    }

    private void post(Runnable r) {
        if (mHandler != null) {
            mHandler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Ends a running recording: dropped (file deleted) when cancel, else kept and
     * {@link #onRecordFinished()} (or {@link #onRecordFailed()} when the recorder failed).
     */
    public void endRecord(boolean cancel) {
        if (!isRecording()) {
            return;
        }
        onEndingRecord();
        boolean ok = mAudioRecorder.stop();
        if (cancel) {
            new File(mAudioRecorder.getAudioPath()).delete();
        } else if (ok) {
            onRecordFinished();
        } else {
            onRecordFailed();
        }
    }

    /**
     * Blocks the calling (worker) thread until the running recording has stopped and its file is
     * complete.
     */
    protected void joinTheRecord() {
        XMAudioRecorder recorder = mAudioRecorder;
        if (recorder == null) {
            return;
        }
        synchronized (recorder) {
            while (recorder.isRecording()) {
                try {
                    recorder.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public boolean isRecording() {
        return mAudioRecorder != null && mAudioRecorder.isRecording();
    }

    /** File of the current (or last) recording, null before the first one. */
    public String getAudioPath() {
        return mAudioRecorder == null ? null : mAudioRecorder.getAudioPath();
    }

    /** Length of the current (or last) recording in ms. */
    public long getAudioLen() {
        return getRecordTime();
    }

    public long getRecordTime() {
        return mAudioRecorder == null ? 0 : mAudioRecorder.getRecordTime();
    }

    /** Loudness of the input since the last call (0..32767). */
    public int getPCMAmplitude() {
        return mAudioRecorder == null ? 0 : mAudioRecorder.getMaxAmplitude();
    }
}
