/*
 * Sends user feedback, click history and session actions to the recommend service. The like and
 * dislike methods build a JSON object and post it, serialized, as the single "data" field of
 * sendFeedBack. A JSONException is printed and turned into Observable.empty(), which completes
 * without emitting. The single-reason dislike overload wraps its reason in a list and delegates to
 * the list form. recordClickHistory is the fire-and-forget form of historyClick: it subscribes on
 * the io scheduler and only prints errors.
 */
package com.xiaomi.mirec.net;

import android.annotation.SuppressLint;

import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.utils.DeviceWrapperUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendServiceProxy {
    /**
     * 点赞反馈，type 为条目类型，isRevoke 为 true 时撤销
     */
    public static Observable<String> sendLikeFeedBack(boolean isRevoke, String id, String type) {
        try {
            /**
             * 点赞反馈例子：
             *{'app': 'OPEN_REC',
             *     'user_id': '...',
             *     'item_id': 'http://sports.sina.com.cn/g/laliga/2020-05-13/doc-iircuyvi6329757.shtml',
             *     'item_type': 20,
             *     'action_name': 'like',
             *     'is_revoke': False}
             */
            JSONObject params = new JSONObject();
            // The like payload names its app with the fixed value OPEN_REC, while the dislike
            // payload uses the SDK app name.
            params.put("app", "OPEN_REC");
            // user_id is the MD5 of the IMEI from DeviceWrapperUtils.
            params.put("user_id", DeviceWrapperUtils.getImeiMd5());
            params.put("item_id", id);
            params.put("item_type", type);
            params.put("action_name", "like");
            // is_revoke is written as a JSON boolean.
            params.put("is_revoke", isRevoke);
            return RetrofitServiceFactory.getRecommendService().sendFeedBack(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Observable.empty();
    }

    /**
     * 不喜欢反馈，只带一个原因
     */
    public static Observable<String> sendDisLikeFeedBack(String id, String reason) {
        List<String> reasons = new ArrayList<>();
        reasons.add(reason);
        return sendDisLikeFeedBack(id, reasons);
    }

    /**
     * 喜好度反馈条目，可以多选
     */
    public static Observable<String> sendDisLikeFeedBack(String id, List<String> reasons) {
        /*

         * 负反馈例子：
         * {'app': 'CARD_PLAYER',
         *     'user_id': '...',
         *     'item_id': 'http://sports.sina.com.cn/g/laliga/2020-05-13/doc-iircuyvi6329757.shtml',
         *     'action_name': 'dislike',
         *     'reasons': ['我不喜欢这个来源', '我看过或不想看这类内容']}
         */
        try {
            JSONObject params = new JSONObject();
            params.put("app", NewsFeedsUISDK.getInstance().getAppName());
            params.put("user_id", DeviceWrapperUtils.getImeiMd5());
            params.put("item_id", id);
            params.put("action_name", "dislike");
            JSONArray jsonArray = new JSONArray();
            // A null or empty list still sends the reasons key, as an empty array.
            if (reasons != null && reasons.size() > 0) {
                for (String reason : reasons) {
                    jsonArray.put(reason);
                }
            }
            params.put("reasons", jsonArray);
            return RetrofitServiceFactory.getRecommendService().sendFeedBack(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Observable.empty();
    }

    @SuppressLint("CheckResult")
    public static void recordClickHistory(String data) {
        // The returned Disposable is not kept and the reply is ignored.
        historyClick(data)
                .subscribeOn(Schedulers.io())
                .subscribe(s -> {
                }, Throwable::printStackTrace);
    }

    public static Observable<String> historyClick(String data) {
        // Each call sends keep count 100 and history type HIST_CLICK, along with the IMEI MD5 and
        // the app name.
        return RetrofitServiceFactory.getRecommendService().sendClickHistory(
                DeviceWrapperUtils.getImeiMd5(), NewsFeedsUISDK.getInstance().getAppName(), data, 100, "HIST_CLICK");
    }

    public static Observable<String> sendSession(String sessionAction) {
        return RetrofitServiceFactory.getRecommendService().sendSession(sessionAction);
    }
}
