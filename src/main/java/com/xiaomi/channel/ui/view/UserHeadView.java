/*
 * Builds a vertical pair of views in code: an avatar image sized by hand_shake_head_size on top,
 * and a single-line white caption of the same width beneath it. Every constructor reaches
 * initialize, which creates and adds both children. startAnimation pops the pair in, scaling and
 * fading the image with an overshoot while the caption only fades, and ends by making this layout
 * VISIBLE. reverseAnimation runs the same effects backwards and ends by making it INVISIBLE.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.smileypick.anime.AnimeUtil;

public class UserHeadView extends LinearLayout {

    private TextView mTextView;
    private MLDraweeView mImageView;
    /**
     * Stored by initialize and used to build both children.
     */
    private Context mContext;

    public UserHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public UserHeadView(Context context) {
        this(context, null);
    }

    public void initialize(Context c) {
        this.mContext = c;
        setOrientation(VERTICAL);
        mImageView = new MLDraweeView(mContext);
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.hand_shake_head_size);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size,
                size);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = AnimeUtil.dpToPx(5);
        mImageView.setLayoutParams(layoutParams);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView);

        mTextView = new TextView(mContext);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // The caption gets the image's width, so a long name is cut with an ellipsis at the
        // avatar's width instead of widening the layout.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(size,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = AnimeUtil.dpToPx(6);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        mTextView.setLayoutParams(layoutParams2);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // The single-line setting plus END ellipsize keeps the caption to one line that ends in an
        // ellipsis when it is too long.
        mTextView.setSingleLine();
        addView(mTextView);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setImageResource(int resourceId) {
        mImageView.setImageResource(resourceId);
    }

    public MLDraweeView getImageView() {
        return mImageView;
    }

    /**
     * Takes an int duration in milliseconds, so it sits beside View.startAnimation(Animation) as
     * an overload. The animations run on the two children, not on this layout.
     */
    public void startAnimation(int duration) {
        AnimationSet animSetWithStartOffset = new AnimationSet(true);
        // Scales from zero to full size around the image center while alpha goes from 0 to 1.
        // Fill-after keeps the end state once the animation finishes.
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        animSetWithStartOffset.addAnimation(sa);
        animSetWithStartOffset.addAnimation(aa);
        animSetWithStartOffset.setDuration(duration);
        animSetWithStartOffset.setFillAfter(true);
        // Overshoot with tension 2 makes the image grow past full size briefly before it settles.
        animSetWithStartOffset.setInterpolator(new OvershootInterpolator(2));
        animSetWithStartOffset.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ends with the layout VISIBLE, undoing the INVISIBLE that reverseAnimation
                // leaves.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mImageView.startAnimation(animSetWithStartOffset);
        // The caption only fades in over the same duration, without scaling.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        mTextView.startAnimation(alphaAnimation);
    }

    /**
     * Mirror of startAnimation: shrinks toward the center and fades out with an accelerating
     * curve.
     */
    public void reverseAnimation(int duration) {
        AnimationSet animSetWithStartOffset = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        animSetWithStartOffset.addAnimation(sa);
        animSetWithStartOffset.addAnimation(aa);
        animSetWithStartOffset.setDuration(duration);
        animSetWithStartOffset.setFillAfter(true);
        animSetWithStartOffset.setInterpolator(new AccelerateInterpolator());
        animSetWithStartOffset.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the layout's space, so surrounding views do not
                // shift.
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mImageView.startAnimation(animSetWithStartOffset);

        // The caption fades out alongside the image, and fill-after keeps it at alpha 0.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        mTextView.startAnimation(alphaAnimation);
    }
}
