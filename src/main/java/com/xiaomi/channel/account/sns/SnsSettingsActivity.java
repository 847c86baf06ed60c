/*
 * Shows and edits the settings of one linked social account, chosen by the "SNS_TYPE" extra, for
 * the signed-in user. onCreate loads the user's own buddy and its external id infos, and closes
 * the screen when either is missing. Otherwise it fills the two checkboxes from the first info's
 * flags and attaches listeners. Each checkbox change rebuilds the whole flag set from both boxes
 * and sends it with a SetFlagsTask. A failed send or a buddy cache change reads the stored flags
 * back into the boxes, and a completed unbind closes the screen with RESULT_OK. The
 * mUpdatingToggles guard keeps those code-driven refreshes from sending flags again.
 */
package com.xiaomi.channel.account.sns;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnsSettingsActivity extends BaseActivity {

    private static final String TAG = "SnsSettingsActivity";

    /**
     * Fixed once when the class is initialised, so every instance sees the same request code.
     */
    public static final int Token = GlobalData.getRequestCode();

    protected UserBuddy meBuddy;
    
    protected UserBuddy.ExternalIdInfos externalIdInfos;
    protected String mSnsType = "";
    protected String mSnsName = "";
    protected BottomButtonV6 snsUnbindButton;
    
    /**
     * Passed to both the unbind task and the set-flags task. Each callback posts its work to the
     * UI thread, so finish() and the view updates run there whatever thread calls the listener.
     */
    protected Sns.SnsListener mSnsListener = new Sns.SnsListener() {
        @Override
        protected void onSnsUnbinded(String snsType) {
            super.onSnsUnbinded(snsType);
            
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // An unbind that completes after the screen has started closing does nothing.
                    if (!isFinishing()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }

        @Override
        protected void onSetFlagsFailed(String snsType) {
            super.onSetFlagsFailed(snsType);
            
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Resets both boxes to the flags still stored on meBuddy, which undoes the
                    // user's change; mUpdatingToggles stops this reset from sending another
                    // request.
                    refreshToggles();
                }
            });
        }
    };
    
    protected XMTitleBar2 mMainTitle = null;
    
    protected TextView mSnsMyInfoVisibleToOthersTitle = null;
    protected CheckBox mSnsMyInfoVisibleToOthersToggle = null;
    protected CheckBox mAutomaticFriendRecommendationToggle = null;
    /**
     * True only while updateTogglesFromFlags calls setChecked, so the change listeners can tell
     * code updates from user taps.
     */
    private boolean mUpdatingToggles = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registration happens before the early finish() calls below; onDestroy still runs after
        // them and unregisters.
        EventBus.getDefault().register(this);

        setContentView(R.layout.sns_settings_activity);

        Intent it = getIntent();
        
        // Without the user's own buddy there are no flags to show, so the screen closes at once.
        meBuddy = UserBuddyBiz.getMeBuddy();
        if(meBuddy == null){
            MyLog.e("SnsSettingsActivity onCreate meBuddy == null");
            finish();
            return;
        }
        
        externalIdInfos = meBuddy.getExternalIdInfos();
        
        // A missing extra becomes "", so the lookups below never receive a null key.
        String snsType = it.getStringExtra("SNS_TYPE");
        if (snsType == null) {
            snsType = "";
        }
        mSnsType = snsType;
        
        // refreshToggles() below reads the infos of mSnsType again and dereferences them without a
        // check, so the screen closes when they are absent.
        if(externalIdInfos == null || externalIdInfos.get(mSnsType) == null
                || externalIdInfos.get(mSnsType).isEmpty()){
            MyLog.e("SnsSettingsActivity onCreate no externalIdInfo for " + mSnsType);
            finish();
            return;
        }
        // The map gives a string resource id for the type; the resulting name fills the title and
        // the unbind prompt.
        mSnsName = getString(Sns.SnsNameMap.get(mSnsType));
        
        snsUnbindButton = (BottomButtonV6) findViewById(R.id.sns_unbind_button);
        
        mMainTitle = (XMTitleBar2) findViewById(R.id.title_bar);
        
        mSnsMyInfoVisibleToOthersTitle = (TextView) findViewById(R.id.sns_my_info_visible_to_others_title);
        mSnsMyInfoVisibleToOthersToggle = (CheckBox) findViewById(R.id.sns_my_info_visible_to_others_toggle);
        mAutomaticFriendRecommendationToggle = (CheckBox) findViewById(R.id.sns_automatic_friend_recommendation_toggle);
       
        mMainTitle.setTitle(String.format(getString(R.string.sns_settings_title), mSnsName));
        mSnsMyInfoVisibleToOthersTitle.setText(getString(R.string.sns_my_info_visible_to_others_title));
        
        setupPanes();
        refreshToggles();
        setupListeners();
    }

    @Override
    protected boolean isDoSetStausBar() {
        return true;
    }

    /**
     * Hides the profile-display pane for every type except "SINA_WEIBO" (compared
     * case-insensitively), and gives the remaining friend-recommend pane the single-item
     * background.
     */
    private void setupPanes() {
        View pane2 = findViewById(R.id.friend_recommend_pane);
        View pane3 = findViewById(R.id.display_in_profile_pane);
        if (!"SINA_WEIBO".equalsIgnoreCase(mSnsType)) {
            // if it's not sina weibo, there's only pane 2
            pane2.setBackgroundResource(R.drawable.namecard_item_bkg_single);
            pane3.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the infos from meBuddy on each call rather than using the copy taken in onCreate, so a
     * meBuddy replaced by the cache event is used. Only the first info of the type is shown.
     */
    private void refreshToggles() {
        UserBuddy.ExternalIdInfos externalIdInfos = meBuddy.getExternalIdInfos();
        UserBuddy.ExternalIdInfo externalIdInfo = externalIdInfos.get(mSnsType).get(0);
                
        updateTogglesFromFlags(externalIdInfo);
    }
    
    
    /**
     * A set flag means the matching box is unchecked: flag 4 drives the visible-to-others box and
     * flag 1 drives the recommendation box. The finally block clears the guard even if testFlag
     * throws, so later user changes are not ignored.
     */
    protected void updateTogglesFromFlags(UserBuddy.ExternalIdInfo externalIdSetting) {
        mUpdatingToggles = true;
        try {
            if (mSnsMyInfoVisibleToOthersToggle != null) {
                mSnsMyInfoVisibleToOthersToggle.setChecked(!externalIdSetting.testFlag(4));
            }
            if (mAutomaticFriendRecommendationToggle != null) {
                mAutomaticFriendRecommendationToggle.setChecked(!externalIdSetting.testFlag(1));
            }
        } finally {
            mUpdatingToggles = false;
        }
    }

    /**
     * Inverse of updateTogglesFromFlags, built on a fresh info so that only setFlag decides the
     * bits. With both boxes checked the result is 0; with both unchecked it holds the bits of
     * setFlag(4) and setFlag(1). Both boxes are read, so the value carries the full state and not
     * just the box that changed.
     */
    protected int collectFlagsFromToggles() {
        UserBuddy.ExternalIdInfo dummySetting = new UserBuddy.ExternalIdInfo();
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
        // Matches the register call in onCreate, so the bus no longer holds this activity once it
        // is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupListeners() {
        snsUnbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding starts only after the user confirms; the negative button just closes
                // the dialog.
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
                        SnsSettingsActivity.this);
                builder.setMessage(
                        getString(R.string.confirm_before_unbind_sns, mSnsName));
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Records a different statistic action for the "RE" type than for
                                // every other type, before the unbind starts.
                                if(TextUtils.equals(mSnsType, "RE")){
                                    StatisticUtils.recordAction(SnsSettingsActivity.this, 2900);
                                }else{
                                    StatisticUtils.recordAction(SnsSettingsActivity.this, 2902);
                                }
                                String myuuid = MLAccount.getInstance().getUUID();
                                Sns.UnbindSnsTask task = Sns.getInstance().new UnbindSnsTask(
                                        SnsSettingsActivity.this, myuuid, mSnsType, mSnsListener);
                                // The task reports back through mSnsListener, which closes this
                                // screen on success.
                                AsyncTaskUtils.exe(1, task, new Void[0]);
                            }
                        });
                builder.setNegativeButton(R.string.name_card_cancel_btn_msg, null);
                builder.show();
            }
        });
        
        mSnsMyInfoVisibleToOthersToggle
        .setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Skip changes made by updateTogglesFromFlags itself.
                if (mUpdatingToggles) {
                    return;
                }
                
                int newFlags = collectFlagsFromToggles();
                
                String myuuid = MLAccount.getInstance().getUUID();
                
                UserBuddy.ExternalIdInfos externalIdInfos = meBuddy.getExternalIdInfos();
                // Flags are sent for the first info of this type, the same info that
                // refreshToggles shows.
                UserBuddy.ExternalIdInfo externalIdInfo = externalIdInfos.get(mSnsType).get(0);
                
                // Only the part of the id before the first '@' is sent; an id with no '@' is sent
                // whole.
                String externalId = externalIdInfo.id.split("@")[0];
                
                Sns.SetFlagsTask task = Sns.getInstance().new SetFlagsTask(
                        SnsSettingsActivity.this, myuuid, mSnsType, externalId, newFlags, mSnsListener);
                AsyncTaskUtils.exe(1, task, new Void[0]);
            }
        });
        
        // Same steps as the listener above; either box sends the combined flags of both boxes.
        mAutomaticFriendRecommendationToggle
        .setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (mUpdatingToggles) {
                    return;
                }
       
                int newFlags = collectFlagsFromToggles();
                
                String myuuid = MLAccount.getInstance().getUUID();
                
                UserBuddy.ExternalIdInfos externalIdInfos = meBuddy.getExternalIdInfos();
                UserBuddy.ExternalIdInfo externalIdInfo = externalIdInfos.get(mSnsType).get(0);
                
                String externalId = externalIdInfo.id.split("@")[0];
                
                Sns.SetFlagsTask task = Sns.getInstance().new SetFlagsTask(
                        SnsSettingsActivity.this, myuuid, mSnsType, externalId, newFlags, mSnsListener);
                AsyncTaskUtils.exe(1, task, new Void[0]);
            }
        });
        
    }

    /**
     * Runs on the main thread, since refreshToggles() touches views directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(CommonBuddyCache.BuddyCacheChangeEvent event) {
        // Acts only on events of buddy type 0, and within them only on change entries of kind 2
        // whose id list holds the signed-in user's id. For such an entry it reloads meBuddy and
        // redraws the boxes, and the guard in updateTogglesFromFlags keeps this redraw from
        // sending flags.
        if (event != null && !isFinishing()) {
            int type = event.getBuddyType();
            if (type == 0 && event.getChangedList() != null) {
                ArrayList<Pair<Integer, ArrayList<Long>>> list = event.getChangedList();
                for (Pair<Integer, ArrayList<Long>> pair : list) {
                    if (pair.first.intValue() == 2 && pair.second != null) {
                        if (pair.second.contains(MLAccount.getInstance().getUUIDAsLong())) {
                            meBuddy = UserBuddyBiz.getMeBuddy();
                            refreshToggles();
                        }
                    }
                }
            }
        }
    }
}
