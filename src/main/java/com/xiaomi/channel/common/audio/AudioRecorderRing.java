/*
 * Draws a recording level meter from two stacked images. The foreground image is resized to cover
 * part of the background image's height, and the covered part shrinks as the amplitude rises. init
 * must bind both images before update is called, or update throws.
 */
package com.xiaomi.channel.common.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AudioRecorderRing extends FrameLayout {

    /**
     * The upper clamp for amplitudes. An amplitude at or above it reduces the foreground height to
     * zero.
     */
    private static final int MAX_AMP = 32 * 1024;

    private ImageView foregroundImage;
    private ImageView backgroundImage;

    public AudioRecorderRing(Context context) {
        super(context);
    }

    public AudioRecorderRing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecorderRing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 
     * @param forgroundImageId   The layer in AudioRecorderRing. It's
     * 					   shown in front.
     * @param backgroundImageId	   The layer in AudioRecorderRing. It's
     * 					   shown in back.
     */
    public void init(int forgroundImageId, int backgroundImageId) {
        foregroundImage = (ImageView) findViewById(forgroundImageId);
        backgroundImage = (ImageView) findViewById(backgroundImageId);
        // Starting at zero makes the foreground cover the full background height as measured at
        // this moment. Before layout that height may still be 0.
        update(0);
    }

    public void init() {
        init(R.id.foreground_image, R.id.background_image);
    }

    /**
     * @param amp the amplitude you want to show.
     */
    public void update(int amp) {
        if (foregroundImage == null || backgroundImage == null) {
            throw new IllegalStateException("the instance is not initialized properly.");
        }
        
        // Amplitudes below 800 count as silence.
        amp = amp < 800 ? 0 : amp;
        amp = amp > MAX_AMP ? MAX_AMP : amp;
        
        int backgroundHeight = backgroundImage.getHeight();
        ViewGroup.LayoutParams params = foregroundImage.getLayoutParams();
        // The height is background * (1 - sqrt(amp / MAX_AMP)). For example, a height of 200 and
        // an amp of 8192 give sqrt(0.25) = 0.5, so the foreground is 100 high. The square root
        // makes quiet input move the meter more than a linear scale would.
        params.height = (int) (backgroundHeight * (1 - Math.sqrt((double) amp / MAX_AMP)));
        params.width = backgroundImage.getWidth();
        
        foregroundImage.setLayoutParams(params);
        foregroundImage.setBackgroundColor(getContext().getResources().getColor(
                R.color.black_00_transparent));
        // The new layout params only take effect after a layout pass.
        requestLayout();
    }
}
