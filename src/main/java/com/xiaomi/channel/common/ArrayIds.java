package com.xiaomi.channel.common;

import com.xiaomi.channel.R;

/**
 * The string arrays of the common layer, by the names its screens use.
 */
public class ArrayIds {
    public static final int school_degrees = R.array.school_degrees;
    public static final int sns_types = R.array.sns_types;
    public static final int university_degrees = R.array.university_degrees;
    public static final int visibility_options = R.array.visibility_options;
}
