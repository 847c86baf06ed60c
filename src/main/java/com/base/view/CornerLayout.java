/*
 * Relative layout that clips its children, and the area that accepts touches, to a rounded
 * rectangle inside its padding. onSizeChanged rebuilds the path and a matching region from the
 * current radii. dispatchDraw masks the drawn children with that path, and dispatchTouchEvent
 * drops touches outside the region while the switch is on.
 */
package com.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CornerLayout extends RelativeLayout {
    //四个点：左上，右上，右下，左下
    private float[] radii = new float[8];
    private Paint paint;
    private Path path;
    private RectF rectF;
    private Region region;

    public CornerLayout(Context context) {
        super(context);
        init(context);
    }

    public CornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CornerLayout(Context context, float[] radii) {
        super(context);
        // The caller's array is kept, not copied, so later changes to it feed the next path
        // rebuild.
        this.radii = radii;
        init(context);
    }

    /**
     * Eight values, an x and a y radius for each corner. They are all zero by default, which gives
     * square corners, and Path.addRoundRect needs at least eight.
     */
    public void setRadii(float[] radii) {
        this.radii = radii;
        // The path is rebuilt only in onSizeChanged, so new radii take effect the next time the
        // size changes.
        requestLayout();
    }

    private void init(Context context) {
        path = new Path();
        region = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    //注意这里：在View的尺寸发生变化的时候创建对象，在绘制的时候使用，保证对象对使用和复用。
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectF = new RectF(0, 0, w, h);
        RectF content = new RectF();
        content.left = getPaddingLeft();
        content.top = getPaddingTop();
        content.right = w - getPaddingRight();
        content.bottom = h - getPaddingBottom();
        path.reset();
        path.addRoundRect(content, radii, Path.Direction.CW);
        // Clipping the region to the content bounds turns the path into a pixel region that can be
        // used for hit tests.
        Region clip = new Region((int) content.left,
                (int) content.top,
                (int) content.right,
                (int) content.bottom);
        region.setPath(path, clip);
    }

    /**
     * （一）使用Xfermode
     * 利用Xfermode + 正方行画布 + 圆形
     * 先画子view，文字、背景颜色啊等等，画完后在使用xfermode模式把多余的去掉。覆盖掉多余的出来，=形状就出来了。底部出来的肯定是把底部多出的盖住；顶部出来的肯定是把顶部多出的盖住
     * 最终得到形状就是View的背景形状
     *
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        //使用离屏缓存的Layer可以做中间中转,使用ALL。
        canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // DST_IN keeps the children's pixels only where the white path is drawn, so the corners
        // and the padding become transparent when the layer is restored.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        //画弧形区域
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * （二）使用Region
     * 用于拦截不规则形状的Touch事件
     */
    boolean dispatchTouchSwitch = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchSwitch) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // For example, with 20px corner radii and no padding, a touch at (2, 2) lies outside
            // the arc and returns false, so this view does not consume the event.
            if (!region.contains(x, y)) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDispatchTouchSwitch(boolean dispatchTouchSwitch) {
        this.dispatchTouchSwitch = dispatchTouchSwitch;
    }
}
