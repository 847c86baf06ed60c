/*
 * Receives batches of MiLink PacketData on a dedicated handler thread and routes each packet by
 * its command string. dispatcherPacket is the entry point. Batches that arrive before the looper
 * is ready are queued in messagesCachePool and replayed once onLooperPrepared creates the handler.
 * Both methods hold the instance lock, so a batch either lands in the cache before the flush or
 * sees the new handler. On the handler thread, XMPP transfer packets pass a login-state gate
 * before reaching the push service's packet reader. Data-extra packets update the engine ratio,
 * and every other command goes to the VoIP dispatcher.
 */
package com.xiaomi.channel.milinkclient.push;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.proto.DataExtraProto;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.client.PushFlag;
import com.xiaomi.channel.client.ServiceClientFactory;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.voip.VoipMnsPacketDispatcher;
import com.xiaomi.channel.proto.XmppPacket;
import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class PacketReciver extends HandlerThread {

    private final static String TAG = "PacketReciver";

    /**
     * Holds batches handed in while handler is still null, in arrival order; it is drained and
     * cleared once, in onLooperPrepared.
     */
    private List<List<PacketData>> messagesCachePool = new ArrayList<>();

    private Handler handler;

    /**
     * The msg.what value used for packet batches; the handler ignores any other value.
     */
    public static final int messageType = 0x01;


    public PacketReciver(String name) {
        super(name);
    }

    /**
     * Runs on this thread once its looper exists, and builds the handler that unwraps msg.obj back
     * into the batch list.
     */
    @Override
    protected synchronized void onLooperPrepared() {
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case messageType:
                        List<PacketData> packetDataList = (List<PacketData>) msg.obj;
                        PacketReciver.this.handleMessage(packetDataList);
                        break;
                    default:
                        break;
                }
            }
        };

        // dispatch packets cached before the looper was ready
        for (List<PacketData> packetDataList : messagesCachePool) {
            // The handler is set by now, so each replayed batch is posted as a message in its
            // original order instead of being cached again. Calling the synchronized method from
            // here works because the lock is reentrant.
            dispatcherPacket(packetDataList);
        }
        messagesCachePool.clear();
    }

    /**
     * Callable from any thread; the actual handling always happens later on this thread's looper,
     * in handleMessage.
     */
    public synchronized void dispatcherPacket(List<PacketData> packetDataList) {
        if (handler == null) {
            messagesCachePool.add(packetDataList);
        } else {
            Message msg = handler.obtainMessage(messageType, packetDataList);
            handler.sendMessage(msg);
        }

    }

    /**
     * Each packet gets its own try block, so a parse failure or other exception is logged and the
     * loop moves on to the rest of the batch.
     */
    public void handleMessage(List<PacketData> packetDatas) {
        for (PacketData packetData : packetDatas) {
            try {

                String command = packetData.getCommand();

                if ("miliao.transfer.xmpp".equals(command)) {
                    handleMessagePacket(packetData);
                } else if ("data.extra".equals(command)) {
                    try {
                        // A malformed data-extra payload is caught here and logged, leaving the
                        // engine ratio unchanged.
                        DataExtraProto.DataExtra dataExtra = DataExtraProto.DataExtra.parseFrom(packetData.getData());
                        EngineTypeUtils.getInstance().setEngineRatio(dataExtra.getEngineratio());
                    } catch (InvalidProtocolBufferException e) {
                        MyLog.e(e);
                    }
                } else {
                    VoipMnsPacketDispatcher.getInstance().notifyAllPacketDataHandler(packetData);


                }

            } catch (InvalidProtocolBufferException e) {
                MyLog.e("PacketReciverreceive error: " + e);
            } catch (Exception e) {
                MyLog.e("PacketReciver  parse sync message error " + e);
            }

        }

    }

    /**
     * Set the first time the gate accepts a packet while connected. After that, missing login info
     * makes the gate drop packets instead of starting the channel again.
     */
    public static boolean isInite = false;

    private void handleMessagePacket(PacketData packetData) throws InvalidProtocolBufferException {
        if (isShouldHandleMessage()) {
            XmppPacket.XmppResponse xmppResponse = XmppPacket.XmppResponse.parseFrom(packetData.getData());
            String xml = xmppResponse.getBody();
            // An empty body or the literal "success" acknowledgement is not passed on to the
            // parser.
            if (!TextUtils.isEmpty(xml) && !"success".equals(xml)) {
                MiLinkPushService.getInstance().getPacketReader().dispatchPacketToParser(xml);
            }
        }
    }

    /**
     * Returns false unless the push flag is MILINK and MiLink reports connected. When connected:
     * with no login info and isInite false, it starts the channel, sets isInite and returns true.
     * With no login info and isInite true, it returns false. With login info present, it sets
     * isInite if needed and returns true.
     */
    private boolean isShouldHandleMessage() {

        if (ServiceClientFactory.getInstance().flag.equals(PushFlag.MILINK)) {
            if (MiLinkLoginStatusManager.isConnected()) {
                if (ClientInfoManager.getInstance().getClientLoginInfo() == null && !isInite) {
                    MLServiceClient.tryStartChannelForMiLink(GlobalData.app());
                } else if (ClientInfoManager.getInstance().getClientLoginInfo() == null && isInite) {
                    return false;
                }
                if (!isInite) {
                    isInite = true;
                }
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }
}
