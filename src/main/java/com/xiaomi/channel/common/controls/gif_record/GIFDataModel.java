package com.xiaomi.channel.common.controls.gif_record;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;

import com.base.log.MyLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Shared state of one GIF recording: the frames taken by the camera preview, the bitmaps made from
 * them for the preview screen, which of them are selected, the play order and speed, and where the
 * finished GIF is saved. One instance lives for the process; the recorder clears it when it opens
 * and when it closes.
 */
public class GIFDataModel {

    private static final String TAG = "GIFDataModel";

    /** The recorder stops taking frames at this count (its counter reads "n/24"). */
    public static final int MAX_ALLOWED_FRAME_SIZE = 24;

    private static GIFDataModel sInstance;

    /** Where the encoded GIF is written; set by the screen that starts the recorder. */
    public String saveFilePath;

    /** Frames taken so far by the camera preview while the record button was held. */
    public int mTakedFrameCnt = 0;

    /** Bitmaps made from the taken frames, in the order they were taken. Only read and changed on the main thread. */
    public final ArrayList<GIFBitmapItem> mBitmapItems = new ArrayList<GIFBitmapItem>();

    /** How many items of mBitmapItems have isSelected set. */
    public int mSelectedBitmapsNumber = 0;

    /**
     * Delay between two frames in milliseconds, both when taking frames and when playing them. The
     * speed seek bar maps it to 100..1000; it starts at the fastest end.
     */
    public int mDelayTime = 100;

    /**
     * Preview index of the old preview screen (GIFPreviewActivity): it sets this to the frame count
     * when it opens, shows the duration from it and asks before leaving while it is below the
     * frame count.
     */
    public int previewIndex = 0;

    /** Play order of the preview: true plays first to last, false last to first. */
    public boolean mIsNormalOrder = true;

    /** Camera.open() without an id opens the back camera, so recording starts on it. */
    public boolean mIsUsingBackCamera = true;

    /** Turns taken frames into bitmaps away from the main thread. */
    public final PreviewHandleThread mPreviewHandleThread = new PreviewHandleThread();

    public static class GIFBitmapItem {
        public Bitmap bitmap;
        public boolean isSelected;

        public GIFBitmapItem(Bitmap bitmap, boolean isSelected) {
            this.bitmap = bitmap;
            this.isSelected = isSelected;
        }
    }

    private GIFDataModel() {
        mPreviewHandleThread.start();
    }

    public static synchronized GIFDataModel getInstance() {
        if (sInstance == null) {
            sInstance = new GIFDataModel();
        }
        return sInstance;
    }

    /**
     * Forgets every frame and bitmap of the last recording and restores the play order. Frames still
     * waiting to be turned into bitmaps are dropped.
     */
    public void clearData() {
        mPreviewHandleThread.clearPendingFrames();
        for (GIFBitmapItem item : mBitmapItems) {
            if (item.bitmap != null && !item.bitmap.isRecycled()) {
                item.bitmap.recycle();
            }
        }
        mBitmapItems.clear();
        mTakedFrameCnt = 0;
        mSelectedBitmapsNumber = 0;
        mIsNormalOrder = true;
    }

    /** Drops the frames the user deselected; what is left counts as taken and selected. */
    public void removeUnselectedBmps() {
        for (int i = mBitmapItems.size() - 1; i >= 0; i--) {
            GIFBitmapItem item = mBitmapItems.get(i);
            if (!item.isSelected) {
                mBitmapItems.remove(i);
                if (item.bitmap != null && !item.bitmap.isRecycled()) {
                    item.bitmap.recycle();
                }
            }
        }
        mTakedFrameCnt = mBitmapItems.size();
        mSelectedBitmapsNumber = mBitmapItems.size();
    }

    /** Selects every frame again. */
    public void selectAllBmps() {
        for (GIFBitmapItem item : mBitmapItems) {
            item.isSelected = true;
        }
        mSelectedBitmapsNumber = mBitmapItems.size();
    }

    /**
     * Counts a frame from the camera preview as taken and queues it to be made into a bitmap.
     *
     * @param data a preview frame in the camera's NV21 format
     * @param rotation degrees the frame must be turned to stand upright on the screen
     * @param mirror true for the front camera, whose preview is shown mirrored
     */
    void addFrame(byte[] data, int width, int height, int rotation, boolean mirror) {
        mTakedFrameCnt++;
        mPreviewHandleThread.addFrame(new RawFrame(data, width, height, rotation, mirror));
    }

    static class RawFrame {
        final byte[] data;
        final int width;
        final int height;
        final int rotation;
        final boolean mirror;

        RawFrame(byte[] data, int width, int height, int rotation, boolean mirror) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.mirror = mirror;
        }
    }

    /**
     * Takes frames from a queue, turns each into an upright bitmap, adds it selected to
     * mBitmapItems on the main thread and then sends an empty message to mMainThreadHander, whose
     * screen compares mBitmapItems with mTakedFrameCnt.
     */
    public class PreviewHandleThread extends Thread {

        /** Handler of the recorder screen; null while no recorder is open. */
        public volatile Handler mMainThreadHander;

        private final LinkedBlockingQueue<RawFrame> mFrames = new LinkedBlockingQueue<RawFrame>();
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        /** Raised by clearData, so a bitmap made from a dropped frame is not added. */
        private volatile int mGeneration = 0;

        PreviewHandleThread() {
            super("GIFPreviewHandleThread");
            setDaemon(true);
        }

        void addFrame(RawFrame frame) {
            mFrames.offer(frame);
        }

        void clearPendingFrames() {
            mGeneration++;
            mFrames.clear();
        }

        @Override
        public void run() {
            while (true) {
                RawFrame frame;
                try {
                    frame = mFrames.take();
                } catch (InterruptedException e) {
                    return;
                }
                final int generation = mGeneration;
                final Bitmap bitmap = toBitmap(frame);
                if (bitmap == null) {
                    continue;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mGeneration) {
                            bitmap.recycle();
                            return;
                        }
                        mBitmapItems.add(new GIFBitmapItem(bitmap, true));
                        Handler handler = mMainThreadHander;
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
            }
        }

        private Bitmap toBitmap(RawFrame frame) {
            try {
                YuvImage yuvImage = new YuvImage(frame.data, ImageFormat.NV21, frame.width, frame.height, null);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                yuvImage.compressToJpeg(new Rect(0, 0, frame.width, frame.height), 100, out);
                byte[] jpeg = out.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
                if (bitmap == null) {
                    return null;
                }
                if (frame.rotation == 0 && !frame.mirror) {
                    return bitmap;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(frame.rotation);
                if (frame.mirror) {
                    matrix.postScale(-1, 1);
                }
                Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (upright != bitmap) {
                    bitmap.recycle();
                }
                return upright;
            } catch (Exception e) {
                MyLog.e(TAG, e);
                return null;
            }
        }
    }
}
