/*
 * Fetches the device position through the Baidu LocationClient and reports it to a
 * LocationCallback, with a timeout. start replaces any running client, sets its options, registers
 * a LocationReceiver and posts a TimeoutTask on the handler. The receiver cancels that timeout on
 * each call and reports success or failure. Both paths read the shared callback field, so a later
 * start redirects results to the new callback, and stop ends the client and cancels the pending
 * timeout.
 */
package com.evteria.live.communication.chat.common.utils;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.base.log.MyLog;

/**
 * Get location from Baidu
 */
public class BaiduLocationHelper implements LocationProvider {
    /**
     * Package-visible so TimeoutTask can report failure to it.
     */
    LocationCallback callback;

    public LocationClient locationClient = null;
    public LocationReceiver receiver;
    protected BDLocation baiduLocation;
    protected Location currentLocation;
    protected Address address;
    /**
     * Milliseconds before TimeoutTask reports failure; start reads it, so setTimeout must be
     * called first.
     */
    protected int timeoutMs = 10000;
    protected Handler handler;
    protected Runnable timeoutTask;
    private Context context;

    public BaiduLocationHelper(Context context) {
        this.context = context;
        // The handler uses the looper of the constructing thread, where the timeout then runs.
        this.handler = new Handler();
    }

    private Location toLocation(BDLocation baiduLocation) {
        if (baiduLocation == null) {
            return null;
        }
        // The coordinates are copied unchanged, so they stay in the bd09ll type requested in
        // start.
        Location location = new Location(getName());
        location.setLatitude(baiduLocation.getLatitude());
        location.setLongitude(baiduLocation.getLongitude());
        location.setAltitude(baiduLocation.getAltitude());

        return location;
    }

    public String getName() {
        return "Baidu location helper";
    }

    @Override
    public void stop() {
        stopClient();
        this.handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void start(LocationCallback callback, boolean ascyn) {
        this.callback = callback;

        // The earlier run's client and timeout are cleared first so they cannot report to the new
        // callback.
        stopClient();
        this.handler.removeCallbacks(timeoutTask);

        locationClient = new LocationClient(context);
        LocationClientOption coption = new LocationClientOption();
        coption.setCoorType("bd09ll"); // Decide coordinate type as Baidu
        // ascyn decides whether GPS is opened.
        if (ascyn == false) { // 是否需要发起gps定位请求
            coption.setOpenGps(false);
        } else {
            coption.setOpenGps(true);// 打开gps
        }
        coption.setIsNeedAddress(true);// 是否需要地址信息
        coption.setIsNeedLocationDescribe(true);// 是否需要地址描述
        coption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
        coption.setProdName("MiTalk");// 设置产品线名称。
        coption.setScanSpan(500);// 设置发起定位请求间隔时间为500ms
        locationClient.setLocOption(coption);

        this.receiver = new LocationReceiver();
        locationClient.registerLocationListener(this.receiver);
        locationClient.start();

        // One timeout task is created per helper and reposted on each start.
        if (timeoutTask == null) {
            timeoutTask = new TimeoutTask(this);
        }
        this.handler.postDelayed(timeoutTask, this.timeoutMs);
    }

    /**
     * The client reference is dropped only when the client was started and has just been stopped.
     */
    protected void stopClient() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this.receiver);
            if (locationClient.isStarted()) {
                locationClient.stop();
                locationClient = null;
            }
        }
    }

    public void setTimeout(int timeout) {
        this.timeoutMs = timeout;
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
            }

            // A fix counts as failed when it is missing, has no address string, or has a latitude
            // or longitude equal to Double.MIN_VALUE or 0. Success leaves the client running; stop
            // ends it.
            if (location == null || location.getAddrStr() == null
                    || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE
                    || location.getLatitude() == 0 || location.getLongitude() == 0) {
                MyLog.infoWithTag("getLocation", "location == null");

                callback.onCoordFailed(BaiduLocationHelper.this);
            } else {
                baiduLocation = location;
                address = baiduLocation.getAddress();
                currentLocation = toLocation(baiduLocation);

                MyLog.verbose("LocationHelperBaidu " + currentLocation + ", error code:" + location.getLocType());

                callback.onCoordFetched(baiduLocation, currentLocation, BaiduLocationHelper.this);
            }
        }

    }
}
