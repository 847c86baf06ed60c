// Stand-in for the statistics SDK's settings store: the switches and values the task classes read and write,
// kept in memory (the server that would send settings is not reachable here).
package com.xiaomi.stat;

import java.util.Map;

class StatUtils {
    private static boolean configFlag = true;
    private static String configName;
    private static String userId;
    private static int code;
    private static long lastReportTime;
    private static String appKey;
    private static String appId;
    private static Map<String, String> settings;

    /** statistics are on while the config flag is set */
    static boolean isStatEnabled() {
        return configFlag;
    }

    static boolean isTrackingAllowed() {
        return configFlag;
    }

    static boolean isCustomEventEnabled() {
        return configFlag;
    }

    static boolean isNetEventEnabled() {
        return configFlag;
    }

    static void setConfigFlag(boolean enabled) {
        configFlag = enabled;
    }

    static boolean isConfigFlagSet() {
        return configFlag;
    }

    /** the name can be set once */
    static boolean canSetConfigName() {
        return configName == null;
    }

    static void setConfigName(String name) {
        configName = name;
    }

    static String getUserId() {
        return userId;
    }

    static void setUserId(String id) {
        userId = id;
    }

    static void setCode(int value) {
        code = value;
    }

    static long getLastReportTime() {
        return lastReportTime;
    }

    static void setLastReportTime(long time) {
        lastReportTime = time;
    }

    static void applyAppKey(String key) {
        appKey = key;
    }

    static void applyAppId(String id) {
        appId = id;
    }

    static void applySettings(Map<String, String> values, boolean force) {
        if (force || settings == null) {
            settings = values;
        }
    }

    /** nothing is pending in this stand-in (no earlier process left events behind) */
    static void handlePending() {
    }

    static void prepare() {
    }

    static void refresh() {
    }
}
