package com.xiaomi.channel.comic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.app.GlobalData;

import java.util.UUID;

/**
 * An id of this installation, made once and kept.
 */
public class UnionIdUtils {
    private static final String PREF_NAME = "comic_global_config";
    private static final String KEY_UNION_ID = "union_id";

    public static synchronized String getUnionId() {
        SharedPreferences prefs = GlobalData.app().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String unionId = prefs.getString(KEY_UNION_ID, null);
        if (unionId == null) {
            unionId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UNION_ID, unionId).apply();
        }
        return unionId;
    }
}
