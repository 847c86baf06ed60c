package com.xiaomi.channel.namecard.assit;

import android.content.Context;

/**
 * Keeps the files of the photos the profile screen takes or picks for the user's card.
 */
public class NameCardFileUtils {
    private final Context context;

    public NameCardFileUtils(Context context) {
        this.context = context.getApplicationContext();
    }
}
