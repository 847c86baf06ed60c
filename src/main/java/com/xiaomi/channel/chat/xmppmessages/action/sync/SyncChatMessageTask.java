/*
 * Pulls unsynced one-to-one chat messages from the server in pages of up to 100 on an AsyncTask.
 * Each returned XML message is replayed through ChatManager as if it had been pushed. When syncing
 * ends, a synthetic "alert" message carrying the sequence to store locally is injected the same
 * way. doInBackground runs up to SYNC_TIMES rounds of blocking "miliao.chat.sync" requests built
 * by getSyncMessagePacket. Each request uses the fixed starting sseq and the mseq cursor that
 * handleSyncMessagePacket advances.
 */
package com.xiaomi.channel.chat.xmppmessages.action.sync;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.chat.ChatManager;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.proto.XmppPacket;

import java.util.List;

public class SyncChatMessageTask extends AsyncTask {

    public static final String TAG = SyncChatMessageTask.class.getSimpleName();

    /**
     * Failed attempts tolerated before giving up; the count is never reset by a later success.
     */
    private static final int SYNC_FAILED_TOTOL_TIME = 3;

    public static final int SYNC_TIMES = 5;
    public static final int TIME_OUT_WAIT_TIME = 10 * 1000; // 10s
    private static final int limit = 100;
    /**
     * Shared across instances; each constructor increments it and copies it to currentFlag so log
     * lines can tell tasks apart.
     */
    private static int syncMessageTaskFlag = 0;
    /**
     * Filled lazily by getResuid and kept for later tasks.
     */
    public static String resuid = "";
    private long sseq;
    /**
     * Paging cursor: it starts at 0 and is replaced by each non-empty response's xml sseq.
     */
    private long mseq = 0;
    /**
     * Starts as the starting sseq and may be replaced by the first round's mseq. It is the value
     * written into the completion alert.
     */
    public long maxSeq2updateLocal = 0;

    private int currentFlag = 0;
    //同步失败的次数
    private int syncFailedTime = 0;

    public SyncChatMessageTask(long sseq) {
        this.sseq = sseq;
        this.maxSeq2updateLocal = sseq;
        syncMessageTaskFlag++;
        currentFlag = syncMessageTaskFlag;
    }

    /**
     * 同步全部的聊天消息
     */
    public static void syncAllChatMessage() {
       // The starting sequence comes from the "pref_max_seq" setting, or 0 when it is absent.
       long chatMaxSeq =  PreferenceUtils.getSettingLong(GlobalData.app(), "pref_max_seq", 0);
        SyncChatMessageTask syncChatMessageTask = new SyncChatMessageTask(chatMaxSeq);
        AsyncTaskUtils.exeNetWorkTask(syncChatMessageTask);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // At most 5 counted rounds, so at most 500 messages per task.
        for (int i = 0; i < SYNC_TIMES; i++) {
            try {
                // 等待100ms
                Thread.currentThread().sleep(100);
                // Logging out or losing the network ends the loop without sending the completion
                // alert.
                if (!MiLinkStatusObserver.getInstance().isLogin() || !Network.hasNetwork(GlobalData.app())) {
                    break;
                }
                PacketData resPacket = MiLinkClientAdapter.getInstance().sendSync(getSyncMessagePacket(sseq, mseq), TIME_OUT_WAIT_TIME);
                if (resPacket != null) {
                    boolean showSyncAgain = handleSyncMessagePacket(resPacket, i);
                    // Syncing ends when the server reports nothing left to sync or the fifth round
                    // has been handled; either way the alert below is sent once.
                    if (!showSyncAgain || i == SYNC_TIMES - 1) {
                        MyLog.w(TAG, "Sync chat message: 已经同步了所有的消息,最多" + limit*SYNC_TIMES +"条 No:" + currentFlag + "maxSeq:" + maxSeq2updateLocal);
                        // The alert carries maxSeq2updateLocal and the current time. It is wrapped
                        // as a "miliao.transfer.xmpp" packet, exactly like the replayed messages.
                        String xml = "<message  to=\"" + MLAccount.getInstance().getFullName() + "\" from=\"xiaomi.com\" chid=\"1\" type=\"alert\"><alert xmlns=\"xm:chat\" mseq=\"" + maxSeq2updateLocal + "\" type=\"mibase\"/><delay xmlns=\"xm:chat\" ts=\"" + System.currentTimeMillis() + "\"/></message>";
                        PacketData syncComplete = new PacketData();
                        syncComplete.setCommand("miliao.transfer.xmpp");
                        XmppPacket.XmppResponse xmppResponse = XmppPacket.XmppResponse.newBuilder().setBody(xml).build();
                        syncComplete.setData(xmppResponse.toByteArray());
                        ChatManager.getInstance().processPacketData(syncComplete);
                        break;
                    }
                } else {
                    // A null response is thrown so that it is counted as a failure in the catch
                    // block below.
                    throw new Exception("走下面的catch Exception逻辑");
                }
            } catch (Exception e) {
                // Gives up when logged out or after three recorded failures; otherwise i-- repeats
                // the same round. Trace: failures one to three each increment the counter and
                // retry, and the fourth failure breaks.
                if(!MiLinkStatusObserver.getInstance().isLogin() || syncFailedTime >= SYNC_FAILED_TOTOL_TIME) {
                    break;
                }
                syncFailedTime++;
                i--;
                continue;
            }
        }
        return null;
    }

