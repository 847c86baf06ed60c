package com.xiaomi.channel.common;

import com.xiaomi.channel.R;

/**
 * The animations of the common layer, by the names its screens use.
 */
public class AnimIds {
    public static final int fadeIn = R.anim.fade_in;
    public static final int fadeOut = R.anim.fade_out;
}
