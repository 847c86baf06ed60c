/*
 * Shows a screen whose count text view is filled with the follow count from UserInfoManager2,
 * under a back title bar. onCreate inflates the layout, binds both views, fills the count once and
 * then sets up the title bar, while openActivity is the static way to start it.
 */
package com.xiaomi.channel.main.myinfo.stampstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;

public class MyInfoStampStoreActivity extends BaseAppActivity {
    private BackTitleBar mBackTitleBar;
    private TextView mCarrotNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_stamp_store);

        mBackTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mCarrotNum = $(R.id.tv_my_stamp_nums);

        // The count is read once at creation, so it does not change while the screen stays open.
        mCarrotNum.setText(String.valueOf(UserInfoManager2.getInstance().getFollowCount()));

        initTitleBar();
    }

    private void initTitleBar() {
        mBackTitleBar.getBackBtn().setText(R.string.miliao_stamp_store_title);
        mBackTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInfoStampStoreActivity.this.onBackPressed();
            }
        });
        mBackTitleBar.refreshViews();
    }

    /**
     * No new-task flag is added, so callers should pass an Activity context, because Android
     * rejects startActivity from other contexts without that flag.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, MyInfoStampStoreActivity.class);
        context.startActivity(intent);
    }

}
