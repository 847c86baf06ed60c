package com.xiaomi.channel.common;

import com.xiaomi.channel.R;

/**
 * The colours of the common layer, by the names its screens use.
 */
public class ColorIds {
    public static final int buddyNameTextColor = R.color.buddyNameTextColor;
    public static final int graffiti_background = R.color.graffiti_background;
    public static final int palette_color_01 = R.color.palette_color_01;
    public static final int palette_color_02 = R.color.palette_color_02;
    public static final int palette_color_03 = R.color.palette_color_03;
    public static final int palette_color_04 = R.color.palette_color_04;
    public static final int palette_color_05 = R.color.palette_color_05;
    public static final int palette_color_06 = R.color.palette_color_06;
    public static final int palette_color_07 = R.color.palette_color_07;
    public static final int palette_color_08 = R.color.palette_color_08;
    public static final int palette_color_09 = R.color.palette_color_09;
    public static final int palette_color_10 = R.color.palette_color_10;
    public static final int palette_color_11 = R.color.palette_color_11;
    public static final int palette_color_12 = R.color.palette_color_12;
    public static final int palette_color_13 = R.color.palette_color_13;
    public static final int palette_color_14 = R.color.palette_color_14;
    public static final int palette_color_15 = R.color.palette_color_15;
    public static final int palette_color_16 = R.color.palette_color_16;
    public static final int palette_color_17 = R.color.palette_color_17;
    public static final int palette_color_18 = R.color.palette_color_18;
    public static final int palette_color_19 = R.color.palette_color_19;
    public static final int palette_color_20 = R.color.palette_color_20;
    public static final int palette_color_21 = R.color.palette_color_21;
    public static final int palette_color_22 = R.color.palette_color_22;
    public static final int palette_color_23 = R.color.palette_color_23;
    public static final int palette_color_24 = R.color.palette_color_24;
    public static final int palette_color_25 = R.color.palette_color_25;
    public static final int palette_color_26 = R.color.palette_color_26;
    public static final int palette_color_27 = R.color.palette_color_27;
    public static final int palette_color_28 = R.color.palette_color_28;
    public static final int palette_color_29 = R.color.palette_color_29;
    public static final int palette_color_30 = R.color.palette_color_30;
    public static final int tab_normal_text = R.color.tab_normal_text;
    public static final int tab_selected_text = R.color.tab_selected_text;
    public static final int tab_text_normal = R.color.tab_text_normal;
    public static final int tab_text_selected = R.color.tab_text_selected;
}
