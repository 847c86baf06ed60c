package com.xiaomi.mirec.videoplayer.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

/**
 * Small view helpers of the player; null views are ignored.
 */
public class PlayerViewUtil {
    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    public static void setTextContent(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setViewVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
