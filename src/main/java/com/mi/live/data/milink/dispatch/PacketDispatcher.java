package com.mi.live.data.milink.dispatch;

import android.os.Message;

import com.base.log.MyLog;
import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.base.CustomHandlerThread;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each pushed packet, on its own thread, to the handlers registered for its command.
 */
public class PacketDispatcher extends CustomHandlerThread {

    private static final String TAG = "PacketDispatcher";
    private static final int MSG_DISPATCH = 1;

    /**
     * Handles the packets of the commands it accepts.
     */
    public interface PacketHandler {
        /** Returns true when the packet was consumed. */
        boolean processPacketData(PacketData packetData);

        String[] getAcceptCommand();
    }

    private static class Holder {
        private static final PacketDispatcher INSTANCE = new PacketDispatcher();
    }

    public static PacketDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    private final Map<String, List<PacketHandler>> mHandlers = new ConcurrentHashMap<>();

    private PacketDispatcher() {
        super(TAG);
    }

    public void addPacketHandler(PacketHandler handler) {
        if (handler == null || handler.getAcceptCommand() == null) {
            return;
        }
        for (String command : handler.getAcceptCommand()) {
            List<PacketHandler> list = mHandlers.get(command);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                mHandlers.put(command, list);
            }
            if (!list.contains(handler)) {
                list.add(handler);
            }
        }
    }

    public void removePacketHandler(PacketHandler handler) {
        for (List<PacketHandler> list : mHandlers.values()) {
            list.remove(handler);
        }
    }

    public void dispatchPacketData(List<PacketData> packets) {
        if (packets == null) {
            return;
        }
        for (PacketData packet : packets) {
            Message msg = mHandler.obtainMessage(MSG_DISPATCH, packet);
            sendMessage(msg);
        }
    }

    @Override
    protected void processMessage(Message msg) {
        if (msg.what != MSG_DISPATCH || !(msg.obj instanceof PacketData)) {
            return;
        }
        PacketData packet = (PacketData) msg.obj;
        List<PacketHandler> list = packet.getCommand() == null ? null : mHandlers.get(packet.getCommand());
        if (list == null || list.isEmpty()) {
            MyLog.w(TAG + " no handler for " + packet.getCommand());
            return;
        }
        for (PacketHandler handler : list) {
            try {
                if (handler.processPacketData(packet)) {
                    break;
                }
            } catch (Exception e) {
                MyLog.e(TAG + " handler failed on " + packet.getCommand() + ": " + e);
            }
        }
    }
}
