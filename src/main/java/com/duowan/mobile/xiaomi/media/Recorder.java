/*
 * Wraps an AudioRecord for mono 16-bit PCM capture and runs a RecordEncodeThread that delivers
 * fixed-length frames to a RecordCallback. The constructor sizes the frame and the native buffer,
 * and throws if the AudioRecord does not initialize. start begins recording and spawns the thread.
 * stop clears the shared running flag, stops capture and joins the thread. release stops and then
 * sets the recorder to null, so start must not follow it.
 */
package com.duowan.mobile.xiaomi.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import com.duowan.mobile.util.Logger;

public class Recorder {

    public static final int CHANNEL = 1;
    public static final int AUDIO_FORMAT = 16;
    AudioRecord recorder = null;
    byte[] inBuf = null;
    int inBufLength = 0;
    private int framePeriod = 0;
    private int bufferSize = 0;
    volatile boolean isRunning = false;
    public int nFrequency = 0;
    volatile RecordCallback cb = null;
    private RecordEncodeThread recordEncodeThread = null;
    private static final String TAG = "yy-media";

    public Recorder(int frequency, int audioSource, int callBackPeriodMS) throws Exception {
        Logger.debug(TAG, "[audio]create recorder:" + frequency + "," + audioSource + "," + callBackPeriodMS);
        nFrequency = frequency;
        // Samples per callback period. Integer division truncates the rate first, so 16000 Hz at
        // 20 ms gives 320 samples, while 44100 Hz gives 44 * 20 = 880.
        framePeriod = nFrequency / 1000 * callBackPeriodMS;
        bufferSize = AudioRecord.getMinBufferSize(nFrequency, CHANNEL, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            Logger.error(TAG, "[audio]AudioRecord.getMinBufferSize() failed:" + bufferSize);
        }
        // Two bytes per 16-bit sample, so 320 samples give a 640-byte frame, which is the exact
        // read size the thread expects.
        inBuf = new byte[framePeriod * 2 * CHANNEL];
        inBufLength = inBuf.length;
        // the native buffer holds at least 16 frame periods
        int temp = framePeriod * 2 * CHANNEL * 2 * 8;
        if (bufferSize < temp) {
            bufferSize = temp;
        }
        recorder = new AudioRecord(audioSource, nFrequency, CHANNEL, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        Logger.debug(TAG, String.format("###[AudioRecord]created: %d,%d,%d,%d,%d,%d", audioSource, nFrequency,
                CHANNEL, AudioFormat.ENCODING_PCM_16BIT, bufferSize, framePeriod));
        // A native object that failed to initialize is released here, so the caller never receives
        // a half-built recorder.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            recorder = null;
            throw new Exception("Record initialized failed");
        }
    }

    public void release() {
        stop();
        Logger.info(TAG, "[audio][YYRecoder] ##### releasing native recorder.");
        recorder.release();
        recorder = null;
    }

    public void setRecordDataHandler(RecordCallback cb) {
        this.cb = cb;
    }

    public void start() {
        if (isRunning) {
            Logger.warn(TAG, "[audio]Recorder is already running");
        } else {
            Logger.debug(TAG, "[audio][YYRecoder] ##### starting native recorder & record thread.");
            recorder.startRecording();
            isRunning = true;
            recordEncodeThread = new RecordEncodeThread(this);
            recordEncodeThread.start();
        }
    }

    public void stop() {
        Logger.debug(TAG, "[audio][YYRecoder] ##### stopping record thread.");
        // Cleared before the native recorder stops, so the loop exits and its error branch skips
        // the callback.
        isRunning = false;
        Logger.debug(TAG, "[audio][YYRecoder] ##### stopping native recorder.");
        recorder.stop();
        if (recordEncodeThread != null) {
            // join waits for run to return, so no callback arrives after stop returns.
            recordEncodeThread.interrupt();
            try {
                recordEncodeThread.join();
            } catch (InterruptedException e) {
                Logger.error(TAG, "#stopping recorder encode thread was interrupted.");
            }
            recordEncodeThread = null;
        }
        Logger.debug(TAG, "[audio][YYRecoder] ##### stopping record thread done.");
    }

}
