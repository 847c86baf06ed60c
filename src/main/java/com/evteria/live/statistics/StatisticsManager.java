package com.evteria.live.statistics;

/**
 * 业务事件打点：事件名、次数，可带一个参数
 */
public class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    protected StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String event, int count, String paramKey, String paramValue) {
        String ext = paramKey == null || paramKey.isEmpty() ? String.valueOf(count) : count + " " + paramKey + "=" + paramValue;
        StatisticsWorker.getInstance().recordDelayedWithExt(StatisticsUtils.TYPE_EVENT, "", null, ext, event);
    }

    public void addEvent(String event, int count, String paramKey, String paramValue) {
        reportEvent(event, count, paramKey, paramValue);
    }

    public void recordEvent(String event, int count, String paramKey, String paramValue) {
        reportEvent(event, count, paramKey, paramValue);
    }
}
