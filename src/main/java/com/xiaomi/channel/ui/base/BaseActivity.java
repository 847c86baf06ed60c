package com.xiaomi.channel.ui.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.channel.common.app.AppState;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.base.log.MyLog;

/**
 * Common base of all activities.
 */
public abstract class BaseActivity extends Activity {
    public Activity activity;

    /**
     * This screen, for the code that needs it as a context or an activity (set before any
     * subclass field, so their initializers can use it).
     */
    protected Activity mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (!useAnimation()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (!useAnimation()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * @return false for a screen that opens and closes with no window animation
     */
    protected boolean useAnimation() {
        return true;
    }

    /**
     * @return false for a screen that styles the status bar itself, so the base leaves it alone
     */
    protected boolean isDoSetStausBar() {
        return true;
    }

    /**
     * The profile screens' see-through status bar, with dark icons (for a light title) or light
     * ones.
     */
    public static void setStatusBarOfProfile(Activity activity, boolean darkIcons) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // reports how long the app was open once it is no longer in use
        if (!CommonUtils.isAppForeground(this) || !CommonUtils.isScreenOn(this)) {
            MyLog.log("open miliao at " + AppState.openTime + ", and close it at " + System.currentTimeMillis());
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
