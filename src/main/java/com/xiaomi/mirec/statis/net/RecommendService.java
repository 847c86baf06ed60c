/*
 * Retrofit interface posting form-encoded strings to the recommend backend, returning each
 * response body as a string.
 */
package com.xiaomi.mirec.statis.net;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface RecommendService {

    @FormUrlEncoded
    @POST("user_action/add")
    Observable<String> sendFeedBack(@Field("data") String data);

    @FormUrlEncoded
    @POST("action/session")
    Observable<String> sendSession(@Field("session_actions") String sessionActions);
}
