/*
 * Creates and caches Retrofit service proxies for RetrofitServiceFactory, one per pair of service
 * type and interface class. The static block registers a ServiceInfo for each of nine service
 * types. Every request a proxy makes reads that ServiceInfo again through four interceptors:
 * common query parameters, logging, a form-field rewrite, then extra query parameters. getService
 * creates a proxy lazily and stores it, so later calls return the same instance. serviceInfoMap
 * and serviceMap are shared static state, both guarded by lock.
 */
package com.xiaomi.mirec.net;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.functions.Function;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * 创建 retrofit2 的 service
 */
public class RetrofitAdapter {
    /**
     * Applied with TimeUnit.SECONDS in createService, so both timeouts are 10 seconds.
     */
    private static final int READ_TIMEOUT_MILLIS = 10;
    private static final int CONNECT_TIMEOUT_MILLIS = 10;
    /**
     * Guards both maps; getService holds it while a proxy is being created, so concurrent first
     * calls build only one.
     */
    private static final Object lock = new Object();
    /**
     * Maps service type to interface class to proxy; filled only by getService.
     */
    private static final HashMap<Integer, HashMap<Class, Object>> serviceMap = new HashMap<>();
    private static final HashMap<Integer, ServiceInfo> serviceInfoMap = new HashMap<>();

    static {
        // LOGIN, COMMENT, COIN and SUBSCRIBE are not registered here.
        registerServiceInfo(ServiceType.COMMON, new CommonServiceInfo());
        registerServiceInfo(ServiceType.O2O, new O2OServiceInfo());
        registerServiceInfo(ServiceType.RECOMMEND, new RecommendServiceInfo());
        registerServiceInfo(ServiceType.UPLOAD_LOG, new UploadLogServiceInfo());
        registerServiceInfo(ServiceType.SERVERSTAT, new StatServiceInfo());
        registerServiceInfo(ServiceType.ADSTAT, new AdStatServiceInfo());
        registerServiceInfo(ServiceType.AUTOSPEED, new AutoSpeedServiceInfo());
        registerServiceInfo(ServiceType.SUGGESTION, new SuggestionServiceInfo());
        registerServiceInfo(ServiceType.OPEN, new OpenServiceInfo());
    }

    /**
     * Replaces any ServiceInfo already stored for the type. Proxies already created keep their
     * base URL, but their interceptors see the new ServiceInfo on the next request.
     */
    public static void registerServiceInfo(int type, ServiceInfo serviceInfo) {
        synchronized (lock) {
            serviceInfoMap.put(type, serviceInfo);
        }
    }

