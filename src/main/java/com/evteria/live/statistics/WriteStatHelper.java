package com.evteria.live.statistics;

/**
 * 内容曝光、点击打点，同 {@link StatisticsHelper}
 */
public class WriteStatHelper extends StatisticsHelper {

    public static void sendWriteStat(String reportTag, String key) {
        sendStatistics(reportTag, key);
    }
}
