/*
 * Ties the camera to the lifetime of the local preview surface. Creating the surface marks the
 * preview callback as set up and opens the camera unless capture is paused or a camera is already
 * held, and destroying the surface releases the camera.
 */
package com.duowan.mobile.xiaomi.videosdk;

import android.view.SurfaceHolder;

import com.duowan.mobile.util.Logger;

class YYVideo$PreviewCallBack
    implements SurfaceHolder.Callback
{
    final YYVideo video;

    YYVideo$PreviewCallBack(YYVideo video)
    {
        this.video = video;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        Logger.debug("yy-video", "local surface changed");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        Logger.debug("yy-video", "local surface created: mIsCapturePaused=" + video.mIsCapturePaused);
        video.mIsPreviewCBInited = true;
        // Checking mCamera keeps a second camera from being opened while one is still held.
        if ((!video.mIsCapturePaused) && (video.mCamera == null)) {
            video.mCameraCtrl.openCamerma();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        Logger.debug("yy-video", "local surface destroyed");
        video.mCameraCtrl.safeReleaseCamera();
    }
}
