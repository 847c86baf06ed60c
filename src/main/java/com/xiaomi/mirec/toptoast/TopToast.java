/*
 * A full-width text bar that appears at the top of a parent ViewGroup by scaling up horizontally,
 * pushes that parent's first child down by its own height through top padding, and on hide slides
 * up out of view before removing itself. make() reuses one bar per parent, found by a tag. show()
 * and dismiss() hand the bar to TopToastManager, whose main-thread messages call back into
 * showView, updateView and hideView. The status field holds the manager's STATUS_ constants and
 * lets a hide asked for during entry wait until entry ends. The first child's padding is saved on
 * entry and restored on dismissal.
 */
package com.xiaomi.mirec.toptoast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.xiaomi.mirec.utils.DisplayUtil;
import com.xiaomi.mirec.utils.MD5;

import static com.xiaomi.mirec.toptoast.TopToastManager.DISMISS_EVENT_ACTION;
import static com.xiaomi.mirec.toptoast.TopToastManager.STATUS_ANIMATE_IN;
import static com.xiaomi.mirec.toptoast.TopToastManager.STATUS_ANIMATE_OUT;
import static com.xiaomi.mirec.toptoast.TopToastManager.STATUS_DISMISS;
import static com.xiaomi.mirec.toptoast.TopToastManager.STATUS_HIDE;
import static com.xiaomi.mirec.toptoast.TopToastManager.STATUS_HIDE_DELAY;
import static com.xiaomi.mirec.toptoast.TopToastManager.STATUS_SHOW;

/**
 * 悬浮在顶部的浮层
 */
public class TopToast extends AppCompatTextView {
    private static final String TAG = "TopToast";
    /**
     * Distinct markers telling animateViewDefer which animation to run once layout happens; only
     * ANIMATE_OUT is tested, and any other value means entry.
     */
    private static final int ANIMATE_IN = 947;
    private static final int ANIMATE_OUT = 948;
    private static final int ANIMATION_DURATION = 250;
    private ViewPropertyAnimatorCompat animateIn;
    //动画
    private ViewPropertyAnimatorCompat animateOut;
    /**
     * Display time handed to TopToastManager: a positive value is that many milliseconds, 0 is the
     * short default and a negative value the long default.
     */
    private int mDuration;
    private LinearInterpolator linearInterpolator = new LinearInterpolator();
    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
    /**
     * Parent the bar is added to; its child at index 0 is the view whose padding makes room for
     * the bar.
     */
    ViewGroup mTargetParent;
    /**
     * Current state as a TopToastManager STATUS_ value; it starts at 0, below STATUS_SHOW, until
     * showView or hideView sets it.
     */
    int status;
    // Padding the content view had before the toast pushed it down: left, top, right, bottom.
    private int[] mContentPadding;

    public TopToast(Context context) {
        super(context);
    }

