/*
 * Declares two Retrofit POST endpoints that upload client API logs and resource-load logs, sending
 * every entry of the given map as a query parameter.
 */
package com.xiaomi.mirec.net;

import com.xiaomi.mirec.model.ModeBase;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

import java.util.Map;

public interface AutoSpeedService {

    @POST("log/uploadClientApiLog")
    Observable<ModeBase> uploadLog(@QueryMap Map<String, String> params);

    @POST("/log/uploadResourceLoadLog")
    Observable<ModeBase> uploadImageLoadLog(@QueryMap Map<String, Object> params);
}
