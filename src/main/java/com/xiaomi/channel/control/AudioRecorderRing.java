/*
 * Shows the loudness of a recording by fading a foreground ring image over a background one and,
 * when present, filling a progress bar. The ring views come from either init, which finds existing
 * children by id, or setRingDrawables, which adds new children. Both end with update(0), and
 * update throws IllegalStateException if neither has run.
 */
package com.xiaomi.channel.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.xiaomi.channel.R;

public class AudioRecorderRing extends FrameLayout {
    /**
     * Upper clamp for amplitudes and the denominator of the fill ratio.
     */
    private static final int MAX_AMP = 32768;
    
    private ImageView foregroundImage;
    private ImageView backgroundImage;
    private ProgressBar recorderProg;
    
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
     * The progress bar is found by a fixed id and may be absent; update skips it when null.
     */
    public void init(int foregoundId, int backgroundId) {
        foregroundImage = (ImageView) findViewById(foregoundId);
        backgroundImage = (ImageView) findViewById(backgroundId);
        recorderProg = (ProgressBar) findViewById(R.id.recorder_prog);
        
        update(0);
    }
    
    public void update(int amp) {
        if(foregroundImage == null || backgroundImage == null) {
            throw new IllegalStateException("the instance is not initialized properly.");
        }
        // Values under 800 count as silence. For example, 700 gives ratio 0, while 8192 gives
        // sqrt(8192/32768) = 0.5, so alpha 127 and progress 50.
        if (amp < 800) {
            amp = 0;
        }
        if (amp > MAX_AMP) {
            amp = MAX_AMP;
        }
        // The square root raises quiet levels so the ring responds visibly before the amplitude
        // nears the clamp.
        double ratio = Math.sqrt((amp / (double)MAX_AMP));
        foregroundImage.setAlpha((int) (ratio * 255));
        if(recorderProg != null) {
            recorderProg.setProgress((int) (ratio * 100));
        }
        requestLayout();
    }

    /**
     * Sets the ring up from two drawables instead of two child image views (called from
     * com.xiaomi.channel.ui.AudioRecordActivity, whose ring holds no images): the quiet ring (minId) under the
     * loud one (maxId); update then shows the level as after init.
     */
    public void setRingDrawables(int minId, int maxId) {
        backgroundImage = new ImageView(getContext());
        backgroundImage.setImageResource(minId);
        addView(backgroundImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
        foregroundImage = new ImageView(getContext());
        foregroundImage.setImageResource(maxId);
        addView(foregroundImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
        // Looked up after the new children are added; if no child has this id the ring works
        // without a progress bar.
        recorderProg = (ProgressBar) findViewById(R.id.recorder_prog);
        update(0);
    }
}
