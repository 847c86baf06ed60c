/*
 * Overlays a burst of 15 AnimView children, each playing one randomized flight of the same image,
 * and hides itself once all of them have finished. showCount tracks the running children: start
 * raises it once per child and each end callback lowers it, so isPlaying stays true until the last
 * one ends.
 */
package com.xiaomi.channel.caidan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AnimMovie extends RelativeLayout{
   
    private static final int VIEW_COUNT = 15;

    public AnimMovie(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private int showCount = 0;
    
    public void start(boolean down, int image) {
        if (isPlaying()) {
            return;
        }
        // Children are created only on the first start and are reused afterwards.
        if (getChildCount() == 0) {
            for (int i = 0; i < VIEW_COUNT; i++) {
                AnimView view = new AnimView(getContext());
                this.addView(view);
            }
        }

        setVisibility(VISIBLE);

        for (int i = 0; i < this.getChildCount(); i++) {
            final View v = this.getChildAt(i);
            // Only AnimView children are counted and played.
            if (v instanceof AnimView) {
                showCount++;
                ((AnimView) v).play(down, image, new AnimView.AnimListener() {
                    @Override
                    public void onAnimEnd(AnimView v) {
                        AnimMovie.this.showCount--;
                        if (AnimMovie.this.showCount == 0) {
                            setVisibility(INVISIBLE);
                        }
                    }
                });
            }
        }
    }

    public boolean isPlaying() {
        return showCount > 0;
    }

}
