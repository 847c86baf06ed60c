/*
 * Routes a parsed URI to a static handler method on a configured class by matching the URI path
 * against each method's UriRequest value. Subclasses supply that class through getHandlerClass,
 * and resolved methods are cached per path in handlerMap. The chosen method is called with
 * (context, uri) right away, on the calling thread, before any subscriber attaches. Its String
 * result is wrapped in a single-item Observable; a missing route, a non-String or null result, or
 * any thrown error all yield an empty Optional.
 */
package com.xiaomi.mirec.Router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.mirec.Router.annotation.UriRequest;
import com.xiaomi.mirec.utils.Optional;

import io.reactivex.Observable;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRouterHandler {
    private static final String TAG = "RouterHandler";
    /**
     * Caches path to method only after a successful match, so unknown paths rescan the declared
     * methods on every call. The key is the raw path, while matching ignores case, so
     * "/NewsDetail" and "/newsDetail" get separate entries for one method.
     */
    private Map<String, Method> handlerMap = new HashMap<>();

    public Observable<Optional<String>> invoke(Context context, Uri uri) {
        try {
            String key = uri.getPath();
            Method method = handlerMap.get(key);
            if (method == null) {
                Method[] methods = getHandlerClass().getDeclaredMethods();
                for (Method temp : methods) {
                    if (temp.isAnnotationPresent(UriRequest.class)) {
                        UriRequest uriRequest = temp.getAnnotation(UriRequest.class);
                        String route = uriRequest.value();
                        // Only static methods qualify, because the call passes null as the
                        // receiver; the first matching declared method wins.
                        if (!TextUtils.isEmpty(route)
                                && route.toLowerCase().equals(key.toLowerCase())
                                && Modifier.isStatic(temp.getModifiers())) {
                            handlerMap.put(key, temp);
                            method = temp;
                            break;
                        }
                    }
                }
            }
            if (method == null) {
                return Observable.just(new Optional<String>(null));
            }
            method.setAccessible(true);
            // Handlers must take exactly (Context, Uri). Any other signature throws here and is
            // caught below, as is a null path failing at key.toLowerCase().
            Object result = method.invoke(null, context, uri);
            if (result instanceof String) {
                return Observable.just(new Optional<String>((String) result));
            } else {
                return Observable.just(new Optional<String>(null));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return Observable.just(new Optional<String>(null));
    }

    public abstract Class getHandlerClass();
}
