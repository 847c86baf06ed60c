package com.xiaomi.channel.comic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.app.GlobalData;

/**
 * Values the comic pages keep between runs, by key.
 */
public class GlobalConfig {
    private static final String PREF_NAME = "comic_global_config";
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return GlobalData.app().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String Get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
