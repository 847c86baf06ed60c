package com.xiaomi.channel.common;

import com.xiaomi.channel.R;

/**
 * The attribute sets of the common layer, by the names its screens use.
 */
public class StyleableIds {
    public static final int[] TitleBarCommon = R.styleable.TitleBarCommon;
    public static final int[] UniqueDrawer = R.styleable.UniqueDrawer;
    public static final int[] buddyNameView = R.styleable.buddyNameView;
    public static final int[] progressCircle = R.styleable.progressCircle;
}
