/*
 * Android screen showing the signed-in user's own entry, with links to music, background
 * selection, settings, feedback, a wallet web page and the XiaoIce feature. onCreate registers
 * with EventBus, binds the views, then starts a background task that loads the user's cached buddy
 * and the XiaoIce state into fields, which its onPostExecute applies to the views. Buddy cache
 * change events redraw the personal area, and log-off, kill-process and locale-change events
 * finish the activity. Tapping XiaoIce either fetches a register URL and opens it for a result,
 * which onActivityResult answers with refreshXiaoIce, or opens a chat, loading the XiaoIce buddy
 * first when it is missing. Static flags and broadcast helpers let other code read or clear the
 * alert states.
 */
package com.xiaomi.channel.meprofile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.background.activity.BackgroundSelectActivity;
import com.xiaomi.channel.barcodescanner.GenBarcodeActivity;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.ui.FeedBackActivity;
import com.xiaomi.channel.music.activity.MusicActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.redbag.RedPacketUtils;
import com.xiaomi.channel.setting.activity.AccessibilitySettingActivity;
import com.xiaomi.channel.setting.activity.SettingsActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.ui.basev6.ContactMineItem;
import com.xiaomi.channel.ui.basev6.ListItemV6;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.vote.data.CollectionNewInfo;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;
import com.xiaomi.channel.xiaoice.XiaoiceUtils;
import com.xiaomi.channel.xiaoice.activity.RegisterXiaoIceWebviewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick routes the item clicks by view id; the title bar is the exception and gets its own
 * anonymous listener in initView.
 */
public class MeActivity extends BaseActivity implements View.OnClickListener {

    @Deprecated
    public static final String ACTION_MUSIC_NEW_INFO = "action_music_new_info";
    @Deprecated
    public static final String ACTION_CLEAR_MUSIC_NEW = "action_clear_music_new";
    public static final String KEY_MUSIC_NEW_INFO = "music_new_info";
    public static final String ACTION_CLEAR_XIAOICE_ALERT = "clear_xiaoice_alert";
    public static final String ACTION_CHANGE_MUSIC = "action_change_music";

    /**
     * Static, so it is shared by all instances; onResume passes it on each resume.
     */
    public static boolean mHasNewMusicAlert = false;

    /**
     * Mirrors the XiaoIce item's alert visibility, copied after each refresh of that item.
     */
    public static boolean isXiaoIceAlertShown = false;

    /**
     * Backs hasNewMusic; onClearMusicNew sets it back to null.
     */
    private static CollectionNewInfo mLastMusicNewInfo = null;

    private ContactMineItem mPersonalInfoItem;  //我的联系人信息
    private ListItemV6 mSettingBackgroundItem;
    private ListItemV6 mMusicItem;              //美味电台
    private ListItemV6 mSettingItem;            //设置
    private ListItemV6 mFeedbackItem;           //意见反馈

    private XMTitleBar2 mTitleBar;

    private ListItemV6 mXiaoIceItem;            //采用小冰
    private ListItemV6 mWalletItem;             //钱包(红包)

    /**
     * Written on a background thread by the load task and on the main thread by the buddy change
     * handler; updateMyInfoArea reads it.
     */
    private UserBuddyForCache mMe;

    /**
     * Null or an empty display name here makes onClickXiaoIce fetch it again through findXiaoIce.
     */
    private UserBuddyForCache mXiaoIceBuddy;
    /**
     * Taken once per instance from GlobalData; onActivityResult matches it to know the XiaoIce
     * register page has returned.
     */
    private final int REQUSET_CODE_FOR_REGISTER_ICE = GlobalData.getRequestCode();
    /**
     * Set by the background tasks and read only in the first load task's onPostExecute.
     */
    private boolean mIsXiaoIceOpen = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy, so the subscriber methods
        // receive events for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.me_activity);
        initData();
        // Must run before exeUpdataBuddyTask, whose onPostExecute writes into mXiaoIceItem and
        // mPersonalInfoItem.
        initView();
        exeUpdataBuddyTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setMusicAlert(mHasNewMusicAlert);
        // Run on every resume so the settings red dot matches the preferences after returning from
        // another screen.
        refreshSetting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not read, so the XiaoIce item is re-read whichever way the
        // register page closed.
        if (requestCode == REQUSET_CODE_FOR_REGISTER_ICE) {
            refreshXiaoIce();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
    }

