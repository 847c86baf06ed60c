/*
 * Worker-thread job for delayed recording: it builds one log item from the captured arguments,
 * appends it to the worker's pending list and then lets the worker decide whether the batch should
 * go out now. The pending list is a plain ArrayList shared with checkDelayedUpload, so this is
 * relied on to run on the worker's handler thread.
 */
package com.evteria.live.statistics;

import com.base.log.MyLog;
import com.xiaomi.channel.proto.MitalkStatistics.ActionLogItem;
import com.xiaomi.channel.proto.MitalkStatistics.ExtInfo;

class DelayedRecordTask implements Runnable {
    final StatisticsWorker owner;
    final int logType;
    final String recommend;
    final String logKey;
    final ExtInfo extInfo;
    final String extStr;

    /**
     * The argument order differs from RecordTask: extInfo and extStr come before logKey here.
     */
    DelayedRecordTask(StatisticsWorker worker, int type, String recommend, ExtInfo extInfo, String extStr, String logKey) {
        owner = worker;
        this.logType = type;
        this.recommend = recommend;
        this.extInfo = extInfo;
        this.extStr = extStr;
        this.logKey = logKey;
    }

    @Override
    public void run() {
        ActionLogItem logItem = owner.buildLogItem(logType, recommend, extInfo, extStr, logKey);
        MyLog.verboseWithTag(StatisticsWorker.TAG, "recordDelay  type： " + logType + " recomend: " + recommend);
        owner.mPendingItems.add(logItem);
        owner.checkDelayedUpload();
    }
}
