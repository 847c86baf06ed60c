/*
 * Declares follow and unfollow calls that post an author id as the authorId form field. Gson
 * parses each reply into NewsModeBase<String>. RetrofitServiceFactory.getSubscribeService builds
 * it under the SUBSCRIBE type.
 */
package com.xiaomi.mirec.net;

import com.xiaomi.mirec.model.NewsModeBase;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 关注接口
 */
public interface SubscribeService {
    @FormUrlEncoded
    @POST("api/v1/subscription/subscribe")
    Observable<NewsModeBase<String>> subscribe(@Field("authorId") String id);

    @FormUrlEncoded
    @POST("api/v1/subscription/unsubscribe")
    Observable<NewsModeBase<String>> unsubscribe(@Field("authorId") String id);
}
