/*
 * Entry activity that initialises stats, then either closes at once or opens the main tab screen,
 * depending on the user-protocol check, and finishes itself in both cases.
 */
package com.xiaomi.channel.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.log.MyLog;
import com.xiaomi.channel.manager.InitManager;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;

public class ChannelLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.v("ChannelLauncherActivity onCreate");
        InitManager.initMiStatsFromActivity();
        // If this check returns true, the main screen is not opened from here.
        if (UserProtocalAlertActivity.checkNeedShowUserProtocal(this)) {
            finish();
        } else {
            Intent intent = new Intent(this, XMMainTabActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
