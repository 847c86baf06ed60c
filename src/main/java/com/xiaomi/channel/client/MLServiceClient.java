/*
 * Static entry points for the client's messaging channel: they open, force-reconnect, close and
 * health-check it through the service client from ServiceClientFactory, and send each kind of chat
 * packet. An open builds a device capability list and the getCloudAttr list, then hands both to
 * openChannel or forceReconnection. With them go the account's full name, service token, security
 * and the two shared callbacks. The callbacks pass received packets and connection events to
 * XMPushBroadcastReceiver and clear login preference flags once a channel opens. A lock-guarded
 * counter limits background open attempts, while the send methods pick a message type from flags,
 * send the message and record its send time in SendingMsgCache; ack and delete sends may first
 * write an outbox row.
 */
package com.xiaomi.channel.client;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.string.MD5;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.MiliaoConstants;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.OutboxMessage;
import com.xiaomi.channel.service.PacketTimeoutController;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.VoipSupportHelper;
import com.xiaomi.channel.xmppmessages.AckMessage;
import com.xiaomi.channel.chat.xmppmessages.AnimEmojiMessage;
import com.xiaomi.channel.chat.xmppmessages.ContactCardMessage;
import com.xiaomi.channel.chat.xmppmessages.DeleteMessage;
import com.xiaomi.channel.xmppmessages.DeleteThreadMessage;
import com.xiaomi.channel.chat.xmppmessages.IceVerbMessage;
import com.xiaomi.channel.chat.xmppmessages.LocationMessage;
import com.xiaomi.channel.xmppmessages.MessageDecor.XMPPMessageType;
import com.xiaomi.channel.xmppmessages.MucCardMessage;
import com.xiaomi.channel.xmppmessages.PlainTextMessage;
import com.xiaomi.channel.xmppmessages.RemindMessage;
import com.xiaomi.channel.xmppmessages.RichTextMessage;
import com.xiaomi.channel.xmppmessages.SubscribeCardMessage;
import com.xiaomi.channel.xmppmessages.SubscribeMessage;
import com.xiaomi.channel.xmppmessages.UserCardMessage;
import com.xiaomi.channel.chat.xmppmessages.VoipControlMessage;
import com.xiaomi.push.service.aidl.IConnectionCallback;
import com.xiaomi.push.service.aidl.IPacketCallback;
import com.xiaomi.smack.packet.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class MLServiceClient {

    /**
     * Cap on in-flight background open attempts: tryStartChannel drops a call while the counter
     * reads 2 or more.
     */
    private static final int MAX_TRYING_STARTCHANNEL_NUM = 2;

    /**
     * Count of tryStartChannel workers between their increment and release; it is changed only
     * under tryStartChannelSizeLock and is volatile so the read in tryStartChannel, which takes no
     * lock, sees the latest value.
     */
    private static volatile int tryStartChannelingSize = 0;
    /**
     * Monitor taken by both the increment and the decrement, making ++ and -- atomic, which
     * volatile alone does not.
     */
    private static Object tryStartChannelSizeLock = new Object();

    /**
     * Callback for received packets.
     */
    public static final IPacketCallback sPacketListener = new IPacketCallback.Stub() {

        // A null list is ignored; for each bundle the broadcast retry count is reset to 0 before
        // the bundle is handed to onReceivedPacket with false.
        public void onReceive(List<Bundle> message) throws RemoteException {
            if (message != null) {
                MyLog.v("receive message count:" + message.size());
                for (Bundle b : message) {
                    XMPushBroadcastReceiver.sRetryChannelTimesByBrocast = 0;
                    XMPushBroadcastReceiver.onReceivedPacket(b, false);
                }
            }
        }
    };

    /**
     * Passed to both openChannel and forceReconnection, so channel events from either path arrive
     * here.
     */
    public static final IConnectionCallback sConnectionListener = new IConnectionCallback.Stub() {
        public void onChannelOpened(boolean succeed, String session, String selfId) throws RemoteException {
            MyLog.v("connection receive event: channel opened.");
            // Forwards first, then settles login flags: if kick-off and password-verified are both
            // set, both are cleared; if only password-verified is set, it alone is cleared; a
            // kick-off flag without password verification is kept.
            XMPushBroadcastReceiver.onChannelOpened(succeed, session, selfId);
            if (MLPreferenceUtils.getIsKickOff(GlobalData.app(), false)
                    && MLPreferenceUtils.getIsPasswordVerifyed(GlobalData.app(), false)) {
                MLPreferenceUtils.setIsKickOff(GlobalData.app(), false);
                MLPreferenceUtils.setIsPasswordVerifyed(GlobalData.app(), false);
            }else if(MLPreferenceUtils.getIsPasswordVerifyed(GlobalData.app(), false)){
                MLPreferenceUtils.setIsPasswordVerifyed(GlobalData.app(), false);
            }
        }

        public void onChannelClosed(int code, String session) throws RemoteException {
            MyLog.v("connection receive event: channel closed.");
            XMPushBroadcastReceiver.onChannelClosed(code, session);
        }

        public void onKickedByServer(String resource, String content, String time, String type, String host)
                throws RemoteException {
            MyLog.v("connection receive event: kicked by server.");
            // The receiver takes host before time and type, so the arguments are reordered here.
            XMPushBroadcastReceiver.onKickedByServer(resource, content, host, time, type);
        }

    };

    /**
     * Increments under the lock and returns the new count, e.g. 1 for the first in-flight worker;
     * every call must be matched by releaseTryStartChannelSize on each exit path or the cap stays
     * used.
     */
    public static int addTryStartChannelSize() {
        synchronized(tryStartChannelSizeLock){
            return ++tryStartChannelingSize;
        }
    }

    /**
     * Decrements under the lock with no lower bound, so each call must match an earlier
     * addTryStartChannelSize.
     */
    public static void releaseTryStartChannelSize() {
        synchronized(tryStartChannelSizeLock){
            --tryStartChannelingSize;
        }

    }

    /** Tries to start channel. */
    public static void tryStartChannel(final Context context) {
        // Only the core process opens the channel; elsewhere the call does nothing. The checks
        // below run on the caller thread and return at the first failure: account and password,
        // account, log-off flag, empty suid, then the in-flight cap.
        if(GlobalData.isCoreProcess()){
            if (!XiaoMiJID.hasXMAccountAndPassword(context)) {
                MyLog.v("trying start channel while miliao account not ready, return");
                return;
            }

            if (!XiaoMiJID.hasAccount(context)) {
                MyLog.v("trying start channel while no account, return");
                return;
            }

            if (MLPreferenceUtils.getIsLogOff(context)) {
                MyLog.v("trying start channel while logoff, return");
                return;
            }

            if ( TextUtils.isEmpty(MiLinkClientAdapter.getInstance().getSuid())) {
                MyLog.v("trying start channel while milink  getsuid is empty, return");
                return;
            }
            // With the cap of 2, a call is dropped whenever two workers have raised the counter
            // and not yet released it.
            if(tryStartChannelingSize >= MAX_TRYING_STARTCHANNEL_NUM){
                MyLog.warn("正在tryStartChannle的数量不能超过两个,抛弃这次tryStart");
                return;
            } 
            
            // The open runs on ChannelApplication's executor, so this method returns before any
            // channel work is done.
            ChannelApplication.execute(new Runnable() {
                @Override
                public void run() {
                  // Raised first in the worker; each early return below and the finally block
                  // lower it exactly once, keeping the count balanced.
                  addTryStartChannelSize();
                    
                    XiaoMiJID jid = XiaoMiJID.getInstance(context);
                    if (jid == null) {
                       MyLog.warn("tryStartChannel, jid == null");
                       releaseTryStartChannelSize();
                        return;
                    }

                    // When security is missing, refreshSidToken is called and the same jid object
                    // is checked again below; the open goes ahead only if the refresh left a
                    // non-empty security on it.
                    if (TextUtils.isEmpty(jid.getSSecurity())) {
                        MyLog.warn("tryStartChannel no security, refreshing service token");
                        Utils.refreshSidToken(context);
                    }

                    if (TextUtils.isEmpty(jid.getSSecurity())) {
                        MyLog.e("tryStartChannel security is empty after refreshing jid, won't call bind");
                        releaseTryStartChannelSize();
                        return;
                    }
                    try {
                        // Both attribute lists are rebuilt on every attempt, so the current
                        // password-verified flag and stored max sequence are what the server
                        // receives.
                        List<NameValuePair> attrs = VoipSupportHelper.generateDeviceCapibility(context);
                        List<NameValuePair> cloudAttrs = getCloudAttr(context);
                        String serviceTokenMd5 = "";
                        if (!TextUtils.isEmpty(jid.getSSecurity())) {
                            serviceTokenMd5 = MD5.MD5_32(jid.getServiceToken());
                        }
                        // The full name goes through replaceJid before it is used as the sender;
                        // the open also gets resource "1", the service token, security and both
                        // shared callbacks.
                        String from = MiLinkClientAdapter.getInstance().replaceJid(jid.getFullName());
                        // Only the MD5 digest of the service token is written to the log.
                        MyLog.warn("tryStartChannel" + " serviceTokenMd5=" + serviceTokenMd5);
                        ServiceClientFactory.getInstance().getServiceClient().openChannel(from, "1", jid.getServiceToken(),
                                                                                          "XIAOMI-PASS", jid.getSSecurity(), true, attrs,
                                                                                          cloudAttrs, sPacketListener, sConnectionListener);
                    } finally {
                        // Runs whether openChannel returns or throws, so the counter is always
                        // lowered again.
                        releaseTryStartChannelSize();
                    }
                }
            }, 2);
        }
    }

    /** Tries to start channel. */
    public static void tryStartChannelForMiLink(Context context) {
        // Synchronous variant of tryStartChannel: it runs on the caller thread, skips the
        // core-process, account and cap checks, and leaves the counter untouched; the order is
        // suid, log-off, jid, then security with one refresh.
        if (TextUtils.isEmpty(MiLinkClientAdapter.getInstance().getSuid())) {
            MyLog.v("trying start channel while milink  getsuid is empty, return");
            return;
        }

        if (MLPreferenceUtils.getIsLogOff(context)) {
            MyLog.v("trying start channel while logoff, return");
            return;
        }

        XiaoMiJID jid = XiaoMiJID.getInstance(context);
        if (jid == null) {
            MyLog.warn("tryStartChannel, jid == null");
            return;
        }

        // Refresh, then re-check the same jid; the open is skipped if security is still empty.
        if (TextUtils.isEmpty(jid.getSSecurity())) {
            MyLog.warn("tryStartChannel no security, refreshing service token");
            Utils.refreshSidToken(context);
        }

        if (TextUtils.isEmpty(jid.getSSecurity())) {
            MyLog.e("tryStartChannel security is empty after refreshing jid, won't call bind");
            return;
        }
        List<NameValuePair> attrs = VoipSupportHelper.generateDeviceCapibility(context);
        List<NameValuePair> cloudAttrs = getCloudAttr(context);
        String serviceTokenMd5 = "";
        if (!TextUtils.isEmpty(jid.getSSecurity())) {
            serviceTokenMd5 = MD5.MD5_32(jid.getServiceToken());
        }
        String from = MiLinkClientAdapter.getInstance().replaceJid(jid.getFullName());
        MyLog.warn("tryStartChannel" + " serviceTokenMd5=" + serviceTokenMd5);
        ServiceClientFactory.getInstance().getServiceClient().openChannel(from, "1", jid.getServiceToken(),
                                                                          "XIAOMI-PASS", jid.getSSecurity(), true, attrs,
                                                                          cloudAttrs, sPacketListener, sConnectionListener);
    }

    /** Gets attrs to send to server. */
    public static List<NameValuePair> getCloudAttr(Context context) {
        // Builds a new list on each call in fixed order: ver, v, muc, smiley, vip, burn, ispwd,
        // mseq, sdk, device_id. ver is "a-" plus the current version code, e.g. code 512 gives
        // "a-512"; v, muc, smiley, vip and burn are constants.
        List<NameValuePair> cloudAttrs = new ArrayList<NameValuePair>();
        cloudAttrs.add(new BasicNameValuePair("ver", String.format("a-%s", CommonUtils
                .getCurrentVersionCode(context))));
        cloudAttrs.add(new BasicNameValuePair("v", "6"));

        cloudAttrs.add(new BasicNameValuePair("muc", "3"));
        cloudAttrs.add(new BasicNameValuePair("smiley", "1"));
        cloudAttrs.add(new BasicNameValuePair("vip", "1"));
        cloudAttrs.add(new BasicNameValuePair("burn", "1")); // burn support

       // ispwd reflects the password-verified preference at call time; onChannelOpened clears that
       // flag, so a list built before the callback sends 1 and one built after it sends 0 unless
       // the flag is set again.
       if (MLPreferenceUtils.getIsPasswordVerifyed(GlobalData.app(), false)) {
            cloudAttrs.add(new BasicNameValuePair("ispwd", "1")); // 密码验证通过标签
            MyLog.warn("getCloudAttr ispwd = 1");
        } else {
            cloudAttrs.add(new BasicNameValuePair("ispwd", "0")); 
            MyLog.warn("getCloudAttr ispwd = 0");
        }

        // mseq is the stored pref_max_seq, 0 when never saved, sent as decimal text, e.g. 1024
        // becomes "1024".
        long mSeq = PreferenceUtils.getSettingLong(GlobalData.app(), "pref_max_seq", 0);
        MyLog.warn("getCloudAttr mSeq=" + mSeq);
        cloudAttrs.add(new BasicNameValuePair("mseq", String.valueOf(mSeq)));
        // sdk carries name() of the factory's current flag constant, the same value logged below
        // as the current push.
        NameValuePair pair = new BasicNameValuePair("sdk",
                                                    ServiceClientFactory.getInstance().flag.name());
        MyLog.v("getCloudAttr " + " current push is :" + pair.getValue());
        cloudAttrs.add(pair);

        // device_id comes from MiliaoConstants.getDeviceId on each call.
        cloudAttrs.add(new BasicNameValuePair("device_id", MiliaoConstants.getDeviceId()));
        return cloudAttrs;
    }

    /** Disconnect. */
    public static void tryDisconnectChannel(final Context context) {
        MyLog.v("tryDisconnectChannel");
        // Closes the channel through the current service client without touching the in-flight
        // counter or any preference.
        ServiceClientFactory.getInstance().getServiceClient().closeChannel();
    }

    /** 强制重连。 */
    public static void forceReconnectionChannel() {
        // Only the suid is checked on the caller thread; the account and log-off checks of
        // tryStartChannel are not made, and no token refresh is tried, so an empty security stops
        // the worker.
        if (TextUtils.isEmpty(MiLinkClientAdapter.getInstance().getSuid())) {
            MyLog.v("trying start channel while milink  getsuid is empty, return");
            return;
        }
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                // The method takes no context, so the application context from GlobalData is used.
                Context context = GlobalData.app();
                XiaoMiJID jid = XiaoMiJID.getInstance(context);
                if (jid == null) {
                    MyLog.warn("forceReconnectionChannel, jid == null");
                    return;
                }

                if (TextUtils.isEmpty(jid.getSSecurity())) {
                    MyLog.e("security is empty while trying to reconnecting");
                    return;
                }

                List<NameValuePair> attrs = VoipSupportHelper.generateDeviceCapibility(context);
                List<NameValuePair> cloudAttrs = getCloudAttr(context);
                String from = jid.getFullName();
                from =  MiLinkClientAdapter.getInstance().replaceJid(from);
                // forceReconnection gets the same arguments openChannel gets in tryStartChannel,
                // so both paths register the same two callbacks.
                ServiceClientFactory.getInstance().getServiceClient().forceReconnection(from, "1",
                                                                                        jid.getServiceToken(),
                                                                                        "XIAOMI-PASS",
                                                                                        jid.getSSecurity(), true, attrs,
                                                                                        cloudAttrs, sPacketListener,
                                                                                        sConnectionListener);
            }
        }, 2);
    }

    /** update cloud attr 给 Server */
    public static void updateCloudAttributes() {
        // Sends a fresh getCloudAttr list over the existing channel with resource "1" and null as
        // the second argument; no suid or account check is made here.
        ServiceClientFactory.getInstance().getServiceClient().updateChannelInfo("1", null, getCloudAttr(GlobalData.app()));
    }

    public static void sendBurnTextMessage(String message, String to, String smsId, boolean bDeliveryRequired) {

        // to is expanded to its full SMTP form and cut to the user part; an empty result throws
        // IllegalArgumentException before anything is sent or cached.
        String toUser = JIDUtils.getUser(JIDUtils.getFullSmtpName(to));
        if (TextUtils.isEmpty(toUser)) {
            throw new IllegalArgumentException("to不能为空");
        }

        // The type is always BURN, with no group or VIP choice.
        final PlainTextMessage notify = new PlainTextMessage(XMPPMessageType.BURN, toUser, smsId, message);
        notify.sendMessage(bDeliveryRequired);
        // Records the send time under smsId after sendMessage returns, as the chat senders below
        // do with their ids.
        SendingMsgCache.put(smsId, System.currentTimeMillis());
    }

    public static void sendIcePKMessage(String waitingIceBody, String icePKSid, String ifId,
                                   String nickname, String to, String newSid, boolean needDelivery) {
        // Validates to like sendBurnTextMessage; the message uses verb "pk", newSid as its id and
        // the local part of ifId, and newSid is the cache key.
        String toUser = JIDUtils.getUser(JIDUtils.getFullSmtpName(to));
        if (TextUtils.isEmpty(toUser)) {
            throw new IllegalArgumentException("to不能为空");
        }
        
        final IceVerbMessage notify = new IceVerbMessage(toUser, newSid, waitingIceBody, icePKSid, "pk",
                                                        JIDUtils.getSmtpLocalPart(ifId), nickname);
        notify.sendMessage(needDelivery);
        SendingMsgCache.put(newSid, System.currentTimeMillis());
    }

    public static void sendTextMessage(String message, String to, String smsId, boolean isGroupMessage,
                                       boolean isVip, boolean bDeliveryRequired) {

        String toUser = JIDUtils.getUser(JIDUtils.getFullSmtpName(to));
        if (TextUtils.isEmpty(toUser)) {
            throw new IllegalArgumentException("to不能为空");
        }

        // VIP wins over group: isVip true with isGroupMessage true gives VIP, isVip false with
        // isGroupMessage true gives GROUP_CHAT, both false gives CHAT.
        final PlainTextMessage notify = new PlainTextMessage(isVip ? XMPPMessageType.VIP
                                                                                  : (isGroupMessage ? XMPPMessageType.GROUP_CHAT
                                                                                                    : XMPPMessageType.CHAT),
                                                             toUser, smsId, message);
        notify.sendMessage(bDeliveryRequired);
        SendingMsgCache.put(smsId, System.currentTimeMillis());
    }
    public static void sendAnimemoji(String toAccountSmtp, String smsid,String text, boolean isGroupMessage,
                                       boolean isVip, boolean reconnIfFail) {
        

        // Unlike sendTextMessage, toAccountSmtp is used as given, with no normalizing and no empty
        // check.
        AnimEmojiMessage pm = new AnimEmojiMessage(isVip ? XMPPMessageType.VIP
                                                                                  : (isGroupMessage ? XMPPMessageType.GROUP_CHAT
                                                                                                    : XMPPMessageType.CHAT),
                                                             toAccountSmtp, smsid, text);
        pm.sendMessage(reconnIfFail);
        SendingMsgCache.put(smsid, System.currentTimeMillis());

    }
    public static void sendMessageWithAttachment(String message, String xmppReceiver, String id,
                                                 Attachment attach, int msgtype, boolean isGroupMessage,
                                                 boolean isVip, boolean reconnIfFail, String tempId) {
        // Overload without a ttl; passing null means no ttl metadata is added.
        sendMessageWithAttachment(message, xmppReceiver, id, attach, msgtype, isGroupMessage, isVip, reconnIfFail, tempId, null);
    }
    
    public static void sendMessageWithAttachment(String message, String xmppReceiver, String id,
                                                 Attachment attach, int msgtype, boolean isGroupMessage,
                                                 boolean isVip, boolean reconnIfFail, String tempId, String ttl) {
        // Precedence is burn, then VIP, then group, then chat: a burn msgtype with isVip true
        // still gives BURN, unlike the text senders where VIP comes first.
        XMPPMessageType type = null;
        if(MessageType.isBurnMessage(msgtype)){
            type = XMPPMessageType.BURN;
        }else if(isVip){
             type = XMPPMessageType.VIP;
        }else if(isGroupMessage){
            type = XMPPMessageType.GROUP_CHAT;
        }else{
            type = XMPPMessageType.CHAT;
        }

        RichTextMessage pm = new RichTextMessage(type, xmppReceiver, id, message,
                                                 attach, msgtype, tempId);
        
        // ttl is attached as metadata only when non-empty; null or "" sends the message without
        // it.
        if (!TextUtils.isEmpty(ttl)) {
            pm.setDataInMetadataExtension("ttl", ttl);
        }

        pm.sendMessage(reconnIfFail);
        SendingMsgCache.put(id, System.currentTimeMillis());
    }

    public static void sendAddressMessage(final String message, final String xmppReceiver, final String id,
                                          final Attachment attach, final boolean isGroupMessage,
                                          final boolean isVip, final boolean reconnIfFail) {
        // Building and sending run on the executor, so this returns before the message is sent,
        // and SendingMsgCache gets its entry only afterwards on the worker thread.
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                LocationMessage pm =  new LocationMessage(isVip ? XMPPMessageType.VIP
                                                                                  : (isGroupMessage ? XMPPMessageType.GROUP_CHAT
                                                                                                    : XMPPMessageType.CHAT),
                xmppReceiver, id, message, attach);
                pm.sendMessage(reconnIfFail);
                SendingMsgCache.put(id, System.currentTimeMillis());
            }
        }, 1);

    }



    public static void sendVoipMessage(String replyAddress, String sid,
                                       String content, boolean asPrinciple) {
       // Voip control messages are sent with false and get neither a SendingMsgCache entry nor a
       // generated id.
       new VoipControlMessage(replyAddress, sid, content, asPrinciple).sendMessage(false);
    }

    public static void sendAckMessage(String to, String type, String etensionId,
                                      boolean deliveryRequired, String sid, String ifid,Context context) {
        // One fresh id from generateNewId serves both the outbox row and the packet, so the two
        // always match.
        String id = String.valueOf(ChannelApplication.generateNewId(context));

        // With deliveryRequired the outbox row is written before sending, with "xm:chat", sid and
        // ifid alongside the type and extension id.
        if (deliveryRequired) {
            OutboxMessage.InsertNewMessage(to, String.valueOf(id), type,
                                           etensionId, "xm:chat",
                                           sid, ifid,context);
        }

        AckMessage ackMessage = new AckMessage(to, id, type, etensionId,sid,ifid);
        ackMessage.sendMessage(false);
    }

    public static void sendDeleteMessage(String to, String etensionId, String sid, boolean deliveryRequired) {
        // Same pattern as sendAckMessage with type fixed to "deleted" and an empty ifid, but the
        // message is sent with true.
        String id = String.valueOf(ChannelApplication.generateNewId(GlobalData.app()));
        if (deliveryRequired) {
            OutboxMessage.InsertNewMessage(to, String.valueOf(id), "deleted",
                                           etensionId, "xm:chat", sid, "",GlobalData.app());
        }

        DeleteMessage ackMessage = new DeleteMessage(to, id, etensionId, sid);
        ackMessage.sendMessage(true);
    }

    public static void sendDeleteThreadMessage(String to, String sid, boolean deliveryRequired) {
        // A null or empty sid makes the call do nothing: no id is generated and nothing is stored
        // or sent.
        if (!TextUtils.isEmpty(sid)) {
            String id = String.valueOf(ChannelApplication.generateNewId(GlobalData.app()));
            if (deliveryRequired) {
                OutboxMessage.InsertNewMessage(to, String.valueOf(id), "delthread", "",
                                               "xm:chat", sid, "", GlobalData.app());
            }

            DeleteThreadMessage ackMessage = new DeleteThreadMessage(to, id, sid);
            ackMessage.sendMessage(true);
        }
    }

    
    public static void batchSendAckMessage(XmppMessageProcessor.AckData[] aackDatas) {
        // One AckMessage slot per entry; an empty array gives an empty batch, zero recorded
        // traffic and a batch send with no messages.
        AckMessage[] messages = new AckMessage[aackDatas.length];
        
        long totalTraffic = 0;
        
        for (int i = 0; i < aackDatas.length; i++) {
            String id = ""; 
            // An entry's own id is reused when present, otherwise a new one is generated; the same
            // id goes to the outbox row and the message.
            if (TextUtils.isEmpty(aackDatas[i].id)) {            
                id = String.valueOf(ChannelApplication.generateNewId(GlobalData.app()));
            } else {
                id = aackDatas[i].id;
            }
            
            if (aackDatas[i].deliverRequired) {
                OutboxMessage.InsertNewMessage(aackDatas[i].toAccountSmtp, String.valueOf(id), aackDatas[i].ext,
                                               aackDatas[i].extId, "xm:chat", aackDatas[i].seq, aackDatas[i].fseq, GlobalData.app());
            }
            
            messages[i] = new AckMessage(aackDatas[i].toAccountSmtp, id, aackDatas[i].ext, aackDatas[i].extId, aackDatas[i].seq,aackDatas[i].fseq);
            // Traffic is estimated as 132 plus the UTF-8 byte length of each message's XML, e.g.
            // messages of 200 and 150 bytes add 332 + 282 = 614.
            totalTraffic += (132 + XMStringUtils.getStringUTF8Length(messages[i].toXML()));
            
        }
        // Traffic is recorded once for the whole batch before sending, so it is counted whatever
        // the send returns.
        Utils.networkCallback.recordTraffic(GlobalData.app(), 1, totalTraffic);
        // All messages go out in one batchSendMessage call with false, and its single result is
        // written into each per-message log line below.
        boolean bret = ServiceClientFactory.getInstance().getServiceClient().batchSendMessage(messages, false);
        for (int i = 0; i < messages.length; i++) {
            
            MyLog.warn("SEND:" + String.format("(batch) from %1$s to %2$s, id = %3$s, type = %4$s Result:" +  bret, messages[i].getFrom(), messages[i].getTo(), messages[i].getPacketID(), messages[i].getType()));
        }
    }

    public static void sendUserCardMessage(String replyAddress, String id, String remoteId, Card card,
                                           boolean isGroupMessage, boolean isVip, boolean reconnIfFail) {

        // Card senders choose the type like sendTextMessage, VIP before group before chat, and
        // pass replyAddress unchanged.
        UserCardMessage notify = new UserCardMessage(isVip ? XMPPMessageType.VIP
                                                               : (isGroupMessage
                                                                                ? XMPPMessageType.GROUP_CHAT
                                                                                : XMPPMessageType.CHAT),
                                                     replyAddress, id, remoteId, card);
        notify.sendMessage(reconnIfFail);
        SendingMsgCache.put(id, System.currentTimeMillis());
    }

    public static void sendSubscribeCardMessage(String replyAddress, String id, String remoteId, Card card,
                                                boolean isGroupMessage, boolean reconnIfFail) {

        // There is no VIP choice here: only group or chat.
        SubscribeCardMessage notify = new SubscribeCardMessage(
                isGroupMessage ? XMPPMessageType.GROUP_CHAT : XMPPMessageType.CHAT,
                replyAddress, id, remoteId, card);
        notify.sendMessage(reconnIfFail);
        SendingMsgCache.put(id, System.currentTimeMillis());
    }
    
    public static void sendMucCardMessage(String replyAddress, String id, String remoteId, Card card,
                                          boolean isGroupMessage, boolean isVip, boolean reconnIfFail) {

        MucCardMessage notify = new MucCardMessage(isVip ? XMPPMessageType.VIP
                                                             : (isGroupMessage ? XMPPMessageType.GROUP_CHAT
                                                                               : XMPPMessageType.CHAT),
                                                   replyAddress, id, remoteId, card);
        notify.sendMessage(reconnIfFail);
        SendingMsgCache.put(id, System.currentTimeMillis());
    }
    public static void sendContactCardMessage(String replyAddress, String id, String remoteId, Card card,
                                           boolean isGroupMessage, boolean isVip, boolean reconnIfFail) {
        // The given pojo Card is copied into a new Card of the data package before the message is
        // built.
        ContactCardMessage notify = new ContactCardMessage(isVip ? XMPPMessageType.VIP
                                                                               : (isGroupMessage
                                                                                                ? XMPPMessageType.GROUP_CHAT
                                                                                                : XMPPMessageType.CHAT),
                                                                     replyAddress, id, remoteId, new com.xiaomi.channel.data.Card(card));
    
        notify.sendMessage(reconnIfFail);
        SendingMsgCache.put(id, System.currentTimeMillis());
    }

    public static void sendRemind(String body, String to, String id, String remindTime, String remindText,
                                  Attachment att, String repeatMode, boolean isGroupMessage, boolean reconnIfFail) {
        // An alarm carries either the audio attachment or the reminder text, never both.
        XMPPMessageType type = isGroupMessage ? XMPPMessageType.GROUP_CHAT : XMPPMessageType.CHAT;
        // When att is non-null, remindText is ignored; otherwise the text constructor is used even
        // if remindText is null.
        RemindMessage notify = att != null ? new RemindMessage(type, to, id, body, att, remindTime, repeatMode)
                                           : new RemindMessage(type, to, id, body, remindText, remindTime, repeatMode);
        notify.sendMessage(reconnIfFail);
        SendingMsgCache.put(id, System.currentTimeMillis());
    }

    public static void sendSubscribeMessage(XMPPMessageType type,
                                            String to, String id, String body, String forwardMsg, String uiForwardMsg, boolean reconnIfFail) {

        // The caller supplies the type directly; forwardMsg always goes to the constructor, while
        // uiForwardMsg becomes "forward" metadata only when non-empty.
        SubscribeMessage notify = new SubscribeMessage(type,
                                                       to, id, body, forwardMsg);
        if (!TextUtils.isEmpty(uiForwardMsg)) {
            notify.setDataInMetadataExtension("forward", uiForwardMsg);
        }
        notify.sendMessage(reconnIfFail);
        SendingMsgCache.put(id, System.currentTimeMillis());
    }

    /**
     * 发送消息
     * @param msg
     * @param encrypt
     * @param reconIfFail
     * @return
     */
    public static boolean sendMessageReconnIfFailed(Message msg, boolean encrypt, boolean reconIfFail) {
        // Sends through the current service client with the given encrypt flag, then logs from,
        // to, packet id, type and the result.
        boolean bret =  ServiceClientFactory.getInstance().getServiceClient().sendMessage(msg, encrypt);
        MyLog.warn("SEND:" + String.format("from %1$s to %2$s, id = %3$s, type = %4$s Result:" +  bret, msg.getFrom(), msg.getTo(), msg.getPacketID(), msg.getType()));
        // With reconIfFail the PacketTimeoutController is told a packet was sent, whatever bret
        // is; the result is returned unchanged.
        if(reconIfFail){
            PacketTimeoutController.getInstance().onPacketSent();
        }
        
        return bret;
    }

    public static void checkConnectionAlive(){
        // Asks the current service client to check the channel; no outcome is returned here.
        ServiceClientFactory.getInstance().getServiceClient().checkAlive();
    }

}
