package com.xiaomi.channel.micommunity;

/**
 * Callbacks a video view sends to the component that sizes it.
 */
public interface IAdaptiveVideoView {
    /**
     * Called after the view has been given its video URI.
     */
    void onSetVideoURICompleted();

    /**
     * @param videoWidth video's width
     * @param videoHeight video's height
     */
    void onVideoPrepared(int videoWidth, int videoHeight);
}
