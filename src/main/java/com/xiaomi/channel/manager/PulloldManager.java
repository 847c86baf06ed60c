/*
 * Records pull-old request ids per dt key in a static map of lists, so that isContainThenDelete
 * can tell whether an id was stored by putPreLodingPullOldIq and consume it on a hit.
 */
package com.xiaomi.channel.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PulloldManager {
    public static Map<Long, List<String>> sPrePulloldStore = new HashMap<>();

    // 记录来自预加载的拉消息
    public static void putPreLodingPullOldIq(String iqId, long dt) {
        // 保存 ID
        List<String> iqIdList = sPrePulloldStore.get(dt);
        if(null == iqIdList) {
            iqIdList = new ArrayList<>();
        }
        iqIdList.add(iqId);
        sPrePulloldStore.put(dt, iqIdList);
    }

    public static void removePreLodingPullOldIq(String iqId, long dt) {
        List<String> iqIdList = sPrePulloldStore.get(dt);
        if(null != iqIdList) {
            // List.remove drops only the first equal entry, so an id stored twice under one dt
            // needs two hits to disappear.
            iqIdList.remove(iqId);
            sPrePulloldStore.put(dt, iqIdList);
        }
    }

    public static boolean isContainThenDelete(String iqId, long dt) {
        boolean result = false;
        List<String> iqIdList = sPrePulloldStore.get(dt);
        if(null != iqIdList && iqIdList.size() > 0 && iqIdList.contains(iqId)) {
            result = true;
            // 命中后删除
            removePreLodingPullOldIq(iqId,dt);
        }
        return result;
    }

}
