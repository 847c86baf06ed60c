/*
 * Static JNI entry points that encode outgoing packets: each takes plain values and returns the
 * encoded bytes, and the class keeps no Java-side state. Several parameter lists share names with
 * fields of the response holders, such as stamps and stampc in CheckRes and PingRes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto {

    /*
     * client --> proxy login packet
     */
    public static native byte[] toLoginPacket(int sid, int uid, byte[] channelToken, int sessionId);

    /*
     * client --> proxy leave tcp/udp packet
     */
    public static native byte[] toLeaveTcpPacket(int sid, int uid, int reason);

    /**
     * Takes the same parameters as toLeaveTcpPacket but is backed by a separate native function.
     */
    public static native byte[] toLeaveUdpPacket(int sid, int uid, int reason);

    /*
     * client --> proxy chat voice packet
     */
    public static native byte[] toChatQualityVoice(int sid, int uid, byte[] data, int len, int seq,
            int type, int to);

    /**
     * Overload that adds fec_id and fidx to the plain voice packet's arguments; fec_id shares its
     * name with a field of ChatQualityVoiceRes.
     */
    public static native byte[] toChatQualityVoice(int sid, int uid, byte[] data, int len, int seq,
            int type, int to, int fec_id, int fidx);

    /*
     * request proxy resend voice of seq
     */
    public static native byte[] toResendVoicePacket(int sid, int seq);

    /**
     * Unlike toResendVoicePacket, it takes no sid and adds fuid, scount and tnum.
     */
    public static native byte[] toResendVoiceExPacket(int fuid, int seq, int scount, int tnum);

    /*
     * request proxy stop voice
     */
    public static native byte[] toStopVoice(int sid, int uid);

    /*
     * request proxy check server presence
     */
    public static native byte[] toCheckPacket(int sid, int stamps, int stampc, int upLinkSendSpec);

    /**
     * Adds upLinkRecv to the check packet's stamps, stampc and uplink send value; PingRes holds
     * the same names.
     */
    public static native byte[] toPingPacket(int sid, int stamps, int stampc, int upLinkSend, int upLinkRecv);

    public static native byte[] toExchangeKey(byte[] dhMsg, byte[] authAnswer);

    // text msg
    public static native byte[] toPubTextPacket(int sid, int from, int sendtime, int color,
            int height, byte[] utf16le_bytes);

    public static native byte[] toMediaProxyRealRtt2(int sid, int seq, int rtt, int uid);

    public static native byte[] toNotifyVoicePkgLoss(int sid, int seq, int upLinkSendSpec,
            int upLinkRecv);

    public static native byte[] toNotifyVoicePkgNum2(int sid, int uid, int sendCount, int ulSendCount, int ulRecvCount);

    /**
     * Both boolean flags and paramK and paramM go straight to native code; content carries the
     * payload.
     */
    public static native byte[] toVoiceFecDataPacket(boolean ssrcSission, int ssrc, int seq,
            int timestamp, int payloadType, int paramK, int paramM, boolean handleMultiSsrc,
            byte[] content);

    /**
     * Some length, index and count arguments are char or short, so Java callers must cast; char is
     * an unsigned 16-bit type and short is signed.
     */
    public static native byte[] toChatQualityVoiceEx(boolean biFirst, char type, char slen, short clen,
    	int seq, char index, byte[] sArBuf, char AckNum, byte[] AckOt, int foff1, int foff2, int from, int sid);

    public static native byte[] toMobileVoiceTextSwitch(int sid, boolean voiceEnable,
            boolean textEnable, int uid);

    /**
     * Takes toLoginPacket's parameters plus linkCount.
     */
    public static native byte[] toLoginUdp2Packet(int sid, int uid, byte[] channelToken,
            int sessionId, int linkCount);

    public static native byte[] toP2pPing3(int sid, int serial, int measureType, int uid, long[] hopIds,
            int[] values);

    /**
     * Same parameter list as toLoginUdp2Packet, backed by a separate native function.
     */
    public static native byte[] toLoginMediaProxy2(int sid, int uid, byte[] channelToken,
            int sessionId, int linkCount);

}
