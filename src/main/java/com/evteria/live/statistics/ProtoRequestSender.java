package com.evteria.live.statistics;

import com.base.log.MyLog;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

/**
 * Sends a Wire request under a command and reads the answer with the given adapter (null when no
 * answer came or it could not be read), and records statistics events through StatisticsWorker.
 */
public class ProtoRequestSender {

    private static final String TAG = "ProtoRequestSender";
    private static final int DEFAULT_TIMEOUT = 10000;
    /** Statistics type of a counted event. */
    private static final int TYPE_EVENT = 1;

    public static <T> T sendSync(Message request, String command, ProtoAdapter<T> adapter, int timeout) {
        if (request == null || command == null) {
            return null;
        }
        PacketData packetData = new PacketData();
        packetData.setCommand(command);
        packetData.setData(request.encode());
        PacketData response = PacketSender.getInstance().sendSync(packetData, timeout);
        if (response == null || response.getData() == null) {
            MyLog.w(TAG + " " + command + " got no response");
            return null;
        }
        try {
            return adapter.decode(response.getData());
        } catch (IOException e) {
            MyLog.e(TAG + " " + command + " response unreadable: " + e);
            return null;
        }
    }

    public static <T> T sendSync(Message request, String command, ProtoAdapter<T> adapter) {
        return sendSync(request, command, adapter, DEFAULT_TIMEOUT);
    }

    public static <T> T send(Message request, String command, ProtoAdapter<T> adapter) {
        return sendSync(request, command, adapter, DEFAULT_TIMEOUT);
    }

    public static <T> T sendRequest(Message request, String command, ProtoAdapter<T> adapter) {
        return sendSync(request, command, adapter, DEFAULT_TIMEOUT);
    }

    public static <T> T sendWithTimeout(Message request, String command, ProtoAdapter<T> adapter, int timeout) {
        return sendSync(request, command, adapter, timeout);
    }

    /**
     * Records one event key; recommend names where it came from.
     */
    public static void send(String recommend, String key) {
        StatisticsWorker.getInstance().recordDelayed(TYPE_EVENT, recommend, key);
    }

    public static void report(String recommend, String key) {
        send(recommend, key);
    }

    public static void reportEvent(String recommend, String key) {
        send(recommend, key);
    }

    public static void recordEvent(String recommend, String key) {
        send(recommend, key);
    }

    public static void record(String recommend, String key) {
        send(recommend, key);
    }

    public static void sendEvent(String recommend, String key) {
        send(recommend, key);
    }

    public static void sendStatistics(String recommend, String key) {
        send(recommend, key);
    }

    public static void sendStatistic(String recommend, String key) {
        send(recommend, key);
    }

    public static void reportStatistics(String recommend, String key) {
        send(recommend, key);
    }

    public static void reportStat(String recommend, String key) {
        send(recommend, key);
    }

    public static void track(String recommend, String key) {
        send(recommend, key);
    }

    public static void trackEvent(String recommend, String key) {
        send(recommend, key);
    }

    /**
     * Records an event key with a value (a count or a duration).
     */
    public static void sendCount(String recommend, String key, long value) {
        StatisticsWorker.getInstance().recordDelayedWithExt(TYPE_EVENT, recommend, null, String.valueOf(value), key);
    }

    public static void report(String recommend, String key, long value) {
        sendCount(recommend, key, value);
    }

    public static void reportDuration(String recommend, String key, long value) {
        sendCount(recommend, key, value);
    }

    /**
     * Records the result code a command got.
     */
    public static void reportResult(int type, String command, int code) {
        StatisticsWorker.getInstance().recordCommonData(type, command + "_" + code);
    }
}
