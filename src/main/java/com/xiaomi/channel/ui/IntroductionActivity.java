/*
 * Shows a loading screen after sign-in or registration and prepares the account in a background
 * InitAccountTask. The task may clear local data, then saves the input held in
 * ChannelLauncherActivity.sInputContainer and refreshes the user's own buddy entry. It then
 * uploads contacts, syncs buddies while updating the on-screen progress label, and starts group
 * and MiLink setup. onPostExecute records statistics and opens either NewCompleteUserInfoActivity,
 * when a login left the name or sex empty, or the main tab screen. The result from that activity
 * returns through onActivityResult.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.PerfTestData;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.account.sns.SnsUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.localcontact.utils.ContactInfoUploader;
import com.xiaomi.channel.webservice.GroupManager;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.webservice.MucManager;

public class IntroductionActivity extends BaseActivity {
    /**
     * 是否是第一次启动
     */
    public static boolean firstLaunch = false;
    /**
     * Request code taken once, when the class loads, from CommonApplication.getRequestCode().
     */
    public static final int Token = CommonApplication.getRequestCode();
    /** from source **/
    public static final int EXTRA_FROM_REGISTER = 301;
    public static final int EXTRA_FROM_SNS_INFO = 302;
    public static final int EXTRA_FROM_LOGIN = 303;
    public static final int EXTRA_FROM_SYSTEM_LOGIN = 304; // 系统账号登录
    private boolean mBuddyInitialized = false;
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_UPGRADE = "extra_upgrade";
    /**
     * Decides whether the background task clears local data (every source except registration) and
     * whether onPostExecute checks for an incomplete profile.
     */
    int extraFrom;// 当前的登录来源
    private View mLoadingView;

    /**
     * Compares width over height against 0.67: 720x1280 gives 0.5625 and returns false, while
     * 1080x1440 gives 0.75 and returns true.
     */
    protected boolean isSmallScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return ((float) dm.widthPixels / (float) dm.heightPixels) > 0.67F;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.introduction_activity);
        // Needs the layout set above for findViewById; the visible loading view is also a
        // condition checked later in onPostExecute.
        initContactsLoadingView();
        extraFrom = getIntent().getIntExtra(EXTRA_FROM, 0);
        startInitTask();

        // The home-screen shortcut is only created on ROMs that are not MIUI.
        if (!CommonUtils.isMIUIRom(this)) {
            String shortNameStr = getString(R.string.app_name).trim();
            MLCommonUtils.createHomeScreenShortcut(this, shortNameStr, R.drawable.logo, false);
        }
    }

    /**
     * 是否做沉浸式设置
     */
    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    /**
     * 按登录方式统计
     */
    private void staticstic2015() {
        // Maps the login pattern stored in the shared input container to one click event; patterns
        // 261 and 262 split by whether the SIM is Chinese, and any other pattern records nothing.
        int patern = ChannelLauncherActivity.sInputContainer.mPattrn;
        switch (patern) {
        case 1:
            MiliaoStatistic.recordEventClick("90003D");
            break;
        case 2:
            MiliaoStatistic.recordEventClick("90003E");
            break;
        case 3:
            MiliaoStatistic.recordEventClick("90003J");
            break;
        case 261:
            MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "90003F"
                    : "90003G");
            break;
        case 262:
            MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "90003I"
                    : "90003H");
            break;
        default:
            break;
        }
    }

    @Override
    protected boolean useAnimation() {
        return false;
    }
    /**
     * Records the same pattern-to-event mapping as staticstic2015.
     */
    private void staticstic(){
        int patern = ChannelLauncherActivity.sInputContainer.mPattrn;
        switch (patern) {
        case 1:
            MiliaoStatistic.recordEventClick("90003D");
            break;
        case 2:
            MiliaoStatistic.recordEventClick("90003E");
            break;
        case 3:
            MiliaoStatistic.recordEventClick("90003J");
            break;
        case 261:
            MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "90003F"
                    : "90003G");
            break;
        case 262:
            MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "90003I"
                    : "90003H");
            break;
        default:
            break;
        }        
    }

    private void initContactsLoadingView() {
        // The loading view starts visible, and nothing in this class hides it.
        mLoadingView = findViewById(R.id.introduction_loading);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 登录统计
     */
    private void statistic2015(int extraFrom) {
        // Records one action per login source; for the SNS source the action depends on
        // SnsUtils.getFlags, and only flags 2 and 3 record anything.
        switch (extraFrom) {
        case EXTRA_FROM_LOGIN:
            // 账户登录
            MiliaoStatistic.recordAction(20150004);
            break;
        case EXTRA_FROM_REGISTER:
            // 注册
            MiliaoStatistic.recordAction(20150012);
            break;
        case EXTRA_FROM_SYSTEM_LOGIN:
            // 系统账户登录
            MiliaoStatistic.recordAction(20150002);
            break;
        case EXTRA_FROM_SNS_INFO:
            int flags = SnsUtils.getFlags(this);
            switch (flags) {
            case 2:
                MiliaoStatistic.recordAction(20150026);
                break;
            case 3:
                MiliaoStatistic.recordAction(20150019);
                break;
            default:
                break;
            }
        }
    }

    /**
     * miui登录 完善资料统计
     */
    private void statisticMiui() {
        // Only pattern 263 records an event; onPostExecute sets
        // NewCompleteUserInfoActivity.IS_USED before calling here on the profile path, so that
        // path records the SIM-dependent events.
        int pattern = ChannelLauncherActivity.sInputContainer.mPattrn;
        switch (pattern) {
        case 263:
            if (NewCompleteUserInfoActivity.IS_USED) {
                MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "90003B"
                        : "90003C");
            } else {
                MiliaoStatistic.recordEventClick("90003A");
            }
            break;
        default:
            break;
        }
    }

    /**
     * Posts to the UI thread because callers include doInBackground and the sync listener, which
     * run off the main thread; the label is looked up by id on each call.
     */
    protected void setProgress(final String progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView btn = (TextView) findViewById(R.id.introduction_loading_btn);
                btn.setText(progress);
            }
        });
    }

    /**
     * Runs on the background thread inside doInBackground, and each step blocks until done, which
     * is why the elapsed time of each step can be logged.
     */
    private void initialize() {
        MyLog.v("IntroductionActivity.initialize: begin to initialize");

        // step 1: 上传联系人
        long start = System.currentTimeMillis();
        ContactInfoUploader.uploadContacts(this);
        long end = System.currentTimeMillis();
        long gap = end - start;
        MyLog.v("IntroductionActivity.initialize: ContactInfoUploader.uploadContacts() " + String.valueOf(gap) + "ms");

        // 先从本地取数据
        BuddyCache.getBuddyEntryFromAccount(XiaoMiJID.getInstance().getSmtpID());
        PerfTestData.setPECode("LogTag_PerfCase_Login_GetFriendList_E2E");
        setProgress(String.format(getString(R.string.loading_tips_syncContacts), "1%"));
        MLBuddyDownloader.syncContacts(this, new MLBuddyDownloader.SyncContactsListener() {
            @Override
            public void onProgress(float progress) {
                // 同步进度映射到10%~90%
                int per = (int) (progress * 80) + 10;
                String now = String.format("%d", per) + "%";
                setProgress(String.format(getString(R.string.loading_tips_syncContacts), now));
            }

            @Override
            public void onComplete() {
                setProgress(String.format(getString(R.string.loading_tips_syncContacts), "100%"));
            }
        }, false, true);
        MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_E2E"));
        // Reuses the previous end time as the start, so this gap covers everything from the end of
        // the contact upload to the end of the sync.
        start = end;
        end = System.currentTimeMillis();
        gap = end - start;
        MyLog.v("IntroductionActivity.initialize: MLBuddyDownloader.syncContacts() " + String.valueOf(gap) + "ms");

        // The group fetch is handed to ChannelApplication.execute, so initialize returns without
        // waiting for it.
        ChannelApplication.execute(new Runnable() {

            @Override
            public void run() {
                GroupManager.getInstance(IntroductionActivity.this).getAllGroups();
            }
        }, 2);
        // Clears the logged-off flag once the account data has been prepared.
        MLPreferenceUtils.setIsLogOff(this, false);
    }

    /**
     * Back presses are ignored, so the user cannot leave while initialization is running.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the profile-completion screen always enters the main tab, whatever its
        // result code; any other request that returns RESULT_OK reruns the whole initialization.
        if (requestCode == NewCompleteUserInfoActivity.Token) {
            ChannelLauncherActivity.enterMainTabActivity(this);
            return;
        }
        if (resultCode == RESULT_OK) {
            MyLog.v("====== 11");
            startInitTask();
        }
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can only be executed once.
     */
    private void startInitTask() {
        setProgress(getString(R.string.loading_tips_getBuddyEntry));
        new InitAccountTask().execute();
    }

    /**
     * Only acts when the own buddy detail exists; the avatar, gender and new name are each
     * uploaded only when the container holds a non-empty value.
     */
    private void uploadUserInfo() {
        BuddyEntryDetail buddyEntryDetail = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        MyLog.v("in uploadUserInfo, buddyEntryDetail is " + (buddyEntryDetail == null ? "null" : buddyEntryDetail.toString()));
        if (buddyEntryDetail != null) {
            if (!TextUtils.isEmpty(ChannelLauncherActivity.sInputContainer.mMainAvatarFilePath)) {
                UserProfileTaskUtils.exeCompressAndUploadAvatarAsyncTask(mContext, UserBuddyBiz.getMeBuddy(),
                        ChannelLauncherActivity.sInputContainer.mMainAvatarFilePath, 0, null, null);
            }
            if (!TextUtils.isEmpty(ChannelLauncherActivity.sInputContainer.mGender)) {
                UserProfileTaskUtils.exeUploadSexAsyncTask(mContext, UserBuddyBiz.getMeBuddy(),
                        ChannelLauncherActivity.sInputContainer.mGender, null);
            }
            if (!TextUtils.isEmpty(ChannelLauncherActivity.sInputContainer.mNewName)) {
                UserProfileTaskUtils.exeUploadNewNickAsyncTask(this, UserBuddyBiz.getMeBuddy(),
                        ChannelLauncherActivity.sInputContainer.mNewName, null);
            }
        }
    }

    /**
     * The flags clear the existing task stack before this screen opens, and the calling activity
     * is finished as well.
     */
    public static void openIntroduction(Activity act, int extraFrom) {
        Intent intent = new Intent(act, IntroductionActivity.class);
        intent.putExtra(EXTRA_FROM, extraFrom);
        // 进入导航页面时清除已有的任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        act.startActivity(intent);
        act.finish();
    }

    public class InitAccountTask extends AsyncTask<Void, Void, BuddyEntry> {

        @Override
        protected void onPreExecute() {
            MyLog.v("start InitAccountTask");
            PerfTestData.setPECode("LogTag_PerfCase_Login_Total_E2E");
        }

        @SuppressWarnings("deprecation")
        @Override
        protected BuddyEntry doInBackground(Void... params) {
            // clearData is skipped for registration; otherwise the password-verified flag is read
            // first and written back as true afterwards, so it survives the clearing.
            if (extraFrom != EXTRA_FROM_REGISTER) {
                boolean isPasswordVerified = PreferenceUtils.getSettingBoolean(GlobalData.app(),
                        "pref_user_isPasswordVerifyed", false);
                MLCommonUtils.clearData(IntroductionActivity.this);
                if (isPasswordVerified) {
                    PreferenceUtils.setSettingBoolean(GlobalData.app(), "pref_user_isPasswordVerifyed", true);
                }
            }
            firstLaunch = true;
            BuddyEntry tempBuddy = null;
            // Without a new account the task does no setup and returns null, so onPostExecute
            // skips the profile check and goes straight to the main tab.
            if (ChannelLauncherActivity.sInputContainer.mNewAccount == null) {
                MyLog.e("the account is not initialized properly.");
            } else {
                // The container's input is saved before the own entry is read from the cache.
                ChannelLauncherActivity.sInputContainer.persist(IntroductionActivity.this);
                tempBuddy = BuddyCache.getMyBuddyEntry(mContext);
                // When the download yields a detail, its basic entry replaces the cached one and
                // is written to storage; a null result or a null detail keeps the cached entry.
                Pair<BuddyEntryDetail, Integer> result = MLBuddyDownloader.tryDownloadBuddyDetail(tempBuddy, 0L, true);
                if (result != null) {
                    BuddyEntryDetail newEntry = result.first;
                    if (newEntry != null) {
                        tempBuddy = newEntry.basicEntry;
                        WifiMessage.Buddy.updateBuddy(mContext, tempBuddy);
                    }
                }
                initialize();
                MucManager.getInstance(IntroductionActivity.this).getGroupsWithWater();
                MyLog.warn("init milink from service  Introduction  InitAccountTask ");
                // MiLink initialization runs as a separate IO task, so this method does not wait
                // for it.
                AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {

                    @Override
                    protected Object doInBackground(Object... arg0) {
                        MiLinkClientAdapter.getInstance().initMiLink(true);
                        return null;
                    }
                });
                ChannelApplication.hasAccountInit(getApplicationContext(), false);
                // Shows 100% even when the sync listener has already done so.
                setProgress(String.format(getString(R.string.loading_tips_syncContacts), "100%"));
            }
            return tempBuddy;
        }

        @Override
        protected void onPostExecute(BuddyEntry result) {
            // Runs on the UI thread after doInBackground, so starting activities here is allowed.
            mBuddyInitialized = true;
            // 登录来源统计
            statistic2015(extraFrom);

            MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_Total_E2E"));
            // 资料不完整时打开完善资料界面
            if (mLoadingView.getVisibility() == View.VISIBLE
                    && (extraFrom == EXTRA_FROM_LOGIN || extraFrom == EXTRA_FROM_SYSTEM_LOGIN)
                    && result != null) {
                BuddyEntry buddy = result;
                // An empty display name or sex opens the completion screen with its Token;
                // returning here leaves entering the main tab to onActivityResult.
                if (TextUtils.isEmpty(buddy.displayName) || TextUtils.isEmpty(buddy.sex)) {
                    Intent i = new Intent(mContext, NewCompleteUserInfoActivity.class);
                    mContext.startActivityForResult(i, NewCompleteUserInfoActivity.Token);
                    NewCompleteUserInfoActivity.IS_USED = true;
                    statisticMiui();
                    return;
                }
            }
            // 进入主界面
            ChannelLauncherActivity.enterMainTabActivity(IntroductionActivity.this);
            // 统计miui用户
            statisticMiui();
        }
    }

}
