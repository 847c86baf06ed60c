// Stand-in for the statistics SDK's persisted switches (kept in memory here).
package com.xiaomi.stat.manager;

public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    private boolean configFlag;
    private String configName;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfigFlag(boolean flag) {
        configFlag = flag;
    }

    public synchronized void setConfigName(String name) {
        configName = name;
    }
}
