// Stand-in for the statistics SDK's event builder: one StatEvent per kind of record the task classes make.
package com.xiaomi.stat.event;

import android.util.Log;

import com.xiaomi.stat.HttpEvent;
import com.xiaomi.stat.MiStatParams;
import com.xiaomi.stat.NetAvailableEvent;

public class EventFactory {

    public static StatEvent createCategoryEvent(String category, String label, String appId) {
        return new StatEvent("category").put("category", category).put("label", label).put("appId", appId);
    }

    public static StatEvent createIntervalEvent() {
        return new StatEvent("interval");
    }

    public static StatEvent createDurationEvent(String name, long startTime, long endTime, MiStatParams params, String appId) {
        return new StatEvent("duration").put("name", name).put("start", startTime).put("end", endTime)
                .put("params", params).put("appId", appId);
    }

    public static StatEvent createCustomEvent(String category, String label, MiStatParams params, String appId, boolean foreground) {
        return new StatEvent("custom").put("category", category).put("label", label).put("params", params)
                .put("appId", appId).put("foreground", foreground);
    }

    public static StatEvent createHttpEvent(HttpEvent httpEvent, String appId) {
        return new StatEvent("http").put("event", httpEvent).put("appId", appId);
    }

    public static StatEvent createPageEvent(String name, long startTime, long endTime) {
        return new StatEvent("page").put("name", name).put("start", startTime).put("end", endTime);
    }

    public static StatEvent createNetEvent(NetAvailableEvent netEvent, String appId) {
        return new StatEvent("net").put("event", netEvent).put("appId", appId);
    }

    public static StatEvent createCodeEvent(int code) {
        return new StatEvent("code").put("code", code);
    }

    public static StatEvent createExceptionEvent(Throwable throwable, String message, boolean isCrash, String appId) {
        return new StatEvent(isCrash ? "crash" : "exception").put("message", message)
                .put("stack", Log.getStackTraceString(throwable)).put("appId", appId);
    }

    public static StatEvent createSessionEvent(int type, int subType, long startTime, long endTime) {
        return new StatEvent("session").put("type", type).put("subType", subType).put("start", startTime)
                .put("end", endTime);
    }

    public static StatEvent createUserIdEvent(String userId) {
        return new StatEvent("userId").put("userId", userId);
    }
}
