package com.mi.live.data.utils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;

import java.util.Collection;

/**
 * 网页（H5）用的 serviceToken 的保存与读取，以及集合判空
 */
public class CollectionUtils {
    private static final String PREF_H5_SERVICE_TOKEN = "pref_h5_service_token";

    public static void saveH5ServiceToken(String token) {
        Prefs.putString2(GlobalData.getApplication(), PREF_H5_SERVICE_TOKEN, token);
    }

    public static String getServiceToken() {
        return Prefs.getString2(GlobalData.getApplication(), PREF_H5_SERVICE_TOKEN, "");
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
