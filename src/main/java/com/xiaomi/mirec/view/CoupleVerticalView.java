/*
 * Shows a title view above a content view, slides them in together, and reverses the motion to
 * close. Call setView before layout: setView wraps the content in a PullDownEventView whose
 * pull-down gesture calls dismiss. layout adds both children, puts the title at the rect's
 * vertical position with the content right below it, and starts the enter animation. dismiss runs
 * the reverse animation and, after ANIM_DURATION, notifies the listener, removes the children and
 * detaches itself. Both directions share one ValueAnimator field, so starting a new animation
 * cancels the one in progress.
 */
package com.xiaomi.mirec.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.xiaomi.mirec.utils.ScreenUtils;
import com.xiaomi.mirec.utils.WeakHandler;

/**
 * 两个竖向view组成一种显隐效果, 下面一个是内容view, 上面一个目前是标题view
 */
public class CoupleVerticalView extends FrameLayout {
    /**
     * Serves as both the animator duration and the delay before dismiss cleanup, so the cleanup
     * runs when the exit slide should have finished.
     */
    private static final int ANIM_DURATION = 400;

    private WeakHandler weakHandler = new WeakHandler();
    private ValueAnimator valueAnimator;
    private View downView;
    private View upView;
    /**
     * Blocks repeated dismiss calls while the exit animation and its delayed cleanup are pending.
     */
    private boolean dismissing = false;
    private Rect upOriginalCoord;
    private int screenWidth;
    private int screenHeight;
    private OnDismissListener onDismissListener;


    public CoupleVerticalView(@NonNull Context context) {
        this(context, null);
    }

    public CoupleVerticalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoupleVerticalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cached width sets the title's width. startAnimation reads the screen height again
        // rather than using this field.
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
    }

    public void setView(View lineTitleView, View content) {
        upView = lineTitleView;
        PullDownEventView wrapView = new PullDownEventView(getContext());
        wrapView.addView(content);
        downView = wrapView;
        // A pull-down on the wrapped content dismisses the title and content together.
        wrapView.setPullDownEvent(this::dismiss);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /**
     * 上面标题只控制垂直位置
     *
     * @param upViewOriginalCoord 上面一个view的坐标大小等信息
     */
    public void layout(Rect upViewOriginalCoord) {
        upOriginalCoord = upViewOriginalCoord;
        // The title always spans the screen width and takes the rect's height. Only the rect's
        // vertical position is used, never its left edge.
        FrameLayout.LayoutParams upParam = new FrameLayout.LayoutParams(screenWidth, upOriginalCoord.bottom - upOriginalCoord.top);
        upParam.topMargin = upOriginalCoord.top;
        addView(upView, upParam);

        FrameLayout.LayoutParams downParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The content starts one title-height below the frame top. For a rect with top 300 and
        // bottom 400, the title is 100 px tall at margin 300 and the content's margin is 100.
        downParam.topMargin = upOriginalCoord.bottom - upOriginalCoord.top;
        addView(downView, downParam);
        // Value runs from 1 to 0, so the content slides up from one full allDistance below its
        // resting place.
        startAnimation(1f, 0f);
    }

    private void startAnimation(float from, float to) {
        final Rect upCoord = upOriginalCoord;
        // The travel distance is the screen height minus the title height; for example 1920 - 100
        // = 1820 px of content offset at value 1.
        final float allDistance = ScreenUtils.getScreenHeight(getContext()) - (upCoord.bottom - upCoord.top);
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofFloat(from, to);
        // Entering (1 to 0) decelerates; leaving (0 to 1) accelerates and then decelerates.
        BaseInterpolator baseInterpolator = from > to ? new DecelerateInterpolator() : new AccelerateDecelerateInterpolator();
        valueAnimator.setInterpolator(baseInterpolator);
        valueAnimator.setDuration(ANIM_DURATION);
        valueAnimator.start();
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();  // 0~1
            float offset = allDistance * value;
            downView.setTranslationY(offset);
            // A negative top means the title starts partly above the screen. The offset goes from
            // 0 at value 1 to -top at value 0; with top -50 it ends at +50, which brings the title
            // fully to y = 0.
            if (upCoord.top < 0) {
                // -upCoord.top ~ 0
                float upOffsetY = (value - 1f) * upCoord.top;
                upView.setTranslationY(upOffsetY);
            } else {
                // While the content is above the title's rect top, the title sits at y = offset,
                // right on top of the content. With top 300 and offset 100, the title is drawn at
                // y 100; once offset reaches 300 it stays at its own position.
                if (offset < upCoord.top) {
                    upView.setTranslationY(offset - upCoord.top);
                } else {
                    upView.setTranslationY(0);
                }
            }
        });
    }

    /**
     * 关闭
     */
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        // If layout was never called there are no children, so the view detaches at once with no
        // animation and no listener call.
        if (getChildCount() > 0) {
            startAnimation(0f, 1f);
            // Runs after ANIM_DURATION. Any animator still running loses its listeners and is
            // cancelled so no update touches the removed children.
            weakHandler.postDelayed(() -> {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
                if (valueAnimator != null && valueAnimator.isRunning()) {
                    valueAnimator.removeAllUpdateListeners();
                    valueAnimator.cancel();
                }
                removeAllViews();
                removeSelf();
                // Resetting the flag lets this view be dismissed again if it is reused.
                dismissing = false;
            }, ANIM_DURATION);
        } else {
            removeSelf();
            dismissing = false;
        }
    }

    private void removeSelf() {
        ViewGroup parentView = (ViewGroup) getParent();
        if (parentView != null) {
            parentView.removeView(this);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
