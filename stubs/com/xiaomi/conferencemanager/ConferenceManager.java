// Stand-in for the native conference (call) engine. It keeps the room and the media state the app
// sets, and reports joining and leaving the room through the request callback given to init, the
// way the engine does: members of one room in this process hear of each other; no audio or video
// is carried.
package com.xiaomi.conferencemanager;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.conferencemanager.Model.MonitorData;
import com.xiaomi.conferencemanager.callback.ConferenceCallback;
import com.xiaomi.rendermanager.videoRender.VideoStreamsView;

import java.util.HashMap;
import java.util.Map;

public class ConferenceManager {
    public static final int EVENT_LOAD = 1;
    public static final int EVENT_CONFERENCE_JOINED = 2;
    public static final int EVENT_CONFERENCE_LEAVED = 3;
    public static final int EVENT_JOIN = 4;
    public static final int EVENT_LEAVE = 5;
    public static final int EVENT_ERROR = 6;
    public static final int EVENT_START_CAMERA = 7;
    public static final int EVENT_STOP_CAMERA = 8;
    public static final int EVENT_LOCAL_STREAM_ACTIVE = 9;
    public static final int EVENT_LOCAL_STREAM_DEACTIVE = 10;
    public static final int EVENT_CALL_ENDED = 11;
    public static final int EVENT_BEST_CONNECTION_TIME = 12;

    public enum EngineErrorTypeT {
        ENGINE_NO_ERROR, ENGINE_CONNECTION_LOST, ENGINE_RUN_CRASHED
    }

    public enum VideoContentTypeT {
        VIDEO_CONTENT_CAMERA, VIDEO_CONTENT_SCREEN
    }

    public enum ConferenceManagerRole {
        CLIENT_ROLE_HOST, CLIENT_ROLE_ATTENDEE
    }

    public interface RequestCallback {
        void onRequestResult(int what, int arg1, int arg2, String info);
    }

    /** Members of each room joined in this process, by room id, then user id. */
    private static final Map<String, Map<String, ConferenceManager>> sRooms = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MonitorData mMonitorData = new MonitorData();
    private RequestCallback mCallback;
    private String mUserId;
    private String mRoomId;
    private long mNextStreamId = 1;
    private boolean mAutoStartDevice = true;
    private boolean mMicrophoneMuted;
    private boolean mVideoMuted;
    private boolean mVideoStarted;
    private int mEncoderMaxBitRate;
    private Context mContext;
    private boolean mCameraStarted;
    /** The render views made by createRender, with the user whose stream each shows (null while unbound). */
    private final Map<VideoStreamsView, String> mRenders = new HashMap<>();

    public static String getEngineVersion() {
        return ConferenceEngine.getInstance().getEngineVersion();
    }

    /** The engine version as a number: its digits, 0 when it has none. */
    public static int getEngineVersionInt() {
        String digits = getEngineVersion() == null ? "" : getEngineVersion().replaceAll("[^0-9]", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean init(Context context, long deviceEnv, String userId, RequestCallback callback) {
        if (context == null || deviceEnv == 0 || TextUtils.isEmpty(userId)) {
            return false;
        }
        mContext = context.getApplicationContext();
        mUserId = userId;
        mCallback = callback;
        post(EVENT_LOAD, 1, 0, null);
        return true;
    }

    /** The older form: the callback hears the events itself; appId stands for the device environment. */
    public boolean init(Context context, String userId, final ConferenceCallback callback, int appId) {
        return init(context, appId, userId, callback == null ? null : new RequestCallback() {
            @Override
            public void onRequestResult(int what, int arg1, int arg2, String info) {
                callback.onRequestResult(what, arg1, arg2, info);
            }
        });
    }

    public void destroy() {
        leaveRoom();
        mCallback = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void post(final int what, final int arg1, final int arg2, final String info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RequestCallback callback = mCallback;
                if (callback != null) {
                    callback.onRequestResult(what, arg1, arg2, info);
                }
            }
        });
    }

    public void joinRoom(String roomId, String signalServer, String signalPort, boolean isP2P, boolean isCallOut,
                         boolean isLive, String userId, String peerId, String turnServer,
                         ConferenceManagerRole role, int width, int height) {
        if (TextUtils.isEmpty(roomId)) {
            post(EVENT_ERROR, EngineErrorTypeT.ENGINE_CONNECTION_LOST.ordinal(), 0, "empty room id");
            return;
        }
        mRoomId = roomId;
        mUserId = userId;
        mMonitorData.isRelay = !isP2P;
        post(EVENT_CONFERENCE_JOINED, 0, 0, null);
        synchronized (sRooms) {
            Map<String, ConferenceManager> members = sRooms.get(roomId);
            if (members == null) {
                members = new HashMap<>();
                sRooms.put(roomId, members);
            }
            for (Map.Entry<String, ConferenceManager> member : members.entrySet()) {
                post(EVENT_JOIN, 0, 0, member.getKey());
                member.getValue().post(EVENT_JOIN, 0, 0, userId);
            }
            members.put(userId, this);
        }
        post(EVENT_BEST_CONNECTION_TIME, 0, 1, (isP2P ? MonitorData.Type.P2P : MonitorData.Type.RELAY).name());
    }

