/*
 * Declares a Retrofit endpoint that form-posts an ad tracking value with a timestamp and nonce,
 * returning an RxJava Observable of the wrapped JSON reply.
 */
package com.xiaomi.mirec.net;

import com.google.gson.JsonObject;
import com.xiaomi.mirec.model.ModeBase;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface AdStatService {
    @FormUrlEncoded
    @POST("/track/js/v1.0")
    Observable<ModeBase<JsonObject>> trackAd(@Field("value") String adValue, @Field("ts") long ts, @Field("nonce") String nonce);
}
