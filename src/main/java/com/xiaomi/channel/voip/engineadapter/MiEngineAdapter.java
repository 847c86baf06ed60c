/*
 * Wraps one optional call engine behind the IEngineTalker interface and forwards each interface
 * call to it. The constructor asks EngineTypeUtils which engine to use and builds a
 * GalileoEngineTalker for every type except AGORA, which leaves the engine field null. Each
 * forwarding method checks that field first. When it is null, the method does nothing or returns a
 * fixed value such as false, an empty string, 1, -1 or null. After destroy() drops the engine, the
 * adapter behaves as if none had been made. The tone methods call ClickUtils.beginCall, and
 * destroy() and leaveRoom() call ClickUtils.endCall.
 */
package com.xiaomi.channel.voip.engineadapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.thread.ThreadManager;
import com.base.utils.ClickUtils;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.conferencemanager.ConferenceManager;
import com.xiaomi.rendermanager.videoRender.VideoStreamsView;

public class MiEngineAdapter implements IEngineTalker {
    private static String TAG = "MiEngineAdapter";

    public static final String ENGINE_TYPE_VIDYO = "vidyo";
    public static final String ENGINE_TYPE_AGORA = "agora";
    private AudioManager audioManager;


    /******** 视频引擎句柄 *******/
    IEngineTalker mVideoEngine = null;
    /**
     * Engine type picked once in the constructor from the EngineTypeUtils singleton; it decides
     * whether mVideoEngine is created at all.
     */
    EngineTypeUtils.EngineType mEngineType;


    /**
     * Wall-clock time in milliseconds at which joinRoom last reached the engine. The value 0 means
     * not joined, and joinRoom relies on that 0 to block a second join until leaveRoom clears it.
     */
    private long joinRoomTime = 0;

    /**
     * The null check always passes here, because the field starts out null. The engine gets the
     * current user id as a string and the pref_key_line_bitrate preference, with 600000 given as
     * the default argument. The networkType argument is not passed on.
     */
    public MiEngineAdapter(Application context, int networkType) {
        if (mVideoEngine == null) {
            mEngineType = EngineTypeUtils.getInstance().getEngine();
            switch (mEngineType) {
                case VIDYO:
                     mVideoEngine = new GalileoEngineTalker(context, String.valueOf(UserAccountManager.getInstance().getUserId()), Prefs.getInt3(GlobalData.getApplication(), "pref_key_line_bitrate", 600000), false);
                    break;
                // With no engine, every method below takes its null branch, and the adapter
                // becomes a set of no-ops and fixed return values.
                case AGORA:
                    // no engine is created for this type
                    break;
                // Any engine type other than VIDYO and AGORA gets the same GalileoEngineTalker as
                // VIDYO.
                default:
                    mVideoEngine = new GalileoEngineTalker(context, String.valueOf(UserAccountManager.getInstance().getUserId()), Prefs.getInt3(GlobalData.getApplication(), "pref_key_line_bitrate", 600000), false);
                    break;
            }
        }
    }

    /**
     * Returns false when there is no engine, for example under AGORA or after destroy().
     */
    @Override
    public boolean getHasLoad() {
        if (mVideoEngine != null) {
            return mVideoEngine.getHasLoad();
        } else {
            return false;
        }
    }

    /**
     * Clears the reference even when it is already null, so every later call hits the default
     * branches. ClickUtils.endCall runs in both cases. joinRoomTime is not reset here; only
     * leaveRoom resets it.
     */
    @Override
    public void destroy() {
        if (mVideoEngine != null) {
            mVideoEngine.destroy();
        }
        mVideoEngine = null;
        ClickUtils.endCall();

    }

    @Override
    public boolean getHasStarted() {
        if (mVideoEngine != null) {
            return mVideoEngine.getHasStarted();
        } else {
            return false;
        }
    }

    /**
     * Returns an empty string rather than null when there is no engine, so callers can compare it
     * without a null check.
     */
    @Override
    public String getPendingRemoteUid() {
        if (mVideoEngine != null) {
            return mVideoEngine.getPendingRemoteUid();
        } else {
            return "";
        }
    }

    @Override
    public boolean hasStarted() {
        if (mVideoEngine != null) {
            return mVideoEngine.hasStarted();
        }
        return false;
    }

    @Override
    public boolean hasMeJoined() {
        if (mVideoEngine != null) {
            return mVideoEngine.hasMeJoined();
        }
        return false;
    }

