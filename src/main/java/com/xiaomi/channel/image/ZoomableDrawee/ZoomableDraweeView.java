package com.xiaomi.channel.image.ZoomableDrawee;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

/**
 * The zoomable picture view of the older image screens: the program's
 * {@link com.evteria.live.common.view.ZoomableDraweeView} (pinch, drag and double-tap zoom) under the
 * names those screens call — the current scale factor, a zoom by a factor about a point, and the
 * single-tap callback a subclass overrides.
 */
public class ZoomableDraweeView extends com.evteria.live.common.view.ZoomableDraweeView {

    private final float[] mValues = new float[9];

    public ZoomableDraweeView(Context context) {
        super(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** How far the picture is zoomed now: 1 when it is shown fitted. */
    public float getScaleFactor() {
        getInnerMatrix().getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /** Zooms by the given factor (relative to the current zoom) about the point (centerX, centerY). */
    public void zoomTo(float factor, float centerX, float centerY) {
        getInnerMatrix().postScale(factor, factor, centerX, centerY);
        invalidate();
    }

    /** A single tap (not a double tap) on the picture; true when it was handled. */
    public boolean onSingleTapConfirmed() {
        return super.onTap();
    }

    @Override
    public boolean onTap() {
        return onSingleTapConfirmed();
    }
}
