/*
 * Holder for video category rows that adds only a palette of four background colour resources to
 * what ClassifyHolder provides.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;

import com.evteria.live.main.R;

/**
 * 视频分类的Holder
 */
public class VideoClassifyHolder extends ClassifyHolder {

    private final static int[] BACKGROUND_COLORS = {
            R.color.color_e7f4ff,
            R.color.color_fff6ee,
            R.color.color_f7fbf1,
            R.color.color_f7f6ff
    };

    public VideoClassifyHolder(View v) {
        super(v);
    }
}