    @Override
    public void setAngle(int angle, int rotation) {
        if (mVideoEngine != null) {
            mVideoEngine.setAngle(angle, rotation);
        }
    }

    @Override
    public void startCamera() {
        if (mVideoEngine != null) {
            mVideoEngine.startCamera();
        }
    }

    @Override
    public void stopCamera() {
        if (mVideoEngine != null) {
            mVideoEngine.stopCamera();
        }
    }

    /**
     * beginCall runs before the null check, so it also happens with no engine. The matching
     * endCall comes from destroy() or leaveRoom().
     */
    @Override
    public void playWaitingTone() {
        ClickUtils.beginCall();
        if (mVideoEngine != null) {
            mVideoEngine.playWaitingTone();
        }
    }

    /**
     * Same order as playWaitingTone: ClickUtils.beginCall first, whether or not an engine exists.
     */
    @Override
    public void playRingTone() {
        ClickUtils.beginCall();
        if (mVideoEngine != null) {
            mVideoEngine.playRingTone();
        }
    }

    @Override
    public String getBitRate() {
        if (mVideoEngine != null) {
            return mVideoEngine.getBitRate();
        } else {
            return "";
        }
    }

    @Override
    public void enableRotation(boolean enable) {
        if (mVideoEngine != null) {
            mVideoEngine.enableRotation(enable);
        }
    }

    @Override
    public void enableCameraRotation(boolean enable) {
        if (mVideoEngine != null) {
            mVideoEngine.enableCameraRotation(enable);
        }
    }

    @Override
    public void setRenderMode(String uid, VideoStreamsView.RenderModel renderMode) {
        if (mVideoEngine != null) {
            mVideoEngine.setRenderMode(uid, renderMode);
        }
    }

    /**
     * Without an engine this returns the fixed value 1, not 0 or a negative number.
     */
    @Override
    public int getNetworkQuality() {
        if (mVideoEngine != null) {
            return mVideoEngine.getNetworkQuality();
        }
        return 1;
    }

    @Override
    public void startAudioDevice() {
        if (mVideoEngine != null) {
            mVideoEngine.startAudioDevice();
        }
    }

    @Override
    public void enableVideoPreprocess(boolean enable) {
        if(mVideoEngine!=null){
            mVideoEngine.enableVideoPreprocess(enable);
        }
    }

    @Override
    public void setMixMode(int mixMode, int maxWidth, int maxHeight) {
        if (mVideoEngine != null) {
            mVideoEngine.setMixMode(mixMode, maxWidth, maxHeight);
        }
    }

    @Override
    public void setMirrorCamera(boolean enable) {
        if (mVideoEngine != null) {
            mVideoEngine.setMirrorCamera(enable);
        }
    }

    @Override
    public void setSpeaker(boolean enable) {
        if (mVideoEngine != null) {
            mVideoEngine.setSpeaker(enable);
        }
    }

    @Override
    public void abandonAudioFocus() {
        if (mVideoEngine != null) {
            mVideoEngine.abandonAudioFocus();
        }
    }

    @Override
    public boolean getHasSpeaking() {
        if (mVideoEngine != null) {
            return mVideoEngine.getHasSpeaking();
        } else {
            return false;
        }
    }

