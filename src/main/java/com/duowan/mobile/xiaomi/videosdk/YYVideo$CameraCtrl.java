/*
 * Drives the Android camera for the owning YYVideo and writes nearly all results into the owner's
 * fields. openCamerma picks a preview size with getOptimalPreviewSize, derives the encode size
 * with applyEncodeSize, reallocates the double-buffered preview arrays, chooses the preview
 * format, installs a preview callback and starts preview. The no-argument openCamerma retries with
 * camera 0 when preview setup fails. Opening, configuring and releasing hold owner.cameraLock, the
 * lock YYVideo$BufferRequester also takes, so they never interleave with a buffer being returned.
 */
package com.duowan.mobile.xiaomi.videosdk;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;

import com.duowan.mobile.util.Logger;

import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
class YYVideo$CameraCtrl {
    final YYVideo   owner;
    YYVideo$CameraCtrl(YYVideo video) {
        this.owner = video;
    }

    /**
     * Sets the owner's encode size inside the capture size while keeping the preferred aspect
     * ratio. In portrait the capture size is swapped so both sizes are compared in one
     * orientation, then swapped back, so the caller's Size is mutated only in between.
     */
    public void applyEncodeSize(Size size, int perferWidth, int perferHeight) {
        if(this.owner.portrait) {
            int w = size.width;
            size.width = size.height;
            size.height = w;
        }
        
        // Example: capture 640x480 with preferred 320x240 fits both ways, so the encode size is
        // 320x240.
        if (size.width >= perferWidth && size.height >= perferHeight) {
            this.owner.mEncodeWidth = perferWidth;
            this.owner.mEncodeHeight = perferHeight;
        } else if (size.width >= perferWidth) {
            // Height is the short side and is kept: capture 800x200 with preferred 640x480 gives
            // 200*640/480 = 266.67, truncated to 266, so 266x200.
            this.owner.mEncodeWidth = (int) ((double) size.height * perferWidth / perferHeight);
            this.owner.mEncodeHeight = size.height;
        } else if (size.height >= perferHeight) {
            // Width is the short side: capture 200x800 with preferred 640x480 gives 200x150.
            this.owner.mEncodeWidth = size.width;
            this.owner.mEncodeHeight = (int) ((double) size.width * perferHeight / perferWidth);
        } else {
            // Neither side fits: capture 176x144 with preferred 320x240 gives ratios 0.55 and 0.6,
            // and the smaller ratio yields 176x132.
            double wr = (double)size.width / perferWidth;
            double hr = (double)size.height / perferHeight;
            // scale by the smaller of the two ratios
            if(!(wr > hr)) {
                hr = wr;
            }
            this.owner.mEncodeWidth = (int)(perferWidth * hr);
            this.owner.mEncodeHeight = (int)(perferHeight * hr);
        }
        // Odd results drop by one to become even, e.g. 267 becomes 266; this only shrinks them, so
        // they still fit the capture size.
        this.owner.mEncodeWidth = this.owner.mEncodeWidth % 2 == 1 ? this.owner.mEncodeWidth - 1 : this.owner.mEncodeWidth;
        this.owner.mEncodeHeight = this.owner.mEncodeHeight % 2 == 1 ? this.owner.mEncodeHeight - 1 : this.owner.mEncodeHeight;
        
        if(this.owner.portrait) {
            int w = size.width;
            size.width = size.height;
            size.height = w;
        }
        Logger.info("yy-video", "applyEncodeSize size:"+size.width+"*"+size.height + "perfersize:"+perferWidth+"*"+perferHeight
                +"encodesize:"+this.owner.mEncodeWidth+"*"+this.owner.mEncodeHeight);
    }
    
