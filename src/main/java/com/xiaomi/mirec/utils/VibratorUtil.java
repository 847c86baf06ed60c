/*
 * Gives a short haptic pulse, 20 ms by default, only when the app's vibrator setting is on and the
 * device reports having a vibrator.
 */
package com.xiaomi.mirec.utils;

import android.content.Context;
import android.os.Vibrator;

import com.xiaomi.mirec.settings.NewsSettings;

public class VibratorUtil {
    private static final long VIBRATOR_MILLISECONDS = 20;

    public static void vibrate() {
        vibrate(VIBRATOR_MILLISECONDS);
    }

    public static void vibrate(long milliseconds) {
        if (!NewsSettings.getVibratorSwitch()) {
            return;
        }
        Vibrator vibrator = (Vibrator) ApplicationStatus.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator!=null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
