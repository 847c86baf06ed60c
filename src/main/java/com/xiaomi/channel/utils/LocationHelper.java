/*
 * Obtains the device's address for a request and caches it for other callers. A lazily created
 * singleton passes each getAddress request to an ILocationHelper implementation. That
 * implementation either answers at once from the static cache (sAddress and sLastGetLocationTime,
 * valid for 60 seconds) or starts location updates and answers from the first fix. Successful
 * fixes refresh the cache, and BaiDuLocationHelper also posts them on EventBus as
 * UpdateLocationEvent. A 5-second timer started by getAddress calls clear(), which stops the
 * request and hands the callback null if no answer came yet. getCoordinate wraps the same flow in
 * a latch so a worker thread can wait for the result.
 */
package com.xiaomi.channel.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.CheckResult;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.locale.LocaleUtils;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.location.LocationInfo.AddressInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 获取位置信息工具类
 */
public class LocationHelper {
    static final String TAG = LocationHelper.class.getName();
    private static LocationHelper sInstance;
    /**
     * Wall-clock time of the last cache update; together with sCacheValidInterval (60 000 ms) it
     * decides whether sAddress may be reused.
     */
    private static long sLastGetLocationTime;
    private static final long sCacheValidInterval = 60 * 1000;
    /**
     * Last successful address, shared by every implementation and read directly by their start
     * methods; it stays null until the first successful fix.
     */
    private static AddressInfo sAddress;
    /**
     * Auto-stop timer from the latest getAddress call; each call replaces it, so only one timer is
     * live at a time.
     */
    Subscription locationSub;
    /**
     * 地址更新事件
     */
    public static class UpdateLocationEvent {
        public AddressInfo mAddr;

        UpdateLocationEvent(AddressInfo addr) {
            mAddr = addr;
        }
    }

    public static AddressInfo getAddress() {
        return sAddress;
    }

    public static long getLastGetLocationTime() {
        return sLastGetLocationTime;
    }

    /**
     * 获取单例
     *
     * @return LocationHelper实例
     */
    public static synchronized LocationHelper getInstance() {
        // When the instance is first created off the main thread it holds no location
        // implementation; getAddress creates one later.
        if (sInstance == null) {
            sInstance = new LocationHelper();
        }
        return sInstance;
    }

    /**
     * 缓存是否有效
     *
     * @return true，缓存有效。否则false
     */
    public static boolean isCacheValid() {
        // Example: a fix stored at t=10 000 ms is still valid at t=69 999 and expired at t=70 000;
        // before any fix it is never valid.
        return sAddress != null && System.currentTimeMillis() - sLastGetLocationTime < sCacheValidInterval;
    }

    /**
     * 从缓存中获取经纬度
     *
     * @return 经纬度。
     */
    public static LocationInfo getCachedLocation() {
        // Wraps whatever sAddress holds without consulting isCacheValid, so callers that need a
        // fresh value check that first.
        return new LocationInfo(sAddress);
    }

    /**
     * 更新缓存
     *
     * @param address 地址信息
     */
    static void updateCache(@NonNull AddressInfo address) {
        // Called by the implementations only after a successful fix; it restarts the 60-second
        // validity window.
        sAddress = address;
        sLastGetLocationTime = System.currentTimeMillis();
    }

    /**
     * 定位结果回调
     */
    public interface AddressCallback {
        /**
         * 定位完成回调
         *
         * @param address 地址信息
         */
        void onObtain(@Nullable AddressInfo address);
    }

    /**
     * Carries the result from the main-thread callback to the thread waiting in getCoordinate;
     * volatile so the waiting thread sees the write.
     */
    static class LocationHolder {
        volatile LocationInfo location;

        private LocationHolder() {
        }
    }

    /**
     * 实际执行定位的接口
     */
    interface ILocationHelper {
        /**
         * 初始化
         */
        void init();

        /**
         * 注册
         */
        void register();

        /**
         * 开始定位
         *
         * @param callback 回调
         * @param useGps   从Gps获取
         * @param useCache 使用缓存中的地址
         */
        void start(@NonNull AddressCallback callback, boolean useGps, boolean useCache);

