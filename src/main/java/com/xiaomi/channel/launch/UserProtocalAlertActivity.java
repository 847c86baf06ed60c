/*
 * Shows a user-agreement screen and decides, through two static checks, whether it must appear.
 * Both checks return false outside the isMIUICTAPkg release, when an account with a password
 * exists, or when the in-memory or stored flags say it was accepted or read. Only the Context
 * overload starts this activity. Accepting stores the checkbox state and opens
 * ChannelLauncherActivity.
 */
package com.xiaomi.channel.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.ui.activity.BaseActivity;

public class UserProtocalAlertActivity extends BaseActivity {
    private static final String TAG = "UserProtocalAlertActivity";
    private static final String PREF_KEY_NEVER_SHOW_USER_PROTOCAL = "key_never_show_user_protocal";
    private CheckBox mNeverShowCb;
    /**
     * These flags last for the process: sNeverShowUserProtocal caches the stored setting, and
     * sHasRead is set only by accepting and is never saved.
     */
    private static boolean sNeverShowUserProtocal = false;
    private static boolean sHasShowUserProtocal = false;
    private static boolean sHasRead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protocal_alert_layout);
        TextView messageTv = (TextView) findViewById(R.id.message);
        MLLinkify.addLinks(messageTv, 31);
        messageTv.setMovementMethod(MLLinkMovementMethod.getInstance());
        mNeverShowCb = (CheckBox) findViewById(R.id.never_show_cb);
        // The checkbox starts checked, so accepting without touching it stores true and later
        // checks return false.
        mNeverShowCb.setChecked(true);
        BottomButtonV6 cancel = (BottomButtonV6) findViewById(R.id.button2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (!MLAccount.hasXMAccountAndPassword()) {
                    // Without a saved account, the whole process is ended, not just this screen.
                    Process.killProcess(Process.myPid());
                }
            }
        });
        BottomButtonV6 okBtn = (BottomButtonV6) findViewById(R.id.button1);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLPreferenceUtils.setSettingBoolean(mContext, PREF_KEY_NEVER_SHOW_USER_PROTOCAL, mNeverShowCb.isChecked());
                sNeverShowUserProtocal = mNeverShowCb.isChecked();
                sHasRead = true;
                finish();
                Intent i = new Intent();
                i.setClass(mContext, ChannelLauncherActivity.class);
                startActivity(i);
            }
        });
        BaseActivity.setStatusBar(this, getResources().getColor(R.color.white), true);
    }

    public static boolean checkNeedShowUserProtocal(Context ctx) {
        if (!ReleaseChannelUtils.isMIUICTAPkg()) {
            return false;
        }
        if (sNeverShowUserProtocal
                || sHasRead
                || MLAccount.hasXMAccountAndPassword()) {
            return false;
        }
        if (sHasShowUserProtocal) {
            return false;
        }
        // The preference is read only after the in-memory checks pass, and its value is then
        // cached in the static field.
        sNeverShowUserProtocal = MLPreferenceUtils.getSettingBoolean(GlobalData.app(), PREF_KEY_NEVER_SHOW_USER_PROTOCAL, false);
        if (sNeverShowUserProtocal
                || sHasRead) {
            return false;
        }
        Intent i = new Intent();
        i.setClass(ctx, UserProtocalAlertActivity.class);
        ctx.startActivity(i);
        // Set after the activity is started, so further calls return false until onDestroy clears
        // the flag.
        sHasShowUserProtocal = true;
        return true;
    }

    /**
     * Makes the same decision as the Context overload, but starts nothing and leaves
     * sHasShowUserProtocal untouched.
     */
    public static boolean checkNeedShowUserProtocal() {
        if (!ReleaseChannelUtils.isMIUICTAPkg()) {
            return false;
        }
        if (sNeverShowUserProtocal
                || sHasRead
                || MLAccount.hasXMAccountAndPassword()) {
            return false;
        }
        if (sHasShowUserProtocal) {
            return false;
        }
        sNeverShowUserProtocal = MLPreferenceUtils.getSettingBoolean(GlobalData.app(), PREF_KEY_NEVER_SHOW_USER_PROTOCAL, false);
        if (sNeverShowUserProtocal
                || sHasRead) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets a later check show the screen again if it was closed without
        // accepting.
        sHasShowUserProtocal = false;
    }
}
