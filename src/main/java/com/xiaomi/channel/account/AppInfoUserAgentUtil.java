/*
 * Builds a user-agent string tagged with the app. It starts from the given UA, or from the system
 * http.agent property when that is empty, and appends " APP/" plus the package name shortened to
 * its last two segments.
 */
package com.xiaomi.channel.account;

import android.content.Context;
import android.text.TextUtils;

public class AppInfoUserAgentUtil {
    private final Context context;
    private final String ua;
    
    public AppInfoUserAgentUtil(Context context, String ua) {
        this.ua = ua;
        this.context = context;
    }
    
    /**
     * Without a context the UA comes back untouched, even if null. If both the UA and the default
     * are empty, the result is null. For package "com.example.app" the split gives 3 parts, so
     * "Mozilla/5.0" becomes "Mozilla/5.0 APP/example.app". A two-part package such as "foo.bar" is
     * appended whole.
     */
    public final String appendAppInfo() {
        if (this.context == null) {
            return this.ua;
        }
        String userUa = this.ua;
        if (TextUtils.isEmpty(userUa)) {
            userUa = getDefaultUA();
        }
        if (TextUtils.isEmpty(userUa)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(userUa);
        builder.append(" APP/");
        String source = this.context.getPackageName();
        String[] sourceParts = source.split("\\.");
        if (sourceParts.length > 2) {
            builder.append(sourceParts[sourceParts.length - 2]);
            builder.append(".");
            builder.append(sourceParts[sourceParts.length - 1]);
        } else {
            builder.append(source);
        }
        return builder.toString();
    }
    
    /**
     * Looks for the " APP/" marker that appendAppInfo inserts, so a caller can tell whether a UA
     * is already tagged. Null gives false.
     */
    public static boolean containsAppInfo(String userAgent) {
        return userAgent != null && userAgent.contains(" APP/");
    }
    
    String getDefaultUA() {
        return System.getProperty("http.agent");
    }
}
