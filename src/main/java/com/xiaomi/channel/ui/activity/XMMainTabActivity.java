/*
 * Runs the app's main screen and its startup. onCreate either shows a launcher fragment or goes
 * straight to the account path. EventBus events from the launcher, login, advertisement and guide
 * fragments then decide when MainTabFragment is added, when the status bar is styled, and when the
 * activity finishes or restarts. Every intent, the first one and each later one through
 * onNewIntent, passes through processIntent, which routes compose, conversation-list, share and
 * kick-off actions and raises related dialogs. Static fields share the current instance,
 * foreground state, keyguard lock and usage timing with other code, and static helpers can kill
 * the app's other processes and schedule a relaunch.
 */
package com.xiaomi.channel.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.UserDenyUtil;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.launch.AdvertisementFragment;
import com.xiaomi.channel.launch.LauncherFragment;
import com.xiaomi.channel.launch.NoviceGuideFragment;
import com.xiaomi.channel.launch.UserProtocalAlertActivity;
import com.xiaomi.channel.lbs.LbsUtils;
import com.xiaomi.channel.manager.InitManager;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.rouse.RouseJobUtil;
import com.xiaomi.channel.setting.activity.SettingsActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.statistic.StatisticsWorker;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.ui.fragment.FragmentKeyEventListener;
import com.xiaomi.channel.ui.fragment.MainTabFragment;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.voip.signal.CallStateManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XMMainTabActivity extends BaseFragmentActivity {
    /**
     * Set in onCreate only after the user-protocol check passes, and cleared in onDestroy.
     * getInstance therefore returns null before the first full create and after destruction.
     */
    private static XMMainTabActivity sInstance = null;

    private static final String TAG = "XMMainTabActivity";

    /**
     * Kick-off action and its two extras. processIntent shows the dialog only when both the time
     * and the device extras are non-empty.
     */
    public static final String KickOff = "com.xiaomi.channel.action.KickOff";
    public static final String KickOffDevice = "com.xiaomi.channel.extra.KickOffDevice";
    public static final String KickOffTime = "com.xiaomi.channel.extra.KickOffTime";

    public static final String EXTRA_OPEN_FROM_LOGIN = "open_from_login";
    public static final String EXTRA_KEY_OPEN_FROM = "open_from";

    public static final String EXTRA_STARTUP_SOURCE = "startup_source";
    public static final String EXTRA_USER_DENIED = "extra_user_denied";

    public static final String EXTRA_VALUE_OPEN_FROM_VERSION_CHECKER = "open_from_version_checker";
    /**
     * Shared by unLockScreen and releasLock. It is non-null only between an unlock and the next
     * release.
     */
    private static KeyguardManager.KeyguardLock mKeyguardLock = null;

    /**
     * Read by processIntent. While it is true, every processed intent also unlocks the screen.
     */
    public static boolean sNeedUnlockScreen = false;

    /**
     * True from onResume until onStop, and read through isTabForground.
     */
    private static boolean sForground = false;
    public static boolean isTabForground()
    {
        return sForground;
    }

    /**
     * Posted when the launcher stage ends. isShowAdvertise tells subscribers whether an
     * advertisement fragment was put on top.
     */
    public static class StartShowMainTabFragmentEvent {
        private boolean isShowAdvertise = false;

        public StartShowMainTabFragmentEvent(boolean isShowAdvertise) {
            this.isShowAdvertise = isShowAdvertise;
        }

        public boolean isShowAdvertise() {
            return isShowAdvertise;
        }
    }

    private boolean mIsLeaveForMoment = false;

    /**
     * Stops MainTabFragment from being added twice when HasAccountEvent arrives more than once,
     * including the gap before MainTabFragment.getInstance() becomes non-null.
     */
    private boolean mHasBeenAddedMainTagFragment = false;

    public static XMMainTabActivity getInstance() {
        return sInstance;
    }

    /**
     * Handles the account-present path. A null launcher fragment means the launcher was skipped
     * (login extra or restored state, see onCreate), so the rest runs at once. Otherwise the
     * launcher stays visible for 1000 ms before it is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LauncherFragment.HasAccountEvent event) {
        if (event != null) {
            MyLog.v("XMMainTabActivity onEventMainThread(HasAccountEvent) mHasBeenAddedMainTagFragment=" + mHasBeenAddedMainTagFragment);
            // Both checks are needed. The static instance covers a fragment the system restored;
            // the flag covers one added by this method but not yet created.
            if (MainTabFragment.getInstance() == null && !mHasBeenAddedMainTagFragment) {
                FragmentNaviUtils.addFragment(this, R.id.main_tab_activity_root, MainTabFragment.class, null, true, false, true);
                mHasBeenAddedMainTagFragment = true;
            }

            if (event.getLauncherFragment() == null) {
                if (NoviceGuideFragment.noviceGuideHasShown() && isDoSetStausBar()) {
                    BaseActivity.setStatusBar(this);
                }
                // Posted sticky, so MainTabFragment, added just above and possibly not yet
                // registered with EventBus, still gets the event when it registers.
                EventBus.getDefault().postSticky(new StartShowMainTabFragmentEvent(false));
                MyLog.v("XMMainTabActivity jump start onCreate() from login");
                processIntent(getIntent());
                RouseJobUtil.checkNeedStartRouseJob();
            } else if (!isFinishing()) {
                // isFinishing is checked again inside the runnable because the activity can finish
                // during the 1000 ms delay.
                GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            LauncherFragment.reomoveLauncherFragment(event.getLauncherFragment());
                            boolean isShowAdvertise = false;
                            // An advertisement is shown only when one exists and its local path is
                            // non-empty. In that case the status bar is left alone here, and the
                            // RemoveAdvertisementFragmentEvent handler styles it later.
                            if (LauncherFragment.isAdvertiseExisting() && !TextUtils.isEmpty(LauncherFragment.getLocalAdvertisePath())) {
                                AdvertisementFragment.showAdvertisementFragment(XMMainTabActivity.this);

                                isShowAdvertise = true;
                            }

                            if (!isShowAdvertise && NoviceGuideFragment.noviceGuideHasShown() && isDoSetStausBar()) {
                                BaseActivity.setStatusBar(XMMainTabActivity.this);
                            }
                            // Unlike the immediate branch, this post is not sticky, so only
                            // subscribers registered at this moment receive it.
                            EventBus.getDefault().post(new StartShowMainTabFragmentEvent(isShowAdvertise));

                            MyLog.v("XMMainTabActivity jump start onCreate()");
                            // getIntent is the intent that created the activity; later intents
                            // reach processIntent through onNewIntent.
                            processIntent(getIntent());
                            RouseJobUtil.checkNeedStartRouseJob();
                        }
                    }
                }, 1000);
            }
        }
    }
    
    /**
     * Styles the status bar when an advertisement closes, but only if the novice guide has already
     * been shown. Otherwise the guide's own removal event below does it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvertisementFragment.RemoveAdvertisementFragmentEvent event) {
        if (event != null && NoviceGuideFragment.noviceGuideHasShown() && isDoSetStausBar()) {
            BaseActivity.setStatusBar(XMMainTabActivity.this);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoviceGuideFragment.RemoveNoviceGuideFragmentEvent event) {
        if (event != null && isDoSetStausBar()) {
            BaseActivity.setStatusBar(XMMainTabActivity.this);
        }
    }
    
    /**
     * Relaunches this activity with the user-denied extra. FLAG_ACTIVITY_CLEAR_TOP removes
     * activities above an existing instance, and processIntent then shows the denial dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startMainTabActivityForUserDenied() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_USER_DENIED, true);
        intent.setClass(this, XMMainTabActivity.class);
        startActivity(intent);
    }

    /**
     * With no account, LoginActivity is opened. This activity finishes when LoginActivity posts
     * its start event, handled just below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LauncherFragment.NoAccountEvent event) {
        if (event != null) {
            Intent activeIntent = new Intent(this, LoginActivity.class);
            startActivity(activeIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginActivity.LoginActivityStartEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Event with no data. killAllMiLiaoProcess posts it so this activity finishes before the
     * processes are killed.
     */
    public static class FinishAllActivitiesBeforeKillProcessEvent {
    }

    public static class RestartMainActivityEvent {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishAllActivitiesBeforeKillProcessEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RestartMainActivityEvent event) {
        // finish runs first so the old instance goes away. The new one is started from the
        // application context, which needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TOP drops anything
        // above an existing instance.
        if (event != null) {
            finish();

            Intent intent = new Intent(getApplicationContext(), XMMainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Routes an intent by its action, then checks its extras separately from the action. A null
     * intent does nothing. The kick-off branch returns early when time or device is empty, which
     * also skips the user-denied, startup-source and unlock checks below.
     */
    private void processIntent(Intent intent) {
        if (intent != null) {
            if ("open_compose_message".equals(intent.getAction())) {
                // A compose request is dropped when MainTabFragment is not yet created or the
                // intent has no extras. Missing keys fall back to 0, "" or false.
                if (MainTabFragment.getInstance() != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        MainTabFragment.getInstance().showComposeMessageFragment(
                                bundle.getLong("extra_target", 0),
                                bundle.getInt("extra_buddy_type", 0),
                                bundle.getString("extra_search_key", ""),
                                bundle.getLong("extra_locate_locate_msg_sent_time", 0),
                                bundle.getBoolean("extra_finsh_then_main_tab_show_conversation", false)
                        );
                    }
                }
            } else if ("open_main_conversion_list".equals(intent.getAction())) {
                if (MainTabFragment.getInstance() != null) {
                    MainTabFragment.getInstance().changeCurrentTab(MainTabFragment.TAB_INDEX_CONVERATION);
                }
            } else if ("com.xiaomi.channel.share".equals(intent.getAction())) {
                // The return value only controls a log line; a failed share is not reported
                // further here.
                if (ShareIntentProcessor.onShareIntent(intent, this)) {
                    MyLog.v("ShareIntentProcessor.onShareIntent success");
                }
            } else if (XMMainTabActivity.KickOff.equals(intent.getAction())){
                String time = intent.getStringExtra(XMMainTabActivity.KickOffTime);
                String device = intent.getStringExtra(XMMainTabActivity.KickOffDevice);
                if (TextUtils.isEmpty(time) || TextUtils.isEmpty(device)){
                    return;
                }
                showKickOffDialog(time,device);
            }
            
            if (intent.hasExtra(EXTRA_USER_DENIED)) {
                UserDenyUtil.showUserDeniedDialog(this);
            }

            // mOpenFromOfIntent keeps the last startup source seen. Only the version-checker value
            // shows the upgrade-failed dialog.
            if (intent.hasExtra(EXTRA_STARTUP_SOURCE)) {
                mOpenFromOfIntent = intent.getStringExtra(EXTRA_STARTUP_SOURCE);

                if (!TextUtils.isEmpty(mOpenFromOfIntent)
                        && mOpenFromOfIntent.equals(EXTRA_VALUE_OPEN_FROM_VERSION_CHECKER)) {
                    showDialogAfterUpgradeFail();
                }
            }

            if (sNeedUnlockScreen) {
                unLockScreen(this);
            }
        }
    }

    private TelephonyManager mTelephonyManager;
    /**
     * Registered on the application's TelephonyManager in onCreate and removed in onDestroy. Each
     * state change is first posted as a PhoneStateEvent. Audio playback is then stopped while the
     * phone rings or a call is active, and resumed when the line goes idle.
     */
    private PhoneStateListener listener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            EventBus.getDefault().post(new PhoneStateEvent(state));
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 电话空闲
                    AudioTalkMediaPlayer.getInstance(GlobalData.app()).resume();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 通话中
                    AudioTalkMediaPlayer.getInstance(GlobalData.app()).stop();
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // 响铃
                    AudioTalkMediaPlayer.getInstance(GlobalData.app()).stop();
                    break;
            }
        }
    };

    public static class PhoneStateEvent {
        /**
         * Holds one of the TelephonyManager CALL_STATE values. The -1 default is always replaced
         * by the constructor.
         */
        public int mCallState = -1;

        public PhoneStateEvent(int callState) {
            mCallState = callState;
        }
    }

    /**
     * Shown when processIntent sees the version-checker startup source. The positive button
     * restarts the download; the negative one only closes the dialog.
     */
    private void showDialogAfterUpgradeFail() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(R.string.upgrade_failed_title);
        builder.setMessage(R.string.upgrade_failed_message);
        builder.setPositiveButton(R.string.retry_upgrade, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                XMChannelVersionChecker.getInstance().startDownload(XMMainTabActivity.this);
            }
        });
        builder.setNegativeButton(R.string.cancel_upgrade, null);
        builder.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLog.v("XMMainTabActivity onNewIntent");
        // Records a statistic action for each new intent, then handles the intent the same way as
        // the first one.
        MiliaoStatistic.getInstance().recordAction("and_20150301");
        processIntent(intent);
    }

    private String mOpenFromOfIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the user protocol still has to be shown, the activity hands off and finishes. It
        // does this before registering with EventBus, setting sInstance, registering the receiver
        // or the call listener. The null check in onDestroy and the flag in
        // unRegisterSystemBroadcastReceiver cover this path.
        if (UserProtocalAlertActivity.checkNeedShowUserProtocal()) {
            Intent i = new Intent(this, UserProtocalAlertActivity.class);
            this.startActivity(i);
            finish();
            return;
        }

        MyLog.v("XMMainTabActivity onCreate pid=" + android.os.Process.myPid());
        setContentView(R.layout.xm_main_tab_activity);
        EventBus.getDefault().register(this);
        sInstance = this;

        // The launcher is shown only on a fresh start that does not come from login. With the
        // login extra or a saved state, HasAccountEvent(null) is handled directly, so
        // MainTabFragment is added at once.
        boolean skipLauncher = getIntent().getBooleanExtra(EXTRA_OPEN_FROM_LOGIN, false);
        if (!skipLauncher && savedInstanceState == null) {
            LauncherFragment.showLauncherFragment(this);
        } else {
            onEventMainThread(new LauncherFragment.HasAccountEvent(null));
        }
        registerSystemBroadcastReceiver();

        // A fetch starts when either cached coordinate is exactly 0. For example, latitude 39.9
        // with longitude 0 still starts it. Results go into GlobalData and are announced with a
        // LocationChangeEvent. Failures are ignored, so the zeros stay until the next create.
        if (GlobalData.sMyLatitude == 0 || GlobalData.sMyLongitude == 0) {
            MyLog.v("XMMainTabActivity sMyLatitude == 0 or GlobalData.sMyLongitude = 0");
            LbsUtils.getLocation(this, new XMLocationHelper.XMLocationListener() {
                @Override
                public void onCoordFetched(BDLocation location, String by) {
                    // The BDLocation callback forwards to the coordinate callback, and a null
                    // location is dropped.
                    if (location != null) {
                        onCoordFetched(location.getLatitude(), location.getLongitude(), by);
                    }
                }

                @Override
                public void onCoordFetched(final double la, final double lon, String by) {
                    MyLog.v("XMMainTabActivity onCoordFetched la == " + la);
                    MyLog.v("XMMainTabActivity onCoordFetched lon == " + lon);

                    GlobalData.sMyLatitude = la;
                    GlobalData.sMyLongitude = lon;
                    EventBus.getDefault().post(new MLEvent.LocationChangeEvent());
                }

                @Override
                public void onCoordFailed() {

                }
            }, true);

        }

        // The service comes from the application context, and the listener is unregistered in
        // onDestroy.
        mTelephonyManager = (TelephonyManager) GlobalData.app().getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    /**
     * Static, and set in onStart despite its name. onStop's reported duration is therefore
     * milliseconds since the last onStart.
     */
    public static long mLastResumeTime = SystemClock.elapsedRealtime();
    /**
     * Starts true, is cleared by the first onStart, and is set again only by the Home-key
     * broadcast. onStart thus counts one entry per fresh start or return from Home, not per return
     * from another screen.
     */
    public static boolean sIsExit = true;

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.v("XMMainTabActivity onResume : " + System.currentTimeMillis());
        sForground = true;
        MLNotificationUtils.dismissNotification(1);
        // The permission check is posted to run 200 ms later instead of inline in onResume.
        GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.checkNecessaryPermission(XMMainTabActivity.this);
            }
        }, 200);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stats init always runs when ReleaseChannelUtils.isMIUICTAPkg() is false. When it is
        // true, init also needs MLAccount.hasXMAccountAndPassword().
        if (!ReleaseChannelUtils.isMIUICTAPkg()) {
            InitManager.initMiStatsFromActivity();
        } else if (MLAccount.hasXMAccountAndPassword()) {
            InitManager.initMiStatsFromActivity();
        }
        mLastResumeTime = SystemClock.elapsedRealtime();
        if (mIsLeaveForMoment) {
            mIsLeaveForMoment = false;
        }
        if (sIsExit) {
            sIsExit = false;
            MyLog.v("XMMainTabActivity onStart and_20150301");
            StatisticsWorker.getsInstance().sendCommand(
                    "commandAddTimes",
                    "ml_app",
                    "and_20150301", 1L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.v("XMMainTabActivity onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        sForground = false;
        // releasLock undoes any unLockScreen done by processIntent, so the keyguard and window
        // flags are restored whenever the activity leaves view.
        releasLock(this);
        MyLog.v("XMMainTabActivity onStop and_20150302");
        // Reports time on screen as elapsed milliseconds since onStart. For example, onStart at
        // 10000 and onStop at 25000 sends 15000.
        StatisticsWorker.getsInstance().sendCommand(
                "commandAddTimes",
                "ml_app",
                "and_20150302", SystemClock.elapsedRealtime()
                        - mLastResumeTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        sInstance = null;
        CallStateManager.getsInstance().reset();
        unRegisterSystemBroadcastReceiver();
        // The listener and the field are nulled after unregistering. A null mTelephonyManager
        // means onCreate returned early.
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
            mTelephonyManager = null;
            listener = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareIntentProcessor decides whether the result belongs to a share. When it does, the
        // main tab switches to the conversation list.
        if (ShareIntentProcessor.onActivityResult(this, requestCode, resultCode, data)) {
            // 分享完成后切换到会话列表
            MainTabFragment.getInstance().changeCurrentTab(MainTabFragment.TAB_INDEX_CONVERATION);
        }
    }

    /**
     * Gives the topmost back-stack fragment, looked up with the entry name as its tag, the first
     * chance to consume the press. If it does not, it is popped unless it is MainTabFragment. With
     * an empty stack, an unnamed entry or MainTabFragment on top, the press has no effect here,
     * since super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        MyLog.v("XMMainTabActivity onBackPressed");
        FragmentManager fm = getSupportFragmentManager();

        if (fm.getBackStackEntryCount() > 0) {
            String fName = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            if (!TextUtils.isEmpty(fName)) {
                Fragment fragment = fm.findFragmentByTag(fName);
                if (fragment != null && fragment instanceof FragmentKeyEventListener){
                    if (((FragmentKeyEventListener) fragment).onBackKeyPressed()){
                        return;
                    }
                }

                if (fragment != null && !(fragment instanceof MainTabFragment)) {
                    FragmentNaviUtils.popFragmentFromStack(this);
                }
            }
        }
    }

    /**
     * Posts the finish event first so activities close, then stops music. It then kills each other
     * process whose name starts with the package prefix, sparing the current process and the
     * pushservice process. The restart alarm is set before the last line because killing the own
     * process ends execution.
     */
    public static void killAllMiLiaoProcess(Context context, boolean dorestart) {
        EventBus.getDefault().post(new XMMainTabActivity.FinishAllActivitiesBeforeKillProcessEvent());

        MusicEngine.getInstance().stopMusic();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if ((info.pid != android.os.Process.myPid() && info.processName
                    .equals("com.xiaomi.channel:pushservice"))
                    || (info.pid == android.os.Process.myPid())) {
                continue;
            }
            if (info.processName.startsWith("com.xiaomi.channel")) {
                android.os.Process.killProcess(info.pid);
                MyLog.v("kill miliaoProcess name=" + info.processName + ",pid=" + info.pid);
            }
        }
        if (dorestart) {
            XMMainTabActivity.doRestart(context);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Schedules ChannelLauncherActivity through AlarmManager 100 ms of wall-clock time later. The
     * system holds the alarm, so it still fires after the caller's process is killed.
     * FLAG_ONE_SHOT lets the PendingIntent be used once. A null context, a null package manager or
     * any exception is logged, and no restart is scheduled.
     */
    public static void doRestart(Context c) {
        try {
            if (c != null) {
                // Create the restart Intent
                PackageManager pm = c.getPackageManager();
                if (pm != null) {
                    Intent mStartActivity = new Intent(c, ChannelLauncherActivity.class);
                    if (mStartActivity != null) {

                        int pendingIntentId = 223344;
                        PendingIntent mPendingIntent = PendingIntent.getActivity(c,
                                pendingIntentId, mStartActivity,
                                PendingIntent.FLAG_ONE_SHOT);

                        // Restart the APP after 100 milliseconds
                        AlarmManager mgr = (AlarmManager) c
                                .getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
                                mPendingIntent);
                    } else {
                        MyLog.e("Was not able to restart application, mStartActivity null");
                    }
                } else {
                    MyLog.e("Was not able to restart application, PM null");
                }
            } else {
                MyLog.e("Was not able to restart application, Context null");
            }
        } catch (Exception e) {
            MyLog.e("Was not able to restart application");
        }
    }

    /**
     * 0 means no kick-off dialog is open. It is set to 1 only after show succeeds and reset by the
     * OK button, so repeated kick-off intents show one dialog at a time. If creating or showing
     * throws, it stays 0 and the next intent tries again.
     */
    public int showKickOffDialogTimes = 0;
    public void showKickOffDialog(String time, String device) {
        if (showKickOffDialogTimes == 0) {
            try {
                MyAlertDialog dialog = new MyAlertDialog.Builder(this).setCancelable(false).create();
                dialog.setTitle(R.string.offline_notification);
                dialog.setMessage(getString(R.string.app_exit_on_kick_off, time, device));
                dialog.setMessageGravity(Gravity.START);
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ok_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SettingsActivity.logoffAccount(XMMainTabActivity.this);
                                showKickOffDialogTimes = 0;
                            }
                        });

                // Returning true consumes every key, Back included. Together with
                // setCancelable(false), this leaves the OK button as the only way out.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });

                dialog.show();
                showKickOffDialogTimes = 1;
            } catch (Exception e) {
                MyLog.e(e);
            }
        }

    }
    
    
    // 密码错误后，显示对话框
    int needShowWrongPwdTimes = 0;

    /**
     * Shows the wrong-password dialog at most once per activity instance: the counter becomes 1
     * before showing and is not reset here. Dismissal, by OK since the dialog cannot be cancelled,
     * clears the stored password and resets the account. It also marks the user logged off, logs
     * off through SettingsActivity and clears the wrong-password preference.
     */
    public void showWrongPasswordDialog() {
        if (needShowWrongPwdTimes == 0) {
            needShowWrongPwdTimes = needShowWrongPwdTimes + 1;
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(R.string.security_alarm);
            builder.setMessage(R.string.wrong_password_alert);
            builder.setPositiveButton(R.string.ok_button, null);
            builder.setCancelable(false);
            builder.setDismissCallback(new MyAlertDialog.DismissCallback() {
                @Override
                public void beforeDismissCallBack() {
                }

                @Override
                public void afterDismissCallBack() {
                    MLAccountManager xm = MLAccountManager.getInstance();
                    xm.clearPassword();
                    MLAccount.resetAccount();

                    MLPreferenceUtils.setIsLogOff(getApplicationContext(), true);
                    SettingsActivity.logoffAccount(XMMainTabActivity.this);
                    MLPreferenceUtils.setWrongPassword(getApplicationContext(), false);
                }
            });
            builder.show();
        }

    }

    /**
     *  按下menu键时发送MenuTouchEvent
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction()==KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode()==KeyEvent.KEYCODE_MENU) {
                EventBus.getDefault().post(new MainTabFragment.MenuTouchEvent());
            }
        }

        // Always passes the event on, so posting MenuTouchEvent never consumes the key.
        return super.dispatchKeyEvent(event);
    }

    /**
     * The keyguard lock is held in a static field, so one lock is shared by all callers. A second
     * call reuses the lock already held instead of creating another.
     */
    public static void unLockScreen(Activity activity) {
        if (mKeyguardLock == null) {
            mKeyguardLock = ((KeyguardManager) GlobalData.app().getSystemService(
                    GlobalData.app().KEYGUARD_SERVICE)).newKeyguardLock("");
        }
        // disableKeyguard runs on every call, even when the lock already existed.
        mKeyguardLock.disableKeyguard();
        Window window = activity.getWindow();
        // These flags let this window show over the lock screen, turn the screen on, dismiss the
        // keyguard and keep the screen on while it is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MyLog.v(TAG, "Execute unlock screen command!");
    }

    /**
     * Does nothing unless unLockScreen ran since the last release. It re-enables the keyguard,
     * clears the same four window flags and nulls the lock, so the next unLockScreen creates a
     * fresh one.
     */
    public static void releasLock(Activity activity) {
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            mKeyguardLock = null;
        }
    }

    // 监听Home键、亮灭屏、解锁和音频输出变化等系统广播
    private BroadcastReceiver mSystemReceiver = new BroadcastReceiver() {
        // Compared with the reason extra of ACTION_CLOSE_SYSTEM_DIALOGS.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // 点击Home键时，会调用此处
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // A Home press marks the session as left, so the next onStart reports a new
                    // entry.
                    sIsExit = true;
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    // 点击最近多任务键时，会调用此处
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 屏幕由灭变亮时，会调用此处
                CommonUtils.setScreenLocker(false);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 灭屏时调用此处
                CommonUtils.setScreenLocker(true);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Screen off sets the locker state to true. Screen on and user unlock both set it
                // back to false.
                CommonUtils.setScreenLocker(false);
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                // When audio output is about to become noisy, music playback is asked to pause by
                // broadcast.
                XMMainTabActivity.this.sendBroadcast(new Intent("com.xiaomi.channel.MUSIC_PAUSE"));
            }
        }
    };

    /**
     * Set after registering and cleared after unregistering. unregisterReceiver therefore runs
     * only for a registered receiver, since Android throws IllegalArgumentException for one it
     * does not know.
     */
    private boolean mHasRegisiterSystemBroadCastReceiverFlag;

    private void registerSystemBroadcastReceiver() {
        // Runs before the receiver is registered, so it comes ahead of any setScreenLocker call
        // from the receiver.
        CommonUtils.initScreenLock();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mSystemReceiver, filter);
        mHasRegisiterSystemBroadCastReceiverFlag = true;
    }

    private void unRegisterSystemBroadcastReceiver() {
        if (mHasRegisiterSystemBroadCastReceiverFlag && mSystemReceiver != null) {
            unregisterReceiver(mSystemReceiver);
            mHasRegisiterSystemBroadCastReceiverFlag = false;
        }
    }

}
