/*
 * Follows or unfollows a content source through the subscribe service and records the matching
 * click event. toggleSubscribe picks the subscribe or unsubscribe request and treats any status
 * other than 200 as an error. It delivers the response data or the error to optional callbacks on
 * the main thread. eventTrackClickAction serializes a map of source and position with GsonUtil and
 * passes it to O2OStatHelper with fixed category, action and event names.
 */
package com.xiaomi.mirec.utils.net;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.exception.StatusErrorException;
import com.xiaomi.mirec.model.NewsModeBase;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.utils.NetworkUtil;
import com.xiaomi.mirec.utils.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅相关工具类
 */
@SuppressLint("CheckResult")
public class SubscribeServiceUtil {

    /**
     * Map key for the content source name in tracked events.
     */
    public static final String KEY_SOURCE = "source";

    /**
     * Map key for where the click happened; the POSITION_ constants are its values.
     */
    public static final String KEY_POSITION = "position";
    public static final String POSITION_NEWS_DETAIL = "1";
    public static final String POSITION_VIDEO_DETAIL = "2";
    public static final String POSITION_AUTHOR_DETAIL = "3";
    public static final String POSITION_RECOMMEND_SUBSCRIBE_LIST = "4";

    /**
     * Category, action and event names passed to O2OStatHelper.eventTrack for follow and unfollow
     * clicks.
     */
    public static final String EVENT_CATEGORY_SUBSCRIBE = "关注";
    public static final String EVENT_CATEGORY_UNSUBSCRIBE = "取消关注";
    public static final String EVENT_ACTION_CLICK = "点击";
    public static final String EVENT_NAME_SUBSCRIBE = "内容源关注";
    public static final String EVENT_NAME_UNSUBSCRIBE = "内容源取消关注";

    public static void toggleSubscribeWithLogin(Activity activity, String id, boolean toSubscribe, Consumer<String> onSuccess, Consumer<Throwable> onError) {
        // Without a network the user gets a toast and no request is made.
        if (!NetworkUtil.isNetAvailable()) {
            ToastHelper.toast(R.string.common_no_net_tip);
            return;
        }

    }

    /**
     * 关注、取消关注
     *
     * @param id            关注的内容源
     * @param toSubscribe   是否关注
     * @param onSuccess     回调
     * @param onError       异常
     */
    public static void toggleSubscribe(String id, boolean toSubscribe, Consumer<String> onSuccess, Consumer<Throwable> onError) {
        // Both directions share the same pipeline and callbacks; only the endpoint differs.
        Observable<NewsModeBase<String>> observable = toSubscribe
                ? RetrofitServiceFactory.getSubscribeService().subscribe(id)
                : RetrofitServiceFactory.getSubscribeService().unsubscribe(id);
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(result -> {
                // Throwing here sends a non-200 response to the error callback instead of the
                // success callback.
                if (result.getStatus() != 200) {
                    throw new StatusErrorException("Error status : " + result.getStatus());
                }
            })
            .map(NewsModeBase::getData)
            .subscribe(data -> {
                if (onSuccess != null) {
                    onSuccess.accept(data);
                }
            }, e -> {
                // The error is printed even when no onError callback is given.
                e.printStackTrace();
                if (onError != null) {
                    onError.accept(e);
                }
            });
    }

    public static void eventTrackClickAction(String channelName, boolean toSubscribe, String position) {
        Map<String, String> kvMap = new HashMap<>();
        kvMap.put(SubscribeServiceUtil.KEY_SOURCE, channelName);
        // Only follow clicks record the position; an unfollow event carries just the source. For
        // example, following source "A" from a news detail page sends source "A" and position "1",
        // in the HashMap's key order.
        if (toSubscribe) {
            kvMap.put(SubscribeServiceUtil.KEY_POSITION, position);
            O2OStatHelper.eventTrack(SubscribeServiceUtil.EVENT_CATEGORY_SUBSCRIBE,
                    SubscribeServiceUtil.EVENT_ACTION_CLICK,
                    SubscribeServiceUtil.EVENT_NAME_SUBSCRIBE,
                    GsonUtil.toJson(kvMap));
        } else {
            O2OStatHelper.eventTrack(SubscribeServiceUtil.EVENT_CATEGORY_UNSUBSCRIBE,
                    SubscribeServiceUtil.EVENT_ACTION_CLICK,
                    SubscribeServiceUtil.EVENT_NAME_UNSUBSCRIBE,
                    GsonUtil.toJson(kvMap));
        }
    }

    public static void toggleSubscribeIfLogined(String id, boolean toSubscribe, Consumer<String> onSuccess, Consumer<Throwable> onError) {
    }
}