    /**
     * Picks the size nearest to w x h by Euclidean distance over (width, height). Up to three
     * passes relax the rules: first at least limitWidth x limitHeight and within the MAX_CAPTURE
     * limits, then only within those limits, then any size. A null list returns null. The
     * comparison is strict, so among equally close sizes the first listed wins.
     */
    public Size getOptimalPreviewSize(List<Size> sizes, int w, int h, int limitWidth, int limitHeight) {
        if (sizes == null)
            return null;

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (Size size : sizes) {
            if (size.width >= limitWidth && size.height >= limitHeight) {
                if(size.width <= this.owner.MAX_CAPTURE_WIDTH_LIMIT && size.height <= this.owner.MAX_CAPTURE_HEIGHT_LIMIT){
                    // Example: target 352x288 with candidates 640x480 and 320x240 inside the
                    // limits gives distances of about 346.1 and 57.7, so 320x240 is chosen.
                    if (Math.sqrt((size.width - w) * (size.width - w) + (size.height - h) * (size.height - h)) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.sqrt((size.width - w) * (size.width - w) + (size.height - h) * (size.height - h));
                    }
                }
            }
        }

        // try to find a smaller size
        if (optimalSize == null) {
            // minDiff is still Double.MAX_VALUE here because the first pass matched nothing.
            for (Size size : sizes) {
                if (size.width <= this.owner.MAX_CAPTURE_WIDTH_LIMIT 
                        && size.height <= this.owner.MAX_CAPTURE_HEIGHT_LIMIT) {
                    if (Math.sqrt((size.width - w) * (size.width - w) + (size.height - h) * (size.height - h)) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.sqrt((size.width - w) * (size.width - w) + (size.height - h) * (size.height - h));
                    }
                }
            }
        }
        
        // Last pass with no constraint: each size is ranked by its distance from a point whose two
        // coordinates are both MAX_CAPTURE_WIDTH_LIMIT.
        if(optimalSize == null) {
            w = this.owner.MAX_CAPTURE_WIDTH_LIMIT;
            h = this.owner.MAX_CAPTURE_WIDTH_LIMIT;
            for (Size size : sizes) {
                if (Math.sqrt((size.width - w) * (size.width - w) + (size.height - h) * (size.height - h)) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.sqrt((size.width - w) * (size.width - w) + (size.height - h) * (size.height - h));
                }
            }
        }
        
        Logger.error("yy-video", "preview size:"+ optimalSize.width+"*"+optimalSize.height);
        return optimalSize;
    }

    /**
     * Only the exception thrown on preview failure triggers one retry with camera 0, and only when
     * the index was not already 0. A false return from a failed open or from rejected parameters
     * is returned unchanged. mCameraIndex is set to 0 before the retry, so it stays 0 even if the
     * retry fails.
     */
    public boolean openCamerma() {
        boolean bRet = false;
        try {
            bRet = openCamerma(this.owner.mCameraIndex, this.owner.mPerferEncodeWidth, this.owner.mPerferEncodeHeight);
        } catch (YYVideo$InvalidCameraIndexException e) {
            if(this.owner.mCameraIndex != 0){
                this.owner.mCameraIndex = 0;
                try {
                    bRet = openCamerma(this.owner.mCameraIndex, this.owner.mPerferEncodeWidth, this.owner.mPerferEncodeHeight);
                } catch (YYVideo$InvalidCameraIndexException ex) {
                }
            }
        }
        return bRet;
    }

