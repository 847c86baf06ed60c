package com.xiaomi.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.live.main.R;

/**
 * Like (or collect) button with its count: updateState shows whether it is checked and the count;
 * startAnim makes the icon jump, and unless setTxtAnimGone was called a "+1" floats up over it.
 */
public class ThumbUpAnimView extends LinearLayout {
    private static final int ANIM_DURATION = 300;

    private ImageView mIcon;
    private TextView mCountTv;
    private TextView mAddOneTv;
    private boolean mHasSpreadAnim = true;
    private boolean mTxtAnimVisible = true;

    public ThumbUpAnimView(Context context) {
        this(context, null);
    }

    public ThumbUpAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);
        mIcon = new ImageView(context);
        mIcon.setImageResource(R.drawable.like_stroke_black);
        addView(mIcon);
        mAddOneTv = new TextView(context);
        mAddOneTv.setText("+1");
        mAddOneTv.setVisibility(GONE);
        addView(mAddOneTv);
        mCountTv = new TextView(context);
        addView(mCountTv);
    }

    /**
     * @param isChecked liked or collected
     * @param text      count or title shown beside the icon
     */
    public void updateState(boolean isChecked, String text) {
        setSelected(isChecked);
        mIcon.setImageResource(isChecked ? R.drawable.like_red : R.drawable.like_stroke_black);
        mCountTv.setText(text);
    }

    /**
     * @param hasSpreadAnim false: the icon jumps less far
     */
    public void setHasSpreadAnim(boolean hasSpreadAnim) {
        mHasSpreadAnim = hasSpreadAnim;
    }

    /**
     * No "+1" floats up when the animation plays.
     */
    public void setTxtAnimGone() {
        mTxtAnimVisible = false;
    }

    public void startAnim() {
        float to = mHasSpreadAnim ? 1.5f : 1.2f;
        ScaleAnimation jump = new ScaleAnimation(1f, to, 1f, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        jump.setDuration(ANIM_DURATION / 2);
        jump.setRepeatCount(1);
        jump.setRepeatMode(Animation.REVERSE);
        mIcon.startAnimation(jump);
        if (!mTxtAnimVisible) {
            return;
        }
        AnimationSet floatUp = new AnimationSet(true);
        floatUp.addAnimation(new TranslateAnimation(0, 0, 0, -mIcon.getHeight()));
        floatUp.addAnimation(new AlphaAnimation(1f, 0f));
        floatUp.setDuration(ANIM_DURATION);
        floatUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAddOneTv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mAddOneTv.setVisibility(View.VISIBLE);
        mAddOneTv.startAnimation(floatUp);
    }
}
