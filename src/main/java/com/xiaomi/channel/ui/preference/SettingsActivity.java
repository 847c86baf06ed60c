package com.xiaomi.channel.ui.preference;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.LocalSessionManager;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.mucinfo.activity.AddBindAccessActivity;
import com.xiaomi.channel.namecard.assit.BindAccessActivity;
import com.xiaomi.channel.providers.ConversationListDataProvider;
import com.xiaomi.channel.tongUi.service.ExportChatRecordService;
import com.xiaomi.channel.tongUi.service.UploadHistoryMessageService;
import com.xiaomi.channel.setting.activity.ResetPasswordActivity;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.xiaomi.channel.voip.utils.VoipNotificationUtils;
import com.xiaomi.channel.utils.AdvertisementImageUtils;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.StartupImageUtils;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;
import com.xiaomi.conferencemanager.ConferenceEngine;

import io.galtalio.voiceengine.AgoraAudio;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("InflateParams")
public class SettingsActivity extends BasePreferenceActivity {
    /**
     * Public action string. A broadcast with it closes this screen through the receiver registered
     * in onCreate.
     */
    public static final String ACTION_FINISH = "action_finish_settings_activity";

    private static final String TAG = "SettingsActivity";
    
    private XMMainTabActivity.VersionCheckTask mVersionCheckTask;
    /**
     * Static, so it can be read through isForground without a reference to the activity. onResume
     * sets it and onPause clears it.
     */
    private static boolean sForground = false;

    private static final String PREF_PRIVACY = "pref_privacy";
    private static final String PREF_NOTIFY = "notify_settings_new_messgae";
    private static final String PREF_CLEAR_CACHE = "pref_clear_cache";
    private static final String PREF_MORE = "pref_accessibility";
    private static final String PREF_ABOUT = "about_settings_about";

