/*
 * Animates a round volume indicator on a TextureView: a white circle outline with six white bars
 * centred vertically, whose heights follow a sine wave that moves one step per frame with some
 * random jitter. Drawing runs on a separate Renderer thread. When the surface becomes available,
 * the UI-thread callback computes the geometry, starts that thread and hands it the SurfaceTexture
 * under mLock. The thread waits for the texture, then locks, draws, posts and sleeps 200 ms until
 * mIsRunning goes false. halt, reached from destroy or from surface destruction, clears that flag.
 * Geometry fields are written on the UI thread and read by the render thread without a lock.
 */
package com.xiaomi.channel.ui.voip.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.ui.voip.utils.VoipLog;

import java.util.LinkedList;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VolumeColumnView extends TextureView {

    private static final String TAG = "VolumeColumnView";

    private Renderer mRenderer;

    private float mMaxHeight;

    private Paint mCirclePaint;
    private Paint mColumnPaint;
    private Paint mClearPaint;

    private volatile boolean mIsRunning = false;

    private Thread mThread;

    private int mWidth;
    private int mHeight;
    /**
     * Bars may take up at most 80% of the height left inside the top and bottom margins.
     */
    private float mMaxFactor = 0.8f;
    private float mRectMargin;

    private static final int BG_COLOR = GlobalData.app().getResources().getColor(R.color.call_bg);
    private static final double SQRT_TWO = Math.sqrt(2);
    private static final int COLUMN_COUNT = 6;
    private static final double ARC_UNIT = Math.PI / 3;
    /**
     * The wave advances π/3 per step, so six steps make one full period, shifted by π/8.
     */
    private static final double ARC_OFFSET = Math.PI / 8.0;

    /**
     * Holds exactly COLUMN_COUNT heights: every update polls one and offers one, and the newest
     * sits at the tail.
     */
    private LinkedList<Float> mHeightQueue;
    /**
     * For each column: [0] the vertical centre, [1] the left x, [2] the bar width.
     */
    private float[][] mPosition = new float[COLUMN_COUNT][3];
    private double mCurrentX = 0;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public VolumeColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public VolumeColumnView(Context context) {
        super(context);
        init();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void init() {
        // A non-opaque view shows through wherever the clear paint erases and nothing else draws.
        setOpaque(false);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.WHITE);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(1.67f);

        mColumnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumnPaint.setColor(Color.WHITE);
        mClearPaint = new Paint();
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // This runs before any updatePosition, while mMaxHeight is still 0, so all six starting
        // heights are 0. Real heights enter one per frame, and the queue holds only non-zero
        // heights after six frames.
        initHeightQueue();
        mRenderer = new Renderer();
        setSurfaceTextureListener(mRenderer);
    }

    /**
     * The margin is the inset of the square that fits inside the circle, w/2·(1−1/√2), plus w/32.
     * For w = h = 320 that is 160·0.2929 + 10 ≈ 56.9, which makes mMaxHeight ≈ (320 − 113.7)·0.8 ≈
     * 165.
     */
    public void updatePosition(int w, int h) {
        mWidth = w;
        mHeight = h;
        mRectMargin = (float) (mWidth / 2 * (1 - 1 / SQRT_TWO) + mWidth / 32);
        mMaxHeight = (mHeight - mRectMargin * 2) * mMaxFactor;
        // The inner width is split into 26 units. Each bar is one unit wide and bar i starts at
        // unit 3i+5, so bars sit 3 units apart with 5 units free on each side; for 320 px a unit
        // is about 7.9 px.
        for (int i = 0; i < mPosition.length; i++) {
            mPosition[i][0] = mHeight / 2;
            mPosition[i][1] = mRectMargin + (mWidth - mRectMargin * 2) * (i * 3 + COLUMN_COUNT - 1) / (COLUMN_COUNT * 4 + 2);
            mPosition[i][2] = (mWidth - mRectMargin * 2) / (COLUMN_COUNT * 4 + 2);
        }
    }

    public void destroy() {
        if (mRenderer != null) {
            mRenderer.halt();
        }
    }

    private void initHeightQueue() {
        mHeightQueue = new LinkedList<Float>();
        for (int i = 0; i < mPosition.length; i++) {
            double sivalue = (Math.sin((COLUMN_COUNT - i) * ARC_UNIT + ARC_OFFSET) + 1) / 2;
            mHeightQueue.offer((float) (mMaxHeight * sivalue));
        }
    }

    /**
     * The new height is mMaxHeight·(2/3·s + r/6 + 1/6), with s in [0,1] and r in [0,1), so it
     * always falls in [max/6, max).
     */
    private void updateHeightQueue() {
        mHeightQueue.poll();
        double sivalue = (Math.sin(mCurrentX * ARC_UNIT + ARC_OFFSET) + 1) / 2;
        mHeightQueue.offer((float) (mMaxHeight * sivalue * 2 / 3 + mMaxHeight
                * Math.random() / 6 + mMaxHeight / 6));
        // mCurrentX steps 0, −1 … −5 and then goes back to 0, which keeps the same phase because
        // six steps make one full period.
        mCurrentX--;
        if (mCurrentX == -COLUMN_COUNT) {
            mCurrentX = 0;
        }
    }

    /**
     * Any later updatePosition call overwrites this value.
     */
    public void setMax(float max) {
        mMaxHeight = max;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    class Renderer implements Runnable, SurfaceTextureListener {

        private SurfaceTexture mSurfaceTexture;
        private Object mLock = new Object();

        public Renderer() {
        }

        /**
         * Waits for the surface texture to become available, then runs the
         * animation until halted.
         */
        @Override
        public void run() {
            SurfaceTexture surfaceTexture = null;

            // Latch the SurfaceTexture when it becomes available.  We have to wait for
            // the TextureView to create it.
            synchronized (mLock) {
                // The wait also ends when halt clears mIsRunning. In that case surfaceTexture
                // stays null, and doAnimation returns at its null check.
                while (mIsRunning && (surfaceTexture = mSurfaceTexture) == null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ie) {
                        throw new RuntimeException(ie);     // not expected
                    }
                }
            }
            VoipLog.v("VolumeColumnView Got surfaceTexture=" + surfaceTexture);

            doAnimation();
            VoipLog.v("VolumeColumnView Renderer thread exiting");
        }

        /**
         * Draws a frame every 200 ms until the renderer is halted.
         */
        private void doAnimation() {
            Surface surface;
            synchronized (mLock) {
                SurfaceTexture surfaceTexture = mSurfaceTexture;
                if (surfaceTexture == null) {
                    VoipLog.v("VolumeColumnView ST null on entry");
                    return;
                }

                // Create a Surface for the SurfaceTexture.
                surface = new Surface(surfaceTexture);
            }

            Canvas canvas;

            // The flag is checked once per frame, so a halt can take up to one 200 ms sleep to end
            // the loop.
            while (mIsRunning) {
                try {
                    // Any failure to get or post a canvas ends the loop; the Surface is still
                    // released after it.
                    canvas = surface.lockCanvas(null);
                } catch (IllegalArgumentException | Surface.OutOfResourcesException e) {
                    VoipLog.v("VolumeColumnView lockCanvas() failed: " + e.getMessage());
                    break;
                }
                if (canvas == null) {
                    VoipLog.v("VolumeColumnView lockCanvas() failed");
                    break;
                }

                try {
                    if (canvas.getWidth() != mWidth || canvas.getHeight() != mHeight) {
                        // Only logged; drawing goes on with the current size.
                        VoipLog.v("VolumeColumnView WEIRD: width/height mismatch");
                    }

                    doCirque(canvas);
                    updateHeightQueue();
                } finally {
                    try {
                        surface.unlockCanvasAndPost(canvas);
                        // This sleep sets the frame rate at about five frames a second. An
                        // interrupt is only printed, and the loop keeps running.
                        Thread.sleep(200);
                    } catch (IllegalArgumentException iae) {
                        VoipLog.v("VolumeColumnView unlockCanvasAndPost failed: " + iae.getMessage());
                        break;
                    } catch (InterruptedException e) {
                            e.printStackTrace();
                    }

                }
            }

            surface.release();
        }

        /**
         * Tells the thread to stop running.
         */
        public void halt() {
            VoipLog.v("VolumeColumnView halt()");
            // notify wakes a thread still waiting in run, so it sees the cleared flag and exits.
            synchronized (mLock) {
                mIsRunning = false;
                mLock.notify();
            }
        }

        @Override   // will be called on UI thread
        public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
            VoipLog.v("VolumeColumnView onSurfaceTextureAvailable(" + width + "x" + height +
                    ")");
            // The geometry is set before the thread starts, so the first frame has positions. The
            // thread then blocks in run until the texture is published below.
            updatePosition(width, height);
            start();

            mWidth = width;
            mHeight = height;
            synchronized (mLock) {
                mSurfaceTexture = st;
                mLock.notify();
            }
        }

        @Override   // will be called on UI thread
        public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            VoipLog.v("VolumeColumnView onSurfaceTextureSizeChanged(" + width + "x" + height +
                    ")");
            updatePosition(width, height);
        }

        @Override   // will be called on UI thread
        public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
            VoipLog.v("VolumeColumnView onSurfaceTextureDestroyed");
            // Halting comes before the texture is dropped. Returning true lets TextureView release
            // the SurfaceTexture itself.
            halt();

            synchronized (mLock) {
                mSurfaceTexture = null;
            }
            return true;
        }

        @Override   // will be called on UI thread
        public void onSurfaceTextureUpdated(SurfaceTexture st) {
        }

        /**
         * Each call hands this runnable to ChannelApplication.execute, so a start after halt runs
         * the loop again.
         */
        public synchronized void start() {
            VolumeColumnView.this.mIsRunning = true;
            ChannelApplication.execute(this, 0);
        }
    }

    private void doCirque(Canvas canvas) {
        // Erases the square of side mWidth from the top-left corner to transparent, removing the
        // last frame before redrawing.
        canvas.drawRect(0, 0, mWidth, mWidth, mClearPaint);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - mWidth / 64, mCirclePaint);
        for (int i = 0; i < mPosition.length; i++) {
            float left = mPosition[i][1];
            float top = mPosition[i][0];
            // Column i takes queue entry COLUMN_COUNT−i−1, so the newest height is drawn leftmost
            // and older ones move rightward. Each bar extends half its height above and below the
            // centre line.
            canvas.drawRect(left, top + mHeightQueue.get(COLUMN_COUNT - i - 1) / 2, mPosition[i][1] + mPosition[i][2], mPosition[i][0] - mHeightQueue.get(COLUMN_COUNT - i - 1) / 2,
                    mColumnPaint);
        }
    }
}
