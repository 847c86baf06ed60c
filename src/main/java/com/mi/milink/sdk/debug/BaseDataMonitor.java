package com.mi.milink.sdk.debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects one record per request: command, result code, timings and sizes, so the link's quality
 * can be looked at.
 */
public class BaseDataMonitor {

    private static final int MAX_ITEMS = 200;

    /**
     * One request's record.
     */
    public static class MonitorItem {
        public String type;
        public String ip;
        public int port;
        public String cmd;
        public int code;
        public long requestTime;
        public long responseTime;
        public int requestSize;
        public int responseSize;
        public int seq;
        public String vid;

        @Override
        public String toString() {
            return "MonitorItem{" + type + " " + cmd + " code=" + code + " " + ip + ":" + port
                    + " cost=" + (responseTime - requestTime) + "ms seq=" + seq + "}";
        }
    }

    private final List<MonitorItem> mItems = new ArrayList<>();

    public void addMonitorItem(MonitorItem item) {
        if (item == null) {
            return;
        }
        synchronized (mItems) {
            if (mItems.size() >= MAX_ITEMS) {
                mItems.remove(0);
            }
            mItems.add(item);
        }
    }

    public List<MonitorItem> getItems() {
        synchronized (mItems) {
            return new ArrayList<>(mItems);
        }
    }
}
