/*
 * Rewrites the exact code zh to zh-chs and returns anything else, including null or empty,
 * unchanged.
 */
package com.evteria.live.communication.chat.common.utils;

import android.text.TextUtils;

public class LocaleUtils {
    public static String mapLanguageCode(String lanCode) {
        if (TextUtils.isEmpty(lanCode)) {
            return lanCode;
        }
        if (lanCode.equals("zh")) {
            return "zh-chs";
        }
        return lanCode;
    }
}
