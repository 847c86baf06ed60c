/*
 * Reports a topic-experiment id to the common service. It builds a JSON object of hashed device
 * id, client version, model and eid, nests an action object under "action", and sends the whole
 * object as one string. Subscribing starts the request at once, with the reply discarded.
 */
package com.xiaomi.mirec.net;

import android.annotation.SuppressLint;
import android.os.Build;

import com.google.gson.JsonObject;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.utils.DeviceWrapperUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CommonServiceProxy {
    /**
     * The Disposable returned by subscribe is dropped, which the lint suppression covers, so the
     * caller has no handle to cancel the upload once it starts.
     */
    @SuppressLint("CheckResult")
    public static void uploadEid(final String eidStr) {
        JsonObject retParams = new JsonObject();
        retParams.addProperty("deviceId", DeviceWrapperUtils.getImeiMd5());
        retParams.addProperty("clientVersion", "2.0");
        retParams.addProperty("model", Build.MODEL);
        retParams.addProperty("eid", eidStr);
        // The eid is sent twice, at top level and again as the action value, so the server sees it
        // in both places.
        JsonObject actionObj = new JsonObject();
        actionObj.addProperty("type", "TOPIC_EXP");
        actionObj.addProperty("desc", "话题实验");
        actionObj.addProperty("value", eidStr);
        retParams.add("action", actionObj);
        // The request is subscribed on the RxJava io scheduler rather than the caller's
        // thread. Failures only print a stack trace and are not retried.
        RetrofitServiceFactory
                .getCommonService()
                .uploadEid(retParams.toString())
                .subscribeOn(Schedulers.io())
                .subscribe((Consumer<ModeBase<String>>) stringModeBase -> {
                    // the response is ignored
                }, (Consumer<Throwable>) Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public static void sendPushTask(final String messageId, final String title) {
        JsonObject taskParam = new JsonObject();
        taskParam.addProperty("messageId", messageId);
        taskParam.addProperty("title", title);
    }
}
