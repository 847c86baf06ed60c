/*
 * Adapts a conference engine, a device manager and a render manager to the BaseEngineTalker
 * contract for one call. The constructor builds all three managers in a task submitted through
 * ThreadManager.submitNamed, and most later commands are queued the same way and do nothing while
 * mConferenceManager is null, that is, before that setup finishes or after destroy. Engine
 * callbacks update the inherited state flags and post EngineHolders.ValuePair events with numeric
 * codes on EventBus. When a remote user joins, mHasStarted is set and onSpeaking starts video and
 * audio. The render methods bind VideoStreamsView instances to user streams and track them in
 * mRenderMap so that destroy and unBindAllRender can release them.
 */
package com.xiaomi.channel.voip.engineadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.thread.ThreadManager;
import com.base.utils.ChannelConfig;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.engine.R;
import com.mi.live.engine.manager.ConferenceController;
import com.mi.live.engine.manager.DeviceController;
import com.mi.live.engine.manager.EngineHolders;
import com.mi.live.engine.manager.RenderController;
import com.xiaomi.channel.voip.signal.CallStateManager;
import com.xiaomi.channel.voip.signal.ScreenControlManager;
import com.xiaomi.channel.voip.signal.ScreenRecordManager;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;
import com.xiaomi.conferencemanager.ConferenceManager;
import com.xiaomi.conferencemanager.Model.MonitorData;
import com.xiaomi.conferencemanager.callback.ConferenceCallback;
import com.xiaomi.devicemanager.DeviceManager;
import com.xiaomi.rendermanager.RenderManager;
import com.xiaomi.rendermanager.videoRender.VideoStreamsView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 基于 Galileo 会议引擎的 EngineTalker 实现，引擎调用都投递到工作线程执行
 */
public class GalileoEngineTalker extends BaseEngineTalker {
    private static final String SERVER_IP = "203.0.113.10";
    private static final String SERVER_PORT = "8000";
    private static final String TAG = "GalileoTalker";

    // 小窗口，半窗模式的情况下顶上去的高度的比例
    public static final float DEFAULT_SHIFT_UP_RATIO = 0.34179688f - ScreenUtils2.dpToPx(140) * 1.f / ScreenUtils2.getScreenHeight();

    public static final int LINE_MODE_HALF_WINDOW = 0;
    public static final int LINE_MODE_BIG_AND_SMALL_WINDOW = 2;

    public static final String ENGINE_TYPE_VIDYO = "vidyo";

    public static final int DEFAULT_BITRATE = 600000;

    /**
     * All three managers are assigned in the constructor's queued task and set back to null in
     * destroy, so any of them may be null when a method runs.
     */
    DeviceManager mDeviceManager;
    ConferenceManager mConferenceManager;
    RenderManager mRenderManager;
    ScreenRecordManager mScreenRecordManager;
    String mUserId;

    /**
     * Maps each render this class created to the user id it shows. showVideoOfUid reads it to
     * decide whether a container can keep its render, and destroy and unBindAllRender walk its
     * keys to unbind and destroy every tracked render.
     */
    ConcurrentMap<VideoStreamsView, String> mRenderMap = new ConcurrentHashMap<>();

    /**
     * Remote user ids in the order their video streams were created, newest first. It is filled
     * and emptied from engine callbacks and read by getPendingRemoteUid.
     */
    List<String> mPendingUid = new ArrayList<>();

    /**
     * Set by startVideo and cleared by stopVideo, both inside their queued tasks.
     */
    boolean mHasStartVideo = false;
    /**
     * Turns true on the first onStartCamera callback and is never reset, so the one-time log below
     * appears once per instance.
     */
    boolean mCameraFirstStart = false;

