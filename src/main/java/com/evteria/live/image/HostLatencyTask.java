/*
 * Callable that HostLatencySorter runs on its own thread for one host. It measures the host
 * through LatencyUtils.getLatency and returns a single-entry map from host to latency, which the
 * sorter merges with the other results.
 */
package com.evteria.live.image;

import com.base.utils.net.LatencyUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 测量单个host延迟的任务
 */

final class HostLatencyTask implements Callable<Map<String, Double>> {
    final String host;

    HostLatencyTask(String host) {
        this.host = host;
    }

    @Override
    public Map<String, Double> call() {
        return measureLatency();
    }

    /**
     * 测量该host的延迟
     */
    public Map<String, Double> measureLatency() {
        double latency = LatencyUtils.getLatency(host);
        ConcurrentHashMap<String, Double> map = new ConcurrentHashMap<>();
        map.put(host, latency);
        return map;
    }
}
