/*
 * Runs received packets through one handler thread and passes them to registered PacketDataHandler
 * objects. Callers add or remove handlers and submit packet lists; each request becomes a message,
 * and processMessage applies it in the order the messages are handled, so the handler list is only
 * read or changed inside processMessage. A packet goes to every registered handler whose
 * isAcceptPacket returns true. Packets with the "data.extra" command are only parsed. getInstance
 * replaces the shared instance once its thread has died.
 */
package com.xiaomi.channel.milinkclient;

import android.os.Message;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.proto.DataExtraProto;
import com.mi.milink.sdk.base.CustomHandlerThread;

import java.util.ArrayList;
import java.util.List;

public class MiLinkPacketDispatcher extends CustomHandlerThread {
    /**
     * isAcceptPacket is asked first for each packet, and processPacketData runs only when it
     * returns true; the dispatcher ignores the boolean that processPacketData returns, so one
     * packet can reach several handlers.
     */
    public interface PacketDataHandler {
        boolean isAcceptPacket(PacketData data);

        boolean processPacketData(PacketData data);
    }

    private static final String TAG = MiLinkPacketDispatcher.class.getSimpleName();

    private static MiLinkPacketDispatcher sInstance = new MiLinkPacketDispatcher();

    private static final int MESSAGE_ADD_PACKET_DATA_HANDLER = 0;
    private static final int MESSAGE_REMOVE_PACKET_DATA_HANDLER = 1;
    private static final int MESSAGE_PROCESS_PACKET_DATA = 2;

    /**
     * Read and changed only inside processMessage, never directly by callers. Duplicates are not
     * filtered: a handler added twice receives each accepted packet twice, and one remove message
     * drops only its first copy.
     */
    private ArrayList<PacketDataHandler> mPacketDataHandlerList = new ArrayList<PacketDataHandler>();

    private MiLinkPacketDispatcher() {
        super(TAG, -19);
    }

    public synchronized static MiLinkPacketDispatcher getInstance() {
        // When the thread is no longer alive, the old instance is destroyed and a fresh one is
        // created. The new handler list starts empty, so handlers registered on the old instance
        // have to be added again.
        if (!(sInstance.getHandlerThread().isAlive())) {
            sInstance.destroy();
            sInstance = new MiLinkPacketDispatcher();
        }
        return sInstance;
    }

    public void addPacketDataHandler(PacketDataHandler handler) {
        if (null != handler) {
            Message msg = obtainMessage();
            msg.what = MESSAGE_ADD_PACKET_DATA_HANDLER;
            msg.obj = handler;
            sendMessage(msg);
        }
    }

    public void removePacketDataHandler(PacketDataHandler handler) {
        if(null != handler){
            Message msg = obtainMessage();
            msg.what =MESSAGE_REMOVE_PACKET_DATA_HANDLER;
            msg.obj = handler;
            sendMessage(msg);
        }
    }

    private void notifyAllPacketDataHandler(PacketData data) {
        for (PacketDataHandler handler : mPacketDataHandlerList) {
            if (handler.isAcceptPacket(data)) {
                handler.processPacketData(data);
            }
        }
    }

    @Override
    protected void processMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_ADD_PACKET_DATA_HANDLER: {
                PacketDataHandler handler = (PacketDataHandler) msg.obj;
                mPacketDataHandlerList.add(handler);
                break;
            }
            case MESSAGE_REMOVE_PACKET_DATA_HANDLER: {
                PacketDataHandler handler = (PacketDataHandler) msg.obj;
                mPacketDataHandlerList.remove(handler);
                break;
            }
            case MESSAGE_PROCESS_PACKET_DATA: {
                List<PacketData> dataList = (List<PacketData>) msg.obj;
                for (PacketData data : dataList) {
                    MyLog.v(TAG + " processMessage data.getCommand() : " + data.getCommand());
                    if ("data.extra".equals(data.getCommand())) {
                    	// extra data is only parsed, not dispatched to handlers
                    	try {
							DataExtraProto.DataExtra.parseFrom(data.getData());
						} catch (InvalidProtocolBufferException e) {
							// A malformed extra payload is only logged, and the loop goes on to
							// the next packet in the list.
							MyLog.e(e);
						}
                    } else {
                        notifyAllPacketDataHandler(data);
                    }
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * The caller's list reference itself is queued, not a copy, and it is iterated later inside
     * processMessage, so it should not be changed after this call. A null list is logged and
     * nothing is queued.
     */
    public void processReceivePacket(List<PacketData> dataList) {
        if (dataList != null) {
            MyLog.v(TAG + "  processReceivePacket dataList.size=" + dataList.size());
            Message msg = obtainMessage();
            msg.what = MESSAGE_PROCESS_PACKET_DATA;
            msg.obj = dataList;
            sendMessage(msg);
        } else {
            MyLog.v(TAG + " processReceivePacket dataList is null");
        }
    }

}
