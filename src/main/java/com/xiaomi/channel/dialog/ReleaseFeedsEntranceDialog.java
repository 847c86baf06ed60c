/*
 * An overlay view offering a picture button, a video button and a cancel button, each with
 * animated entry and exit. showDialog makes the view visible, fades in the inner parent layout and
 * slides the three buttons up into place. dismissDialog plays the reverse, and the parent
 * fade-out's end callback is what finally hides the whole view. Picture and video taps call
 * caller-supplied listeners and hide the view at once, without the exit animation. Shared touch
 * listeners scale a button up while pressed and back down on release or cancel.
 */
package com.xiaomi.channel.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.live.main.R;

/**
 * 发视频 图片
 */
public class ReleaseFeedsEntranceDialog extends RelativeLayout {

    TextView mPicBtn;
    TextView mVideoBtn;
    ImageView mCancelBtn;

    RelativeLayout mParentLayout;
    RelativeLayout mRootLayout;
    OnVideoClickListener onVideoClickListener;
    OnPicClickListener onPicClickListener;

    private Context mContext;

    /**
     * Both scale animations are shared by all three buttons' touch listeners, so each press
     * restarts the same instance on whichever button was touched.
     */
    ScaleAnimation btnAnimBig;
    ScaleAnimation btnAnimSmall;

    /**
     * parentAnimOut carries the listener that sets the view GONE, so it is the only step of the
     * exit path that hides it.
     */
    private AlphaAnimation parentAnimIn;
    private AlphaAnimation parentAnimOut;

    /**
     * These two drive mPicBtn, not a separate button.
     */
    private TranslateAnimation liveAnimIn;
    private TranslateAnimation liveAnimOut;

    private TranslateAnimation videoAnimIn;
    private TranslateAnimation videoAnimOut;

    private TranslateAnimation closeAnimIn;
    private TranslateAnimation closeAnimOut;

    public interface OnVideoClickListener {
        void onVideoClick();
    }

    public interface OnPicClickListener {
        void onPicClick();
    }

    public ReleaseFeedsEntranceDialog(Context context) {
        this(context, null);
    }

    public ReleaseFeedsEntranceDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors pass through here, so the layout is inflated and every animation
     * and handler exists before showDialog or dismissDialog can be called.
     */
    public ReleaseFeedsEntranceDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(context);
    }

    /**
     * Visibility is set before the animations start, because the entrance would not be drawn while
     * the view is still GONE.
     */
    public void showDialog() {
        setVisibility(VISIBLE);
        mParentLayout.startAnimation(parentAnimIn);
        mPicBtn.startAnimation(liveAnimIn);
        mVideoBtn.startAnimation(videoAnimIn);
        mCancelBtn.startAnimation(closeAnimIn);
    }

    /**
     * Visibility is not changed here: the view stays on screen until parentAnimOut ends after 200
     * ms. The picture and cancel slides start after a 100 ms offset and run 150 ms, while the
     * video slide starts at once.
     */
    public void dismissDialog() {
        mParentLayout.startAnimation(parentAnimOut);
        mPicBtn.startAnimation(liveAnimOut);
        mVideoBtn.startAnimation(videoAnimOut);
        mCancelBtn.startAnimation(closeAnimOut);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why the findViewById calls below find them.
        inflate(context, R.layout.release_entrance_dialog, this);
        mPicBtn = (TextView) findViewById(R.id.tv_dialog_pic);
        mVideoBtn = (TextView) findViewById(R.id.tv_dialog_video);
        mCancelBtn = (ImageView) findViewById(R.id.iv_dialog_cancel);

        mParentLayout = (RelativeLayout) findViewById(R.id.rl_dialog_parent);
        mRootLayout = (RelativeLayout) findViewById(R.id.rl_dialog_root);
        initAnim();
        initEvent();
    }

    private void initAnim() {
        parentAnimIn = new AlphaAnimation(0f, 1f);
        parentAnimIn.setInterpolator(new LinearInterpolator());
        parentAnimIn.setDuration(250);

        // TranslateAnimation takes pixel deltas (fromX, toX, fromY, toY), so the button starts 170
        // px below its place and rises to it. Overshoot tension 3 makes it pass its resting spot
        // briefly before settling within 300 ms.
        liveAnimIn = new TranslateAnimation(0f, 0f, 170f, 0f);
        liveAnimIn.setInterpolator(new OvershootInterpolator(3f));
        liveAnimIn.setDuration(300);

        // Same path as the picture button, but tension 2.5 and a 50 ms start offset, so the video
        // button arrives slightly later and bounces less.
        videoAnimIn = new TranslateAnimation(0f, 0f, 170f, 0f);
        videoAnimIn.setInterpolator(new OvershootInterpolator(2.5f));
        videoAnimIn.setDuration(300);
        videoAnimIn.setStartOffset(50);

        // The cancel button only travels 50 px, in a linear 100 ms slide.
        closeAnimIn = new TranslateAnimation(0f, 0f, 50f, 0f);
        closeAnimIn.setInterpolator(new LinearInterpolator());
        closeAnimIn.setDuration(100);
        closeAnimIn.setFillBefore(true);

        parentAnimOut = new AlphaAnimation(1f, 0f);
        parentAnimOut.setInterpolator(new LinearInterpolator());
        parentAnimOut.setDuration(200);
        parentAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // fillAfter keeps the button 170 px down once the slide ends, so it does not snap back
        // into view before the view is hidden.
        liveAnimOut = new TranslateAnimation(0f, 0f, 0f, 170f);
        liveAnimOut.setInterpolator(new LinearInterpolator());
        liveAnimOut.setDuration(150);
        liveAnimOut.setStartOffset(100);
        liveAnimOut.setFillAfter(true);

        videoAnimOut = new TranslateAnimation(0f, 0f, 0f, 170f);
        videoAnimOut.setInterpolator(new LinearInterpolator());
        videoAnimOut.setDuration(150);
        videoAnimOut.setFillAfter(true);

        closeAnimOut = new TranslateAnimation(0f, 0f, 0f, 50f);
        closeAnimOut.setInterpolator(new LinearInterpolator());
        closeAnimOut.setDuration(150);
        closeAnimOut.setStartOffset(100);
        closeAnimOut.setFillAfter(true);

        // Pivot 0.5 of the view's own width and height scales the button about its centre, from 1x
        // to 1.2x. fillAfter holds the enlarged size while the finger stays down.
        btnAnimBig = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        btnAnimBig.setInterpolator(new OvershootInterpolator(1f));
        btnAnimBig.setDuration(200);
        btnAnimBig.setFillAfter(true);

        // No fillAfter is needed here because the animation ends at the normal 1x size.
        btnAnimSmall = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        btnAnimSmall.setInterpolator(new OvershootInterpolator(1f));
        btnAnimSmall.setDuration(200);
    }

    private void initEvent() {
        // Clicks hide the view directly with GONE and skip dismissDialog's exit animation.
        // onPicClickListener is called without a check, so it must be set before a tap.
        mPicBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPicClickListener.onPicClick();
                setVisibility(GONE);
            }
        });
        mVideoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the picture click: onVideoClickListener must already be set.
                onVideoClickListener.onVideoClick();
                setVisibility(GONE);
            }
        });

        mPicBtn.setOnTouchListener(mPicTouchListener);
        mVideoBtn.setOnTouchListener(mVideoTouchListener);
        mCancelBtn.setOnTouchListener(mCloseTouchListener);
        mParentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截父容器点击，避免穿透
            }
        });

        mCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // Taps on the outer root, outside the inner panel, dismiss with animation. Taps inside the
        // panel are consumed by the parent's empty handler and never reach here.
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    public void setOnPicClickListener(@NonNull OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    public void setOnVideoClickListener(@NonNull OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    /**
     * Returning false leaves the event unconsumed, so the button's click listener still fires
     * after the scale animation starts. The video and cancel listeners below follow the same
     * logic.
     */
    private OnTouchListener mPicTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.startAnimation(btnAnimBig);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    view.startAnimation(btnAnimSmall);
                    break;
            }
            return false;
        }
    };

    private OnTouchListener mVideoTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.startAnimation(btnAnimBig);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    view.startAnimation(btnAnimSmall);
                    break;
            }
            return false;
        }
    };

    private OnTouchListener mCloseTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.startAnimation(btnAnimBig);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    view.startAnimation(btnAnimSmall);
                    break;
            }
            return false;
        }
    };
}
