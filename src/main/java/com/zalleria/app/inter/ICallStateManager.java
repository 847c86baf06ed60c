/*
 * Call-state queries and audio-device updates, where getModuleName lets a loader choose among
 * implementations.
 */
package com.zalleria.app.inter;

public interface ICallStateManager {
    boolean isSpeaking();

    boolean isVideo();

    boolean canOpenCamera();

    void updateAudioDevice(boolean canOpenAudio);

    boolean getHasSpeaking();

    String getModuleName();
}
