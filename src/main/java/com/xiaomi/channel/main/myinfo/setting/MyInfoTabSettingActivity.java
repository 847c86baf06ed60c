/*
 * Settings screen that lays out a column of option rows, scales each row's height by the bubble
 * font scale, and sends row clicks through one onClick dispatcher that opens other screens or
 * dialogs. Cache handling is split across two AsyncTasks: ComputeFileSizeTask sums four cache
 * directories through computeCacheSize, and ClearBufferTask empties the same directories. Both
 * write their result through reportCurCacheSize into the shared cacheSize label and noCache flag,
 * which the cache row reads to choose between a toast and a confirmation dialog. Logout, the font
 * size dialog and a push setting sync also start here, and two EventBus subscribers refresh the
 * video tip or close the screen.
 */
package com.xiaomi.channel.main.myinfo.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.base.dialog.MyAlertDialog;
import com.base.dialog.ProgressDialog2;
import com.base.event.AccountHelper;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.utils.ChannelConfig;
import com.base.utils.ClickUtils;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.toast.ToastHelper;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.result.BoolResult;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.mi.live.data.status.OnlineStatusManager;
import com.mi.milink.sdk.util.SystemUtils;
import com.zalleria.app.proxy.CallStateManagerProxy;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.account.SwitchAccountActivity;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.main.myinfo.about.MyInfoAboutActivity;
import com.xiaomi.channel.main.myinfo.additionalfunction.AddtionalFunctionActivity;
import com.xiaomi.channel.main.myinfo.feedback.FeedBackActivity;
import com.xiaomi.channel.main.myinfo.notify.ManagerNewMessageActivity;
import com.xiaomi.channel.utils.StorageUtils;
import com.xiaomi.channel.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyInfoTabSettingActivity extends BaseAppActivity implements View.OnClickListener {

    private BackTitleBar mBackTitleBar;

    private TextView mLogoutBtn;

    private LinearLayout accountLayout;

    private LinearLayout mAboutBtn;
    private LinearLayout mPrivacyView;
    private LinearLayout mFeedBack;
    private SwitchButton mBurn;
    private LinearLayout mAdditionalFunctionBtn;

    private LinearLayout fontLay;
    private LinearLayout settingFont;
    private LinearLayout mVideoAutoPlay;//视频自动播放控制
    private TextView mVideoIv;

    private LinearLayout mNotification;
    /**
     * Rows collected during onCreate so that one loop after setup can scale all their heights; a
     * row never added here keeps its layout height.
     */
    private List<LinearLayout> linearLayouts = new ArrayList<>();
    private LinearLayout mEngineSwitcher; // 切换音视频引擎
    private LinearLayout mPlugin;

    private ViewGroup mchangeEn;
    private TextView mEnviromnt;
    private EditText mId;
    private ViewGroup mTestWatch;

    private LinearLayout mCache;

    /**
     * Kept so that requestCacheFileSize and onClearBuffer can tell whether a size computation is
     * still running before they start new work.
     */
    private ComputeFileSizeTask mFileSizeTask;
    /**
     * Label shared by both cache tasks; each task gets this reference at construction and writes
     * it through reportCurCacheSize.
     */
    TextView cacheSize;
    /**
     * Set to true by reportCurCacheSize when a size of exactly zero is shown; while true, tapping
     * the cache row shows a toast instead of the clear dialog.
     */
    boolean noCache = false;

    private ClearBufferTask mClearBufferTask;

    private LinearLayout mJudgeAppll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_setting);
        this.mBackTitleBar = (BackTitleBar) findViewById(R.id.title_bar);

        mLogoutBtn = (TextView) findViewById(R.id.tv_setting_logout);
        ViewGroup.LayoutParams logoutParams = mLogoutBtn.getLayoutParams();
        // The fixed height is multiplied by the smallest bubble scale and truncated to int, so a
        // 48 px button with a 1.25 factor becomes 60 px.
        logoutParams.height = (int) (logoutParams.height * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
        mLogoutBtn.setLayoutParams(logoutParams);
        accountLayout = (LinearLayout) findViewById(R.id.btn_account_sec);
        linearLayouts.add(accountLayout);

        mPrivacyView = (LinearLayout) findViewById(R.id.ll_setting_block);
        linearLayouts.add(mPrivacyView);

        mFeedBack = (LinearLayout) findViewById(R.id.ll_feed_back);
        linearLayouts.add(mFeedBack);

        mAdditionalFunctionBtn = (LinearLayout) findViewById(R.id.additional_function_container);
        linearLayouts.add(mAdditionalFunctionBtn);
        mBurn = (SwitchButton) findViewById(R.id.burn_button);


        mAboutBtn = (LinearLayout) findViewById(R.id.ll_setting_about);
        linearLayouts.add(mAboutBtn);

        mPlugin = (LinearLayout) findViewById(R.id.ll_setting_plugin);
        linearLayouts.add(mPlugin);
        mPlugin.setOnClickListener(this);
        View pluginLineView = findViewById(R.id.plugin_bottom_line);
        // The plugin row and its divider are forced visible whatever the layout declares.
        mPlugin.setVisibility(View.VISIBLE);
        pluginLineView.setVisibility(View.VISIBLE);
        mNotification = (LinearLayout) findViewById(R.id.iv_nav_notification);
        linearLayouts.add(mNotification);

        mCache = (LinearLayout) findViewById(R.id.iv_nav_cache);
        linearLayouts.add(mCache);

        mEngineSwitcher = (LinearLayout) $(R.id.engine_switcher);
        linearLayouts.add(mEngineSwitcher);

        cacheSize = (TextView) $(R.id.cache_size);
        fontLay = (LinearLayout) $(R.id.ll_setting_font);
        fontLay.setOnClickListener(this::onClick);
        linearLayouts.add(fontLay);

        mVideoAutoPlay = (LinearLayout) $(R.id.ll_setting_video_play);
        mVideoAutoPlay.setOnClickListener(this);
        linearLayouts.add(mVideoAutoPlay);

        // The rate row is only looked up, scaled and wired when rating is enabled; otherwise
        // mJudgeAppll stays null and the row keeps its layout visibility.
        if (ClickUtils.isRateAppEnabled()) {
            mJudgeAppll = (LinearLayout) $(R.id.ll_judge_app);
            linearLayouts.add(mJudgeAppll);
            mJudgeAppll.setVisibility(View.VISIBLE);
            mJudgeAppll.setOnClickListener(this);
        }


        mVideoIv = (TextView) $(R.id.video_play_tip);
        // Reads the stored auto-play mode once here; later changes arrive through the
        // VideoAutoPlaySettingEvent subscriber.
        setVideoAutoPlayTip();

        findViewById(R.id.block).setVisibility(View.GONE);
        // Has to run after every row has been added above, since a row appended after this loop
        // would not be scaled.
        for (LinearLayout linearLayout : linearLayouts) {
            setItemHeight(linearLayout);
        }
        mBackTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBackTitleBar.getBackBtn().setText(GlobalData.getApplication().getString(R.string.setting));

        // 对测试服的配置
        mchangeEn = (ViewGroup) $(R.id.environment_btn);
        mEnviromnt = (TextView) $(R.id.environment_tv);

        mId = (EditText) $(R.id.testid);
        mTestWatch = (ViewGroup) $(R.id.test_watch);

        // The listener is attached after setChecked, so restoring the saved "burn_switch" value
        // neither shows a toast nor writes the preference again.
        mBurn.setChecked(Prefs.getBoolean(GlobalData.getApplication(), "burn_switch", false));
        mBurn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ToastHelper.showResId(R.string.read_die_open);
                } else {
                    ToastHelper.showResId(R.string.read_die_close);
                }
                Prefs.putBoolean(GlobalData.getApplication(), "burn_switch", isChecked);
            }
        });
        // The environment and test-watch controls are hidden here, so their branch in onClick only
        // runs if those views are made visible.
        mchangeEn.setVisibility(View.GONE);
        mTestWatch.setVisibility(View.GONE);
        $(R.id.line_environment_btn).setVisibility(View.GONE);

        ViewGroup setList = (ViewGroup) $(R.id.set_list);
        // Every direct child of set_list gets this activity as its click listener; a child whose
        // id matches no branch in onClick does nothing on tap.
        for (int i = setList.getChildCount() - 1; i >= 0; i--) {
            setList.getChildAt(i).setOnClickListener(this);
        }
        // Starts the background size computation; the label keeps its layout text until
        // ComputeFileSizeTask posts back. The font tip that follows indexes msgFontSizeText with
        // the saved level, so that level has to stay within 0 to 4.
        requestCacheFileSize();
        ((TextView) $(R.id.font_tip)).setText(msgFontSizeText[FontSizeUtils.textSizeLevel]);
        // Runs after the views are set up; its result is only logged and does not touch the
        // screen.
        syncServerSetting();
    }

    /**
     * Same scaling as the logout button: the row's layout height times the smallest bubble scale,
     * truncated toward zero.
     */
    private void setItemHeight(LinearLayout item) {
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        lp.height = (int) (lp.height * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
        item.setLayoutParams(lp);
    }

    /**
     * Static entry point that starts this screen from any activity with no extras.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, MyInfoTabSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The double-click guard sits before the dispatch, so a second tap inside the throttle
        // window is dropped for every id, back included.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (id == R.id.back_iv) {
            onBackPressed();

        } else if (id == R.id.btn_account_sec) {
            WebViewActivity.openWithUrl(this, "https://account.example/pass/auth/security/home");

        } else if (id == R.id.iv_nav_notification) {
            ManagerNewMessageActivity.open(this);

        } else if (id == R.id.iv_nav_cache) {
            // noCache reflects the last zero-size report; when it is set no dialog is offered.
            if (noCache) {
                Toast.makeText(this, getText(R.string.no_cache_to_clear), Toast.LENGTH_SHORT).show();
            } else {
                showClearCacheDialog(this);
            }

        } else if (id == R.id.ll_setting_block) {
            PrivacyActivity.open(this);

        } else if (id == R.id.tv_setting_logout) {
            handleLogOut();
        } else if (id == R.id.environment_btn) {
            // Logs the account off, stores channel key TEST, or DEBUG on debug builds, in the
            // default shared preferences, then after one second kills the remote process and this
            // one; commit writes synchronously, so the value is stored before either kill. Any
            // exception is swallowed.
            try {
                logoffAccount();
                if (!ChannelConfig.isDebug) {
                    PreferenceManager.getDefaultSharedPreferences(GlobalData.getApplication()).edit().putString("constants_channel_key", "TEST").commit();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(GlobalData.getApplication()).edit().putString("constants_channel_key", "DEBUG").commit();
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        killMiLink();
                        killSelf();
                    }
                }, 1000);
            } catch (Exception e) {

            }
        } else if (id == R.id.ll_setting_about) {
            MyInfoAboutActivity.openActivity(this);
        } else if (id == R.id.ll_feed_back) {
            FeedBackActivity.openActivity(this);
        } else if (id == R.id.engine_switcher) {
            // Each button stores a different engine type with a second argument of 0; cancelling
            // the dialog sets nothing.
            final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setMessageRes(R.string.change_yinqin)
                    .setPositiveButton("Galileo", (dialog, which) -> EngineTypeUtils.getInstance().setEngineType(EngineTypeUtils.EngineType.VIDYO, 0))
                    .setNegativeButton("Agora", (dialog, which) -> EngineTypeUtils.getInstance().setEngineType(EngineTypeUtils.EngineType.AGORA, 0))
                    .setCancelable(true)
                    .create()
                    .show();
        } else if (id == R.id.additional_function_container) {
            AddtionalFunctionActivity.openActivity(this);
        } else if (id == R.id.ll_setting_font) {
            showSettingFontDialog();
        } else if (id == R.id.ll_setting_video_play) {
            VideoAutoPlaySettingActivity.open(this);
        } else if (id == R.id.ll_judge_app) {
            launchMarket();
        } else if (id == R.id.ll_setting_switch_account) {
            SwitchAccountActivity.openActivity(this);
        } else if (id == R.id.ll_setting_plugin) {
            PluginActivity.openActivity(this);
        }
    }

    /**
     * Opens the app's store page through the market scheme, limited to the package from
     * ClickUtils.getMarketPackageName. If no activity accepts the intent, the exception is printed
     * and the report below is still sent. An empty package name returns early and skips the report
     * as well.
     */
    public void launchMarket() {
        try {
            if (TextUtils.isEmpty(GlobalData.getApplication().getPackageName())) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + GlobalData.getApplication().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(ClickUtils.getMarketPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProtoRequestSender.report("", "comment_mitalk");
    }

    @Override
    public void onBackPressed() {
        // With fragments on the back stack only the top entry is consulted, by its name; super
        // runs only when that fragment returns false from its own onBackPressed.
        FragmentManager mFragmentManager = getSupportFragmentManager();
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            int idx = mFragmentManager.getBackStackEntryCount() - 1;
            FragmentManager.BackStackEntry backEntry = mFragmentManager.getBackStackEntryAt(idx);
            String tag = backEntry.getName();
            if (!TextUtils.isEmpty(tag)) {
                BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(tag);
                MyLog.debugWithTag(TAG, "fragment name=" + tag + ", fragment=" + fragment);
                if (!fragment.onBackPressed()) {
                    super.onBackPressed();
                }
            }
        } else {
            // No back stack entries, so the default behaviour finishes the activity.
            super.onBackPressed();
        }
    }

    /**
     * 与服务器之间的配置项的同步
     */
    private void syncServerSetting() {
        // Fetches the push setting on the io scheduler and emits a single null only to signal that
        // the fetch is done; the main-thread subscriber just logs. bindUntilEvent(DESTROY) ends
        // the subscription when the activity is destroyed, so no callback reaches a destroyed
        // screen.
        Observable.create((Subscriber<? super Object> observer) -> {
            UserInfoManager.getPushSetting();
            observer.onNext(null);
            observer.onCompleted();
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object -> MyLog.infoWithTag(TAG, "syncServerSettingValue onNext")
                        , throwable -> {
                            MyLog.infoWithTag(TAG, "syncServerSettingValue onError");
                            MyLog.infoWithThrowable(TAG, throwable);
                        });
    }

    /**
     * Ends the current process at once; no code after this call in the same runnable runs.
     */
    final void killSelf() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Finds the pid of this app's ":remote" process by name and kills it; it has to run before
     * killSelf, which would end this process first.
     */
    final void killMiLink() {
        int pid =
                SystemUtils
                        .getPidByProcessName(GlobalData.getApplication().getPackageName() + ":remote");
        android.os.Process.killProcess(pid);
    }

    /**
     * Bottom dialog with auto-dismiss turned off, so each button dismisses it explicitly.
     */
    private void handleLogOut() {
        new MyAlertDialog.Builder(this).setMessage(GlobalData.getApplication().getString(R.string.miliao_log_out))
                .setTitleRes(R.string.miliao_miliao_log_out_content)
                .setNegativeButtonRes(R.string.miliao_logout_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButtonRes(R.string.miliao_logout_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming moves logout onto the io scheduler so the cleanup does not run on the
                // main thread; a failure is only logged, and the dialog closes right away without
                // waiting.
                Observable.just(0)
                        .observeOn(Schedulers.io())
                        .subscribe(object -> {
                            logout();
                        }, throwable -> {
                            MyLog.debugWithTag(TAG, throwable.getMessage());
                        });
                dialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true)
                .setAutoDismiss(false)
                .showBottom();
    }
    /**
     * Static so that it can run without an activity instance. Online status is set to 0 and the
     * account logged out first; then any active video or voice call is cancelled, the chat cache
     * is cleared, and preferences and login data are removed. The UserAccountManager notification
     * and the removal of the social-lab tip come last.
     */
    public static void logout() {
        OnlineStatusManager.syncStatus(0);
        // 先踢下线，再清理数据
        AccountHelper.logout(2);
        if (CallStateManagerProxy.getInstance().isVideo() || CallStateManagerProxy.getInstance().isSpeaking()) {
            MakeCallController.cancelCall(true);
        }
        ChatThreadItemCache.getInstance().clear();
        // Listeners of LogoutEvent find the chat thread cache already empty, because clear runs
        // just above.
        EventBus.getDefault().post(new ChatThreadEvents.LogoutEvent());
        Prefs.remove(GlobalData.getApplication(), "pre_key_search_history_broadcast");
        Prefs.remove(GlobalData.getApplication(), "pre_key_search_history_message");
        Prefs.remove(GlobalData.getApplication(), "pre_video_beauty_level");//退出聊天的时候，清掉美颜参数
        ClickUtils.clearLoginData();
        ClickUtils.clearLoginCache();
        UserAccountManager.getInstance().notifyLogout(true);
        Prefs.remove(GlobalData.getApplication(), "pre_social_lab_tip");
    }

    /**
     * Lighter than logout: it resets one feed toast flag and signals logout, with no call, cache
     * or history cleanup; in this class only the environment switch calls it.
     */
    private void logoffAccount() {
        Prefs.putBoolean(GlobalData.getApplication(), "pre_key_feeds_recom_has_toast", false);
        UserAccountManager.getInstance().notifyLogout(true);
        AccountHelper.logout(2);
    }

    /**
     * Confirm dismisses the dialog before it starts onClearBuffer; the negative button only
     * dismisses.
     */
    public void showClearCacheDialog(final Activity activity) {
        MyAlertDialog dialog = new MyAlertDialog.Builder(activity).create();
        dialog.setMessage(activity.getString(R.string.clear_cache_tips));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onClearBuffer();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The guard checks mFileSizeTask, so clearing is refused while the size computation is still
     * running; otherwise each call creates and starts a new ClearBufferTask.
     */
    protected void onClearBuffer() {
        if (mFileSizeTask != null && mFileSizeTask.getStatus() != AsyncTask.Status.FINISHED) {
            // 还没执行完，不让再点
            return;
        }
        mClearBufferTask = new ClearBufferTask(this, cacheSize);
        mClearBufferTask.execute();
    }

    /**
     * Shows an indeterminate progress dialog, deletes files from four cache directories on the
     * worker thread, resets chat and group data, and then reports a size of 0.
     */
    private class ClearBufferTask extends AsyncTask<String, String, String> {
        /**
         * Running total of removed bytes; each clearCacheFolder call receives the current total
         * and returns the updated one.
         */
        long mDeletedFileSize = 0;
        ProgressDialog2 dialog;

        Activity mActivity;
        TextView cacheSize;

        public ClearBufferTask(Activity context, TextView cacheSize) {
            mActivity = context;
            this.cacheSize = cacheSize;
        }

        @Override
        public void onPreExecute() {
            // No dialog is created when the activity is finishing or destroyed; dialog then stays
            // null, which onPostExecute checks before dismissing.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            // isDestroyed exists only from JELLY_BEAN_MR1, so older versions rely on the
            // isFinishing check alone.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mActivity.isDestroyed()) {
                    return;
                }
            }

            dialog = ProgressDialog2.createProgressDialog(this.mActivity, null, getString(R.string.clear_cache_going));
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            // These four directories match the ones summed by computeCacheSize: a folder on
            // external storage, the image loader cache, the app cache dir and a video cache
            // folder.
            File homeCacheFolder = new File(Environment.getExternalStorageDirectory(),
                    "Xiaomi/MITALK");
            mDeletedFileSize = StorageUtils.clearCacheFolder(homeCacheFolder, mDeletedFileSize);
            File imageloaderCache = StorageUtils.getCacheDirectory(mActivity);
            mDeletedFileSize = StorageUtils.clearCacheFolder(imageloaderCache, mDeletedFileSize);
            File internalstorageCache = mActivity.getCacheDir();
            mDeletedFileSize = StorageUtils.clearCacheFolder(internalstorageCache, mDeletedFileSize);
            File videoCacheFolder = new
                    File(Environment.getExternalStorageDirectory().getAbsolutePath(), "videoCacheV2");
            mDeletedFileSize = StorageUtils.clearCacheFolder(videoCacheFolder, mDeletedFileSize);

            // After the files go, invalid chat thread items are dropped, the group cache is
            // cleared and the stored group sync counter is reset to 0 before syncAllThreads(true)
            // is requested.
            ChatThreadItemCache.getInstance().removeInvalidItems();

            GroupDataManager.clearCache();
            KeyboardHeightPrefs.putLong(GlobalData.getApplication(), "sync_group_thread_times", 0L);
            ChatThreadDataManager.getInstance().syncAllThreads(true);
            // The String result is unused; onPostExecute ignores it.
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
        }

        @Override
        public void onPostExecute(String result) {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mActivity.isDestroyed()) {
                    return;
                }
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // reportCurCacheSize(0) sets the label to 0.00 and sets noCache, whatever
            // mDeletedFileSize came to.
            Toast.makeText(mActivity, mActivity.getText(R.string.clear_cache_complete), Toast.LENGTH_SHORT).show();
            if (mActivity != null) {
                reportCurCacheSize(0, cacheSize);
            }
        }
    }

    /**
     * Ignores the call while an earlier computation has not finished, so this method never starts
     * a second ComputeFileSizeTask while one is running.
     */
    public void requestCacheFileSize() {
        if (mFileSizeTask != null && mFileSizeTask.getStatus() != AsyncTask.Status.FINISHED) {
            // 还没执行完，不让再点
            return;
        }
        mFileSizeTask = new ComputeFileSizeTask(this, cacheSize);
        mFileSizeTask.execute();
    }

    /**
     * Computes on the worker thread and writes the label on the main thread; the result is dropped
     * when the activity is finishing or destroyed or the label is null.
     */
    private class ComputeFileSizeTask extends AsyncTask<String, Integer, Long> {

        Activity mContext;
        TextView cacheSize;

        public ComputeFileSizeTask(Activity context, TextView cacheSize) {
            mContext = context;
            this.cacheSize = cacheSize;
        }

        @Override
        protected Long doInBackground(String... params) {
            long result = computeCacheSize(mContext);
            return result;
        }

        @Override
        protected void onPostExecute(Long result) {
            if (mContext == null || mContext.isFinishing() || cacheSize == null) {
                return;
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mContext.isDestroyed()) {
                    return;
                }
            }

            reportCurCacheSize(result, cacheSize);
        }
    }

    /**
     * size / 1024 is long division, so only whole kilobytes survive before the float divide:
     * 5,767,168 bytes gives 5632, then 5.5, shown as "5.50 " with the pattern's trailing space.
     * Any size from 1 to 1023 bytes prints 0.00, yet noCache is set only when size is exactly 0.
     */
    public void reportCurCacheSize(long size, TextView cacheSize) {
        String s = "##0.00 ";
        DecimalFormat df = new DecimalFormat(s);
        float fSize =
                size / 1024 / 1024.0f;

        cacheSize.setText(String.format(getString(R.string.buffer_size), df.format(fSize)));
        if (size == 0) {
            noCache = true;
        }
    }

    /**
     * Collects the absolute paths of existing directories in a set, so two sources that resolve to
     * the same path are counted once; null or missing directories are skipped, and if none exist
     * the result is 0.
     */
    public static long computeCacheSize(Activity context) {
        Set<String> cacheDirs = new HashSet<String>();
        File homeCacheFolder = new File(Environment.getExternalStorageDirectory(),
                "Xiaomi/MITALK");
        if (homeCacheFolder.exists()) {
            cacheDirs.add(homeCacheFolder.getAbsolutePath());
        }

        File imageloaderCache = StorageUtils.getCacheDirectory(context);
        if (imageloaderCache != null && imageloaderCache.exists()) {
            cacheDirs.add(imageloaderCache.getAbsolutePath());
        }

        File internalstorageCache = context.getCacheDir();
        if (internalstorageCache != null && internalstorageCache.exists()) {
            cacheDirs.add(internalstorageCache.getAbsolutePath());
        }

        File videoCacheFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "videoCacheV2");
        if (videoCacheFolder.exists()) {
            cacheDirs.add(videoCacheFolder.getAbsolutePath());
        }

        long result = 0;
        for (String cacheDir : cacheDirs) {
            // Each directory's size starts from a total of 0 and is then added to the running
            // result.
            result += StorageUtils.getTotalSizeInDir(new File(cacheDir), 0);
        }
        return result;
    }

    private void setVideoAutoPlayTip() {
        // Stored values 2 and 3 each pick their own string; any other value, including the default
        // 0 when nothing is stored, shows the only-wifi text.
        int auto = Prefs.getInt(GlobalData.getApplication(), "preference_wifi_auto_play", 0);
        if (auto == 2) {
            mVideoIv.setText(GlobalData.getApplication().getResources().getString(R.string.close_wifi_data));
        } else if (auto == 3) {
            mVideoIv.setText(GlobalData.getApplication().getResources().getString(R.string.data_wifi));
        } else {
            mVideoIv.setText(GlobalData.getApplication().getResources().getString(R.string.only_wifi));
        }
    }

    /**
     * Static pixel sizes read once when the class is loaded, so the application object must
     * already exist by then; indexes line up with msgFontSizeText, so each option is drawn in its
     * own size.
     */
    public static final float[] sMsgFontSizes = {
            GlobalData.getApplication().getResources().getDimensionPixelSize(com.base.common.R.dimen.standard_text_size_1_xxxh), GlobalData.getApplication().getResources().getDimensionPixelSize(com.base.common.R.dimen.standard_text_size_1_xxh)
            , GlobalData.getApplication().getResources().getDimensionPixelSize(com.base.common.R.dimen.bubble_font_size_big), GlobalData.getApplication().getResources().getDimensionPixelSize(com.base.common.R.dimen.bubble_font_size_medium)
            , GlobalData.getApplication().getResources().getDimensionPixelSize(com.base.common.R.dimen.bubble_font_size_small)
    };

    /**
     * Instance field filled during construction, before onCreate reads it for the font tip; an
     * entry's position is the text size level it stands for.
     */
    final String[] msgFontSizeText = {
            GlobalData.getApplication().getResources().getString(R.string.msg_bubble_font_size_godzilla)
            , GlobalData.getApplication().getResources().getString(R.string.msg_bubble_font_size_huge)
            , GlobalData.getApplication().getResources().getString(R.string.msg_bubble_font_size_big)
            , GlobalData.getApplication().getResources().getString(R.string.msg_bubble_font_size_medium)
            , GlobalData.getApplication().getResources().getString(R.string.msg_bubble_font_size_small)
    };

    /**
     * The picked item's index is the level, so choosing the third entry saves level 2; listSize
     * only bounds that index to 0 through 4. Any pick then finishes this activity and its parent
     * chain and posts RestartMainActivityEvent, even when the level did not change.
     */
    private void showSettingFontDialog() {
        final List<Integer> listSize = new ArrayList<Integer>();
        listSize.add(0);
        listSize.add(1);
        listSize.add(2);
        listSize.add(3);
        listSize.add(4);

        MyAlertDialog.Builder msgFontDialogBuilder = new MyAlertDialog.Builder(this);
        msgFontDialogBuilder.setItems(msgFontSizeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (which < listSize.size()) {
                    FontSizeUtils.saveTextSizeLevel(which);
                }
                di.dismiss();
                finishAllParents(MyInfoTabSettingActivity.this);
                EventBus.getDefault().post(new EventClass.RestartMainActivityEvent());
            }
        });
        msgFontDialogBuilder.setItemTextSizes(sMsgFontSizes);
        msgFontDialogBuilder.create().show();
    }

    /**
     * Recurses up getParent before finishing, so the outermost parent gets finish first and this
     * activity last; the recursion stops at a null parent.
     */
    protected void finishAllParents(Activity activity) {
        if (activity != null) {
            finishAllParents(activity.getParent());
            activity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.debugWithTag(TAG, "onActivityResult requestCode =" + requestCode + " resultCode =" + resultCode + "data=" + data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.VideoAutoPlaySettingEvent event) {
        if (event != null) {
            setVideoAutoPlayTip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoolResult result){
        finish();
    }
}
