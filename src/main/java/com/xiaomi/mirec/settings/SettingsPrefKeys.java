package com.xiaomi.mirec.settings;

// 此文件是 SharedPreferences 的 key 在统一管理
// 这里相关 key 只在 Settings 相关页面里读取
public interface SettingsPrefKeys {

    /**
     * NewsSettings stores these in news_settings_pref, so the key text must stay stable to keep
     * saved settings.
     */
    String TEXT_SCALE_SIZE = "text_scale_size";
    String PUSH_NOTIFICATION = "push_switch";
    String NO_WIFI_SCAN = "no_wifi_scan"; // 非wifi下直接扫描
    String NO_WIFI_VIDEO_ALERT = "no_wifi_video";
    String BACK_REFRESH = "click_back_refresh"; // 单击返回时刷新feed
    String LOCK_READ_SWITCH = "lock_read_switch";// 锁屏开关

    String VIBRATOR_SWITCH = "vibrator_switch";// 震动开关
    String RECEIVE_COIN_VOICE_SWITCH = "receive_coin_voice_switch";// 金币提示音开关
}
