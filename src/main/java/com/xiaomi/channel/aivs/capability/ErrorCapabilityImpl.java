/*
 * Forwards each engine error's message text to the UI handler as a message with what -1, the same
 * code the auth capability uses for state changes.
 */
package com.xiaomi.channel.aivs.capability;

import com.xiaomi.ai.capability.ErrorCapability;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.channel.aivs.engine.MiTalkAivsEngine;

public class ErrorCapabilityImpl extends ErrorCapability {
    private MiTalkAivsEngine.UiHandler mHandler;

    public ErrorCapabilityImpl(MiTalkAivsEngine.UiHandler handler) {
        mHandler = handler;
    }

    @Override
    public void onError(AivsError error) {
        mHandler.obtainMessage(-1, error.getErrorMessage()).sendToTarget();
    }
}
