package com.evteria.live.statistics;

/**
 * 按内容的上报标签打点
 */
public class StatisticsHelper {

    public static void sendStatistics(String reportTag, String key) {
        StatisticsUtils.report(reportTag, key);
    }
}
