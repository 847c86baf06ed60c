/*
 * Singleton that records action-log items and sends them to the server, doing all building and
 * sending on one dedicated HandlerThread. The public record methods only post tasks: immediate
 * ones go out as one-item batches, while delayed ones collect in mPendingItems until
 * checkDelayedUpload finds a batch is due. That decision uses two thresholds loaded from
 * preferences (an item count and a number of seconds) and the last successful upload time, which
 * is also kept in preferences. The config load is the first task posted, and the handler runs
 * tasks in posting order, so it finishes before any record task runs.
 */
package com.evteria.live.statistics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.proto.MitalkStatistics.ActionLogItem;
import com.xiaomi.channel.proto.MitalkStatistics.ActionLogReq;
import com.xiaomi.channel.proto.MitalkStatistics.ActionLogRsp;
import com.xiaomi.channel.proto.MitalkStatistics.ExtInfo;
import com.xiaomi.channel.proto.MitalkStatistics.Platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计数据记录与上传，所有任务在工作线程中执行
 */
public class StatisticsWorker {
    static final String TAG = "MiLinkStatisticsWorker";

    protected Handler mHandler;
    protected HandlerThread mWorkerThread;

    /**
     * Items waiting for a batched upload; an unsynchronized list that is read and changed by tasks
     * on the worker thread.
     */
    List<ActionLogItem> mPendingItems = new ArrayList<>();

    /**
     * Seconds since the last upload after which pending items are sent whatever their count; 60
     * when no preference is stored.
     */
    private long mTriggerUploadTime;
    /**
     * Pending-item count that forces an upload before the time limit is reached; 100 when no
     * preference is stored.
     */
    private long mTriggerUploadSum;
    private long mLastUploadTime;
    /**
     * Matched by identity and used only as the handler token for scheduled rechecks.
     */
    private final Object mDelayedUploadToken = new Object();
    private static StatisticsWorker sInstance;

