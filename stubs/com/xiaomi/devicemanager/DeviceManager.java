// Stand-in for the conference engine's native device manager (camera, microphone and speaker).
// It keeps the device state the app sets; no device is opened.
package com.xiaomi.devicemanager;

import android.content.Context;

public class DeviceManager {
    private static long sNextHandle = 1;
    private long mHandle;
    private boolean mCameraStarted;
    private boolean mAudioStarted;
    private boolean mFrontCamera = true;
    private boolean mSpeakerOn;
    private boolean mSpeakerMuted;
    private boolean mRotation;
    private boolean mVideoPreprocess;
    private int mSmoothLevel;

    public boolean constructDeviceManager(Context context) {
        if (context == null) {
            return false;
        }
        synchronized (DeviceManager.class) {
            mHandle = sNextHandle++;
        }
        return true;
    }

    public void destructDeviceManager() {
        mCameraStarted = false;
        mAudioStarted = false;
        mHandle = 0;
    }

    /** The native handle that the conference engine is created on; 0 before construction. */
    public long getInstance() {
        return mHandle;
    }

    public boolean startCamera() {
        if (mHandle == 0) {
            return false;
        }
        mCameraStarted = true;
        return true;
    }

    public void stopCamera() {
        mCameraStarted = false;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    public void startAudioDevice() {
        mAudioStarted = mHandle != 0;
    }

    public void stopAudioDevice() {
        mAudioStarted = false;
    }

    public void setSpeaker(boolean on) {
        mSpeakerOn = on;
    }

    public void muteSpeaker() {
        mSpeakerMuted = true;
    }

    public void unMuteSpeaker() {
        mSpeakerMuted = false;
    }

    public void enableRotation(boolean enable) {
        mRotation = enable;
    }

    public void SetOrientation(int deviceOrientation, int displayOrientation) {
    }

    public void setVideoOutputParam(int width, int height, int fps) {
    }

    public void setCameraParam(int width, int height, int fps) {
    }

    public void enableVideoPreprocess(boolean enable) {
        mVideoPreprocess = enable;
    }

    public void setSmoothLevel(int level) {
        mSmoothLevel = level;
    }
}
