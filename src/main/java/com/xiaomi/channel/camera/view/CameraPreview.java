/*
 * Shows a camera's live preview on a TextureView that registers itself as its own surface
 * listener. When the surface becomes available, the camera is pointed at it and preview starts. On
 * a resize, preview is stopped and restarted on the same surface. release() stops preview and
 * drops the camera reference, but the camera object itself is never released here.
 */
package com.xiaomi.channel.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.base.log.MyLog;

import java.io.IOException;

/**
 * 相机预览画面
 */
public class CameraPreview extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "CameraPreview";

    /**
     * Set only by the constructor and cleared by release(); this class never calls
     * Camera.release(), so closing the camera is left to whoever passed it in.
     */
    private Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);

        mCamera = camera;

        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // The camera is null if none was passed or if release() ran before the surface was
            // ready; in that case nothing is shown.
            if (mCamera != null) {
                mCamera.setPreviewTexture(surface);
                mCamera.startPreview();
            }
        } catch (IOException e) {
            MyLog.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (surface == null) {
            return;
        }

        // stop preview before making changes
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // start preview with new settings
        try {
            // The same surface is attached again after the stop; a failure here is only logged,
            // not rethrown.
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();
        } catch (Exception e) {
            MyLog.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    public void release() {
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }
        mCamera = null;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself once this callback
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
