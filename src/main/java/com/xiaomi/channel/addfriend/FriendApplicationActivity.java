package com.xiaomi.channel.addfriend;

import android.content.Intent;
import android.widget.TextView;

import com.base.view.BackTitleBar;
import com.evteria.live.main.R;

/**
 * A nearby greeting not yet dealt with (action com.xiaomi.channel.FriendApplication, from a tap on
 * its row in the greetings list): who greeted and the text of the greeted post. Status 4 accepts
 * as the agree screen does; status 6 (expired) has nothing to accept.
 */
public class FriendApplicationActivity extends AddFriendSettingActivity {

    @Override
    protected void initView(Intent intent) {
        mUid = intent.getLongExtra("key_follower_id_", 0);
        mName = intent.getStringExtra("key_from_nick");
        super.initView(intent);
        ((TextView) findViewById(R.id.tv_feed_content)).setText(intent.getStringExtra("key_feed_content"));
        if (intent.getIntExtra("key_status_code", 6) != 4) {
            BackTitleBar titleBar = (BackTitleBar) findViewById(R.id.title_bar);
            titleBar.getRightTextBtn().setText(R.string.notification_add_expired);
            titleBar.getRightTextBtn().setEnabled(false);
        }
    }
}
