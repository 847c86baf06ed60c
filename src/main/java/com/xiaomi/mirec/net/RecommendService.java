/*
 * Declares the recommend service endpoints built by RetrofitServiceFactory.getRecommendService():
 * two form-encoded POSTs for feedback data and session actions, and a GET that records click
 * history. Each call returns the raw response text as a String.
 */
package com.xiaomi.mirec.net;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RecommendService {

    @FormUrlEncoded
    @POST("user_action/add")
    Observable<String> sendFeedBack(@Field("data") String data);

    @FormUrlEncoded
    @POST("action/session")
    Observable<String> sendSession(@Field("session_actions") String data);

    @GET("history/add")
    Observable<String> sendClickHistory(@Query("id") String id,
                                 @Query("appname") String appname,
                                 @Query("data") String data,
                                 @Query("historyKeepNum") int historyKeepNum,
                                 @Query("historyType") String historyType);
}