    /**
     * Engine callback, registered in the constructor and removed in destroy. Each handler either
     * logs or turns the event into an EventBus ValuePair with a fixed code, and some handlers also
     * update the base flags that the getters of this class return.
     */
    ConferenceCallback mConferenceCallback = new ConferenceCallback() {

        // Only status 0 is used. Its quality is stored in mNetworkQuality, which getNetworkQuality
        // returns and onReconnectStatus reposts.
        @Override
        public void onNetworkStatus(String uid, int status, int quality) {
            if (status == 0) {
                MyLog.warnWithTag(TAG, "mNetworkQuality is " + quality);
                if (mNetworkQuality != quality) {
                    mNetworkQuality = quality;
                }
            }
        }

        // Only status 1 posts an event, code 17, and it carries the last quality stored by
        // onNetworkStatus, not a fresh value.
        @Override
        public void onReconnectStatus(int status) {
            if (status == 1) {
                MyLog.warnWithTag(TAG, "reconnect status is " + status);
                EventBus.getDefault().post(new EngineHolders.ValuePair(17, mNetworkQuality));
            }
        }

        // A frame wider than it is tall counts as landscape. For example, 640 by 360 posts true
        // with code 22, while 360 by 640, or a square frame, posts false.
        @Override
        public void onRemoteVidResize(String uid, int w, int h) {
            boolean isLandscape = (w > h) ? true : false;
            MyLog.warnWithTag(TAG, "mConferenceCallback onRemoteVidResize: s=" + uid);
            EventBus.getDefault().post(new EngineHolders.ValuePair(22, isLandscape));
        }

        @Override
        public void onReceivedRemoteFrameStatus(String userId, int status) {
            MyLog.warnWithTag(TAG, "onReceivedRemoteFrameStatus uid is " + userId + ", status is " + status);
        }

        @Override
        public void onRemoteSourceAdded(String s, long l) {
        }

        @Override
        public void onRemoteSourceRemoved(String s, long l) {
        }

        @Override
        public void onRemoteVidStreamCreated(String uid, String streamId) {
            MyLog.warnWithTag(TAG, "mConferenceCallback onRemoteVidStreamCreated: s=" + uid + ", s1=" + streamId);
            // The newest remote stream owner goes to index 0, and getPendingRemoteUid returns that
            // entry. Duplicates are not removed, and remove(uid) takes out only the first match.
            mPendingUid.add(0, uid);
            if (!mVideoFirstStart) {
                mVideoFirstStart = true;
            }
            EventBus.getDefault().post(new EngineHolders.ValuePair(5, streamId));
        }

        // List.remove(Object) takes out only the first matching uid, so if that uid was added
        // twice by repeated stream creation, one copy stays in the list.
        @Override
        public void onRemoteVidStreamRemoved(String uid, String streamId) {
            MyLog.warnWithTag(TAG, "mConferenceCallback onRemoteVidStreamRemoved: s=" + uid + ", s1=" + streamId);
            mPendingUid.remove(uid);
            EventBus.getDefault().post(new EngineHolders.ValuePair(7, streamId));
        }

        @Override
        public void onRemoteAudioStreamCreated(String s) {
        }

        @Override
        public void onRemoteAudioStreamRemoved(String s) {
        }

        @Override
        public void onGetFirstAudioSample() {
            // remote audio is received by engine
            MyLog.warnWithTag(TAG, "mConferenceCallback onGetFirstAudioSample");
        }

        @Override
        public void onGetFirstVideoSample(String s) {
            // remote video is received by engine
            MyLog.warnWithTag(TAG, "mConferenceCallback onGetFirstVideoSample");
            EventBus.getDefault().post(new EngineHolders.ValuePair(6, null));
        }

        // The camera start event uses code 8, the same code startCamera posts when the device
        // manager starts the camera directly.
        @Override
        public void onStartCamera() {
            mIsLocalCreated = true;
            MyLog.warnWithTag(TAG, "mConferenceCallback onStartCamera");
            if (!mCameraFirstStart) {
                // camera is created
                MyLog.warnWithTag(TAG, "onStartCamera");
                mCameraFirstStart = true;
            }
            EventBus.getDefault().post(new EngineHolders.ValuePair(8, null));
        }

        @Override
        public void onStopCamera() {
            mIsLocalCreated = false;
            EventBus.getDefault().post(new EngineHolders.ValuePair(9, null));
        }

        @Override
        public void onLocalVidStreamActive() {
            mIsLocalCreated = true;
            MyLog.warnWithTag(TAG, "mConferenceCallback onLocalVidStreamActive");
            EventBus.getDefault().post(new EngineHolders.ValuePair(10, null));
        }

        @Override
        public void onLocalVidStreamDeactive() {
            mIsLocalCreated = false;
            MyLog.warnWithTag(TAG, "mConferenceCallback onLocalVidStreamDeactive");
            EventBus.getDefault().post(new EngineHolders.ValuePair(11, null));
        }

        // The leave is queued, not done here. The mHasJoined check and reset mean that whichever
        // of this task and the leaveRoom task runs first calls the engine's leaveRoom, and the
        // other finds the flag already false and skips it.
        @Override
        public void onConferenceLeaved(ConferenceManager.EngineErrorTypeT engineErrorTypeT) {
            MyLog.warnWithTag(TAG, "mConferenceCallback onConferenceLeaved");
            ThreadManager.submitNamed(new Runnable() {
                @Override
                public void run() {
                    MyLog.debugWithTag(TAG, "leaveRoom");
                    if (mConferenceManager != null) {
                        if (mHasJoined) {
                            mHasJoined = false;
                            mConferenceManager.leaveRoom();
                            MyLog.debugWithTag(TAG, "leaveRoom end");
                        }
                    }
                }
            }, "onConferenceLeaved");
        }

        @Override
        public void onConferenceJoined() {
            MyLog.warnWithTag(TAG, "mConferenceCallback onConferenceJoined");
        }

        // A null error type is ignored. ENGINE_RUN_CRASHED is only logged. Any other type sets
        // mIsError and posts code 3 with the type, so listeners never see the crash type through
        // this path.
        @Override
        public void onError(String message, ConferenceManager.EngineErrorTypeT errorType) {
            if (errorType != null) {
                MyLog.errorWithTag(TAG, "mConferenceCallback onError: " + message + ", errorType=" + errorType.ordinal());
                if (errorType == ConferenceManager.EngineErrorTypeT.ENGINE_RUN_CRASHED) {
                    MyLog.errorWithTag(TAG, "OnError errorType = engine_run_crashed");
                } else {
                    mIsError = true;
                    EventBus.getDefault().post(new EngineHolders.ValuePair(3, errorType));
                }
            }
        }

        // The result is kept in mHasLoad, which playWaitingTone requires and getHasLoad returns. A
        // failed load shows a timeout toast only on test or debug channels, and code 0 is posted
        // with the result either way.
        @Override
        public void onLoad(boolean success) {
            MyLog.warnWithTag(TAG, "mConferenceCallback onLoad b=" + success);
            mHasLoad = success;
            if (!mHasLoad && (ChannelConfig.isTestChannel || ChannelConfig.isDebugChannel)) {
                ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.engine_init_timeout);
            }
            EventBus.getDefault().post(new EngineHolders.ValuePair(0, success));
        }

        @Override
        public void onAccessServerError(int code) {
            MyLog.warnWithTag(TAG, "mConferenceCallback onAccessServerError: " + code);
        }

