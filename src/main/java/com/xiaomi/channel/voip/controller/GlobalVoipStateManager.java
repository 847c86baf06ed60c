/*
 * Adapts the call-state singleton to the ICallStateManager interface by forwarding queries and
 * audio routing to CallStateManager.getsInstance(). It adds one check of its own that refuses to
 * open the camera while a call is active.
 */
package com.xiaomi.channel.voip.controller;

import com.base.utils.toast.ToastHelper2;
import com.live.module.common.R;
import com.zalleria.app.inter.ICallStateManager;
import com.xiaomi.channel.voip.signal.CallStateManager;

public class GlobalVoipStateManager implements ICallStateManager {

    public static final String TAG = "GlobalVoipStateManager";

    @Override
    public boolean isSpeaking() {
        return CallStateManager.getsInstance().isSpeaking();
    }

    @Override
    public boolean isVideo() {
        return CallStateManager.getsInstance().isVideo();
    }

    @Override
    public void updateAudioDevice(boolean isCurSpeakerOn) {
        CallStateManager.getsInstance().updateAudioDevice(isCurSpeakerOn);
    }

    @Override
    public boolean getHasSpeaking() {
        return CallStateManager.getsInstance().getHasSpeaking();
    }

    /**
     * Refuses while a call is active, showing the video or audio wait toast according to
     * isVideo(); it returns true only when no call is in progress.
     */
    @Override
    public boolean canOpenCamera() {
        if (isSpeaking()) {
            if (isVideo()) {
                ToastHelper2.showResId(R.string.video_speaking_wait_tip);
            } else {
                ToastHelper2.showResId(R.string.audio_speaking_wait_tip);
            }
            return false;
        }
        return true;
    }

    @Override
    public String getModuleName() {
        return "app";
    }
}