    private boolean handleSyncMessagePacket(PacketData packetData, int syncTime) throws Exception {
        MyLog.w(TAG, "Sync chat message :开始  No:" + currentFlag);
        boolean showContinueSync = true;
        // A parse failure throws, and the caller counts it as a failed attempt.
        XmppPacket.ChatSyncResponse response = XmppPacket.ChatSyncResponse.parseFrom(packetData.getData());
        int unsync_size = response.getUnsyncSize();
        List<String> xml_messages = response.getXmlMessageList();
        if (xml_messages != null && xml_messages.size() != 0) {
            for (String message : xml_messages) {
                PacketData packetData_XmppMesssage = new PacketData();
                packetData_XmppMesssage.setCommand("miliao.transfer.xmpp");
                XmppPacket.XmppResponse xmppResponse = XmppPacket.XmppResponse.newBuilder().setBody(message).build();
                packetData_XmppMesssage.setData(xmppResponse.toByteArray());
                ChatManager.getInstance().processPacketData(packetData_XmppMesssage);
            }
            // The cursor moves only when messages arrived; an empty page leaves it unchanged.
            mseq = response.getXmlSSeq();
            //第一次同步，所有的消息的更新一次最大值
            if (syncTime == 0 && mseq != Long.MAX_VALUE) {
                maxSeq2updateLocal = mseq;
            }
            MyLog.w(TAG, "Sync chat message :处理中 sync data handle over No:" + currentFlag);
        } else {
            MyLog.w(TAG, "Sync chat message: data collections is empty or sync is over  No:" + currentFlag);
        }
        // Continuing depends only on the server's unsync_size, not on whether this page held
        // messages.
        if (unsync_size == 0) {
            showContinueSync = false;
        }
        MyLog.w(TAG, "Sync chat message :结束 and unsync_size=" + unsync_size + "   showContinueSync:" + showContinueSync + " No:" + currentFlag);
        return showContinueSync;

    }

    /**
     * @param sseq 从该sseq开始同步数据
     * @param mseq 从该mseq开始同步数据
     */
    public PacketData getSyncMessagePacket(long sseq, long mseq) {
        String uuid = MLAccount.getInstance().getUUID();
        PacketData packetData;
        // Without an account uuid no packet is built and null is returned.
        if (TextUtils.isEmpty(uuid)) {
            packetData = null;
        } else {
            // A non-numeric uuid throws here, and doInBackground counts that as a failed attempt.
            long account = Long.parseLong(uuid);
            XmppPacket.ChatSyncRequest request = XmppPacket.ChatSyncRequest.newBuilder().setSyncMSeq(mseq)
                    .setSyncSSeq(sseq).setResourceId(getResuid())
                    .setLimit(limit)
                    .setUserId(account)
                    .build();
            MyLog.w(TAG, "testDatasync sseq:" + sseq + " mseq :" + mseq + "No:" + currentFlag);
            packetData = new PacketData();
            packetData.setCommand("miliao.chat.sync");
            packetData.setData(request.toByteArray());
        }
        return packetData;
    }

    /**
     * 聊天同步使用的resource，增加前缀an
     */
    public static String getResuid() {
        // Built once as "an" plus the MiLink suid and cached in the static field.
        if (TextUtils.isEmpty(resuid)) {
            resuid = "an" + MiLinkClientAdapter.getInstance().getSuid();
        }
        return resuid;
    }
}