        @Override
        public void OnSelectionChanged(String[] strings) {
            MyLog.warnWithTag(TAG, "mConferenceCallback OnSelectionChanged");
        }

        @Override
        public void onSpeakingStatusChanged(String uid, boolean isSpeaking) {
        }

        @Override
        public void onParticipantsVolumeChanged(ConferenceCallback.ParticipantVolume[] participantVolumes) {
        }

        @Override
        public void onGetSpeekerDetect(String[] strings) {
        }

        @Override
        public void onGetBestConnectionTime(int delay, int isSuccess, MonitorData.Type type) {
            MyLog.warnWithTag(TAG, "mConferenceCallback onGetBestConnectionTime delay=" + delay + ", isSuccess=" + isSuccess + ", type=" + type.toString());
        }

        @Override
        public void onReflectorDown() {
            MyLog.warnWithTag(TAG, "mConferenceCallback onReflectorDown");
        }

        @Override
        public void onReportTraffic(int flux) {
            MyLog.warnWithTag(TAG, "mConferenceCallback onReportTraffic traffic=" + flux + "kb");
        }

        @Override
        public void onScreamChange(int highPercentage) {
            MyLog.warnWithTag(TAG, "mConferenceCallback onScreamChange screamLevel=" + highPercentage);
        }

        // Joins with the local user's own id or an empty id are ignored. A remote join sets
        // mHasStarted, which onSpeaking requires, and posts onSpeaking to the main handler. It
        // then posts codes 1 and 19, both with the uid.
        @Override
        public void onJoin(String uid) {
            MyLog.warnWithTag(TAG, "mConferenceCallback onJoin uid=" + uid);
            if (!mUserId.equals(uid) && !TextUtils.isEmpty(uid)) {
                mHasStarted = true;
                GlobalData.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSpeaking();
                    }
                });
                EventBus.getDefault().post(new EngineHolders.ValuePair(1, uid));
                EventBus.getDefault().post(new EngineHolders.ValuePair(19, uid));
            }
        }

        @Override
        public void onLeave(String uid) {
            MyLog.warnWithTag(TAG, "mConferenceCallback onLeave: uid=" + uid);
            EventBus.getDefault().post(new EngineHolders.ValuePair(2, uid));
        }

        @Override
        public void onCallEnded() {
            EventBus.getDefault().post(new EngineHolders.ValuePair(4, null));
            MyLog.warnWithTag(TAG, "mConferenceCallback onCallEnded");
        }
    };


    /**
     * Setup runs in a queued task, so the constructor returns before any manager exists and calls
     * made in the meantime do nothing. The device and render managers come first, and the
     * conference manager is built only if both exist because it takes the device manager's
     * instance. If either is null, mConferenceManager stays null and the object stays inert.
     */
    public GalileoEngineTalker(Context context, String userId, int maxBitRate, boolean isUsingForStreamer) {
        super();
        MyLog.warnWithTag(TAG, "GalileoTalker()");
        mUserId = userId;
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                // 初始化设备
                DeviceController.INSTANCE.init(GlobalData.getApplication());
                mDeviceManager = DeviceController.INSTANCE.getManager();

                // 初始化渲染层
                RenderController.INSTANCE.init(GlobalData.getApplication());
                mRenderManager = RenderController.INSTANCE.getRenderManager();
                if (mDeviceManager != null && mRenderManager != null) {
                    // 初始化引擎
                    ConferenceController.INSTANCE.init(GlobalData.getApplication(), mDeviceManager.getInstance(), userId);
                    ConferenceController.INSTANCE.setCallback(mConferenceCallback);
                    mConferenceManager = ConferenceController.INSTANCE.getManager();

                    // Automatic device start is turned off, so audio starts only when onSpeaking
                    // calls startAudioDevice. The non-streamer branch fixes orientation, rotation,
                    // and both video output and camera settings at 640 by 360 with 15.
                    if (mConferenceManager != null) {
                        // 待加入房间后再开启声音
                        mConferenceManager.setAutoStartDevice(false);
                        mConferenceManager.setEncoderMaxBitRate(maxBitRate);
                        if (!isUsingForStreamer) {
                            mConferenceManager.enableCameraRotation(true);
                            mDeviceManager.enableRotation(true);
                            mDeviceManager.SetOrientation(0, 0);
                            mDeviceManager.setVideoOutputParam(640, 360, 15);
                            mDeviceManager.setCameraParam(640, 360, 15);
                            mConferenceManager.SetMirrorFrontCameraforRemoteFrame(false);
                        }
                    }
                }
            }
        }, "GalileoTalker");
    }

    /**
     * Guarded by the class lock, so concurrent callers run one at a time. The first block runs
     * once per speaking session, needing a conference manager, a remote join (mHasStarted) and
     * CallStateManager reporting the call as speaking. It starts video, then mutes it for a
     * non-anchor audio call and unmutes it otherwise, and sets mHasSpeaking. Every later call,
     * until destroy clears mHasSpeaking, only repeats the speaker, microphone and audio device
     * steps.
     */
    @Override
    public void onSpeaking() {
        synchronized (GalileoEngineTalker.class) {
            MyLog.warnWithTag(TAG, "onSpeaking() 1");
            if (mConferenceManager != null && !mHasSpeaking && mHasStarted && (CallStateManager.getsInstance().isSpeaking())) {
                MyLog.warnWithTag(TAG, "onSpeaking()");
                startVideo();
                if (!CallStateManager.getsInstance().isVideo()
                        && !CallStateManager.getsInstance().getIsAnchor()) {
                    muteVideo();
                } else {
                    unMuteVideo();
                }
                mHasSpeaking = true;
            }
            if (mHasSpeaking) {
                unMuteSpeaker();
                unMuteAudio();
                startAudioDevice();
            }
        }
    }

    /**
     * Returns the uid of the most recently created remote video stream that has not been removed,
     * or an empty string when the list is empty.
     */
    @Override
    public String getPendingRemoteUid() {
        return mPendingUid.size() == 0 ? "" : mPendingUid.get(0);
    }

    @Override
    public boolean hasStarted() {
        return mHasStarted;
    }

    @Override
    public boolean hasMeJoined() {
        return mHasJoined;
    }

    /**
     * The manager guard checks mConferenceManager, but the call goes to the device manager, which
     * is set and cleared along with it.
     */
    @Override
    public void setAngle(int deviceAngle, int uiAngle) {
        MyLog.warnWithTag(TAG, "setAngle, deviceAngle=" + deviceAngle + ", uiAngle=" + uiAngle);
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mDeviceManager.SetOrientation(deviceAngle, uiAngle);
                }
            }
        }, "setAngle");
    }


    /**
     * mIsMuteVideo changes only inside the task, after the engine call, so isMuteVideo keeps
     * returning the old value until the task has run. The mute and unmute methods for audio and
     * video all work this way.
     */
    @Override
    public void muteVideo() {
        MyLog.warnWithTag(TAG, "muteVideo");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mConferenceManager.muteVideo();
                    mIsMuteVideo = true;
                }
            }
        }, "muteVideo");
    }

    @Override
    public boolean isMuteAudio() {
        return mIsMuteAudio;
    }

    @Override
    public boolean isMuteVideo() {
        return mIsMuteVideo;
    }

    @Override
    public boolean isMuteSpeaker() {
        return mIsMuteSpeaker;
    }

    @Override
    public void unMuteAudio() {
        MyLog.warnWithTag(TAG, "unMuteAudio");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mConferenceManager.unMuteMicrophone();
                    mIsMuteAudio = false;
                }
            }
        }, "unMuteAudio");
    }

    @Override
    public void muteAudio() {
        MyLog.warnWithTag(TAG, "muteAudio");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mConferenceManager.muteMicrophone();
                    mIsMuteAudio = true;
                }
            }
        }, "muteAudio");
    }

    @Override
    public boolean isLocalCreated() {
        return mIsLocalCreated;
    }

    /**
     * The task also starts the camera through the device manager before unmuting, so unmuting
     * video brings the camera back if it had been stopped.
     */
    @Override
    public void unMuteVideo() {
        MyLog.warnWithTag(TAG, "unMuteVideo");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    // 先恢复摄像头，再恢复视频
                    mDeviceManager.startCamera();
                    mConferenceManager.unMuteVideo();
                    mIsMuteVideo = false;
                }
            }
        }, "unMuteVideo");
    }

    /**
     * Video starts only after joinRoom has set mHasJoined. The else branch runs, and logs, both
     * when the manager is null and when the room has not been joined, and the request is then
     * dropped rather than retried.
     */
    @Override
    public void startVideo() {
        MyLog.warnWithTag(TAG, "startVideo");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                MyLog.warnWithTag(TAG, "startVideo");
                if (mConferenceManager != null && mHasJoined) {
                    mConferenceManager.startVideo();
                    mIsMuteVideo = false;
                    mHasStartVideo = true;
                } else {
                    MyLog.warnWithTag(TAG, "ConferenceManager.startVideo but mConferenceManager is null");
                }
            }
        }, "startVideo");
    }

    @Override
    public void stopVideo() {
        MyLog.warnWithTag(TAG, "stopVideo");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mConferenceManager.stopVideo();
                    mHasStartVideo = false;
                }
            }
        }, "stopVideo");
    }

    @Override
    public void switchCamera() {
        MyLog.warnWithTag(TAG, "switchCamera");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mDeviceManager.switchCamera();
                }
            }
        }, "switchCamera");
    }

    /**
     * mHasJoined is set right after the task is queued, before the join itself runs, and even if
     * the task later skips the join for a zero room id or a missing join user. Inside the task,
     * audio focus is requested and the microphone is muted before joining. The microphone stays
     * muted until onSpeaking unmutes it.
     */
    @Override
    public void joinRoom(boolean isP2P) {
        MyLog.warnWithTag(TAG, "joinRoom");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    requestAudioFocus();
                    if (CallStateManager.getsInstance().getRoomId() > 0) {
                        // 进入房间先关闭麦克风
                        mConferenceManager.muteMicrophone();
                        byte[] mca = CallStateManager.getsInstance().getMediaAcc();
                        if (mca != null) {
                            mConferenceManager.setGslbConfig(mca);
                        }

                        String roomId = String.valueOf(CallStateManager.getsInstance().getRoomId());
                        long autoUid = CallStateManager.getsInstance().getJoinUser();

                        // A join user id of zero or less skips the engine join, yet mCanPlayTone
                        // below is still set because the room id was positive.
                        if (autoUid > 0) {
                            CallStateManager.EngineServerConfig engineServerConfig = CallStateManager.getsInstance().getEngineServerConfig();
                            MyLog.warnWithTag(TAG, "joinRoom roomId=" + roomId + ", userId is " + autoUid + ", uuid is " + mUserId);
                            // The server address, port and relay server all come from
                            // CallStateManager's engine server config. The local id and the join
                            // user id are passed as strings, and the trailing 360 and 640 are the
                            // requested video size.
                            mConferenceManager.joinRoom(roomId, engineServerConfig.signalServer, String.valueOf(engineServerConfig.signalPort),
                                    isP2P, CallStateManager.getsInstance().getIsCallOut(), false,
                                    mUserId,
                                    String.valueOf(autoUid),
                                    engineServerConfig.turnServer, ConferenceManager.ConferenceManagerRole.CLIENT_ROLE_ATTENDEE,
                                    360,
                                    640);
                                MyLog.infoWithTag(TAG, "joinRoom finish");
                        } else {
                            MyLog.errorWithTag(TAG, "joinRoom but CallStateManager.getsInstance().getJoinedUsers().size() == 0");
                        }
                        mCanPlayTone = true;
                    } else {
                        MyLog.errorWithTag(TAG, "joinRoom but RoomId is 0");
                    }
                }
            }
        }, "joinRoom");
        mHasJoined = true;
    }

    /**
     * Audio focus is given up right away, on the caller's thread, while the engine leave is queued
     * and happens only if mHasJoined is still set when the task runs.
     */
    @Override
    public void leaveRoom() {
        MyLog.warnWithTag(TAG, "leaveRoom");
        abandonAudioFocus();
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    if (mHasJoined) {
                        mHasJoined = false;
                        mConferenceManager.leaveRoom();
                        MyLog.warnWithTag(TAG, "leaveRoom end");
                    }
                }
            }
        }, "leaveRoom");
    }

    @Override
    public Object getInVideoStat() {
        return (mConferenceManager == null) ? null : mConferenceManager.getInVideoStat();
    }

    @Override
    public Object getOutVideoStat() {
        return (mConferenceManager == null) ? null : mConferenceManager.getOutVideoStat();
    }

    /**
     * Plays the waiting tone at most once per mHasPlayWaitingTone reset. It also needs a loaded
     * engine (mHasLoad, from onLoad) and permission from CallStateManager. The audio device is
     * updated before playback starts.
     */
    @Override
    public void playWaitingTone() {
        if (mConferenceManager != null) {
            synchronized (mHasPlayWaitingTone) {
                if (mHasLoad && !mHasPlayWaitingTone && CallStateManager.getsInstance().canPlayWaitingTone()) {
                    CallStateManager.getsInstance().updateAudioDevice(true);
                    VoipMediaUtils.getInstance().playWaitingTone();
                    mHasPlayWaitingTone = true;
                }
            }
        }
    }

    /**
     * Unlike the waiting tone, the ring tone has no once-only flag, so every call with a manager
     * present updates the audio device and plays it again.
     */
    @Override
    public void playRingTone() {
        if (mConferenceManager != null) {
            CallStateManager.getsInstance().updateAudioDevice(true);
            VoipMediaUtils.getInstance().playRingTone();
        }
    }

    @Override
    public boolean getHasSpeaking() {
        return mHasSpeaking;
    }

    /**
     * Reports whether the last direct startCamera call succeeded. stopCamera clears the flag.
     */
    @Override
    public boolean checkStartVideoStatus() {
        return mHasStartCamera;
    }

    /**
     * Converts the monitor's byte rate to bits. The value is cast to int before the multiply, so a
     * byte rate of 75000.9 gives "600000". Returns an empty string when there is no manager or no
     * monitor data.
     */
    @Override
    public String getBitRate() {
        String bitStr = "";
        if (mConferenceManager != null) {
            MonitorData data = mConferenceManager.getMonitorData();
            if (data != null) {
                bitStr = String.valueOf(((int) data.byteRate) * 8);
            }
        }
        return bitStr;
    }

    @Override
    public void enableRotation(final boolean enable) {
        MyLog.warnWithTag(TAG, "enableRotation: " + enable);
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mDeviceManager.enableRotation(enable);
                }
            }
        }, "enableRotation");
    }

    @Override
    public void enableCameraRotation(final boolean enable) {
        MyLog.warnWithTag(TAG, "enableCameraRotation: " + enable);
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mConferenceManager.enableCameraRotation(enable);
                }
            }
        }, "enableCameraRotation");
    }

    @Override
    public void setLocalNetWork(final String network, final String networkId) {
        MyLog.warnWithTag(TAG, "setLocalNetWork network=" + network + ", networkId=" + networkId);
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mConferenceManager.setLocalNetWork(network, networkId);
                }
            }
        }, "setLocalNetWork");
    }

    @Override
    public void setRemoteNetWork(final String network, final String networkId) {
        MyLog.warnWithTag(TAG, "setRemoteNetWork network=" + network + ", networkId=" + networkId);
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mConferenceManager.setRemoteNetWork(network, networkId);
                }
            }
        }, "setRemoteNetWork");
    }

    @Override
    public void setPowerStatus(final int power, final boolean isCharge) {
        MyLog.warnWithTag(TAG, "setPowerStatus");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mConferenceManager.setPowerStatus(power, isCharge);
                }
            }
        }, "setPowerStatus");
    }

    /**
     * mIsMuteSpeaker is set on the caller's thread before the task is queued, so isMuteSpeaker
     * changes at once, unlike the mute flags for audio and video.
     */
    @Override
    public void muteSpeaker() {
        MyLog.warnWithTag(TAG, "muteSpeaker");
        mIsMuteSpeaker = true;
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mDeviceManager.muteSpeaker();
                }
            }
        }, "muteSpeaker");
    }

    @Override
    public void unMuteSpeaker() {
        MyLog.warnWithTag(TAG, "unMuteSpeaker");
        mIsMuteSpeaker = false;
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mDeviceManager.unMuteSpeaker();
                }
            }
        }, "unMuteSpeaker");
    }

    @Override
    public int getNetworkQuality() {
        return mNetworkQuality;
    }

    @Override
    public boolean getHasStarted() {
        return this.mHasStarted;
    }

    /**
     * Failure clears mHasStartCamera and posts an IntHolder with 2. Success posts ValuePair code
     * 8, as onStartCamera does, and sets the flag that checkStartVideoStatus returns.
     */
    @Override
    public void startCamera() {
        MyLog.warnWithTag(TAG, "startCamera");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    if (!mDeviceManager.startCamera()) {
                        MyLog.warnWithTag(TAG, "mConferenceManager startCamera failed");
                        mHasStartCamera = false;
                        EventBus.getDefault().post(new EngineHolders.IntHolder(2));
                    } else {
                        // camera is created
                        EventBus.getDefault().post(new EngineHolders.ValuePair(8, null));
                        MyLog.warnWithTag(TAG, "mConferenceManager startCamera succeeded");
                        mHasStartCamera = true;
                    }
                }
            }
        }, "startCamera");
    }

    @Override
    public void stopCamera() {
        MyLog.warnWithTag(TAG, "stopCamera");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mDeviceManager.stopCamera();
                    mHasStartCamera = false;
                }
            }
        }, "stopCamera");
    }

    @Override
    public void startAudioDevice() {
        MyLog.warnWithTag(TAG, "startAudioDevice");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mDeviceManager.startAudioDevice();
                }
            }
        }, "startAudioDevice");
    }

    @Override
    public void enableVideoPreprocess(boolean enable) {
        MyLog.warnWithTag(TAG, "enableVideoPreprocess");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mDeviceManager.enableVideoPreprocess(enable);
                }
            }
        }, "enableVideoPreprocess");
    }

    /**
     * The queued task has an empty body, so this method only logs.
     */
    @Override
    public void setMixMode(final int leftIndex, final int rightIndex, final int mixPercent) {
        MyLog.warnWithTag(TAG, "setMixMode");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                // 空实现
            }
        }, "setMixMode");
    }

    @Override
    public void setMirrorCamera(final boolean enable) {
        MyLog.warnWithTag(TAG, "setMirrorCamera");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mConferenceManager.SetMirrorFrontCameraforRemoteFrame(enable);
                }
            }
        }, "setMirrorCamera");
    }

    @Override
    public void setSpeaker(final boolean enable) {
        MyLog.warnWithTag(TAG, "setSpeaker enable=" + enable);
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mDeviceManager.setSpeaker(enable);
                }
            }
        }, "setSpeaker");
    }

    /**
     * Checks mDeviceManager rather than the conference manager, then maps the level through the
     * private enableVideoPreprocess(int).
     */
    @Override
    public void setBeautyLevel(final int beautyLevel) {
        MyLog.infoWithTag(TAG, " setBeautyLevel " + beautyLevel);
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mDeviceManager != null) {
                    enableVideoPreprocess(beautyLevel);
                }
            }
        }, "setBeautyLevel");
    }

    /**
     * For a video call the camera is stopped first, and any existing recorder is released before a
     * new one is made, so at most one ScreenRecordManager is active. The height uses integer math.
     * For example, a 1920 screen height with a 1080 short side gives 1920 * 468 / 1080 = 832.
     */
    @Override
    public void switchToScreenRecord(final Intent intent) {
        MyLog.warnWithTag(TAG, "switchToScreenRecord");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    if (CallStateManager.getsInstance().isVideo()) {
                        mDeviceManager.stopCamera();
                    }
                    releaseScreenRecord();
                    // 录屏宽度固定为 468，高度按屏幕比例换算
                    mScreenRecordManager = new ScreenRecordManager(GalileoEngineTalker.this, 468,
                            ScreenUtils2.getScreenHeight() * 468 / ScreenUtils2.getScreenShortSide(), intent);
                    mScreenRecordManager.startScreenRecord();
                }
            }
        }, "switchToScreenRecord");
    }

    /**
     * Reverses switchToScreenRecord. For a video call the recorder is released and the camera
     * restarted, and for an audio call the engine's video is stopped before the recorder is
     * released.
     */
    @Override
    public void switchToConference() {
        MyLog.warnWithTag(TAG, "switchToConference");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    if (!CallStateManager.getsInstance().isVideo()) {
                        // 停止引擎视频
                        mConferenceManager.stopVideo();
                    }
                    releaseScreenRecord();
                    if (CallStateManager.getsInstance().isVideo()) {
                        mDeviceManager.startCamera();
                    }
                }
            }
        }, "switchToScreenRecord");
    }

    /**
     * The recorder is told the orientation only while screen recording is active, but
     * ScreenControlManager is updated whenever a conference manager exists.
     */
    @Override
    public void onOrientation(final boolean isLandscape) {
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    if (mScreenRecordManager != null) {
                        mScreenRecordManager.setOrientation(isLandscape);
                    }
                    ScreenControlManager.getsInstance().setIsLandscape(isLandscape);
                }
            }
        }, "onOrientation");
    }

    /**
     * Stops, destroys and clears the recorder. It can be called again safely because the null
     * check makes the second call do nothing. The shown callers run it inside their queued tasks.
     */
    final void releaseScreenRecord() {
        if (mScreenRecordManager != null) {
            mScreenRecordManager.stopScreenRecord();
            mScreenRecordManager.destroy();
            mScreenRecordManager = null;
        }
    }

    /**
     * Each frame is queued as its own task with the caller's data array and is dropped if the
     * manager is null when the task runs.
     */
    @Override
    public void pushVideoFrame(final int width, final int height, final byte[] data, final int stride, final int videoType,
                               final int frameType, final long streamId, final long timestamp) {
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mConferenceManager.pushVideoFrame(width, height, data, stride, videoType, frameType, streamId, timestamp);
                }
            }
        }, "pushVideoFrame");
    }

    /**
     * Runs on the caller's thread, unlike most engine calls here, because it must return the new
     * stream id. It returns -1 when there is no manager.
     */
    @Override
    public long addVideoStream(int width, int height, ConferenceManager.VideoContentTypeT contentType) {
        if (mConferenceManager != null) {
            return mConferenceManager.addVideoStream(width, height, contentType);
        }
        return -1;
    }

    @Override
    public void removeVideoStream(long streamId) {
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    mConferenceManager.removeVideoStream(streamId);
                }
            }
        }, "removeVideoStream");
    }

    /**
     * Levels 0 through 5 map to a smooth level of twenty times the level, with preprocessing off
     * only at 0. For example, level 3 turns it on with smooth 60, and any other level changes
     * nothing.
     */
    private void enableVideoPreprocess(int level) {
        MyLog.warnWithTag(TAG, "enableVideoPreprocess beautyLevel=" + level);
        switch (level) {
            case 0: {
                mDeviceManager.enableVideoPreprocess(false);
                mDeviceManager.setSmoothLevel(0);
            }
            break;
            case 1: {
                mDeviceManager.enableVideoPreprocess(true);
                mDeviceManager.setSmoothLevel(20);
            }
            break;
            case 2: {
                mDeviceManager.enableVideoPreprocess(true);
                mDeviceManager.setSmoothLevel(40);
            }
            break;
            case 3: {
                mDeviceManager.enableVideoPreprocess(true);
                mDeviceManager.setSmoothLevel(60);
            }
            break;
            case 4: {
                mDeviceManager.enableVideoPreprocess(true);
                mDeviceManager.setSmoothLevel(80);
            }
            break;
            case 5: {
                mDeviceManager.enableVideoPreprocess(true);
                mDeviceManager.setSmoothLevel(100);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Runs on the caller's thread, since it changes views, and queues only the stream binding. An
     * empty uid is shown under the local user id. The container's existing render is kept only if
     * its first child is a tracked render for the same user and the width and height stored in the
     * container tags are unchanged. In every other case the render is rebuilt.
     */
    @Override
    public void showVideoOfUid(RelativeLayout container, String uid, int w, int h, boolean isLargeMode, boolean mirror, String createLocation) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params != null) {
            params.width = w;
            params.height = h;
        }
        String userId = TextUtils.isEmpty(uid) ? mUserId : uid;
        container.setVisibility(View.VISIBLE);

        boolean flag = true;
        if (container.getChildCount() > 0) {
            if (container.getChildAt(0) instanceof VideoStreamsView) {
                VideoStreamsView videoStreamsView = (VideoStreamsView) container.getChildAt(0);
                if (mRenderMap.containsKey(videoStreamsView) && userId.equals(mRenderMap.get(videoStreamsView))) {
                    // 如果之前有尺寸的记录，看下尺寸有没有变化
                    if (container.getTag(R.id.view_width) != null && container.getTag(R.id.view_height) != null) {
                        int viewW = Integer.valueOf(String.valueOf(container.getTag(R.id.view_width)));
                        int viewH = Integer.valueOf(String.valueOf(container.getTag(R.id.view_height)));
                        MyLog.warnWithTag(TAG, "showVideoOfUid: uid=" + userId + ", w=" + viewW + ", h=" + viewH);
                        // For example, a second call for the same user at 480 by 640 after an
                        // earlier 480 by 640 call returns early, while a call at 640 by 480
                        // rebuilds.
                        flag = (viewW == w && viewH == h ? false : true);
                    }
                }
            }
        }

        MyLog.warnWithTag(TAG, "showVideoOfUid: uid=" + userId + ", width=" + w + ", height=" + h + ", needDoBind=" + flag + ",from " + createLocation);

        if (!flag) {
            return;
        }

        // The container is emptied before the manager check, so with no manager the call still
        // leaves an empty, visible container.
        container.removeAllViews();
        if (mConferenceManager == null) {
            return;
        }

        Point size = new Point(w, h);
        VideoStreamsView createdRender = mRenderManager.createRender(size);
        if (createdRender == null) {
            return;
        }
        createdRender.setVisibility(View.VISIBLE);
        MyLog.infoWithTag(TAG, "add View createdRender");
        container.addView(createdRender, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Large mode puts the render's surface in the media overlay layer and raises the
        // container, so it draws above sibling video surfaces.
        if (isLargeMode) {
            // 设置zorder，让Render在sfc上面
            createdRender.setZOrderMediaOverlay(true);
            container.bringToFront();

        }
        // These tags are the ones checked on the next call to decide whether rebinding can be
        // skipped.
        container.setTag(R.id.view_width, w);
        container.setTag(R.id.view_height, h);
        // Any render already bound to the uid is unbound and destroyed, and its entry removed from
        // mRenderMap, before the new one is bound, so one uid has one render. The lookup and the
        // binding use uid as passed, while the map records userId.
        ThreadManager.submitNamed(() -> {
            if (mConferenceManager != null) {
                MyLog.verboseWithTag(TAG, "showVideoOfUid bindRenderWithStream");
                VideoStreamsView tmpRender = mRenderManager.getRender(uid);
                if (tmpRender != null) {
                    MyLog.verboseWithTag(TAG, "showVideoOfUid unbindRenderWithStream");
                    mRenderManager.unbindRenderWithStream(tmpRender);
                    mRenderManager.destroyRender(tmpRender);
                    mRenderMap.remove(tmpRender);
                }
                mRenderManager.bindRenderWithStream(createdRender, uid, false);
                mRenderMap.put(createdRender, userId);
            }
        }, "showVideoOfUid2");
    }

    /**
     * The container is emptied and hidden at once, and a null container is allowed. Releasing the
     * uid's render and its mRenderMap entry happens later in the queued task.
     */
    @Override
    public void removeViewOfUid(RelativeLayout container, String uid) {
        MyLog.warnWithTag(TAG, "removeViewOfUid: uid=" + uid);
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.INVISIBLE);
        }
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    VideoStreamsView tmpRender = mRenderManager.getRender(uid);
                    if (tmpRender != null) {
                        mRenderManager.unbindRenderWithStream(tmpRender);
                        mRenderManager.destroyRender(tmpRender);
                        mRenderMap.remove(tmpRender);
                    }
                }
            }
        }, "removeViewOfUid");
    }

    /**
     * Swaps two uids between their existing renders. Nothing happens unless both uids have a
     * render. mRenderMap is updated only for renders it already tracks, so untracked renders are
     * swapped without being recorded.
     */
    @Override
    public void switchRenderWithUid(String uid1, String uid2) {
        MyLog.warnWithTag(TAG, "switchRenderWithUid");
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    VideoStreamsView tmpRender1 = mRenderManager.getRender(uid1);
                    VideoStreamsView tmpRender2 = mRenderManager.getRender(uid2);
                    if (tmpRender1 != null && tmpRender2 != null) {
                        mRenderManager.unbindRenderWithStream(tmpRender1);
                        mRenderManager.unbindRenderWithStream(tmpRender2);
                        mRenderManager.bindRenderWithStream(tmpRender1, uid2, false);
                        mRenderManager.bindRenderWithStream(tmpRender2, uid1, false);
                        if (mRenderMap.containsKey(tmpRender1)) {
                            mRenderMap.put(tmpRender1, uid2);
                        }
                        if (mRenderMap.containsKey(tmpRender2)) {
                            mRenderMap.put(tmpRender2, uid1);
                        }
                    }
                }
            }
        }, "switchRenderWithUid");
    }

    /**
     * Unbinds and destroys every tracked render, then clears the map. With an empty map or no
     * manager it does nothing.
     */
    @Override
    public void unBindAllRender() {
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mRenderMap.size() > 0 && mConferenceManager != null) {
                    for (VideoStreamsView item : mRenderMap.keySet()) {
                        mRenderManager.unbindRenderWithStream(item);
                        mRenderManager.destroyRender(item);
                    }
                    mRenderMap.clear();
                }
            }
        }, "unBindAllRender");
    }

    /**
     * Hops from a worker task to the main thread and back to a worker task, checking the manager
     * at each step. The render lookup happens only in the last task, so a render bound in the
     * meantime can still be found.
     */
    @Override
    public void setRenderMode(String uid, VideoStreamsView.RenderModel mode) {
        MyLog.warnWithTag(TAG, "setRenderMode uid=" + uid + ", mode=" + mode);
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    ThreadManager.postMain(new Runnable() {
                        @Override
                        public void run() {
                            if (mConferenceManager != null) {
                                ThreadManager.submitNamed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mConferenceManager != null) {
                                            VideoStreamsView render = mRenderManager.getRender(uid);
                                            if (render != null) {
                                                mRenderManager.setRenderModel(render, mode);
                                            }
                                        }
                                    }
                                }, "setRenderMode 2");
                            }
                        }
                    });
                }
            }
        }, "setRenderMode 1");
    }

    /**
     * The speaker is unmuted first, and then the engine is torn down in a queued task. The order
     * is: release tracked renders, leave the room and stop video, then stop the audio device and
     * camera only when not the anchor. Nulling the managers makes every later task a no-op. The
     * callback is removed before the controllers are released, so no events arrive during
     * teardown.
     */
    @Override
    public void destroy() {
        MyLog.warnWithTag(TAG, "destroy");
        unMuteSpeaker();
        ThreadManager.submitNamed(new Runnable() {
            @Override
            public void run() {
                if (mConferenceManager != null) {
                    if (mRenderMap.size() > 0) {
                        for (VideoStreamsView item : mRenderMap.keySet()) {
                            mRenderManager.unbindRenderWithStream(item);
                            mRenderManager.destroyRender(item);
                        }
                        mRenderMap.clear();
                    }
                    mConferenceManager.leaveRoom();
                    mConferenceManager.stopVideo();
                    if (!CallStateManager.getsInstance().getIsAnchor()) {
                        mDeviceManager.stopAudioDevice();
                        mDeviceManager.stopCamera();
                    }
                    mConferenceManager = null;
                    mDeviceManager = null;
                    mRenderManager = null;
                    mHasSpeaking = false;
                    ConferenceController.INSTANCE.setCallback(null);
                    ConferenceController.INSTANCE.release();
                    DeviceController.INSTANCE.release();
                    RenderController.INSTANCE.release();
                    releaseScreenRecord();
                }
            }
        }, "destroy");
    }

    /**
     * Mirrors the last onLoad result and stays false until the engine reports a successful load.
     */
    @Override
    public boolean getHasLoad() {
        return this.mHasLoad;
    }
}
