/*
 * Lets the user choose the app's display language from a fixed set: English, zh_TW, zh_HK, "in",
 * or the system default. The stored choice is applied again at start-up. The static block builds
 * localesByKey in insertion order and copies its keys into localeKeys, which the adapter and
 * onResume both index by list position. initLocale reads the "key_locale" setting and hands a
 * known locale to setLocale. On resume the screen checks the stored row, and the save listener
 * stores the picked key, applies its locale and closes the screen. setLocale changes the JVM
 * default, updates the context's resource configuration and uploads the choice as a user setting.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.setting.utils.UserSettings;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LocaleManagementActivity extends Activity {
    public static final Locale ZH_TW = new Locale("zh", "TW");
    public static final Locale ZH_HK = new Locale("zh", "HK");
    public static final Locale EN = new Locale("en", "");
    public static final Locale IN = new Locale("in", "");

    public static final String DEFAULT_LOCALE = "default_locale";

    protected static String[] localeKeys = null;
    public static Locale systemLocale = null;

    protected static Map<String, Locale> localesByKey = null;

    static {
        localesByKey = new LinkedHashMap<String, Locale>();
        // Each key is the Locale's toString in lower case, so ZH_TW gives "zh_tw" and EN gives
        // "en". Lookups by key are therefore case-sensitive against these lower-case forms.
        localesByKey.put(EN.toString().toLowerCase(), EN);
        localesByKey.put(ZH_TW.toString().toLowerCase(), ZH_TW);
        localesByKey.put(ZH_HK.toString().toLowerCase(), ZH_HK);
        localesByKey.put(IN.toString().toLowerCase(), IN);
        // The default entry maps to null and is inserted last, which makes it the final element of
        // localeKeys. onResume falls back to that last index.
        localesByKey.put(DEFAULT_LOCALE, null);

        final Set<String> keys = localesByKey.keySet();
        localeKeys = new String[keys.size()];
        keys.toArray(localeKeys);

        // This captures the default when the class is first initialised, which is before any
        // setLocale here changes it. The save listener restores it when the user picks the default
        // row.
        systemLocale = Locale.getDefault();
    }

    public static void initLocale(Context context) {
        MyLog.info("LocaleManagementActivity.initLocale");
        String localeKey = PreferenceUtils.getSettingString(context,
                "key_locale", DEFAULT_LOCALE);
        // The default choice applies nothing, so the device's own locale stays in effect.
        if (DEFAULT_LOCALE.equalsIgnoreCase(localeKey)) {
            return;
        }
        // The stored key must match a lower-case map key exactly; a key that doesn't match yields
        // null.
        Locale l = localesByKey.get(localeKey);

        if (l != null) {
            setLocale(l, context);
        } else {
            // An unknown stored key is replaced by the default, so later starts skip the lookup.
            PreferenceUtils.setSettingString(context, "key_locale",
                    DEFAULT_LOCALE);
        }
    }

    protected static void setLocale(Locale l, Context ctx) {
        MyLog.info("LocaleManagementActivity.setLocale " + l.getDisplayName());
        Locale.setDefault(l);
        // A new Configuration with only its locale set is passed to updateConfiguration, so
        // resources read through ctx resolve strings for the new locale.
        Configuration config = new Configuration();
        config.locale = l;
        ctx.getResources().updateConfiguration(config,
                ctx.getResources().getDisplayMetrics());
        // The upload sends the locale's own toString, such as "zh_TW", not the lower-case map key.
        UserSettings.syncUserSettingsUpload(XiaoMiJID.getInstance(GlobalData.getAppContext()).getUserId(), "locale", l.toString(), null);
    }

    protected ListView listView = null;

    /**
     * The adapter is built during field initialisation with this activity. It only calls back into
     * the activity once getView runs.
     */
    protected LocaleManagementActivity$LocaleAdapter adapter = new LocaleManagementActivity$LocaleAdapter(this);

    /**
     * Null and any locale outside the four constants fall through to the system-locale label.
     */
    protected String getLocaleLabel(Locale l) {
        String ret = getString(R.string.use_system_locale);
        if (ZH_TW.equals(l)) {
            ret = getString(R.string.use_zh_tw_locale);
        } else if (ZH_HK.equals(l)) {
            ret = getString(R.string.use_zh_hk_locale);
        } else if (EN.equals(l)) {
            ret = getString(R.string.use_en_locale);
        } else if (IN.equals(l)) {
            ret = getString(R.string.use_in_locale);
        }
        return ret;
    }

    /**
     * The recursion finishes the outermost parent first, then each child down to a, and stops at a
     * null parent.
     */
    protected void finishWithParents(Activity a) {
        if (a != null) {
            finishWithParents(a.getParent());
            a.finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.locale_management);
        listView = (ListView) findViewById(R.id.locale_list);
        // Single-choice mode makes setItemChecked in onResume and getCheckedItemPosition in the
        // save listener work on one row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        Button b = (Button) this.findViewById(R.id.save_locale);
        b.setOnClickListener(new LocaleSaveClickListener(this, b));
    }

    @Override
    protected void onResume() {
        super.onResume();

        String key = PreferenceUtils.getSettingString(this, "key_locale",
                DEFAULT_LOCALE);
        int idxToSelect = -1;
        // The match ignores case. For example, a stored "zh_tw" selects index 1.
        for (int i = 0; i < localeKeys.length; ++i) {
            if (localeKeys[i].equalsIgnoreCase(key)) {
                idxToSelect = i;
                break;
            }
        }
        if (-1 == idxToSelect) {
            // A stored key not in the list checks the last row, which is the default entry.
            idxToSelect = localeKeys.length - 1;
        }
        listView.setItemChecked(idxToSelect, true);
    }

    /**
     * The save button: stores the checked row's key under "key_locale" (read back by initLocale and
     * onResume), applies that locale (the system locale for DEFAULT_LOCALE) and closes this screen
     * with its parents so they are shown again in the new language.
     */
    static class LocaleSaveClickListener implements View.OnClickListener {
        private final LocaleManagementActivity activity;

        LocaleSaveClickListener(LocaleManagementActivity activity, Button saveButton) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            int position = activity.listView.getCheckedItemPosition();
            // INVALID_POSITION means no row is checked, and the click then does nothing.
            if (position == ListView.INVALID_POSITION) {
                return;
            }
            String key = activity.adapter.getKey(position);
            PreferenceUtils.setSettingString(activity, "key_locale", key);
            Locale l = localesByKey.get(key);
            // The default row has no Locale of its own, so the one captured at class
            // initialisation is applied instead.
            setLocale(l != null ? l : systemLocale, activity);
            activity.finishWithParents(activity);
        }
    }

}
