package com.xiaomi.channel.common.namecard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.network.StatusRequest;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

public class OnlineStatusActivity extends Activity {
    public static final String EXTRA_ACCOUNT_NAME = "extra_account_name";

    String accountName = null;
    StatusRequest statusRequest = null;

    private void loadOnlineStatus() {
        // Runs from onResume, so the status is fetched again every time the activity returns to
        // the foreground.
        AsyncTaskUtils.execute(2, new OnlineStatusFetchTask(this), new Void[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.onlineStatusActivity);
        accountName = getIntent().getExtras().getString(EXTRA_ACCOUNT_NAME);
        // A missing or empty account name closes the activity.
        if (TextUtils.isEmpty(accountName)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOnlineStatus();
    }
}
