package com.base.utils.locale;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;

import java.util.Locale;

/**
 * 语言与地区: 用户在设置里选的语言保存在偏好里, 没有选时用系统语言.
 */
public class LocaleUtils {
    private static final String PREF_LOCALE = "pref_key_locale";

    public static final Locale LOCALE_CN = Locale.SIMPLIFIED_CHINESE;
    public static final Locale LOCALE_TW = Locale.TRADITIONAL_CHINESE;

    public static final int LOCALE_TYPE_CN = 1;
    public static final int LOCALE_TYPE_TW = 2;
    public static final int LOCALE_TYPE_OTHER = 3;

    /**
     * @return 用户保存的语言, 没有保存时为 null
     */
    public static Locale getSavedLocale() {
        if (GlobalData.getApplication() == null) {
            return null;
        }
        String tag = Prefs.getString2(GlobalData.getApplication(), PREF_LOCALE, null);
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        String[] parts = tag.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * Saves the locale and applies it to the application's resources; null goes back to the
     * system locale.
     */
    public static void applyLocale(Locale locale) {
        if (GlobalData.getApplication() == null) {
            return;
        }
        Prefs.putString2(GlobalData.getApplication(), PREF_LOCALE, locale == null ? null : locale.toString());
        Locale target = locale == null ? Resources.getSystem().getConfiguration().locale : locale;
        Resources res = GlobalData.getApplication().getResources();
        Configuration config = res.getConfiguration();
        if (target != null && !target.equals(config.locale)) {
            config.locale = target;
            Locale.setDefault(target);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    public static Locale getLocale() {
        Locale saved = getSavedLocale();
        return saved != null ? saved : Locale.getDefault();
    }

    public static Locale getCurrentLocale() {
        return getLocale();
    }

    /**
     * @return 地区, 取自当前语言
     */
    public static Locale getRegionInfo() {
        return getLocale();
    }

    public static String getRegionCode() {
        return getLocale().getCountry();
    }

    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    /**
     * @return 如 zh_CN
     */
    public static String getLocaleString() {
        return getLocale().toString();
    }

    public static String getLanguageCode() {
        return getLocaleString();
    }

    public static String getUserLocale() {
        return getLocaleString();
    }

    /**
     * @return {@link #LOCALE_TYPE_CN} 简体中文, {@link #LOCALE_TYPE_TW} 繁体中文, 其余为 {@link #LOCALE_TYPE_OTHER}
     */
    public static int getLocaleType() {
        Locale locale = getLocale();
        if (!Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
            return LOCALE_TYPE_OTHER;
        }
        String country = locale.getCountry();
        if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return LOCALE_TYPE_TW;
        }
        return LOCALE_TYPE_CN;
    }

    /**
     * @return 链接的协议是网页 (http/https) 时为 true
     */
    public static boolean isSupportedScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
