/*
 * Orders host-to-latency entries by ascending latency. Equal values return 0, so the stable sort
 * keeps ties in the order they had in the list being sorted.
 */
package com.evteria.live.image;

import java.util.Comparator;
import java.util.Map;

/**
 * 按延迟从小到大比较
 */

final class LatencyComparator implements Comparator<Map.Entry<String, Double>> {

    @Override
    public int compare(Map.Entry<String, Double> latency1, Map.Entry<String, Double> latency2) {
        if (latency1.getValue() > latency2.getValue()) {
            return 1;
        } else if (latency1.getValue() < latency2.getValue()) {
            return -1;
        } else {
            return 0;
        }
    }
}