    private static <T> T createService(@ServiceType final int serviceType, Class<T> service) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        //这里的interceptor是在拦截器的最外层，所以之后如果有加密过程，请注意这边的顺序及拦截器本身的顺序（顺着拦截器链，会套在加密的外层）
        clientBuilder.addInterceptor(chain -> proceedRequest(chain, c -> {
            HttpUrl baseUrl = c.request().url();
            HttpUrl.Builder builder = baseUrl.newBuilder();
            Map<String, String> serviceParams = getServiceInfo(serviceType).getCommonParameters();
            if (serviceParams != null) {
                for (Map.Entry<String, String> entry : serviceParams.entrySet()) {
                    // A parameter already in the URL wins, e.g. a request with imei=abc keeps abc
                    // and gets no second imei.
                    String oldValue = baseUrl.queryParameter(entry.getKey());
                    if (oldValue == null) {
                        builder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            return builder.build();
        }));
        clientBuilder.readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.SECONDS);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(interceptor);
        // Runs after the common parameters are in the URL and before extra parameters are
        // computed.
        clientBuilder.addInterceptor(chain -> appendFormBody(serviceType, chain));
        clientBuilder.addInterceptor(chain -> proceedRequest(chain, c -> {
            HttpUrl.Builder builder = c.request().url().newBuilder();
            // This interceptor is innermost, so getExtraParameters sees the rewritten form body
            // and the common parameters. Its values are appended even when the key already exists.
            Map<String, String> serviceParams = getServiceInfo(serviceType).getExtraParameters(c.request());
            if (serviceParams != null) {
                for (Map.Entry<String, String> entry : serviceParams.entrySet()) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return builder.build();
        }));
        // Lenient Gson accepts slightly malformed JSON. ScalarsConverterFactory is added first, so
        // String return types are read as raw text.
        Gson newGson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder().client(clientBuilder.build())
                .baseUrl(getRequestUrl(serviceType))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(newGson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                ;
        return retrofit.create(service);
    }

    private static Response appendFormBody(int serviceType, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // null means this service rewrites no form field, so the request passes unchanged; the
        // same holds for bodies that are not forms and for empty forms.
        Pair<String, Function<String, String>> pair = getServiceInfo(serviceType).getFormBody();
        if(pair == null){
            return chain.proceed(request);
        }
        RequestBody requestBody = request.body();
        if(!(requestBody instanceof FormBody)){
            return chain.proceed(request);
        }
        FormBody formBody = (FormBody)requestBody;

        int count = formBody.size();
        if(count == 0){
            return chain.proceed(request);
        }

        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < count; i++) {
            // Only the field named pair.first is transformed: with key data and function f, data=v
            // is sent as data=f(v). Every other field is copied in its original order.
            if(Objects.equals(pair.first, formBody.name(i))){
                String oldValue = formBody.value(i);
                try{
                    builder.add(formBody.name(i), pair.second.apply(oldValue));
                } catch (Exception e){
                    // If the transform throws, the original value is sent.
                    builder.add(formBody.name(i), oldValue);
                    e.printStackTrace();
                }
            } else {
                builder.add(formBody.name(i), formBody.value(i));
            }
        }
        // The rebuilt body is attached with post(), so the request goes out as a POST.
        return chain.proceed(request.newBuilder().post(builder.build()).build());
    }

    /**
     * I/O errors from proceeding are passed on to OkHttp; any other failure, from URL building or
     * from proceeding, is swallowed and results in a null response.
     */
    private static Response proceedRequest(Interceptor.Chain c, Function<Interceptor.Chain, HttpUrl> urlGenerator) throws IOException {
        try {
            HttpUrl url = urlGenerator.apply(c);
            return c.proceed(c.request().newBuilder().url(url).build());
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
        }
        return null;
    }

    private static String getRequestUrl(@ServiceType int serviceType) {
        // Through ServiceInfo.serverUrl, the news.server setting overrides the base URL of every
        // service.
        return ServiceInfo.serverUrl(getServiceInfo(serviceType).getBaseUrl());
    }

    public static ServiceInfo getServiceInfo(int serviceType) {
        synchronized (lock) {
            return serviceInfoMap.get(serviceType);
        }
    }

    @SuppressWarnings({"unchecked"})
    public static <T> T getService(int serviceType, Class<T> service) {
        synchronized (lock) {
            putIfAbsent(serviceMap, serviceType, HashMap::new);
            // If createService throws, for example when no ServiceInfo is registered for the type,
            // putIfAbsent only prints the error. Null is then returned, and creation is tried
            // again on the next call.
            putIfAbsent(serviceMap.get(serviceType), service, () -> createService(serviceType, service));
            return (T) serviceMap.get(serviceType).get(service);
        }
    }

    /**
     * A key mapped to null counts as absent. The factory runs only then, and if it throws, the map
     * is left unchanged.
     */
    private static <K, V> void putIfAbsent(HashMap<K, V> map, K key, Callable<V> method) {
        if (map.get(key) == null) {
            try {
                map.put(key, method.call());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceType {
        int COMMON = 0;
        int O2O = 1;
        int LOGIN = 2;
        int COMMENT = 3;
        int COIN = 5;
        int RECOMMEND = 6;
        int UPLOAD_LOG = 7;
        int SUBSCRIBE = 8;
        int SERVERSTAT = 9; // 某些特定的统计
        int ADSTAT = 10;
        int AUTOSPEED = 11;
        int SUGGESTION = 12;
        int OPEN = 13;
    }
}
