/*
 * Routes incoming link packets by command string onto a dedicated ChatProcessor handler thread,
 * where XMPP bodies are parsed into Message, IQ or Presence packets. Chat messages are not handled
 * one by one: they collect in mPacketCache and are drained in a batch 200 ms after the first
 * arrival. The drain turns them into ChatMessage rows, notifications, activity intents and acks.
 * Database inserts, notifications and activity starts are posted in order to a second, IO-level
 * handler thread. Outgoing packets are stamped, serialized to XML and sent asynchronously through
 * MiLinkClientAdapter. The singleton also remembers which BuddyPair is currently open and in which
 * mode.
 */
package com.xiaomi.channel.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.proto.DataExtraProto;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.chat.smack.PacketReader;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.packet.Presence;
import com.xiaomi.channel.chat.xmppmessages.profile.MessageProfiling;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.XmppIQProcessor;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.XmppMessageProcessor;
import com.mi.milink.sdk.base.CustomHandlerThread;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.MiLinkPacketDispatcher;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.proto.XmppPacket;
import com.xiaomi.channel.voip.VoipMnsPacketDispatcher;
import com.xiaomi.channel.voip.engine.EngineTypeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Manager for miliao message.
 * <p/>
 * 整个聊天xmpp处理丢一个类里面做
 */
public class ChatManager implements MiLinkPacketDispatcher.PacketDataHandler {

    /**
     * Values stored in mMode by setIsTakingBuddyPair; isInMucReadMode only compares against
     * MUC_READ_MODE.
     */
    public static final int NORMAL_MODE = 0;

    public static final int MUC_READ_MODE = 0x1;

    private static final String TAG = "ChatManager";

    private ChatProcessor mProcessor;

    private MessageIOLevelHandler messageIOLevelHandler;

    /**
     * Eager singleton, so both handler threads are created when the class is first loaded.
     */
    private static ChatManager sInstance = new ChatManager();

    public static ChatManager getInstance() {
        return sInstance;
    }

    public void destroy() {
        mProcessor.destroy();
    }

    /**
     * 存储的是聊天的人,正在通话的二人的Pair
     */
    private BuddyPair mIsTakingBuddyPair;

    /**
     * 聊天的模式,比如群已读模式
     */
    private int mMode;

    /**
     * Holds parsed chat messages between the first arrival and the scheduled drain; Vector's
     * synchronized add pairs with the synchronized copy-and-clear in handleXMPPMessageCollection,
     * so no message is lost between the copy and the clear.
     */
    private Vector<Message> mPacketCache = new Vector<Message>();

    /**
     * True while a drain message is pending; it is read and written on the ChatProcessor thread
     * only, which keeps at most one drain scheduled at a time.
     */
    private boolean mDelayed = false;

    private ChatManager() {
        mProcessor = new ChatProcessor();
        messageIOLevelHandler = new MessageIOLevelHandler();
    }

    /**
     * Only the command string decides the route: XMPP transfer, data.extra, and any unrecognised
     * command each get a message type, while miliao.live.jump is merely logged and dropped.
     */
    @Override
    public boolean processPacketData(PacketData data) {
        // 顶层请求方法
        if (data != null) {
            MyLog.v(TAG, " ChatManager processPacketData data.getCommand(): " + data.getCommand());
            if ("miliao.transfer.xmpp".equals(data.getCommand())) {
                dispatchMessage(ChatProcessor.MESSAGE_XMPP_TYPE, data);
            } else if ("data.extra".equals(data.getCommand())) {
                dispatchMessage(ChatProcessor.MESSAGE_DATA_EXTRA_TYPE, data);
            } else if ("miliao.live.jump".equals(data.getCommand())) {
                MyLog.v(TAG, " processPacketData miliao.live.jump");
            } else {
                dispatchMessage(ChatProcessor.MESSAGE_OTHER_MESSAGE_TYPE, data);
            }
        }
        // Returns false on every path, whatever route was taken.
        return false;
    }

    /**
     * Accepts every non-null packet, so unknown commands still reach the "other" route above.
     */
    @Override
    public boolean isAcceptPacket(PacketData data) {
        return data != null;
    }

    /**
     * Work posted here runs on the IO-level thread in posting order, which
     * handleXMPPMessageCollection relies on to insert batches before notifying.
     */
    public void postCostTimeRunnable(Runnable runnable)  {
        messageIOLevelHandler.post(runnable);
    }

    public void postCostTimeRunnableDelay(Runnable runnable, long delay) {
        messageIOLevelHandler.postDelayed(runnable, delay);
    }

