/*
 * Receives the voice engine's event callbacks and forwards the ones that matter to a single
 * AgoraCallBack listener, turning numeric uids into strings where the listener expects an account
 * name. Audio and video transport quality, local video stats, first local frame and remote audio
 * mute events are accepted and dropped. Session-stat updates go only as far as a log line with a
 * 0–5 network score. A manager creates the handler and can swap its listener later, so every
 * forward first checks that a listener is set.
 */
package com.xiaomi.channel.ui.voip.engine;

import com.xiaomi.channel.ui.voip.utils.VoipLog;

import io.galtalio.voiceengine.IAudioEventHandler;
import io.galtalio.voiceengine.xm.IAudioEventHandlerXM;

/*
Voip引擎Agora mediaHandler的管理类
 */
public class AgoraCallbackHandler extends IAudioEventHandlerXM {

    private String TAG = "MediaHandlerMgr";

    /**
     * May be null, for example when the engine is created before a listener exists; each
     * forwarding method then drops the event silently.
     */
    private AgoraCallBack agoraCallBack;

    public AgoraCallbackHandler(AgoraCallBack mAgoraCallBack) {
        agoraCallBack = mAgoraCallBack;
    }

    /**
     * Replaces the listener in place, so the engine that already holds this handler starts
     * reporting to the new one without being recreated.
     */
    public void setAgoraCallBack(AgoraCallBack mAgoraCallBack) {
        agoraCallBack = mAgoraCallBack;
    }

    @Override
    public void onErrorXM(int err) {
        if (null != agoraCallBack) {
            agoraCallBack.onError(err);
        }
    }

    @Override
    public void onJoinSuccess(String channel, int uid, int elapsed) {

        VoipLog.w(TAG + " Agora onJoinSuccess");

        if (null != agoraCallBack) {
            agoraCallBack.onJoinSuccess();
        }
    }

    /**
     * The session stats are not passed on, and the listener always gets an empty reason string.
     */
    @Override
    public void onLeaveChannel(IAudioEventHandlerXM.SessionStats stats) {

        if (agoraCallBack != null) {
            agoraCallBack.onLeave("");
        }

    }

    @Override
    public void onAudioTransportQuality(int uid, short delay, short jitter, short lost) {

    }

    @Override
    public void onVideoTransportQuality(int uid, short delay, short jitter, short lost) {

    }

    /**
     * Only the last-mile quality is used, and only for logging through onNetworkQuality.
     */
    @Override
    public void onUpdateSessionStats(IAudioEventHandlerXM.SessionStats stats) {
        onNetworkQuality(stats.lastmileQuality);
    }

    @Override
    public void onCameraReady() {
        if (agoraCallBack != null) {
            agoraCallBack.onCameraReady();
        }
    }

    @Override
    public void onUserMuteAudio(final int uid, final boolean muted) {

    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        if (agoraCallBack != null) {
            agoraCallBack.onRemoteMute(uid, muted);
        }
        VoipLog.w("remote view isMute : " + muted);
    }

    @Override
    public void onConnectionLost() {
        if (agoraCallBack != null) {
            agoraCallBack.onConnectionLost();
        }
    }

    @Override
    public void onLocalVideoStat(int sentBitRate, int sentFrameRate, int captureBitRate, int captureFrameRate, int encodedBitRate) {

    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {

    }

    @Override
    public void onSpeakersReport(IAudioEventHandler.SpeakerInfo[] speakers, int totalVolume) {
        if (agoraCallBack != null) {
            agoraCallBack.onSpeakerReport(speakers);
        }
    }

    /**
     * Decoding the first remote frame is reported as two events, stream creation and then first
     * frame, in that order and with the same uid string.
     */
    @Override
    public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, final int elapsed) {
        if (agoraCallBack != null) {
            agoraCallBack.onRemoteVidStreamCreated(String.valueOf(uid));

            agoraCallBack.onRemoteFirstVideoFrame(String.valueOf(uid));
        }
    }

    @Override
    public void onLoadAudioEngineSuccess() {
        VoipLog.w(TAG + " Agora onLoadAudioEngineSuccess");
        if (agoraCallBack != null) {
            agoraCallBack.onLoad(true);
        }
    }

    // Maps the engine's quality level (1 = best ... 6 = down) to a score from 5 to 0
    static String getQualityDesc(int quality) {
        // Any level outside 1..6, such as 0 or 7, keeps "unknown".
        String desc = "unknown";
        switch (quality) {
            case 1:
                desc = "5";
                break;
            case 2:
                desc = "4";
                break;
            case 3:
                desc = "3";
                break;
            case 4:
                desc = "2";
                break;
            case 5:
                desc = "1";
                break;
            case 6:
                desc = "0";
                break;
        }
        return desc;
    }

    @Override
    public void onNetworkQuality(int quality) {
        // For example, level 2 is logged as "network quality 4".
        String desc = String.format("network quality %s", getQualityDesc(quality));

        VoipLog.w(TAG + " Agora " + desc);
    }

    /**
     * A user joining also counts as that user's first remote audio frame. The listener gets
     * onUserJoined first, then onRemoteFirstAudioFrame with the uid as a string.
     */
    @Override
    public void onUserJoined(final int uid, final int elapsed) {
        if (null != agoraCallBack) {
            agoraCallBack.onUserJoined(uid, elapsed);

            agoraCallBack.onRemoteFirstAudioFrame(String.valueOf(uid));
        }
    }


    /**
     * Listener for engine lifecycle, media and speaker events. Methods that take an accountName
     * receive the engine's numeric uid converted with String.valueOf.
     */
    public interface AgoraCallBack {

        /*agora  init结果通知*/
        void onLoad(boolean isSuccess);

        /*agora  join结果通知*/
        void onJoinSuccess();

        /*agora  leave结果通知*/
        void onLeave(String reason);

        void onError(int err);

        void onFirstLocalVideoFrame();

        void onCameraReady();

        void onRemoteFirstAudioFrame(String accountName);

        void onRemoteFirstVideoFrame(String accountName);

        void onRemoteVidStreamCreated(String accountName);

        void onRemoteMute(int uid, boolean muted);

        void onConnectionLost();

        void onUserJoined(int uid, int elapsed);

        /*speaker信息*/
        void onSpeakerReport(IAudioEventHandler.SpeakerInfo[] speakerInfos);
    }
}
