/*
 * Shows the full deletion announcement in a static layout, with a title bar whose back button
 * closes it; GiveUpRightActivity opens it through the hint link.
 */
package com.xiaomi.channel.main.myinfo.logout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;

public class LogoutAnnounceActivity extends BaseAppActivity {
    private static final String TAG = "LogoutAnnounceActivity";

    private BackTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logout_announce);
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.logout_announce);
        titleBar.getBackBtn().setOnClickListener(v -> LogoutAnnounceActivity.this.finish());
    }

    /**
     * The activity needs no extras, so any Activity can launch it directly.
     */
    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutAnnounceActivity.class));
    }
}
