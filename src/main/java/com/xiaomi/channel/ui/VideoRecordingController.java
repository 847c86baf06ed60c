package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.util.CameraUtils;

import java.io.File;
import java.io.IOException;

/**
 * Press-to-record video messages of the chat screen: opens the camera, shows its preview in a
 * VideoRecordingView (through the tree's VideoRecordingSurfaceView) and records it with a
 * MediaRecorder into the video attachment folder, in the way of the tree's camera screen
 * (com.xiaomi.channel.camera.LivePhotoFragment, its limits from LiveControlPanel). Written from its
 * caller com.xiaomi.channel.ui.muc.MucComposeMessageActivity (constructor, start, stop, isStopped,
 * hasHardwareError, isDurationValid, getVideoPath, getDuration, switchMode, prepareCamera and the
 * VideoRecordingCallBack its nested MucVideoRecordingCallBack implements), with the preference keys
 * that screen reads.
 */
public class VideoRecordingController {
    private static final String TAG = "VideoRecordingController";

    /** Longest recording in ms, as LiveControlPanel's VIDEO_MAX_DURATION. */
    private static final int MAX_DURATION = 20500;

    /** Shortest recording in ms that is kept, as LiveControlPanel's VIDEO_MIN_DURATION. */
    private static final int MIN_DURATION = 1000;

    /** Set by the chat screen's camera switch. */
    private static final String PREF_KEY_FRONT_CAMERA = "pref_key_video_recording_is_front_camera";

    /** Told when the recording ends by itself (the time limit, or a recorder error). */
    public interface VideoRecordingCallBack {
        void onRecordingStopped();
    }

    /** Folder of the recordings, made by prepareCamera ahead of the first press. */
    private static File sVideoDir;

    private final Activity mActivity;
    private final VideoRecordingView mView;
    private final VideoRecordingCallBack mCallBack;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private int mCameraId;
    private CamcorderProfile mProfile;
    private File mOutputFile;
    private long mStartTime = 0L;
    private long mDurationMs = 0L;
    private boolean mStopped = false;
    private boolean mHardwareError = false;

    public VideoRecordingController(Activity activity, VideoRecordingView view, VideoRecordingCallBack callBack) {
        mActivity = activity;
        mView = view;
        mCallBack = callBack;
    }

    /**
     * Gets recording ready for the chat with buddyEntry (of buddyType) while the screen is in video
     * mode, so that a press starts at once: the folder of the recordings is made.
     */
    public static void prepareCamera(int buddyType, BuddyEntry buddyEntry, Activity activity) {
        if (buddyEntry == null || activity == null) {
            return;
        }
        sVideoDir = getVideoDir();
    }

    private static File getVideoDir() {
        File dir = AttachmentUtils.makeDirsIfNeeded(MessageType.VIDEO);
        if (dir == null) {
            // the SD card is busy: the app's cache, as the camera screen does
            dir = new File(GlobalData.app().getExternalCacheDir() != null
                    ? GlobalData.app().getExternalCacheDir() : GlobalData.app().getCacheDir(), "camera");
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Switches the audio/video record button shown in view: a ViewAnimator turns to its other child
     * with the in/out animations, any other view plays the in animation.
     */
    public static void switchMode(View view, int inAnimId, int outAnimId) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (view instanceof ViewAnimator) {
            ViewAnimator animator = (ViewAnimator) view;
            animator.setInAnimation(context, inAnimId);
            animator.setOutAnimation(context, outAnimId);
            animator.showNext();
        } else {
            view.startAnimation(AnimationUtils.loadAnimation(context, inAnimId));
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /** Opens the camera and shows its preview; recording starts as soon as the preview surface is there. */
    public void start() {
        boolean front = CameraUtils.getCameraCount() > 1
                && MLPreferenceUtils.getSettingBoolean(mActivity, PREF_KEY_FRONT_CAMERA, true);
        mCameraId = findCamera(front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        try {
            mCamera = Camera.open(mCameraId);
            mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_LOW);
        } catch (RuntimeException e) {
            MyLog.e(TAG, e.toString());
            mCamera = null;
        }
        if (mCamera == null || mProfile == null) {
            onHardwareError();
            return;
        }
        VideoRecordingSurfaceView preview = new VideoRecordingSurfaceView(mActivity, mCamera, mCameraId,
                mProfile.videoFrameHeight, mProfile.videoFrameWidth);
        // added after the view's own callback, so the preview runs when the recorder takes the camera
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startRecorder(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        mView.showPreview(preview, mProfile.videoFrameWidth, mProfile.videoFrameHeight);
    }

    private void startRecorder(SurfaceHolder holder) {
        if (mStopped || mCamera == null || mRecorder != null) {
            return;
        }
        File dir = sVideoDir != null ? sVideoDir : getVideoDir();
        mOutputFile = new File(dir, System.currentTimeMillis() + ".mp4");
        mRecorder = new MediaRecorder();
        try {
            mCamera.unlock();
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(mProfile);
            mRecorder.setOrientationHint(isFrontCamera() ? 270 : 90);
            mRecorder.setMaxDuration(MAX_DURATION);
            mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
            mRecorder.setPreviewDisplay(holder.getSurface());
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mCallBack != null) {
                        mCallBack.onRecordingStopped();
                    }
                }
            });
            mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    MyLog.e(TAG, "recorder error " + what + ", " + extra);
                    mHardwareError = true;
                    if (mCallBack != null) {
                        mCallBack.onRecordingStopped();
                    }
                }
            });
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            MyLog.e(TAG, e.toString());
            onHardwareError();
        }
    }

    private boolean isFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    private void onHardwareError() {
        mHardwareError = true;
        if (mCallBack != null) {
            mCallBack.onRecordingStopped();
        }
    }

    /** Ends the recording and lets the camera go; the file stays only when something was recorded. */
    public void stop() {
        if (mStopped) {
            return;
        }
        mStopped = true;
        if (mRecorder != null) {
            mDurationMs = mStartTime > 0L ? System.currentTimeMillis() - mStartTime : 0L;
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any frame was written
                mDurationMs = 0L;
                deleteOutput();
            }
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                MyLog.e(TAG, e.toString());
            }
            mCamera.release();
            mCamera = null;
        }
        mView.hide();
        if (mHardwareError || mDurationMs < MIN_DURATION) {
            deleteOutput();
        }
    }

    private void deleteOutput() {
        if (mOutputFile != null) {
            mOutputFile.delete();
            mOutputFile = null;
        }
    }

    public boolean isStopped() {
        return mStopped;
    }

    public boolean hasHardwareError() {
        return mHardwareError;
    }

    /** Whether the recording lasted long enough to be sent. */
    public boolean isDurationValid() {
        return mDurationMs >= MIN_DURATION && mOutputFile != null;
    }

    /** Path of the recorded file, null when none was kept. */
    public String getVideoPath() {
        return mOutputFile == null ? null : mOutputFile.getAbsolutePath();
    }

    /** Length of the recording in whole seconds (rounded), the play time of the video attachment. */
    public int getDuration() {
        return (int) ((mDurationMs + 500) / 1000);
    }
}
