/*
 * Shows the settings of one bound SNS account, taken from the BuddyEntryDetail in the "BED" extra
 * and the type in "SNS_TYPE". Two checkboxes mirror the inverted flags of the first
 * ExternalIdSetting stored for that type. Changing either box recomputes the whole flag value and
 * sends it with SetFlagsTask. The local copy changes only when the SNS_SET_FLAGS broadcast
 * arrives, and a failed update redraws the toggles from the unchanged settings. Unbinding asks for
 * confirmation, runs UnbindSnsTask and closes the screen with RESULT_OK once the listener reports
 * success.
 */
package com.xiaomi.channel.sns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.ui.XMTitleBar2;

public class SnsSettingsActivity extends BaseActivity {

    /**
     * Request code taken once, when the class loads, for callers that start this screen for
     * result.
     */
    public final static int Token = CommonApplication.getRequestCode();

    protected BuddyEntryDetail mMyBuddyEntryDetail;

    protected String mSnsType = "";
    protected String mSnsName = "";

    /**
     * Applies flag changes announced by broadcast. The first setting of the named type gets the
     * new flags and is replaced by deleting and re-adding it under its contact value. The
     * serialized settings are then written back as the entry's bind value so later reads see them.
     * Types that are not present are ignored, and a missing SNS_FLAGS extra counts as 0.
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.xiaomi.channel.common.SNS_SET_FLAGS".equalsIgnoreCase(action)) {
                String snsType = intent.getStringExtra("SNS_TYPE");
                int snsFlags = intent.getIntExtra("SNS_FLAGS", 0);
                
                BuddyEntry.ExternalIdSettings oldSettings = mMyBuddyEntryDetail.basicEntry.getExternalIdSettings();
                if (oldSettings.containsExternalId(snsType)) {
                    BuddyEntry.ExternalIdSetting externalIdSetting = oldSettings.get(snsType).get(0);
                    externalIdSetting.flags = snsFlags;
                    
                    // 用更新后的flags替换本地保存的设置
                    oldSettings.deleteExternalId(snsType, externalIdSetting.contact_value);
                    oldSettings.addExternalId(externalIdSetting);
                    String advancedSettingsJson = oldSettings.toString();
                    mMyBuddyEntryDetail.basicEntry.setBindValue(advancedSettingsJson);
                    
                    refreshToggles();
                }
            }       
        }
    };

    /**
     * Unbinding closes the screen unless it is already finishing; a failed flag change redraws the
     * toggles from the stored settings, which undoes the user's click.
     */
    protected Sns.SnsListener mSnsListener = new Sns.SnsListener() {
        @Override
        protected void onSnsUnbinded(String type) {
            super.onSnsUnbinded(type);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        setResult(RESULT_OK); // 通知上一级页面绑定已成功解除
                        finish();
                    }
                    
                }
            });
        }
        
        @Override
        protected void onSetFlagsFailed(String type) {
            super.onSetFlagsFailed(type);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshToggles();
                }
            });
        }
    };


    protected XMTitleBar2 mMainTitle = null;
    protected TextView mSnsMyInfoVisibleToOthersTitle = null;

    protected CheckBox mSnsMyInfoVisibleToOthersToggle = null;
    protected CheckBox mAutomaticFriendRecommendationToggle = null;
    protected BottomButtonV6 snsUnbindButton;
    /**
     * True while updateTogglesFromFlags sets the checkboxes, so the change listeners do not send a
     * SetFlagsTask for those changes made in code.
     */
    private boolean mUpdatingToggles = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sns_settings_activity);

        // This extra must be present; refreshToggles, the receiver and the listeners all read it.
        mMyBuddyEntryDetail = getIntent().getParcelableExtra("BED");
        
        // 获取SNS_TYPE, 若为""会出现问题
        String snsType = getIntent().getStringExtra("SNS_TYPE");
        if (snsType == null) {
            snsType = "";
        }
        mSnsType = snsType;
        mSnsName = getString(Sns.SnsNameMap.get(mSnsType));
        snsUnbindButton = (BottomButtonV6) findViewById(R.id.sns_unbind_button);

        mMainTitle = (XMTitleBar2) findViewById(R.id.title_bar);
        mSnsMyInfoVisibleToOthersTitle = (TextView) findViewById(R.id.sns_my_info_visible_to_others_title);
        mSnsMyInfoVisibleToOthersToggle = (CheckBox) findViewById(R.id.sns_my_info_visible_to_others_toggle);
        mAutomaticFriendRecommendationToggle = (CheckBox) findViewById(R.id.sns_automatic_friend_recommendation_toggle);

        mMainTitle.setTitle(String.format(getString(R.string.sns_settings_title), mSnsName));
        
        mSnsMyInfoVisibleToOthersTitle.setText(getString(R.string.sns_my_info_visible_to_others_title));
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiaomi.channel.common.SNS_SET_FLAGS");
        // From API 33 the receiver is registered as not exported, so it gets only broadcasts from
        // this app; onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }
        
        // Panes and toggles are set before the listeners are attached, so the first setChecked
        // calls cannot start a flag update.
        setupPanes();
        refreshToggles();
        setupListeners();
    }

    @Override
    protected boolean isDoSetStausBar() {

        return false;
    }

    /*
     * 根据传入的sns_type调节settings panes
     * 例如非sina_weibo时不显示Profile这一选项
     */
    private void setupPanes() {
        View friendRecommendPane = findViewById(R.id.friend_recommend_pane);
        View displayInProfilePane = findViewById(R.id.display_in_profile_pane);
        // Any type other than SINA_WEIBO, compared without regard to case, hides the profile pane
        // and gives the recommendation pane the single-item background.
        if (!"SINA_WEIBO".equalsIgnoreCase(mSnsType)) {
            friendRecommendPane.setBackgroundResource(R.drawable.namecard_item_bkg_single);
            displayInProfilePane.setVisibility(View.GONE);
        }
    }


    /**
     * Expects at least one setting stored for mSnsType, since get(0) on an empty list would throw.
     */
    private void refreshToggles() {
        BuddyEntry.ExternalIdSettings externalIdSettings = mMyBuddyEntryDetail.basicEntry.getExternalIdSettings();
        BuddyEntry.ExternalIdSetting externalIdSetting = externalIdSettings.get(mSnsType).get(0); // 只显示每种绑定的第一个账号
        updateTogglesFromFlags(externalIdSetting);
    }

    /**
     * A box is checked when its flag is clear: flag 4 clear means the info is visible, and flag 1
     * clear means recommendation is on. The finally block resets mUpdatingToggles even if
     * setChecked throws.
     */
    protected void updateTogglesFromFlags(BuddyEntry.ExternalIdSetting externalIdSetting) { 
        mUpdatingToggles = true;
        try {
            mSnsMyInfoVisibleToOthersToggle.setChecked(!externalIdSetting.testFlag(4));
            mAutomaticFriendRecommendationToggle.setChecked(!externalIdSetting.testFlag(1));
        } finally {
            mUpdatingToggles = false;
        }
    }

    /**
     * Inverse of updateTogglesFromFlags, built on a fresh setting that starts at 0 so both flags
     * are recomputed together. With both boxes checked no flag is set and 0 is returned.
     */
    protected int collectFlagsFromToggles() {
        BuddyEntry.ExternalIdSetting dummySetting = new BuddyEntry.ExternalIdSetting();
        dummySetting.flags = 0;
        if (!mSnsMyInfoVisibleToOthersToggle.isChecked()) {
            dummySetting.setFlag(4);
        }
        if (!mAutomaticFriendRecommendationToggle.isChecked()) {
            dummySetting.setFlag(1);
        }
        return dummySetting.flags;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Both toggles send the full flag value rather than only the changed flag, so the server
     * always gets the state of both boxes.
     */
    private void setupListeners() {
        snsUnbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(SnsSettingsActivity.this);
                builder.setMessage(getString(R.string.confirm_before_unbind_sns, mSnsName));
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The recorded statistic depends only on whether the type is "RE".
                        if (TextUtils.equals(mSnsType, "RE")) {
                            StatisticUtils.recordAction(SnsSettingsActivity.this, 2900);
                        } else {
                            StatisticUtils.recordAction(SnsSettingsActivity.this, 2902);
                        }
                        String uuid = XiaoMiJID.getInstance(SnsSettingsActivity.this).getUUID();
                        Sns.getInstance().new UnbindSnsTask(SnsSettingsActivity.this, uuid, mSnsType, mSnsListener).execute();
                    }
                });
                builder.setNegativeButton(R.string.name_card_cancel_btn_msg, null);
                builder.show();

            }
        });

        mSnsMyInfoVisibleToOthersToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes made by updateTogglesFromFlags.
                if (mUpdatingToggles) {
                    return;
                }
                int newFlags = collectFlagsFromToggles();
                String uuid = XiaoMiJID.getInstance(SnsSettingsActivity.this).getUUID();
                BuddyEntry.ExternalIdSettings externalIdSettings = mMyBuddyEntryDetail.basicEntry.getExternalIdSettings();
                BuddyEntry.ExternalIdSetting externalIdSetting = externalIdSettings.get(mSnsType).get(0);
                // Only the part before the first "@" of the contact value is sent, so "abc@host"
                // gives "abc"; a value without "@" is sent whole.
                String strip = externalIdSetting.contact_value.split("@")[0];
                Sns.getInstance().new SetFlagsTask(SnsSettingsActivity.this, uuid, mSnsType, strip, newFlags, mSnsListener).execute();
            }
        });
        // Same handling as the visibility toggle, so a change to either box sends the same
        // recomputed value.
        mAutomaticFriendRecommendationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mUpdatingToggles) {
                    return;
                }
                int newFlags = collectFlagsFromToggles();
                String uuid = XiaoMiJID.getInstance(SnsSettingsActivity.this).getUUID();
                BuddyEntry.ExternalIdSettings externalIdSettings = mMyBuddyEntryDetail.basicEntry.getExternalIdSettings();
                BuddyEntry.ExternalIdSetting externalIdSetting = externalIdSettings.get(mSnsType).get(0);
                String strip = externalIdSetting.contact_value.split("@")[0];
                Sns.getInstance().new SetFlagsTask(SnsSettingsActivity.this, uuid, mSnsType, strip, newFlags, mSnsListener).execute();
            }
        });
    }

}
