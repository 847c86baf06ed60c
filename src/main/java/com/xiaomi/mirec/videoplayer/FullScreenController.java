/*
 * Switches the host activity between landscape full screen and portrait small screen by requesting
 * screen orientations, never by storing a mode flag: isFullScreen reads the current configuration
 * each time. A player click listener registered in the constructor toggles the mode, and
 * onBackPressed leaves full screen. When the configuration turns away from landscape, a reset task
 * is posted that releases the portrait lock back to user-controlled rotation. onDestroy must be
 * called to unregister the listener and drop any pending reset.
 */
package com.xiaomi.mirec.videoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;

import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;
import com.xiaomi.mirec.videoplayer.listener.SimplePlayerClick;
import com.xiaomi.mirec.videoplayer.util.PlayerViewUtil;

public class FullScreenController {
    private static final String TAG = "FullScreenController";

    private Activity mActivity;
    /**
     * Bound to the looper of the thread that constructs this controller, so mResetTask runs there.
     */
    private Handler mHandler = new Handler();

    private Runnable mResetTask = new Runnable() {
        @Override
        public void run() {
            // Checked again at run time, so a return to landscape before the task runs leaves a
            // full-screen request in place.
            if (isFullScreen()) {
                return;
            }
            resetSensor();
        }
    };

    private SimplePlayerClick simplePlayerClick = new SimplePlayerClick() {
        @Override
        public void onChangeScreenClick() {
            fullScreenChange();
        }
    };

    public FullScreenController(Activity activity) {
        mActivity = activity;
        // Registered with a shared manager; it stays registered until onDestroy unregisters it.
        PlayerClickListenerManager.getInstance().register(simplePlayerClick);
        // Forces portrait if the controller is created while the activity is already landscape.
        if (isFullScreen()) {
            toSmallScreen();
        }
    }

    // Auto rotate screen switch
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Cancels a reset that is still pending, so rotating back to landscape keeps the
            // full-screen orientation.
            mHandler.removeCallbacks(mResetTask);
        } else {
            // Zero delay still defers the reset until after the current configuration callback
            // returns.
            mHandler.postDelayed(mResetTask, 0);
        }
    }

    final void resetSensor() {
        if (mActivity == null) {
            return;
        }
        // SCREEN_ORIENTATION_USER lifts the portrait lock set by toSmallScreen, so the device can
        // rotate freely again.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    private void toFullScreen() {
        if (mActivity == null) {
            return;
        }
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void toSmallScreen() {
        if (mActivity == null) {
            return;
        }
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean isFullScreen() {
        Activity activity = mActivity;
        if (activity == null) {
            return false;
        }
        Configuration cfg = activity.getResources().getConfiguration();
        return Configuration.ORIENTATION_LANDSCAPE == cfg.orientation;
    }

    public void fullScreenChange() {
        // In multi-window mode the toggle does nothing.
        if (PlayerViewUtil.isInMultiWindowMode(mActivity)) {
            return;
        }
        boolean full = isFullScreen();
        if (!full) {
            toFullScreen();
        } else {
            toSmallScreen();
        }
    }

    public void onDestroy() {
        PlayerClickListenerManager.getInstance().unRegister(simplePlayerClick);
        mHandler.removeCallbacks(mResetTask);
    }

    /**
     * Returns true only when back was consumed by leaving full screen; otherwise the caller
     * handles back normally.
     */
    public boolean onBackPressed() {
        if (isFullScreen()) {
            toSmallScreen();
            return true;
        }
        return false;
    }

}
