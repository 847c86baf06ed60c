package com.xiaomi.channel.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of this version's plain screens: the common layer's base activity (status bar helpers),
 * with what its siblings {@link BaseFragmentActivity} and {@link BaseListActivity} add: the
 * content fitting the system windows, page timing statistics, and the EventBus result path that
 * stands in for setResult.
 */
public abstract class BaseActivity extends com.xiaomi.channel.common.ui.BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent so it goes through setContentView(View).
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (isDoSetStausBar() && isMIUIV6) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MLAccount.hasXMAccountAndPassword()) {
            MiStatInterface.recordPageStart(this, getLocalClassName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MLAccount.hasXMAccountAndPassword()) {
            MiStatInterface.recordPageEnd(this, getLocalClassName());
        }
    }

    public void startActivityForResultByEventBus(Intent intent, int requestCode) {
        // The caller's toString() names the activity that gets the result.
        intent.putExtra("activity_token", this.toString());
        intent.putExtra("activity_request_code", requestCode);
        startActivity(intent);
    }

    /**
     * Without a token this screen was started normally and the standard setResult is used;
     * otherwise the result goes to its caller over EventBus.
     */
    public void setResultByEventBus(int responseCode, Intent intent) {
        if (!getIntent().hasExtra("activity_token")) {
            setResult(responseCode, intent);
        } else {
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("activity_token", getIntent().getStringExtra("activity_token"));
            intent.putExtra("activity_request_code", getIntent().getIntExtra("activity_request_code", 0));
            intent.putExtra("activity_response_code", responseCode);
            EventBus.getDefault().post(new MLEvent.ActivityOnResult(intent));
        }
    }
}
