/*
 * Draws a translucent mask over the view's surface with a clear centered window, a corner-frame
 * drawable and an animated scan bar, and reports that window as fractions of the view size.
 * Surface callbacks drive it: surfaceChanged centers the window and sizes the frame, and
 * surfaceCreated sets the scanning flag and submits the drawing loop. That loop runs on one
 * background thread. It bumps a tick counter and redraws while scanning, sleeping 10 ms between
 * passes, until destroy sets the stop flag and interrupts it. drawMask and surfaceDestroyed both
 * lock the view, so a frame in progress finishes before scanning is switched off.
 */
package com.xiaomi.channel.barcode.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils;
import com.evteria.live.main.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ScannerMaskView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "ScannerMaskView";
    public static final int ANIMATE_TIMER_PERIOD = 1200;
    private static final int ANIMATE_TIMER_INTERVAL = 10;
    /**
     * 1200 / 10 gives 120 ticks per sweep of the scan bar.
     */
    private static final int ANIMATE_TIMER_TICK = ANIMATE_TIMER_PERIOD / ANIMATE_TIMER_INTERVAL;

    private int mBackgroundColor;
    private Drawable mScanBarDrawable;
    private Drawable mScanBoundDrawable;

    private int mMaskWidth = ScreenUtils.dpToPx(200.0F);
    private int mMaskHeight = ScreenUtils.dpToPx(200.0F);
    private int mPositionX = 0;
    private int mPositionY = 0;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SurfaceHolder mHolder;

    /**
     * Advances only while scanning, so a paused bar resumes where it stopped.
     */
    private long mCurrTickCnt = 0;
    private volatile boolean mIsScanning = false;
    private volatile boolean mIsStopped = false;

    /**
     * With a single worker, a second submitted loop waits in the queue behind the running one
     * instead of drawing in parallel, and shutdownNow discards it.
     */
    private ExecutorService mExecutorThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, ScannerMaskView.class.getSimpleName() + "-pool");
        t.setPriority(Thread.MAX_PRIORITY);
        return t;
    });

    public ScannerMaskView(Context context) {
        this(context, null);
    }

    public ScannerMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mBackgroundColor = getResources().getColor(R.color.color_black_trans_60);
        mScanBarDrawable = getResources().getDrawable(R.drawable.qr_code_scanning_line);
        mScanBoundDrawable = getResources().getDrawable(R.drawable.qr_code_scanning_frame);

        mHolder = getHolder();
        mHolder.addCallback(this);
        // Puts this surface above another media surface in the window, such as a camera preview
        // placed under it.
        setZOrderMediaOverlay(true);
        // A transparent surface format lets the cleared window show whatever lies beneath.
        mHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    public float getMaskLeftRatio() {
        float w = this.getWidth();
        // Fraction of the width to the left of the window, or 0 before layout; for example, x 240
        // in a 1080 px view gives about 0.222.
        return w != 0 ? mPositionX / w : 0;
    }

    public float getMaskTopRatio() {
        float h = this.getHeight();
        return h != 0 ? mPositionY / h : 0;
    }

    public float getMaskWidthRatio() {
        float w = this.getWidth();
        return w != 0 ? mMaskWidth / w : 0;
    }

    public float getMaskHeightRatio() {
        float h = this.getHeight();
        return h != 0 ? mMaskHeight / h : 0;
    }

    private void startAnimation() {
        // The loop keeps running while paused and only skips drawing; an interrupt from
        // shutdownNow is logged, and the stop flag then ends the loop.
        mExecutorThread.execute(() -> {
            while (!mIsStopped) {
                if (mIsScanning) {
                    mCurrTickCnt++;
                    drawMask();
                }
                try {
                    TimeUnit.MILLISECONDS.sleep(ANIMATE_TIMER_INTERVAL);
                } catch (InterruptedException e) {
                    MyLog.e(TAG, "startAnimation sleep interrupted");
                }
            }
        });
    }

    private synchronized void drawMask() {
        // Checked again under the lock so that no canvas is locked after surfaceDestroyed has
        // stopped scanning.
        if (!mIsScanning) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = mHolder.lockCanvas();
            if (canvas != null) {
                // Clearing first keeps a translucent background from piling up over the previous
                // frame.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawColor(mBackgroundColor);
                drawScanner(canvas, mCurrTickCnt);
            }
        } catch (Exception e) {
            MyLog.e(TAG, "drawMask failed, just ignore, Exception=" + e);
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                // Posting in finally returns the canvas even when drawing throws.
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public float getInterpolation(float input) {
        // Eases 0..1 onto 0..1, slow at both ends: input 0 gives cos(π)/2 + 0.5 = 0, 0.5 gives
        // 0.5, and 1 gives 1.
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
    }

    private void drawScanner(Canvas canvas, Long count) {
        // 先把中间扫描区域和四个角画出来
        // 去掉中间区域
        mPaint.setColor(Color.TRANSPARENT);
        // SRC_IN with a transparent source leaves alpha 0 where it draws, which punches the window
        // out of the background.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(mPositionX, mPositionY, mPositionX + mMaskWidth, mPositionY + mMaskHeight, mPaint);

        // 画四个角
        mScanBoundDrawable.draw(canvas);

        // 再把扫描条画出来
        mPaint.setColor(0xFF00FF00);
        mPaint.setXfermode(null);
        // The tick count modulo 121, divided by 120, runs from 0 to 1 inclusive; tick 60 gives
        // 0.5, and tick 121 starts the sweep again at the top.
        float yArchor = (count % (ANIMATE_TIMER_TICK + 1)) / (float) ANIMATE_TIMER_TICK;
        // Travel stops one bar height short of the bottom, so the bar stays inside the window.
        float yOffset = getInterpolation(yArchor) * (mMaskHeight - mScanBarDrawable.getIntrinsicHeight());
        mScanBarDrawable.setBounds(mPositionX, (int) (mPositionY + yOffset), mPositionX + mMaskWidth, (int) (mPositionY + yOffset + mScanBarDrawable.getIntrinsicHeight()));
        mScanBarDrawable.draw(canvas);
    }

    public void stopScanner() {
        mIsScanning = false;
    }

    public void resumeScanner() {
        mIsScanning = true;
        startAnimation();
    }

    public void destroy() {
        // The stop flag is set before the interrupt so the loop exits instead of continuing after
        // its sleep is cut short.
        mIsStopped = true;
        mExecutorThread.shutdownNow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MyLog.d(TAG, "surfaceCreated");
        // Each new surface submits another loop task.
        resumeScanner();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MyLog.d(TAG, "surfaceChanged width=" + width + ", height=" + height);

        // Centers the window; for example, a 1080x1920 surface with a 600 px mask gives (240,
        // 660), and a mask wider than the surface gives a negative offset.
        mPositionX = (width - mMaskWidth) / 2;
        mPositionY = (height - mMaskHeight) / 2;

        mScanBoundDrawable.setBounds(mPositionX, mPositionY, mPositionX + mMaskWidth, mPositionY + mMaskHeight);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MyLog.d(TAG, "surfaceDestroyed");
        synchronized (this) {
            stopScanner();
        }
    }
}
