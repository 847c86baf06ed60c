/*
 * Drives the "me" screen, with rows for the user's own profile, music, background, settings,
 * feedback and the mXiaoIceItem entry. onCreate registers a broadcast receiver and a buddy-cache
 * listener, then binds the rows; onDestroy undoes all three. Each onResume reloads the user's own
 * buddy entry and the mXiaoIceItem state on an IO task, then refreshes the alert dots. Clicks
 * route through one onClick switch. The mXiaoIceItem row either fetches a registration URL and
 * opens a webview for a result, opens a chat, or rebuilds the buddy cache to find the buddy.
 * Static flags and broadcasts let other code query or clear alerts.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.xiaoice.activity.RegisterXiaoIceWebviewActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.channel.R;
import com.xiaomi.channel.barcodescanner.GenBarcodeActivity;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.basev6.ContactMineItem;
import com.xiaomi.channel.ui.basev6.ListItemV6;
import com.xiaomi.channel.music.activity.MusicActivity;
import com.xiaomi.channel.ui.fragments.ContactFragment;
import com.xiaomi.channel.ui.preference.SettingsActivity;
import com.xiaomi.channel.util.MLAvatarUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.SubscribeManager;

import java.util.HashSet;

public class MeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Broadcast by onCancelXiaoIceAlert; this activity's own filter does not include it, so only
     * other receivers react.
     */
    public static final String ACTION_CLEAR_XIAOICE_ALERT = "clear_xiaoice_alert";
    //------------------------音乐--------------------------
    public static final String ACTION_CHANGE_MUSIC = "action_change_music";
    @Deprecated
    public static final String ACTION_MUSIC_NEW_INFO = "action_music_new_info";
    public static final String KEY_MUSIC_NEW_INFO = "music_new_info";
    @Deprecated
    public static final String ACTION_CLEAR_MUSIC_NEW = "action_clear_music_new";
    /**
     * Static music-info cache: hasNewMusic reads it and onClearMusicNew resets it, but nothing
     * here assigns it.
     */
    private static ContactFragment.CollectionNewInfo mLastMusicNewInfo = null;
    /**
     * Taken from CommonApplication once per instance and matched in onActivityResult to recognise
     * the return from the registration webview.
     */
    private final int REQUSET_CODE_FOR_REGISTER_ICE = CommonApplication.getRequestCode();
    
    /**
     * Read on each resume and on ACTION_CHANGE_MUSIC and passed to setMusicAlert.
     */
    public static boolean mHasNewMusicAlert = false;

    /**
     * Mirrors whether the mXiaoIceItem alert ended up visible after each refresh, so it can be
     * read statically.
     */
    public static boolean isXiaoIceAlertShown = false;
    
    /**
     * Written on the background thread in exeUpdataBuddyTask and read in its onPostExecute.
     */
    private BuddyEntry mMe;
    
    /**
     * Added in initData and removed in onDestroy. findXiaoIce also drops it while the cache is
     * rebuilt.
     */
    BuddyCache.BuddyDataChangeListener mListener;
    // 自己的个人信息
    private ContactMineItem mPersonalInfoItem;
    // 设置背景
    private ListItemV6 mSettingBackgroundItem;
    
    //小冰
    private ListItemV6 mXiaoIceItem;
    // 我的音乐
    private ListItemV6 mMusicItem;
    
    private ListItemV6 mSettingItem;
    // 反馈
    private ListItemV6 mFeedbackItem;
    
    private XMTitleBar2 mTitleBar;
    
    /**
     * Stays null until initReceiver; destoryReceiver unregisters it only if it was created.
     */
    private BroadcastReceiver mReceiver = null;

    /**
     * Loads the round avatar in updateMyInfoArea and is stopped in onDestroy.
     */
    private ImageWorker mWorker;
    
    /**
     * Both fields are filled by background tasks and read by the click handler and post-execute
     * code.
     */
    private BuddyEntry mXiaoIceBuddy;
    private boolean mIsXiaoIceOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.me_activity);

        // The receiver is registered before the views are bound; setMusicAlert checks for a null
        // mMusicItem, so an early broadcast does nothing.
        initData();
        initView();
    }
    
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so profile and mXiaoIceItem state are reloaded each time the
        // screen returns.
        exeUpdataBuddyTask();
        setMusicAlert(mHasNewMusicAlert);
        refreshSetting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored, so any return from the registration webview rereads the open
        // state.
        if (requestCode == REQUSET_CODE_FOR_REGISTER_ICE) {
            refreshXiaoIce();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destoryReceiver();
        BuddyCache.removeBuddyDataChangeListener(mListener);
        mWorker.stop();
    }

    private void initData() {
        initReceiver();

        mWorker = new ImageWorker(this);
        mWorker.setImageCache(ImageCacheManager.get(MeActivity.this, "common_image_cache_2"));
        mListener = new BuddyCache.BuddyDataChangeListener() {
			@Override
			public void onBuddyDataChanged(int type, HashSet<String> accountsChanged) {
				if (!isFinishing()) {
				}
			}
		};

        BuddyCache.addBuddyDataChangeListener(mListener);
    }

    private void initView() {
        mPersonalInfoItem = (ContactMineItem)findViewById(R.id.personal_info_item);
        mSettingBackgroundItem = (ListItemV6)findViewById(R.id.setting_background_item);
        mMusicItem = (ListItemV6)findViewById(R.id.my_music);
        mSettingItem = (ListItemV6)findViewById(R.id.setting_item);
        mFeedbackItem = (ListItemV6)findViewById(R.id.feedback_item);
        mXiaoIceItem = (ListItemV6)findViewById(R.id.xiao_ice);
        mTitleBar = (XMTitleBar2)findViewById(R.id.tab_title_bar);
        
        mPersonalInfoItem.setOnClickListener(this);
        mMusicItem.setOnClickListener(this);
        mSettingBackgroundItem.setOnClickListener(this);
        mSettingItem.setOnClickListener(this);
        mFeedbackItem.setOnClickListener(this);
        // The right-side image of the profile row routes to the R.id.right_iv case rather than the
        // row's own case.
        mPersonalInfoItem.getItemRightIv().setOnClickListener(this);
        mXiaoIceItem.setOnClickListener(this);
        
        mTitleBar.setTitle(R.string.me);
    }

    @Override
    public void onClick(View v) {
        // Some cases record a numeric statistic action before navigating. Feedback records none
        // here, and the mXiaoIceItem row records only inside onClickXiaoIce.
        switch (v.getId()) {
            case R.id.right_iv:
                onClickPersonRightIv();
                break;
            case R.id.personal_info_item:
                MiliaoStatistic.recordAction(this, 20150051);
                onClickPersonInfoList();
                break;
            case R.id.my_music:
                MiliaoStatistic.recordAction(this, 20150109);
                onClickGotoMusic();
                break;
            case R.id.xiao_ice:
                onClickXiaoIce();
                break;
            case R.id.setting_background_item:
                MiliaoStatistic.recordAction(this, 20150110);
                onClickGotoBackgoundSelect();
                break;
            case R.id.feedback_item:
                onClickFeedBack();
                break;
            case R.id.setting_item:
                MiliaoStatistic.recordAction(this, 20150059);
                gotoSetting();
                break;
        }
    }

    private void onClickPersonInfoList() {
        UserProfileFactory.startSelfUserProfile(this);
    }
    
    private void onClickGotoMusic() {
        Intent intent = new Intent(this, MusicActivity.class);
        startActivity(intent);
    }
    
    private void onClickGotoBackgoundSelect() {
        Intent intent = new Intent(this, BackgroundSelectActivity.class);
        startActivity(intent);
    }

    private void gotoSetting() {
    	Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        MiliaoStatistic.recordAction(GlobalData.app(), 11030);
        // Clearing this flag and calling refreshSetting hides the settings dot at once, because
        // refreshSetting needs both flags true.
        MLPreferenceUtils.setSettingBoolean(this, "pref_key_show_upgrade_red_me_set", false);
        refreshSetting();
    }

    private void onClickFeedBack() {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }

    private void onClickPersonRightIv() {
        // The user's own detail is handed to the barcode screen under "extra_be".
        BuddyEntryDetail buddyEntryDetail = WifiMessage.Buddy.getMyselfBuddyEntryDetail();

        Intent intent = new Intent(this, GenBarcodeActivity.class);
        intent.putExtra("extra_be", buddyEntryDetail);
        startActivity(intent);

    }

    private void updateMyInfoArea(BuddyEntry me) {
        // Returns early if called before initView or when the user's own entry was not found.
        if (mPersonalInfoItem == null ||me == null) {
            return;
        }
        mPersonalInfoItem.getItemNameTv().setText(me.displayName);
        // The subtitle formats the user's own UUID into the string resource.
        mPersonalInfoItem.getItemSubtitleTv().setText(getString(R.string.contact_tab_miliao_id, XiaoMiJID.getInstance(this).getUUID()));
        
        if (mWorker != null) {
            MLAvatarUtils.setRoundAvatarView(me, mPersonalInfoItem.getItemAvatarIv(), mWorker);
        }
    }

    private void exeUpdataBuddyTask() {
        AsyncTask<Void, Void, Void> updataTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                boolean isShowXiaoiceTip = MLPreferenceUtils.getSettingBoolean(MeActivity.this,
                        "pref_key_show_adopt_xiaoice_tip", true);
                if (isShowXiaoiceTip) {
                }
                // The cache must be loaded before the lookups below, which read from it.
                BuddyCache.ensureBuddyCacheLoaded();
                
                // The user's own entry is found by the account's SMTP ID.
                mMe = BuddyCache.getBuddyEntryFromAccount(XiaoMiJID.getInstance().getSmtpID());
                
                mIsXiaoIceOpen = SubscribeManager.isXiaoIceOpen(MeActivity.this);
                mXiaoIceBuddy = BuddyCache.getXiaoIceBuddy(MeActivity.this);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Views are left untouched once the activity is finishing, since the task can
                // finish later.
                if (!isFinishing()) {
                    if (mIsXiaoIceOpen) {
                        mXiaoIceItem.getItemNameTv().setText(R.string.xiaoice_dialog_title);
                        boolean isShowXiaoiceTip = MLPreferenceUtils.getSettingBoolean(MeActivity.this,
                                "pref_key_show_adopt_xiaoice_tip", true);
                        // With the tip flag off, this path leaves the alert as it was, whereas
                        // refreshXiaoIce explicitly hides it.
                        if (isShowXiaoiceTip) {
                            mXiaoIceItem.setAlertImage(true);
                        }
                    } else {
                        mXiaoIceItem.setAlertImage(false);
                        mXiaoIceItem.getItemNameTv().setText(R.string.my_ice);
                    }
                    isXiaoIceAlertShown = mXiaoIceItem.isAlertVisible();
                    updateMyInfoArea(mMe);
                }
            }
        };
        // Runs on the IO task executor from AsyncTaskUtils.
        AsyncTaskUtils.exeIOTask(updataTask);
    }

    private void initReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // This action is matched ignoring case; the two finish actions must match
                    // exactly.
                    if (action.equalsIgnoreCase(ACTION_CHANGE_MUSIC)) {
                        setMusicAlert(mHasNewMusicAlert);
                    } else if (action.equals("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES") || action.equals("action_finish_settings_activity")) {
                    	MeActivity.this.finish();
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_CHANGE_MUSIC);
            filter.addAction("action_finish_settings_activity");
            filter.addAction("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES");
            registerReceiver(mReceiver, filter);

        }
    }

    private void destoryReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }
    
    /**
     * The argument is ignored; the music row's alert is cleared on every call.
     */
    private void setMusicAlert(boolean isShow) {
        if (mMusicItem != null) {
            // 一直不显示提示
            mMusicItem.setAlertImage(false);
        }
    }
    
    /**
     * True only when cached info exists and its hasNew flag is set.
     */
    public static boolean hasNewMusic() {
        return mLastMusicNewInfo != null && mLastMusicNewInfo.hasNew;
    }
    
    /**
     * Sent through the application context, so it can be called without an instance.
     */
    public static void onCancelXiaoIceAlert() {
        Intent intent = new Intent();
        intent.setAction(ACTION_CLEAR_XIAOICE_ALERT);
        GlobalData.app().sendBroadcast(intent);
    }
    
    /**
     * The cache is cleared before broadcasting, so hasNewMusic already returns false when
     * receivers run.
     */
    public static void onClearMusicNew() {
        mLastMusicNewInfo = null;
        Intent intent = new Intent();
        intent.setAction(ACTION_CLEAR_MUSIC_NEW);
        GlobalData.app().sendBroadcast(intent);
    }
    
    /**
     * Main-thread version of the post-execute logic in exeUpdataBuddyTask, run after the webview
     * returns. Here, a false tip flag does hide the alert.
     */
    private void refreshXiaoIce() {
        boolean isXiaoIceOpen = SubscribeManager.isXiaoIceOpen(this);
        if (isXiaoIceOpen) {
            mXiaoIceItem.getItemNameTv().setText(R.string.xiaoice_dialog_title);
            boolean isShowXiaoiceTip =
                    MLPreferenceUtils.getSettingBoolean(this, "pref_key_show_adopt_xiaoice_tip", true);
            if (isShowXiaoiceTip) {
                mXiaoIceItem.setAlertImage(true);
            } else {
                mXiaoIceItem.setAlertImage(false);
            }
        } else {
            mXiaoIceItem.setAlertImage(false);
            mXiaoIceItem.getItemNameTv().setText(R.string.my_ice);
        }
        isXiaoIceAlertShown = mXiaoIceItem.isAlertVisible();
    }
    
    private void refreshSetting() {
    	// Both preferences default to false, so the dot shows only when both are explicitly set
    	// true.
    	boolean needShowRemindFlag = MLPreferenceUtils.getSettingBoolean(this, "pref_key_show_upgrade_red_me_set", false) && MLPreferenceUtils.getSettingBoolean(this, "pref_key_show_upgrade_new_tip", false);
    	if (needShowRemindFlag) {
    		mSettingItem.setAlertImage(true);
    	} else {
    		mSettingItem.setAlertImage(false);
    	}
    }
    
    private void onClickXiaoIce() {
        // When open, the user goes to the registration URL and the adopt tip is switched off for
        // good; otherwise the cached buddy is used, or looked up again if it has no account name.
        if (SubscribeManager.isXiaoIceOpen(this)) {
            adopteXiaoIce();
            MLPreferenceUtils.setSettingBoolean(this, "pref_key_show_adopt_xiaoice_tip", false);
            onCancelXiaoIceAlert();
        } else {
            MiliaoStatistic.recordAction(this, 2104);
            if (mXiaoIceBuddy != null && !TextUtils.isEmpty(mXiaoIceBuddy.accountName)) {
                startActivity(ComposeMessageActivity.createIntent(this, mXiaoIceBuddy.accountName));
            } else {
                MiliaoStatistic.recordAction(this, 2105);
                MyLog.warn("onClickXiaoIce mXiaoIceBuddy == null 没有获取到有效的小冰信息！！！");
                findXiaoIce();
            }
        }
    }
    
    private void findXiaoIce() {
        // Runs on executor slot 1; cancelling the progress dialog cancels the task.
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Void>() {
            private MLProgressDialog progress;
            @Override
            protected void onPreExecute() {
                progress = MLProgressDialog.show(MeActivity.this, null, getString(R.string.discovery_recommend_conatct_done));
                progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                    }
                });
            }
            
            @Override
            protected Void doInBackground(Void... params) {
                // The listener is detached while the cache is rebuilt and re-attached only if the
                // screen is still alive.
                BuddyCache.removeBuddyDataChangeListener(mListener);
                BuddyCache.reInit();
                mIsXiaoIceOpen = SubscribeManager.isXiaoIceOpen(MeActivity.this);
                mXiaoIceBuddy = BuddyCache.getXiaoIceBuddy(MeActivity.this);
                if (!isFinishing()) {
                    BuddyCache.addBuddyDataChangeListener(mListener);
                }
                return null;
            }
            
            @Override
            protected void onPostExecute(Void params) {
                // Nothing is done once the activity is finishing, since the task can outlive the
                // screen.
                if (isFinishing()) {
                    return;
                }
                progress.dismiss();
                // The open state is rechecked here instead of using the mIsXiaoIceOpen value set
                // in the background.
                if (SubscribeManager.isXiaoIceOpen(MeActivity.this)) {
                    adopteXiaoIce();
                } else {
                    if (mXiaoIceBuddy != null && !TextUtils.isEmpty(mXiaoIceBuddy.accountName)) {
                        startActivity(ComposeMessageActivity.createIntent(MeActivity.this, mXiaoIceBuddy.accountName));
                    } else {
                        MyLog.warn("onClickXiaoIce mXiaoIceBuddy == null 没有获取到有效的小冰信息！！！");
                        // A long toast is the only outcome when the rebuild still finds no usable
                        // buddy.
                        ToastUtils.showLongToast(MeActivity.this, R.string.xiaoice_load_fail);
                    }
                }
            }
        });
    }
    
    private void adopteXiaoIce() {
        // Runs on executor slot 2 with the same cancel-on-dialog-cancel behaviour as findXiaoIce.
        AsyncTaskUtils.exe(2, new AsyncTask<String, Void, String>() {
            private MLProgressDialog progress;
            @Override
            protected void onPreExecute() {
                progress = MLProgressDialog.show(MeActivity.this, null, getString(R.string.requesting));
                progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                    }
                });
            }
            
            @Override
            protected String doInBackground(String... params) {
                // The URL comes from SubscribeManager and is passed on unchanged as "extra_url".
                return SubscribeManager.getXiaoIceRegisterUrl(MeActivity.this);
            }
            
            @Override
            protected void onPostExecute(String result) {
                if (!isFinishing()) {
                    progress.dismiss();
                }
                Intent intent = new Intent(MeActivity.this, RegisterXiaoIceWebviewActivity.class);
                intent.putExtra("extra_url", result);
                // Started for a result so onActivityResult can call refreshXiaoIce when the
                // webview closes.
                startActivityForResult(intent, REQUSET_CODE_FOR_REGISTER_ICE);
            }
        });
    }
}
