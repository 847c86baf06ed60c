/*
 * Builds JSON payloads for like and dislike feedback, or passes a session JSON string, to the
 * cached recommend Retrofit service and returns its Observable. If filling the JSON throws
 * JSONException, the trace is printed and an empty Observable is returned, so subscribers get
 * completion without a value. The like payload uses a fixed app name, while the dislike payload
 * takes it from the SDK.
 */
package com.xiaomi.mirec.statis.net;

import com.xiaomi.mirec.statis.NewsFeedsStatisSDK;
import com.xiaomi.mirec.statis.utils.Util;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendServiceProxy {

    /**
     * isRevoke true marks the like as withdrawn; the item type is sent from the source argument.
     */
    public static Observable<String> sendLikeFeedBack(
            boolean isRevoke, String newsId, String source) {
        JSONObject object = new JSONObject();
        try {
            object.put("app", "OPEN_REC");
            object.put("user_id", Util.getImeiMd5());
            object.put("item_id", newsId);
            object.put("item_type", source);
            object.put("action_name", "like");
            object.put("is_revoke", isRevoke);
            return RetrofitServiceFactory.getRecommendService().sendFeedBack(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Observable.empty();
    }

    /**
     * Wraps the single reason in a one-element list and delegates to the list overload.
     */
    public static Observable<String> sendDisLikeFeedBack(String newsId, String reason) {
        List<String> list = new ArrayList<>();
        list.add(reason);
        return sendDisLikeFeedBack(newsId, list);
    }

    public static Observable<String> sendDisLikeFeedBack(String newsId, List<String> reasons) {
        JSONObject object = new JSONObject();
        try {
            object.put("app", NewsFeedsStatisSDK.getInstance().getAppName());
            object.put("user_id", Util.getImeiMd5());
            object.put("item_id", newsId);
            object.put("action_name", "dislike");
            JSONArray arrayReasons = new JSONArray();
            // A null or empty list still yields an empty reasons array, so the reasons key is
            // always present.
            if (reasons != null && reasons.size() > 0) {
                for (String tmp : reasons) {
                    arrayReasons.put(tmp);
                }
            }
            object.put("reasons", arrayReasons);
            return RetrofitServiceFactory.getRecommendService().sendFeedBack(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Observable.empty();
    }

    public static Observable<String> sendSession(String sessionJson) {
        // The string goes out unchanged as the session_actions form field.
        return RetrofitServiceFactory.getRecommendService().sendSession(sessionJson);
    }
}