    private void initView() {
        mPersonalInfoItem = (ContactMineItem) findViewById(R.id.personal_info_item);          //我的联系人信息
        mSettingBackgroundItem = (ListItemV6) findViewById(R.id.setting_background_item);
        mMusicItem = (ListItemV6) findViewById(R.id.my_music);
        mSettingItem = (ListItemV6) findViewById(R.id.setting_item);
        mFeedbackItem = (ListItemV6) findViewById(R.id.feedback_item);
        mXiaoIceItem = (ListItemV6) findViewById(R.id.xiao_ice);
        mWalletItem = (ListItemV6) findViewById(R.id.wallet);
        mTitleBar = (XMTitleBar2) findViewById(R.id.tab_title_bar);

        mPersonalInfoItem.setOnClickListener(this);
        mMusicItem.setOnClickListener(this);
        mSettingBackgroundItem.setOnClickListener(this);
        mSettingItem.setOnClickListener(this);
        mFeedbackItem.setOnClickListener(this);
        // The avatar row's right icon shares this listener; onClick matches its id right_iv and
        // opens the barcode screen.
        mPersonalInfoItem.getItemRightIv().setOnClickListener(this);
        mXiaoIceItem.setOnClickListener(this);
        mWalletItem.setOnClickListener(this);

        mTitleBar.setTitle(R.string.me);
        mTitleBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap counts when it comes within CLICK_SPACE (700 ms) of the previous tap, or
                // when no tap has been seen yet. From a fresh start, tap 1 makes times 1 and tap 2
                // makes times 2, which reaches CLICK_TITLEBAR_TO_SHOW_XACTIVTY_TIMES - 1 = 2 and
                // opens XActivity. After a longer pause, the first tap only resets times to 0, so
                // it takes three taps in all.
                if (System.currentTimeMillis() - lastClickTitleBarTime < CLICK_SPACE
                        || lastClickTitleBarTime == 0) {
                    times++;
                    if (times >= CLICK_TITLEBAR_TO_SHOW_XACTIVTY_TIMES - 1) {
                        Intent intent = new Intent(MeActivity.this, XActivity.class);
                        startActivity(intent);
                        times = 0;
                    }
                } else {
                    times = 0;
                }
                // Updated on every tap, counted or not, so the gap is always measured from the
                // last tap.
                lastClickTitleBarTime = System.currentTimeMillis();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_info_item:
                MiliaoStatistic.recordAction(this, 20150051);
                onClickPersonInfoList();
                break;
            case R.id.setting_background_item:
                MiliaoStatistic.recordAction(this, 20150110);
                onClickGotoBackgoundSelect();
                break;
            case R.id.setting_item:
                MiliaoStatistic.recordAction(this, 20150059);
                gotoSetting();
                break;
            case R.id.feedback_item:
                onClickFeedBack();
                break;
            case R.id.right_iv:
                onClickPersonRightIv();
                break;
            case R.id.my_music:
                MiliaoStatistic.recordAction(this, 20150109);
                onClickGotoMusic();
                break;
            case R.id.xiao_ice:
                onClickXiaoIce();
                break;
            case R.id.wallet:
                // The wallet opens the pay URL in a web view with the share menu turned off and
                // extra_back_to_finish_mode set to false.
                Intent intent = new Intent(this, MLWebViewActivity.class);
                intent.putExtra("extra_no_share_menu", true);
                intent.putExtra("extra_url", RedPacketUtils.myPayUrl);
                intent.putExtra("extra_back_to_finish_mode", false);
                startActivity(intent);
                break;
            default:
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
        // Besides opening settings, this clears the upgrade red-dot preference and redraws at
        // once; refreshSetting needs that preference true, so the dot disappears.
        MiliaoStatistic.recordAction(GlobalData.app(), 11030);
        MLPreferenceUtils.setSettingBoolean(this, "pref_key_show_upgrade_red_me_set", false);
        refreshSetting();
    }

    private void onClickFeedBack() {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }

    private void onClickPersonRightIv() {
        // Looks up the user's own cached buddy by account id and hands it to the barcode screen as
        // extra_be.
        UserBuddyForCache buddyEntryDetail = UserBuddyCache.getInstance().getUserBuddyForCache(MLAccount.getInstance().getUUIDAsLong());
        Intent intent = new Intent(this, GenBarcodeActivity.class);
        intent.putExtra("extra_be", buddyEntryDetail);
        startActivity(intent);
    }

    private void updateMyInfoArea(UserBuddyForCache me) {
        // Guards against calls made before initView and against a buddy missing from the cache.
        if (mPersonalInfoItem != null && me != null) {
            mPersonalInfoItem.getItemNameTv().setText(me.getDisplayName());
            mPersonalInfoItem.getItemSubtitleTv().setText(getString(R.string.contact_tab_miliao_id, MLAccount.getInstance().getUUID()));
            MLAvatarUtils.setAvatarView(me, mPersonalInfoItem.getItemAvatarIv());
        }
    }

