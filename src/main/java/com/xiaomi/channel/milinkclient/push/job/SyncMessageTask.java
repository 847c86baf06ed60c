/*
 * Pulls unsynced chat messages from the server in pages of up to 100 and feeds each returned XML
 * message to the push service's packet reader. When syncing ends, it dispatches an alert message
 * that carries the highest sequence number seen. doInBackground runs up to SYNC_TIMES rounds:
 * getSyncMessagePacket builds a request from sseq and the mseq cursor, sendSync waits up to ten
 * seconds, and handleSyncMessagePacket dispatches the page and advances mseq. A failure while
 * still connected is retried without using up a round, three times at most, and losing the
 * connection or network ends the task.
 */
package com.xiaomi.channel.milinkclient.push.job;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mi.milink.sdk.aidl.PacketData;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.mi.live.data.milink.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.push.ClientInfoManager;
import com.xiaomi.channel.milinkclient.push.MiLinkLoginStatusManager;
import com.xiaomi.channel.milinkclient.push.MiLinkPushService;
import com.xiaomi.channel.proto.XmppPacket;

import java.util.List;

/**
 * 消息同步任务. 用于同步消息
 */
public class SyncMessageTask extends AsyncTask {
    /**
     * Page size sent in each request, so five rounds fetch at most 500 messages.
     */
    private static final int limit = 100;
    /**
     * Shared by all instances and incremented in each constructor, so currentFlag gives each task
     * a distinct number for its log lines.
     */
    private static int syncMessageTaskFlag = 0;
    public static String resuid = "";
    /**
     * Message cursor sent with each request; it starts at 0 and is replaced by the sequence
     * returned in each non-empty page.
     */
    private long mseq = 0L;
    private long sseq;
    public static final int TIME_OUT_WAIT_TIME = 10000;
    /**
     * Starts equal to sseq and is replaced only by the first page's sequence, unless that sequence
     * is Long.MAX_VALUE; the final alert message carries it.
     */
    public long maxSeq2updateLocal = 0L;
    private int currentFlag = 0;
    public static final int SYNC_TIMES = 5;
    private int syncFailedTime = 0;
    private static final int SYNC_FAILED_TOTOL_TIME = 3;

    public SyncMessageTask(long sseq2) {
        sseq = sseq2;
        maxSeq2updateLocal = sseq2;
        syncMessageTaskFlag++;
        currentFlag = syncMessageTaskFlag;
    }

    /**
     * execute task in backgroud thread
     */
    @Override
    protected Object doInBackground(Object[] p1) {
        for (int i = 0; i < SYNC_TIMES; i++) {
            try {
                Thread.currentThread();
                // Every attempt, retries included, waits 100 ms before checking the connection.
                Thread.sleep(100);
                if (MiLinkLoginStatusManager.isConnected()
                        && Network.hasNetwork(GlobalData.app())) {
                    PacketData packet = getSyncMessagePacket(sseq, mseq);
                    PacketData responsePacket = MiLinkClientAdapter.getsInstance().getMilinkclient()
                            .sendSync(packet, TIME_OUT_WAIT_TIME);
                    // A null response is thrown so that it goes through the same retry counting as
                    // any other failure.
                    if (responsePacket == null) {
                        throw new Exception("走下面的catch Exception逻辑");
                    }
                    boolean reSyncFlag = handleSyncMessagePacket(responsePacket, i);
                    // Moves to the next page only if the server reports more and this is not the
                    // fifth round; otherwise it emits the alert and stops.
                    if (reSyncFlag && i != (SYNC_TIMES - 1)) {
                        continue;
                    } else {
                        MyLog.warn("testDatasync 已经同步了所有的消息,最多500条 No:" + currentFlag + "maxSeq:" + maxSeq2updateLocal);
                        // 同步结束后，派发带有最大序号的alert消息
                        String message = "<message  to=\"" + ClientInfoManager.getInstance().getClientLoginInfo().getUserId()
                                + "\" from=\"xiaomi.com\" chid=\"1\" type=\"alert\"><alert xmlns=\"xm:chat\" mseq=\""
                                + maxSeq2updateLocal + "\" type=\"mibase\"/><delay xmlns=\"xm:chat\" ts=\""
                                + System.currentTimeMillis() + "\"/></message>";
                        MiLinkPushService.getInstance().getPacketReader().dispatchPacketToParser(message);
                        break;
                    }
                } else {
                    // 在未连接或没有网络的情况下，直接退出此次同步。
                    return null;
                }
            } catch (Exception e) {
                if (MiLinkLoginStatusManager.isConnected()) {
                    if (syncFailedTime >= SYNC_FAILED_TOTOL_TIME) {
                        // 已经同步失败超过那么多次则退出
                        break;
                    } else {
                        syncFailedTime++;
                        // Undoes the loop increment, so a failed round is repeated: a failure at i
                        // = 2 sets i to 1, and the loop runs i = 2 again.
                        i--;
                    }
                } else {
                    // A failure after the connection has dropped ends the task without retrying.
                    break;
                }
            }
        }// for
        return null;
    }

