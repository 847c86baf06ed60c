/*
 * A touch-driven crop view that draws sourceBitmap through imageMatrix and lets the user drag and
 * pinch it. A BoundsCallback, chosen in the constructor from the shape attribute, fits the matrix,
 * limits each drag step and refits or snaps the image back on release so a centred cover square
 * stays filled. Matrix values go to and from callers in frame coordinates: centerMatrixValues
 * shifts them by half the gap between view and frame bitmap, and values set before layout wait for
 * onLayout. cropBitmap and composeResult turn the current matrix into output bitmaps, and
 * getDisplayRect refreshes cropRect, which cropping reads.
 */
package com.android.zeng.imagedemo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

import com.base.global.AppContext;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.namecard.image_helper.ImageUtil;
import com.xiaomi.channel.debug.log.Logger;

public class PhotoFrameView extends View {

    public final static int SHAPE_NONE = 0;
    public final static int SHAPE_CIRCLE = 1;
    public final static int SHAPE_SQUARE = 9;

    private final static int MODE_NONE = 0;
    private final static int MODE_DRAG = 1;
    private final static int MODE_ZOOM = 2;
    /**
     * Also the minimum finger spacing for a pinch to count, and the target side length in
     * updateMinScale.
     */
    private final static float TOUCH_SLOP = 20;
    private final static float TAP_SLOP = 20;
    /**
     * Measured from the previous down to the current up, so two taps must both start and end
     * inside this window.
     */
    private final static long DOUBLE_TAP_TIMEOUT = 500;
    /**
     * Serves two checks: an up within this time after down can be a tap, and drag moves are
     * ignored until this time has passed, so quick taps never shift the image.
     */
    private final static long DRAG_DELAY = 100;

    private static final int DEFAULT_PADDING = 80;
    private static final int MIN_FRAME_SIZE = AppContext.minImageSize;
    static final int CROP_SIZE = AppContext.minImageSize;
    /**
     * Every crop from cropBitmap is scaled to this size, whatever the crop's aspect ratio.
     */
    public static final int OUTPUT_WIDTH = 720;
    public static final int OUTPUT_HEIGHT = 720;

    // set in constructor. Adjusts the image matrix and drag offsets to the
    // frame
    private BoundsCallback boundsCallback;
    private SizeCallback sizeCallback;

    private final PointF downPoint = new PointF(); // place down, to check for
                                                   // tap event
    private final PointF lastPoint = new PointF(); // last point in single touch
    private final PointF midPoint = new PointF(); // mid point between fingers
                                                  // when zooming

    private int touchMode = MODE_NONE; // touch mode, none,
                                       // drag, zoom
    private float lastDistance = TOUCH_SLOP; // distance between fingers in
                                             // multi touch

    private final PointF lastTapPoint = new PointF(); // previous down point
    private long downTime = 0; // time when the down event occurred
    /**
     * Starts at -1 and downTime at 0, so isDoubleTap stays false until a second down has shifted a
     * real time into this field.
     */
    private long previousDownTime = -1;
    private boolean autoFit = true;
    private boolean touchEnabled = true;

    private int borderWidth = 0;
    /**
     * Holds the last crop from cropBitmap; recycleBitmaps recycles it, so a caller holding that
     * bitmap loses it too.
     */
    private Bitmap croppedCache = null;

    /**
     * The transformation matrix for the background image
     */
    final Matrix imageMatrix = new Matrix();

    /**
     * Rotation of the background image, in degrees
     */
    int rotation = 0;

    /*
     * matrix values set before the view was laid out
     */
    private float[] pendingMatrixValues = null; // reapplied on layout
    /**
     * Scratch array for nine matrix values, shared by setMatrixValues, onLayout and composeResult.
     */
    private final float[] matrixValues = new float[9];

    /*
     * Scratch matrix for fitting the image
     */
    private final Matrix tempMatrix = new Matrix();

    /**
     * Background image
     */
    Bitmap sourceBitmap = null;

    /**
     * Frame bitmap, drawn over the image in the composed result
     */
    private Bitmap frameBitmap = null;

    /**
     * Mask bitmap
     */
    private Bitmap maskBitmap = null;

    /**
     * Mask bitmap source
     */
    private Bitmap maskSource = null;

    /**
     * Lower bound for the absolute scale during a pinch; updateMinScale replaces it on each new
     * bitmap while autoFit is on. It is separate from the value getMinScale returns for release
     * checks.
     */
    private float minScale = 0.1f;

