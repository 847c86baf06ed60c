package com.xiaomi.channel.common.giflib;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifDrawable;

/**
 * An image view for animated pictures (GIF smileys, GIF attachments): the library's GifImageView,
 * with the calls the screens use to start and stop the animation of the drawable set on it and to
 * free a GIF's frames when the view is thrown away.
 */
public class GifImageView extends pl.droidsonroids.gif.GifImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Starts the animation of the current drawable, if it is animated. */
    public void startDrawableAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).start();
        }
    }

    /** Stops the animation of the current drawable, if it is animated. */
    public void stopDrawableAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).stop();
        }
    }

    /** Stops the animation, frees a GIF's frames and empties the view. */
    public void destroy() {
        Drawable drawable = getDrawable();
        stopDrawableAnimation();
        setImageDrawable(null);
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).recycle();
        }
    }
}