        /**
         * 定位停止
         *
         * @param notifyResult 是否通知定位结果，如果为true则回调 {@code address == null}
         */
        void stop(boolean notifyResult);

        /**
         * 取消注册
         */
        void unregister();

        /**
         * 释放资源
         */
        void destroy();
    }

    /**
     * The Looper check matters because BaiDuLocationHelper.init throws IllegalStateException when
     * called off the main thread.
     */
    private LocationHelper() {
        // Without an application context no implementation is created, and getAddress() would then
        // throw on mLocationHelper. Off the main thread, creation is left to getAddress().
        mLocationHelper = GlobalData.getApplication() != null && Looper.getMainLooper() == Looper.myLooper() ?
                new BaiDuLocationHelper() : null;
    }

    /**
     * Implementation that every request goes through; it may stay null until getAddress first runs
     * with an application context.
     */
    private ILocationHelper mLocationHelper;

    /**
     * 获取坐标，此方法会阻塞当前线程等待返回，最长等待 timeoutMills
     *
     * @param timeoutMills 超时时长
     * @return 经纬度信息
     */
    @CheckResult
    @NonNull
    @WorkerThread
    public LocationInfo getCoordinate(long timeoutMills) {
        // The callback counts this down once; await below returns on that count-down or on the
        // timeout, whichever comes first.
        final CountDownLatch latch = new CountDownLatch(1);
        final LocationHolder holder = new LocationHolder();
        // The request is issued on the main thread through subscribeOn because getAddress may
        // construct BaiDuLocationHelper, whose init throws off the main thread.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                LocationHelper.this.getAddress(new LocationHelper.AddressCallback() {
                    @Override
                    public void onObtain(@Nullable AddressInfo addressInfo) {
                        holder.location = new LocationInfo(addressInfo);
                        latch.countDown();
                    }
                });
                // Emits and completes right after issuing the request; the actual result arrives
                // later through the callback, not through this stream.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onError(Throwable throwable) {
                        MyLog.verboseWithTagAndThrowable(TAG, "sync locate failed", throwable);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        try {
            // The boolean from await is ignored: on timeout holder.location is still null and the
            // fallback below applies.
            latch.await(timeoutMills, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            MyLog.verboseWithTagAndThrowable(TAG, "await failed", e);
            // Restores the interrupt flag so code further up the stack still sees the
            // interruption.
            Thread.currentThread().interrupt();
        }
        // Example: with timeoutMills 3000 and no fix, an empty LocationInfo is returned after 3 s;
        // the null callback from the 5 s auto-stop later writes holder, but nothing reads it.
        return holder.location != null ? holder.location : new LocationInfo();
    }

    /**
     * 获取地址。优先从Gps获取，对获取到的位置信息使用缓存
     *
     * @param callback 回调
     */
    public void getAddress(@NonNull AddressCallback callback) {
        // Defaults to high-accuracy GPS mode with the cache allowed.
        getAddress(true, true, callback);
    }

    /**
     * 获取地址信息
     *
     * @param useCache 使用缓存
     * @param callback 回调
     */
    public void getAddress(boolean useCache, @NonNull AddressCallback callback) {
        getAddress(true, useCache, callback);
    }

    /**
     * 获取地址信息，5秒后自动停止定位
     *
     * @param fromGps  从Gps获取数据。
     * @param useCache 使用缓存
     * @param callback 回调
     */
    public void getAddress(boolean fromGps, boolean useCache, @NonNull AddressCallback callback) {
        // A null callback returns without starting anything, despite the @NonNull annotation.
        if (callback == null) return;
        if (mLocationHelper == null && GlobalData.getApplication() != null) {
            mLocationHelper = new BaiDuLocationHelper();
        }
        // On a cache hit start answers synchronously, before the timer below is set up.
        mLocationHelper.start(callback, fromGps, useCache);
        // Cancels the previous call's timer so it cannot stop this newer request early; start has
        // already replaced the earlier callback.
        if (locationSub != null && !locationSub.isUnsubscribed()) {
            locationSub.unsubscribe();
        }
        // After 5 s, on the main thread, clear() stops the client and reports null if the callback
        // is still pending. After a fix or a cache hit, mCallback is already null, so nothing is
        // reported.
        locationSub = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                               @Override
                               public void call(Long aLong) {
                                   clear();
                               }
                           }
                        , e -> {
                            MyLog.verboseWithTagAndThrowable(TAG, "getAddress error from observable", e);
                        });
    }

    /**
     * Calling this after a request has ended only stops the client and unregisters; no callback
     * fires.
     */
    public void clear() {
        if (mLocationHelper != null) {
            mLocationHelper.stop(true);
        }
    }

    /*
     * 百度定位实现
     */
    private static class BaiDuLocationHelper implements BDLocationListener, ILocationHelper {
        /**
         * One client reused across requests; start reconfigures it for each request.
         */
        private LocationClient mClient;
        /**
         * Callback of the request in flight; null when idle, so later stop or onReceiveLocation
         * calls report nothing.
         */
        private AddressCallback mCallback;

        @MainThread
        private BaiDuLocationHelper() {
            init();
        }

        @Override
        public void init() {
            // The SDK client must be created on the main looper; constructing this class elsewhere
            // fails here.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                MyLog.errorWithTag(TAG, "baidu location must init on main thread");
                throw new IllegalStateException("baidu location must init on main thread");
            }
            if (GlobalData.getApplication() == null) {
                MyLog.errorWithTag(TAG, "init baidu location fail");
                throw new IllegalStateException("app context is null");
            }
            // The SDK is initialized before the LocationClient is built, and both use the
            // application context.
            SDKInitializer.initialize(GlobalData.getApplication());
            mClient = new LocationClient(GlobalData.getApplication());
            MyLog.infoWithTag(TAG, "baidu location inited");
        }

        @Override
        public void register() {
            // start registers on every request and stop unregisters, so the listener is attached
            // only while a request runs.
            mClient.registerLocationListener(this);
        }


        @Override
        public void start(@NonNull AddressCallback callback, boolean gps, boolean useCache) {
            mCallback = callback;
            // Cache hit: the cached address is answered synchronously and rebroadcast, then
            // stop(false) stops the client without a following null.
            if (useCache && LocationHelper.isCacheValid() && mCallback != null) {
                mCallback.onObtain(sAddress);
                EventBus.getDefault().post(new UpdateLocationEvent(sAddress));
                stop(false);
                return;
            }
            LocationClientOption clientOption = new LocationClientOption();
            // Coordinates are requested in the bd09ll system, so latitude and longitude from this
            // path are in that system.
            clientOption.setCoorType("bd09ll");
            // Asks for a fix every 1000 ms, but onReceiveLocation stops the client after the first
            // one, so only one result is used.
            clientOption.setScanSpan(1000);
            clientOption.setIsNeedAddress(true);
            clientOption.setIsNeedLocationDescribe(true);
            // SDK-side caching is off, so the 60-second cache in this class is the only reuse of
            // earlier fixes.
            clientOption.disableCache(true);
            // With gps the request uses high-accuracy mode with GPS opened; otherwise it uses
            // battery-saving mode.
            if (gps) {
                clientOption.setOpenGps(true);
                clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            } else {
                clientOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            }
            mClient.setLocOption(clientOption);
            // The listener is registered just before start so that the first result is delivered.
            register();
            mClient.start();
        }

        @Override
        public void stop(boolean notifyError) {
            mClient.stop();
            unregister();
            // notifyError is true on the timeout path from clear(). The callback is cleared either
            // way, so each request is answered at most once.
            if (notifyError && mCallback != null) mCallback.onObtain(null);
            mCallback = null;
        }

        @Override
        public void unregister() {
            mClient.unRegisterLocationListener(this);
        }

        @Override
        public void destroy() {
            mClient = null;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Copies the callback before stop(false) clears it, so the first result stops the
            // client and is still delivered.
            AddressCallback callback = mCallback;
            stop(false);
            if (callback == null) return;
            // A Double.MIN_VALUE latitude or longitude counts as a failed fix and is reported as
            // null without touching the cache.
            if (bdLocation == null || bdLocation.getLatitude() == Double.MIN_VALUE ||
                    bdLocation.getLongitude() == Double.MIN_VALUE) {
                callback.onObtain(null);
            } else {
                BaiDuAddress address = BaiDuAddress.newInstance(bdLocation);
                // The callback runs before updateCache, so inside it isCacheValid still reflects
                // the previous fix.
                callback.onObtain(address);
                updateCache(address);
                EventBus.getDefault().post(new UpdateLocationEvent(address));
            }
        }
    }

    /*
     * 谷歌定位实现
     */
    static class GoogleLocationHelper implements ILocationHelper {
        private LocationManager mLocationManager;
        /**
         * One listener per enabled provider registered for the current request; unregister empties
         * the list.
         */
        private List<LocationListener> mListenerList;
        AddressCallback mCallback;
        /**
         * mLocated keeps only the first fix from any provider, and mCanceled, set by stop,
         * discards late fixes and late geocoding results.
         */
        private boolean mLocated;
        boolean mCanceled;

        class GoogleLocationListener implements LocationListener {
            /**
             * Used only to log which provider delivered the fix.
             */
            private String mProvider;

            private GoogleLocationListener() {
            }

            public void setProvider(@NonNull String provider) {
                mProvider = provider;
            }

            @Override
            public void onLocationChanged(final Location location) {
                // The first non-null fix from any provider wins; later fixes or fixes after stop
                // are ignored.
                if (mCanceled || mLocated || location == null) return;
                mLocated = true;
                MyLog.infoWithTag(TAG, "location data got from provider:" + mProvider);
                // Geocoding blocks, so it runs on the io scheduler and the result is handled back
                // on the main thread.
                Observable.just(0)
                        .observeOn(Schedulers.io())
                        .map(new Func1<Integer, Address>() {
                            @Override
                            public Address call(Integer i) {
                                return parseAddress(location);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Address>() {
                                       @Override
                                       public void call(Address address) {
                                           // A null callback here means stop already ran for this
                                           // request.
                                           if (mCallback == null) return;
                                           if (address == null) {
                                               mCallback.onObtain(null);
                                           } else {
                                               GoogleAddress moreAddress = GoogleAddress.newInstance(address);
                                               // When mCanceled is set only the callback is
                                               // skipped; the cache is still refreshed with the
                                               // geocoded address.
                                               if (!mCanceled) mCallback.onObtain(moreAddress);
                                               updateCache(moreAddress);
                                           }
                                           // stop(false) removes every provider listener and
                                           // clears the callback without a second report.
                                           stop(false);
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable e) {
                                           MyLog.verboseWithTagAndThrowable(TAG,
                                                   "google parse coordinate to address fail", e);
                                           // On a geocoding error the callback receives null
                                           // through stop(true).
                                           stop(true);
                                       }
                                   }

                        );
            }

            @Nullable
            final Address parseAddress(@NonNull Location location) {
                // The geocoder uses the locale from LocaleUtils and asks for at most one result,
                // so list.get(0) is the only candidate.
                Geocoder geocoder = new Geocoder(GlobalData.getApplication(),
                        LocaleUtils.getLocale());
                try {
                    List<Address> list = geocoder.getFromLocation(location.getLatitude(),
                            location.getLongitude(), 1);
                    // An empty list and an IOException both yield null, which the caller reports
                    // as a failed fix.
                    return list.isEmpty() ? null : list.get(0);
                } catch (IOException e) {
                    MyLog.verboseWithTagAndThrowable(TAG, "google parse coordinate to address fail", e);
                }
                return null;
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        }

        private GoogleLocationHelper() {
            init();
        }

        @Override
        public void init() {
            // LocationManager setup is tied to the main looper, matching the Baidu
            // implementation's rule.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                MyLog.errorWithTag(TAG, "google location must init on main thread");
                throw new IllegalStateException("google location must init on main thread");
            }
            mLocationManager = (LocationManager)
                    GlobalData.getApplication().getSystemService(Context.LOCATION_SERVICE);
            mListenerList = new ArrayList<>();
        }

        @Override
        public void register() {
            // Only enabled providers are returned, and isProviderEnabled is checked again for each
            // one before requesting updates.
            List<String> providers = mLocationManager.getProviders(true);
            if (providers == null || providers.isEmpty()) {
                MyLog.warnWithTag(TAG, "no location provider available");
                return;
            }
            for (String provider : providers) {
                if (!mLocationManager.isProviderEnabled(provider)) continue;
                GoogleLocationHelper.GoogleLocationListener listener = new GoogleLocationHelper.GoogleLocationListener();
                listener.setProvider(provider);
                try {
                    // Requests updates every 100 ms or 0.5 m of movement; the first fix ends the
                    // request through mLocated.
                    mLocationManager.requestLocationUpdates(provider, 100, 0.5f, listener);
                    MyLog.infoWithTag(TAG, "register " + provider);
                } catch (SecurityException se) {
                    continue;
                }
                mListenerList.add(listener);
            }
        }

        @Override
        public void start(@NonNull AddressCallback callback, boolean gps, boolean useCache) {
            mCallback = callback;
            // Cache hit: the callback is answered synchronously; unlike the Baidu path, no
            // UpdateLocationEvent is posted.
            if (useCache && LocationHelper.isCacheValid() && mCallback != null) {
                mCallback.onObtain(sAddress);
                stop(false);
                return;
            }
            // The flags are reset before register so that fixes from the new listeners are
            // accepted.
            mCanceled = false;
            mLocated = false;
            register();
        }

        @Override
        public void stop(boolean notifyError) {
            // Set before unregistering so a fix or geocode already in flight is discarded.
            mCanceled = true;
            unregister();
            if (notifyError &&
                    mCallback != null) mCallback.onObtain(null);
            mCallback = null;
        }

        @Override
        public void unregister() {
            for (LocationListener listener : mListenerList) {
                mLocationManager.removeUpdates(listener);
            }
            mListenerList.clear();
        }

        @Override
        public void destroy() {
            mLocationManager = null;
            mListenerList = null;
        }
    }

    /**
     * Adapts an android.location.Address to AddressInfo: province maps to the admin area and city
     * to the locality.
     */
    static class GoogleAddress implements AddressInfo {
        private Address mAddress;

        public static GoogleAddress newInstance(@NonNull Address address) {
            return new GoogleAddress(address);
        }

        private GoogleAddress(@NonNull Address address) {
            mAddress = address;
        }

        @Override
        public double getLongitude() {
            return mAddress.getLongitude();
        }

        @Override
        public double getLatitude() {
            return mAddress.getLatitude();
        }

        @Override
        public String getCountry() {
            return mAddress.getCountryName();
        }

        public String getCountryCode() {
            return mAddress.getCountryCode();
        }

        @Override
        public String getProvince() {
            return mAddress.getAdminArea();
        }

        @Override
        public String getCity() {
            return mAddress.getLocality();
        }

        @Override
        public String getDetail() {
            // Detail is always empty for this source, while BaiDuAddress returns the SDK's full
            // address string.
            return "";
        }
    }

    /**
     * Adapts a BDLocation to AddressInfo; its coordinates are in bd09ll as requested in start.
     */
    private static class BaiDuAddress implements AddressInfo {
        private BDLocation mLocation;

        public static BaiDuAddress newInstance(@NonNull BDLocation location) {
            return new BaiDuAddress(location);
        }

        private BaiDuAddress(@NonNull BDLocation location) {
            mLocation = location;
        }

        @Override
        public double getLongitude() {
            return mLocation.getLongitude();
        }

        @Override
        public double getLatitude() {
            return mLocation.getLatitude();
        }

        @Override
        public String getCountry() {
            return mLocation.getCountry();
        }

        public String getCountryCode() {
            return mLocation.getCountryCode();
        }

        @Override
        public String getProvince() {
            return mLocation.getProvince();
        }

        @Override
        public String getCity() {
            return mLocation.getCity();
        }

        @Override
        public String getDetail() {
            return mLocation.getAddrStr();
        }
    }
}
