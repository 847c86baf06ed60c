/*
 * Draws a clockwise ring arc whose sweep angle is set from outside, used as a recording progress
 * ring. init() fixes the stroke, the square size and the arc bounds from the dp constants at
 * construction. onMeasure forces that square regardless of layout, and each setSwipeAngel call
 * stores the new sweep and triggers onDraw.
 */
package com.xiaomi.channel.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.base.utils.display.ScreenUtils2;

/**
 * des:录制视频时的倒计时进度条
 *
 */
public class CountDownCircleView extends View {

    private static final String TAG = "CountDownCircleView";

    private static final int RING_COLOR = Color.parseColor("#02CFCF");//进度条颜色
    private static final float RING_WIDTH = 5.33f;
    private static final float RING_RADIUS = 35f;

    private Paint mPaint;
    private int mRingColor = RING_COLOR;//进度条颜色
    private int mWidth;
    private float mRingWidth = RING_WIDTH;
    private float mRadius = RING_RADIUS;
    private RectF mRect;

    private float mCurDegree = 0; //当前扫过的角度


    public CountDownCircleView(Context context) {
        this(context, null);
    }

    public CountDownCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(mRingColor); //设置画笔颜色
        mPaint.setStyle(Paint.Style.STROKE);//设置画笔类型为空心画笔
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStrokeWidth(ScreenUtils2.dpToPx(mRingWidth)); //设置画笔宽度dp
        // The width spans the ring plus a stroke on each side: with the defaults, 35 + 5.33 =
        // 40.33 dp is converted to pixels and then doubled.
        mWidth = 2 * ScreenUtils2.dpToPx(mRadius + mRingWidth); //view自身宽度
        // The stroke is centred on the arc path, so insetting the bounds by half a stroke keeps
        // the whole ring inside the view.
        int margin = ScreenUtils2.dpToPx(mRingWidth) / 2; //留出宽度，不然圆环显示不完整
        mRect = new RectF(margin, margin, mWidth - margin, mWidth - margin);//用于定义的圆弧的形状和大小的界限
    }


    /**
     * 设置当前角度
     */
    public void setSwipeAngel(float degreeAngel) {
        // Degrees of sweep from twelve o'clock: 0 draws nothing and 360 a full ring; the value is
        // stored as given, without clamping.
        mCurDegree = degreeAngel;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so the layout's width and height are ignored in favour
        // of the fixed square.
        setMeasuredDimension(mWidth, mWidth);//设置开发者测量需要的宽高
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Android canvas angles start at three o'clock and grow clockwise, so 270 is twelve
        // o'clock.
        canvas.drawArc(mRect, 270, mCurDegree, false, mPaint);
        // 第一个参数为 RectF类型，即圆弧显示区域
        // 第二个参数是开始的角度 -90为12点钟方向，表示从12点钟方向开始绘制
        // 第三个参数是绘制的角度,360为圆形,正数表示顺时针绘制  第四个参数，是否显示中心,会有一条开始角度到终点的直线。
        // 第五个参数那就是我们的画笔啦~
    }
}