    /** The older form: one-to-one (isP2P) or group, the caller hosting when it placed the call. */
    public void joinRoom(String roomId, String signalServer, String signalPort, boolean isP2P, boolean isCallOut,
                         String userId, String peerId) {
        joinRoom(roomId, signalServer, signalPort, isP2P, isCallOut, false, userId, peerId, null,
                isCallOut ? ConferenceManagerRole.CLIENT_ROLE_HOST : ConferenceManagerRole.CLIENT_ROLE_ATTENDEE, 0, 0);
    }

    public void leaveRoom() {
        if (mRoomId == null) {
            return;
        }
        synchronized (sRooms) {
            Map<String, ConferenceManager> members = sRooms.get(mRoomId);
            if (members != null) {
                members.remove(mUserId);
                for (ConferenceManager member : members.values()) {
                    member.post(EVENT_LEAVE, 0, 0, mUserId);
                }
                if (members.isEmpty()) {
                    sRooms.remove(mRoomId);
                }
            }
        }
        mRoomId = null;
        mVideoStarted = false;
        post(EVENT_CONFERENCE_LEAVED, EngineErrorTypeT.ENGINE_NO_ERROR.ordinal(), 0, null);
    }

    public MonitorData getMonitorData() {
        return mMonitorData;
    }

    public ConferenceEngine.InVideoStat getInVideoStat() {
        return new ConferenceEngine.InVideoStat();
    }

    public ConferenceEngine.OutVideoStat getOutVideoStat() {
        ConferenceEngine.OutVideoStat stat = new ConferenceEngine.OutVideoStat();
        stat.bitRate = mVideoStarted ? mEncoderMaxBitRate : 0;
        return stat;
    }

    public void setAutoStartDevice(boolean autoStart) {
        mAutoStartDevice = autoStart;
    }

    public void setEncoderMaxBitRate(int bitRate) {
        mEncoderMaxBitRate = bitRate;
    }

    public void enableCameraRotation(boolean enable) {
    }

    public void SetMirrorFrontCameraforRemoteFrame(boolean mirror) {
    }

    public void setGslbConfig(byte[] config) {
    }

    public void setGslbConfig(String config) {
        setGslbConfig(config == null ? null : config.getBytes());
    }

    public void setLocalNetWork(String network, String networkId) {
    }

    public void setRemoteNetWork(String network, String networkId) {
    }

    public void setLocalNetWork(String network) {
        setLocalNetWork(network, "");
    }

    public void setRemoteNetWork(String network) {
        setRemoteNetWork(network, "");
    }

    public void enableRotation(boolean enable) {
    }

    public void SetOrientation(int orientation) {
    }

    public void enableMonitorTraffic(boolean enable) {
    }

    public void startAudioDevice() {
    }

    public void muteSpeaker() {
    }

    public void unMuteSpeaker() {
    }

    /** Starts the (stand-in) camera; true once it runs. */
    public boolean startCamera() {
        if (!mCameraStarted) {
            mCameraStarted = true;
            post(EVENT_START_CAMERA, 0, 0, null);
        }
        return true;
    }

    public void stopCamera() {
        if (mCameraStarted) {
            mCameraStarted = false;
            post(EVENT_STOP_CAMERA, 0, 0, null);
        }
    }

    public void switchCamera() {
    }

    /** A view to show a video stream in; null before init. */
    public VideoStreamsView createRender(Point size) {
        if (mContext == null) {
            return null;
        }
        VideoStreamsView render = new VideoStreamsView(mContext, size);
        mRenders.put(render, null);
        return render;
    }

    public void bindRenderWithStream(VideoStreamsView render, String uid) {
        mRenders.put(render, uid);
    }

    public void unbindRenderWithStream(VideoStreamsView render) {
        if (mRenders.containsKey(render)) {
            mRenders.put(render, null);
        }
    }

    public void destroyRender(VideoStreamsView render) {
        mRenders.remove(render);
    }

    /** The render bound to this user's stream, or null. */
    public VideoStreamsView getRender(String uid) {
        for (Map.Entry<VideoStreamsView, String> entry : mRenders.entrySet()) {
            if (uid != null && uid.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    public void setPowerStatus(int power, boolean isCharging) {
    }

    public void muteMicrophone() {
        mMicrophoneMuted = true;
    }

    public void unMuteMicrophone() {
        mMicrophoneMuted = false;
    }

    public void muteVideo() {
        mVideoMuted = true;
    }

    public void unMuteVideo() {
        mVideoMuted = false;
    }

    public void startVideo() {
        if (!mVideoStarted) {
            mVideoStarted = true;
            post(EVENT_LOCAL_STREAM_ACTIVE, 0, 0, null);
        }
    }

    public void stopVideo() {
        if (mVideoStarted) {
            mVideoStarted = false;
            post(EVENT_LOCAL_STREAM_DEACTIVE, 0, 0, null);
        }
    }

    public long addVideoStream(int width, int height, VideoContentTypeT contentType) {
        return mNextStreamId++;
    }

    public void removeVideoStream(long streamId) {
    }

    public void pushVideoFrame(int width, int height, byte[] data, int stride, int videoType, int frameType,
                               long streamId, long timestamp) {
    }
}
