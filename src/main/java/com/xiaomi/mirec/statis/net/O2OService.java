/*
 * Declares two Retrofit GETs to the same tracker path; each sends its map as query parameters and
 * emits the body as a string.
 */
package com.xiaomi.mirec.statis.net;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

import java.util.Map;

public interface O2OService {
    @GET("tracker")
    Observable<String> exposure /* 曝光 */(
            @QueryMap Map<String, String> map /* no Bean */
    );

    @GET("tracker")
    Observable<String> eventTrack(
            @QueryMap Map<String, String> map
    );


}