    private boolean handleSyncMessagePacket(final PacketData packetData, final int i) throws Exception {
        boolean showContinueSync = true;
        MyLog.warn("testDatasync开始  No:" + currentFlag);
        XmppPacket.ChatSyncResponse syncDataReponse = XmppPacket.ChatSyncResponse.parseFrom(packetData.getData());
        int unsync_size = syncDataReponse.getUnsyncSize();
        List<String> xml_messages = syncDataReponse.getXmlMessageList();
        if (xml_messages != null && xml_messages.size() != 0) {
            for (String xml_message : xml_messages) {
                MiLinkPushService.getInstance().getPacketReader().dispatchPacketToParser(xml_message);
            }
            mseq = syncDataReponse.getXmlSSeq();
            // Only the first page sets the maximum, because later pages are requested from a
            // cursor that has already moved past it.
            if (i == 0 && mseq != Long.MAX_VALUE) {
                maxSeq2updateLocal = mseq;
            }
            MyLog.warn("testDatasync处理中 sync data handle over No:" + currentFlag);
        } else {
            MyLog.warn("testDatasync data collections is empty or sync is over  No:" + currentFlag);
        }
        // A zero unsync count ends syncing, even when this page carried messages.
        if (unsync_size == 0) {
            // 没有数据后，不继续处理
            showContinueSync = false;
        }
        MyLog.warn("testDatasync结束 and unsync_size=" + unsync_size + "   showContinueSync:" + showContinueSync + " No:"
                + currentFlag);
        return showContinueSync;
    }

    /**
     * get sync packet
     */
    public PacketData getSyncMessagePacket(long sSeq, long mSeq) {
        final String xiaoMiUserId = MiLinkClientAdapter.getUserIdBySafe();
        // With no user id, no request is built and null is handed on to sendSync.
        if (TextUtils.isEmpty(xiaoMiUserId)) {
            return null;
        }

        // A non-numeric id throws NumberFormatException, which doInBackground catches and treats
        // as a failure.
        long userId = Long.parseLong(xiaoMiUserId);

        XmppPacket.ChatSyncRequest syncDataRequest = XmppPacket.ChatSyncRequest.newBuilder().setSyncMSeq(mSeq)// mSeq
                .setSyncSSeq(sSeq)// sSeq
                .setResourceId(SyncMessageTask.getResuid()).setLimit(limit).setUserId(userId).build();

        MyLog.warn("testDatasync sseq:" + sSeq + " mseq :" + mSeq + "No:" + currentFlag);
        PacketData packet = new PacketData();
        packet.setCommand("miliao.chat.sync");
        packet.setData(syncDataRequest.toByteArray());
        return packet;
    }

    /**
     * Builds the resource id once from "an" plus the client suid and caches it in the static
     * field; later calls return the cached value.
     */
    public static String getResuid() {
        if (TextUtils.isEmpty(resuid)) {
            resuid = "an" + com.xiaomi.channel.milinkclient.MiLinkClientAdapter.getInstance().getSuid();
        }
        return resuid;
    }
}
