// Stand-in for the AI platform's Android engine (the speech-recognition cloud it talks to is not
// available here). It keeps the capabilities the app registers; a recognition request reaches no
// service, so it is answered through the error capability and no text ever arrives.
package com.xiaomi.ai.android.core;

import android.content.Context;

import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.capability.AuthCapability;
import com.xiaomi.ai.capability.ErrorCapability;
import com.xiaomi.ai.error.AivsError;

public class Engine {
    public static final int ERROR_SERVICE_UNAVAILABLE = 503;

    public interface SpeechListener {
        void onSpeechText(String dialogId, String text, boolean isFinal);
    }

    private final AuthCapability mAuthCapability;
    private final ErrorCapability mErrorCapability;
    private SpeechListener mSpeechListener;

    private Engine(Context context, AuthCapability authCapability, ErrorCapability errorCapability) {
        mAuthCapability = authCapability;
        mErrorCapability = errorCapability;
    }

    public static Engine create(Context context, AuthCapability authCapability, ErrorCapability errorCapability) {
        return new Engine(context, authCapability, errorCapability);
    }

    public void setSpeechListener(SpeechListener listener) {
        mSpeechListener = listener;
    }

    /** Sends recorded speech for recognition; false when it could not be sent. */
    public boolean speechToText(String dialogId, byte[] audio) {
        if (mAuthCapability == null || mAuthCapability.onGetToken(0, false) == null) {
            report("no access token");
            return false;
        }
        report("speech service is not reachable");
        return false;
    }

    /**
     * Sends an event (e.g. playback tracking) to the service; the service is not reachable here,
     * so this is reported through the error capability and false is returned.
     */
    public boolean postEvent(Event event) {
        if (event == null) {
            return false;
        }
        report("speech service is not reachable");
        return false;
    }

    /**
     * The Authorization header value for the service's authenticated streams: the access token the
     * app's auth capability hands out, or null without one.
     */
    public String getAuthorization() {
        return mAuthCapability == null ? null : mAuthCapability.onGetToken(0, false);
    }

    public void stop() {
    }

    public void release() {
        mSpeechListener = null;
    }

    private void report(String message) {
        if (mErrorCapability != null) {
            mErrorCapability.onError(new AivsError(ERROR_SERVICE_UNAVAILABLE, message));
        }
    }
}
