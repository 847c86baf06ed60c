/*
 * Shows a VIP profile screen for one account, read with nickname, avatar URL and an optional refer
 * value from intent extras under the keys that both startVipProfile helpers write. With no account
 * the activity finishes at once. Otherwise it sets up an image worker, the title bar and a
 * ComposeTabVipCardView, then gives the title bar, card header and status bar one random
 * background colour. Resume, pause and destroy events are passed on to the card view.
 */
package com.xiaomi.channel.namecard;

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
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.namecard.utils.UserInfoUtils;

public class NewVipProfileActivity extends BaseActivity {

    private ComposeTabVipCardView mVipCardView;
    private String mAccount;
    private String mNickName;
    private String mPhotoUrl;
    private String mRefer;
    private int mBuddyType;
    private ImageWorker mImageWorker;
    private ViewGroup mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // These extra keys must match the ones written in startVipProfile.
        mAccount = intent.getStringExtra("account");
        mNickName = getIntent().getStringExtra("nickname");
        mPhotoUrl = getIntent().getStringExtra("extra_avatar_url");
        mRefer = getIntent().getStringExtra("vip_refer");
        // An empty or missing account ends the activity before any view exists, so mVipCardView
        // and mTitleBar stay null.
        if (TextUtils.isEmpty(mAccount)) {
            finish();
        } else {
            mImageWorker = new  ImageWorker(this);
            // The worker, with this named cache, is handed to the card view in initView.
            mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
            setContentView(R.layout.new_vip_profile_activity);
            mTitleBar = (ViewGroup) findViewById(R.id.title_bar);

        mTitleBar.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            ImageView rightBtn = (ImageView) mTitleBar.findViewById(R.id.more);
            rightBtn.setVisibility(View.GONE);
            BuddyNameView buddyName = (BuddyNameView) mTitleBar.findViewById(R.id.titlebar_title);
            buddyName.setText(getString(R.string.service_subscribe_vip));

            mVipCardView = (ComposeTabVipCardView)findViewById(R.id.vip_card_area);
            mVipCardView.initView(mAccount, mNickName, mPhotoUrl, mRefer, mImageWorker);

            // This runs after initView so that the card view exists when its header colour is set.
            initTitleAndHeaderBg();
        }
    }

    private void initTitleAndHeaderBg() {
        // One colour is picked per screen and shared by the title bar, the card header and the
        // status bar so that they match.
        int backId = UserInfoUtils.getRandomBgColor();
        int color = getResources().getColor(backId);
        mTitleBar.setBackgroundColor(color);
        mVipCardView.setHeaderBg(color);
        BaseActivity.setStatusBar(this, color, false);
    }

    /**
     * NEW_TASK allows starting from a context that is not an activity, and CLEAR_TOP drops
     * activities above an existing instance in the task. No refer extra is set here, so mRefer
     * reads as null.
     */
    public static void startVipProfile(Context context, String account, String nickName, String avatarUrl) {
        Intent intent = new Intent(context, NewVipProfileActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("nickname", nickName);
        intent.putExtra("extra_avatar_url", avatarUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, plus the refer value read into mRefer.
     */
    public static void startVipProfile(Context context, String account, String nickName, String avatarUrl, String refer) {
        Intent intent = new Intent(context, NewVipProfileActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("nickname", nickName);
        intent.putExtra("extra_avatar_url", avatarUrl);
        intent.putExtra("vip_refer",refer);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean isDoSetStausBar() {
        // Returns false; this screen sets its own status bar colour in initTitleAndHeaderBg.
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a null parent and going through the View overload means the MIUI V6
        // fitsSystemWindows step also applies to layout IDs.
        View view = inflater.inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    @SuppressLint("NewApi")
    public void setContentView(View view) {
        if (BaseActivity.isMIUIV6) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Not reached after an early finish in onCreate, because a finishing activity goes from
        // onCreate straight to onDestroy.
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
        // the view is never set up when onCreate finishes early without an account
        if (mVipCardView != null) {
            mVipCardView.onViewDestroy();
        }
    }
}