    /**
     * Holds owner.cameraLock for the whole sequence. The method returns false when opening fails
     * or parameters are rejected, and throws YYVideo$InvalidCameraIndexException when preview
     * setup fails. Each of these paths leaves owner.mCamera null. owner.mCameraIndex changes only
     * on success.
     */
    public boolean openCamerma(int cameraIndex, int perferWidth, int perferHeight) 
            throws YYVideo$InvalidCameraIndexException {
        this.owner.cameraLock.lock();
        try {
            try {
                // Camera.open(int) is used only with multiple-camera support and
                // openCameraWithCameraId set; otherwise the default camera opens regardless of
                // cameraIndex.
                if (this.owner.mSupportMutipleCamera && this.owner.openCameraWithCameraId) {
                    this.owner.mCamera = Camera.open(cameraIndex);
                } else {
                    Logger.info("yy-video", "Camera.open() with apilevel<9");
                    this.owner.mCamera = Camera.open();
                }
            } catch (Exception e) {
                Logger.error("yy-video", "error when open camera " + cameraIndex, e);
                if (this.owner.mVideoStatusListener!= null) {
                    this.owner.mVideoStatusListener.onVideoStatus(5007);
                }
                this.owner.mCamera = null;
                return false;
            }
            if (this.owner.mSupportMutipleCamera) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraIndex, info);
                this.owner.mFrontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                Logger.error("yy-video", "camera "+ cameraIndex + " orientation "+ info.orientation +", facing " + this.owner.mFrontCamera);
                // Orientations 0 and 180 set portrait, 180 and 270 set upsideDown, and 90 clears
                // both; any other value leaves both flags as they were.
                if(info.orientation == 0){
                    this.owner.portrait = true;
                    this.owner.upsideDown = false;
                }else if(info.orientation == 90) {
                    this.owner.portrait = false;
                    this.owner.upsideDown = false;
                }else if(info.orientation == 180) {
                    this.owner.portrait = true;
                    this.owner.upsideDown = true;
                }else if(info.orientation == 270) {
                    this.owner.portrait = false;
                    this.owner.upsideDown = true;
                }
            } else {
                this.owner.portrait = false;
                this.owner.upsideDown = false;
            }
            Camera.Parameters params;
            try {
                params = this.owner.mCamera.getParameters();

                // In portrait the preferred dimensions are swapped so the target is in the
                // camera's orientation, the reverse of the swap inside applyEncodeSize; 320x240 is
                // the first-pass minimum.
                Size size = getOptimalPreviewSize(params.getSupportedPreviewSizes(), 
                        this.owner.portrait?perferHeight:perferWidth, this.owner.portrait?perferWidth:perferHeight, 320, 240);
                applyEncodeSize(size, perferWidth, perferHeight);
                // Preview buffers are reallocated on a size change or after stopVideo dropped them,
                // under the preview lock so the renderer never reads a half-built pair.
                if (this.owner.mCaptureWidth != size.width || this.owner.mCaptureHeight != size.height
                        || (this.owner.OpenGLES2Supported ? this.owner.previewYData == null : this.owner.previewRgbData == null)) {
                    this.owner.previewDataLock.lock();
                    this.owner.mCaptureWidth = size.width;
                    this.owner.mCaptureHeight = size.height;
                    if (this.owner.OpenGLES2Supported) {
                        // Two slots per plane let capture fill one slot while the renderer reads
                        // the other; U and V are each a quarter of Y.
                        this.owner.previewYData = new byte[2][this.owner.mCaptureHeight * this.owner.mCaptureWidth];
                        this.owner.previewUData = new byte[2][this.owner.mCaptureHeight * this.owner.mCaptureWidth / 4];
                        this.owner.previewVData = new byte[2][this.owner.mCaptureHeight * this.owner.mCaptureWidth / 4];
                        // Only slot 0, which is rendered first, gets the neutral chroma value 128,
                        // so it shows no colour tint before a frame arrives.
                        Arrays.fill(this.owner.previewUData[0], (byte)128);
                        Arrays.fill(this.owner.previewVData[0], (byte)128);
                        if (this.owner.isPreviewInFront) {
                            this.owner.frontGles20Render.updateDisplay();
                        } else {
                            this.owner.backGles20Render.updateDisplay();
                        }
                    } else {
                        this.owner.previewRgbData = new byte[2][this.owner.mCaptureHeight * this.owner.mCaptureWidth * 3];
                        if (this.owner.isPreviewInFront) {
                            this.owner.frontGles10Render.updateDisplay();
                        } else {
                            this.owner.backGles10Render.updateDisplay();
                        }
                    }
                    // Fill starts at slot 1 and render at slot 0, so the first frame lands in the
                    // slot that is not being drawn.
                    this.owner.previewFillPosition = 1;
                    this.owner.previewRenderPosition = 0;
                    this.owner.previewDataLock.unlock();
                }
                // Bytes in one 4:2:0 frame: 640x480 gives 640*480*3/2 = 460800.
                this.owner.mCaptureSize = (this.owner.mCaptureHeight * this.owner.mCaptureWidth * 3) / 2;
                params.setPreviewSize(this.owner.mCaptureWidth, this.owner.mCaptureHeight);

                Logger.error("yy-video", "build fingerprint:" + Build.FINGERPRINT);
                // formatMappings[1] is used only if requested, supported, not blocked for this
                // model, and the capture width is a multiple of 32; width 640 qualifies and 176
                // does not.
                if (this.owner.previewFormat == 1 && params.getSupportedPreviewFormats().contains(YYVideo.formatMappings[1]) && !YYVideo.Yv12UnsupportedModels.contains(Build.MODEL) && (this.owner.mCaptureWidth % 32) == 0) {
                    params.setPreviewFormat(YYVideo.formatMappings[1]);
                    Logger.error("yy-video", "preview format: yv12");
                    this.owner.yv12Supported = true;
                    // convertBuffer is one chroma plane in size and is kept only when U and V must
                    // be swapped.
                    if (this.owner.swapUVPlane) {
                        this.owner.convertBuffer = new byte[(this.owner.mCaptureHeight * this.owner.mCaptureWidth) / 4];
                    } else {
                        this.owner.convertBuffer = null;
                    }
                } else {
                    // Fallback path: previewFormat is reset to 0 so later code sees the format
                    // actually in use, and a one-plane convertBuffer is always allocated.
                    params.setPreviewFormat(YYVideo.formatMappings[0]);
                    Logger.error("yy-video", "preview format: nv21");
                    this.owner.previewFormat = 0;
                    this.owner.yv12Supported = false;
                    this.owner.convertBuffer = new byte[(this.owner.mCaptureHeight * this.owner.mCaptureWidth) / 4];
                    this.owner.isYuv420p = YYVideo.Yuv420pModels.contains(Build.MODEL);
                }

                if (params.getSupportedFocusModes().contains(this.owner.focusMode)) {
                    params.setFocusMode(this.owner.focusMode);
                }
                // Size, format and focus are committed first. The rate of 15 is then set on
                // freshly read parameters in a separate call whose failure is only logged, so a
                // rejected rate does not fail the open.
                this.owner.mCamera.setParameters(params);
                params = this.owner.mCamera.getParameters();
                params.setPreviewFrameRate(15);
                try {
                    this.owner.mCamera.setParameters(params);
                } catch (RuntimeException e) {
                    Logger.error("yy-video", "error set preview rate");
                    e.printStackTrace();
                }
                if (this.owner.mVideoStatusListener != null) {
                    this.owner.mVideoStatusListener.onVideoStatus(5006);
                }
                Logger.info("yy-video", "set camera parameters successfully");
            } catch (RuntimeException e) {
                Logger.error("yy-video", "invalid camera parameters to set", e);
                // Rejected parameters release the camera and return false without throwing, so no
                // camera-0 retry follows.
                this.owner.mCamera.release();
                this.owner.mCamera = null;
                return false;
            }

