package com.xiaomi.channel.common.audio;

import android.media.MediaRecorder;

import com.base.log.MyLog;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into one file through the platform's MediaRecorder (AMR narrow band).
 * Threads that wait on this object are woken when the recording stops.
 */
public class XMAudioRecorder {

    private final String mAudioPath;
    private MediaRecorder mRecorder;
    private volatile boolean mRecording = false;
    private long mStartTime = 0;
    private long mStopTime = 0;

    public XMAudioRecorder(String audioPath) {
        mAudioPath = audioPath;
    }

    /**
     * Starts recording; stops by itself after maxDurationMs (0 = no limit), telling infoListener.
     */
    public synchronized void start(int maxDurationMs, MediaRecorder.OnInfoListener infoListener) throws IOException {
        File file = new File(mAudioPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mAudioPath);
            if (maxDurationMs > 0) {
                recorder.setMaxDuration(maxDurationMs);
            }
            if (infoListener != null) {
                recorder.setOnInfoListener(infoListener);
            }
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            recorder.release();
            throw e;
        } catch (RuntimeException e) {
            recorder.release();
            throw new IOException("audio recorder failed to start", e);
        }
        mRecorder = recorder;
        mStartTime = System.currentTimeMillis();
        mStopTime = 0;
        mRecording = true;
    }

    /** Stops the recording; false when the recorder reported a failure (the file is then unusable). */
    public synchronized boolean stop() {
        if (!mRecording) {
            return true;
        }
        mRecording = false;
        mStopTime = System.currentTimeMillis();
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            MyLog.e("audio recorder failed to stop: " + e);
            ok = false;
        } finally {
            mRecorder.release();
            mRecorder = null;
            notifyAll();
        }
        return ok;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public String getAudioPath() {
        return mAudioPath;
    }

    /** Milliseconds recorded so far (or in all, once stopped). */
    public long getRecordTime() {
        if (mStartTime == 0) {
            return 0;
        }
        return (mRecording ? System.currentTimeMillis() : mStopTime) - mStartTime;
    }

    /** The highest amplitude (0..32767) since the last call, 0 when not recording. */
    public synchronized int getMaxAmplitude() {
        if (!mRecording || mRecorder == null) {
            return 0;
        }
        try {
            return mRecorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
