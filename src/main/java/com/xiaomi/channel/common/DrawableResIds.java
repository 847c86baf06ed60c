package com.xiaomi.channel.common;

import com.xiaomi.channel.R;

/**
 * The drawables and sounds of the common layer, by the names its screens use.
 */
public class DrawableResIds {
    public static final int default_wh = R.drawable.default_wh;
    public static final int default_ww = R.drawable.default_ww;
    public static final int record_start_sound = R.raw.record_start_sound;
}
