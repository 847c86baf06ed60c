package com.xiaomi.channel.common.sns;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.sns.MLSnsAuth;
import com.xiaomi.channel.sns.SnsBindActivity;
import com.xiaomi.channel.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Tells the user how an sns binding that an activity started came out: the binding screens
 * (MLSnsAuth.doAuth, through SnsBindLoadingActivity) answer with the bind type, OK when the new
 * external id is on the profile. Written from its caller, SnsBindSettingsActivity, which passes it
 * every result.
 */
public class ActivityResultHelper {

    private static final WeakHashMap<Activity, ActivityResultHelper> sHelpers =
            new WeakHashMap<Activity, ActivityResultHelper>();

    private final WeakReference<Activity> mActivity;

    private ActivityResultHelper(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }

    public static synchronized ActivityResultHelper getInstance(Activity activity) {
        ActivityResultHelper helper = sHelpers.get(activity);
        if (helper == null) {
            helper = new ActivityResultHelper(activity);
            sHelpers.put(activity, helper);
        }
        return helper;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != MLSnsAuth.Token || data == null
                || TextUtils.isEmpty(data.getStringExtra(SnsBindActivity.EXTRA_BIND_TYPE))) {
            return;
        }
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            ToastUtils.showToast(activity, R.string.bind_success);
        } else {
            ToastUtils.showToast(activity, R.string.sns_bind_failed);
        }
    }
}
