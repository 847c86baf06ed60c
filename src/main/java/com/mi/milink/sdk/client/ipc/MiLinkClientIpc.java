package com.mi.milink.sdk.client.ipc;

import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.client.IEventListener;
import com.mi.milink.sdk.client.IPacketListener;
import com.mi.milink.sdk.client.MiLinkClient;
import com.mi.milink.sdk.client.MiLinkObserver;

/**
 * Static entry to the process's one MiLinkClient.
 */
public class MiLinkClientIpc {

    private static final MiLinkClient sClient = new MiLinkClient();

    private MiLinkClientIpc() {
    }

    public static MiLinkClient getClient() {
        return sClient;
    }

    public static void setMilinkStateObserver(MiLinkObserver observer) {
        sClient.setMilinkStateObserver(observer);
    }

    public static void setEventListener(IEventListener listener) {
        sClient.setEventListener(listener);
    }

    public static void setPacketListener(IPacketListener listener) {
        sClient.setPacketListener(listener);
    }

    public static void init(String userId, String serviceToken, String sSecurity, byte[] fastLoginExtra,
                            boolean loginNow) {
        sClient.login(userId, serviceToken, sSecurity, fastLoginExtra, loginNow);
    }

    public static void fastLogin(String userId, String serviceToken, String sSecurity, byte[] fastLoginExtra) {
        sClient.fastLogin(userId, serviceToken, sSecurity, fastLoginExtra);
    }

    public static void logoff() {
        sClient.logoff();
    }

    public static void forceReconnet() {
        sClient.forceReconnet();
    }

    public static int getMiLinkConnectState() {
        return sClient.getMiLinkConnectState();
    }

    public static boolean isMiLinkLogined() {
        return sClient.isMiLinkLogined();
    }

    public static void setTimeoutMultiply(float multiply) {
        sClient.setTimeoutMultiply(multiply);
    }

    public static void enableConnectModeManual(boolean manual) {
        sClient.enableConnectModeManual(manual);
    }

    public static void setIpAndPortInManualMode(String ip, int port) {
        sClient.setIpAndPortInManualMode(ip, port);
    }

    public static PacketData sendSync(PacketData packet, int timeout) {
        return sClient.sendSync(packet, timeout);
    }

    public static void sendAsync(PacketData packet) {
        sClient.sendAsync(packet);
    }

    public static void sendAsync(PacketData packet, int timeout) {
        sClient.sendAsync(packet, timeout);
    }

    public static void sendAsync(PacketData packet, int timeout, SendPacketListener listener) {
        sClient.sendAsync(packet, timeout, listener);
    }

    public static String getSuid() {
        return sClient.getSuid();
    }

    public static void setMilinkLogLevel(int level) {
        // The link logs through android.util.Log; its level is the platform's.
    }
}
