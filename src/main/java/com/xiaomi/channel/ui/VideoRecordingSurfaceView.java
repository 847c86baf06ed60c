/*
 * Shows a live camera preview on a surface owned by the given activity. The camera arrives already
 * opened, and the view registers itself as its own surface callback, so the surface lifecycle
 * drives the preview. On creation the display orientation is applied and the preview starts. Each
 * later surface change stops the preview and restarts it with the requested size. Nothing here
 * opens or releases the camera, so the caller owns it.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.base.log.MyLog;
import com.xiaomi.channel.util.CameraUtils;

import java.io.IOException;

public class VideoRecordingSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	private Camera mCamera;
	private SurfaceHolder mHolder;
	private Activity mActivity;
	private int mCameraId;
	private int mHeight;
	private int mWidth;

	/**
	 * height comes before width in this signature, unlike the order used when the size is handed
	 * to the camera.
	 */
	public VideoRecordingSurfaceView(Activity ctx, Camera camera, int cameraId,
			int height, int width) {
		super(ctx);
		mCamera = camera;
		mActivity = ctx;
		mCameraId = cameraId;
		mHeight = height;
		mWidth = width;
		mHolder = this.getHolder();
		mHolder.addCallback(this);
		// Push-buffer surfaces were required for camera preview on older platform versions; newer
		// versions ignore this deprecated setting.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, now tell the camera where to draw the
		// preview.
		try {
			// Orientation is applied before setPreviewDisplay and startPreview, so the first
			// frames already show the right rotation.
			CameraUtils.setCameraDisplayOrientation(mActivity, mCameraId,
					mCamera);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			MyLog.e("Error setting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// 如果预览不存在直接结束
		if (mHolder.getSurface() == null) {
			return;
		}

		// 停止预览效果
		try {
			// Stopping a preview that is not running can throw, so any failure is swallowed and
			// the restart below still runs.
			mCamera.stopPreview();

		} catch (Exception e) {
		}
		// 设置新参数并开始
		startPreviewWithSetting();
	}

	private void startPreviewWithSetting() {
		try {
			Camera.Parameters parameters = mCamera.getParameters();
			// The two device models matched here keep the camera's default preview size; every
			// other device gets mWidth by mHeight.
			if (!Build.MODEL.equalsIgnoreCase("MI 1S") && !Build.MODEL.startsWith("MI-ONE")) {
				parameters.setPreviewSize(mWidth, mHeight);
			}
			mCamera.setParameters(parameters);
			mCamera.setPreviewDisplay(this.getHolder());
			mCamera.startPreview();
		} catch (Exception e) {
			MyLog.e("Error starting camera preview: " + e.getMessage());
		}
	}
}
