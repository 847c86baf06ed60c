package com.xiaomi.channel.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.image.FragmentUtils;
import com.live.module.common.R;
import com.xiaomi.channel.camera.view.CameraPreview;
import com.xiaomi.channel.camera.view.LiveControlPanel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera screen: tap to take a photo, hold to record a short video, then keep or retake it. The
 * result bundle holds "live_type" (1 photo, 2 video), "live_path" (the file) and "live_uri" (its file uri).
 */
public class LivePhotoFragment extends BaseFragment2 implements LiveControlPanel.ControlPanelListener {
    public static final int REQUEST_CODE = GlobalData.nextSequence();

    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    private static final String EXTRA_SELECT_TYPE = "extra_select_type";

    private FrameLayout mPreviewContainer;
    private LiveControlPanel mControlPanel;
    private CameraPreview mPreview;
    private Camera mCamera;
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder mRecorder;
    private File mOutputFile;
    private int mOutputType;

    /** Opens the camera for photos and videos. */
    public static LivePhotoFragment openFragment(FragmentActivity activity, int containerId) {
        return openFragment(activity, containerId, TYPE_PHOTO | TYPE_VIDEO);
    }

    /** Opens the camera for photos only (1), videos only (2) or both (3). */
    public static LivePhotoFragment openFragment(FragmentActivity activity, int containerId, int selectType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SELECT_TYPE, selectType);
        return (LivePhotoFragment) FragmentUtils.showFragment(activity, containerId, LivePhotoFragment.class,
                bundle, true, false, null, false);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.live_photo_fragment, container, false);
    }

    @Override
    protected void bindView() {
        mPreviewContainer = $(R.id.preview_container);
        mControlPanel = $(R.id.control_panel);
        mControlPanel.setControlListener(this);
        mControlPanel.setSelectType(getArguments() == null ? TYPE_PHOTO | TYPE_VIDEO
                : getArguments().getInt(EXTRA_SELECT_TYPE, TYPE_PHOTO | TYPE_VIDEO));
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRecorder != null) {
            stopRecorder();
            deleteOutput();
            mControlPanel.switchState(LiveControlPanel.State.IDLE);
        }
        releaseCamera();
    }

    private void openCamera() {
        releaseCamera();
        try {
            mCamera = Camera.open(findCamera(mCameraFacing));
        } catch (RuntimeException e) {
            MyLog.e(TAG, e);
        }
        if (mCamera == null) {
            ToastHelper2.showResId(R.string.camera_open_failed);
            return;
        }
        mCamera.setDisplayOrientation(90);
        mPreview = new CameraPreview(getContext(), mCamera);
        mPreviewContainer.removeAllViews();
        mPreviewContainer.addView(mPreview);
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

    private void releaseCamera() {
        if (mPreview != null) {
            mPreview.release();
            mPreview = null;
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    private File newOutputFile(String suffix) {
        File dir = new File(GlobalData.app().getExternalCacheDir() != null
                ? GlobalData.app().getExternalCacheDir() : GlobalData.app().getCacheDir(), "camera");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + suffix);
    }

    private void deleteOutput() {
        if (mOutputFile != null) {
            mOutputFile.delete();
            mOutputFile = null;
        }
    }

    @Override
    public void onClickCancel() {
        finish(Activity.RESULT_CANCELED);
    }

    @Override
    public void onSwitchCamera() {
        mCameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        openCamera();
    }

    @Override
    public void onTakePhoto() {
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, null, (data, camera) -> {
            File file = newOutputFile(".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
                mOutputFile = file;
                mOutputType = TYPE_PHOTO;
                mControlPanel.switchState(LiveControlPanel.State.PHOTO_TAKEN);
            } catch (IOException e) {
                MyLog.e(TAG, e);
                file.delete();
                camera.startPreview();
            }
        });
    }

    @Override
    public void onStartRecord() {
        if (mCamera == null) {
            return;
        }
        mOutputFile = newOutputFile(".mp4");
        mOutputType = TYPE_VIDEO;
        mRecorder = new MediaRecorder();
        try {
            mCamera.unlock();
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(findCamera(mCameraFacing), CamcorderProfile.QUALITY_480P));
            mRecorder.setOrientationHint(mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            MyLog.e(TAG, e);
            stopRecorder();
            deleteOutput();
            return;
        }
        mControlPanel.switchState(LiveControlPanel.State.VIDEO_RECORDING);
        mControlPanel.startCountDown();
    }

    private void stopRecorder() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written
            deleteOutput();
        }
        mRecorder.release();
        mRecorder = null;
        if (mCamera != null) {
            mCamera.lock();
        }
    }

    @Override
    public void onStopRecord(boolean keep) {
        stopRecorder();
        if (keep && mOutputFile != null) {
            mControlPanel.switchState(LiveControlPanel.State.VIDEO_TAKEN);
        } else {
            deleteOutput();
            mControlPanel.switchState(LiveControlPanel.State.IDLE);
        }
    }

    @Override
    public void onReset() {
        deleteOutput();
        mControlPanel.switchState(LiveControlPanel.State.IDLE);
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    @Override
    public void onConfirmed() {
        finish(Activity.RESULT_OK);
    }

    private void finish(int resultCode) {
        releaseCamera();
        FragmentUtils.popFragment(getActivity());
        if (mDataListener != null) {
            Bundle bundle = new Bundle();
            if (resultCode == Activity.RESULT_OK && mOutputFile != null) {
                bundle.putInt("live_type", mOutputType);
                bundle.putString("live_path", mOutputFile.getAbsolutePath());
                bundle.putString("live_uri", Uri.fromFile(mOutputFile).toString());
            }
            mDataListener.onFragmentResult(mRequestCode, resultCode, bundle);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mControlPanel.getState() != LiveControlPanel.State.IDLE) {
            stopRecorder();
            onReset();
        } else {
            deleteOutput();
            finish(Activity.RESULT_CANCELED);
        }
        return true;
    }

    @Override
    public int getRequestCode() {
        return mRequestCode;
    }
}
