// Stand-in for the native call engine's event callback base class (the engine SDK is not available here).
package io.galtalio.voiceengine;

public abstract class IAudioEventHandler {
    public static class SessionStats {
        public int totalDuration;
        public int totalBytes;
        public double cpuAppUsage;
        public int lastmileQuality;
    }

    public static class SpeakerInfo {
        public int uid;
        public int volume;
    }

    public void onJoinSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onCameraReady() {
    }

    public void onConnectionLost() {
    }

    public void onLoadAudioEngineSuccess() {
    }

    public void onNetworkQuality(int quality) {
    }

    public void onSpeakersReport(SpeakerInfo[] speakers, int totalVolume) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int view, int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onLocalVideoStat(int sentBytes, int sentFrames, int sentQP, int sentRtt, int sentLoss) {
    }

    public void onRemoteVideoStat(int uid, int frameCount, int delay, int receivedBytes, int width, int height) {
    }

    public void onAudioTransportQuality(int uid, short delay, short jitter, short lost) {
    }

    public void onVideoTransportQuality(int uid, short delay, short jitter, short lost) {
    }
}
