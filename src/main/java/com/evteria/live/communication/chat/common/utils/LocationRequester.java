/*
 * Starts a new Baidu helper on each call with a 5000 ms timeout in place of the default 10000; the
 * helper is not returned.
 */
package com.evteria.live.communication.chat.common.utils;

import android.app.Activity;

/**
 * Request for location.
 */
public class LocationRequester {
    public static void fetchLocation(Activity context, LocationProvider.LocationCallback callback, boolean ascyn) {
        BaiduLocationHelper locationProvider = new BaiduLocationHelper(context);
        locationProvider.setTimeout(5000);
        locationProvider.start(callback, ascyn);
    }
}
