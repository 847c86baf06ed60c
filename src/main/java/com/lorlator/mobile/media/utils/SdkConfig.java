/*
 * Holds process-wide voice call settings in one shared instance: jitter buffer delays and discard
 * threshold, player count, frames per VoiceEx packet, peer liveness checks, FEC and header-zip
 * options, mute flags and volume level. Init must run first, because instance() throws
 * IllegalStateException until it has. DeInit puts the defaults back on the same object instead of
 * dropping it. The getters and setters are plain and unsynchronized.
 */
package com.lorlator.mobile.media.utils;

public final class SdkConfig {
    /**
     * Each Init replaces this with a new object, so a reference taken from an earlier instance()
     * call no longer sees later changes.
     */
    private static SdkConfig sInstance = null;

    private boolean mUseStereoPlayer;
    private boolean mUseGroupChat;

    private boolean mIsPlayerMuted;
    private boolean mIsMuted;

    private boolean mChatQVoiceExFEC = false;

    private boolean mSendDoubleVoice = false;

    /**
     * default: false
     */
    private boolean mMixerEnabled = false;

    private boolean mPeerAliveEnabled = false;

    private int mJBMaxDelay;
    private int mJBMinDelay;
    /**
     * the threshold to actively discard frame.
     */
    private int mJBDiscardFrameThreshold;
    private int mPlayerMaxCount;

    /**
     * number of frames in a VoiceEx packet, only 1 or 2.
     */
    private int mFrameNumInVoiceEx;

    /**
     * threshold for judging whether peers are not alive anymore.
     *
     * it's default to 10.
     */
    private int mPeerAliveThreshold;


    private int mMaxVolumeLevel;

    private SdkConfig() {
        setDefaultValues();
    }

    /**
     * Resets most settings. The mixer flag and player mute are not touched here, so they keep
     * their current values across DeInit.
     */
    private void setDefaultValues() {
        setUseStereoPlayer(false);
        setUseGroupChat(false);
        setMuted(false);

        setJBMaxDelay(1000);
        setJBMinDelay(80);
        setJBDiscardFrameThreshold(10);
        setPlayerMaxCount(5);
        // Only 1 or 2 are accepted; setFrameNumInVoiceEx throws for any other value.
        setFrameNumInVoiceEx(2);

        setPeerAliveEnabled(false);

        setChatQVoiceExHeaderZip(false);
        setChatQVoiceExFEC(false);

        setSendDoubleVoice(false);

        setPeerAliveThreshold(10);

        setMaxVolumeLevel(1);
    }

    public static SdkConfig instance() {
        if (sInstance == null) {
            throw new IllegalStateException("SdkConfig not initialized yet!");
        }
        return sInstance;
    }

    public static void Init() {
        sInstance = new SdkConfig();
        sInstance.setDefaultValues();
    }

    public static void DeInit() {
        sInstance.setDefaultValues();
    }

    public boolean isUseStereoPlayer() {
        return mUseStereoPlayer;
    }

    public void setUseStereoPlayer(boolean mUseStereoPlayer) {
        this.mUseStereoPlayer = mUseStereoPlayer;
    }

    public boolean isUseGroupChat() {
        return mUseGroupChat;
    }

    public void setUseGroupChat(boolean mUseGroupChat) {
        this.mUseGroupChat = mUseGroupChat;
    }

    /**
     * True only in group chat while not muted. For example, group chat on and muted gives false,
     * and group chat off gives false whatever the mute state.
     */
    public boolean isPausePlayer() {
        return mUseGroupChat && !mIsMuted;
    }

    /**
     * This flag is separate from mIsMuted, and isPausePlayer does not read it.
     */
    public boolean isMutePlayer() {
        return this.mIsPlayerMuted;
    }

    public void setPlayerMuted(boolean isMute) {
        this.mIsPlayerMuted = isMute;
    }

    public boolean isMuted() {
        return mIsMuted;
    }

    public void setMuted(boolean mIsMuted) {
        this.mIsMuted = mIsMuted;
    }

    public int getJBMaxDelay() {
        return mJBMaxDelay;
    }

    public void setJBMaxDelay(int jbMaxDelay) {
        mJBMaxDelay = jbMaxDelay;
    }

    public int getJBMinDelay() {
        return mJBMinDelay;
    }

    public void setJBMinDelay(int jbMinDelay) {
        mJBMinDelay = jbMinDelay;
    }

    public int getPlayerMaxCount() {
        return mPlayerMaxCount;
    }

    public void setJBDiscardFrameThreshold(int discardFrameThreshold) {
        mJBDiscardFrameThreshold = discardFrameThreshold;
    }

    public int getJBDiscardFrameThreshold() {
        return mJBDiscardFrameThreshold;
    }

    public void setPlayerMaxCount(int mPlayerMaxCount) {
        this.mPlayerMaxCount = mPlayerMaxCount;
    }

    public int getFrameNumInVoiceEx() {
        return mFrameNumInVoiceEx;
    }

    /**
     * Rejects any value other than 1 or 2 before storing it, so the field only ever holds 1 or 2.
     */
    public void setFrameNumInVoiceEx(int frameNum) {
        if (frameNum != 1 && frameNum != 2)
            throw new IllegalArgumentException("FrameNumInVoiceEx ONLY could be 1 or 2!");
        this.mFrameNumInVoiceEx = frameNum;
    }

    public boolean isMixerEnabled() {
        return mMixerEnabled;
    }

    public void setMixerEnabled(boolean mixerEnabled) {
        this.mMixerEnabled = mixerEnabled;
    }

    public void setChatQVoiceExHeaderZip(boolean enable) {
        mChatQVoiceExHeaderZip = enable;
    }

    public boolean isChatQVoiceExHeaderZip() {
        return mChatQVoiceExHeaderZip;
    }

    /**
     * Starts as false and is also set to false by setDefaultValues.
     */
    private boolean mChatQVoiceExHeaderZip;

    public void setChatQVoiceExFEC(boolean enable) {
        mChatQVoiceExFEC = enable;
    }

    public boolean isChatQVoiceExFEC() {
        return mChatQVoiceExFEC;
    }

    public boolean isPeerAliveEnabled() {
        return mPeerAliveEnabled;
    }

    public void setPeerAliveEnabled(boolean mPeerAliveEnabled) {
        this.mPeerAliveEnabled = mPeerAliveEnabled;
    }

    public boolean isSendDoubleVoice() {
        return mSendDoubleVoice;
    }

    public void setSendDoubleVoice(boolean isSendDouble) {
        mSendDoubleVoice = isSendDouble;
    }

    public int getPeerAliveThreshold() {
        return mPeerAliveThreshold;
    }

    public void setPeerAliveThreshold(int mPeerAliveThreshold) {
        this.mPeerAliveThreshold = mPeerAliveThreshold;
    }

    public int getMaxVolumeLevel() {
        return mMaxVolumeLevel;
    }

    public void setMaxVolumeLevel(int mMaxVolumeLevel) {
        this.mMaxVolumeLevel = mMaxVolumeLevel;
    }
}
