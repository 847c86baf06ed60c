/*
 * Entry screen for account deletion: it shows the conditions layout, and its single action opens
 * GiveUpRightActivity and then finishes itself, so Back from the next screen does not return here.
 */
package com.xiaomi.channel.main.myinfo.logout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;

public class LogoutConditionActivity extends BaseAppActivity {
    private static final String TAG = "LogoutConditionActivity";

    private BackTitleBar titleBar;
    private TextView logoutMLTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logout_condition);
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.logout_condition);
        titleBar.getBackBtn().setOnClickListener(v -> LogoutConditionActivity.this.finish());

        logoutMLTv = (TextView) findViewById(R.id.logout_miliao_account);
        // Finishing after the launch means the deletion flow keeps only one of its screens on the
        // back stack at a time.
        logoutMLTv.setOnClickListener(v -> {
            MyLog.infoWithTag(TAG, "click logout ml");
            GiveUpRightActivity.openActivity(LogoutConditionActivity.this);
            LogoutConditionActivity.this.finish();
        });
    }

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutConditionActivity.class));
    }
}
