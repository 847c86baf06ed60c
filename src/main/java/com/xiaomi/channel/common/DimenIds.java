package com.xiaomi.channel.common;

import com.xiaomi.channel.R;

/**
 * The dimensions of the common layer, by the names its screens use.
 */
public class DimenIds {
    public static final int bind_hint_bottom_padding = R.dimen.bind_hint_bottom_padding;
    public static final int brush_size_1 = R.dimen.brush_size_1;
    public static final int brush_size_10 = R.dimen.brush_size_10;
    public static final int brush_size_20 = R.dimen.brush_size_20;
    public static final int brush_size_3 = R.dimen.brush_size_3;
    public static final int brush_size_30 = R.dimen.brush_size_30;
    public static final int brush_size_40 = R.dimen.brush_size_40;
    public static final int brush_size_5 = R.dimen.brush_size_5;
    public static final int brush_size_50 = R.dimen.brush_size_50;
    public static final int brush_size_70 = R.dimen.brush_size_70;
    public static final int buddyNameTextSize = R.dimen.buddyNameTextSize;
    public static final int default_keyboard_height = R.dimen.default_keyboard_height;
    public static final int min_keyboard_height = R.dimen.min_keyboard_height;
    public static final int i = R.dimen.miui_tab_collapsed_offset;
    public static final int L = R.dimen.miui_tab_expanded_offset;
}
