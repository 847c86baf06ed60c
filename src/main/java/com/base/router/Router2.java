/*
 * Static URL router. registerRouter appends UrlRouter instances, and route hands a URL to the
 * first one whose acceptUrl matches. dispatchResult later delivers a result to the callback stored
 * under the class that router returned. The router list and the callback map are shared static
 * state.
 */
package com.base.router;

import android.content.Context;
import android.os.Bundle;

import com.base.callback.ResultCallback;
import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Router2 {

    private static List<UrlRouter> routers;

    private static Map<Class, ResultCallback> callbacks = new HashMap<>();

    public static void route(Context ctx, String url, Bundle extra, ResultCallback callback) {
        if (routers != null) {
            // Registration order decides which router wins when several accept the same URL.
            for (UrlRouter router : routers) {
                if (router.acceptUrl(url)) {
                    Class clazz = router.startActivity(ctx, url, extra, callback);
                    if (callback != null && clazz != null) {
                        // One callback per class: routing to the same class again replaces the
                        // earlier callback, and entries are removed once a result is dispatched.
                        callbacks.put(clazz, callback);
                    }
                    return;
                }
            }
            // Reached only when no registered router accepted the URL; it is logged, and the
            // callback is neither called nor stored.
            MyLog.e("Error : NO router found accept this url : " + url);
        } else {
            MyLog.d("NO router has register in MitalkRouter, please register Router first !");
        }
    }

    public static void dispatchResult(Class clazz, Object result) {
        if (callbacks != null) {
            Iterator<Map.Entry<Class, ResultCallback>> it = callbacks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Class, ResultCallback> entry = it.next();
                // Keys are matched by class name rather than by object identity.
                if (entry.getKey().getName().equals(clazz.getName())) {
                    ResultCallback callback = entry.getValue();
                    // The entry is removed before the callback runs, so each stored callback fires
                    // at most once.
                    it.remove();
                    if (callback != null)
                        callback.onObtain(result);
                }
            }
        }
    }


    public static void registerRouter(UrlRouter router) {
        if (routers == null) {
            routers = new ArrayList<>();
        }
        routers.add(router);
    }
}
