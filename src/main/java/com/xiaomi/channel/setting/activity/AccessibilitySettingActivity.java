/*
 * Runs the assistant settings screen loaded from accessibility_setting_preferences, covering
 * language, message-bubble font size, enter-to-send, contact sync, connection mode, cache cleanup,
 * earpiece play mode and user-card music. A language or font change tears down the UI by finishing
 * this activity's parent chain and posting EventBus events. This activity receives those events
 * too, so it registers in onCreate and unregisters in onDestroy. The static initLocale and
 * setLocale apply a stored or chosen locale to a Context's resources and upload it when an account
 * id exists.
 */
package com.xiaomi.channel.setting.activity;

import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.xiaomi.channel.ui.preference.SyncContactActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.Preference;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.setting.utils.FileCleaner;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.xiaomi.channel.ui.preference.XMCheckBoxPreference;
import com.xiaomi.channel.setting.views.XMListPreference;
import com.xiaomi.channel.setting.views.XMPreference;
import com.xiaomi.channel.setting.views.XMPreferenceCategory;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccessibilitySettingActivity extends BasePreferenceActivity {

    public static final String ACTION_FINISH = "action_finish_settings_activity";
    public static final String DEFAULT_LOCALE = "default_locale";
    /**
     * Key of the locale last applied. initLocale sets it from the stored key_locale value, falling
     * back to DEFAULT_LOCALE. setLocale overwrites it with locale.toString() when a user id is
     * present, for example zh_CN for CHINA.
     */
    public static String currentLocaleKey;
    public static final Locale TAIWAN = new Locale("zh", "TW");
    public static final Locale HK = new Locale("zh", "HK");
    public static final Locale CHINA = new Locale("zh", "CN");
    public static final Locale ENGLISH = new Locale("en", "");
    public static final Locale INDONESIAN = new Locale("in", "");
    /**
     * Captured once from Locale.getDefault() when the class is initialized. It is applied whenever
     * the chosen entry maps to no locale.
     */
    public static Locale sysLocale = null;
    /**
     * One pixel text size per bubble font choice, in the same order as the labels built in
     * onCreate, so dialog item i is drawn at sMsgFontSizes[i]. The array is filled during class
     * initialization, so GlobalData.app() must already return the application at that point.
     */
    public static final float[] sMsgFontSizes = new float[] { GlobalData.app().getResources()
            .getDimensionPixelSize(R.dimen.standard_text_size_1_xxxh),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.standard_text_size_1_xxh),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.bubble_font_size_big),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.bubble_font_size_medium),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.bubble_font_size_small) };
    /**
     * Copied from TextSizeUtils.sCurrentFontSize once at class initialization; later changes to
     * that field do not update this copy.
     */
    public static int sDefaultMsgFontSizeIndex = TextSizeUtils.sCurrentFontSize;
    /**
     * Maps a list-preference value to a Locale. Keys are the lowercase toString of each locale,
     * for example en for ENGLISH and zh_cn for CHINA. The default_locale key maps to null, meaning
     * follow the system locale. LinkedHashMap keeps insertion order.
     */
    protected static Map<String, Locale> locales = new LinkedHashMap<String, Locale>();
    static {
        locales.put(ENGLISH.toString().toLowerCase(), ENGLISH);
        locales.put(CHINA.toString().toLowerCase(), CHINA);
        locales.put("default_locale", null);
        locales.keySet();
        sysLocale = Locale.getDefault();
    }

    /**
     * Event posted after a language or font change; each registered instance of this activity
     * finishes when it receives it.
     */
    public static class FinishActivityWhenLocaleChangeEvent {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setTitleText(R.string.settings_pref_item_assistant);
        addPreferencesFromResource(R.xml.accessibility_setting_preferences);
        final XMListPreference localePreference = (XMListPreference) findPreference("key_locale");
        // The summary shows the label of the currently stored entry when the screen opens.
        localePreference.setSummary2(localePreference.getEntry());
        localePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A value missing from locales also yields null here and is handled like the
                // default entry, so sysLocale is applied.
                final Locale currentLocale = locales.get(newValue.toString());
                // The new value has not been stored when the listener runs, so the entry is looked
                // up from newValue.
                localePreference.setSummary2(localePreference.getEntries()[localePreference
                        .findIndexOfValue(newValue.toString())]);
                // Applies the locale off the UI thread behind a non-cancelable progress dialog.
                // onPostExecute then runs on the main thread to dismiss the dialog and tear down
                // the UI.
                AsyncTask<Void, Void, Void> oneTask = new AsyncTask<Void, Void, Void>() {
                    protected MLProgressDialog mProgressDialog = null;

                    protected void onPreExecute() {
                        mProgressDialog = MLProgressDialog.show(AccessibilitySettingActivity.this,
                                null, getString(R.string.setting_language));
                        mProgressDialog.setCancelable(false);
                    };

                    protected Void doInBackground(Void... params) {
                        // No locale selected means follow the system locale
                        if (currentLocale != null) {
                            setLocale(currentLocale, AccessibilitySettingActivity.this);
                        } else {
                            setLocale(sysLocale, AccessibilitySettingActivity.this);
                        }
                        // Holds the worker, and with it the progress dialog, for one second after
                        // the locale is applied.
                        SystemClock.sleep(1000);
                        return null;
                    }

                    protected void onPostExecute(Void result) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // Restart the UI so the new language takes effect
                        finishAllParents(AccessibilitySettingActivity.this);
                        EventBus.getDefault().post(new FinishActivityWhenLocaleChangeEvent());
                        EventBus.getDefault().post(new XMMainTabActivity.RestartMainActivityEvent());
                    };
                };
                // Returning true lets the list preference store newValue as key_locale, which
                // initLocale reads on the next start.
                AsyncTaskUtils.exe(1, oneTask, new Void[0]);
                return true;
            }
        });

        final String[] msgFontSizeText = { getString(R.string.msg_bubble_font_size_godzilla),
                getString(R.string.msg_bubble_font_size_huge),
                getString(R.string.msg_bubble_font_size_big),
                getString(R.string.msg_bubble_font_size_medium),
                getString(R.string.msg_bubble_font_size_small) };
        XMPreference msgBubbleFontSizePreference = (XMPreference) findPreference("pref_msg_bubble_text_size");
        TextSizeUtils.initCurrentTextSizeFromSp(this);
        int index = MLPreferenceUtils.getSettingInt(this, "pref_msg_bubble_text_size",
                sDefaultMsgFontSizeIndex);
        // Stored indexes outside 0..4 fall back to 4, the last label, so any out-of-range stored
        // value still shows a valid summary.
        if (index < 0 || index >= msgFontSizeText.length) {
            index = 4;
        }
        msgBubbleFontSizePreference.setSummary2(msgFontSizeText[index]);
        msgBubbleFontSizePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The index is reread on each click so the dialog pre-selects the latest saved
                // choice. When sDefaultMsgFontSizeIndex is negative, 4 is used as the default.
                int index = MLPreferenceUtils.getSettingInt(
                        AccessibilitySettingActivity.this, "pref_msg_bubble_text_size",
                        sDefaultMsgFontSizeIndex < 0 ? 4 : sDefaultMsgFontSizeIndex);
                if (index < 0 || index >= msgFontSizeText.length) {
                    index = 4;
                }
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
                        AccessibilitySettingActivity.this);
                builder.setTitle(R.string.msg_bubble_font_size_settings);
                builder.setNegativeButton(R.string.settings_cancel, null);
                builder.setItemTextSizesInPx(sMsgFontSizes);
                builder.setSingleChoiceItems(msgFontSizeText, index,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen index is stored under the same key that the summary
                                // and this dialog read.
                                MLPreferenceUtils.setSettingInt(AccessibilitySettingActivity.this,
                                        "pref_msg_bubble_text_size", which);
                                int textsize = 4;
                                // textsize mirrors which for 0 through 4, and each case records
                                // its own statistic action; any other value leaves textsize at 4
                                // and records nothing.
                                switch (which) {
                                case 0:
                                    textsize = 0;
                                    MiliaoStatistic
                                            .recordAction(11221);
                                    break;
                                case 1:
                                    textsize = 1;
                                    MiliaoStatistic
                                            .recordAction(11220);
                                    break;
                                case 2:
                                    textsize = 2;
                                    MiliaoStatistic
                                            .recordAction(11216);
                                    break;
                                case 3:
                                    textsize = 3;
                                    MiliaoStatistic
                                            .recordAction(11215);
                                    break;
                                case 4:
                                    textsize = 4;
                                    MiliaoStatistic
                                            .recordAction(11214);
                                    break;
                                default:
                                    break;
                                }
                                msgBubbleFontSizePreference.setSummary2(msgFontSizeText[which]);
                                // After refreshTextSize, the dialog closes and the whole screen
                                // stack is finished through the same events the language change
                                // posts.
                                TextSizeUtils.refreshTextSize(textsize);
                                dialog.dismiss();
                                finishAllParents(AccessibilitySettingActivity.this);
                                EventBus.getDefault().post(new FinishActivityWhenLocaleChangeEvent());
                                EventBus.getDefault().post(new XMMainTabActivity.RestartMainActivityEvent());
                            }
                        });
                builder.show();
                return true;
            }
        });
        XMCheckBoxPreference enterSendMsgPreference = (XMCheckBoxPreference) findPreference("pref_enter_send_msg");
        enterSendMsgPreference
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean on = (Boolean) newValue;
                        // Records one of two statistic actions depending on the new checkbox
                        // state; returning true lets the preference store the value.
                        MiliaoStatistic.recordAction(on ? 11212
                                : 11213);
                        return true;
                    }
                });
        XMPreference syncContactPreference = (XMPreference) findPreference("pref_sync_contact");
        syncContactPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(AccessibilitySettingActivity.this,
                        SyncContactActivity.class));
                return true;
            }
        });
        XMPreference connectionModePreference = (XMPreference) findPreference("pref_connection_mode");
        // Outside manual-mode builds the connection-mode row is removed from the friend_settings
        // category; the listener below is still set on that preference object.
        if (!MLBuildSettings.IsManualMode) {
            XMPreferenceCategory friendSettingCategory = (XMPreferenceCategory) findPreference("friend_settings");
            friendSettingCategory.removePreference(connectionModePreference);
        }
        connectionModePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });
        XMPreference clearAvatarPreference = (XMPreference) findPreference("pref_clear_avatar");
        clearAvatarPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Clearing the avatar cache asks for confirmation first, and only the positive
                // button starts FileCleaner.CleanImageTask in the background.
                new MyAlertDialog.Builder(AccessibilitySettingActivity.this)
                        .setMessage(R.string.clear_avatar_cache_info)
                        .setPositiveButton(R.string.restore_buddies_positive,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        FileCleaner.CleanImageTask task = new FileCleaner.CleanImageTask(
                                                AccessibilitySettingActivity.this);
                                        AsyncTaskUtils.exe(0, task,
                                                new Void[0]);
                                    }
                                })
                        .setNegativeButton(R.string.restore_buddies_negative,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).show();
                return true;
            }
        });
        XMPreference clearUpSdcardPreference = (XMPreference) findPreference("pref_clean_up_sdcard");
        clearUpSdcardPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Uses the same confirm-then-run flow for storage cleanup, where the positive
                // button runs FileCleaner.CleanMultiTask.
                new MyAlertDialog.Builder(AccessibilitySettingActivity.this)
                        .setMessage(R.string.pref_clean_up_sdcard_content)
                        .setPositiveButton(R.string.restore_buddies_positive,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        FileCleaner.CleanMultiTask task = new FileCleaner.CleanMultiTask(
                                                AccessibilitySettingActivity.this);
                                        AsyncTaskUtils.exe(1,
                                                task, new Void[0]);
                                    }
                                }).setNegativeButton(R.string.restore_buddies_negative, null)
                        .create().show();
                return true;
            }
        });
        XMCheckBoxPreference playModeCheckBoxPreference = (XMCheckBoxPreference) findPreference("play_mode_new");
        // The box is checked when the stored play_mode is 0, which is also the value used when
        // nothing is stored.
        playModeCheckBoxPreference.setChecked((Boolean) (MLPreferenceUtils.getSettingInt(this,
                "play_mode", 0) == 0));
        playModeCheckBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The stored setting and the player are kept in step: the same mode value is saved
                // and passed to switchEarphoneMode.
                Boolean check = (Boolean) newValue;
                // Play mode 0 when checked, 3 otherwise
                if (check) {
                    MLPreferenceUtils.setSettingInt(AccessibilitySettingActivity.this, "play_mode",
                            0);
                    AudioTalkMediaPlayer.getInstance(AccessibilitySettingActivity.this)
                            .switchEarphoneMode(0);
                } else {
                    MLPreferenceUtils.setSettingInt(AccessibilitySettingActivity.this, "play_mode",
                            3);
                    AudioTalkMediaPlayer.getInstance(AccessibilitySettingActivity.this)
                            .switchEarphoneMode(3);
                }
                return true;
            }
        });

        // The user-card music row is taller than a normal row. With list_height at 100 px it
        // becomes 140 px at font sizes 0 and 1, which also use an alternate title and summary, and
        // 160 px at the other sizes.
        int mItemViewHeight = (int) SizeBaseOnFontUtils.getSize("list_height", 4);
        XMCheckBoxPreference playMusicCheckBoxPreference = (XMCheckBoxPreference) findPreference("pref_key_play_music_in_user_card");
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            playMusicCheckBoxPreference.setTitle(R.string.music_play_in_user_card2);
            playMusicCheckBoxPreference.setSummary(R.string.music_play_in_user_card_summary2);
            playMusicCheckBoxPreference.setPreferenceHeight(null, (int) (mItemViewHeight * 1.4f));
        } else {
            playMusicCheckBoxPreference.setPreferenceHeight(null, (int) (mItemViewHeight * 1.6f));
        }
    }

@Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Applies the stored language to baseContext. Nothing happens when key_locale is missing or
     * equals default_locale in any letter case, so the current locale stays. A known key is
     * applied through setLocale. A stored key not found in locales is reset to default_locale,
     * both in currentLocaleKey and in the setting.
     */
    public static void initLocale(Context baseContext) {
        MyLog.v("AccessibilitySettingActivity.initLocale");
        currentLocaleKey = MLPreferenceUtils.getSettingString(baseContext, "key_locale",
                DEFAULT_LOCALE);

        if (!DEFAULT_LOCALE.equalsIgnoreCase(currentLocaleKey)) {
            Locale currentLocale = locales.get(currentLocaleKey);
            if (currentLocale != null)
                setLocale(currentLocale, baseContext);
            else {
                currentLocaleKey = DEFAULT_LOCALE;
                MLPreferenceUtils.setSettingString(baseContext, "key_locale", DEFAULT_LOCALE);
            }
        }
    }

    /**
     * Changes the process-wide default Locale and updates baseContext's resource configuration, so
     * resources loaded afterwards use the new language. The locale is recorded in currentLocaleKey
     * and uploaded as the locale user setting only when MLAccount has a non-empty UUID.
     */
    protected static void setLocale(Locale locale, Context baseContext) {
        MyLog.v("AccessibilitySettingActivity.setLocale " + locale.getDisplayName());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        baseContext.getResources().updateConfiguration(config,
                baseContext.getResources().getDisplayMetrics());
        String userId = MLAccount.getInstance().getUUID();
        if (!TextUtils.isEmpty(userId)) {
            currentLocaleKey = locale.toString();
            UserSettings.syncUserSettingsUpload(userId, "locale", currentLocaleKey, null);
        }
    }

    /**
     * Recurses up to the top-most parent first, so each parent finishes before its child.
     * getParent returns null for an activity that is not embedded, which ends the recursion.
     */
    protected void finishAllParents(Activity act) {
        if (act != null) {
            Activity parent = act.getParent();
            finishAllParents(parent);
            act.finish();
        }
    }

    /**
     * Finishes this screen when the main tab activity announces that all activities should close
     * before the process is killed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(XMMainTabActivity.FinishAllActivitiesBeforeKillProcessEvent event) {
        if (event != null)
            finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishActivityWhenLocaleChangeEvent event) {
        if (event != null)
            finish();
    }
}
