/*
 * Runs the full-screen launch screen: it loads the account and looks up a saved advertisement on
 * IO tasks, may show a network notice dialog, shows database migration progress, and finally posts
 * HasAccountEvent or NoAccountEvent on EventBus for a subscriber to continue startup. Control goes
 * through one main-looper handler. MESSAGE_SEND_EVENT waits while the account query runs, then
 * either shows a mandatory upgrade dialog or posts the account event. Migration progress events
 * set currentProgress and maxProgress, and the handler moves the shown percentage up by one every
 * 500 ms until it reaches maxProgress. The static helpers add and remove the fragment under its
 * class-name tag.
 */
package com.xiaomi.channel.launch;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.data.AdvertiseImageInfo;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;
import com.xiaomi.channel.utils.AdvertisementImageUtils;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.NoLeakHandler;
import com.xiaomi.channel.utils.NoLeakHandlerInterface;
import com.xiaomi.channel.util.StartupImageUtils;
import com.xiaomi.channel.utils.dbmigrationutil.BuddyDbMigrationHelper;
import com.xiaomi.channel.utils.dbmigrationutil.DBMigrationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LauncherFragment extends BaseFragment implements NoLeakHandlerInterface {
    /**
     * Delay in milliseconds before MESSAGE_SEND_EVENT is handled; it is also the retry interval
     * while the account query is still running.
     */
    private static final int LOADING_TIME = 1000;
    /**
     * Message codes handled in handleMessage: send the account event, redraw the progress text,
     * and step the shown progress by one.
     */
    private static final int MESSAGE_SEND_EVENT = 0;
    private static final int MESSAGE_REFRSH_PROGRESS_EVENT = 1;
    private static final int MESSAGE_REFRSH_PROGRESS_AUTO_PLUS_ONE_EVENT = 2;

    /**
     * True from the account IO task's onPreExecute until its onPostExecute; while it is set,
     * MESSAGE_SEND_EVENT keeps re-posting itself.
     */
    private boolean mIsQueryAccount = false;

    /**
     * Set while the network notice dialog is up, so a DataMigrationFinishEvent is only recorded
     * instead of scheduling the account event.
     */
    private boolean mIsNetworkNoticeShowing = false;

    /**
     * Records a migration finish that arrived while the notice was showing, so the OK button
     * schedules the event itself.
     */
    private boolean mIsMigrationFinishedBehindNotice = false;

    /**
     * Static advertisement state, written on an IO thread by getAdvertiseImageInfo and read
     * through the static getters; each lookup first resets the flag to false.
     */
    private static boolean sIsAdvertiseExisting = false;
    private static String sLocalAdvertisePath = null;
    private static String sLocalAdvertiseActionUrl = null;

    public static boolean isAdvertiseExisting() {
        return sIsAdvertiseExisting;
    }
    
    public static void setIsAdvertiseExisting(boolean isAdvertiseExisting) {
        sIsAdvertiseExisting = isAdvertiseExisting;
    }
    
    public static String getLocalAdvertisePath() {
        return sLocalAdvertisePath;
    }

    public static String getLocalAdvertiseActionUrl() {
        return sLocalAdvertiseActionUrl;
    }

    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler on the activity's main looper with this fragment as its NoLeakHandlerInterface;
        // every message code below is dispatched to handleMessage.
        mHandler = new NoLeakHandler(getActivity().getMainLooper(), this).handler();
        // Startup checks run from a 10 ms delayed post instead of inline, and the activity is read
        // again when the runnable fires.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkInternalInstall(LauncherFragment.this.getActivity());
            }
        }, 10);
        // Subscribes to the migration progress and finish events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The fullscreen flag stays set until reomoveLauncherFragment clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View contantView = inflater.inflate(R.layout.loading_screen, viewGroup, false);

        View container = contantView.findViewById(R.id.startup);
        // Default background is loading_bg decoded against the screen's pixel count; a drawable
        // from StartupImageUtils replaces it when one exists.
        container.setBackgroundDrawable(new BitmapDrawable(
                Resources.getSystem(),
                ImageLoader.getBitmap(
                        R.drawable.loading_bg,
                        GlobalData.getScreenWidth() * GlobalData.getScreenHeight(),
                        getActivity())));
        getActivity().getWindow()
                .setBackgroundDrawable(null);

        // startup background
        Drawable drawable = StartupImageUtils.getStartupDrawable(GlobalData
                .app());
        if (drawable != null) {
            container.setBackgroundDrawable(drawable);
        }

        // The migration text starts hidden and becomes visible on the first
        // MESSAGE_REFRSH_PROGRESS_EVENT.
        mDataMigrationInfo = (MLTextView) contantView.findViewById(R.id.data_migration_info);
        mDataMigrationInfo.setText(getString(R.string.data_magrationing));
        mDataMigrationInfo.setVisibility(View.GONE);
        // A loadProgress strictly between 0 and 100 means a migration is already running, so the
        // progress text is shown right away.
        if (BuddyDbMigrationHelper.loadProgress > 0 && BuddyDbMigrationHelper.loadProgress < 100) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_REFRSH_PROGRESS_EVENT, 0);
        }

        return contantView;
    }

    /**
     * Starts two IO tasks, then decides who schedules MESSAGE_SEND_EVENT: the notice's OK button,
     * this method directly, or the DataMigrationFinishEvent subscriber when a migration is pending
     * or running. The advertisement task is not waited for before the event is sent.
     */
    private void checkInternalInstall(final Activity activity) {

        // check the internal account
        AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mIsQueryAccount = true;
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Calling MLAccount.getInstance loads the account off the main thread before the
                // flag is cleared in onPostExecute.
                MLAccount.getInstance();
                XMChannelVersionChecker.getInstance().removeOldVersionUpgradePreference();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                mIsQueryAccount = false;
            }
        });

        AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Fills only the static advertisement fields; nothing reads a result here.
                getAdvertiseImageInfo(activity);
                return null;
            }
        });

        // The notice appears only in the MIUI package build and while pref_notify_network is true,
        // which is the default when the key is unset.
        if (ReleaseChannelUtils.isMIUIPkg() && MLPreferenceUtils.getSettingBoolean(activity,
                "pref_notify_network", true)) {

            mIsNetworkNoticeShowing = true;
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View rootView = layoutInflater.inflate(R.layout.before_connect_to_network, null);
            final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.check_box);
            // The box starts checked, so tapping OK without unchecking it stops the notice on
            // later launches.
            checkBox.setChecked(true);
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
            builder.setTitle(R.string.connect_to_network_notify_title).
                    setCancelable(false).setView(rootView)
                    .setPositiveButton(R.string.connect_to_network_notify_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mIsNetworkNoticeShowing = false;
                                    if (checkBox.isChecked()) { // dismiss this in the next launch
                                        MLPreferenceUtils.setSettingBoolean(activity,
                                                "pref_notify_network", false);
                                    }
                                    // When a migration is pending or running, the event is
                                    // scheduled instead by the DataMigrationFinishEvent
                                    // subscriber, unless that event came while this notice was up.
                                    if (!DBMigrationManager.needMigrationOrIsMigrationing()
                                            || mIsMigrationFinishedBehindNotice) {
                                        mHandler.sendEmptyMessageDelayed(
                                                MESSAGE_SEND_EVENT,
                                                LOADING_TIME);
                                    }
                                }
                            }).setNegativeButton(
                            R.string.connect_to_network_notify_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Before finishing the activity, marks the user logged off if
                                    // pref_quit_logoff is set.
                                    if (PreferenceUtils.getSettingBoolean(activity, "pref_quit_logoff", false)) {
                                        MLPreferenceUtils.setIsLogOff(activity, true);
                                    }
                                    activity.finish();
                                }
                            }).show();
        } else {
            // Without the notice, the event is scheduled here unless a migration is pending or
            // running; in that case the finish event schedules it.
            if (!DBMigrationManager.needMigrationOrIsMigrationing()) {
                mHandler.sendEmptyMessageDelayed(
                        MESSAGE_SEND_EVENT,
                        LOADING_TIME);
            }
        }
    }

    @Override
    public boolean isValid() {
        // The handler's validity check: the fragment must be attached to an activity that is not
        // finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_SEND_EVENT:
                // Re-posting every LOADING_TIME means the account event is not sent until the
                // account task has completed.
                if (mIsQueryAccount) {
                    mHandler.sendEmptyMessageDelayed(MESSAGE_SEND_EVENT, LOADING_TIME);
                } else {
                    // A mandatory upgrade shows its dialog instead, and no account event is posted
                    // from this path.
                    if (XMChannelVersionChecker.getInstance().isMandatoryUpgrade()) {
                        XMChannelVersionChecker.getInstance()
                                .showMandatoryUpgradeDialog(getActivity());
                    } else {
                        sendEvent();
                    }
                }
                break;
            case MESSAGE_REFRSH_PROGRESS_EVENT:
                // Shows currentProgress as a percentage, e.g. 42 becomes "42%", then removes any
                // queued step and queues exactly one step 500 ms later.
                if (mDataMigrationInfo != null) {
                    if (mDataMigrationInfo.getVisibility() != View.VISIBLE) {
                        mDataMigrationInfo.setVisibility(View.VISIBLE);
                    }
                    MyLog.v("DataMigrationProgress and string " + getString(R.string.data_magrationing, currentProgress + "%"));
                    mDataMigrationInfo.setText(getString(R.string.data_magrationing, currentProgress + "%"));
                    mHandler.removeMessages(MESSAGE_REFRSH_PROGRESS_AUTO_PLUS_ONE_EVENT);
                    mHandler.sendEmptyMessageDelayed(MESSAGE_REFRSH_PROGRESS_AUTO_PLUS_ONE_EVENT, 500);
                }
                break;

            case MESSAGE_REFRSH_PROGRESS_AUTO_PLUS_ONE_EVENT:
                // Each step adds one and redraws, so with current 40 and max 45 the text reaches
                // 45% after five steps of about 500 ms each, then stays there until a progress
                // event raises maxProgress.
                if (currentProgress < maxProgress) {
                    currentProgress++;
                    mHandler.removeMessages(MESSAGE_REFRSH_PROGRESS_AUTO_PLUS_ONE_EVENT);
                    mHandler.sendEmptyMessageDelayed(MESSAGE_REFRSH_PROGRESS_EVENT, 0);
                } else {
                    mHandler.removeMessages(MESSAGE_REFRSH_PROGRESS_AUTO_PLUS_ONE_EVENT);
                }
                break;
        }
    }

    private void sendEvent() {
        // The event type depends on whether both account and password are stored; each event
        // carries this fragment.
        if (MLAccount.hasXMAccountAndPassword()) {
            EventBus.getDefault().post(new HasAccountEvent(this));
        } else {
            EventBus.getDefault().post(new NoAccountEvent(this));
        }
    }

    /**
     * Clears fullscreen and removes the fragment; commitAllowingStateLoss lets the removal go
     * through even after the activity's state was saved. A null fragment or a detached one is
     * ignored.
     */
    public static void reomoveLauncherFragment(LauncherFragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Runs on an IO thread. The last show time and the current time are both formatted as
     * yyyy-MM-dd in the default time zone; equal strings mean the advertisement was already shown
     * today, so it returns with the flag left false.
     */
    private static void getAdvertiseImageInfo(Activity act) {
        if (act != null) {
            // 置默认值
            sIsAdvertiseExisting = false;

            long lastShowTime = AdvertisementImageUtils.getSettingLong(act,
                    "pref_last_show_advertise_time", 0);
            // A stored value of 0, the default, means no show time was recorded, so the day check
            // is skipped.
            if (lastShowTime > 0) {
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
                String lastShowTimeStr = myFmt.format(new Date(lastShowTime));
                String currentTimeStr = myFmt.format(new Date(System.currentTimeMillis()));
                if (currentTimeStr.startsWith(lastShowTimeStr)) {
                    return;
                }
            }

            AdvertiseImageInfo adlInfo = AdvertisementImageUtils.getAdvertiseImageInfo();
            // With no info or an empty local path the flag stays false; the path and URL from an
            // earlier lookup are not cleared.
            if (adlInfo != null && !TextUtils.isEmpty(adlInfo.localPath)) {
                sIsAdvertiseExisting = true;
                sLocalAdvertisePath = adlInfo.localPath;
                sLocalAdvertiseActionUrl = adlInfo.actionUrl;
            }
        }
    }

    /**
     * Reuses the fragment already registered under the class-name tag or creates a new one, and
     * adds it over android.R.id.content only if it is not yet added; it does nothing for a null or
     * finishing activity.
     */
    public static void showLauncherFragment(FragmentActivity fragmentActivity) {
        MyLog.v("LauncherFragment showLauncherFragment fragmentActivity=" + fragmentActivity);
        if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
            String tag = LauncherFragment.class.getName();
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            BaseFragment fragment = null;
            if (fm.findFragmentByTag(tag) != null &&
                    fm.findFragmentByTag(tag) instanceof BaseFragment) {
                fragment = (BaseFragment) fm.findFragmentByTag(tag);
            }
            if (fragment == null) {
                fragment = FragmentNaviUtils.createFragment(LauncherFragment.class);
            }
            if (fragment != null && !fragment.isAdded()) {
                MyLog.v("LauncherFragment showLauncherFragment fragment=" + fragment);
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(android.R.id.content, fragment, tag);
                ft.commitAllowingStateLoss();
            }
        }
    }

    protected MLTextView mDataMigrationInfo;

    private int currentProgress = 0;
    /**
     * The initial ceiling is the static migration progress read when the fragment is constructed;
     * progress events replace it.
     */
    private int maxProgress = BuddyDbMigrationHelper.loadProgress;

    // 消息处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DBMigrationManager.DataMigrationProgressEvent event) {
        if (event != null) {
            MyLog.v("DataMigrationProgress event" + event.progress);
            int progress = event.progress;
            int nextProgress = event.nextProgress;

            if (progress <= 100) {
                currentProgress = progress;
                maxProgress = nextProgress;
                mHandler.sendEmptyMessageDelayed(MESSAGE_REFRSH_PROGRESS_EVENT, 0);
            }
        }
    }

    // 消息处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DBMigrationManager.DataMigrationFinishEvent event) {
        // While the notice is up the finish is only recorded; otherwise the account event is
        // scheduled after LOADING_TIME.
        if (event != null && mIsNetworkNoticeShowing) {
            // The notice's OK button schedules the event once it is tapped.
            mIsMigrationFinishedBehindNotice = true;
        } else if (event != null) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_SEND_EVENT, LOADING_TIME);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and drops all pending messages and posted runnables, including
        // the delayed startup check and any queued account event.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Event posted when no account and password are stored; it carries the posting fragment to
     * subscribers.
     */
    public static class NoAccountEvent {
        private LauncherFragment fragment;

        public LauncherFragment getLauncherFragment() {
            return this.fragment;
        }

        public NoAccountEvent(LauncherFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Event posted when both an account and a password are stored; it carries the posting
     * fragment.
     */
    public static class HasAccountEvent {
        private LauncherFragment fragment;

        public LauncherFragment getLauncherFragment() {
            return this.fragment;
        }

        public HasAccountEvent(LauncherFragment fragment) {
            this.fragment = fragment;
        }
    }

}
