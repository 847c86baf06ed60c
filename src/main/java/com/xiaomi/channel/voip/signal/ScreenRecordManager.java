package com.xiaomi.channel.voip.signal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.voip.engineadapter.IEngineTalker;
import com.xiaomi.conferencemanager.ConferenceManager;

import java.nio.ByteBuffer;

/**
 * Shares this phone's screen in a call: the screen is captured through the media projection the
 * user granted (its result intent) and each frame is pushed to the engine as an extra video stream.
 */
public class ScreenRecordManager {
    private static final String TAG = "ScreenRecordManager";

    private final IEngineTalker mTalker;
    private final Intent mProjectionData;
    private int mWidth;
    private int mHeight;
    private MediaProjection mProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;
    private HandlerThread mThread;
    private long mStreamId = -1;

    public ScreenRecordManager(IEngineTalker talker, int width, int height, Intent projectionData) {
        mTalker = talker;
        mWidth = width;
        mHeight = height;
        mProjectionData = projectionData;
    }

    public synchronized void startScreenRecord() {
        if (mProjection != null || mProjectionData == null) {
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) GlobalData.app()
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager == null) {
            return;
        }
        mProjection = manager.getMediaProjection(Activity.RESULT_OK, mProjectionData);
        if (mProjection == null) {
            MyLog.w(TAG, "no media projection");
            return;
        }
        mThread = new HandlerThread(TAG);
        mThread.start();
        mStreamId = mTalker.addVideoStream(mWidth, mHeight, ConferenceManager.VideoContentTypeT.VIDEO_CONTENT_SCREEN);
        createDisplay();
    }

    private void createDisplay() {
        final Handler handler = new Handler(mThread.getLooper());
        mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 2);
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                pushFrame(reader);
            }
        }, handler);
        int dpi = GlobalData.app().getResources().getDisplayMetrics().densityDpi;
        mVirtualDisplay = mProjection.createVirtualDisplay(TAG, mWidth, mHeight, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, handler);
    }

    private synchronized void pushFrame(ImageReader reader) {
        if (reader != mImageReader) {
            return;
        }
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            mTalker.pushVideoFrame(image.getWidth(), image.getHeight(), data, data.length, plane.getRowStride(),
                    0, image.getTimestamp() / 1000000, mStreamId);
        } finally {
            image.close();
        }
    }

    /** Swaps the capture size when the screen turns, so the picture keeps its shape. */
    public synchronized void setOrientation(boolean isLandscape) {
        if (mProjection == null || (mWidth > mHeight) == isLandscape) {
            return;
        }
        int w = mWidth;
        mWidth = mHeight;
        mHeight = w;
        releaseDisplay();
        createDisplay();
    }

    private void releaseDisplay() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    public synchronized void stopScreenRecord() {
        releaseDisplay();
        if (mStreamId >= 0) {
            mTalker.removeVideoStream(mStreamId);
            mStreamId = -1;
        }
    }

    public synchronized void destroy() {
        stopScreenRecord();
        if (mProjection != null) {
            mProjection.stop();
            mProjection = null;
        }
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
        }
    }
}
