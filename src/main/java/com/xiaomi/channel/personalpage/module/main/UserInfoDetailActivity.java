/*
 * Shows a read-only detail page for one profile handed over in the launching intent. openActivity
 * stores the profile under EXTRA_KEY_USER and starts the activity. onCreate reads the profile
 * back, finds the detail view and title bar, then calls initView to fill them.
 */
package com.xiaomi.channel.personalpage.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.base.view.BackTitleBar;
import com.mi.live.data.repository.model.PersonalProfile;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.personalpage.module.customer.UserInfoDetailView;

public class UserInfoDetailActivity extends BaseAppActivity {
    /**
     * Key shared by openActivity, which writes the extra, and onCreate, which reads it back.
     */
    public static final String EXTRA_KEY_USER = "key_user_info";
    private BackTitleBar titleBar;
    private PersonalProfile user;
    private UserInfoDetailView userInfoDetailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_detail);
        // If the extra is absent this yields null, and initView then leaves every view unfilled.
        user = (PersonalProfile) getIntent().getSerializableExtra(EXTRA_KEY_USER);
        userInfoDetailView = findViewById(R.id.info_detail);
        titleBar = findViewById(R.id.title_bar_);
        initView();
    }

    private void initView() {
        // Without a profile nothing is bound, including the title text and the back-button
        // handler.
        if (user == null) {
            return;
        }
        if (userInfoDetailView != null) {
            // The nickname is passed separately before the whole profile is handed to the detail
            // view.
            userInfoDetailView.setUserName(user.nickname);
            userInfoDetailView.setUserInfo(user);
        }
        if (titleBar != null) {
            titleBar.getTitleTv().setText(getResources().getString(R.string.profile_detail));
            titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public static void openActivity(Context context, PersonalProfile user) {
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra(EXTRA_KEY_USER, user);
        context.startActivity(intent);
    }
}
