/*
 * A LinearLayout that holds one full-size RecyclerView and lets the user pinch-zoom and pan it by
 * setting the list's scale and translation, not its layout. dispatchTouchEvent inspects every
 * event before passing it on. Two-finger moves change scale between 0.8 and 3, and one-finger
 * moves pan while scale is at least 1. Lifting the last finger animates a shrunk list back to 1.
 * Pan limits come from the size cached in onLayout, and the inner list feeds its own touches to
 * the shared gesture detector for tap and drag callbacks.
 */
package com.evteria.live.common.image.reader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.log.MyLog;

public class ZoomableRecyclerLayout extends LinearLayout {
    final static String LOG_TAG = "ZoomableRecyclerLayout";
    private RecyclerView recyclerView;
    /**
     * Set by setOutsideListener and read by GestureListener. When it is null, taps and drags are
     * simply not reported.
     */
    OutsideListener outsideListener;
    private ValueAnimator zoomAnimator;

    /**
     * 1 means unscaled. Pinching keeps it between 0.8 and 3, and the animator moves it back toward
     * 1.
     */
    float scale = 1.0f; // 缩放比例

    /**
     * Finger spacing at the last applied pinch step. The next scale comes from the ratio of the
     * current spacing to this value.
     */
    private float lastPinchDistance;    // 记录上次两指间的距离
    /**
     * A value of -Integer.MAX_VALUE in either touch field means there is no previous point, so the
     * next move only records a position and does not pan.
     */
    private float lastTouchX = 0.0f;     // 记录上次触摸的x值
    private float lastTouchY = 0.0f;     // 记录上次触摸的y值

    /**
     * Cached in onLayout for the pan limits. They stay 0 until the first layout pass, so every
     * limit computed before then is 0.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Horizontal translation applied to the list. It is kept within plus or minus (scale - 1) *
     * viewWidth / 2.
     */
    private float offsetX = 0.0f;         // 记录将要位移后的x值
    /**
     * Vertical translation applied to the list. dragVertically also reads it to decide whether a
     * drag moves the list or lets it scroll.
     */
    private float mTranslationY = 0.0f;   // 记录将要位移后的y值

    public ZoomableRecyclerLayout(Context context) {
        super(context);
        initRecyclerView();
    }

