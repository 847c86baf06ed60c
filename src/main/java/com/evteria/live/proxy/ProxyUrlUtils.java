package com.evteria.live.proxy;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Rewrites a stream url so it is pulled through the configured proxy.
 */
public class ProxyUrlUtils {

    /**
     * The same url with its host (and port) replaced by proxyHost; the url unchanged when either
     * is empty or the url has no host.
     */
    public static String buildProxyUrl(String url, String proxyHost) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(proxyHost)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getAuthority())) {
            return url;
        }
        return uri.buildUpon().encodedAuthority(proxyHost).build().toString();
    }
}
