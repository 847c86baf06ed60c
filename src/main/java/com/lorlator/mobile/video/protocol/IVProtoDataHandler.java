/*
 * Contract for components that handle one received TCP or UDP packet, together with the shared
 * header length, result code, service id and the uri constants that tag messages. Implementations
 * such as the media-transmission and packet-count handlers read their own body layout from the
 * buffer passed to onData.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.ByteBuffer;

public interface IVProtoDataHandler {

    /**
     * Same 10-byte header length as IProtoHelper.HEAD_LEN: length, uri and result.
     */
    public final static int HEAD_LEN = 10;

    public final static int SESSION_SVID = 0x02;
    
    public final static short RES_SUCCESS = 200;
    
    //P2P interaction messages
    public static final int PP2pPunchReq = 0x520A02;
    public static final int PP2pPunchReqForward = 0x520B02;
    /**
     * The try-punch, try-punch-ack and keep-alive-ack uris are written into the headers built by
     * PTryPunch, PTryPunchAck and PPeerKeepAliveAck.
     */
    public static final int PP2pTryPunch = 0x520C02;
    public static final int PP2pTryPunchAck = 0x520D02;
    public static final int PP2pKeepAlive = 0x520E02;
    public static final int PP2pKeepAliveAck = 0x520F02;
    
    public final static int PChatVoice = 0x2602;
    public final static int PChatText = 0x2402;
    public final static int PStopVoice = 0x4202;   
    
    public final static int RateControlStatic = 0x36602;
    public final static int PResendVideoStreamData = 0x273C02;
    public final static int PReSendVoice = 0x4902;
    public final static int PVoiceFECData = 0x90A02;
    public final static int PChatQualityVoiceRes = 0xB402;
    public final static int PChatQualityVoiceExRes = 0x11802;
    public final static int PNotifyVoicePkgNum = 0x35C02;
    public final static int PNotifyVoicePkgNum2 = 0x35E02;
    public final static int PNotifyVoicePkgNum3 = 0x36202;
    public final static int PNotifyVideoPkgNum = 0x36302;
    public static final int PP2pPing3 = 0xA102;
    
    /**
     * Uri of the envelope written by PMediaTransmissionData and decoded by
     * MediaTransmissionHandler.
     */
    public final static int PMediaTransmission = 0x36B202;
    public final static int PLoginMediaProxyRes = 0x32402;
    public final static int PMobileVoiceTextSwitchRes = 0x4E2102;
    public final static int PSessionProxyUpdate = 0x32B02;
    public final static int PMediaProxyPingRes = 0x32F02;
    public final static int PMediaProxyCheckRes = 0x33102;
    public final static int PExchangeKey_ProxyRes = 0x8702;
    
    /**
     * handles a received packet
     * @param buf the buffer of the received TCP/UDP data
     * @param isTCP true if it is TCP data; false if it is UDP data
     */
    public void onData(ByteBuffer buf, boolean isTCP);
}
