/*
 * Picks one concrete call engine when constructed and forwards IEngine calls to it. The type comes
 * from the EngineTypeUtils singleton: VIDYO and any unlisted type get a GalileoEngine, and AGORA
 * gets an AgoraEngine. Every forwarding method first checks mEngine for null, so once destroy has
 * cleared it, void calls do nothing and getters return fixed defaults. The class also records when
 * joinRoom first ran, and defines ConferenceCallBackEvent, a pair of type code and payload.
 */
package com.xiaomi.channel.ui.voip.engine;

import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.xiaomi.channel.ui.voip.utils.VoipLog;

import java.util.List;

public class MiEngineAdapter implements IEngine {
    public static final String ENGINE_TYPE_VIDYO = "vidyo";
    public static final String ENGINE_TYPE_AGORA = "agora";

    private static String TAG = "MiEngineAdapter";
    /**
     * Set once in the constructor and cleared only by destroy; nothing here creates a new engine,
     * so a destroyed adapter stays inert.
     */
    private IEngine mEngine = null;
    /**
     * Wall-clock milliseconds of the first joinRoom, or 0 if it has not run; neither reset nor
     * destroy clears it.
     */
    private long joinRoomTime = 0;

    /**
     * Package-visible, so classes in this package can read which engine was chosen.
     */
    EngineTypeUtils.EngineType mEngineType;

    public MiEngineAdapter(Activity act) {
        // if no engine got, get one
        if (mEngine == null) {
            // The type is read once here; later changes in EngineTypeUtils do not swap the engine
            // of an existing adapter.
            mEngineType = EngineTypeUtils.getInstance().getEngine();

            VoipLog.d(TAG, "video type :" + mEngineType.getEngineType()
                    + ": video_version" + EngineTypeUtils.getInstance().getEngineVersion());

            // Example: an AGORA type builds an AgoraEngine, while any value other than VIDYO or
            // AGORA falls to the default and builds a GalileoEngine, the same as VIDYO.
            switch (mEngineType) {
                case VIDYO:
                    mEngine = new GalileoEngine(act);
                    break;
                case AGORA:
                    mEngine = new AgoraEngine(act);
                    break;
                default:
                    mEngine = new GalileoEngine(act);
                    break;
            }
        }
    }

    @Override
    public String getPendingRemoteUid() {
        // With no engine this returns an empty string, while the group variant below returns null,
        // so callers must handle both forms.
        return mEngine != null ? mEngine.getPendingRemoteUid() : "";
    }

    @Override
    public List<String> getGroupPendingRemoteUid() {
        return mEngine != null ? mEngine.getGroupPendingRemoteUid() : null;
    }

    @Override
    public boolean hasStarted() {
        return mEngine != null ? mEngine.hasStarted() : false;
    }

    @Override
    public boolean hasMeJoined() {
        return mEngine != null ? mEngine.hasMeJoined() : false;
    }

    @Override
    public void setOrientation(int orientation) {
        if (mEngine != null) {
            mEngine.setOrientation(orientation);
        }
    }

    @Override
    public void muteAudio() {
        if (mEngine != null) {
            mEngine.muteAudio();
        }
    }

    @Override
    public void muteVideo() {
        if (mEngine != null) {
            mEngine.muteVideo();
        }
    }

    @Override
    public boolean isMuteAudio() {
        // Also false when there is no engine, so a destroyed adapter reports audio as unmuted.
        return mEngine != null ? mEngine.isMuteAudio() : false;
    }

    @Override
    public boolean isMuteVideo() {
        return mEngine != null ? mEngine.isMuteVideo() : false;
    }

    @Override
    public void unMuteAudio() {
        if (mEngine != null) {
            mEngine.unMuteAudio();
        }
    }

    @Override
    public boolean isLocalCreated() {
        return mEngine != null ? mEngine.isLocalCreated() : false;
    }

    @Override
    public void unMuteVideo() {
        if (mEngine != null) {
            mEngine.unMuteVideo();
        }
    }

    @Override
    public void startVideo() {
        if (mEngine != null) {
            mEngine.startVideo();
        }
    }

    @Override
    public void stopVideo() {
        if (mEngine != null) {
            mEngine.stopVideo();
        }
    }

    @Override
    public void switchCamera() {
        if (mEngine != null) {
            mEngine.switchCamera();
        }
    }

    @Override
    public void joinRoom() {
        // The zero check makes this one-shot: the first call stamps the time before joining, and
        // any later call, even after leaveRoom, does nothing.
        if (mEngine != null && joinRoomTime == 0) {
            joinRoomTime = System.currentTimeMillis();
            mEngine.joinRoom();
        }
    }

    /**
     * Example: 0 before any join; after joinRoom it holds System.currentTimeMillis() from that
     * moment, so elapsed time is the current millis minus this value.
     */
    public long getJoinRoomTime() {
        return joinRoomTime;
    }

    @Override
    public void leaveRoom() {
        if (mEngine != null) {
            mEngine.leaveRoom();
        }
    }

    @Override
    public Object getInVideoStat() {
        // With no engine, an empty String is returned as the Object, so callers must not assume a
        // particular stats type.
        return mEngine != null ? mEngine.getInVideoStat() : "";
    }