    /**
     * 异步刷新一下buddy
     */
    private void exeUpdataBuddyTask() {
        // Without an account there is nothing to show, so the activity finishes instead of
        // loading.
        if (MLAccount.getInstance() != null) {
            final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // Checked again because the account can change between scheduling and running
                    // the task.
                    if (MLAccount.getInstance() != null) {
                        // The cache lookup and the XiaoIce queries run on an IO thread; their
                        // results reach the views only through onPostExecute.
                        mMe = UserBuddyCache.getInstance().getUserBuddyForCache(MLAccount.getInstance().getUUIDAsLong());
                        mIsXiaoIceOpen = XiaoiceUtils.isXiaoIceOpen(MeActivity.this);
                        mXiaoIceBuddy = XiaoiceUtils.getXiaoIceBuddy();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Skips all view updates when the activity is already closing.
                    if (isFinishing()) {
                        return;
                    } else {
                        if (mIsXiaoIceOpen) {
                            mXiaoIceItem.getItemNameTv().setText(R.string.xiaoice_dialog_title);
                            // When XiaoIce is open, the alert shows only while the adopt tip
                            // preference is unset or true; onClickXiaoIce sets it to false.
                            if (MLPreferenceUtils.getSettingBoolean(MeActivity.this, "pref_key_show_adopt_xiaoice_tip", true)) {
                                mXiaoIceItem.setAlertImage(true);
                            }
                        } else {
                            mXiaoIceItem.setAlertImage(false);
                            mXiaoIceItem.getItemNameTv().setText(R.string.my_ice);
                        }
                        // Read after the branches above so the static flag matches what is drawn.
                        isXiaoIceAlertShown = mXiaoIceItem.isAlertVisible();
                        updateMyInfoArea(mMe);
                    }
                }
            };
            AsyncTaskUtils.exeIOTask(task);
        } else {
            finish();
        }
    }

    // 监听自己的联系人信息变化，刷新个人信息区域
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CommonBuddyCache.BuddyCacheChangeEvent event) {
        if (event == null) {
            return;
        }
        int buddyType = event.getBuddyType();
        // Only buddy type 0 is examined. Each change pair whose first value is not 3 and whose id
        // list has the user's own id causes a reload. For example, [(3,[me]), (1,[me])] skips the
        // first pair and reloads on the second.
        if (buddyType == 0) {
            if (event.getChangedList() != null) {
                ArrayList<Pair<Integer, ArrayList<Long>>> changedList = event.getChangedList();
                for (Pair<Integer, ArrayList<Long>> change : changedList) {
                    if (change.first != 3
                            && change.second != null
                            && change.second.contains(MLAccount.getInstance().getUUIDAsLong())) {
                        mMe = UserBuddyCache.getInstance().getUserBuddyForCache(MLAccount.getInstance().getUUIDAsLong());
                        updateMyInfoArea(mMe);
                        // Returns after the first match, so one event causes at most one reload.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Hides the music item's alert image whatever value is passed.
     */
    private void setMusicAlert(boolean alert) {
        if (mMusicItem != null) {
            mMusicItem.setAlertImage(false);
        }
    }

    public static boolean hasNewMusic() {
        // False until something stores an info object, and again after onClearMusicNew.
        return mLastMusicNewInfo != null && mLastMusicNewInfo.hasNew;
    }

    /**
     * 广播清除小冰提醒
     */
    public static void onCancelXiaoIceAlert() {
        // Sent as an app-wide broadcast carrying ACTION_CLEAR_XIAOICE_ALERT.
        Intent data = new Intent();
        data.setAction(ACTION_CLEAR_XIAOICE_ALERT);
        GlobalData.app().sendBroadcast(data);
    }

    public static void onClearMusicNew() {
        // Cleared before broadcasting, so hasNewMusic already returns false when receivers run.
        mLastMusicNewInfo = null;
        Intent data = new Intent();
        data.setAction(ACTION_CLEAR_MUSIC_NEW);
        GlobalData.app().sendBroadcast(data);
    }

    private void refreshXiaoIce() {
        // Queried on the main thread; this runs after the register page returns rather than at
        // startup.
        boolean isXiaoIceOpen = XiaoiceUtils.isXiaoIceOpen(this);
        if (isXiaoIceOpen) {
            mXiaoIceItem.getItemNameTv().setText(R.string.xiaoice_dialog_title);
            if (MLPreferenceUtils.getSettingBoolean(this, "pref_key_show_adopt_xiaoice_tip", true)) {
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
        // Both the upgrade red-dot preference and the new-version tip preference must be true;
        // either missing counts as false.
        if (MLPreferenceUtils.getSettingBoolean(this, "pref_key_show_upgrade_red_me_set", false)
                && MLPreferenceUtils.getSettingBoolean(this, "pref_key_show_upgrade_new_tip", false)) {
            mSettingItem.setAlertImage(true);
        } else {
            mSettingItem.setAlertImage(false);
        }
    }

    private void onClickXiaoIce() {
        // When XiaoIce is open, the click starts the register flow and turns off its tip for good
        // by clearing the preference and broadcasting the clear action.
        if (XiaoiceUtils.isXiaoIceOpen(this)) {
            adopteXiaoIce();
            MLPreferenceUtils.setSettingBoolean(this, "pref_key_show_adopt_xiaoice_tip", false);
            onCancelXiaoIceAlert();
        } else {
            MiliaoStatistic.recordAction(this, 2104);
            // A missing buddy or blank name is logged and recorded under its own statistic, then
            // fetched again with a progress dialog.
            if (mXiaoIceBuddy == null || TextUtils.isEmpty(mXiaoIceBuddy.getDisplayName())) {
                MiliaoStatistic.recordAction(this, 2105);
                MyLog.w("onClickXiaoIce mXiaoIceBuddy == null 没有获取到有效的小冰信息！！！");
                findXiaoIce();
            } else {
                ComposeMessageActivity.start(this, mXiaoIceBuddy.getUuid(), mXiaoIceBuddy.getBuddyType(), "", -1);
            }
        }
    }

    /**
     * 去找小冰
     */
    private void findXiaoIce() {
        AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {

            private MLProgressDialog progress;

            @Override
            protected void onPreExecute() {
                // Cancelling the dialog calls cancel(true); AsyncTask then skips onPostExecute, so
                // nothing is opened.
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
                mIsXiaoIceOpen = XiaoiceUtils.isXiaoIceOpen(MeActivity.this);
                mXiaoIceBuddy = XiaoiceUtils.getXiaoIceBuddy();
                return null;
            }

            @Override
            protected void onPostExecute(Void params) {
                // The dialog is dismissed only while the activity is alive.
                if (!isFinishing()) {
                    progress.dismiss();
                }
                // The open state is queried again here rather than taken from mIsXiaoIceOpen; when
                // open, the register flow runs instead of the chat.
                if (XiaoiceUtils.isXiaoIceOpen(MeActivity.this)) {
                    adopteXiaoIce();
                } else {
                    if (mXiaoIceBuddy != null) {
                        ComposeMessageActivity.start(MeActivity.this, mXiaoIceBuddy.getUuid(), mXiaoIceBuddy.getBuddyType(), "", -1);
                    } else {
                        MyLog.w("onClickXiaoIce mXiaoIceBuddy == null 没有获取到有效的小冰信息！！！");
                        // The buddy still could not be loaded, so the user is shown a load failure
                        // toast.
                        ToastUtils.showLongToast(MeActivity.this, R.string.xiaoice_load_fail);
                    }
                }
            }
        });
    }

    private void adopteXiaoIce() {
        // Fetches the register URL on a background thread, then opens it for a result so
        // onActivityResult can redraw the XiaoIce item.
        AsyncTaskUtils.exe(1, new AsyncTask<String, Void, String>() {

            private MLProgressDialog progress;

            @Override
            protected void onPreExecute() {
                progress = MLProgressDialog.show(MeActivity.this, null, getString(R.string.requesting));
                progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // As in findXiaoIce, cancelling the dialog stops the task before the web
                        // page opens.
                        cancel(true);
                    }
                });
            }

            @Override
            protected String doInBackground(String... params) {
                return XiaoiceUtils.getXiaoIceRegisterUrl(MeActivity.this);
            }

            @Override
            protected void onPostExecute(String result) {
                if (!isFinishing()) {
                    progress.dismiss();
                }
                Intent intent = new Intent(MeActivity.this, RegisterXiaoIceWebviewActivity.class);
                intent.putExtra("extra_url", result);
                // The result is passed to the web view as extra_url without being checked.
                startActivityForResult(intent, REQUSET_CODE_FOR_REGISTER_ICE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingsActivity.LogOffEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(XMMainTabActivity.FinishAllActivitiesBeforeKillProcessEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccessibilitySettingActivity.FinishActivityWhenLocaleChangeEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Zero means no title bar tap has been seen yet, which makes the first tap count.
     */
    protected long lastClickTitleBarTime = 0;
    /**
     * Number of counted quick taps; reset after opening XActivity or after a slow tap.
     */
    protected int times = 0;
    protected final int CLICK_SPACE = 700;
    private final int CLICK_TITLEBAR_TO_SHOW_XACTIVTY_TIMES = 3;
}
