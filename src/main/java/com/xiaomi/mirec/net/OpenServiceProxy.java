/*
 * Builds requests to the open service from RetrofitServiceFactory.getOpenService() for channel
 * feeds, news detail and video detail, fills their parameter maps and shapes the Observable
 * results. getChanelFeeds takes its "parameters" value from getRecChanelFeedParameters. Its
 * response mapper posts an RxBus event on a 200 return code, stores a trimmed request URL on the
 * model and turns a missing body into an IOException. getNewsDetail applies the same missing-body
 * check, while getVideoDetail returns the service Observable unchanged.
 */
package com.xiaomi.mirec.net;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.manager.RecommendRefreshPopupManager;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.model.NewsDetailModel;
import com.xiaomi.mirec.model.NewsModeBase;
import com.xiaomi.mirec.model.NormalNewsItems;
import com.xiaomi.mirec.model.VideoDetailModel;
import com.xiaomi.mirec.rxbus.RxBus;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.DeviceWrapperUtils;
import com.xiaomi.mirec.utils.StringUtil;
import com.xiaomi.mirec.utils.UriUtil;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenServiceProxy {
    /**
     * fakeToken goes to requestFeed as its own first argument, separate from the parameter map.
     */
    public static Observable<NewsModeBase<List<NormalNewsItems>>> getChanelFeeds(boolean isRefresh, int offset, String sessionAction, String fakeToken) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("session_actions", sessionAction);
        params.put("imei", DeviceWrapperUtils.getImeiMd5());
        // Page size is fixed at 10 items per call.
        params.put("count", "10");
        params.put("parameters", getRecChanelFeedParameters(isRefresh));
        return RetrofitServiceFactory.getOpenService().requestFeed(fakeToken, params)
                .map(response -> {
                    // The event is sent only when a body is present and its return code is 200; a
                    // null body skips it and fails below.
                    if (response.body() != null && response.body().getReturnCode() == 200) {
                        String channel = ApplicationStatus.getApplicationContext().getString(R.string.channel_rec);
                        // A refresh posts RecommendChangeContentEvent with 19 and loading more
                        // posts RefreshEvent with 17, both with the localized recommend channel
                        // name.
                        RxBus.getInstance().send(isRefresh
                                ? new RecommendRefreshPopupManager.RecommendChangeContentEvent(19, channel)
                                : new RecommendRefreshPopupManager.RefreshEvent(17, channel));
                    }

                    String url = response.raw().request().url().toString();
                    // Drops session_actions and parameters from the recorded URL when they appear
                    // in its query, e.g. ?offset=0&session_actions=a&net=wifi becomes
                    // ?offset=0&net=wifi.
                    url = UriUtil.removeQueryByKey(Uri.parse(url), "session_actions").toString();
                    url = UriUtil.removeQueryByKey(Uri.parse(url), "parameters").toString();
                    NewsModeBase<List<NormalNewsItems>> modeBase = response.body();
                    if (modeBase == null) {
                        // Throwing inside map makes the Observable signal onError, carrying the
                        // HTTP status code.
                        throw new IOException("HTTP " + response.code());
                    }
                    modeBase.setUrl(url);
                    return modeBase;
                });
    }

    public static Observable<ModeBase<List<NewsDetailModel>>> getNewsDetail(String docId, String channelId) {
        Map<String, String> map = new HashMap<>();
        map.put("doc_id", docId);
        map.put("channel_id", channelId);
        map.put("parameters", StringUtil.getParametersForRecommend());
        return RetrofitServiceFactory.getOpenService().getNewsDetail(map)
                .map(response -> {
                    String url = response.raw().request().url().toString();
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    return response.body();
                });
    }

    public static Observable<ModeBase<List<VideoDetailModel>>> getVideoDetail(String docId, String channelId) {
        Map<String, String> map = new HashMap<>();
        map.put("doc_id", docId);
        map.put("channel_id", channelId);
        map.put("parameters", StringUtil.getParametersForRecommend());
        // There is no mapping here, so a null body is not converted to an error as in the two
        // methods above.
        return RetrofitServiceFactory.getOpenService().getVideoDetail(map);
    }

    private static String getRecChanelFeedParameters(boolean refresh) {
        String parametersForRecommend = StringUtil.getParametersForRecommend();
        if (refresh) {
            // The base parameters must be a JSON object string, or Gson throws here, synchronously
            // out of getChanelFeeds rather than through the Observable. Example: {"a":1} becomes
            // {"a":1,"refresh_type":"-1"}.
            JsonObject parametersJson = new JsonParser().parse(parametersForRecommend).getAsJsonObject();
            parametersJson.addProperty("refresh_type", "-1");
            return parametersJson.toString();
        }
        return parametersForRecommend;
    }
}
