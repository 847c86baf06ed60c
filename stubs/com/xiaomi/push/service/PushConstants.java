/*
 * Stand-in for the push SDK's constants (stand-in, not the real SDK): the bundle keys and packet type codes that the
 * app's push client (milinkclient/push) writes and its receivers (service/PacketHandlerService,
 * service/receiver/XMPushBroadcastReceiver) read, plus a readable text for an error code. Both sides are in the app,
 * so the values only have to agree with each other.
 */
package com.xiaomi.push.service;

public class PushConstants {

    /** Bundle key: the kind of packet carried (one of the PACKET_TYPE_* codes). */
    public static final String EXTRA_PACKET_TYPE = "ext_packet_type";
    /** Bundle key: the push session the packet belongs to. */
    public static final String EXTRA_SESSION = "ext_session";
    /** Bundle key: the channel security key. */
    public static final String EXTRA_SECURITY = "ext_security";

    public static final int PACKET_TYPE_MESSAGE = 1;
    public static final int PACKET_TYPE_IQ = 2;
    public static final int PACKET_TYPE_PRESENCE = 3;

    /** A readable text for a channel error / close reason code, for the logs. */
    public static String getErrorDesc(int code) {
        switch (code) {
            case 0:
                return "ERROR_OK";
            default:
                return "ERROR_" + code;
        }
    }
}
