package com.evteria.live.statistics;

/**
 * 记录计数或时长，或立即上报一条
 */
public class StatisticsRecorder {
    private static final StatisticsRecorder INSTANCE = new StatisticsRecorder();

    public static StatisticsRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String key, long value) {
        StatisticsUtils.report("", key, value);
    }

    public void recordImmediate(int type, String recommend, String key) {
        StatisticsWorker.getInstance().recordImmediate(type, recommend, key);
    }
}
