// Stand-in for the native conference engine's callback interface. The engine reports every event
// through onRequestResult; the default implementation hands each event code to its own method. The
// engine's older callers implement the shorter forms (no stream id, no leave reason); the newer forms
// hand their events on to those, and the events this stand-in never raises default to doing nothing.
package com.xiaomi.conferencemanager.callback;

import com.xiaomi.conferencemanager.ConferenceManager;
import com.xiaomi.conferencemanager.Model.MonitorData;

public interface ConferenceCallback {
    class ParticipantVolume {
        public String uid;
        public int volume;
    }

    default void onRequestResult(int what, int arg1, int arg2, String info) {
        switch (what) {
            case ConferenceManager.EVENT_LOAD:
                onLoad(arg1 != 0);
                break;
            case ConferenceManager.EVENT_CONFERENCE_JOINED:
                onConferenceJoined();
                break;
            case ConferenceManager.EVENT_CONFERENCE_LEAVED:
                onConferenceLeaved(ConferenceManager.EngineErrorTypeT.values()[arg1]);
                break;
            case ConferenceManager.EVENT_JOIN:
                onJoin(info);
                break;
            case ConferenceManager.EVENT_LEAVE:
                onLeave(info);
                break;
            case ConferenceManager.EVENT_ERROR:
                onError(info, ConferenceManager.EngineErrorTypeT.values()[arg1]);
                break;
            case ConferenceManager.EVENT_START_CAMERA:
                onStartCamera();
                break;
            case ConferenceManager.EVENT_STOP_CAMERA:
                onStopCamera();
                break;
            case ConferenceManager.EVENT_LOCAL_STREAM_ACTIVE:
                onLocalVidStreamActive();
                break;
            case ConferenceManager.EVENT_LOCAL_STREAM_DEACTIVE:
                onLocalVidStreamDeactive();
                break;
            case ConferenceManager.EVENT_CALL_ENDED:
                onCallEnded();
                break;
            case ConferenceManager.EVENT_BEST_CONNECTION_TIME:
                onGetBestConnectionTime(arg1, arg2, MonitorData.Type.valueOf(info));
                break;
            default:
                break;
        }
    }

    default void onNetworkStatus(String uid, int status, int quality) {
    }

    default void onReconnectStatus(int status) {
    }

    void onRemoteVidResize(String uid, int width, int height);

    default void onReceivedRemoteFrameStatus(String uid, int status) {
    }

    default void onRemoteSourceAdded(String uid, long streamId) {
    }

    default void onRemoteSourceRemoved(String uid, long streamId) {
    }

    default void onRemoteVidStreamCreated(String uid, String streamId) {
        onRemoteVidStreamCreated(uid);
    }

    /** The older form, with the user id only; the forms above hand their events on to it. */
    default void onRemoteVidStreamCreated(String uid) {
    }

    default void onRemoteVidStreamRemoved(String uid, String streamId) {
        onRemoteVidStreamRemoved(uid);
    }

    default void onRemoteVidStreamRemoved(String uid) {
    }

    default void onRemoteAudioStreamCreated(String uid) {
    }

    default void onRemoteAudioStreamRemoved(String uid) {
    }

    void onGetFirstAudioSample();

    default void onGetFirstVideoSample(String uid) {
        onGetFirstVideoSample();
    }

    default void onGetFirstVideoSample() {
    }

    void onStartCamera();

    void onStopCamera();

    void onLocalVidStreamActive();

    void onLocalVidStreamDeactive();

    default void onConferenceLeaved(ConferenceManager.EngineErrorTypeT errorType) {
        onConferenceLeaved();
    }

    default void onConferenceLeaved() {
    }

    void onConferenceJoined();

    void onError(String message, ConferenceManager.EngineErrorTypeT errorType);

    void onLoad(boolean success);

    void onAccessServerError(int code);

    void OnSelectionChanged(String[] uids);

    default void onSpeakingStatusChanged(String uid, boolean isSpeaking) {
    }

    default void onParticipantsVolumeChanged(ParticipantVolume[] participantVolumes) {
    }

    default void onGetSpeekerDetect(String[] uids) {
    }

    void onGetBestConnectionTime(int delay, int isSuccess, MonitorData.Type type);

    void onReflectorDown();

    default void onReportTraffic(int flux) {
    }

    default void onScreamChange(int highPercentage) {
    }

    void onJoin(String uid);

    void onLeave(String uid);

    void onCallEnded();
}