    @Override
    public Object getOutVideoStat() {
        // Uses the same empty-string fallback as getInVideoStat.
        return mEngine != null ? mEngine.getOutVideoStat() : "";
    }

    @Override
    public void showVideoOfUid(RelativeLayout layout, String uid, int w, int h, boolean preview,
            boolean usePreAdapter) {
        if (mEngine != null) {
            mEngine.showVideoOfUid(layout, uid, w, h, preview, usePreAdapter);
        }
    }

    @Override
    public void setVideoBitrateLimitation() {
    }

    @Override
    public void removeViewOfUid(RelativeLayout layout, String uid) {
        if (mEngine != null) {
            mEngine.removeViewOfUid(layout, uid);
        }
    }

    @Override
    public void switchRenderWithUid(String remoteView, String localView) {
        if (mEngine != null) {
            mEngine.switchRenderWithUid(remoteView, localView);
        }
    }

    @Override
    public void unBindAllRender() {
        if (mEngine != null) {
            mEngine.unBindAllRender();
        }
    }

    /**
     * The reference is nulled even if the engine was already gone, so a second destroy does
     * nothing.
     */
    @Override
    public void destroy(boolean network) {
        if (mEngine != null) {
            mEngine.destroy(network);
        }
        mEngine = null;
    }

    @Override
    public boolean getHasLoad() {
        return mEngine != null ? mEngine.getHasLoad() : false;
    }

    @Override
    public boolean getHasStarted() {
        return mEngine != null ? mEngine.getHasStarted() : false;
    }

    @Override
    public void startCamera() {
        if (mEngine != null) {
            mEngine.startCamera();
        }
    }

    @Override
    public void stopCamera() {
        if (mEngine != null) {
            mEngine.stopCamera();
        }
    }

    @Override
    public void playWaitingTone() {
        if (mEngine != null) {
            mEngine.playWaitingTone();
        }
    }

    @Override
    public void playRingTone() {
        if (mEngine != null) {
            mEngine.playRingTone();
        }
    }

    @Override
    public boolean isError() {
        return mEngine != null ? mEngine.isError() : false;
    }

    @Override
    public void setLocalNetWork(String iceInfo) {
        if (mEngine != null) {
            mEngine.setLocalNetWork(iceInfo);
        }
    }

    @Override
    public void setRemoteNetWork(String iceInfo) {
        if (mEngine != null) {
            mEngine.setRemoteNetWork(iceInfo);
        }
    }

    @Override
    public void setPowerStatus(int level, boolean isCharge) {
        if (mEngine != null) {
            mEngine.setPowerStatus(level, isCharge);
        }
    }

    @Override
    public void muteSpeaker() {
        if (mEngine != null) {
            mEngine.muteSpeaker();
        }
    }

    @Override
    public void unMuteSpeaker() {
        if (mEngine != null) {
            mEngine.unMuteSpeaker();
        }
    }

    @Override
    public void onSpeaking() {
        if (mEngine != null) {
            mEngine.onSpeaking();
        }
    }

    /**
     * Only forwards reset; joinRoomTime is left as it was, so joinRoom stays blocked after a
     * reset.
     */
    @Override
    public void reset() {
        if (mEngine != null) {
            mEngine.reset();
        }
    }

    @Override
    public boolean checkStartVideoStatus() {
        return mEngine != null ? mEngine.checkStartVideoStatus() : false;
    }

    @Override
    public String getBitRate() {
        // Returns an empty string when there is no engine, like getPendingRemoteUid.
        return mEngine != null ? mEngine.getBitRate() : "";
    }

    @Override
    public int getVideoBitrateLimit() {
        return mEngine != null ? mEngine.getVideoBitrateLimit() : 0;
    }

    @Override
    public void enableRotation(boolean switchOn) {
        if (mEngine != null) {
            mEngine.enableRotation(switchOn);
        }
    }

    /**
     * Pairs an event type code with an untyped payload. The codes below run from 0 to 14, each
     * used once, so a new type needs a value outside that range to stay distinct.
     */
    public static class ConferenceCallBackEvent {
        public int type;
        public Object retObj;

        public static final int TYPE_ONLOAD = 0;
        public static final int TYPE_ONJOIN = 1;
        public static final int TYPE_ONLEAVE = 2;
        public static final int TYPE_ONERROR = 3;
        public static final int TYPE_ONCALLEND = 4;

        public static final int TYPE_ONREMOTE_STREAM_CREATED = 5;
        // force show remote stream
        public static final int TYPE_ONREMOTE_STREAM_CREATED_FORCE = 13;
        public static final int TYPE_ONREMOTE_STREAM_REMOVED = 6;
        public static final int TYPE_ONLOCALSTREAM_ACTIVE = 9;
        public static final int TYPE_ONLOCALSTREAM_DEACTIVE = 10;

        public static final int TYPE_ONSTART_CAMERA = 7;
        public static final int TYPE_ONSTOP_CAMERA = 8;
        public static final int TYPE_ONSPEAKER_REPORT = 11;

        public static final int TYPE_ON_STREAM_REMOVED_ALL = 12;
        public static final int TYPE_PLAY_TONE = 14;

        /**
         * Stores both arguments as given, with no check that type is one of the codes below.
         */
        public ConferenceCallBackEvent(int type, Object retObj) {
            this.type = type;
            this.retObj = retObj;
        }
    }
}