            try {
                // transformedData is needed only for rotated or flipped frames and is reallocated
                // only when its length differs from the frame size.
                if ((this.owner.upsideDown || this.owner.portrait) && 
                        (this.owner.transformedData == null || this.owner.transformedData.length != this.owner.mCaptureSize)){
                    this.owner.transformedData = new byte[this.owner.mCaptureSize];
                }
                this.owner.mCamera.setPreviewDisplay(this.owner.mDummyPreview.getHolder());
                YYVideo$MyPreviewCallBack cb  = new YYVideo$MyPreviewCallBack(this.owner);
                // The encoder is initialized once per owner; later opens call resetEncoderSize
                // instead.
                if(!this.owner.VideoEncoderInited) {
                    cb.initEncoder();
                    this.owner.VideoEncoderInited = true;
                } else {
                    cb.resetEncoderSize();
                }
                // From FROYO on, a non-empty frame uses one owner-supplied buffer. captureData is
                // reused when its length still matches and is queued before the callback is
                // installed, because the camera delivers frames only into queued buffers.
                if (Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT && 0 < this.owner.mCaptureSize) {
                    this.owner.captureBufEnabled = true;
                    if(this.owner.captureData == null || this.owner.captureData.length != this.owner.mCaptureSize) {
                        this.owner.captureData = new byte[this.owner.mCaptureSize];
                    }
                    this.owner.addCaptureBuffer();
                    this.owner.mCamera.setPreviewCallbackWithBuffer(cb);
                } else {
                    this.owner.captureBufEnabled = false;
                    this.owner.mCamera.setPreviewCallback(cb);
                }
                this.owner.mCamera.startPreview();
                Logger.info("yy-video", "start camera preview successfully");
            } catch (Exception e) {
                Logger.error("yy-video", "camera start preview failed", e);
                // On failure the camera is released, status 6002 is reported, and the exception is
                // thrown, which the no-argument openCamerma answers with a camera-0 retry.
                this.owner.mCamera.release();
                this.owner.mCamera = null;
                if (this.owner.mVideoStatusListener != null) {
                    this.owner.mVideoStatusListener.onVideoStatus(6002);
                }
                throw new YYVideo$InvalidCameraIndexException();
            }
            this.owner.mCameraIndex = cameraIndex;
            return true;
        } finally {
            this.owner.cameraLock.unlock();
        }
    }
    
    /**
     * Runs under cameraLock so it cannot overlap openCamerma or a returning buffer. The callback
     * is cleared before stopPreview so no further frames reach it. A null camera makes this a
     * no-op.
     */
    public void safeReleaseCamera() {
        this.owner.cameraLock.lock();
        try {
            if (this.owner.mCamera != null) {
                this.owner.mCamera.setPreviewCallback(null);
                this.owner.mCamera.stopPreview();
                this.owner.mCamera.release();
                this.owner.mCamera = null;
            }
        } finally {
            this.owner.cameraLock.unlock();
        }
    }
}
