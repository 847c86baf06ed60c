/*
 * Builds a settings screen from accessibility_setting_preferences and connects each preference to
 * its action. The actions are switching the app language, picking a message-bubble font size,
 * toggling enter-to-send and play mode, opening the contact-sync or connection-mode screens, and
 * clearing cached images or SD card files. Language and font-size changes end the same way: this
 * activity and its parent chain finish, the main activity restarts through CommonApplication, and
 * ACTION_FINISH is broadcast. Each instance registers a receiver in onCreate that finishes it on
 * ACTION_FINISH or the FINISH_XIAOMI_ACTIVITIES action, and unregisters it in onDestroy. The
 * static locale table and initLocale/setLocale work without an instance, so the stored language
 * can be applied at startup.
 */
package com.xiaomi.channel.ui.preference;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.Preference;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.base.utils.channel.MLBuildSettings;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.xiaomi.channel.setting.utils.FileCleaner;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.setting.utils.UserSettings;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class AccessibilitySettingActivity extends BasePreferenceActivity {
    public static final Locale TAIWAN = new Locale("zh", "TW");
    public static final Locale HK = new Locale("zh", "HK");
    public static final Locale CHINA = new Locale("zh", "CN");
    public static final Locale ENGLISH = new Locale("en", "");
    public static final Locale INDONESIAN = new Locale("in", "");
    public static final String DEFAULT_LOCALE = "default_locale";
    /**
     * Broadcast action that each instance of this screen answers by finishing; the language and
     * font-size handlers send it, and since this instance's own receiver also matches it, the
     * sender finishes too.
     */
    public static final String ACTION_FINISH = "action_finish_settings_activity";
    /**
     * Key of the language in use: set by initLocale from storage, or to locale.toString() whenever
     * setLocale uploads the locale to the server.
     */
    public static String currentLocaleKey;
    public static Locale sysLocale = null;

    /**
     * Bubble text sizes in pixels, read from dimension resources when the class loads. Index 0 is
     * big, 1 medium and 2 small, the same order as the dialog labels and the stored
     * pref_msg_bubble_text_size value.
     */
    public static final float[] sMsgFontSizes = new float[]{
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.bubble_font_size_big),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.bubble_font_size_medium),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.bubble_font_size_small)
    };

    /**
     * Captured once at class load from TextSizeUtils.sCurrentFontSize. Later changes to that field
     * are not seen here.
     */
    public static int sDefaultMsgFontSizeIndex = TextSizeUtils.sCurrentFontSize;

    /**
     * Maps stored key_locale values to locales in insertion order: "en" to ENGLISH, "zh_cn" (the
     * lowercased CHINA.toString()) to CHINA, and DEFAULT_LOCALE to null. A null entry means fall
     * back to sysLocale.
     */
    protected static Map<String, Locale> locales;
    static {
        locales = new LinkedHashMap<String, Locale>();
        locales.put(ENGLISH.toString().toLowerCase(), ENGLISH);
        locales.put(CHINA.toString().toLowerCase(), CHINA);
        locales.put(DEFAULT_LOCALE, null);
        locales.keySet();
        // Snapshot of the device locale taken at class load, before setLocale can change the
        // default, so choosing the default entry later restores it.
        sysLocale = Locale.getDefault();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.settings_pref_item_assistant);
        addPreferencesFromResource(R.xml.accessibility_setting_preferences);

        final XMListPreference localePreference = (XMListPreference) findPreference("key_locale");
        // getEntry still reflects the old value inside onPreferenceChange, because the new value
        // is only persisted after the listener returns true, so the entry is looked up from
        // newValue there.
        localePreference.setSummary2(localePreference.getEntry());
        // Applies the chosen language off the UI thread, then restarts the UI so screens are
        // rebuilt with the new resources; returning true lets the preference keep the new value
        // under the same key_locale key that initLocale reads.
        localePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, final Object newValue) {
                // Null for DEFAULT_LOCALE or for any key missing from the map; doInBackground then
                // uses sysLocale.
                final Locale current = locales.get(newValue.toString());
                localePreference.setSummary2(localePreference.getEntries()[localePreference
                        .findIndexOfValue(newValue.toString())]);
                new AsyncTask<Void, Void, Void>() {
                    protected MLProgressDialog mProgressDialog = null;

                    @Override
                    protected void onPreExecute() {
                        // Not cancelable, so the user cannot leave while the configuration changes
                        // and the restart is pending.
                        mProgressDialog = MLProgressDialog.show(
                                AccessibilitySettingActivity.this,
                                null,
                                AccessibilitySettingActivity.this.getString(R.string.setting_language));
                        mProgressDialog.setCancelable(false);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        if (current != null) {
                            setLocale(current, AccessibilitySettingActivity.this);
                        } else {
                            setLocale(sysLocale, AccessibilitySettingActivity.this);
                        }
                        // Keeps the progress dialog on screen for at least one second after the
                        // locale is set.
                        SystemClock.sleep(1000);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // Closes this screen and its parents, which were built with the old
                        // resources, before the main activity restarts; the broadcast then reaches
                        // every other receiver of ACTION_FINISH.
                        finishAllParents(AccessibilitySettingActivity.this);
                        CommonApplication commonApplication = (CommonApplication) getApplicationContext();
                        commonApplication.restartMainActivity();
                        sendBroadcast(new Intent(ACTION_FINISH));

                    }
                }.execute();
                return true;
            }
        });


        final String[] msgFontSizeText = new String[]{
                getString(R.string.msg_bubble_font_size_big),
                getString(R.string.msg_bubble_font_size_medium),
                getString(R.string.msg_bubble_font_size_small)
        };
        final XMPreference msgBubbleFontSizePreference = (XMPreference) findPreference("pref_msg_bubble_text_size");
        // The summary shows the label for the stored index, or for sDefaultMsgFontSizeIndex when
        // nothing is stored.
        msgBubbleFontSizePreference.setSummary2(msgFontSizeText[MLPreferenceUtils.getSettingInt(
                this, "pref_msg_bubble_text_size", sDefaultMsgFontSizeIndex)]);
        msgBubbleFontSizePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                int currentIndex = MLPreferenceUtils.getSettingInt(
                        AccessibilitySettingActivity.this, "pref_msg_bubble_text_size", sDefaultMsgFontSizeIndex);
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(
                        AccessibilitySettingActivity.this);
                builder.setTitle(R.string.msg_bubble_font_size_settings);
                builder.setNegativeButton(R.string.settings_cancel, null);
                // Each dialog row is drawn at the pixel size it names.
                builder.setItemTextSizesInPx(sMsgFontSizes);
                // A stored index outside the three sizes, for example 5, is replaced by
                // sDefaultMsgFontSizeIndex as the preselected row.
                builder.setSingleChoiceItems(msgFontSizeText,
                        currentIndex < sMsgFontSizes.length ? currentIndex : sDefaultMsgFontSizeIndex,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the row index (0 big, 1 medium, 2 small); it is stored
                                // as is and also passed to TextSizeUtils.refreshTextSize before
                                // the restart below.
                                MLPreferenceUtils.setSettingInt(AccessibilitySettingActivity.this,
                                        "pref_msg_bubble_text_size", which);
                                // Each size records its own statistic action; the dialog has three
                                // rows, so no other index reaches this switch.
                                switch (which) {
                                    case 0:
                                        MiliaoStatistic.recordAction(11216);
                                        break;
                                    case 1:
                                        MiliaoStatistic.recordAction(11215);
                                        break;
                                    case 2:
                                        MiliaoStatistic.recordAction(11214);
                                        break;
                                }
                                msgBubbleFontSizePreference.setSummary2(msgFontSizeText[which]);
                                TextSizeUtils.refreshTextSize(which);
                                dialog.dismiss();
                                // Same teardown as the language change: broadcast ACTION_FINISH,
                                // close the parent chain, then restart the main activity.
                                sendBroadcast(new Intent(ACTION_FINISH));
                                finishAllParents(AccessibilitySettingActivity.this);
                                CommonApplication commonApplication = (CommonApplication) getApplicationContext();
                                commonApplication.restartMainActivity();
                            }
                        });
                builder.show();
                return true;
            }
        });

        XMCheckBoxPreference enterSendMsgPreference = (XMCheckBoxPreference) findPreference("pref_enter_send_msg");
        enterSendMsgPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                // Only records a statistic; returning true lets the checkbox persist the value
                // itself.
                boolean newValue = (Boolean) o;
                if (newValue) {
                    MiliaoStatistic.recordAction(11212);
                } else {
                    MiliaoStatistic.recordAction(11213);
                }
                return true;
            }
        });
        XMPreference syncContactPreference = (XMPreference) findPreference("pref_sync_contact");
        syncContactPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(AccessibilitySettingActivity.this, SyncContactActivity.class);
                AccessibilitySettingActivity.this.startActivity(intent);
                return true;
            }
        });
        XMPreference connectionModePreference = (XMPreference) findPreference("pref_connection_mode");
        // Outside manual mode the entry is removed from friend_settings so it is not shown; the
        // click listener below is still attached to the detached preference.
        if (!MLBuildSettings.IsManualMode) {
            XMPreferenceCategory friendSettings = (XMPreferenceCategory) findPreference("friend_settings");
            friendSettings.removePreference(connectionModePreference);
        }
        connectionModePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(AccessibilitySettingActivity.this, ConnectionModeActivity.class);
                AccessibilitySettingActivity.this.startActivity(intent);
                return true;
            }
        });
        XMPreference clearAvatarPreference = (XMPreference) findPreference("pref_clear_avatar");
        clearAvatarPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Asks for confirmation first; only the positive button starts
                // FileCleaner.CleanImageTask with this activity as its context.
                new MLAlertDialog.Builder(AccessibilitySettingActivity.this)
                        .setMessage(R.string.clear_avatar_cache_info)
                        .setPositiveButton(R.string.restore_buddies_positive, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                FileCleaner.CleanImageTask task = new FileCleaner.CleanImageTask(AccessibilitySettingActivity.this);
                                task.execute();
                            }
                        })
                        .setNegativeButton(R.string.restore_buddies_negative, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                return true;
            }
        });

        XMPreference clearUpSdcardPreference = (XMPreference) findPreference("pref_clean_up_sdcard");
        clearUpSdcardPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Same confirm-then-run pattern, starting FileCleaner.CleanMultiTask; the negative
                // button has a null listener, so that button only closes the dialog.
                new MLAlertDialog.Builder(AccessibilitySettingActivity.this)
                        .setMessage(R.string.pref_clean_up_sdcard_content)
                        .setPositiveButton(R.string.restore_buddies_positive, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                FileCleaner.CleanMultiTask task = new FileCleaner.CleanMultiTask(AccessibilitySettingActivity.this);
                                task.execute();
                            }
                        })
                        .setNegativeButton(R.string.restore_buddies_negative, null)
                        .create().show();
                return true;
            }
        });
        final XMCheckBoxPreference playModeCheckBoxPreference = (XMCheckBoxPreference) findPreference("play_mode_new");
        // A stored play_mode of 0 shows as checked; any other stored value, such as 3, shows as
        // unchecked.
        Boolean hasHeadSet = (MLPreferenceUtils.getSettingInt(this, "play_mode", 0) == 0);
        playModeCheckBoxPreference.setChecked(hasHeadSet);
        playModeCheckBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean hasHeadSet = (Boolean) newValue;
                // Checked stores 0 and unchecked stores 3, and the same value goes to
                // AudioTalkMediaPlayer so the player switches mode at once, not only on its next
                // read of the setting.
                if (hasHeadSet) {
                    MLPreferenceUtils.setSettingInt(AccessibilitySettingActivity.this, "play_mode", 0);
                    AudioTalkMediaPlayer.getInstance(AccessibilitySettingActivity.this).switchEarphoneMode(0);
                } else {
                    MLPreferenceUtils.setSettingInt(AccessibilitySettingActivity.this, "play_mode", 3);
                    AudioTalkMediaPlayer.getInstance(AccessibilitySettingActivity.this).switchEarphoneMode(3);
                }
                return true;
            }
        });
        // Registered once the screen is built; onDestroy unregisters it.
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        // Clearing the field after unregistering prevents a second unregister of the same
        // receiver.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Applies the stored language at startup, with currentLocaleKey taking the stored key_locale
     * value. DEFAULT_LOCALE, compared ignoring case, leaves the system locale untouched. A key
     * found in locales, such as "zh_cn", is applied through setLocale. An unknown key, such as
     * "fr", is reset to DEFAULT_LOCALE both in memory and in storage, so later starts skip the
     * lookup.
     */
    public static void initLocale(Context context) {
        MyLog.v("AccessibilitySettingActivity.initLocale");
        currentLocaleKey = MLPreferenceUtils.getSettingString(context, "key_locale", DEFAULT_LOCALE);
        if (!DEFAULT_LOCALE.equalsIgnoreCase(currentLocaleKey)) {
            Locale locale = locales.get(currentLocaleKey);
            if (locale != null) {
                setLocale(locale, context);
            } else {
                currentLocaleKey = DEFAULT_LOCALE;
                MLPreferenceUtils.setSettingString(context, "key_locale", DEFAULT_LOCALE);
            }
        }
    }

    /**
     * Changes the process default locale and the given context's resources; the new Configuration
     * carries only the locale. With a signed-in account and a JID instance, the locale string is
     * also uploaded as the user's "locale" setting, and currentLocaleKey becomes
     * locale.toString(), for example "zh_CN" for CHINA. The language preference calls this from a
     * background thread.
     */
    protected static void setLocale(Locale locale, Context context) {
        MyLog.v("AccessibilitySettingActivity.setLocale " + locale.getDisplayName());
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;

        context.getResources().updateConfiguration(configuration,
                context.getResources().getDisplayMetrics());

        //set locale for server
        XiaoMiJID jid = XiaoMiJID.getInstance(GlobalData.app());
        if (XiaoMiJID.hasAccount(context) && jid != null) {
            String uuid = jid.getUUID();
            currentLocaleKey = locale.toString();
            UserSettings.syncUserSettingsUpload(uuid, "locale", currentLocaleKey, null);
        }
    }

    /**
     * Recurses up getParent() first, so the outermost parent finishes before its children and the
     * given activity finishes last; a null activity ends the recursion.
     */
    protected void finishAllParents(Activity activity) {
        if (activity != null) {
            Activity parentActicity = activity.getParent();
            finishAllParents(parentActicity);
            activity.finish();
        }
    }

    private BroadcastReceiver broadcastReceiver;

    /**
     * Registers at most once per instance. The receiver finishes this activity on ACTION_FINISH or
     * the FINISH_XIAOMI_ACTIVITIES action and ignores intents with an empty action.
     */
    private void initReceiver() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    if (action.equals(ACTION_FINISH)
                            || action.equals("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES")) {
                        finish();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_FINISH);
            intentFilter.addAction("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES");
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }
}
