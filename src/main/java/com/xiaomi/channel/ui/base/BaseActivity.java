package com.xiaomi.channel.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.channel.common.app.AppState;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.debug.log.Logger;

/**
 * Common base of all activities.
 */
public abstract class BaseActivity extends Activity {
    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // reports how long the app was open once it is no longer in use
        if (!CommonUtils.isAppForeground(this) || !CommonUtils.isScreenOn(this)) {
            Logger.log("open miliao at " + AppState.openTime + ", and close it at " + System.currentTimeMillis());
            // Start time and duration are both sent in whole seconds. For example, opening at
            // 1,000,000 ms and closing 95,500 ms later gives "1000,95".
            StatisticUtils.recordEvent(this, 11134, "" + AppState.openTime / 1000 + "," + (System.currentTimeMillis() - AppState.openTime) / 1000, ";");
            // -1 marks that no session is open, so the next onResume starts a new one.
            AppState.openTime = -1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume after a close sets the start time. Later resumes keep the running
        // session's start.
        if (AppState.openTime == -1) {
            AppState.openTime = System.currentTimeMillis();
        }
    }
}
