/*
 * Posts page stay-time data in the form field append. The leading slash resolves the path from the
 * host root.
 */
package com.xiaomi.mirec.net;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StatService {
    @FormUrlEncoded
    @POST("/stayTime/record")
    Observable<String> statPageTime(
            @Field("append") String append);
}
