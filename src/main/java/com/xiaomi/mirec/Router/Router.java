/*
 * Turns a URL string into a router call. Legacy "mirec" forms are rewritten and http(s) links are
 * wrapped into a goto/commonWebView URI. The result must have a mirec, http or https scheme, and
 * its host picks a registered BaseRouterHandler, "goto" or "consume". Resolution failures return
 * an empty Optional instead of throwing, but a null url fails at startsWith.
 */
package com.xiaomi.mirec.Router;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.mirec.utils.Optional;

import io.reactivex.Observable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Router {
    private static Map<String, BaseRouterHandler> routerHandlerMap = new HashMap<>();

    static {
        register("goto", new RouterGoToHandler());
        register("consume", new RouterConsumeHandler());
    }

    public static void register(String key, BaseRouterHandler handler) {
        routerHandlerMap.put(key, handler);
    }

    public static Observable<Optional<String>> invokeUrl(Context context, String url) {
        String realUri = url;

        // Checks "mirec" before "http", so an https link also takes the http branch.
        if (url.startsWith("mirec")) {
            realUri = changeUrlForCompatibility(url);
        } else if (url.startsWith("http")) {
            realUri = changeUrlTOUri(url);
        }

        Uri uri = Uri.parse(realUri);
        // After the rewrites an http(s) input has become mirec, so this mainly rejects other
        // schemes.
        if (!isAllSupportScheme(uri)) {
            return Observable.just(new Optional<String>(null));
        }
        String host = uri.getHost();
        BaseRouterHandler routerHandler = routerHandlerMap.get(host);
        if (routerHandler == null) {
            return Observable.just(new Optional<String>(null));
        }
        return routerHandler.invoke(context, uri);
    }

    /**
     * Wraps the whole link, percent-encoded in the platform default charset, as the "url" query
     * value with showTitle=true; the goto handler then opens it via /commonWebView.
     */
    private static String changeUrlTOUri(String url) {
        return String.format("mirec://goto/commonWebView?url=%s&showTitle=true", URLEncoder.encode(url));
    }

    public static String changeUrlForCompatibility(String url) {
        return url.replaceFirst("web.goto", "goto")
                .replaceFirst("web.tab", "goto")
                .replaceFirst("web.action", "consume")
                .replaceFirst("nativeNewsDetail", "newsDetail");
    }

    public static boolean isMirecScheme(String url) {
        // 兼容之前的串
        if (url.startsWith("bikan")) {
            url = url.replaceFirst("bikan", "mirec");
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return "mirec".equals(scheme);
    }

    public static boolean isAllSupportScheme(String url) {
        return isAllSupportScheme(Uri.parse(url));
    }

    /**
     * Only the scheme is checked, so a mirec URI with an unregistered host still passes here and
     * fails later at the handler lookup.
     */
    public static boolean isAllSupportScheme(Uri uri) {
        String scheme = uri.getScheme();
        return "mirec".equals(scheme) || "http".equals(scheme) || "https".equals(scheme);
    }
}
