/*
 * Shows each new drawable on one of two stacked image views, alternating between them. The view
 * currently behind receives the drawable, is brought to the front and is animated in while the
 * other view is animated out. frontImage records which view was shown last, and it is the only
 * state that picks the target. init inflates the layout, finds both views and puts the primary one
 * in front, so the first showDrawable call lands on the secondary view. A single SwitcherAnimation
 * serves both views and takes the pattern passed to each showDrawable call.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;

public class AnimatedImageSwitcherView extends FrameLayout{

    /**
     * Once init has run this is one of the two image views, because setFrontImage is only ever
     * called with them.
     */
    private ImageView frontImage;

    private ImageView secondaryImage;
    private ImageView primaryImage;

    SwitcherAnimation animation;

    public AnimatedImageSwitcherView(Context context) {
        super(context);
        init(context);
    }

    public AnimatedImageSwitcherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedImageSwitcherView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The image views come from this layout, so they are looked up right after it is
        // inflated, whether the view is built by code or from XML.
        inflate(context, LayoutIds.animated_image_switcher, this);
        primaryImage = (ImageView) findViewById(ResIds.primary_image);
        secondaryImage = (ImageView) findViewById(ResIds.secondary_image);
        setFrontImage(primaryImage);
        animation = new SwitcherAnimation();
    }

    private void showOnPrimary(Drawable drawable) {
        primaryImage.setImageDrawable(drawable);
        // The target is brought to the front before the animations start, so in the frame the
        // incoming view draws above the outgoing one.
        setFrontImage(primaryImage);
        animation.animateIn(primaryImage);
        animation.animateOut(secondaryImage);
    }

    private void setFrontImage(ImageView view) {
        frontImage = view;
        frontImage.bringToFront();
    }

    private void showOnSecondary(Drawable drawable) {
        secondaryImage.setImageDrawable(drawable);
        setFrontImage(secondaryImage);
        animation.animateIn(secondaryImage);
        animation.animateOut(primaryImage);
    }

    public void showDrawable(Drawable drawable, SwitcherAnimation$AnimationPattern animationPattern) {
        // A null drawable is only logged and is still shown, which leaves the target view empty.
        if(drawable == null){
            Log.e("setImageDrawable", "null");
        }

        animation.setAnimationPattern(animationPattern );

        // show the new image on whichever view is currently behind
        if (frontImage.equals(primaryImage)) {
            showOnSecondary(drawable);
        } else {
            showOnPrimary(drawable);
        }
    }


}
