package com.evteria.live.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可双指缩放、双击放大的 Fresco 图片视图；图片加载完成后才允许缩放。
 * touchMode：0 无手指，1 单指，2 多指。
 */
public class ZoomableDraweeView extends SimpleDraweeView implements ZoomCallbacks.ZoomMatrixListener {
    int touchMode;
    final ZoomableController zoomController = ZoomableController.create();
    private final ZoomableControllerListener controllerListener = new ZoomableControllerListener(this);
    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private View.OnClickListener onTapListener;
    private GestureDetector tapDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        zoomController.setListener(this);
        DraweeController current = getController();
        if (current instanceof AbstractDraweeController) {
            ((AbstractDraweeController) current).addControllerListener(controllerListener);
        }
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTap();
            }
        });
    }

    public void setOnTapListener(View.OnClickListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    /**
     * 单击（非双击）时调用；返回 true 表示已处理
     */
    public boolean onTap() {
        if (onTapListener != null) {
            onTapListener.onClick(this);
            return true;
        }
        return false;
    }

    @Override
    public void setController(DraweeController controller) {
        if (controllerListener == null) {
            super.setController(controller);
            return;
        }
        DraweeController old = getController();
        if (old instanceof AbstractDraweeController) {
            ((AbstractDraweeController) old).removeControllerListener(controllerListener);
        }
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).addControllerListener(controllerListener);
        }
        super.setController(controller);
    }

    void onFinalImageSet() {
        zoomController.reset();
        zoomController.setEnabled(true);
        updateBounds();
    }

    void onImageReleased() {
        zoomController.setEnabled(false);
    }

    private void updateBounds() {
        if (getHierarchy() != null) {
            getHierarchy().getActualImageBounds(imageBounds);
        }
        viewBounds.set(0, 0, getWidth(), getHeight());
        zoomController.setImageBounds(imageBounds);
        zoomController.setViewBounds(viewBounds);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(zoomController.getMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = 2;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                break;
            default:
                break;
        }
        if (zoomController.onTouchEvent(event)) {
            // 放大后由本视图处理拖动，不让父视图（如 ViewPager）抢走，直到拖到图片边缘
            ViewParent parent = getParent();
            if (parent != null && zoomController.isZoomed() && !zoomController.isAtEdge()) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            super.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        super.setOnLongClickListener(new ZoomableLongClickListener(this, listener));
    }

    @Override
    public void applyMatrix(Matrix matrix) {
        invalidate();
    }

    @Override
    public boolean isZoomEnabled() {
        return zoomController.isEnabled();
    }

    /** Turns pinch and double-tap zoom on or off (an image later set through a controller turns it on again). */
    public void setScaleEnabled(boolean enabled) {
        zoomController.setEnabled(enabled);
    }

    /** Clears the zoom, so the image is drawn fitted in the view again. */
    public void resetMatrix() {
        zoomController.reset();
        invalidate();
    }

    /** The matrix the image is drawn with; changes to it show at the next draw. */
    public Matrix getInnerMatrix() {
        return zoomController.getMatrix();
    }
}
