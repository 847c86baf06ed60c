/*
 * Declares Retrofit reads for news and video detail pages and a per-channel recommendation feed.
 * The news detail and feed calls wrap the body in a Response, so callers can read the HTTP status
 * and headers.
 */
package com.xiaomi.mirec.net;

import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.model.NewsDetailModel;
import com.xiaomi.mirec.model.NewsModeBase;
import com.xiaomi.mirec.model.NormalNewsItems;
import com.xiaomi.mirec.model.VideoDetailModel;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

public interface OpenService {
    /**
     * 拉取新闻详情页的数据
     */
    @GET("open/detail?type=news")
    io.reactivex.Observable<Response<ModeBase<List<NewsDetailModel>>>> getNewsDetail(@QueryMap Map<String, String> map);

    @GET("open/detail?type=video")
    io.reactivex.Observable<ModeBase<List<VideoDetailModel>>>getVideoDetail(@QueryMap Map<String, String> map);

    /**
     * The leading slash resolves against the host root and skips any path on the base URL.
     */
    @GET("/api/{channelId}/rec")
    io.reactivex.Observable<Response<NewsModeBase<List<NormalNewsItems>>>> requestFeed(@Path("channelId") String channelId, @QueryMap Map<String, String> map);

}