    /**
     * The thread is started before getLooper is called, because a HandlerThread has a looper only
     * once it runs.
     */
    private StatisticsWorker() {
        mWorkerThread = new HandlerThread("MiLinkStatisticsWorker");
        mWorkerThread.start();
        mHandler = new Handler(mWorkerThread.getLooper());
        mHandler.post(new InitConfigTask(this));
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still start only one worker thread.
     */
    public static synchronized StatisticsWorker getInstance() {
        if (sInstance == null) {
            sInstance = new StatisticsWorker();
        }
        return sInstance;
    }

    /**
     * 初始化配置
     */
    final void loadTriggerConfig() {
        // The thresholds are stored as strings; a non-numeric value makes Long.parseLong throw
        // NumberFormatException on the worker thread.
        String trigger_sum = Prefs.getString2(GlobalData.getApplication(), "zhibo_ai_trigger_sum", null);
        if (trigger_sum == null) {
            MyLog.debugWithTag(TAG, " PRE_KEY_STATISTICS_TRIGGER_SUM null");
            mTriggerUploadSum = 100;
        } else {
            mTriggerUploadSum = Long.parseLong(trigger_sum);
            MyLog.debugWithTag(TAG, " PRE_KEY_STATISTICS_TRIGGER_SUM: " + mTriggerUploadSum);
        }

        String trigger_time = Prefs.getString2(GlobalData.getApplication(), "zhibo_ai_trigger_time", null);
        if (trigger_time == null) {
            MyLog.debugWithTag(TAG, " PRE_KEY_STATISTICS_TRIGGER_TIME null");
            mTriggerUploadTime = 60;
        } else {
            mTriggerUploadTime = Long.parseLong(trigger_time);
            MyLog.debugWithTag(TAG, " PRE_KEY_STATISTICS_TRIGGER_TIME: " + mTriggerUploadTime);
        }
    }

    /**
     * 记录通用数据
     */
    public void recordCommonData(int keyType, String extStr) {
        MyLog.debugWithTag(TAG, "recordCommonData type: " + keyType + " extStr: " + extStr);
    }

    /**
     * 立即记录数据，直接上传
     */
    public void recordImmediate(int type, String recommend, String key) {
        recordImmediateWithExt(type, recommend, null, null, key);
    }

    /**
     * 延迟记录数据
     */
    public void recordDelayed(int type, String recommend, String key) {
        recordDelayedWithExt(type, recommend, null, null, key);
    }

    /**
     * 立即记录并且上传数据，直接上传
     */
    public void recordImmediateWithExt(int type, String recommend, ExtInfo extInfo, String extStr, String key) {
        // Posting returns at once; the item is built and the network call made later on the worker
        // thread, so callers never block on I/O.
        mHandler.post(new RecordTask(this, type, recommend, key, extInfo, extStr));
    }

    /**
     * 延迟上传数据
     */
    public void recordDelayedWithExt(int type, String recommend, ExtInfo extInfo, String extStr, String key) {
        mHandler.post(new DelayedRecordTask(this, type, recommend, extInfo, extStr, key));
    }

    /**
     * 构建一条记录
     */
    final ActionLogItem buildLogItem(int type, String recommend, ExtInfo extInfo, String extStr, String key) {
        // The date is wall-clock milliseconds taken when the task runs on the worker thread, not
        // when the record method was called.
        ActionLogItem.Builder builder = new ActionLogItem.Builder().setDate(System.currentTimeMillis())
                .setBizType(1)
                .setLogType(type)
                .setLogKey(key)
                .setPlatform(Platform.ANDROID);
        // Null or empty recommend and extStr leave their fields unset rather than set to an empty
        // string.
        if (!TextUtils.isEmpty(recommend)) {
            builder.setRecommend(recommend);
        }
        if (extInfo != null) {
            builder.setExtInfo(extInfo);
        }
        if (!TextUtils.isEmpty(extStr)) {
            builder.setExtStr(extStr);
        }
        return builder.build();
    }

    /**
     * 调用milink协议上传数据
     */
    final boolean uploadItems(List<ActionLogItem> list) {
        // Returns false without sending for a null or empty list, so checkDelayedUpload then keeps
        // the old last-upload time.
        if (list == null || list.isEmpty()) {
            return false;
        }

        MyLog.verboseWithTag(TAG, "sendStatisticsData " + list.size());
        ActionLogReq req = new ActionLogReq.Builder().addAllItems(list).build();
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.recommend.actionLog");
        packetData.setData(req.toByteArray());
        // A blocking call on the worker thread, so every task posted later waits until it returns.
        PacketData data = PacketSender.getInstance().send(packetData, 7000);

        // Success means only a parsed reply with retCode 0; a null packet, a parse failure or a
        // nonzero code all give false.
        if (data != null) {
            try {
                ActionLogRsp rsp = ActionLogRsp.parseFrom(data.getData());
                MyLog.debugWithTag(TAG, "sendStatisticsData RSP recCode  : " + rsp.getRetCode());
                if (rsp.getRetCode() == 0) {
                    return true;
                }
            } catch (InvalidProtocolBufferException exception) {
                return false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag(TAG, "sendStatisticsData RSP null ");
        }
        return false;
    }

    /**
     * 判断当前是否满足上传数据的条件
     */
    final void checkDelayedUpload() {
        // Reread from preferences on every check; the default of 0 makes the elapsed time huge, so
        // the first check goes straight to the upload.
        mLastUploadTime = Prefs.getLong3(GlobalData.getApplication(), "pref_last_upload_time", 0);
        MyLog.verboseWithTag(TAG, "checkNeedUploadDelayData " + mLastUploadTime);
        // Example: with the last upload 45 s ago and a 60 s trigger, 45 < 60, so 10 pending items
        // with a sum of 100 only schedule a recheck, while 100 items fall through and upload; at
        // 70 s any non-empty list uploads.
        long delta = System.currentTimeMillis() - mLastUploadTime;
        double time = (double) delta / 1000;
        if (time < mTriggerUploadTime) {
            MyLog.verboseWithTag(TAG, "checkNeedUploadDelayData time < mTriggerUploadTime, size: " + mPendingItems.size() + " mTriggerUploadSum: " + mTriggerUploadSum);
            // Inside the time window an empty list schedules nothing.
            if (mPendingItems.size() == 0) {
                return;
            }
            if (mPendingItems.size() < mTriggerUploadSum) {
                // This clears only an earlier DelayedUploadTask posted with the same token.
                mHandler.removeCallbacksAndMessages(mDelayedUploadToken);
                // The recheck runs 30 s of uptime later; each delayed record inside the window
                // removes the earlier recheck and pushes it back again.
                mHandler.postAtTime(new DelayedUploadTask(this), mDelayedUploadToken,
                        SystemClock.uptimeMillis() + 30 * 1000);
                return;
            }
        }

        // On failure the items stay pending and the old time is kept, so the next check, from
        // another delayed record or a recheck already scheduled, tries again at once.
        if (uploadItems(mPendingItems)) {
            mPendingItems.clear();
            mLastUploadTime = System.currentTimeMillis();
            // Persisted so that the time window still holds after the process restarts.
            Prefs.putLong3(GlobalData.getApplication(), "pref_last_upload_time", mLastUploadTime);
        }
    }
}
