package com.xiaomi.channel.michannel.viewmodel;

import android.net.Uri;
import android.text.TextUtils;

/**
 * What a jump scheme says about how its page is entered.
 */
public class BaseJumpItem {
    /**
     * The scheme's "enterType" query parameter; "" when the scheme is empty or not a URI with one.
     */
    public static String getEnterTypeFromUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        try {
            String enterType = Uri.parse(uri).getQueryParameter("enterType");
            return enterType == null ? "" : enterType;
        } catch (UnsupportedOperationException e) {
            return "";
        }
    }
}