    /**
     * Removes any pending message with the same what before re-sending it 500 ms later, so a burst
     * of calls within 500 ms ends in a single delivery carrying the last obj.
     */
    public void postNotificationMessge(int what, Object obj) {
        android.os.Message msg = messageIOLevelHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        messageIOLevelHandler.removeMessage(what);
        messageIOLevelHandler.sendMessageDelayed(msg, 500);
    }

    public class MessageIOLevelHandler extends CustomHandlerThread {
        public MessageIOLevelHandler () {
            super("Message >=IO level handler");
        }

        @Override
        protected void processMessage(android.os.Message msg) {
             // what 1010 carries notification data to show; every other message is expected to
             // carry a Runnable callback.
             if (msg.what == 1010) {
                 MLNotificationUtils.MLNotificationData notifyData = (MLNotificationUtils.MLNotificationData) msg.obj;
                 MLNotificationUtils.doNotify(notifyData, GlobalData.app());
             } else {
                 Runnable runnable = msg.getCallback();
                 runnable.run();
             }
        }
    }

    /**
     * Parsing and batching run on the ChatProcessor thread, not on the caller's; addDelayMessage
     * below is the same with a delay.
     */
    private void dispatchMessage(int type, Object object) {
        android.os.Message msg = mProcessor.obtainMessage();
        msg.what = type;
        msg.obj = object;
        mProcessor.sendMessage(msg);
    }

    private void addDelayMessage(int type, Object object, long delayTime) {
        android.os.Message msg = mProcessor.obtainMessage();
        msg.what = type;
        msg.obj = object;
        mProcessor.sendMessageDelayed(msg, delayTime);
    }

    /**
     * A single thread handles all message types, so processXMPPMessage, the drain and the mDelayed
     * flag never run concurrently with each other.
     */
    private class ChatProcessor extends CustomHandlerThread {
        private static final String TAG = "ChatProcessor";

        public static final int MESSAGE_XMPP_TYPE = 1;
        public static final int MESSAGE_DATA_EXTRA_TYPE = 2;
        public static final int MESSAGE_OTHER_MESSAGE_TYPE = 3;
        public static final int DISPATCH_XMPP_DELAY_MESSAGE_TYPE = 4;
        public static final int MSG_FAKE_MILIVE_PUSH = 5;

        public ChatProcessor() {
            super("ChatProcessor");
        }

        @Override
        protected void processMessage(android.os.Message msg) {
            int type = msg.what;
            switch (type) {
                case MESSAGE_XMPP_TYPE:
                    PacketData packetData = (PacketData) msg.obj;
                    processXMPPMessage(packetData);
                    break;
                case MESSAGE_DATA_EXTRA_TYPE:
                    PacketData dataExtraPacketData = (PacketData) msg.obj;
                    processDataExtra(dataExtraPacketData);
                    break;
                case MESSAGE_OTHER_MESSAGE_TYPE:
                    PacketData otherPacketData = (PacketData) msg.obj;
                    processOtherPacketData(otherPacketData);
                    break;
                // The flag is cleared before draining, so a message that arrives after this point
                // schedules a fresh drain instead of being stranded in the cache.
                case DISPATCH_XMPP_DELAY_MESSAGE_TYPE:
                    mDelayed = false;
                    handleXMPPMessageCollection();
                    break;
                case MSG_FAKE_MILIVE_PUSH:
                    MyLog.v(TAG," processMessage MSG_FAKE_MILIVE_PUSH");
                    if (msg.obj == null || !(msg.obj instanceof PacketData)) {
                        MyLog.w(TAG, " MSG_FAKE_MILIVE_PUSH msg.obj is null or not type PacketData");
                        return;
                    }

                    break;
                default:
                    MyLog.w(TAG, " processMessage unknown msg.what : " + type);
                    break;
            }
        }
    }

