/*
 * Receives screen broadcasts, logs each action, and posts a CodeEvent for three of them: 3 on
 * unlock, 1 on screen-off and 2 on screen-on.
 */
package com.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.base.event.CodeEvent;
import com.base.log.MyLog;

/**
 * 监听屏幕广播
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    private static final String TAG = "ScreenStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MyLog.infoWithTag(TAG, "action=" + action);
        // Any other action is only logged, and no event is posted.
        switch (action) {
            case Intent.ACTION_USER_PRESENT:
                // 屏幕解锁广播
                CodeEvent.post(3);
                break;
            case Intent.ACTION_SCREEN_OFF:
                // 屏幕锁屏广播
                CodeEvent.post(1);
                break;
            case Intent.ACTION_SCREEN_ON:
                // Execution continues into default, which just breaks, so only code 2 is posted.
                CodeEvent.post(2);
            default:
                break;
        }
    }
}