    /**
     * Request code checked in onActivityResult. A RESULT_OK reply for it shows a success toast.
     */
    private static final int TOKEN_CHANGE_BACKGROUND = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.settings);
        addPreferencesFromResource(R.xml.settings_preferences);

        RelativeLayout footer = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.settings_activity_footer_v6, null);
        addFooter(footer);

        TextView checkUpgradeBtn = (TextView) this.findViewById(R.id.check_upgrade_btn);
        checkUpgradeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MiliaoStatistic.recordAction(20150095);
                // 取消NEW标志
                View toDismiss = findViewById(R.id.check_update_new);
                // The tip flag is cleared in preferences as well as hidden, so onResume keeps it
                // hidden on later visits.
                PreferenceUtils.setSettingBoolean(GlobalData.app(),
                        "pref_key_show_upgrade_new_tip", false);
                if (toDismiss != null) {
                    toDismiss.setVisibility(View.GONE);
                }
                checkUpgrade();
            }

        });

        TextView logoutBtn = (TextView) this.findViewById(R.id.logout_btn);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MiliaoStatistic.recordAction(SettingsActivity.this,
                        4039);
                logoff();
            }

        });

        // Both actions just finish this screen. The second is the one logoffAccount broadcasts, so
        // a logout through it closes this screen too.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_FINISH);
        intentFilter.addAction("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES");
        registerReceiver(broadcastReceiver, intentFilter);
        
        // The engine versions are only written to the log.
        String galleVersion = ConferenceEngine.getInstance().getEngineVersion();
        MyLog.e("SettingsActivity onCreate galleVersion : "+galleVersion);
        
        String agoraVersion = AgoraAudio.getSdkVersion();
        MyLog.e("SettingsActivity onCreate agoraVersion : "+agoraVersion);

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sForground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sForground = true;

        // At most one pending dialog is shown per resume, and the install dialog wins. Each key is
        // removed after its dialog is shown, so each dialog appears once. If both keys are set,
        // the upgrade dialog waits for a later resume.
        if (PreferenceUtils.hasKey(this, "key_pending_upgrade_file")) {
            XMChannelVersionChecker.getInstance().showInstallDialog(this);
            PreferenceUtils.removePreference(this, "key_pending_upgrade_file");
        } else if (PreferenceUtils.hasKey(this, "pref_key_pending_show_upgrade_dialog")) {
            XMChannelVersionChecker.getInstance().showUpgradeDialog(this);
            PreferenceUtils.removePreference(this, "pref_key_pending_show_upgrade_dialog");
        }

        View updateNew = findViewById(R.id.check_update_new);
        if (updateNew != null) {
            // The NEW tip is re-evaluated on each resume because the upgrade button can clear its
            // flag.
            if (MLPreferenceUtils.getSettingBoolean(this, "pref_key_show_upgrade_new_tip", false)) {
                updateNew.setVisibility(View.VISIBLE);
            } else {
                updateNew.setVisibility(View.GONE);
            }
        }
    }
    
    public static boolean isForground() {
        return sForground;
    }

    @Override
    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Each known key records its own statistic, then the default handling runs for every key.
        if (PREF_PRIVACY.equals(preference.getKey())) {
            MiliaoStatistic.recordAction(this, 4032);
        } else if (PREF_NOTIFY.equals(preference.getKey())) {
            MiliaoStatistic.recordAction(this, 4031);
        } else if (PREF_CLEAR_CACHE.equals(preference.getKey())) {
            MiliaoStatistic.recordAction(this, 4034);
        } else if (PREF_MORE.equals(preference.getKey())) {
            MiliaoStatistic.recordAction(this, 4035);
        } else if (PREF_ABOUT.equals(preference.getKey())) {
            MiliaoStatistic.recordAction(this, 4037);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, and any request code other than
        // TOKEN_CHANGE_BACKGROUND is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case TOKEN_CHANGE_BACKGROUND:
                Toast.makeText(this, getResources().getString(R.string.settings_message_success), Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
            }
        }
    };

    /**
     * mLogoffListener is built in logoff before initLogoffDialog reads it. The other two listeners
     * are set only when their reminder dialog is shown.
     */
    private DialogInterface.OnClickListener mLogoffListener;
    private DialogInterface.OnClickListener mResetPasswordListener;
    private DialogInterface.OnClickListener mEmailListener;

    private void checkUpgrade() {
        MyLog.warn("SettingsActivity checking upgrade manually");
        // A check that is still running is cancelled before a new one starts, so only one manual
        // check runs at a time.
        if (mVersionCheckTask != null && mVersionCheckTask.getStatus() != AsyncTask.Status.FINISHED) {
            mVersionCheckTask.cancel(true);
        }
        mVersionCheckTask = new XMMainTabActivity.VersionCheckTask(this);
        mVersionCheckTask.setManualCheck(true);
        AsyncTaskUtils.exe(2, mVersionCheckTask, new Void[0]);

    }

    private void logoff() {
        // This must be set before initLogoffDialog runs, because every dialog that method may show
        // uses it for the logoff button.
        mLogoffListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                logoffAccount(SettingsActivity.this);
            }
        };
        if (!initLogoffDialog()) {
            new MLAlertDialog.Builder(this)
                    .setTitle(R.string.logoff)
                    .setMessage(R.string.logoff_tips)
                    .setPositiveButton(R.string.logoff_now, mLogoffListener)
                    .setNegativeButton(R.string.logoff_cancel, null)
                    .show();
            // Cleared when the plain dialog is shown, so no listener from an earlier reminder is
            // kept.
            mResetPasswordListener = null;
            mEmailListener = null;
        }
    }

    // Returns true if a reminder dialog was shown instead of the plain logoff dialog.
    @SuppressWarnings("unchecked")
    private boolean initLogoffDialog() {
        // First case: a new account whose password has not been reset is reminded to set one, and
        // the negative button opens ResetPasswordActivity.
        if (XiaoMiJID.getInstance(this).getXMAccount().isNew == 1
                && XiaoMiJID.getInstance(this).getXMAccount().reset == 0) {
            mResetPasswordListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    startActivity(new Intent(SettingsActivity.this, ResetPasswordActivity.class));
                }
            };

            new MLAlertDialog.Builder(this).setTitle(R.string.kindly_reminder).setMessage(R.string.notif_pwd_not_set)
                    .setPositiveButton(R.string.logoff_anyway, mLogoffListener)
                    .setNegativeButton(R.string.set_password, mResetPasswordListener).show();
            return true;
        } else if (!CommonUtils.isChineseLocale(this)) {
            final BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(XiaoMiJID.getInstance(this).getSmtpID(), this);
            ArrayList<BuddyEntry.ExternalIdSetting> settings = entry
                    .getExternalIdSettings().get("PH");
            // Any bound phone number without a leading + skips the email reminders entirely. For
            // example, a bound phone value starting with a digit returns false here, while one
            // starting with + lets the email checks continue.
            if (settings != null) {
                for (BuddyEntry.ExternalIdSetting setting : settings) {
                    if (setting.binded) {
                        if (!setting.contact_value.startsWith("+")) {
                            return false;
                        }
                    }
                }
            }

            boolean emailBinded = false;
            ArrayList<BuddyEntry.ExternalIdSetting> emaliSettings = entry
                    .getExternalIdSettings().get("EM");
            // An email counts as present when the EM list has at least one entry, and as bound
            // when any entry is bound.
            boolean hasEmail = emaliSettings != null && emaliSettings.size() > 0;
            if (hasEmail) {
                for (BuddyEntry.ExternalIdSetting setting : emaliSettings) {
                    if (setting.binded) {
                        emailBinded = true;
                        break;
                    }
                }
            }

            // When an email is present and bound, no reminder is needed and the method falls
            // through to false.
            if (!hasEmail || !emailBinded) {
                final BuddyEntry.ExternalIdSetting emailSetting;
                if (hasEmail) {
                    // Only the first email entry is passed to the bind screen, even when there are
                    // several.
                    emailSetting = emaliSettings.get(0);
                } else {
                    emailSetting = null;
                }

                mEmailListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Without any email the user is sent to add one. Otherwise the first
                        // email's value and the buddy entry go to BindAccessActivity.
                        if (emailSetting == null) {
                            Intent intent = new Intent(SettingsActivity.this, AddBindAccessActivity.class);
                            intent.putExtra("type_add_access", 101);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SettingsActivity.this, BindAccessActivity.class);
                            intent.putExtra("ext_type", "EM");
                            intent.putExtra("ext_id", emailSetting.contact_value);
                            intent.putExtra("ext_entry", entry);
                            startActivity(intent);
                        }
                    }
                };

                // Two possible reminders: no email at all offers to bind one, and an unbound email
                // offers to resend the bind mail. Both keep logoff as the positive button.
                if (!hasEmail) {
                    new MLAlertDialog.Builder(this).setTitle(R.string.email_bind_remind_title).setMessage(R.string.email_bind_remind_desc)
                            .setPositiveButton(R.string.logoff_now, mLogoffListener).setNegativeButton(R.string.bind_email, mEmailListener).show();
                    return true;
                }
                if (!emailBinded) {
                    new MLAlertDialog.Builder(this).setTitle(R.string.remind).setMessage(R.string.bind_remind_email_unbinded)
                            .setPositiveButton(R.string.logoff_now, mLogoffListener).setNegativeButton(R.string.resend_bind_email, mEmailListener).show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Static and takes the activity as a parameter, so any activity can start the logoff. act
     * hosts the progress dialog and is finished at the end.
     */
    public static void logoffAccount(final Activity act) {
        new AsyncTask<Void, Void, Void>() {
            // Shared between onPreExecute, which shows the dialog, and onPostExecute, which
            // dismisses it.
            MLProgressDialog mProgressDialog;

            @Override
            protected void onPreExecute() {
                mProgressDialog = MLProgressDialog.show(act, null, GlobalData.app().getString(R.string.logging_off));
            }

            @Override
            protected Void doInBackground(Void... params) {
                MiliaoStatistic.recordAction(GlobalData.app(), 1066);
                MLAccountManager am = MLAccountManager.getInstance(GlobalData.app());
                // Logging off without a stored account is logged, and the rest of the logoff
                // still runs.
                if (!am.hasAccount()) {
                    MyLog.warn("no XMAccount found");
                }
                // disconnect the channel first
                MLServiceClient.tryDisconnectChannel(GlobalData.app());
                // The session is reset and the password cleared only after the disconnect request,
                // and the logged-off flag is set after that.
                LocalSessionManager.resetSession();
                am.clearPassword();
                MyLog.warn("user logoff manually");
                MLPreferenceUtils.setIsLogOff(GlobalData.app(), true);
                final String RENREN_PREF_KEY = "renren_sdk_config";
                // clear renren sdk config
                SharedPreferences renrenSP = GlobalData.app().getSharedPreferences(RENREN_PREF_KEY, Context.MODE_PRIVATE);
                // Stored settings for the renren SDK, the startup image and the advertisement
                // image are wiped, along with all web cookies below.
                PreferenceUtils.clearPreference(renrenSP);
                StartupImageUtils.StartupImagePreference.clearPreference(GlobalData.app());
                AdvertisementImageUtils.clearPreference(GlobalData.app());

                CookieSyncManager.createInstance(GlobalData.app());
                CookieManager.getInstance().removeAllCookie();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The dialog is dismissed only while the activity is not finishing.
                if (!act.isFinishing()) {
                    mProgressDialog.dismiss();
                }
                // Both message services are flagged so they know a logoff happened while they were
                // running.
                UploadHistoryMessageService.setLogOffWhenRunning(true);
                ExportChatRecordService.setLogOffWhenRunning(true);
                MLNotificationUtils.dismissNotification(GlobalData.app(), 1);
                MLNotificationUtils.dismissNotification(GlobalData.app(), 2);
                MLNotificationUtils.dismissNotification(GlobalData.app(), 1);
                VoipNotificationUtils.removeAllNotification(GlobalData.app());

                MiLinkClientAdapter.getInstance().logoff();
                // This broadcast also reaches this class's own receiver, so an open settings
                // screen closes along with the caller.
                Intent i = new Intent("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES");
                GlobalData.app().sendBroadcast(i);

                // The conversation list provider is destroyed and act finished only after the
                // finish broadcast has been sent.
                ConversationListDataProvider.getInstance().destroy();
                act.finish();
            }
        }.execute();
    }
}
