package com.xiaomi.channel.voip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.base.utils.display.DisplayUtils;

/**
 * A RelativeLayout whose content is clipped to rounded corners.
 */
public class CornerView extends RelativeLayout {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius = DisplayUtils.dip2px(6);

    public CornerView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
