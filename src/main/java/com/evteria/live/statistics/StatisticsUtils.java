package com.evteria.live.statistics;

import java.util.Map;

/**
 * 打点上报的便捷入口，交给 {@link StatisticsWorker} 延迟批量上传；数值与参数作为扩展串带上
 */
public class StatisticsUtils {
    /** 普通打点的记录类型 */
    public static final int TYPE_EVENT = 0;

    public static void report(String recommend, String key) {
        StatisticsWorker.getInstance().recordDelayed(TYPE_EVENT, recommend, key);
    }

    public static void report(String recommend, String key, long value) {
        StatisticsWorker.getInstance().recordDelayedWithExt(TYPE_EVENT, recommend, null, String.valueOf(value), key);
    }

    public static void reportEvent(String recommend, String key) {
        report(recommend, key);
    }

    public static void reportEvent(String recommend, String key, long value, Map<String, String> params) {
        String ext = params == null || params.isEmpty() ? String.valueOf(value) : value + " " + params;
        StatisticsWorker.getInstance().recordDelayedWithExt(TYPE_EVENT, recommend, null, ext, key);
    }

    public static void onEvent(String recommend, String key) {
        report(recommend, key);
    }
}
