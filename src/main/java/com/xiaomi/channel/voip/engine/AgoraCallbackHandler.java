/*
 * Receives the voice engine's event callbacks and relays a subset of them to one AgoraCallBack
 * listener, which is held in a field and may be null or replaced at any time. Each forwarding
 * handler first checks that a listener is set. Several engine events, such as transport quality
 * and local video stats, are ignored, and some are only logged. Session statistics updates feed
 * onNetworkQuality, which turns the engine's quality level into a score and writes it to the log.
 */
package com.xiaomi.channel.voip.engine;

import com.base.log.MyLog;

import io.galtalio.voiceengine.IAudioEventHandler;
import io.galtalio.voiceengine.xm.IAudioEventHandlerXM;

public class AgoraCallbackHandler extends IAudioEventHandlerXM {
    /**
     * Log prefix for this handler's messages; its value differs from the class name.
     */
    private String TAG = "MediaHandlerMgr";

    /**
     * Null until a listener is given; every use below is guarded by a null check.
     */
    private AgoraCallBack agoraCallBack;

    /**
     * Listener contract used by the rest of the program; remote users are identified by the
     * engine's int uid in some methods and by its string form in others.
     */
    public interface AgoraCallBack {
        void onError(int errorCode);

        void onJoinSuccess();

        void onUserJoined(int uid, int elapsed);

        void onCameraReady();

        void onConnectionLost();

        void onLeave(String msg);

        void onLoad(boolean isSuccess);

        void onRemoteFirstVideoFrame(String mUuid);

        void onFirstLocalVideoFrame();

        void onRemoteVidStreamCreated(String mUuid);

        void onRemoteFirstAudioFrame(String mUuid);

        void onSpeakerReport(IAudioEventHandler.SpeakerInfo[] speakerInfos);

        void onRemoteMute(int uid, boolean isMute);
    }

    /**
     * Transport quality reports for audio and video are ignored.
     */
    @Override
    public void onAudioTransportQuality(int uid, short delay, short jitter, short lost) {

    }

    @Override
    public void onVideoTransportQuality(int uid, short delay, short jitter, short lost) {
    }

    @Override
    public void onErrorXM(int errorCode) {
        if (agoraCallBack != null) {
            agoraCallBack.onError(errorCode);
        }
    }

    @Override
    public void onJoinSuccess(String channel, int uid, int elapsed) {
        MyLog.v(TAG + " Agora onJoinSuccess");
        if (agoraCallBack != null) {
            agoraCallBack.onJoinSuccess();
        }
    }


    @Override
    public void onLeaveChannel(SessionStats sessionStats) {
        if (agoraCallBack != null) {
            // The session stats are dropped, and the listener receives only an empty message.
            agoraCallBack.onLeave("");
        }
    }

    @Override
    public void onUpdateSessionStats(SessionStats sessionStats) {
        // Reads only the last-mile quality from the stats, which must be non-null, and passes it
        // on only to logging.
        onNetworkQuality(sessionStats.lastmileQuality);
    }

    // Maps the engine's quality level (1 = best .. 6 = down) to a score from 5 to 0
    static String getQualityDesc(int quality) {
        String qualityDesc = "unknown";
        // Any value outside 1 to 6 keeps the unknown text; for example, 2 gives "4" and 0 gives
        // "unknown".
        switch ((quality)) {
            case 1: {
                qualityDesc = "5";
                break;
            }
            case 2: {
                qualityDesc = "4";
                break;
            }
            case 3: {
                qualityDesc = "3";
                break;
            }
            case 4: {
                qualityDesc = "2";
                break;
            }
            case 5: {
                qualityDesc = "1";
                break;
            }
            case 6: {
                qualityDesc = "0";
                break;
            }
        }
        return qualityDesc;
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        // Like most handlers here, this is skipped if no callback has been set.
        if (agoraCallBack != null) {
            agoraCallBack.onRemoteMute(uid, muted);
        }
        // Logged whether or not a listener is set.
        MyLog.v("remote view isMute : " + muted);
    }

    @Override
    public void onCameraReady() {
        if (agoraCallBack != null) {
            agoraCallBack.onCameraReady();
        }
    }

    @Override
    public void onLocalVideoStat(int stat1, int stat2, int stat3, int stat4, int stat5) {
    }

    @Override
    public void onConnectionLost() {
        // Also skipped if no callback has been set.
        if (agoraCallBack != null) {
            agoraCallBack.onConnectionLost();
        }
    }

    @Override
    public void onLoadAudioEngineSuccess() {
        MyLog.v(TAG + " Agora onLoadAudioEngineSuccess");
        if (agoraCallBack != null) {
            // This handler only reports a successful load, always with true.
            agoraCallBack.onLoad(true);
        }
    }


    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    @Override
    public void onSpeakersReport(IAudioEventHandler.SpeakerInfo[] speakerInfos, int totalVolume) {
        // Also skipped if no callback has been set; the total volume is not passed on.
        if (agoraCallBack != null) {
            agoraCallBack.onSpeakerReport(speakerInfos);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // One decode event produces two callbacks, stream created and then first frame, both keyed
        // by the uid as a decimal string; width, height and elapsed time are dropped.
        if (agoraCallBack != null) {
            agoraCallBack.onRemoteVidStreamCreated(String.valueOf(uid));
            agoraCallBack.onRemoteFirstVideoFrame(String.valueOf(uid));
        }
    }

    @Override
    public void onNetworkQuality(int quality) {
        // For example, quality 3 logs "network quality 3" and 7 logs "network quality unknown".
        String msg = String.format("network quality %s", getQualityDesc(quality));
        MyLog.v(TAG + " Agora " + msg);
    }

    @Override
    public void onUserJoined(int uid, int delay) {
        if (agoraCallBack != null) {
            // A joined user also counts as the first remote audio frame, so listeners get both
            // calls, in this order.
            agoraCallBack.onUserJoined(uid, delay);
            agoraCallBack.onRemoteFirstAudioFrame(String.valueOf(uid));
        }
    }

    /**
     * Takes effect from the next event, since each handler reads the field at call time; passing
     * null stops all forwarding.
     */
    public void setAgoraCallBack(AgoraCallBack mAgoraCallBack) {
        agoraCallBack = mAgoraCallBack;
    }

    /**
     * The listener may be null; AgoraSdkManager passes null when it builds the handler before
     * init.
     */
    public AgoraCallbackHandler(AgoraCallBack mAgoraCallBack) {
        agoraCallBack = mAgoraCallBack;
    }

}
