package com.duowan.mobile.xiaomi.media;

/** Receives the voice packets of the media connectors. */
public interface VoiceDataListener {
    void onVoiceData(MediaProto$ChatQualityVoiceRes res, com.lorlator.mobile.mediasdk.IPInfo ip);

    void onVoiceExData(MediaProto$ChatQualityVoiceExRes res, com.lorlator.mobile.mediasdk.IPInfo ip);

    void onVoiceFecData(MediaProto$VoiceFecData res, com.lorlator.mobile.mediasdk.IPInfo ip);
}
