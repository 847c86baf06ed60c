package com.xiaomi.channel.common;

import com.xiaomi.channel.R;

/**
 * The drawables of the common layer, by the names its screens use.
 */
public class DrawableIds {
    public static final int ic_bind_bound = R.drawable.ic_bind_bound;
    public static final int ic_bind_unbound = R.drawable.ic_bind_unbound;
}
