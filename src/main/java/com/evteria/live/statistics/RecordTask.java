/*
 * Worker-thread job for immediate recording: it builds one log item from the captured arguments
 * and sends it alone as a one-item batch, bypassing the pending list and both upload thresholds.
 * The boolean result of uploadItems is ignored, so after a failed send the item is not kept for a
 * retry.
 */
package com.evteria.live.statistics;

import com.base.log.MyLog;
import com.xiaomi.channel.proto.MitalkStatistics.ActionLogItem;
import com.xiaomi.channel.proto.MitalkStatistics.ExtInfo;

import java.util.ArrayList;
import java.util.List;

class RecordTask implements Runnable {
    final StatisticsWorker owner;
    final int logType;
    final String recommend;
    final String logKey;
    final ExtInfo extInfo;
    final String extStr;

    RecordTask(StatisticsWorker worker, int type, String recommend, String logKey, ExtInfo extInfo, String extStr) {
        owner = worker;
        this.logType = type;
        this.recommend = recommend;
        this.logKey = logKey;
        this.extInfo = extInfo;
        this.extStr = extStr;
    }

    @Override
    public void run() {
        MyLog.verboseWithTag(StatisticsWorker.TAG, "record type： " + logType + " recomend " + recommend + " key:" + logKey);
        ActionLogItem logItem = owner.buildLogItem(logType, recommend, extInfo, extStr, logKey);
        // uploadItems takes a list, so the single item is wrapped in a fresh one.
        List<ActionLogItem> list = new ArrayList<>();
        list.add(logItem);
        owner.uploadItems(list);
    }
}
