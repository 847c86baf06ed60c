/*
 * Declares the callback that receives raw packet bytes, together with the integer codes used to
 * tell packet and service types apart. Every field here is implicitly public, static and final
 * because it is declared in an interface, whether or not the declaration says final.
 */
package com.lorlator.mobile.mediasdk.protocol;

public interface  IProtoDataHandler {
	
	public static int PVoiceFECData = 592386;
	public static int PNotifyVoicePkgLoss2 = 220930;
	public static int PLoginMediaProxyResNew = 227842;
	public static int PStopVoice = 16898;

	/**
	 * Implementations receive a packet's whole byte array along with a flag that the caller sets
	 * per packet.
	 */
	public void onData(byte[] data, boolean udp);
	public final static int SESSION_SVID = 2;
	public final static int PGetCallConfig = 256200;
	public final static int PGetCallConfigRes = 256456;
	
	public final static int  AUDIO_SVID = 200;
	public static int PChatText = 9218;
	public static int PChatVoice = 9730;
	public static int PReSendVoice = 18690;
	public final static int PChatQualityVoice = 45826;
	public final static int PChatQualityVoiceRes = 46082;
	public static int PExchangeKey_ProxyRes = 34562;
	public static int PNotifyVoicePkgNum = 220162;
	public static int PResendVoiceEx = 22530;
	public static int PP2pPing3 = 41218;
	public static int PLoginMediaProxyRes = 205826;
	public final static int PSessionProxyUpdate = 207618;
	
	public final static int PMediaProxyCheckRes = 209154;
	public final static int PMediaProxyPingRes = 208642;
	
	public static int PChatQualityVoiceEx = 71426;
	public static int PChatQualityVoiceExRes = 71682;
	/**
	 * These four codes run 1 to 4 in sequence, a separate small numbering from the much larger
	 * codes declared around them.
	 */
	public static int PPackChatQualityVoiceExURI = 1;
	public static int PPackChatQualityVoiceExResURI = 2;
	public static int PPackChatQualityVoiceExVRouterURI = 3;
	
	public static int PPackVoiceFecExURI = 4;
	public static int PMobileVoiceTextSwitchRes = 5120258;
}
