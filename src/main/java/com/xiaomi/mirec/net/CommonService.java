package com.xiaomi.mirec.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xiaomi.mirec.model.AtlasDataModel;
import com.xiaomi.mirec.model.ChannelData;
import com.xiaomi.mirec.model.ItemModel;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.model.NewsModeBase;
import com.xiaomi.mirec.model.NormalNewsItems;
import com.xiaomi.mirec.model.VideoItems;
import com.xiaomi.mirec.model.read_history.ReadHistoryDataModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoints of the COMMON service: feeds of the video tab, picture sets, channels, favourites,
 * read history, search suggestions, reports and the app's configuration. Success is status 200.
 */
public interface CommonService {

    @GET("api/v1/search/sug")
    Observable<ModeBase<List<String>>> getSugList(@Query("keyword") String keyword);

    /**
     * refreshType 0 asks for a new page from the top, -1 for the next page.
     */
    @GET("api/v1/video/feed")
    Observable<Response<NewsModeBase<List<NormalNewsItems>>>> requestVideoFeed(@Query("refresh_type") int refreshType,
                                                                               @Query("parameters") String parameters,
                                                                               @Query("channel") String channel,
                                                                               @Query("session_actions") String sessionActions);

    @GET("api/v1/video/rec")
    Observable<Response<NewsModeBase<List<VideoItems>>>> requestVideoRecFeed(@Query("parameters") String parameters,
                                                                            @Query("session_actions") String sessionActions);

    @GET("api/v1/detail")
    Observable<NewsModeBase<List<AtlasDataModel>>> requestAtlasDetail(@Query("type") String type,
                                                                       @Query("doc_id") String docId,
                                                                       @Query("parameters") String parameters);

    @GET("api/v1/channel/custom")
    Observable<ModeBase<ChannelData>> getCustomChannel();

    @FormUrlEncoded
    @POST("api/v1/channel/upload")
    Observable<ModeBase> uploadChannel(@Field("channels") String channelsJson, @Field("version") int version);

    /**
     * @param favorites JSON array of {docId, type}
     */
    @FormUrlEncoded
    @POST("api/v1/favorite/add")
    Observable<ModeBase<String>> addFavorite(@Field("data") String favorites);

    @FormUrlEncoded
    @POST("api/v1/favorite/del")
    Observable<ModeBase<String>> delFavorite(@Field("doc_id") String docId);

    @FormUrlEncoded
    @POST("api/v1/favorite/del_list")
    Observable<ModeBase<String>> deleteCollectList(@Field("uid") String uid, @Field("doc_ids") String docIds);

    @FormUrlEncoded
    @POST("api/v1/history/add")
    Observable<ModeBase<String>> addReadHistory(@Field("doc_id") String docId, @Field("time") long time, @Field("doc") String docJson);

    @GET("api/v1/history/list")
    Observable<ModeBase<ReadHistoryDataModel>> getReadHistoryList(@Query("uid") String uid, @Query("offset") int offset);

    @FormUrlEncoded
    @POST("api/v1/history/del")
    Observable<ModeBase<String>> deleteReadHistoryList(@Field("uid") String uid, @Field("row_keys") String rowKeys);

    @POST("api/v1/history/clear")
    Observable<ModeBase<String>> clearReadHistoryList();

    @FormUrlEncoded
    @POST("api/v1/report")
    Observable<ModeBase<String>> report(@Field("doc_id") String docId, @Field("url") String url, @Field("title") String title);

    @FormUrlEncoded
    @POST("api/v1/eid/upload")
    Observable<ModeBase<String>> uploadEid(@Field("data") String data);

    @GET("api/v1/config/online_task")
    Observable<ModeBase<JsonElement>> getOnlineTaskConfig();

    @GET("api/v1/config/info")
    Observable<ModeBase<JsonObject>> getConfigInfo();

    @GET("api/v1/config/sign_award")
    Observable<ModeBase<List<Integer>>> getSignAward();

    /**
     * Answers the raw JSON text {status, data: [...]}.
     */
    @GET("api/v1/config/device")
    Observable<String> getDeviceConfig(@Query("type") String type);

    @GET("api/v1/config/items")
    Observable<ModeBase<List<ItemModel>>> getItems();
}
