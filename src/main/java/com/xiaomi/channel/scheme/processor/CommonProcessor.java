/*
 * Helpers shared by the scheme handlers. backToOrigin reads a boolean query flag that is false
 * when absent, and the two launch methods bring MiTalkMainActivity forward with NEW_TASK and
 * REORDER_TO_FRONT, the by-action one only while sIsAlive is unset.
 */
package com.xiaomi.channel.scheme.processor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.xiaomi.channel.activity.MiTalkMainActivity;

public class CommonProcessor {

    public static void processWeakup(Uri uri) {
        // no-op
    }

    public static boolean backToOrigin(Uri uri) {
        return uri.getBooleanQueryParameter("backToOrigin", false);
    }

    public static void statisticsSource(Uri uri) {
        // no-op
    }

    public static void openLiveMainActivityByAction(String action, @NonNull Activity activity) {
        if (!MiTalkMainActivity.sIsAlive) {
            Intent intent = new Intent(activity, MiTalkMainActivity.class);
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }

    public static void openLiveMainActivity(@NonNull Activity activity) {
        // Reuses the activity's own incoming intent, so its extras and data go along while class,
        // action and flags are replaced; unlike the by-action variant it starts the screen
        // whatever sIsAlive holds.
        Intent intent = activity.getIntent();
        intent.setClass(activity, MiTalkMainActivity.class);
        intent.setAction("from_h5_page");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
