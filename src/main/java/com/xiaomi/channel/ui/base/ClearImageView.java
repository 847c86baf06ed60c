/*
 * A scratch-off view. On the first draw it scales the image set by setMaskResource to the view's
 * size and copies it into an off-screen mask bitmap. Each finger stroke is then drawn onto that
 * mask with a CLEAR-mode paint, which erases it to transparent. onTouchEvent sends down, move and
 * up events to startStroke, continueStroke and endStroke; these build a smoothed Path and record
 * touch points. Once 100 points are recorded, each further touch event calls the ClearListener
 * instead of drawing. setMaskResource must run before the first draw, because onDraw reads the
 * source bitmap's size.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ClearImageView extends ImageView {
    /**
     * Minimum move in pixels along x or y before a move event extends the path; smaller jitters
     * are dropped so the curve is not built from tiny segments.
     */
    private final static float TOUCH_TOLERANCE = 4;
    private final static int STROKE_WIDTH_SCALE = 160;
    private final static int MAX_STROKE_WIDTH = 72;
    private final static int DEFAULT_STROKE_WIDTH = 64;
    /**
     * Cap on recorded touch points; once reached, onTouchEvent stops erasing and reports onCleared
     * on every event.
     */
    private final static int MAX_TOUCH_POINTS = 100;
    private Paint paint;
    private Path path;
    private TouchPoint currentPoint;
    private DisplayMetrics displayMetrics;
    /**
     * Off-screen canvas bound to maskBitmap in the first onDraw; paths drawn here erase the mask
     * rather than the screen.
     */
    private Canvas canvas;

    /**
     * Points recorded across all strokes; its size is the only progress measure onTouchEvent
     * checks.
     */
    private List<TouchPoint> touchPoints = new ArrayList<TouchPoint>();
    /**
     * Decoded resource at its own size; onDraw scales it into scaledBitmap and copies that into
     * maskBitmap, the mutable ARGB_8888 bitmap the strokes erase. maskBitmap stays null until the
     * first draw, and onDraw uses that null to decide whether to build it.
     */
    private Bitmap sourceBitmap;
    private Bitmap scaledBitmap;
    private Bitmap maskBitmap;
    ClearListener listener;

    /**
     * Every constructor calls this, so the paint, path, display metrics and canvas exist before
     * any touch or draw.
     */
    public void init() {
        setFocusable(true);
        initPaint();

        initPath();
        initDisplay();
    }

    public ClearImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ClearImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearImageView(Context context) {
        super(context);
        init();
    }

    public void setMaskResource(int maskResId) {
        sourceBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
    }

    public void setClearListener(ClearListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the eraser width in proportion to a speed value, capped at MAX_STROKE_WIDTH: 0.3 gives
     * 160 × 0.3 = 48, while 0.5 would give 80 and is cut to 72.
     */
    private void updateStrokeWidth(float speedOfLevel) {
        float strokeWidth = STROKE_WIDTH_SCALE * speedOfLevel;
        if (strokeWidth > MAX_STROKE_WIDTH) {
            strokeWidth = MAX_STROKE_WIDTH;
        }
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Starts a fresh path at the press point; the reset keeps segments of the previous stroke from
     * being drawn again.
     */
    private void startStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        currentPoint = new TouchPoint(this, x, y);
        if (!touchPoints.contains(currentPoint)) {
            touchPoints.add(currentPoint);
        }
    }

    /**
     * The CLEAR transfer mode makes every pixel the paint covers fully transparent, whatever the
     * colour; round caps and joins give the erased line smooth ends and corners.
     */
    private void initPaint() {
        paint = new Paint();
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(porterDuffXfermode);
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
    }

    /**
     * Adds a quadratic curve with the last accepted point as control and the midpoint as end,
     * which smooths the line. Example: last point (10,10) and a move to (20,14) gives dx 10 ≥ 4,
     * so a curve ending at (15,12) is added; a move to (12,11) is ignored.
     */
    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - currentPoint.x);
        float dy = Math.abs(y - currentPoint.y);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(currentPoint.x, currentPoint.y, (x + currentPoint.x) / 2, (y + currentPoint.y) / 2);
            currentPoint = new TouchPoint(this, x, y);
            if (!touchPoints.contains(currentPoint)) {
                touchPoints.add(currentPoint);
            }
        }
    }

    private void initPath() {
        path = new Path();

    }

    private void initDisplay() {
        displayMetrics = getResources().getDisplayMetrics();
        canvas = new Canvas();
    }

    /**
     * Finishes at the last accepted point, commits the path to the mask, then resets it so later
     * draws do not repeat it; currentPoint must already have been set by an ACTION_DOWN.
     */
    private void endStroke() {
        path.lineTo(currentPoint.x, currentPoint.y);
        canvas.drawPath(path, paint);
        path.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // First draw builds the mask. A width or height of 0 before layout falls back to the
        // screen size. Example: a 200×100 image in a 400×300 view is scaled by 2 and 3.
        if (maskBitmap == null) {
            int bitmapWidth = sourceBitmap.getWidth();
            int bitmapHeight = sourceBitmap.getHeight();
            int widthpx;
            int heightpx;
            if (getWidth() > 0) {
                widthpx = getWidth();
            } else {
                widthpx = displayMetrics.widthPixels;
            }

            if (getHeight() > 0) {
                heightpx = getHeight();
            } else {
                heightpx = displayMetrics.heightPixels;
            }

            float scaleWidth = ((float) widthpx) / bitmapWidth;
            float scaleHeight = ((float) heightpx) / bitmapHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            maskBitmap = Bitmap.createBitmap(widthpx, heightpx, Bitmap.Config.ARGB_8888);
            this.canvas.setBitmap(maskBitmap);
            this.canvas.drawBitmap(scaledBitmap, 0, 0, null);
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        } else {
            // Later draws commit the in-progress path to the mask on every frame, so the image is
            // erased while the finger moves, then show the mask.
            this.canvas.drawPath(path, paint);
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchPoints.size() < MAX_TOUCH_POINTS) {
            float eventX = event.getX();
            float eventY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    startStroke(eventX, eventY);

                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:

                    continueStroke(eventX, eventY);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:

                    endStroke();
                    invalidate();
                    break;
            }
        } else {
            if (listener != null) {
                listener.onCleared();
            }
        }
        // Returning true for every event keeps the move and up events of each gesture coming to
        // this view.
        return true;
    }

    /**
     * Share of fully transparent pixels in the mask.
     */
    final float calculateClearedRatio() {
        // Visits every pixel with getPixel. Color.TRANSPARENT is 0, so only pixels with zero alpha
        // and zero colour count. Example: 60,000 such pixels in a 400×300 mask give 0.5.
        // maskBitmap must already be built.
        int w = maskBitmap.getWidth();
        int h = maskBitmap.getHeight();
        int transparent = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int color = maskBitmap.getPixel(x, y);
                if (color == Color.TRANSPARENT) {
                    transparent++;
                }
            }
        }
        return ((float) transparent) / (w * h);
    }

    /**
     * Runs calculateClearedRatio in doInBackground, then on the UI thread calls onCleared only
     * when the ratio is above 0.5; exactly half does not count.
     */
    public class CalculateTask extends AsyncTask<Void, Void, Float> {
        final ClearImageView view;

        public CalculateTask(ClearImageView view) {
            this.view = view;
        }

        protected Float calculateRatio(Void... params) {
            return view.calculateClearedRatio();
        }

        protected void notifyIfCleared(Float result) {
            if (result > 0.5 && view.listener != null) {
                view.listener.onCleared();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Float doInBackground(Void... params) {
            return calculateRatio(params);
        }

        @Override
        protected void onPostExecute(Float result) {
            notifyIfCleared(result);
        }

    }

    /**
     * Called when the view counts the image as cleared; onTouchEvent can call it many times in a
     * row.
     */
    public static interface ClearListener {
        public void onCleared();
    }
}
