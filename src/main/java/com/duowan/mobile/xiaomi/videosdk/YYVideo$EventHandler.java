/*
 * Runs on the given looper and dispatches messages for the owning YYVideo. Statistics messages
 * update the owner's rate and byte counters. Remote-frame messages pull a decoded frame from
 * RawVideoMemory, copy it into the double-buffered remote arrays under remoteDataLock, and ask the
 * view showing the remote side to redraw. Any other message id passes unchanged to the status
 * listener.
 */
package com.duowan.mobile.xiaomi.videosdk;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duowan.mobile.media.Reporter;
import com.duowan.mobile.util.Logger;

class YYVideo$EventHandler extends Handler {
    final YYVideo owner;
    
    public YYVideo$EventHandler(YYVideo video, Looper looper) {
        super(looper);
        this.owner = video;
    }

    public void handleMessage(Message msg) {
        int what = msg.what;
        Bundle data = msg.getData();

        switch (what) {
        case 5008:
            // connection statistics update
            this.owner.mReadCodeRate = data.getInt("readCodeRate");
            this.owner.mWriteCodeRate = data.getInt("writeCodeRate");
            this.owner.mBytesSend = data.getInt("bytesSend");
            this.owner.mBytesRecv = data.getInt("bytesRecv");
            break;
        case 6001:
            // a remote video frame is ready
            if (this.owner.mDummyPreview == null) {
                Logger.warn("yy-video", "setSurfaceView is not called yet");
                break;
            }

            // The first rendered frame sets mVideoPlaying and reports status 5002, just once.
            if (this.owner.mVideoPlaying == false) {
                this.owner.mVideoPlaying = true;

                if (this.owner.mVideoStatusListener!= null) {
                    this.owner.mVideoStatusListener.onVideoStatus(5002);
                }
            }

            byte[] buf = RawVideoMemory.inst().popData();

            int width = data.getInt("IMAGEWIDTH");
            int height = data.getInt("IMAGEHEIGHT");
            // A size change reallocates both slots of every remote plane and resets fill and
            // render to slot 0. The remote side uses the renderer opposite the preview, so it is
            // the back renderer when the preview is in front.
            if (width != this.owner.mDecodeWidth || height != this.owner.mDecodeHeight) {
                this.owner.remoteDataLock.lock();

                this.owner.mDecodeWidth = width;
                this.owner.mDecodeHeight = height;
                if (this.owner.OpenGLES2Supported) {
                    this.owner.remoteYData = new byte[2][this.owner.mDecodeHeight * this.owner.mDecodeWidth];
                    this.owner.remoteUData = new byte[2][this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4];
                    this.owner.remoteVData = new byte[2][this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4];

                    if (this.owner.isPreviewInFront) {
                        this.owner.backGles20Render.updateDisplay();
                    } else {
                        this.owner.frontGles20Render.updateDisplay();
                    }
                } else {
                    this.owner.remoteRgbData = new byte[2][this.owner.mDecodeHeight * this.owner.mDecodeWidth * 3];

                    if (this.owner.isPreviewInFront) {
                        this.owner.backGles10Render.updateDisplay();
                    } else {
                        this.owner.frontGles10Render.updateDisplay();
                    }
                }
                this.owner.remoteFillPosition = 0;
                this.owner.remoteRenderPosition = 0;
                this.owner.remoteDataLock.unlock();
            }

            this.owner.remoteDataLock.lock();
            if (this.owner.OpenGLES2Supported) {
                // Frame layout is Y, then two quarter-size chroma planes: at 320x240 that is 76800
                // bytes of Y, then 19200 bytes each at offsets 76800 and 96000.
                System.arraycopy(buf, 0, this.owner.remoteYData[this.owner.remoteFillPosition], 0, this.owner.mDecodeHeight * this.owner.mDecodeWidth);
                // With swapUVPlane set, the first chroma plane goes to U; otherwise it goes to V.
                if (this.owner.swapUVPlane) {
                    System.arraycopy(buf, this.owner.mDecodeHeight * this.owner.mDecodeWidth, this.owner.remoteUData[this.owner.remoteFillPosition], 0, this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4);
                    System.arraycopy(buf, this.owner.mDecodeHeight * this.owner.mDecodeWidth + this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4, this.owner.remoteVData[this.owner.remoteFillPosition], 0, this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4);
                } else {
                    System.arraycopy(buf, this.owner.mDecodeHeight * this.owner.mDecodeWidth, this.owner.remoteVData[this.owner.remoteFillPosition], 0, this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4);
                    System.arraycopy(buf, this.owner.mDecodeHeight * this.owner.mDecodeWidth + this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4, this.owner.remoteUData[this.owner.remoteFillPosition], 0, this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4);
                }
            } else {
                // For RGB, the chroma planes are swapped in place inside buf, using the current
                // RGB slot as scratch, before decodeYV12 overwrites that slot.
                if (this.owner.swapUVPlane) {
                    System.arraycopy(buf, this.owner.mDecodeHeight * this.owner.mDecodeWidth, this.owner.remoteRgbData[this.owner.remoteFillPosition], 0, this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4);
                    System.arraycopy(buf, this.owner.mDecodeHeight * this.owner.mDecodeWidth + this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4, buf, this.owner.mDecodeHeight * this.owner.mDecodeWidth, this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4);
                    System.arraycopy(this.owner.remoteRgbData[this.owner.remoteFillPosition], 0, buf, this.owner.mDecodeHeight * this.owner.mDecodeWidth + this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4, this.owner.mDecodeHeight * this.owner.mDecodeWidth / 4);
                }
                this.owner.decodeYV12(this.owner.remoteRgbData[this.owner.remoteFillPosition], buf, this.owner.mDecodeWidth, this.owner.mDecodeHeight);
            }
            // The popped buffer is released only after every copy from it is done.
            RawVideoMemory.inst().finishedReading();

            // With two slots, the result is 1 exactly when fill and render differ. Fill 1 and
            // render 0 give 1, so fill stays and the next frame overwrites slot 1. Fill 0 and
            // render 0 give 0, so fill moves to 1.
            if (((this.owner.remoteRenderPosition - this.owner.remoteFillPosition +2) % 2) == 1) {
                Logger.warn("yy-video", "remote buffer is full");
            } else {
                this.owner.remoteFillPosition = (this.owner.remoteFillPosition + 1) % 2;
            }
            this.owner.remoteDataLock.unlock();


            // The remote view is the one not showing the preview; if it is null, no redraw is
            // requested.
            GLSurfaceView currentView;
            if (this.owner.isPreviewInFront) {
                currentView = this.owner.mBackView;
            } else {
                currentView = this.owner.mFrontView;
            }

            if (currentView != null) {
                currentView.requestRender();
            }

            Reporter.getInstance().onVideoFrame();
            break;
        default:
            if (this.owner.mVideoStatusListener != null) {
                this.owner.mVideoStatusListener.onVideoStatus(msg.what);
            }
            break;
        }
    }
}
