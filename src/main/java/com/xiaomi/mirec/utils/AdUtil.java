package com.xiaomi.mirec.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Ad helpers.
 */
public class AdUtil {
    /**
     * True when an app market on the device can open a market:// link.
     */
    public static boolean canOpenByAppMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ApplicationStatus.getApplicationContext().getPackageName()));
        return intent.resolveActivity(ApplicationStatus.getApplicationContext().getPackageManager()) != null;
    }
}
