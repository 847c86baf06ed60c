package com.evteria.live.statistics;

/**
 * 用户行为上报（点击、不喜欢等），type 为行为类型
 */
public class StatisticsAgent {
    private static final StatisticsAgent INSTANCE = new StatisticsAgent();

    public static StatisticsAgent getInstance() {
        return INSTANCE;
    }

    public void reportAction(int type, String recommend, String key) {
        StatisticsWorker.getInstance().recordDelayed(type, recommend, key);
    }
}
