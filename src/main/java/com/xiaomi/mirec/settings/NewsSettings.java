/*
 * Static getters and setters keep the news page's user settings in one SharedPreferences file
 * through SharePrefUtils, using the application context from ApplicationStatus so callers need no
 * Context of their own. Keys come from SettingsPrefKeys, which the class implements, letting the
 * constants be used unqualified. Choice settings are stored as an int index and turned into
 * display text by indexing a string-array resource; on/off settings are stored as booleans.
 * Changing the no-wifi video option also clears a static flag in CustomNetStrategy.
 */
package com.xiaomi.mirec.settings;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.SharePrefUtils;
import com.xiaomi.mirec.video.custom_view.CustomNetStrategy;

// 新闻页面中，设置的一些配置项
public class NewsSettings implements SettingsPrefKeys {

    /**
     * Each accessor below passes this file name, so all these settings live in one preferences
     * file; renaming it would reset all of them to their defaults.
     */
    private static final String PREF_NAME = "news_settings_pref";

    /** 文字大小默认值 */
    private static final int PREF_DEFAULT_TEXT_SCALE = 1;

    /** 返回文字大小的值（脚标）
     * 0 小   1中  2大  3特大
     */
    public static int getTextScaleInt() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME, TEXT_SCALE_SIZE, PREF_DEFAULT_TEXT_SCALE);
    }


    /** 返回文字大小的值（字符串）
     * 0 小   1中  2大  3特大
     */
    public static String getTextScaleStr() {
        // The saved index is used directly as an array position: with nothing saved it is 1, which
        // picks the second entry of R.array.setting_text_size; a saved value outside the array
        // throws ArrayIndexOutOfBoundsException here.
        return ApplicationStatus.getApplicationContext().getResources().getStringArray(R.array.setting_text_size)[getTextScaleInt()];
    }


    /**
     * 设置文字的大小
     * 0 小   1中  2大  3特大
     */
    public static void setTextScale(int scale) {
        // The index is written unchecked, so callers must keep it within the length of
        // R.array.setting_text_size or the next getTextScaleStr call fails.
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, TEXT_SCALE_SIZE, scale);
    }

    /** 是否开启推送 */
    public static boolean isOpenPush() {
        // An absent key reads as true, so push counts as on until the user turns it off; back
        // refresh, lock read, vibrator and coin voice below use the same default of true.
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, PUSH_NOTIFICATION, true);
    }

    /** 推送 */
    public static void setPushNotification(boolean isOpen) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, PUSH_NOTIFICATION, isOpen);
    }

    /**
     * 无wifi流量提醒的选项（脚标），默认是0
     */
    public static int getNoWifiVideoAlertInt() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME, NO_WIFI_VIDEO_ALERT, 0);
    }

    /**
     * 无wifi流量提醒的选项（字符串）
     */
    public static String getNoWifiVideoAlertStr() {
        // Indexes R.array.setting_no_wifi_video_alert by the saved option, which defaults to 0 and
        // so gives the first entry when nothing was saved.
        return ApplicationStatus.getApplicationContext().getResources().getStringArray(R.array.setting_no_wifi_video_alert)[getNoWifiVideoAlertInt()];
    }


    /**
     * 设置无wifi流量提醒的选项，选项改变时重置已提醒状态
     */
    public static void setNoWifiVideoAlert(int isAlert) {
        // The comparison has to run before the write below; afterwards the stored value would
        // already equal isAlert and the flag would not be cleared. Example: stored 0, set 1 clears
        // it; setting 1 again leaves it as it is.
        if (getNoWifiVideoAlertInt() != isAlert) {
            CustomNetStrategy.hasAlerted = false;
        }
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, NO_WIFI_VIDEO_ALERT, isAlert);
    }

    /** 返回时刷新feed */
    public static boolean backRefreshFeed() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, BACK_REFRESH, true);
    }

    /** 返回时刷新feed */
    public static void setBackRefreshFeed(boolean isRefresh) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, BACK_REFRESH, isRefresh);
    }
    /** 锁屏开关 */
    public static void setLockReadSwitch(boolean lockRead) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, LOCK_READ_SWITCH, lockRead);
    }

    /** 锁屏开关 */
    public static boolean getLockReadSwitch() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, LOCK_READ_SWITCH, true);
    }

    /** 震动开关 */
    public static void setVibratorSwitch(boolean lockRead) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, VIBRATOR_SWITCH, lockRead);
    }

    /** 震动开关开启状态 */
    public static boolean getVibratorSwitch() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, VIBRATOR_SWITCH, true);
    }

    /** 获得金币提示音开关 */
    public static void setReceiveCoinVoiceSwitch(boolean isOpen) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, RECEIVE_COIN_VOICE_SWITCH, isOpen);
    }

    /** 获得金币提示音开关状态 */
    public static boolean getReceiveCoinVoiceSwitch() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, RECEIVE_COIN_VOICE_SWITCH, true);
    }
}