    /**
     * Parses the protobuf wrapper, then the XML body. Messages are batched, IQs go straight to
     * XmppIQProcessor, and presences are ignored. Any exception is only logged.
     */
    private void processXMPPMessage(PacketData packetData) {
        XmppPacket.XmppResponse response = null;
        try {
            response = XmppPacket.XmppResponse.parseFrom(packetData.getData());
            if (response == null) {
                MyLog.w(TAG, " processXMPPMessage response == null");
                return;
            }
            String message = response.getBody();
            // An empty body or the literal "success" carries no stanza and is skipped.
            if (!TextUtils.isEmpty(message) && !"success".equals(message)) {
                MyLog.d(TAG, " processXMPPMessage msg:" + message);
                Packet xmlPacket = PacketReader.getInstance().parsePackets(message);
                if (xmlPacket instanceof Message) {
                    final Message xmppMessage = (Message) xmlPacket;
                    // Example: messages arriving at 0 ms, 50 ms and 150 ms are all cached, but
                    // only the first schedules the drain, which handles all three together at
                    // about 200 ms.
                    mPacketCache.add(xmppMessage);
                    if (!mDelayed) {
                        mDelayed = true;
                        addDelayMessage(ChatProcessor.DISPATCH_XMPP_DELAY_MESSAGE_TYPE, xmlPacket, 200);
                    }
                } else if (xmlPacket instanceof IQ) {
                    XmppIQProcessor.getInstance().processIQ((IQ) xmlPacket);
                } else if (xmlPacket instanceof Presence) {
                    // 暂时不需要处理在线状态
                }
            } else {
                MyLog.w(TAG, " receive data is body  is null  throws this packdata or body is success");
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * Only the engine ratio is used from the data.extra payload; a malformed payload is logged and
     * otherwise ignored.
     */
    private void processDataExtra(PacketData packetData) {
        try {
            DataExtraProto.DataExtra dataExtra = DataExtraProto.DataExtra.parseFrom(packetData.getData());
            EngineTypeUtils.getInstance().setEngineRatio(dataExtra.getEngineratio());
        } catch (InvalidProtocolBufferException e) {
            MyLog.e(e);
        }
    }

    /**
     * Commands without a route of their own are forwarded unchanged to the VoIP dispatcher's
     * handlers.
     */
    private void processOtherPacketData(PacketData data) {
        VoipMnsPacketDispatcher.getInstance().notifyAllPacketDataHandler(data);
    }

    /**
     * in processor Thread
     */
    private void handleXMPPMessageCollection() {

        // Runs on the ChatProcessor thread. It drains the cache, runs each message through a fresh
        // XmppMessageProcessor, and hands the database and UI work to the IO-level thread. Acks
        // are sent, and the highest seq id persisted, only after every message is processed.
        int log = MyLog.ps("XmppMessageHandler Process message");

        Vector<Message> copiedVec;
        // Copying and clearing under the Vector's own lock makes them atomic with respect to add,
        // which also synchronizes on the Vector.
        synchronized (mPacketCache) {
            copiedVec = new Vector<Message>(mPacketCache);
            mPacketCache.clear();
        }

        // Shared by all processors in this drain and later read by the posted runnable; because it
        // is a map, two results with the same key keep only the last.
        final Map<String, ChatMessage> msgCache = Collections.synchronizedMap(new HashMap<String, ChatMessage>());
        final ArrayList<MLNotificationUtils.MLNotificationData> notifDatas = new ArrayList<MLNotificationUtils.MLNotificationData>();
        Vector<Long> popBuddyIds = new Vector<Long>();
        Vector<Intent> popMsgIntents = new Vector<Intent>();
        Vector<XmppMessageProcessor.AckData> ackDataList = new Vector<XmppMessageProcessor.AckData>();

        // 读出上次记录的最大的seqid
        long currentMaxSeq = PreferenceUtils.getSettingLong(GlobalData.app(), "pref_max_seq", 0);

        // Each processor starts from the running maximum seq id, and its result seeds the next
        // one, so the value persisted at the end covers the whole batch.
        for (Message msg : copiedVec) {
            XmppMessageProcessor processor = new XmppMessageProcessor(GlobalData.app(), popBuddyIds, popMsgIntents, msgCache, ackDataList);
            processor.setMaxSeq(currentMaxSeq);
            processor.processMessage(msg);

            currentMaxSeq = processor.getMaxSeq();
            if (processor.getNotifData() != null) {
                notifDatas.add(processor.getNotifData());
            }

            // Caps a single insert at the flush size. With 45 messages that each add a distinct
            // key, two batches of 20 are posted inside the loop and the final runnable inserts the
            // remaining 5.
            if (msgCache.size() >= 20) {
                final List<ChatMessage> chatMessageForInsert = new ArrayList<ChatMessage>();
                Iterator<String> iter = msgCache.keySet().iterator();
                while(iter.hasNext()) {
                    chatMessageForInsert.add(msgCache.get(iter.next()));
                }
                final Runnable forInsertRunable = new Runnable() {
                    public void run() {
                        ChatMessageBiz.bulkInsertMessage(chatMessageForInsert);
                    }
                };
                getInstance().postCostTimeRunnable(forInsertRunable);
                msgCache.clear();
            }
        }

        // Inserts the leftover rows first, then shows the collected notifications, then starts any
        // pop-up activities; posting it after the loop's batches keeps all inserts ahead of the
        // notifications.
        Runnable runnable = new Runnable() {
            public void run() {
                if (msgCache.size() > 0) {
                    ChatMessageBiz.bulkInsertMessage(msgCache.values());
                }
                for (MLNotificationUtils.MLNotificationData notifData : notifDatas) {
                    MLNotificationUtils.doNotify(notifData, GlobalData.app());
                }
                if (!popMsgIntents.isEmpty()) {
                    for (Intent pushIntent : popMsgIntents) {
                        GlobalData.app().startActivity(pushIntent);
                    }
                }
            }
        };
        getInstance().postCostTimeRunnable(runnable);

        // 过滤完以后发送
        SmsUtils.batchSendAckMessage(ackDataList);
        // 处理完后再记录最大的seqid到偏好设置
        PreferenceUtils.setSettingLong(GlobalData.app(), "pref_max_seq", currentMaxSeq);

        MyLog.pe(log);

        MyLog.v(TAG, "mPacketCache.size()=" + mPacketCache.size());
    }

    /**
     * Send packet
     */
    public boolean send(final Packet packet) {
        // Returns false without sending when there is no network, no suid, or no packet; past
        // these checks it returns true whether or not the packet was handed to the client.
        if (!Network.hasNetwork(GlobalData.app()) || TextUtils.isEmpty(MiLinkClientAdapter.getInstance().getSuid())) {
            return false;
        }
        if (packet == null) {
            MyLog.w(TAG, "Packet is empty , ignore it");
            return false;
        } else {
            // The sender JID is rewritten by the client adapter before serialization.
            packet.setFrom(MiLinkClientAdapter.getInstance().replaceJid(packet.getFrom()));
            if (packet instanceof Message) {
                // Messages get a "pf" extension whose "sent" child carries the profiling string;
                // the extension is added only when that string is non-empty.
                String data = MessageProfiling.getPrefString();
                if (!TextUtils.isEmpty(data)) {
                    CommonPacketExtension pf = new CommonPacketExtension("pf", null, (String[]) null, (String[]) null);
                    CommonPacketExtension sentTime = new CommonPacketExtension("sent", null, (String[]) null, (String[]) null);
                    sentTime.setText(data);
                    pf.appendChild(sentTime);
                    packet.addExtension(pf);
                }
            }
            packet.setPackageName(GlobalData.app().getPackageName());
            packet.setChannelId("1");
            MyLog.v(TAG, "Packet is send start . ");
            // A missing client is logged only, and the method still reports true.
            if (MiLinkClientAdapter.getInstance() == null) {
                MyLog.e("miLinkClient is null");
            } else {
                if (packet instanceof Presence) {
                    Presence logData = (Presence) packet;
                    MyLog.w(TAG, "SEND: Presence," + logData.getChannelId() + "," + logData.getPacketID() + "," + logData.getType() + "," + logData.getFrom() + ","
                            + logData.getTo());
                } else if (packet instanceof IQ) {
                    IQ logData = (IQ) packet;
                    MyLog.w(TAG, "SEND: IQ ," + logData.getPacketID());
                }

                // Strips control characters that XML 1.0 forbids (0x00 to 0x08, 0x0B, 0x0C and
                // 0x0E to 0x1F), keeping tab, line feed and carriage return.
                String xml = packet.toXML().replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]", "");
                MyLog.v(TAG, "Packet is send  and data :" + packet.toXML());
                XmppPacket.XmppRequest request = XmppPacket.XmppRequest.newBuilder().setBody(xml).build();
                PacketData packetData = new PacketData();
                packetData.setCommand("miliao.transfer.xmpp");
                packetData.setData(request.toByteArray());
                MiLinkClientAdapter.getInstance().sendAsync(packetData);

                MyLog.v(TAG, "Packet is send end .  ");
            }
        }
        return true;
    }

    /**
     * 设置正在聊天的 BuddyPair 以及它的聊天模式
     *
     * @param buddyPair 正在聊天的buddy 对， null 表示没有人在聊天
     * @param mode ChatManager.NORMAL_MODE or ChatManager.MUC_READ_MODE
     */
    public void setIsTakingBuddyPair(BuddyPair buddyPair, int mode) {
        // Passing null means no chat is open, which makes isTalking and isInMucReadMode false for
        // every pair.
        mIsTakingBuddyPair = buddyPair;
        mMode = mode;
    }

    /**
     * 判断二者是否在聊天
     */
    public boolean isTalking(BuddyPair buddyPair) {
        // Equality of BuddyPair decides the match; when nothing is set the answer is false.
        return mIsTakingBuddyPair == null ? false : mIsTakingBuddyPair.equals(buddyPair);
    }

    /**
     * 判断二者是否以群模式的形式
     */
    public boolean isInMucReadMode(BuddyPair buddyPair) {
        // True only when the pair is the open one and its recorded mode is MUC_READ_MODE.
        return isTalking(buddyPair) && mMode == MUC_READ_MODE;
    }

}
