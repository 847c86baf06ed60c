/*
 * Declares two Retrofit GET calls to the same tracker path, one for exposure and one for events,
 * each returning a String Observable.
 */
package com.xiaomi.mirec.net;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface O2OService {
    /**
     * 曝光表
     */
    @GET("tracker")
    io.reactivex.Observable<String> exposure(@QueryMap Map<String, String> map);

    /**
     * 事件表
     */
    @GET("tracker")
    io.reactivex.Observable<String> eventTrack(@QueryMap Map<String, String> map);
}
