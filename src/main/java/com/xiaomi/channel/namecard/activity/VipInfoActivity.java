/*
 * Shows the VIP profile card for the account named in the launching intent, under a title bar and
 * header tinted with one random color. onCreate finishes at once if the account or account_type
 * extras are missing or negative. Otherwise it inflates the layout, starts ComposeTabVipCardView
 * with the account, type and referrer, then applies the font size and colors. Resume, pause and
 * destroy are passed on to the card view. Both static starters launch it with account_type 2 and
 * the CLEAR_TOP and NEW_TASK flags.
 */
package com.xiaomi.channel.namecard.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.namecard.utils.UserInfoUtils;
import com.xiaomi.channel.namecard.view.ComposeTabVipCardView;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.TextSizeUtils;

public class VipInfoActivity extends BaseActivity {

    private ViewGroup mTitleBar;
    private ComposeTabVipCardView mVipCardView;
    private long mAccount;
    private int mBuddyType;
    String mRefer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks a missing extra; any negative account or type closes the activity before a
        // layout is set.
        mAccount = getIntent().getLongExtra("account", -1);
        mBuddyType = getIntent().getIntExtra("account_type", -1);
        mRefer = getIntent().getStringExtra("vip_refer");
        if (mAccount < 0 || mBuddyType < 0) {
            finish();
        } else {
            setContentView(R.layout.vip_info_profile_activity);
            mTitleBar = (ViewGroup) findViewById(R.id.title_bar);
            mTitleBar.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mTitleBar.findViewById(R.id.more).setVisibility(View.GONE);
            BuddyNameView title = (BuddyNameView) mTitleBar.findViewById(R.id.titlebar_title);
            title.setText(getString(R.string.service_subscribe_vip));
            
            mVipCardView = (ComposeTabVipCardView) findViewById(R.id.vip_card_area);
            mVipCardView.initView(mAccount, mBuddyType, mRefer);
            
            setFontSize();
            initTitleAndHeaderBg();
        }
    }
    
    /**
     * Reloads the stored text size; sizes 0 and 1 give the title 16.67dp and all other sizes
     * 13.33dp. Unit 0 is TypedValue.COMPLEX_UNIT_PX, which is why dip2px converts the value first.
     * The card view adjusts its own fonts in both branches.
     */
    private void setFontSize() {
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        
        if((TextSizeUtils.sCurrentFontSize == 0)||(TextSizeUtils.sCurrentFontSize == 1)){
            if (mTitleBar != null) {
                View tmp = mTitleBar.findViewById(R.id.titlebar_title);
                if (tmp != null && tmp instanceof BuddyNameView) {
                    ((BuddyNameView)tmp).setTextSize(0,DisplayUtils.dip2px(16.67f));
                } 
            }
            if(mVipCardView != null) {
                mVipCardView.setFontSize();
            }
        } else {
            if (mTitleBar != null) {
                View tmp = mTitleBar.findViewById(R.id.titlebar_title);
                if (tmp != null && tmp instanceof BuddyNameView) {
                    ((BuddyNameView)tmp).setTextSize(0,DisplayUtils.dip2px(13.33f));
                } 
            }
            if(mVipCardView != null) {
                mVipCardView.setFontSize();
            }
        }
    }
    

    /**
     * The same random color tints the title bar, the card header and the status bar so that they
     * match.
     */
    private void initTitleAndHeaderBg() {
        int bgColorId = UserInfoUtils.getRandomBgColor();
        int color = getResources().getColor(bgColorId);

        mTitleBar.setBackgroundColor(color);
        mVipCardView.setHeaderBg(color);
        
        setStatusBar(this, color, false);
    }

    /**
     * This overload puts no vip_refer extra, so mRefer is null in onCreate.
     */
    public static void startVipInfoActivity(Context activity, long accountId, String nickName, String iconURL){
        Intent intent = new Intent(activity, VipInfoActivity.class);
        intent.putExtra("account", accountId);
        intent.putExtra("account_type", 2);
        intent.putExtra("nickname", nickName);
        intent.putExtra("extra_avatar_url", iconURL);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is added to CLEAR_TOP; it lets the caller pass a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void startVipInfoActivity(Context activity, long accountId, String nickName, String avatarUrl, String refer) {
        Intent intent = new Intent(activity, VipInfoActivity.class);
        intent.putExtra("account", accountId);
        intent.putExtra("account_type", 2);
        intent.putExtra("nickname", nickName);
        intent.putExtra("extra_avatar_url", avatarUrl);
        intent.putExtra("vip_refer", refer);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Returns false because initTitleAndHeaderBg sets the status bar color itself.
     */
    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }
    
    /**
     * Inflates with a null parent and sends the view through the View overload, so the MIUI V6
     * handling applies to layout IDs as well.
     */
    @Override
    public void setContentView(int layoutResID) {
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void setContentView(View view) {
        // On MIUI V6 the root view fits system windows, which keeps content out from under the
        // tinted status bar.
        if(isMIUIV6){
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The card view is null when onCreate finished early, hence the null checks in each
        // lifecycle method.
        if (mVipCardView != null) {
            mVipCardView.onViewResume();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (mVipCardView != null) {
            mVipCardView.onViewPause();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVipCardView != null) {
            mVipCardView.onViewDestroy();
        }
    }
}
