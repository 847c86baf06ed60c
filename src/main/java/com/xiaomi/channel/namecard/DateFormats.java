package com.xiaomi.channel.namecard;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date formats of the name card fields. */
public class DateFormats {
    /** The birthday as the profile stores it, e.g. 1990-05-21. */
    public static final SimpleDateFormat BIRTHDAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
}
