package com.xiaomi.channel.common.controls.gif_record;

import android.content.Context;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview of the GIF recorder. It centres a SurfaceView showing the camera at the preview
 * size closest to the screen, and while recording is on it hands one preview frame every
 * GIFDataModel.mDelayTime milliseconds to the shared GIFDataModel, until MAX_ALLOWED_FRAME_SIZE
 * frames are taken. The listener hears of every frame taken.
 */
public class XMCameraPreview extends ViewGroup implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "XMCameraPreview";

    /** Told on the camera's callback thread each time a frame is taken. */
    public interface IOnRecordingProgress {
        void onRecordingOneFrame();
    }

    private final SurfaceView mSurfaceView;
    private final SurfaceHolder mHolder;
    private final GIFDataModel mDataModel = GIFDataModel.getInstance();
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private List<Camera.Size> mSupportedPreviewSizes;
    private boolean mIsRecording = false;
    private long mLastFrameTime = 0;
    private IOnRecordingProgress mRecordingProgressListener;

    public XMCameraPreview(Context context) {
        super(context);

        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView);

        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setRecordingProgressListener(IOnRecordingProgress listener) {
        mRecordingProgressListener = listener;
    }

    /**
     * Takes the camera to show, or null once it is released. The preview size is chosen here, so
     * getPreviewSize can be read right after.
     */
    public void setCamera(Camera camera) {
        mCamera = camera;
        if (mCamera != null) {
            mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The activity turns the display by 90 degrees, so the camera's width lies along the
            // screen's height.
            mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes, metrics.heightPixels, metrics.widthPixels);
            requestLayout();
        }
    }

    /** Shows a newly opened camera, in place of the one released before. */
    public void switchCamera(Camera camera) {
        setCamera(camera);
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            MyLog.e(TAG, "IOException caused by setPreviewDisplay()", e);
        }
        if (mPreviewSize != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            camera.setParameters(parameters);
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    /** Starts (or goes on) taking frames. */
    public void resumeRecord() {
        mIsRecording = true;
    }

    /** Stops taking frames; those taken so far stay in the data model. */
    public void pauseRecord() {
        mIsRecording = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mIsRecording || data == null || mDataModel.mTakedFrameCnt >= GIFDataModel.MAX_ALLOWED_FRAME_SIZE) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - mLastFrameTime < mDataModel.mDelayTime) {
            return;
        }
        mLastFrameTime = now;
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            // The camera was released while this frame was on its way.
            return;
        }
        boolean front = !mDataModel.mIsUsingBackCamera;
        mDataModel.addFrame(data, size.width, size.height, getFrameRotation(front), front);
        if (mRecordingProgressListener != null) {
            mRecordingProgressListener.onRecordingOneFrame();
        }
    }

    /** Degrees that turn a frame of the camera in use upright, as the preview shows it. */
    private static int getFrameRotation(boolean front) {
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return info.orientation;
            }
        }
        // Same turn the recorder gives the display.
        return 90;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            final View child = getChildAt(0);

            final int width = r - l;
            final int height = b - t;

            // The display is turned by 90 degrees, so the preview's width and height swap.
            int previewWidth = width;
            int previewHeight = height;
            if (mPreviewSize != null) {
                previewWidth = mPreviewSize.height;
                previewHeight = mPreviewSize.width;
            }

            // Center the child SurfaceView within the parent.
            if (width * previewHeight > height * previewWidth) {
                final int scaledChildWidth = previewWidth * height / previewHeight;
                child.layout((width - scaledChildWidth) / 2, 0,
                        (width + scaledChildWidth) / 2, height);
            } else {
                final int scaledChildHeight = previewHeight * width / previewWidth;
                child.layout(0, (height - scaledChildHeight) / 2,
                        width, (height + scaledChildHeight) / 2);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, acquire the camera and tell it where to draw.
        try {
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
            }
        } catch (IOException exception) {
            MyLog.e(TAG, "IOException caused by setPreviewDisplay()", exception);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return, so stop the preview.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (mCamera == null) {
            return;
        }
        // Now that the size is known, set up the camera parameters and begin the preview.
        if (mPreviewSize != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            requestLayout();
            mCamera.setParameters(parameters);
        }
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    /** The supported size closest to the target's aspect ratio, and among those to its height. */
    private static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;
        if (sizes == null) {
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find a size that matches the aspect ratio and the height.
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find one that matches the aspect ratio, ignore the requirement.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }
}