    public ZoomableRecyclerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();

    }

    public ZoomableRecyclerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecyclerView();
    }

    /**
     * Each constructor calls this, so the inner list always exists as this layout's first child
     * before getRecyclerView can return it.
     */
    private void initRecyclerView() {
        recyclerView = new InnerRecyclerView(this, getContext());
        this.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOutsideListener(OutsideListener outsideListener) {
        this.outsideListener = outsideListener;
    }

    /**
     * Shared with InnerRecyclerView, which feeds it the list's touches. It is built once per
     * layout, with a listener bound to this layout.
     */
    GestureDetector gestureDetector = new GestureDetector(new GestureListener(this));

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Zooming and panning run here before normal dispatch, and every event is still passed on
     * afterwards, so they work alongside the list's own scrolling rather than replacing it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int pointerNum = ev.getPointerCount();
        float distance;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger landing sets the reference spacing for the pinch.
                lastPinchDistance = getPointerDistance(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Any finger lifting ends the current pan, so the next single-finger move starts
                // again from a fresh point.
                lastTouchX = -Integer.MAX_VALUE;
                lastTouchY = -Integer.MAX_VALUE;
                // The pointer count still includes the finger being lifted. ACTION_POINTER_UP
                // always reports at least 2, so this branch runs only on the final ACTION_UP.
                if (pointerNum < 2) {
                    if (scale < 1) {
                        animateScaleBack();
                    }

                    clampTranslationY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerNum >= 2) {
                    distance = getPointerDistance(ev);
                    // Changes of 1 pixel or less are ignored and lastPinchDistance is left as it
                    // was, so small changes add up until they pass the threshold.
                    if (distance > lastPinchDistance + 1 || distance < lastPinchDistance - 1) {
                        // Scale changes additively by the relative spacing change. For example, at
                        // scale 1.5, spacing growing from 200 to 220 gives a delta of 0.1 and a
                        // new scale of 1.6; shrinking from 200 to 100 gives -0.5.
                        float deltaScale = distance / lastPinchDistance - 1; // 放大时为正，缩小时为负
                        float tempScale = scale + deltaScale;           // tempScale 新的scale
                        if (tempScale > 3) {                            // 最大放大到3倍
                            tempScale = 3;
                        } else if (tempScale < 0.8f) {                   // 缩小到0.8倍
                            tempScale = 0.8f;
                        }

                        // When scale already sits at a limit, the clamped value equals it and the
                        // views are not touched.
                        if (scale != tempScale) {
                            scale = tempScale;
                            applyScale();
                            clampTranslationX();
                            clampTranslationY();
                        }
                        lastPinchDistance = distance;   // 作为下次计算的lastPinchDistance
                    }
                } else if (scale >= 1) {
                    // 左右移动
                    if (lastTouchX == -Integer.MAX_VALUE) {
                        lastTouchX = ev.getX();
                    } else {
                        float currentX = ev.getX();
                        float delta = currentX - lastTouchX;
                        float newTranslationX = offsetX + delta;
                        // For example, scale 2 on a 1080-wide view allows offsetX from -540 to
                        // 540.
                        float maxTranslationX = (scale - 1f) * viewWidth / 2f;

                        // A move that would pass the limit is dropped rather than clamped, but
                        // lastTouchX still advances to the current point.
                        if (Math.abs(newTranslationX) <= maxTranslationX) {
                            if (offsetX != newTranslationX) {
                                offsetX = newTranslationX;
                                recyclerView.setTranslationX(offsetX);
                            }
                        }
                        lastTouchX = currentX;
                    }
                    // 上下移动
                    if (lastTouchY == -Integer.MAX_VALUE) {
                        lastTouchY = ev.getY();
                    } else {
                        float currentY = ev.getY();
                        // dragVertically decides on its own whether to move the list and updates
                        // lastTouchY itself.
                        dragVertically(currentY);
                    }
                }

                break;
        }
        boolean result = super.dispatchTouchEvent(ev);
        MyLog.infoWithTag(LOG_TAG, "dispatchTouchEvent reulst=" + result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        MyLog.infoWithTag(LOG_TAG, "onTouchEvent reulst=" + result);
        return result;
    }

    /**
     * 利用scale，适当放大或者缩小，即ImageView的宽度显示比例（左右不出现空白）
     * 将 ImageView 左右平移到一个合适的值
     */
    private void clampTranslationX() {
        // Called after a pinch changes scale. offsetX is pulled back to the nearest bound, and
        // below scale 1 the bound is 0. For example, a drop from scale 2 to 1.5 on a 1080-wide
        // view gives a bound of 270, so an offset of 500 becomes 270.
        float maxTranslationX; // 图片左右可移动的最大值
        maxTranslationX = scale >= 1 ? (scale - 1f) * viewWidth / 2f : 0;
        if (Math.abs(offsetX) > maxTranslationX) {
            offsetX = offsetX < 0 ? -1f * maxTranslationX : maxTranslationX;
            recyclerView.setTranslationX(offsetX); //更新TranslationX
        }
    }

    /**
     * 利用scale，适当放大或者缩小，即ImageView的高度显示比例（上下不出现空白）
     * 将 ImageView 上下平移到一个合适的值
     */
    void clampTranslationY() {
        // The limit is (scale - 1) * viewHeight / 2, for example 960 at scale 2 on a 1920-high
        // view. Within the limit the current offset is applied again. Otherwise it becomes the
        // limit when that is positive, or 0 at scale 1 or below.
        float maxTranslationY;
        maxTranslationY = (scale - 1f) * viewHeight / 2f;
        if (Math.abs(mTranslationY) <= maxTranslationY) {
            recyclerView.setTranslationY(mTranslationY);
        } else {
            if (maxTranslationY > 0) {
                mTranslationY = maxTranslationY;
            } else {
                mTranslationY = 0;
            }
            recyclerView.setTranslationY(mTranslationY); //更新TranslationY
        }

    }

    /**
     * The list itself moves only when it cannot scroll further toward its top or is already
     * shifted down. Otherwise the offset is reset to 0 and the list scrolls normally. The limit
     * here matches clampTranslationY.
     */
    void dragVertically(float currentY) {
        // 向下滑动，没有到顶，不能滑
        if(!ViewCompat.canScrollVertically(recyclerView, -1) || mTranslationY > 0f){
            MyLog.infoWithTag(LOG_TAG, "不能滑动了 mTranslationY:" + mTranslationY);
            float deltaY = currentY - lastTouchY;
            mTranslationY += deltaY;

            float maxTranslationY = (scale - 1f) * viewHeight / 2f;
            if (Math.abs(mTranslationY) <= maxTranslationY) {
                recyclerView.setTranslationY(mTranslationY);
            } else {
                if (maxTranslationY > 0) {
                    mTranslationY = maxTranslationY;
                } else {
                    mTranslationY = 0;
                }
                recyclerView.setTranslationY(mTranslationY); //更新TranslationY
            }
            lastTouchY = currentY;
        }else{
            MyLog.infoWithTag(LOG_TAG, "没有到顶 mTranslationY:" + mTranslationY);
            mTranslationY = 0f;
            recyclerView.setTranslationY(mTranslationY);
        }


    }


    /**
     * 图片回弹动画
     */
    private void animateScaleBack() {
        // The animator is built once and reused. Each call restarts it from the current scale to 1
        // after a 100 ms delay.
        if (zoomAnimator == null) {
            zoomAnimator = new ValueAnimator();
            zoomAnimator.setStartDelay(100);
            zoomAnimator.addUpdateListener(new ZoomAnimatorListener(this));
        }
        // Duration grows with the logarithm of the distance from 1. At scale 0.8, |(0.8 - 1) * 10|
        // + 2 = 4, and 500 * log10(4) gives about 301 ms.
        long duration = (long) (500.0f * Math.log10(Math.abs((scale - 1.0f) * 10.0f) + 2.0f));
        zoomAnimator.setDuration(duration);
        zoomAnimator.setFloatValues(scale, 1.0f);
        zoomAnimator.start();
    }

    /**
     * 应用放大或者缩小
     */
    final void applyScale() {
        // Sets both axis scales of the list to scale. Callers clamp the translation again
        // afterwards, because a smaller scale narrows the pan limits.
        float bias = scale >= 1 ? (scale > 1 ? (1f-1/scale) * viewHeight / 2f : 0) : (viewHeight - viewHeight * scale) / 2f;
        float scaleImageHeight = scale * viewHeight;
        recyclerView.setScaleX(scale);
        recyclerView.setScaleY(scale);
    }

    /**
     * 计算多指操作时的屏幕距离
     */
    private float getPointerDistance(MotionEvent ev) {
        // Distance between the first two pointers, never less than 1, so the pinch ratio never
        // divides by zero.
        float x = Math.abs(ev.getX(0) - ev.getX(1));
        float y = Math.abs(ev.getY(0) - ev.getY(1));
        float distance = (float) Math.sqrt(x * x + y * y);
        return distance <= 1 ? 1 : distance;
    }

    /**
     * Implemented by the host to receive single taps and vertical drags on the list, both
     * delivered through GestureListener.
     */
    public interface OutsideListener {
        void onSingleTap(MotionEvent ev);

        void onScrollMove(MotionEvent e1, MotionEvent e2);

    }
}
