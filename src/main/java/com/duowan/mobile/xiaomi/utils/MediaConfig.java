package com.duowan.mobile.xiaomi.utils;

/**
 * Settings of the media engine for one run of the media service: made by {@link #init()} when the
 * service starts, changed by the service's messages, dropped by {@link #destroy()}.
 */
public final class MediaConfig {

    private static MediaConfig sInstance = new MediaConfig();

    private int maxPlayerNum = 8;
    private int discardFrameThreshold = 20;
    private int maxPrefetch = 10;
    private int p2pBreakThreshold = 10;
    private int voicePacketMode = 0;
    private int frameNum = 1;
    private int vueThreshold = 0;
    private int continuousFrameCount = 0;
    private int continuousSilentFrameCount = 0;
    private boolean stereo = false;
    private boolean loopBack = false;
    private boolean audioTest = false;
    private boolean externalPlayout = false;
    private boolean callerAckDisabled = false;
    private boolean emptyFrameSuppressed = false;
    private boolean fecEnabled = true;
    private boolean nativeMixEnabled = false;
    private boolean p2pCheckEnabled = true;
    private boolean recordParam = false;
    private boolean speakerMuted = false;
    private boolean micMuted = false;
    private boolean reportByteEnabled = false;
    private boolean mixerEnabled = true;
    private boolean filterEnabled = true;
    private boolean cancelDtxEnabled = false;
    private boolean analyzerPlayerEnabled = false;
    private boolean bufferReportEnabled = false;
    private boolean statReportEnabled = false;

    private MediaConfig() {
    }

    public static synchronized MediaConfig getInstance() {
        if (sInstance == null) {
            sInstance = new MediaConfig();
        }
        return sInstance;
    }

    /** Starts with fresh settings. */
    public static synchronized void init() {
        sInstance = new MediaConfig();
    }

    public static synchronized void destroy() {
        sInstance = null;
    }

    public int getMaxPlayerNum() {
        return maxPlayerNum;
    }

    public int getDiscardFrameThreshold() {
        return discardFrameThreshold;
    }

    public void setDiscardFrameThreshold(int discardFrameThreshold) {
        this.discardFrameThreshold = discardFrameThreshold;
    }

    /** Largest number of frames the jitter buffer holds before playing. */
    public int getMaxPrefetch() {
        return maxPrefetch;
    }

    /** Ticks without a peer ping after which the p2p link counts as broken. */
    public int getP2pBreakThreshold() {
        return p2pBreakThreshold;
    }

    /** 1: each recorded frame is encoded and sent at once; 0: frames are collected first. */
    public int getVoicePacketMode() {
        return voicePacketMode;
    }

    public int getFrameNum() {
        return frameNum;
    }

    /** Frames per voice packet when voice is split. */
    public void setFrameNum(int frameNum) {
        this.frameNum = frameNum;
    }

    public int getVueThreshold() {
        return vueThreshold;
    }

    public void setVueThreshold(int vueThreshold) {
        this.vueThreshold = vueThreshold;
    }

    public int getContinuousFrameCount() {
        return continuousFrameCount;
    }

    public void setContinuousFrameCount(int count) {
        this.continuousFrameCount = count;
    }

    public int getContinuousSilentFrameCount() {
        return continuousSilentFrameCount;
    }

    public void setContinuousSilentFrameCount(int count) {
        this.continuousSilentFrameCount = count;
    }

    public boolean isStereo() {
        return stereo;
    }

    public boolean isLoopBack() {
        return loopBack;
    }

    public boolean isAudioTest() {
        return audioTest;
    }

    /** True when the app plays the audio itself, so the player starts not playing. */
    public boolean isExternalPlayout() {
        return externalPlayout;
    }

    public boolean isCallerAckDisabled() {
        return callerAckDisabled;
    }

    public boolean isEmptyFrameSuppressed() {
        return emptyFrameSuppressed;
    }

    public boolean isFecEnabled() {
        return fecEnabled;
    }

    public boolean isNativeMixEnabled() {
        return nativeMixEnabled;
    }

    public boolean isP2pCheckEnabled() {
        return p2pCheckEnabled;
    }

    /** The flag handed with each recorded buffer to the record callback. */
    public boolean getRecordParam() {
        return recordParam;
    }

    public boolean isSpeakerMuted() {
        return speakerMuted;
    }

    public void setSpeakerMuted(boolean muted) {
        this.speakerMuted = muted;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void setMicMuted(boolean muted) {
        this.micMuted = muted;
    }

    public boolean isReportByteEnabled() {
        return reportByteEnabled;
    }

    public void setReportByteEnabled(boolean enabled) {
        this.reportByteEnabled = enabled;
    }

    public boolean isMixerEnabled() {
        return mixerEnabled;
    }

    public void setMixerEnabled(boolean enabled) {
        this.mixerEnabled = enabled;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean enabled) {
        this.filterEnabled = enabled;
    }

    public boolean isCancelDtxEnabled() {
        return cancelDtxEnabled;
    }

    public void setCancelDtxEnabled(boolean enabled) {
        this.cancelDtxEnabled = enabled;
    }

    public boolean isAnalyzerPlayerEnabled() {
        return analyzerPlayerEnabled;
    }

    public void setAnalyzerPlayerEnabled(boolean enabled) {
        this.analyzerPlayerEnabled = enabled;
    }

    public boolean isBufferReportEnabled() {
        return bufferReportEnabled;
    }

    public void setBufferReportEnabled(boolean enabled) {
        this.bufferReportEnabled = enabled;
    }

    public boolean isStatReportEnabled() {
        return statReportEnabled;
    }

    public void setStatReportEnabled(boolean enabled) {
        this.statReportEnabled = enabled;
    }
}
