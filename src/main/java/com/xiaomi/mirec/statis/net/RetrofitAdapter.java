/*
 * Creates and caches one Retrofit proxy per service type and interface class, each on its own
 * OkHttp client. Each client's interceptors run in order: add the registered ServiceInfo's common
 * query parameters, rewrite one form field, then append extra query parameters. ServiceInfo is
 * looked up on every request, so registering a replacement changes the parameters of cached
 * proxies but not their base URL, which is fixed when a proxy is built. Both maps share one lock,
 * and proxies are built lazily inside it on the first getService call.
 */
package com.xiaomi.mirec.statis.net;

import android.util.Pair;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RetrofitAdapter {
    /**
     * Guards both maps, and is also held while a service is being created.
     */
    private static final Object lock = new Object();
    /**
     * Service type to interface class to the created proxy.
     */
    private static final HashMap<Integer, HashMap<Class, Object>> serviceMap = new HashMap<>();
    private static final HashMap<Integer, ServiceInfo> serviceInfoMap = new HashMap<>();
    /**
     * Both values are used with TimeUnit.SECONDS below, so each timeout is 10 seconds.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 10;
    private static final int READ_TIMEOUT_MILLIS = 10;
    /**
     * Source-only marker for the int type keys; the static block registers one ServiceInfo for
     * each constant.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceType {
        int O2O = 1;
        int RECOMMEND = 6;
    }

    static {
        // Runs at class load, so both types are registered before any getService call.
        registerServiceInfo(ServiceType.O2O, new O2OServiceInfo());
        registerServiceInfo(ServiceType.RECOMMEND, new RecommendServiceInfo());
    }

    /**
     * Replaces any earlier entry for the same type.
     */
    public static void registerServiceInfo(@ServiceType int serviceType, ServiceInfo serviceInfo) {
        synchronized (lock) {
            serviceInfoMap.put(serviceType, serviceInfo);
        }
    }

    private static <T> T createService(@ServiceType int serviceType, Class<T> serviceClass) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Common parameters are added only where the URL lacks that key, so a value set by the
        // interface call wins; e.g. a call already carrying model keeps its own model.
        builder.addInterceptor(chain -> proceedRequest(chain, c -> {
            HttpUrl httpUrl = c.request().url();
            final HttpUrl.Builder builderUrl = httpUrl.newBuilder();
            final Map<String, String> commonParameters
                    = getServiceInfo(serviceType).getCommonParameters();
            if (commonParameters != null) {
                for (Map.Entry<String, String> entry : commonParameters.entrySet()) {
                    if (httpUrl.queryParameter(entry.getKey()) == null) {
                        builderUrl.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }

            return builderUrl.build();
        }));
        builder.connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.SECONDS);

        // Runs after the common-parameter interceptor, so it sees the rewritten URL and hands its
        // rebuilt body to the next interceptor.
        builder.addInterceptor(chain -> appendFormBody(serviceType, chain));

        // Extra parameters are appended without a presence check, after the form step, so
        // getExtraParameters sees the final body and URL; a key already present is added a second
        // time.
        builder.addInterceptor(chain -> proceedRequest(chain, c -> {
            final HttpUrl.Builder builderUrl = c.request().url().newBuilder();
            final Map<String, String> extraParameters
                    = getServiceInfo(serviceType).getExtraParameters(c.request());
            if (extraParameters != null) {
                for (Map.Entry<String, String> entry : extraParameters.entrySet()) {
                    builderUrl.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            return builderUrl.build();
        }));
        // The scalars converter lets interfaces use String bodies and results, and the RxJava2
        // adapter turns each call into an Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(getRequestUrl(serviceType))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        return retrofit.create(serviceClass);
    }

    /**
     * When the ServiceInfo gives a field name and a function, only fields with exactly that name
     * get the function's result; all other fields are copied in order. Requests with no
     * configuration, no form body or an empty form pass through unchanged.
     */
    private static Response appendFormBody(@ServiceType int serviceType, Interceptor.Chain chain)
            throws IOException {
        Request request = chain.request();
        Pair<String, Function<String, String>> formBodyInfo
                = getServiceInfo(serviceType).getFormBody();
        if (formBodyInfo == null) {
            return chain.proceed(request);
        }
        RequestBody body = request.body();
        if (!(body instanceof FormBody)) {
            return chain.proceed(request);
        }

        final FormBody originBody = (FormBody) body;
        final int size = originBody.size();
        if (size == 0) {
            return chain.proceed(request);
        }

        final FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < size; i++) {
            // E.g. with config ("data", f), a field data=v is sent as data=f(v) and other fields
            // keep their values.
            if (Objects.equals(formBodyInfo.first, originBody.name(i))) {
                final String value = originBody.value(i);
                // If the function throws, the original value is kept so the request still goes
                // out.
                try {
                    builder.add(originBody.name(i), formBodyInfo.second.apply(value));
                } catch (Exception e) {
                    builder.add(originBody.name(i), value);
                    e.printStackTrace();
                }
            } else {
                builder.add(originBody.name(i), originBody.value(i));
            }
        }

        // The rebuilt request uses POST with the new body and keeps the original URL and headers.
        return chain.proceed(request.newBuilder().post(builder.build()).build());
    }

    /**
     * An I/O error from proceed is passed on to OkHttp; any other failure is swallowed and null is
     * returned in place of a Response.
     */
    private static Response proceedRequest(Interceptor.Chain chain,
                                           Function<Interceptor.Chain, HttpUrl> function) throws IOException {
        try {
            final HttpUrl url = function.apply(chain);
            return chain.proceed(chain.request().newBuilder().url(url).build());
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            //ignore
        }
        return null;
    }

    /**
     * Resolved once per proxy, when it is created, by passing the registered base URL to the
     * serverUrl helper of the ServiceInfo class in the mirec.net package.
     */
    private static String getRequestUrl(@ServiceType int serviceType) {
        return com.xiaomi.mirec.net.ServiceInfo.serverUrl(getServiceInfo(serviceType).getBaseUrl());
    }

    public static ServiceInfo getServiceInfo(@ServiceType int serviceType) {
        synchronized ((lock)) {
            return serviceInfoMap.get(serviceType);
        }
    }

    /**
     * Returns the cached proxy, creating it under the lock on first use; if creation throws,
     * nothing is cached, null is returned and the next call tries again.
     */
    public static <T> T getService(@ServiceType int serviceType, Class<T> serviceClass) {
        synchronized ((lock)) {
            putIfAbsent(serviceMap, serviceType, HashMap::new);
            putIfAbsent(serviceMap.get(serviceType), serviceClass,
                    () -> createService(serviceType, serviceClass));
            return (T) serviceMap.get(serviceType).get(serviceClass);
        }
    }

    private static <K, V> void putIfAbsent(HashMap<K, V> map, K key,
                                           Callable<V> callable) {
        // A key mapped to null counts as absent.
        if (map.get(key) == null) {
            try {
                map.put(key, callable.call());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
