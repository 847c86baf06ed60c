package com.xiaomi.channel.voip;

import android.os.Message;

import com.base.log.MyLog;
import com.mi.live.data.milink.dispatch.PacketDispatcher;
import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.base.CustomHandlerThread;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Hands the call signalling packets pushed by the server to the handlers that accept their
 * command. Registration and dispatch both run as messages on one thread, in arrival order.
 */
public class VoipMnsPacketDispatcher extends CustomHandlerThread {
    private static final String TAG = VoipMnsPacketDispatcher.class.getSimpleName();

    private static final int MESSAGE_ADD_PACKET_DATA_HANDLER = 0;
    private static final int MESSAGE_PROCESS_PACKET_DATA = 1;

    private static VoipMnsPacketDispatcher sInstance = new VoipMnsPacketDispatcher();

    private final ArrayList<PacketDispatcher.PacketHandler> mPacketDataHandlerList = new ArrayList<>();

    private VoipMnsPacketDispatcher() {
        super(TAG, -19);
    }

    public static synchronized VoipMnsPacketDispatcher getInstance() {
        // A dead thread cannot take messages: a new dispatcher replaces it, and its handlers must
        // be added again.
        if (!sInstance.getHandlerThread().isAlive()) {
            sInstance.destroy();
            sInstance = new VoipMnsPacketDispatcher();
        }
        return sInstance;
    }

    public void addPacketDataHandler(PacketDispatcher.PacketHandler handler) {
        if (handler != null) {
            Message msg = obtainMessage();
            msg.what = MESSAGE_ADD_PACKET_DATA_HANDLER;
            msg.obj = handler;
            sendMessage(msg);
        }
    }

    /** Queues the packet for every handler whose accepted commands include its command. */
    public void notifyAllPacketDataHandler(PacketData data) {
        if (data != null) {
            Message msg = obtainMessage();
            msg.what = MESSAGE_PROCESS_PACKET_DATA;
            msg.obj = data;
            sendMessage(msg);
        }
    }

    @Override
    protected void processMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_ADD_PACKET_DATA_HANDLER:
                if (!mPacketDataHandlerList.contains(msg.obj)) {
                    mPacketDataHandlerList.add((PacketDispatcher.PacketHandler) msg.obj);
                }
                break;
            case MESSAGE_PROCESS_PACKET_DATA: {
                PacketData data = (PacketData) msg.obj;
                MyLog.v(TAG + " processMessage command=" + data.getCommand());
                for (PacketDispatcher.PacketHandler handler : mPacketDataHandlerList) {
                    String[] commands = handler.getAcceptCommand();
                    if (commands != null && Arrays.asList(commands).contains(data.getCommand())) {
                        handler.processPacketData(data);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
