/*
 * Covers the host activity's window with a translucent mask and punches transparent shaped holes
 * in it, so chosen areas stay visible beneath. Builder creates the view from an Activity context
 * and sets the mask color, child views, holes and touch flags. show adds the view to the window's
 * decor view and dismiss removes it. Each onDraw repaints the mask into an offscreen bitmap,
 * erases every hole from it, then copies the result onto the canvas.
 */
package com.base.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.base.common.R;

import java.util.ArrayList;

/**
 * 引导蒙版view
 */

public class GuideView extends RelativeLayout {
    private final String TAG = GuideView.class.getSimpleName();
    private boolean dismissOnTouch = false;
    private boolean consumeTouch = true;
    private Paint maskPaint = new Paint();
    private ArrayList<HoleInfo> highlights = new ArrayList<>();
    private FrameLayout decorView;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity or this cast throws; show and dismiss attach this view
        // to, and detach it from, this decor view.
        decorView = (FrameLayout) ((Activity) getContext()).getWindow().getDecorView();
        maskPaint.setColor(getResources().getColor(R.color.color_black_trans_80));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is handled here: it may dismiss the overlay, and returning consumeTouch
        // decides whether this view takes the gesture or lets it pass to the views below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (dismissOnTouch) dismiss();
            return consumeTouch;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawHighlights(canvas);
    }

    /**
     * 绘制蒙版及挖空区域
     */
    private void drawHighlights(Canvas canvas) {
        // A fresh full-size bitmap is filled with the mask paint on every draw, so holes are cut
        // from the mask alone rather than from what the window already shows.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(bitmap);
        temp.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), maskPaint);

        // DST_OUT keeps the destination only where the source is transparent; a default paint is
        // opaque black, so each shape clears the mask to full transparency, with anti-aliased
        // edges.
        final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        Paint paint = new Paint();
        paint.setXfermode(xfermode);
        paint.setAntiAlias(true);

        for (HoleInfo info : highlights) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(info.shape);
            shapeDrawable.setBounds(info.left, info.top, info.right, info.bottom);
            shapeDrawable.getPaint().set(paint);
            shapeDrawable.draw(temp);
        }

        // The bitmap already holds the mask color with its alpha, so it is drawn without a paint.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        decorView.removeView(this);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        // Setting a background lets this ViewGroup draw itself, which onDraw depends on; the color
        // is fully transparent, so only the mask shows.
        this.setBackgroundColor(0x00000000);
        // FrameLayout's default layout params fill the decor view, so hole coordinates are
        // measured from its top-left corner.
        decorView.addView(this);
    }

    public boolean isShowing() {
        // True when attached to any parent, not only the decor view.
        return getParent() != null;
    }

    /**
     * Creates its GuideView at once and changes it directly; build returns that same instance
     * every time, so one Builder yields one overlay.
     */
    public static class Builder {

        private GuideView guideView;

        public Builder(Context context) {
            guideView = new GuideView(context);
        }

        /**
         * 设置蒙版的颜色
         */
        public Builder setMaskColor(@ColorInt int maskColor) {
            guideView.maskPaint.setColor(maskColor);
            return this;
        }

        public Builder addView(View view, RelativeLayout.LayoutParams layoutParams) {
            guideView.addView(view, layoutParams);
            return this;
        }

        /**
         * 添加挖空区域
         */
        public Builder addHighlight(Shape shape, int left, int top, int right, int bottom) {
            guideView.highlights.add(new HoleInfo(shape, left, top, right, bottom));
            return this;
        }

        /**
         * 点击时是否dismiss
         */
        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            guideView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        /**
         * 按下事件是否被蒙版消费
         */
        public Builder setConsumeTouch(boolean consumeTouch) {
            guideView.consumeTouch = consumeTouch;
            return this;
        }

        public GuideView build() {
            return guideView;
        }

        public void show() {
            build().show();
        }
    }

    public static class HoleInfo {
        Shape shape;
        int left;
        int top;
        int right;
        int bottom;

        public HoleInfo(Shape shape, int left, int top, int right, int bottom) {
            this.shape = shape;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
