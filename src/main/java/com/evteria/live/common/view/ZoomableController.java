/*
 * Turns pinch, rotate and drag gestures plus double taps into a matrix for displaying an image,
 * and hands each new matrix to a listener. baseMatrix holds the transform saved at gesture start
 * or end, and activeMatrix is rebuilt from it on every move. After scaling, the scale is clamped
 * to its limits and the translation is corrected so the image is centered or covers the view
 * edges. Image and view bounds must be set for that correction to work, and touches are handled
 * only while enabled.
 */
package com.evteria.live.common.view;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.base.app.GlobalData;

/**
 * Zoom controller driven by multi-touch gestures and double taps that keeps
 * the image inside the view bounds.
 */
public class ZoomableController
        implements MultiTouchGestureDetector.GestureListener, ZoomCallbacks {

    private ZoomCallbacks.ZoomMatrixListener listener = null;
    private boolean enabled = false;
    private boolean rotationEnabled = false;
    private boolean scaleEnabled = true;
    private boolean translationEnabled = true;

    private float minScale = 1.0f;
    private float maxScale = 3.0f;

    private final RectF viewBounds = new RectF();
    private final RectF imageBounds = new RectF();
    private final RectF transformedBounds = new RectF();

    private final Matrix baseMatrix = new Matrix();
    private final Matrix activeMatrix = new Matrix();

    private final Matrix tempMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    private boolean atEdge = false;

    private GestureDetector tapDetector;
    private MultiTouchGestureDetector gestureController;

    /**
     * new Handler() binds to the constructing thread's looper, so ZoomAnimation frames run on that
     * thread.
     */
    final Handler handler = new Handler();

    public ZoomableController(MultiTouchGestureDetector gestureController) {
        this.gestureController = gestureController;
        this.gestureController.setListener(this);
        // onTouchEvent checks taps first, and an event the tap detector consumes is not passed to
        // the gesture detector.
        tapDetector = new GestureDetector(GlobalData.getApplication(), new TapGestureListener());
    }

    public static ZoomableController create() {
        return new ZoomableController(MultiTouchGestureDetector.create());
    }

    public void setListener(ZoomMatrixListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the controller.
     */
    public void reset() {
        gestureController.reset();
        baseMatrix.reset();
        activeMatrix.reset();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            reset();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setImageBounds(RectF imageBounds) {
        this.imageBounds.set(imageBounds);
    }

    public void setViewBounds(RectF viewBounds) {
        this.viewBounds.set(viewBounds);
    }

    public Matrix getMatrix() {
        return activeMatrix;
    }

    /**
     * Handles touch events relevant to zooming and sets a transformation.
     * If event is interpreted as zooming, the view should not process it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            if (tapDetector.onTouchEvent(event)) {
                return true;
            }
            return gestureController.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Starts from baseMatrix, scales about the anchor, corrects translation, notifies the listener
     * and saves the result as the new base, so successive calls compound. For example, a base
     * scale of 1.5 with deltaScale 2 gives 3. A running gesture is reset first. minScale and
     * maxScale are not applied here.
     */
    public void scaleAround(float deltaScale, PointF anchor) {
        if (gestureController.isTracking()) {
            gestureController.reset();
        }
        float[] values = matrixValues;
        values[0] = anchor.x;
        values[1] = anchor.y;
        activeMatrix.set(baseMatrix);
        activeMatrix.postScale(deltaScale, deltaScale, values[0], values[1]);
        if (constrainTranslation()) {
            gestureController.commit();
        }
        if (listener != null) {
            listener.applyMatrix(activeMatrix);
        }
        baseMatrix.set(activeMatrix);
    }

    public void animateZoomTo(float scale, float centerX, float centerY, float time) {
        // scaleDelta is passed as a change per millisecond; going from 1 to 2 over 300 ms gives
        // about 0.00333 per ms.
        ZoomAnimation animation = new ZoomAnimation(this, time, System.currentTimeMillis(), getScale(), (scale - getScale()) / time, centerX, centerY);
        handler.post(animation);
    }

    @Override
    public void onStart(MultiTouchGestureDetector detector) {
        baseMatrix.set(activeMatrix);
    }

    @Override
    public void onMove(MultiTouchGestureDetector detector) {
        // Rebuilding from baseMatrix on each move applies the detector's values on top of the
        // transform saved in onStart instead of stacking them across moves.
        activeMatrix.set(baseMatrix);

        if (rotationEnabled) {
            // 57.29578 is 180/π, which converts the rotation from radians to degrees for
            // postRotate.
            float angle = detector.getRotation() * 57.29578f;
            activeMatrix.postRotate(angle, detector.getStartCenterX(), detector.getStartCenterY());
        }

        if (scaleEnabled) {
            float scale = detector.getScale();
            activeMatrix.postScale(scale, scale, detector.getStartCenterX(), detector.getStartCenterY());
        }

        // Clamping comes after scaling and before translation and uses the same pivot, so pinching
        // past the limits holds the scale between minScale and maxScale.
        clampScale(detector.getStartCenterX(), detector.getStartCenterY());

        if (translationEnabled) {
            activeMatrix.postTranslate(detector.getTranslateX(), detector.getTranslateY());
        }

        if (constrainTranslation()) {
            gestureController.commit();
        }

        if (listener != null) {
            listener.applyMatrix(activeMatrix);
        }
    }

    @Override
    public void onEnd(MultiTouchGestureDetector detector) {
        baseMatrix.set(activeMatrix);
    }

    public float getScale() {
        // Only MSCALE_X is read. With rotation applied, this value is the scale times the cosine
        // of the angle.
        activeMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private float clamp(float value, float min, float max) {
        return Math.min(Math.max(min, value), max);
    }

    private void clampScale(float px, float py) {
        float scale = getScale();
        // For example, a pinch reaching 4 gives a ratio of 0.75, which brings the scale back to 3
        // about the pivot.
        float scaleCo = clamp(scale, minScale, maxScale);
        if (scaleCo != scale) {
            float ratio = scaleCo / scale;
            activeMatrix.postScale(ratio, ratio, px, py);
        }
    }

    /**
     * Returns the position that centers the image when it is smaller than the view,
     * otherwise the given position limited so that no gap appears at the edges.
     */
    private float computeCenteredOffset(float imagePosition, float imageSize, float viewSize) {
        // For example, an image 300 wide in a 400 view gives offset 50, centering it. An image 600
        // wide gives res -200, so its left edge is held between -200 and 0.
        float res = viewSize - imageSize;
        if (res > 0) {
            return res / 2;
        } else {
            return clamp(imagePosition, res, 0);
        }
    }

    private boolean constrainTranslation() {
        transformedBounds.set(imageBounds);
        activeMatrix.mapRect(transformedBounds);
        float transX = computeCenteredOffset(transformedBounds.left, transformedBounds.width(), viewBounds.width());
        float transY = computeCenteredOffset(transformedBounds.top, transformedBounds.height(), viewBounds.height());
        // A centered narrow image gets res/2 and so counts as at an edge only when it exactly
        // fills the width.
        atEdge = transX == 0 ||
                transX == viewBounds.width() - transformedBounds.width();

        // Only the difference is translated, and the return value tells callers whether the
        // correction moved the image.
        if (transX != transformedBounds.left || transY != transformedBounds.top) {
            activeMatrix.postTranslate(transX - transformedBounds.left,
                    transY - transformedBounds.top);
            return true;
        } else {
            return false;
        }
    }

    public boolean isZoomed() {
        return getScale() > 1f;
    }

    public boolean isScaling() {
        return gestureController.isTracking();
    }

    public boolean isAtEdge() {
        return atEdge;
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null) {
                // A confirmed single tap counts as consumed when the listener reports that zoom is
                // enabled.
                return listener.isZoomEnabled();
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap toggles zoom about the tap point over 300 ms: any scale of 1 or below
            // zooms to 2, and anything above 1 returns to 1.
            if (getScale() <= 1f) {
                animateZoomTo(2f, e.getX(), e.getY(), 300);
            } else {
                animateZoomTo(1f, e.getX(), e.getY(), 300);
            }
            return true;
        }
    }
}