    private Paint maskPaint = new Paint();

    private Paint borderPaint = new Paint();

    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Bitmap spareBitmap = null;

    /**
     * Crop rectangle and corners (based on the display rectangle).
     */
    PointF[] cropCorners = new PointF[4];
    PointF[] frameCorners = new PointF[4];
    RectF cropRect = new RectF();

    public PhotoFrameView(Context context) {
        this(context, null);
    }

    public PhotoFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 0 gives the shape, 2 the circle padding and 5 the border width, all read before
        // recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, PhotoFrameAttrs.ATTRS,
                defStyle, 0);
        int type = a.getInt(0, 0);
        borderWidth = a.getDimensionPixelSize(5, 0);

        // Only SHAPE_NONE and SHAPE_CIRCLE are accepted; any other shape value makes construction
        // throw.
        switch (type) {
            case SHAPE_NONE: {
                BackButtonListener backButtonListener = new BackButtonListener(this);
                setBoundsCallback(backButtonListener);
                break;
            }
            case SHAPE_CIRCLE: {
                int defaultPadding = a.getDimensionPixelOffset(2, 0);
                OffsetFitStrategy backButtonListener = new OffsetFitStrategy(
                        this, defaultPadding);
                setBoundsCallback(backButtonListener);
                break;
            }
            default:
                throw new UnsupportedOperationException("unsupported type="
                        + type);
        }

        a.recycle();

        // DST_IN keeps the destination only where the drawn source has alpha; DST_OUT erases the
        // destination where it does.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        borderPaint.setAlpha(175);
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * Builds the output by layering background, mask and frame on one ARGB_8888 canvas; note the
     * height argument comes before the width.
     */
    public static Bitmap composeImage(final Bitmap frameBitmap, final Bitmap foregroundBitmap, final Bitmap backgroundBitmap, final Matrix imageMatrix,
            int measuredHeight, int measuredWidth) {
        // When a frame exists its size wins and the measured sizes are ignored.
        measuredHeight = frameBitmap != null ? frameBitmap.getHeight() : measuredHeight;
        measuredWidth = frameBitmap != null ? frameBitmap.getWidth() : measuredWidth;

        Bitmap target = Bitmap.createBitmap(measuredWidth, measuredHeight,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(target);
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));

        if (backgroundBitmap != null) {
            if (imageMatrix != null) {
                // The matrix places the background in output coordinates; composeResult passes one
                // already shifted from view to frame space.
                c.drawBitmap(backgroundBitmap, imageMatrix, null);
            } else {
                c.drawBitmap(backgroundBitmap, 0, 0, null);
            }
        }
        if (foregroundBitmap != null) {
            Paint foregroundPaint = new Paint();
            // Keeps the pixels drawn so far only where the foreground is non-transparent, cutting
            // the background to the mask shape before the frame goes on top.
            foregroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            c.drawBitmap(foregroundBitmap, 0, 0, foregroundPaint);
        }
        if (frameBitmap != null) {
            c.drawBitmap(frameBitmap, 0, 0, null);
        }

        return target;
    }

    /*
     * translate current bitmap
     */
    private void translateImage(final float dx, final float dy) {
        imageMatrix.postTranslate(dx, dy);
        invalidate();
    }

    /*
     * scale current bitmap, px: center x, py center y
     */
    private void scaleImage(float scale, final float px, final float py) {
        // The caller passes an absolute scale; dividing by the current one gives the relative
        // factor postScale needs, e.g. target 2.2 at current 2 posts 1.1.
        scale /= getScale();

        imageMatrix.postScale(scale, scale, px, py);
        // With both flags false no shift is computed, so this only triggers a redraw.
        centerImage(false, false);
    }

    private void setBitmapInternal(final Bitmap bitmap, final int rotation) {
        if (bitmap != null) {
            applyBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), rotation);
        } else {
            applyBitmap(bitmap, 0, 0, rotation);
        }
    }

    /**
     * Only stores the bitmap and may refresh minScale; imageMatrix is left as is, so a new bitmap
     * keeps the old transform until fitImage or a layout change refits it.
     */
    private void applyBitmap(final Bitmap bitmap, final int width, final int height, final int rotation) {
        sourceBitmap = bitmap;
        if (autoFit) {
            updateMinScale();
        }
        invalidate();
    }

    private void drawImage(final Canvas canvas) {
        final Bitmap model = sourceBitmap;
        // A recycled bitmap would throw on draw, so it is skipped.
        if (model != null && !model.isRecycled()) {
            canvas.save();
            if (imageMatrix != null) {
                canvas.concat(imageMatrix);
            }
            canvas.drawBitmap(model, 0, 0, null);
            canvas.restore();
        }
    }

    /**
     * Calculate the mid point of the first two fingers
     * 
     * @param point the point to set as the midpoint
     * @see PointF
     * @see MotionEvent
     */
    private static void midPoint(final PointF point, final MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * For each enabled axis, centres the mapped image if it is smaller than the view, otherwise
     * pulls a gapped edge back to the view edge. Example: height 1000, image 600 tall at top 100
     * gives dy = 200 - 100 = 100.
     */
    private void centerImage(final boolean horizontal, final boolean vertical) {
        final Bitmap bitmap = sourceBitmap;
        if (bitmap == null) {
            invalidate();
            return;
        }
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix m = imageMatrix;
        m.mapRect(bounds);
        float dx = 0, dy = 0;

        if (vertical) {
            final int height = getHeight();
            final float dh = bounds.height();
            if (dh < height) {
                dy = (height - dh) / 2 - bounds.top;
            } else if (bounds.top > 0) {
                dy = -bounds.top;
            } else if (bounds.bottom < height) {
                dy = getHeight() - bounds.bottom;
            }
        }

        if (horizontal) {
            final int width = getWidth();
            final float dw = bounds.width();
            if (dw < width) {
                dx = (width - dw) / 2 - bounds.left;
            } else if (bounds.left > 0) {
                dx = -bounds.left;
            } else if (bounds.right < width) {
                dx = width - bounds.right;
            }
        }

        m.postTranslate(dx, dy);
        invalidate();
    }

    private boolean isSingleTap(final MotionEvent event) {
        // True only when the up comes within DRAG_DELAY of the down and within TAP_SLOP on both
        // axes.
        return downTime > 0
                && (event.getEventTime() - downTime) < DRAG_DELAY
                && Math.abs(event.getX() - downPoint.x) < TAP_SLOP
                && Math.abs(event.getY() - downPoint.y) < TAP_SLOP;
    }

    /**
     * Moves matrix values between view and frame coordinates in place: forward adds half the
     * view-minus-frame gap, otherwise subtracts it. Example: view 1080 wide, frame 720 gives dx
     * 180. Returns false before layout, and true without change when there is no frame.
     */
    private boolean centerMatrixValues(final float[] values, final boolean forward) {
        if (getWidth() == 0) {
            return false;
        }

        if (frameBitmap == null) {
            return true;
        }

        Matrix m = new Matrix();
        m.setValues(values);

        // offset by half the difference between the view and the frame
        int dx = (getWidth() - frameBitmap.getWidth()) / 2;
        int dy = (getHeight() - frameBitmap.getHeight()) / 2;

        if (!forward) {
            dx = -dx;
            dy = -dy;
        }

        m.postTranslate(dx, dy);

        // copy translated matrix back into the values array
        m.getValues(values);
        return true;
    }

    private boolean isDoubleTap(final MotionEvent event) {
        // Compares this up with the down before the current one, which ACTION_DOWN kept in
        // lastTapPoint and previousDownTime.
        return previousDownTime > 0
                && (event.getEventTime() - previousDownTime) < DOUBLE_TAP_TIMEOUT
                && Math.abs(event.getX() - lastTapPoint.x) < TAP_SLOP
                && Math.abs(event.getY() - lastTapPoint.y) < TAP_SLOP;
    }

    /**
     * Calculate the distance between the first two fingers
     * 
     * @see MotionEvent
     */
    private static float spacing(final MotionEvent event) {
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Picks the scale at which the shorter bitmap side shrinks to TOUCH_SLOP, e.g. 20 / 400 =
     * 0.05; bitmaps no larger than that keep 1.
     */
    private void updateMinScale() {
        float scale = 1f;
        if (sourceBitmap != null) {
            final Bitmap bm = sourceBitmap;
            int size = (bm.getWidth() < bm.getHeight()) ? bm.getWidth() : bm
                    .getHeight();
            if (size > TOUCH_SLOP) {
                scale = TOUCH_SLOP / size;
            }
        }
        minScale = scale;
    }

    /*
     * Public methods
     */
    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    /**
     * Sets the minimum scale that this bitmap can be scaled
     * 
     * @param minScale The minimum scale.
     */
    public void setMinScale(final float minScale) {
        this.minScale = minScale;
    }

    /**
     * Sets the rotation in degrees and optionally applies it.
     * 
     * @param rotation The new rotation.
     * @param apply Whether or not to apply changes.
     */
    public void setRotation(final int rotation, final boolean apply) {
        // Java's remainder keeps the sign, so -90 stays -90.
        this.rotation = rotation % 360;

        if (apply) {
            // The callback rebuilds the matrix from scratch with the new rotation, so any user pan
            // and zoom are replaced by a fresh fit.
            Matrix checkedValues = tempMatrix;
            applyMatrix(checkedValues);
            imageMatrix.set(checkedValues);
            invalidate();
        }
    }

    public void setBitmap(final Bitmap model) {
        setBitmapInternal(model, 0);
    }

    void applyMatrix(final Matrix tempMatrix) {
        applyMatrixChecked(tempMatrix, true);
    }

    /**
     * Without a bitmap or callback the matrix is left untouched, so callers then copy whatever
     * tempMatrix held before.
     */
    void applyMatrixChecked(final Matrix tempMatrix, final boolean enforceConstraints) {
        if (sourceBitmap != null && boundsCallback != null) {
            boundsCallback.fitMatrix(tempMatrix, enforceConstraints);
        }
    }

    /**
     * Ignores a null rect, a null array or any length other than four, and creates missing points
     * before writing.
     */
    void mapRectToCorners(final RectF rect, final PointF[] corners) {
        if (rect == null || corners == null || corners.length != 4) {
            return;
        }

        for (int i = 0; i < 4; i++) {
            if (corners[i] == null) {
                corners[i] = new PointF();
            }
        }

        corners[0].x = rect.left;
        corners[0].y = rect.top;

        corners[1].x = rect.left;
        corners[1].y = rect.bottom;

        corners[2].x = rect.right;
        corners[2].y = rect.bottom;

        corners[3].x = rect.right;
        corners[3].y = rect.top;
    }

    public void setBoundsCallback(final BoundsCallback boundsCallback) {
        this.boundsCallback = boundsCallback;
    }

    public void setSizeCallback(final SizeCallback sizeCallback) {
        this.sizeCallback = sizeCallback;
    }

    public void setAutoFit(final boolean autoFit) {
        this.autoFit = autoFit;
    }

    /**
     * Values are taken in frame coordinates. Before the first measure they are copied aside for
     * onLayout; afterwards they are shifted into view space and applied at once.
     */
    public void setMatrixValues(final float[] values) {
        if (getWidth() == 0) {
            // view hasn't been measured, matrix values will be saved for later
            pendingMatrixValues = new float[9];
            System.arraycopy(values, 0, pendingMatrixValues, 0, 9);
        } else {
            pendingMatrixValues = null;
            System.arraycopy(values, 0, matrixValues, 0, 9);
            centerMatrixValues(matrixValues, true);
            this.imageMatrix.setValues(matrixValues);
            invalidate();
        }
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    public void setFrameBitmap(final Bitmap frameBitmap) {
        this.frameBitmap = frameBitmap;
        invalidate();
    }

    /**
     * Recomputes the matrix through the bounds callback, dropping any pan or zoom; does nothing
     * without a bitmap.
     */
    public void fitImage(final boolean enforceConstraints) {
        final Bitmap model = sourceBitmap;
        if (model == null) {
            return;
        }
        applyMatrixChecked(tempMatrix, enforceConstraints);
        this.imageMatrix.set(tempMatrix);
        invalidate();
    }

    /**
     * Inverse of setMatrixValues: the result is in frame coordinates, so it can be stored and
     * passed back later.
     */
    public void getMatrixValues(final float[] values) {
        imageMatrix.getValues(values);
        centerMatrixValues(values, false);
    }

    /**
     * Recycles every bitmap the view holds, including ones passed in by callers, so none of them
     * can be drawn or read afterwards.
     */
    public void recycleBitmaps() {
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        if (maskSource != null) {
            maskSource.recycle();
            maskSource = null;
        }

        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }

        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (croppedCache != null) {
            croppedCache.recycle();
            croppedCache = null;
        }
    }

    /**
     * Keeps the source for composeResult and builds maskBitmap from a copy of its pixels in which
     * fully transparent ones are replaced.
     */
    public void setMaskSource(final Bitmap maskSource) {
        this.maskSource = maskSource;

        if (maskSource == null) {
            maskBitmap = null;
        } else {
            final int width = maskSource.getWidth();
            final int height = maskSource.getHeight();

            int[] mposition = new int[width * height];
            maskSource.getPixels(mposition, 0, width, 0, 0, width, height);
            for (int i = 0; i < mposition.length; i++) {
                int c = mposition[i];
                // if it's transparent, make it blackish
                if ((c & 0xff000000) == 0) {
                    c = 0x50000000;
                }
                mposition[i] = c;
            }

            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas cache = new Canvas(maskBitmap);
            cache.setDrawFilter(drawFilter);
            cache.drawBitmap(mposition, 0, width, 0, 0, width, height, true, null);

            invalidate();
        }
    }

    public void setTouchEnabled(final boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void resetImage() {
        fitImage(true);
    }

    public int getRotationDegrees() {
        return rotation;
    }

    /**
     * Requires a source bitmap. If it is smaller than the frame, or the view when no frame is set,
     * in either dimension, the scale brings its shorter side to minImageSize; otherwise the scale
     * at which it just covers the frame, e.g. 720 frame on 1440x960 gives max(0.5, 0.75) = 0.75.
     */
    public float getMinScale() {
        final int vwidth = getWidth();
        final int vheight = getHeight();
        final float fwidth = frameBitmap != null ? frameBitmap.getWidth() : vwidth;
        final float fheight = frameBitmap != null ? frameBitmap.getHeight() : vheight;
        final float mwidth = sourceBitmap.getWidth();
        final float mheight = sourceBitmap.getHeight();
        float minScale = 1f;

        if (mwidth <= fwidth || mheight <= fheight) {
            minScale = Math.max(AppContext.minImageSize / mwidth, AppContext.minImageSize / mheight);
        } else {
            minScale = Math.max(fwidth / mwidth, fheight / mheight);
        }

        return minScale;
    }

    /**
     * Builds a minImageSize square centred in the view and, when it overlaps, narrows cropRect in
     * place to the overlap via RectF.intersect; without overlap cropRect stays as it was and null
     * is returned.
     */
    RectF getClippedCropRect() {

        RectF rectf = new RectF();
        rectf.left = getWidth() / 2 - AppContext.minImageSize / 2;
        rectf.top = getHeight() / 2 - AppContext.minImageSize / 2;
        rectf.right = getWidth() / 2 + AppContext.minImageSize / 2;
        rectf.bottom = getHeight() / 2 + AppContext.minImageSize / 2;

        return cropRect != null && cropRect.intersect(rectf) ? cropRect : null;
    }

    /**
     * Cuts the part of the rotated source under cropRect and scales it to OUTPUT_WIDTH by
     * OUTPUT_HEIGHT. getDisplayRect must run first because it resets cropRect from the current
     * matrix. Returns null on failure or without a usable bitmap.
     */
    Bitmap cropBitmap() {
        Bitmap bm = null;
        final RectF dr = getDisplayRect();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            if (dr != null) {
                Bitmap matrixTmpBm = sourceBitmap;
                Bitmap nativeTmpBitmap = null;
                // Drops the reference to any earlier crop without recycling it, so an earlier
                // result returned to a caller stays usable.
                croppedCache = null;
                try {
                    if (rotation != 0) {
                        matrixTmpBm = ImageUtil.rotateBitmap(sourceBitmap, rotation);
                    }
                    // Display pixels per source pixel, assuming uniform scale, e.g. a 1440-wide
                    // display of a 720-wide bitmap gives 2.
                    final float realScaleFactor = dr.width() / matrixTmpBm.getWidth();
                    final float actualLeft = cropRect.left - dr.left;
                    final float actualTop = cropRect.top - dr.top;
                    final float actualWidth = cropRect.width();
                    final float actualHeight = cropRect.height();
                    if (matrixTmpBm == null || matrixTmpBm.isRecycled()) {
                        return bm;
                    } else {
                        // Converts crop offsets from display to source pixels, e.g. crop left 300
                        // on display left 100 at factor 2 starts at x 100.
                        nativeTmpBitmap = Bitmap.createBitmap(matrixTmpBm, (int) (actualLeft / realScaleFactor),
                                (int) (actualTop / realScaleFactor), (int) (actualWidth / realScaleFactor),
                                (int) (actualHeight / realScaleFactor));
                        if (nativeTmpBitmap != null && !nativeTmpBitmap.isRecycled()) {
                            croppedCache = Bitmap.createScaledBitmap(nativeTmpBitmap, OUTPUT_WIDTH, OUTPUT_HEIGHT, false);
                        }
                    }
                } catch (OutOfMemoryError e) {
                    Logger.log("PhotoFrameView Out of Memory");
                    if (croppedCache != null) {
                        croppedCache.recycle();
                        croppedCache = null;
                    }
                } catch (Exception e) {
                } finally {
                    // Recycles the intermediate bitmaps unless they are the result; the source
                    // itself is never recycled here.
                    if (nativeTmpBitmap != null && !nativeTmpBitmap.equals(croppedCache)) {
                        nativeTmpBitmap.recycle();
                    }
                    if (matrixTmpBm != null && matrixTmpBm != sourceBitmap && !matrixTmpBm.equals(croppedCache)) {
                        matrixTmpBm.recycle();
                    }
                }
            }
            bm = croppedCache;
        }
        return bm;
    }

    /**
     * As a side effect this resets cropRect and cropCorners to the mapped bitmap bounds and clips
     * cropRect to the centre square. The returned rect is then shifted by the frame offset.
     */
    public RectF getDisplayRect() {
        // Returns null without a bitmap; otherwise the bitmap bounds mapped through imageMatrix.
        RectF r = null;
        final Bitmap model = sourceBitmap;
        if (model != null) {

            r = new RectF(0, 0, model.getWidth(), model.getHeight());
            imageMatrix.mapRect(r);
            if (cropRect != null) {
                mapRectToCorners(r, cropCorners);
                cropRect.left = r.left;
                cropRect.top = r.top;
                cropRect.bottom = r.bottom;
                cropRect.right = r.right;
                // The return value is not needed; the call is kept for narrowing cropRect in
                // place.
                getClippedCropRect();
            }

            // Shifts by half the gap between view and frame, the same offset centerMatrixValues
            // uses.
            if (frameBitmap != null) {
                int foffset = (getWidth() - frameBitmap.getWidth()) / 2;
                r.left += foffset;
                r.right += foffset;

                foffset = (getHeight() - frameBitmap.getHeight()) / 2;
                r.top += foffset;
                r.bottom += foffset;
            }

        }
        return r;
    }

    float getScale() {
        // The mapped radius of a unit circle; for a matrix of uniform scale and rotation this is
        // the scale factor.
        return imageMatrix.mapRadius(1);
    }

    /**
     * Requires a bitmap; true only when its shorter side exceeds MIN_FRAME_SIZE both at source
     * size and at the current scale.
     */
    public boolean isScaleValid() {
        float curScale = getScale();
        float minLength = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        return minLength > MIN_FRAME_SIZE && curScale * minLength > MIN_FRAME_SIZE;
    }

    /**
     * Shifts the matrix back to frame coordinates in tempMatrix, leaving imageMatrix unchanged,
     * then layers source, mask and frame.
     */
    public Bitmap composeResult() {
        imageMatrix.getValues(matrixValues);
        centerMatrixValues(matrixValues, false);
        tempMatrix.setValues(matrixValues);

        return composeImage(frameBitmap, maskSource, sourceBitmap, tempMatrix, getHeight(), getWidth());
    }

    public Bitmap getCroppedBitmap() {
        return cropBitmap();
    }

    /**
     * Crops the part of the photo inside the crop square, as getCroppedBitmap does.
     */
    public Bitmap generateCropedPhoto() throws IOException {
        return cropBitmap();
    }

    /**
     * True when the last crop was cut from the full-size source bitmap and is still held.
     */
    public boolean photoCropedFromLarge() {
        // Becomes false once the next crop fails, since cropBitmap clears the cache first, or
        // after recycleBitmaps.
        return croppedCache != null && !croppedCache.isRecycled();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            canvas.setDrawFilter(drawFilter);

            // An OutOfMemoryError while drawing is caught, so only the image is missed for that
            // frame.
            drawImage(canvas);
        } catch (OutOfMemoryError oom) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the bounds changed. Saved values are not cleared here, so later layout
        // changes reapply them until setMatrixValues runs on a measured view.
        if (changed) {
            if (pendingMatrixValues == null) {
                // match current size
                applyMatrix(tempMatrix);
                this.imageMatrix.set(tempMatrix);
            } else {
                // set size if saved values
                System.arraycopy(pendingMatrixValues, 0, matrixValues, 0, 9);
                centerMatrixValues(matrixValues, true);
                this.imageMatrix.setValues(matrixValues);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeCallback != null)
            sizeCallback.onSizeChanged(this);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false on a down while touch is disabled stops further events of that gesture
        // from reaching this view.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (touchEnabled) {
                    // Shifts the previous down into the tap history before recording this one,
                    // which is what isDoubleTap compares against.
                    lastTapPoint.set(downPoint.x, downPoint.y);
                    previousDownTime = downTime;
                    downTime = event.getEventTime();
                    downPoint.set(event.getX(), event.getY());
                    lastPoint.set(event.getX(), event.getY());
                    touchMode = MODE_DRAG;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger of a pinch stops both zoom and drag until the next
                // first-finger down.
                touchMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = MODE_NONE;
                // A quick tap resets the fit only if it is also the second of a double tap; any
                // longer gesture lets the callback judge the result.
                if (isSingleTap(event)) {
                    if (isDoubleTap(event)) {
                        resetImage();
                    }
                } else {
                    if (boundsCallback != null && sourceBitmap != null) {
                        final RectF displayRect = getDisplayRect();
                        final float scale = getScale();
                        // Uses getMinScale rather than the pinch floor minScale to decide whether
                        // the image is too small.
                        boundsCallback.onRelease(displayRect, scale, scale < getMinScale());
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // for multi touch
                if (touchEnabled) {
                    // Fingers closer than TOUCH_SLOP do not start a zoom, so touchMode stays as it
                    // was.
                    lastDistance = spacing(event);
                    if (lastDistance > TOUCH_SLOP) {
                        midPoint(midPoint, event);
                        touchMode = MODE_ZOOM;
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchEnabled) {
                    if (touchMode == MODE_DRAG
                            && (event.getEventTime() - downTime) > DRAG_DELAY) {
                        float dx = event.getX() - lastPoint.x;
                        float dy = event.getY() - lastPoint.y;
                        lastPoint.set(event.getX(), event.getY());

                        final RectF displayRect = getDisplayRect();
                        if (displayRect != null) {
                            if (boundsCallback != null) {
                                dx = boundsCallback.limitDx(displayRect, dx);
                                dy = boundsCallback.limitDy(displayRect, dy);
                            }
                            translateImage(dx, dy);
                        }
                    } else if (touchMode == MODE_ZOOM) {
                        // getX is view-relative, so it is compared with the view's own width.
                        if (event.getX() > this.getWidth() || event.getX() < 0) {
                            return true;
                        }
                        final float newDist = spacing(event);
                        if (newDist > TOUCH_SLOP) {
                            // Ratio of spacings times current scale gives the new absolute scale,
                            // e.g. 200 to 220 at scale 2 gives 2.2, applied around the midpoint
                            // fixed at pointer down.
                            float scale = newDist / lastDistance;
                            lastDistance = newDist;
                            scale *= getScale();
                            if (scale < minScale) {
                                scale = minScale;
                            }

                            scaleImage(scale, midPoint.x, midPoint.y);
                        }
                    }
                } else {
                    return false;
                }
                break;
        }

        return true;
    }

    /**
     * Set from the constructor by shape: fits the image matrix to the frame, limits drag offsets
     * and is told when a drag or pinch is released.
     */
    public interface BoundsCallback {
        void fitMatrix(Matrix matrix, boolean enforceConstraints);

        void onRelease(RectF displayRect, float scale, boolean belowMinScale);

        float limitDx(RectF displayRect, float dx);

        float limitDy(RectF displayRect, float dy);
    }

    /**
     * Told whenever the view's size changes.
     */
    public interface SizeCallback {
        void onSizeChanged(PhotoFrameView view);
    }

    /**
     * The view's attributes: 0 the shape type, 2 the circle's padding, 5 the border width.
     */
    static class PhotoFrameAttrs {
        static final int[] ATTRS = R.styleable.PhotoFrameView;
    }

    /**
     * Bounds for SHAPE_NONE: the image is fitted inside the view, and drags and pinches must keep
     * the centred crop square covered.
     */
    static class BackButtonListener implements BoundsCallback {
        final PhotoFrameView view;

        BackButtonListener(PhotoFrameView view) {
            this.view = view;
        }

        /** The area the image has to cover: the centred minImageSize square. */
        RectF getCoverRect() {
            final float half = AppContext.minImageSize / 2f;
            final float cx = view.getWidth() / 2f;
            final float cy = view.getHeight() / 2f;
            return new RectF(cx - half, cy - half, cx + half, cy + half);
        }

        /** Scale that fits the rotated bitmap of the given size. */
        float getFitScale(final float bitmapWidth, final float bitmapHeight) {
            return Math.min(view.getWidth() / bitmapWidth, view.getHeight() / bitmapHeight);
        }

        @Override
        public void fitMatrix(final Matrix matrix, final boolean enforceConstraints) {
            final Bitmap bitmap = view.sourceBitmap;
            if (bitmap == null || view.getWidth() == 0 || view.getHeight() == 0) {
                return;
            }
            matrix.reset();
            matrix.postRotate(view.rotation);
            final RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(bounds);
            matrix.postTranslate(-bounds.left, -bounds.top);

            float scale = getFitScale(bounds.width(), bounds.height());
            if (enforceConstraints) {
                final RectF cover = getCoverRect();
                // Raises the scale so neither side is smaller than the cover square.
                scale = Math.max(scale, Math.max(cover.width() / bounds.width(),
                        cover.height() / bounds.height()));
            }
            matrix.postScale(scale, scale);
            matrix.postTranslate((view.getWidth() - bounds.width() * scale) / 2,
                    (view.getHeight() - bounds.height() * scale) / 2);
        }

        @Override
        public void onRelease(final RectF displayRect, final float scale, final boolean belowMinScale) {
            // Too small after a pinch, or smaller than the cover square: refit from scratch
            // instead of snapping.
            if (belowMinScale || displayRect == null) {
                view.fitImage(true);
                return;
            }
            final RectF cover = getCoverRect();
            if (displayRect.width() < cover.width() || displayRect.height() < cover.height()) {
                view.fitImage(true);
                return;
            }
            // move back over the crop square
            float dx = 0, dy = 0;
            // Each axis snaps only one edge, the one that has left the cover square; shrink and
            // cover checks above keep at most one edge out.
            if (displayRect.left > cover.left) {
                dx = cover.left - displayRect.left;
            } else if (displayRect.right < cover.right) {
                dx = cover.right - displayRect.right;
            }
            if (displayRect.top > cover.top) {
                dy = cover.top - displayRect.top;
            } else if (displayRect.bottom < cover.bottom) {
                dy = cover.bottom - displayRect.bottom;
            }
            if (dx != 0 || dy != 0) {
                view.imageMatrix.postTranslate(dx, dy);
                view.invalidate();
            }
        }

        @Override
        public float limitDx(final RectF displayRect, final float dx) {
            final RectF cover = getCoverRect();
            return limit(displayRect.left, displayRect.right, cover.left, cover.right, dx);
        }

        @Override
        public float limitDy(final RectF displayRect, final float dy) {
            final RectF cover = getCoverRect();
            return limit(displayRect.top, displayRect.bottom, cover.top, cover.bottom, dy);
        }

        /** Keeps [lo, hi] moved by d over [coverLo, coverHi]. */
        private static float limit(final float lo, final float hi, final float coverLo,
                final float coverHi, final float d) {
            if (d > 0) {
                return Math.max(0, Math.min(d, coverLo - lo));
            } else if (d < 0) {
                return Math.min(0, Math.max(d, coverHi - hi));
            }
            return 0;
        }
    }

    /**
     * Bounds for SHAPE_CIRCLE: the image has to cover the circle inside the view, inset by the
     * padding.
     */
    static class OffsetFitStrategy extends BackButtonListener {
        private final int padding;

        OffsetFitStrategy(PhotoFrameView view, int padding) {
            super(view);
            this.padding = padding;
        }

        @Override
        RectF getCoverRect() {
            final float half = Math.min(view.getWidth(), view.getHeight()) / 2f - padding;
            final float cx = view.getWidth() / 2f;
            final float cy = view.getHeight() / 2f;
            return new RectF(cx - half, cy - half, cx + half, cy + half);
        }

        @Override
        float getFitScale(final float bitmapWidth, final float bitmapHeight) {
            final RectF cover = getCoverRect();
            return Math.max(cover.width() / bitmapWidth, cover.height() / bitmapHeight);
        }
    }
}
