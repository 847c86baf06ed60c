/*
 * Orders host names by measured latency, fastest first. Each non-empty host gets its own thread
 * running a HostLatencyTask inside a FutureTask. The results are merged into one map, sorted with
 * LatencyComparator and turned back into a host list. The input is returned unchanged when it has
 * fewer than two entries or when any host ends up without a result.
 */
package com.evteria.live.image;

import android.text.TextUtils;

import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 对多个host的延迟进行比较排序
 */
public class HostLatencySorter {
    /**
     * 使用线程并发地测量host延迟, 有timeout
     *
     * @param unsortedHosts 未排序的host
     */
    public static List<String> sortByLatency(List<String> unsortedHosts) {
        //长度为0或者1不需要排序
        if (unsortedHosts == null || unsortedHosts.size() <= 1) {
            return unsortedHosts;
        }

        List<FutureTask<Map<String, Double>>> futureTasks = new ArrayList<>(unsortedHosts.size());
        //每个host起一个线程去探测延迟
        for (String host : unsortedHosts) {
            if (TextUtils.isEmpty(host)) {
                continue;
            }

            FutureTask<Map<String, Double>> locationFutureTask = new FutureTask<>(new HostLatencyTask(host));
            futureTasks.add(locationFutureTask);
            new Thread(locationFutureTask).start();
        }

        //逐个取结果,超时丢弃
        Map<String, Double> mapHost2Latency = new ConcurrentHashMap<>();
        for (FutureTask<Map<String, Double>> futureTask : futureTasks) {
            try {
                // Each get waits at most 15 ms from when it starts, so later tasks also benefit
                // from time spent waiting on earlier ones. A timeout or task failure is logged,
                // and that host simply gets no map entry.
                Map<String, Double> map = futureTask.get(15L, TimeUnit.MILLISECONDS);
                if (map != null) {
                    for (Map.Entry<String, Double> elem : map.entrySet()) {
                        mapHost2Latency.put(elem.getKey(), elem.getValue());
                    }
                }
            } catch (Exception e) {
                MyLog.logThrowable(e);
            }
        }

        //将探测的结果排序
        List<Map.Entry<String, Double>> listHost2Latency = new ArrayList<>(mapHost2Latency.entrySet());
        Collections.sort(listHost2Latency, new LatencyComparator());

        MyLog.warn("NetWorkHorse resultList" + listHost2Latency);

        //将有序的host存到list中
        List<String> sortedHosts = new ArrayList<>();
        for (Map.Entry<String, Double> elem : listHost2Latency) {
            sortedHosts.add(elem.getKey());
        }
        MyLog.warn("NetWorkHorseList" + sortedHosts);
        // An empty host, a missing latency or duplicate hosts sharing one map key all make the
        // sizes differ. For example, with [a, b, c] and b timed out, two sorted entries against
        // three inputs returns [a, b, c] as given.
        if (sortedHosts.size() != unsortedHosts.size()) {
            return unsortedHosts;
        }
        return sortedHosts;
    }
}
