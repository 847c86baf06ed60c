/*
 * Shows a simple profile for one service account. The profile body is a ComposeTabVipCardView,
 * which this activity initialises from the launch extras and forwards its resume, pause and
 * destroy events to. onCreate reads the extras and either finishes at once, when no account is
 * given, or builds the title bar and card. A random background colour from UserInfoUtils is shared
 * by the title bar, the card header and the status bar. The two startVipProfile helpers build the
 * launch intent, one of them also passing a refer value.
 */
package com.xiaomi.channel.namecard.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.namecard.utils.UserInfoUtils;
import com.xiaomi.channel.namecard.view.ComposeTabVipCardView;
import com.xiaomi.channel.ui.activity.BaseActivity;

/**
 * 服务号的simple Profile, 做了针对服务号的一些适配
 */
public class NewVipProfileActivity extends BaseActivity {

    private String mAccount;
    private int mBuddyType;
    private String mNickName;
    private String mPhotoUrl;
    private ViewGroup mTitleBar;
    private ComposeTabVipCardView mVipCardView;
    private String mRefer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccount = getIntent().getStringExtra("account");
        // Neither startVipProfile helper puts "account_type", so activities launched through them
        // always get type 2.
        mBuddyType = getIntent().getIntExtra("account_type", 2);
        mNickName = getIntent().getStringExtra("nickname");
        mPhotoUrl = getIntent().getStringExtra("extra_avatar_url");
        mRefer = getIntent().getStringExtra("vip_refer");
        // Without an account there is nothing to show, so the activity closes before any layout is
        // inflated. onDestroy then skips mVipCardView, which was never looked up in that case.
        if (TextUtils.isEmpty(mAccount)) {
            finish();
        } else {
            setContentView(R.layout.new_vip_profile_activity);
            mTitleBar = (ViewGroup) findViewById(R.id.title_bar);
            mTitleBar.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            ImageView moreOpBtn = (ImageView) mTitleBar.findViewById(R.id.more);
            moreOpBtn.setVisibility(View.GONE);

            BuddyNameView titleTv = (BuddyNameView) mTitleBar.findViewById(R.id.titlebar_title);
            titleTv.setText(getString(R.string.service_subscribe_vip));

            mVipCardView = (ComposeTabVipCardView) findViewById(R.id.vip_card_area);
            // Long.valueOf requires the account extra to be a decimal number; a non-numeric
            // account throws here. mRefer is null when the launcher did not pass "vip_refer".
            mVipCardView.initView(Long.valueOf(mAccount), mBuddyType, mRefer);
            initTitleAndHeaderBg();
        }
    }


    private void initTitleAndHeaderBg() {
        // getRandomBgColor returns a colour resource id, which is resolved once here so all three
        // targets get the same colour.
        int color = UserInfoUtils.getRandomBgColor();
        int bgColor = getResources().getColor(color);
        mTitleBar.setBackgroundColor(bgColor);
        mVipCardView.setHeaderBg(bgColor);
        setStatusBar(this, bgColor, false);
    }

    public static void startVipProfile(Context context, String account, String nickName, String avatarURl) {
        Intent intent = new Intent(context, NewVipProfileActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("nickname", nickName);
        intent.putExtra("extra_avatar_url", avatarURl);
        // NEW_TASK lets the helper start the activity from a non-Activity context. CLEAR_TOP
        // removes activities above an existing instance in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startVipProfile(Context context, String account, String nickName, String avatarURl, String refer) {
        Intent intent = new Intent(context, NewVipProfileActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("nickname", nickName);
        intent.putExtra("extra_avatar_url", avatarURl);
        intent.putExtra("vip_refer", refer);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean isDoSetStausBar() {
        // Returns false; the status bar colour is instead set explicitly in initTitleAndHeaderBg
        // to match the random header colour.
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates without a parent, so both setContentView paths go through the View overload and
        // its MIUI V6 check.
        View containerView = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(containerView);
    }

    @SuppressLint("NewApi")
    @Override
    public void setContentView(View contanerView) {
        if (isMIUIV6) {// miui v6
            contanerView.setFitsSystemWindows(true);
        }
        super.setContentView(contanerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No null check is needed here or in onPause: when onCreate finishes early, Android goes
        // straight to onDestroy without calling onResume or onPause.
        mVipCardView.onViewResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVipCardView.onViewPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVipCardView != null) {
            mVipCardView.onViewDestroy();
        }
    }
}
