/*
 * Wraps an AudioTapeManager behind the ICaptureUnit interface and forwards each setting and
 * handler straight to it with a debug log. init() creates the manager, so it must run before any
 * setter, start or release, because they all dereference it. Two volatile flags make start, stop
 * and release repeat-safe: a second start or stop with no change in between does nothing, and
 * release acts once per init.
 */
package com.lorlator.mobile.audio.cap;

import com.lorlator.mobile.audio.AudioIntefaces;
import com.lorlator.mobile.audio.ICaptureUnit;
import com.lorlator.mobile.mediasdk.AudioTapeManager;
import com.lorlator.mobile.util.Log;

public class AudioCaptureUnit implements ICaptureUnit {
    private static final String TAG = "yy-audio";
    private volatile boolean mIsStarted = false;
    private volatile boolean mIsInited = false;

    private AudioTapeManager mTapeMgr;

    @Override
    public void init() {
        Log.d(TAG, "[cap-unit]init()");
        // Each init builds a fresh manager, so calling init after release replaces the released
        // manager rather than reviving it.
        mTapeMgr = new AudioTapeManager();
        mIsInited = true;
    }


    @Override
    public void setAGC(boolean enable,int level) {
        Log.d(TAG, "[cap-unit]set agc enable=" + enable + " val=" + level);
        mTapeMgr.setAGC(enable, level);
    }

    @Override
    public void setMicType(int type) {
        Log.d(TAG, "[cap-unit]set mic type=" + type);
        mTapeMgr.setMicType(type);
    }

    @Override
    public void setEncoderType(int type, boolean isUseVoiceSplit, boolean isClearAudio) {
        Log.d(TAG, "[cap-unit]set encoder type=" + type);
        mTapeMgr.setEncoderType(type, isUseVoiceSplit, isClearAudio);
    }

    @Override
    public void setEncodedDataHandler(AudioTapeManager.IEncodedDataHandler h) {
        Log.d(TAG, "[cap-unit]set encoded handler=" + h);
        mTapeMgr.setEncodedDataHandler(h);
    }

    @Override
    public void setEncodedDataExHandler(AudioTapeManager.IEncodedDataExHandler h) {
        Log.d(TAG, "[cap-unit]set encoded handler=" + h);
        mTapeMgr.setEncodedDataExHandler(h);
    }

    @Override
    public void setRecordDeviceListener(AudioIntefaces.IRecordDeviceListener listener) {
        Log.d(TAG, "[cap-unit]set record device listener=" + listener);
        mTapeMgr.setRecordDeviceListener(listener);
    }

    @Override
    public void start() {
        if (!mIsStarted) {
            Log.d(TAG, "[cap-unit]start recorder.");
            // The manager is started before the recorder is borrowed, and stop undoes both in the
            // same order: it stops the manager first, then returns the recorder.
            mTapeMgr.start();
            mTapeMgr.borrowRecorder();
            mIsStarted = true;
        }
    }

    @Override
    public void stop() {
        if (mIsStarted) {
            Log.d(TAG, "[cap-unit]stop recorder.");
            mTapeMgr.stop();
            mTapeMgr.returnRecorder();
            mIsStarted = false;
        }
    }

    @Override
    public void release() {
        // Release does not check mIsStarted, so callers that want the recorder returned should
        // call stop first.
        if (mIsInited) {
            Log.d(TAG, "[cap-unit]release()");
            mTapeMgr.release();
            mIsInited = false;
        }
    }

    @Override
    public boolean isStarted() {
        return mIsStarted;
    }

}
