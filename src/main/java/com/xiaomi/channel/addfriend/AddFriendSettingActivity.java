package com.xiaomi.channel.addfriend;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.callback.ResultCallback;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.addfriend.manager.NewFriendsNotifyManager;

/**
 * Accepting a nearby greeting (action com.xiaomi.channel.AddFriendSetting, from the greetings
 * list's agree button): shows who greeted; confirm accepts through
 * NewFriendsNotifyManager.agreeWithFeed with the greeting the list handed over, then the screen
 * closes with the result (a toast when it failed). Code 7519 (already friends) counts as accepted.
 */
public class AddFriendSettingActivity extends BaseActivity {

    protected long mUid;
    protected String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_setting);
        Intent intent = getIntent();
        mUid = intent.getLongExtra("key_user_uid", 0);
        mName = intent.getStringExtra("key_user_name");
        initView(intent);
    }

    protected void initView(Intent intent) {
        BackTitleBar titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.add_friend);
        titleBar.getBackBtn().setOnClickListener(v -> finish());
        titleBar.getRightTextBtn().setText(R.string.confirm);
        titleBar.getRightTextBtn().setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                accept();
            }
        });
        ((TextView) findViewById(R.id.tv_name)).setText(mName);
    }

    /** The greeting's feed and the greeter's chosen name, age and gender go back as they came. */
    protected void accept() {
        Intent intent = getIntent();
        NewFriendsNotifyManager.getInstance().agreeWithFeed(mUid, intent.getLongExtra("key_expire_ts", 0),
                intent.getStringExtra("key_feed_id"), intent.getStringExtra("key_my_fake_name"),
                intent.getIntExtra("key_age", 0), intent.getBooleanExtra("key_gender", false),
                intent.getStringExtra("key_feed_content"), new ResultCallback<Integer>() {
                    @Override
                    public void onObtain(Integer code) {
                        done(code == 0 || code == 7519);
                    }

                    @Override
                    public void onFailed(String error) {
                        done(false);
                    }
                });
    }

    private void done(boolean accepted) {
        if (!accepted) {
            ToastHelper2.showResId(R.string.operate_failed);
        }
        setResult(accepted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