    /**
     * Gives the bar full width, a fixed height of DisplayUtil.dip2px(35) and centered text; the
     * parent is kept for adding the bar and for padding its first child.
     */
    public TopToast(ViewGroup targetParent) {
        this(targetParent.getContext());
        mTargetParent = targetParent;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(35)));
        setGravity(Gravity.CENTER);
    }

    @NonNull
    public TopToast setDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public int getDuration(){
        return mDuration;
    }

    /**
     * Adds the bar only when it is not attached yet, so a reused bar is never added twice. Entry
     * needs getHeight() for the padding, so a bar that has not been laid out waits for its first
     * layout.
     */
    public final void showView() {
        status = STATUS_SHOW;
        if (getParent() == null) {
            mTargetParent.addView(this);
        }
        if (ViewCompat.isLaidOut(this)) {
            animateViewIn();
        } else {
            // otherwise, add one of our layout change listeners and show it in then
            animateViewDefer(ANIMATE_IN);
        }
    }

    /**
     * Replays the entry animation for new text or duration without the attach and layout checks of
     * showView, so it relies on the bar already being on screen.
     */
    public final void updateView() {
        status = STATUS_SHOW;
        animateViewIn();
    }

    public final void hideView(int dismissEvent) {
        // Status 0 or STATUS_SHOW means entry has not finished; the hide is then recorded as
        // STATUS_HIDE_DELAY and run by the entry animation's end listener.
        if (status < STATUS_ANIMATE_IN) {
            // 假如该 View还没有出来,就把状态改为 要销毁的状态;
            status = STATUS_HIDE_DELAY;
        } else {
            status = STATUS_HIDE;
            if (ViewCompat.isLaidOut(this)) {
                // 如果已经布局完成了,那么就将其收缩掉
                animateViewOut();
            } else {
                // otherwise, add one of our layout change listeners and animate it out then
                animateViewDefer(ANIMATE_OUT);
            }
        }
    }

    final void animateViewIn() {
        // Cancelling a running exit triggers its cancel listener, which puts the bar back at
        // translation 0 and restores the full padding, so entry starts from the shown position.
        if (animateOut != null) animateOut.cancel();
        if (animateIn != null) animateIn.cancel();
        // The first child's padding is read only once per showing, before the bar adds to it, so
        // repeated updates never add the bar's height twice. The parent must already have held a
        // child at index 0 before the bar was appended.
        if (mContentPadding == null) {
            View content = mTargetParent.getChildAt(0);
            mContentPadding = new int[]{content.getPaddingLeft(), content.getPaddingTop(),
                    content.getPaddingRight(), content.getPaddingBottom()};
        }
        applyContentPadding(getHeight());
        setTranslationY(0f);
        // Entry grows the width from 70% to 100%, and the overshoot interpolator carries it
        // briefly past full width.
        setScaleX(0.7f);
        buildAnimateIn();
        animateIn.start();
    }

    final void animateViewOut() {
        status = STATUS_ANIMATE_OUT;
        buildAnimateOut();
        animateOut.start();
    }

    /**
     * Sets the first child's top padding to its saved value plus top and leaves the other sides as
     * saved; mContentPadding must already be filled by animateViewIn.
     */
    private void applyContentPadding(int top) {
        mTargetParent.getChildAt(0).setPadding(mContentPadding[0], mContentPadding[1] + top,
                mContentPadding[2], mContentPadding[3]);
    }

    private void buildAnimateIn() {
        animateIn =
                ViewCompat.animate(this).scaleX(1f)
                        .setInterpolator(overshootInterpolator)
                        .setListener(
                                new ViewPropertyAnimatorListenerAdapter(){
                                    @Override
                                    public void onAnimationEnd(View view) {
                                        super.onAnimationEnd(view);
                                        // A hide asked for during entry runs now; status is 4
                                        // here, not below STATUS_ANIMATE_IN, so hideView takes the
                                        // exit branch.
                                        if(status == STATUS_HIDE_DELAY){
                                            hideView(DISMISS_EVENT_ACTION);
                                        }
                                        status = STATUS_ANIMATE_IN;
                                    }
                                }
                        )
                        .setDuration(ANIMATION_DURATION);
    }

    private void buildAnimateOut() {
        animateOut =
                ViewCompat.animate(this).translationY(-getHeight())
                        .setInterpolator(linearInterpolator)
                        .setDuration(ANIMATION_DURATION)
                        .setUpdateListener(view -> {
                           // Padding follows the slide-up. For a 35dp-high toast at translationY
                           // -10dp, the content top padding is 25dp above its own, and it returns
                           // to its own when the toast is fully off screen.
                           applyContentPadding((int) (getHeight() + getTranslationY()));
                        })
                        .setListener(
                                new ViewPropertyAnimatorListenerAdapter() {
                                    // A fresh listener is built for each exit, so this flag starts
                                    // false every time.
                                    boolean isCanceled;
                                    @Override
                                    public void onAnimationCancel(View view) {
                                        super.onAnimationCancel(view);
                                        isCanceled = true;
                                        setTranslationY(0f);
                                        applyContentPadding(getHeight());
                                    }

                                    @Override
                                    public void onAnimationEnd(View view) {
                                        // A cancelled animator still reports its end after the
                                        // cancel, so this flag keeps an interrupted exit from
                                        // removing the bar.
                                        if(!isCanceled){
                                            dismissView();
                                        }
                                    }
                                }
                        );
    }

    private void animateViewDefer(final int direction) {
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(
                    View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed at its first call, so later layouts of the bar do not replay the
                // animation.
                TopToast.this.removeOnLayoutChangeListener(this);
                if (direction == ANIMATE_OUT) {
                    animateViewOut();
                } else {
                    animateViewIn();
                }
            }
        });
    }

    final void dismissView(){
        // Only a bar still inside a ViewGroup is reset and removed. Padding goes back to the saved
        // values, and the saved copy is cleared so the next showing reads fresh padding. The
        // manager then drops the record under this bar's tag, so the next show() starts from a new
        // record.
        status = STATUS_DISMISS;
        ViewParent parent = getParent();
        if(parent instanceof ViewGroup){
            setTranslationY(0f);
            if (mContentPadding != null) {
                applyContentPadding(0);
                mContentPadding = null;
            }
            ViewGroup parent1 = (ViewGroup) parent;
            parent1.removeView(this);
            TopToastManager.getInstance().onDismissed((String)getTag());
        }

    }

    @NonNull
    public static TopToast make(@NonNull ViewGroup view, @StringRes int resId, int duration){
        return make(view, view.getResources().getText(resId), duration);
    }

    @NonNull
    public static TopToast make(@NonNull ViewGroup view, @NonNull CharSequence text, int duration){
        // The tag comes from the parent's hash code, so each call for the same parent finds and
        // reuses the bar already inside it; only a new bar gets the tag set.
        String tag = MD5.MD5_32(String.valueOf(view.hashCode()));
        TopToast topTost = (TopToast) view.findViewWithTag(tag);
        if(topTost == null){
            topTost = new TopToast(view);
            topTost.setTag(tag);
        }
        topTost.setDuration(duration);
        topTost.setText(text);
        return topTost;

    }

    public void show(){
        // The manager posts the show and its timeout to the main thread rather than showing the
        // bar directly.
        TopToastManager.getInstance().show(this, mDuration, getText());
    }

    public void dismiss(){
        TopToastManager.getInstance().dismiss(this, TopToastManager.DISMISS_EVENT_CONSECUTIVE);
    }
}
