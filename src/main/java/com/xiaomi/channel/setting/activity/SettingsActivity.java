/*
 * Hosts the main settings screen: the preference list from settings_preferences plus a footer with
 * check-for-upgrade and log-out buttons. Preference clicks and button taps record statistics
 * actions before doing their work. onResume shows at most one pending upgrade dialog saved in
 * preferences and keeps a static foreground flag that callers read through isForground. Logging
 * off passes through a confirmation dialog to the static logoffAccount task, which clears stored
 * login data in the background and then posts a LogOffEvent on EventBus. The activity stays
 * registered with EventBus for its lifetime and finishes itself when a finish-all or locale-change
 * event arrives.
 */
package com.xiaomi.channel.setting.activity;

import com.xiaomi.channel.ui.base.BasePreferenceActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.permission.AutoStartPermissionUtil;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccountManager;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.service.ExportChatRecordService;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.upgrade.datas.VersionCheckTask;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;
import com.xiaomi.channel.utils.AdvertisementImageUtils;
import com.xiaomi.channel.util.StartupImageUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.voip.utils.VoipNotificationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BasePreferenceActivity{
    private static final String TAG = "SettingsActivity";
    /**
     * Request code checked in onActivityResult; only a RESULT_OK result with this code shows the
     * success toast.
     */
    private static final int TOKEN_CHANGE_BACKGROUND = 0;
    private static final String PREF_NOTIFY = "notify_settings_new_messgae";
    private static final String PREF_PRIVACY = "pref_privacy";
    private static final String PREF_CLEAR_CACHE = "pref_clear_cache";
    private static final String PREF_MORE = "pref_accessibility";
    private static final String PREF_ABOUT = "about_settings_about";
    private static final String PREF_ACCOUNT = "pref_my_account";

    /**
     * Static, so one flag serves all instances: onResume sets it, onPause clears it, and the last
     * call wins.
     */
    private static boolean sForground;
    private VersionCheckTask mVersionCheckTask;

    private DialogInterface.OnClickListener mLogoffListener;
    private DialogInterface.OnClickListener mResetPasswordListener;
    private DialogInterface.OnClickListener mEmailListener;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Registration is what lets the two @Subscribe handlers below receive events, and
        // onDestroy undoes it.
        EventBus.getDefault().register(this);

        setTitleText(R.string.settings);
        addPreferencesFromResource(R.xml.settings_preferences);

        RelativeLayout view = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.settings_activity_footer_v6, null);
        addFooter(view);

        TextView checkUpgradeBtn = (TextView)findViewById(R.id.check_upgrade_btn);
        checkUpgradeBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                MiliaoStatistic.recordAction(20150095);
                View upgradeTipsView = findViewById(R.id.check_update_new);
                // Clearing this flag stops onResume from showing the new-version badge again once
                // the user has checked.
                PreferenceUtils.setSettingBoolean(GlobalData.app(), "pref_key_show_upgrade_new_tip", false);
                if(upgradeTipsView != null){
                    upgradeTipsView.setVisibility(View.GONE);
                }
                checkUpgrade();
            }
        });

        TextView logoffBtn = (TextView)findViewById(R.id.logout_btn);
        logoffBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                MiliaoStatistic.recordAction(SettingsActivity.this, 4039);
                logoff();
            }
        });
        
        // For font size settings 0 and 1, both footer buttons get a fixed 22dp text size,
        // converted to pixels; other settings keep the layout's size.
        if(TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1){
        	checkUpgradeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(22.0F));
        	logoffBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(22.0F));
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        sForground = false;
    }

    @Override
    protected void onResume(){
        super.onResume();
        sForground = true;

        // show pending upgrade dialog if exist
        if(PreferenceUtils.hasKey(this, "key_pending_upgrade_file")){
            XMChannelVersionChecker.getInstance().showInstallDialog(this);
            PreferenceUtils.removePreference(this, "key_pending_upgrade_file");
        }else if(PreferenceUtils.hasKey(this, "pref_key_pending_show_upgrade_dialog")){
            XMChannelVersionChecker.getInstance().showUpgradeDialog(this);
            PreferenceUtils.removePreference(this, "pref_key_pending_show_upgrade_dialog");
        }

        View upgradeTipsView = findViewById(R.id.check_update_new);
        if(upgradeTipsView != null){
            // The badge follows the stored flag, which defaults to hidden.
            if(MLPreferenceUtils.getSettingBoolean(this, "pref_key_show_upgrade_new_tip", false))
                upgradeTipsView.setVisibility(View.VISIBLE);
            else
                upgradeTipsView.setVisibility(View.GONE);
        }
    }

    public static boolean isForground(){
        return sForground;
    }

    @Override
    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference){
        // Each known key records its own statistics action. The click is then passed to super so
        // normal preference handling still runs; other keys get only that handling.
        String key = preference.getKey();
        if(PREF_PRIVACY.equals(key)){
            MiliaoStatistic.recordAction(this, 4032);
        }else if(PREF_NOTIFY.equals(key)){
            MiliaoStatistic.recordAction(this, 4031);
        }else if(PREF_CLEAR_CACHE.equals(key)){
            MiliaoStatistic.recordAction(this, 4034);
        }else if(PREF_MORE.equals(key)){
            MiliaoStatistic.recordAction(this, 4035);
        }else if(PREF_ABOUT.equals(key)){
            MiliaoStatistic.recordAction(this, 4037);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results other than RESULT_OK, and any other request code, are ignored.
        if(resultCode == RESULT_OK){
            if(requestCode == TOKEN_CHANGE_BACKGROUND){
                Toast.makeText(this, getResources().getString(R.string.settings_message_success), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void checkUpgrade(){
        MyLog.w("SettingsActivity checking upgrade manually");
        // An unfinished earlier check is cancelled before a new one is created, so a repeated tap
        // replaces the running check instead of adding a second one.
        if(mVersionCheckTask != null && mVersionCheckTask.getStatus() != AsyncTask.Status.FINISHED)
            mVersionCheckTask.cancel(true);
        mVersionCheckTask = new VersionCheckTask(this);
        mVersionCheckTask.setManualCheck(true);
        AsyncTaskUtils.exe(1, mVersionCheckTask, new Void[0]);
    }

    private void logoff(){
        mLogoffListener = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id){
                logoffAccount(SettingsActivity.this);
            }
        };
        // initLogoffDialog returns false, so the plain confirm dialog is shown each time; its
        // cancel button has no listener and only closes the dialog.
        if(!initLogoffDialog()){
            new MyAlertDialog.Builder(this).setTitle(R.string.logoff).setMessage(R.string.logoff_tips)
                    .setPositiveButton(R.string.logoff_now, mLogoffListener).setNegativeButton(R.string.logoff_cancel, null).show();
            mResetPasswordListener = null;
            mEmailListener = null;
        }
    }

    private boolean initLogoffDialog(){
        return false;
    }

    /**
     * Static so that other activities can trigger the same logoff; the passed activity hosts the
     * progress dialog and is finished at the end. The progress dialog opens on the main thread
     * before the work starts, and stored data is cleared on a background thread. Afterwards,
     * notifications are dismissed, the event is posted and finish is called, all on the main
     * thread.
     */
    public static void logoffAccount(final Activity act){

        AsyncTaskUtils.exeUrgentTask(new AsyncTask<Void, Void, Void>(){

            private MLProgressDialog mProgressDialog;

            @Override
            protected void onPreExecute(){
                mProgressDialog = MLProgressDialog.show(act, null, GlobalData.app().getString(R.string.logging_off));
            }

            @Override
            protected Void doInBackground(Void... arg0){
				MiliaoStatistic.recordAction(GlobalData.app(), 1066);

				MLAccountManager am = MLAccountManager.getInstance();
			        // Logging off without an account is logged, and the rest of the logoff still
			        // runs.
			        if(!am.hasAccount()){
			            MyLog.w("no XMAccount found");
			        }
			        am.clearPassword();
			        MyLog.w("user logoff manually");
			        // remember
			        MLPreferenceUtils.setIsLogOff(GlobalData.app(), true);

				//renren
				String RENREN_PREF_KEY = "renren_sdk_config";
				// Empties the whole renren_sdk_config preference file, not just single keys.
				SharedPreferences renrenSP = GlobalData.app().getSharedPreferences(RENREN_PREF_KEY, Context.MODE_PRIVATE);
				PreferenceUtils.clearPreference(renrenSP);


				// Startup image and advertisement image preferences are reset as well.
				StartupImageUtils.StartupImagePreference.clearPreference(GlobalData.app());
				AdvertisementImageUtils.clearPreference(GlobalData.app());

				// cookie
				CookieSyncManager.createInstance(GlobalData.app());
				// Removes every WebView cookie held by the app.
				CookieManager.getInstance().removeAllCookie();

                //auto start
                if(AutoStartPermissionUtil.canAutoStart(GlobalData.app())) {
                    // Auto start is switched off only when it is currently allowed.
                    AutoStartPermissionUtil.setAutoStart(GlobalData.app(), false);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result){
                // Tells the chat record export service that a logoff happened, in case it is
                // running.
                ExportChatRecordService.setLogOffWhenRunning(true);

                MLNotificationUtils.dismissNotification(1);
                MLNotificationUtils.dismissNotification(2);
                MLNotificationUtils.dismissNotification(1);
                // Voice call notifications are removed through their own helper.
                VoipNotificationUtils.removeAllNotification(GlobalData.app());

                // Carries the MiLinkClientAdapter class name and needRestart true to EventBus
                // subscribers.
                EventBus.getDefault().post(new LogOffEvent(MiLinkClientAdapter.class.getName(), true));
                // The dialog is dismissed only while the activity is not already finishing, but
                // the activity is finished in both cases.
                if(!act.isFinishing()) {
                    mProgressDialog.dismiss();
                }

                act.finish();
            }
        }, new Void[0]);
    }

    /**
     * Event object posted by logoffAccount; its public fields are set once in the constructor.
     */
    public static class LogOffEvent{
        public String killProcessClassName;
        public boolean needRestart;

        public LogOffEvent(String killProcessClassName, boolean needRestart){
            this.killProcessClassName = killProcessClassName;
            this.needRestart = needRestart;
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(XMMainTabActivity.FinishAllActivitiesBeforeKillProcessEvent event){
        // A null event is ignored; any other finish-all event closes this screen.
        if(event == null)
            return;
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccessibilitySettingActivity.FinishActivityWhenLocaleChangeEvent event){
        if(event == null){
            return;
        }
        finish();
    }
}