    /**
     * Logs the requested level at once, but applies it to the engine later, so this method returns
     * before the level takes effect.
     */
    @Override
    public void setBeautyLevel(final int beautyLevel) {
        MyLog.infoWithTag(TAG, " setBeautyLevel " + beautyLevel);
        // The engine call runs as a named task submitted to ThreadManager, off the caller's
        // thread.
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                // Reads the field once into a local, so a destroy() that nulls mVideoEngine
                // between the check and the call cannot cause a NullPointerException.
                IEngineTalker engine = mVideoEngine;
                if (engine != null) {
                    engine.setBeautyLevel(beautyLevel);
                }
            }
        }, "setBeautyLevel");
    }

    @Override
    public void switchToScreenRecord(Intent projectionIntent) {
        if (mVideoEngine != null) {
            mVideoEngine.switchToScreenRecord(projectionIntent);
        }
    }

    @Override
    public void switchToConference() {
        if (mVideoEngine != null) {
            mVideoEngine.switchToConference();
        }
    }

    @Override
    public void onSpeaking() {
        if (mVideoEngine != null) {
            mVideoEngine.onSpeaking();
        }
    }

    @Override
    public boolean checkStartVideoStatus() {
        if (mVideoEngine != null) {
            return mVideoEngine.checkStartVideoStatus();
        }
        return false;
    }

    @Override
    public void onOrientation(boolean isLandscape) {
        if (mVideoEngine != null) {
            mVideoEngine.onOrientation(isLandscape);
        }
    }

    /**
     * Passes the frame buffer and its metadata through unchanged. Without an engine the frame is
     * dropped silently.
     */
    @Override
    public void pushVideoFrame(int w, int h, byte[] data, int rotation, int videoFormat, int stride, long timeStampNs, long frameId) {
        if (mVideoEngine != null) {
            mVideoEngine.pushVideoFrame(w, h, data, rotation, videoFormat, stride, timeStampNs, frameId);
        }
    }

    /**
     * Returns -1L as the stream handle when there is no engine. Passing that handle to
     * removeVideoStream later is then a no-op.
     */
    @Override
    public long addVideoStream(int videoType, int priority, ConferenceManager.VideoContentTypeT videoContentType) {
        if (mVideoEngine != null) {
            return mVideoEngine.addVideoStream(videoType, priority, videoContentType);
        }
        return -1L;
    }

    @Override
    public void removeVideoStream(long streamHandle) {
        if (mVideoEngine != null) {
            mVideoEngine.removeVideoStream(streamHandle);
        }
    }

    @Override
    public void updateLocalNetworkInfo(Context context, int networkType) {
    }

    @Override
    public void updateRemoteNetworkInfo(Context context, String id, String name) {
    }

    @Override
    public void checkStatus(String callTime) {
        if (mVideoEngine != null) {
            mVideoEngine.checkStatus(callTime);
        }
    }

    @Override
    public void setLocalNetWork(String ipAddr, String networkName) {
        if (mVideoEngine != null) {
            mVideoEngine.setLocalNetWork(ipAddr, networkName);
        }
    }

    @Override
    public void setRemoteNetWork(String remoteIp, String remoteNetworkName) {
        if (mVideoEngine != null) {
            mVideoEngine.setRemoteNetWork(remoteIp, remoteNetworkName);
        }
    }

    @Override
    public void setPowerStatus(int status, boolean charging) {
        if (mVideoEngine != null) {
            mVideoEngine.setPowerStatus(status, charging);
        }

    }

    /********************
     * Render Section
     ****************/
    @Override
    public boolean isLocalCreated() {
        if (mVideoEngine != null) {
            return mVideoEngine.isLocalCreated();
        }
        return false;
    }

    /**
     * Joins only while joinRoomTime is 0. For example, a call at time T stores T and joins; a
     * second call sees T and returns. After leaveRoom resets the value to 0, joinRoom works again.
     * The isVideo argument is not passed on; the engine is always joined with true. Without an
     * engine, joinRoomTime stays 0.
     */
    @Override
    public void joinRoom(boolean isVideo) {
        if (mVideoEngine != null && joinRoomTime == 0) {
            joinRoomTime = System.currentTimeMillis();
            mVideoEngine.joinRoom(true);
        }


    }

    /**
     * Join timestamp in epoch milliseconds, or 0 if no join has reached the engine since
     * construction or the last leaveRoom.
     */
    public long getJoinRoomTime() {
        return joinRoomTime;
    }

    /**
     * The timestamp is cleared only when an engine exists, while ClickUtils.endCall runs either
     * way.
     */
    @Override
    public void leaveRoom() {
        if (mVideoEngine != null) {
            joinRoomTime = 0;
            mVideoEngine.leaveRoom();
        }

        ClickUtils.endCall();
    }

    /**
     * The engine returns statistics as an untyped Object; with no engine the result is null, so
     * callers must check for it.
     */
    @Override
    public Object getInVideoStat() {
        if (mVideoEngine != null) {
            return mVideoEngine.getInVideoStat();
        } else {
            return null;
        }
    }

    @Override
    public Object getOutVideoStat() {
        if (mVideoEngine != null) {
            return mVideoEngine.getOutVideoStat();
        } else {
            return null;
        }
    }

    /**
     * Answers from the engine's checkStartVideoStatus instead of a separate camera query, so it
     * always agrees with checkStartVideoStatus().
     */
    @Override
    public boolean hasStartCamera() {
        if (mVideoEngine == null) {
            return false;
        }
        return mVideoEngine.checkStartVideoStatus();
    }

    @Override
    public boolean isMuteAudio() {
        if (mVideoEngine != null) {
            return mVideoEngine.isMuteAudio();
        }
        return false;
    }

    @Override
    public boolean isMuteVideo() {
        if (mVideoEngine != null) {
            return mVideoEngine.isMuteVideo();
        }
        return false;
    }

    @Override
    public boolean isMuteSpeaker() {
        if (mVideoEngine != null) {
            return mVideoEngine.isMuteSpeaker();
        }
        return false;
    }

    /**
     * Passes the layout, uid, position and flags to the engine unchanged; with no engine the
     * layout is left untouched.
     */
    @Override
    public void showVideoOfUid(RelativeLayout layout, String uid, int top, int width, boolean isMine, boolean isLastN, String layoutUid) {
        if (mVideoEngine != null) {
            mVideoEngine.showVideoOfUid(layout, uid, top, width, isMine, isLastN, layoutUid);
        }
    }


    @Override
    public void removeViewOfUid(RelativeLayout layout, String uid) {
        if (mVideoEngine != null) {
            mVideoEngine.removeViewOfUid(layout, uid);
        }
    }

    @Override
    public void switchRenderWithUid(String meUid, String remoteUid) {
        if (mVideoEngine != null) {
            mVideoEngine.switchRenderWithUid(meUid, remoteUid);
        }
    }

    @Override
    public void unBindAllRender() {
        if (mVideoEngine != null) {
            mVideoEngine.unBindAllRender();
        }
    }

    @Override
    public void muteAudio() {
        if (mVideoEngine != null) {
            mVideoEngine.muteAudio();
        }

    }

    @Override
    public void muteVideo() {
        if (mVideoEngine != null) {
            mVideoEngine.muteVideo();
        }

    }

    @Override
    public void muteSpeaker() {
        if (mVideoEngine != null) {
            mVideoEngine.muteSpeaker();
        }
    }

    @Override
    public void unMuteSpeaker() {
        if (mVideoEngine != null) {
            mVideoEngine.unMuteSpeaker();
        }
    }

    /********************
     * SDK Link Section
     ****************/
    @Override
    public void switchCamera() {
        if (mVideoEngine != null) {
            mVideoEngine.switchCamera();
        }
    }

    @Override
    public void startVideo() {
        if (mVideoEngine != null) {
            mVideoEngine.startVideo();
        }

    }

    @Override
    public void stopVideo() {
        if (mVideoEngine != null) {
            mVideoEngine.stopVideo();
        }

    }

    @Override
    public void unMuteAudio() {
        if (mVideoEngine != null) {
            mVideoEngine.unMuteAudio();
        }

    }

    @Override
    public void unMuteVideo() {
        if (mVideoEngine != null) {
            mVideoEngine.unMuteVideo();
        }

    }


    /**
     * Holds one engine event as a code from the TYPE_ constants, numbered 0 to 18, together with
     * an untyped payload. Both fields are public and can be changed after construction.
     */
    public static class ConferenceCallBackEvent {
        public static final int TYPE_ONLOAD = 0;
        public static final int TYPE_ONJOIN = 1;
        public static final int TYPE_ONLEAVE = 2;
        public static final int TYPE_ONERROR = 3;
        public static final int TYPE_ONCALLEND = 4;
        public static final int TYPE_ONREMOTE_STREAM_CREATED = 5;
        public static final int TYPE_ONREMOTE_STREAM_REMOVED = 6;
        public static final int TYPE_ONSTART_CAMERA = 7;
        public static final int TYPE_ONSTOP_CAMERA = 8;
        public static final int TYPE_ONLOCALSTREAM_ACTIVE = 9;
        public static final int TYPE_ONLOCALSTREAM_DEACTIVE = 10;
        public static final int TYPE_ONSPEAKER_REPORT = 11; //说话人报告
        public static final int TYPE_ON_STREAM_REMOVED_ALL = 12; //音频流移除
        public static final int TYPE_ONREMOTE_STREAM_CREATED_FORCE = 13; //音视频流重建
        public static final int TYPE_PLAY_TONE = 14; //通话中的提示音
        public static final int TYPE_CONNECTION_LOST = 15; //连接中断
        public static final int TYPE_RECONNECT = 16; //正在重连
        public static final int TYPE_USER_OFFLINE = 17; //当前用户掉线
        public static final int TYPE_USER_ONLINE = 18; //当前用户重新上线

        public int type;
        /**
         * Payload whose type is not fixed here; receivers must cast it according to the event
         * type.
         */
        public Object retObj;

        public ConferenceCallBackEvent(int type, Object retObj) {
            this.type = type;
            this.retObj = retObj;
        }
    }

}
