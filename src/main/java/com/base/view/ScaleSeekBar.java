package com.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar over a few levels that reports the level the user settles on.
 */
public class ScaleSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChange(int progress);
    }

    private OnProgressChangeListener progressChangeListener;

    public ScaleSeekBar(Context context) {
        this(context, null);
    }

    public ScaleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public ScaleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            private boolean tracking;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && !tracking && progressChangeListener != null) {
                    progressChangeListener.onProgressChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                if (progressChangeListener != null) {
                    progressChangeListener.onProgressChange(seekBar.getProgress());
                }
            }
        });
    }

    public void setProgressChangeListener(OnProgressChangeListener listener) {
        progressChangeListener = listener;
    }
}
