/*
 * Adapts an Agora audio and video engine to the BaseEngine call interface. The constructor wires a
 * shared SDK manager to the agoraCallBack handler, and most public methods queue their engine work
 * on a shared EngineWorker instead of calling the SDK directly. The engine handle, the worker and
 * the SDK manager are static, so every instance shares them. Flags such as mHasJoined, mHasStarted
 * and mPendingUid record call progress reported by the callbacks, and events are relayed to the
 * app as numbered ConferenceCallBackEvent posts on the default EventBus. Video is drawn into
 * SurfaceViews tracked in mRenderMap, and onSpeaking only unmutes once onUserJoined has set
 * mHasStarted.
 */
package com.xiaomi.channel.voip.engine;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.voip.controller.CallState;
import com.xiaomi.channel.voip.controller.CallStateManager;
import com.xiaomi.channel.voip.signal.SignalSenderWorker;
import com.xiaomi.channel.voip.signal.VtalkEvent;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;

import io.galtalio.media.video.AgoraCameraAccessException;
import io.galtalio.voiceengine.IAudioEventHandler;
import io.galtalio.voiceengine.VideoCanvas;
import io.galtalio.voiceengine.xm.AgoraAudioXM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class AgoraEngine extends BaseEngine {
    private final static String TAG = "AgoraEngine";
    /**
     * Static, so one worker serves all instances; the first constructor call creates it and
     * nothing here replaces it.
     */
    private static EngineWorker mEngineWorker;
    /**
     * Static engine handle shared by all instances. Each constructor overwrites it from the SDK
     * manager and destroy sets it to null, after which every method that guards on it does
     * nothing.
     */
    private static AgoraAudioXM mAgoraEngine;
    /**
     * Application key passed to mAgoraEngine.joinChannel in joinRoom(boolean).
     */
    private static final String sKey = "YOUR_AGORA_APP_ID";
    private static AgoraSdkManager mAgoraSdkManager;
    /**
     * Starts true and only turns false when onLoad reports a failed load; playWaitingTone and
     * getHasLoad read it.
     */
    private boolean mHasLoad = true;
    private boolean mHasJoined = false;
    private boolean mHasStarted = false;
    private boolean mIsLocalCreated = false;
    private boolean mVideoFirstStart = false;
    /**
     * Remote uids, as decimal strings, whose media should be shown; onRemoteVidStreamCreated and
     * unmute reports add to it, and remote mutes trim it. The copy-on-write list lets readers
     * iterate while callbacks change it, and every add is preceded by a contains check, so each
     * uid appears at most once.
     */
    private List<String> mPendingUid = new CopyOnWriteArrayList<String>();
    private boolean mIsMuteAudio = false;
    private boolean mIsMuteVideo = false;
    /**
     * Set by onError and never set back to false in this class.
     */
    private boolean mIsError = false;
    /**
     * Maps each renderer surface created by showVideoOfUid to the uid it shows, with an empty
     * string meaning the local camera. It is used to skip needless rebinding and to tear down
     * every surface at once.
     */
    private ConcurrentHashMap<SurfaceView, String> mRenderMap = new ConcurrentHashMap<SurfaceView, String>();
    /**
     * Guards onSpeaking so its unmute sequence runs only once.
     */
    private Boolean mHasSpeaking = false;
    /**
     * Set after the waiting tone plays so it plays once; reset() clears it for the next call.
     */
    private Boolean mHasPlayWaitingTone = false;
    /**
     * Last limit read by setVideoBitrateLimitation; it stays 0 until that queued task runs.
     */
    private int mAgoraVideoBitrateLimit = 0;
    private boolean mMonitorTraffic = false;
    private AudioManager mAm = null;

    /**
     * Keeps the audio mode in step with focus: a permanent loss gives focus up and returns to
     * MODE_NORMAL, regaining focus restores MODE_IN_COMMUNICATION, and transient losses are
     * ignored. mAm is set before this can fire, because the listener is only registered in
     * requestAudioFocus after mAm is assigned.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mAm.abandonAudioFocus(this);
                mAm.setMode(AudioManager.MODE_NORMAL);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                mAm.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
    };

    /**
     * Builds the shared worker and SDK manager on first use, then re-registers agoraCallBack so
     * SDK events reach this instance. muteVideo is queued before the engine handle is assigned,
     * and its task only mutes if mAgoraEngine is set by the time it runs. LogConfig calls
     * mAgoraEngine directly, so it must come after the handle is assigned.
     */
    public AgoraEngine(Activity act) {
        MyLog.w("AgoraEngine()");
        if (mEngineWorker == null) {
            mEngineWorker = new EngineWorker();
        }

        if (mAgoraSdkManager == null) {
            mAgoraSdkManager = new AgoraSdkManager();
        }

        muteVideo();
        mAgoraSdkManager.init(agoraCallBack);
        CallTimeLog.getInstance().recordTime("engine_caller_init");
        mAgoraEngine = mAgoraSdkManager.getAgoraAudio();
        setVideoBitrateLimitation();
        LogConfig();
    }

    @Override
    public String getPendingRemoteUid() {
        // Returns the first pending uid, or an empty string when none is pending.
        return (mPendingUid.size() == 0) ? "" : mPendingUid.get(0);
    }

    @Override
    public List<String> getGroupPendingRemoteUid() {
        // Returns the live list itself, so callers see later changes, and any edits they make
        // change this engine's state.
        return mPendingUid;
    }

    @Override
    public boolean hasStarted() {
        return mHasStarted;
    }

    @Override
    public boolean hasMeJoined() {
        return mHasJoined;
    }

    @Override
    public void setOrientation(int orientation) {

    }

    @Override
    public void muteAudio() {
        // The flag is set inside the task, so isMuteAudio stays false until the queued mute has
        // reached the engine.
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                if (mAgoraEngine != null) {
                    mAgoraEngine.muteAudio(true);
                    mIsMuteAudio = true;
                }
            }
        });
    }

    @Override
    public void muteVideo() {
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                if (mAgoraEngine != null) {
                    mAgoraEngine.muteVideo(true);
                    mIsMuteVideo = true;
                }
            }
        });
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
    public void unMuteAudio() {
        // Unmutes both the local microphone and remote audio playback; onSpeaking relies on this
        // to open the call audio.
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine != null) {
                        mAgoraEngine.muteAudio(false);
                        mAgoraEngine.mutePeersAudio(false);
                        mIsMuteAudio = false;
                    }
                }
            });
        }
    }

    @Override
    public boolean isLocalCreated() {
        return mIsLocalCreated;
    }

    @Override
    public void unMuteVideo() {
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                if (mAgoraEngine != null) {
                    mIsMuteVideo = false;
                    mAgoraEngine.muteVideo(false);
                }
            }
        });
    }

    @Override
    public void startVideo() {
        // Opens remote video and audio playback before starting local video. A camera access
        // failure is only printed, and the peers stay unmuted.
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                if (mAgoraEngine != null) {
                    try {
                        MyLog.d(TAG, "agora engine start video");
                        mAgoraEngine.mutePeersVideo(false);
                        mAgoraEngine.mutePeersAudio(false);
                        mAgoraEngine.startVideo();
                    } catch (AgoraCameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void startCamera() {
        try {
            mIsLocalCreated = true;
            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(9, null));
            mAgoraEngine.startCamera();
        } catch (AgoraCameraAccessException e) {
            MyLog.e(e);
        }

        CallTimeLog.getInstance().recordTime("engine_start_camera");
    }

    @Override
    public void stopCamera() {
        if (mAgoraEngine != null) {
            try {
                mAgoraEngine.stopCamera();
            } catch (AgoraCameraAccessException ex) {
                MyLog.e(ex);
            }
        }
    }

    @Override
    public void stopVideo() {
        // mIsLocalCreated is cleared and event 12 posted only when stopVideo returns normally; a
        // camera failure leaves mIsLocalCreated true.
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                if (mAgoraEngine != null) {
                    try {
                        mAgoraEngine.mutePeersVideo(true);
                        mAgoraEngine.stopVideo();
                        mIsLocalCreated = false;
                        EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(12, null));
                    } catch (AgoraCameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void startAudio() {
    }

    @Override
    public void switchCamera() {
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                if (mAgoraEngine != null) {
                    try {
                        mAgoraEngine.switchCamera();
                    } catch (AgoraCameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void enableCameraRotation(boolean enable) {
    }

    /**
     * Joins through the SDK manager after requesting local mutes and muting remote video and
     * audio, so nothing is heard until onSpeaking unmutes. mHasJoined is set right away, before
     * the queued join runs or succeeds.
     */
    public void joinRoom() {
        MyLog.d(TAG, "joinRoom");
        CallTimeLog.getInstance().recordTime("engine_join_room");
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                if (mAgoraEngine != null) {
                    // The room id comes from the shared call state. The user's long UUID is cast
                    // to int for the channel uid, so only its low 32 bits are used.
                    String roomId = String.valueOf(CallStateManager.getsInstance().getRoomId());
                    requestAudioFocus();
                    muteVideo();
                    muteAudio();
                    mAgoraEngine.mutePeersVideo(true);
                    mAgoraEngine.mutePeersAudio(true);
                    mAgoraSdkManager.joinChannel(roomId, "", (int) (MLAccount.getInstance().getUUIDAsLong()));
                }
            }
        });

        mHasJoined = true;
    }

    @Override
    public void joinRoom(boolean isReset) {
        CallTimeLog.getInstance().recordTime("engine_join_room");
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine != null) {
                        MyLog.w(TAG, "joinRoom");
                        requestAudioFocus();
                        if (CallStateManager.getsInstance().getRoomId() > 0) {
                            String roomId = String.valueOf(CallStateManager.getsInstance().getRoomId());
                            mAgoraEngine.joinChannel(sKey, roomId, "", (int) (MLAccount.getInstance().getUUIDAsLong()));
                            mHasJoined = true;
                            setVideoBitrateLimitation();

                        } else {
                            MyLog.e(TAG, "joinRoom but RoomId is 0");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void leaveRoom() {
        // Only acts after a join, so a repeated call does nothing. Audio focus is released and
        // mHasJoined cleared at once, while the leave and the statistics collection run in the
        // queued task.
        if (mHasJoined) {
            MyLog.d(TAG, "leaveroom");
            abandonAudioFocus();
            CallTimeLog.getInstance().recordTime("engine_leave_room");
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine != null) {
                        mAgoraEngine.leaveChannel();
                        // Statistics are read after leaveChannel; the local, remote and phone
                        // summaries are joined with commas into one logged value.
                        AgoraStatistics agoraStatistics = new AgoraStatistics(mAgoraEngine);
                        if (agoraStatistics != null) {
                            List<String> EngineStatistics = new ArrayList<String>();
                            EngineStatistics.add(agoraStatistics.getLocalMediaStatisticsForTrace());
                            EngineStatistics.add(agoraStatistics.getRemoteMediaStatisticsFortrace());
                            EngineStatistics.add(agoraStatistics.getPhoneStatistics());
                            CallTimeLog.getInstance().recordStringValue("engine_agora_statistcs", TextUtils.join(",", EngineStatistics));
                        }
                    }
                }
            });
            mHasJoined = false;
        }
    }

    /**
     * Receives SDK events, updates this engine's flags and relays them as ConferenceCallBackEvent
     * posts with numeric codes.
     */
    private AgoraCallbackHandler.AgoraCallBack agoraCallBack = new AgoraCallbackHandler.AgoraCallBack() {
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            MyLog.w("AgoraEngine mAgoraCallback onUserJoined uid=" + uid);
            // mHasStarted must be set before onSpeaking, whose guard requires it; otherwise the
            // first remote join would not unmute the call.
            mHasStarted = true;
            onSpeaking();
            CallTimeLog.getInstance().recordTime("engine_join_room_onJoin_remote");
            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(1, String.valueOf(uid)));
        }

        @Override
        public void onJoinSuccess() {
            MyLog.w("AgoraEngine mAgoraCallback onJoinSuccess");
            CallTimeLog.getInstance().recordTime("engine_join_room_onJoin_myself");
            SignalSenderWorker.getInstance().onJoined();
            // Setup time is reported only for incoming calls, measured from the adapter's
            // join-room time to now.
            if (!CallStateManager.getsInstance().getIsCallOut()) {
                VoipStatisticUtils.addToMiLinkMonitor("engine_establish_call_in_" + EngineTypeUtils.EngineType.AGORA.getEngineType(), 0,
                        CallStateManager.getsInstance().getEnginAdapter().getJoinRoomTime(), System.currentTimeMillis());
            }
            mIsLocalCreated = true;
            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(9, null));
        }

        @Override
        public void onRemoteVidStreamCreated(String uid) {
            MyLog.w("AgoraEngine mAgoraCallback onRemoteVidStreamCreated uid=" + uid);
            CallTimeLog.getInstance().recordTime("engine_onRemote_stream_created");
            // Keeps each uid in the list once, even if the SDK reports its stream again.
            if (!mPendingUid.contains(uid)) {
                mPendingUid.add(uid);
            }

            if (!mVideoFirstStart) {
                mVideoFirstStart = true;
            }

            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(13, uid));
        }

        @Override
        public void onLoad(final boolean isOnLoad) {
            MyLog.w("AgoraEngine mAgoraCallback onLoad isOnLoad=" + isOnLoad);
            CallTimeLog.getInstance().recordTime("engine_init_onLoad");
            // A failed load sets mHasLoad false, which also blocks playWaitingTone; either outcome
            // is posted as event 0.
            mHasLoad = isOnLoad;
            if (isOnLoad) {
                SignalSenderWorker.getInstance().onEnginLoaded();
            } else {
                SignalSenderWorker.onEngineInitTimeOutOrFailed(EngineTypeUtils.getInstance().getEngineType());
                if (MLBuildSettings.IsDebugBuild) {
                    ToastUtils.showToast(GlobalData.app(), "引擎初始化失败！");
                }
            }

            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(0, isOnLoad));
        }

        @Override
        public void onLeave(String uid) {
            CallTimeLog.getInstance().recordTime("engine_onLeave");
            MyLog.w("AgoraEngine onLeave: uid=" + uid);
            // Any leave report clears mHasJoined, whichever uid it names.
            mHasJoined = false;
            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(2, uid));
        }

        @Override
        public void onRemoteMute(final int uid, boolean isMute) {
            MyLog.w("AgoraEngine mAgoraCallback onRemoteMute uid=" + uid);
            // Mute changes are ignored while a group call is still inviting or ringing, so the
            // pending list is not touched before the call is set up.
            if (CallStateManager.getsInstance().getCallState() == CallState.GROUP_INVITING
                    || CallStateManager.getsInstance().getCallState() == CallState.GROUP_RING) {
                MyLog.v("AgoraEngine telephone not yet ready ,so don't set remote mute");
                return;
            }
            // A mute only removes the uid and posts event 6 once the call is speaking or group
            // speaking. An unmute adds the uid if absent and always posts event 5.
            if (isMute) {
                if (CallStateManager.getsInstance().isGroupSpeaking() || CallStateManager.getsInstance().isSpeaking()) {
                    mPendingUid.remove(String.valueOf(uid));
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(6, String.valueOf(uid)));
                }
            } else {
                if (!mPendingUid.contains(String.valueOf(uid))) {
                    mPendingUid.add(String.valueOf(uid));
                }
                EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(5, String.valueOf(uid)));
            }
        }

        @Override
        public void onRemoteFirstAudioFrame(String uid) {
            // Records the first-audio time under a caller or callee key, chosen by call direction;
            // onRemoteFirstVideoFrame does the same for video.
            CallTimeLog.getInstance().recordTime(CallStateManager.getsInstance().getIsCallOut() ? "engine_caller_get_first_audio" : "engine_callee_get_first_audio");
            MyLog.w("mAgoraCallback onGetFirstAudioSample");
        }

        @Override
        public void onRemoteFirstVideoFrame(String uid) {
            CallTimeLog.getInstance().recordTime(CallStateManager.getsInstance().getIsCallOut() ? "engine_caller_get_first_video" : "engine_callee_get_first_video");
            MyLog.w("mAgoraCallback onGetFirstVideoSample");
        }

        @Override
        public void onFirstLocalVideoFrame() {

        }

        @Override
        public void onError(int err) {
            mIsError = true;
            MyLog.w("mAgoraCallback onError:" + err);
        }

        @Override
        public void onConnectionLost() {
            MyLog.w("mAgoraCallback agora engine loss");
        }

        @Override
        public void onSpeakerReport(IAudioEventHandler.SpeakerInfo[] speakerInfos) {
            // Passes the speaker array through unchanged as event 11.
            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(11, speakerInfos));
        }

        @Override
        public void onCameraReady() {
            CallTimeLog.getInstance().recordTime("engine_on_camera_start");
        }
    };

    @Override
    public String getInVideoStat() {
        return "";
    }

    @Override
    public String getOutVideoStat() {
        return "";
    }

    @Override
    public void enableRotation(boolean enable) {
    }

    @Override
    public void showVideoOfUid(RelativeLayout layout, String vuid, int width, int height, boolean isTop, boolean isForce) {
        // Needs both an engine and a layout; otherwise nothing changes. The layout is resized
        // first, and the user's own uid becomes an empty string, which selects the local camera
        // below.
        if (mAgoraEngine != null && layout != null) {
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = height;
            }
            if (MLAccount.getInstance().getUUID().equalsIgnoreCase(vuid)) {
                vuid = "";
            }

            // Unless forced, binding is skipped when the layout's first child is a surface already
            // mapped to this uid and the stored width and height tags match. For example, a second
            // call for uid "1234" at 320 by 240 on the same layout returns here, while a change to
            // 640 by 480 rebinds.
            if (!isForce) {
                boolean needDoBind = true;
                if (layout.getChildCount() > 0 && (layout.getChildAt(0) instanceof SurfaceView)) {
                    SurfaceView vsv = (SurfaceView) layout.getChildAt(0);
                    if (mRenderMap.containsKey(vsv) && vuid.equals(mRenderMap.get(vsv))) {
                        if (layout.getTag(R.id.view_width) != null && layout.getTag(R.id.view_height) != null) {
                            int w = Integer.valueOf(String.valueOf(layout.getTag(R.id.view_width)));
                            int h = Integer.valueOf(String.valueOf(layout.getTag(R.id.view_height)));
                            if (w == width && h == height) {
                                needDoBind = false;
                            }
                        }
                    }
                }
                MyLog.d(TAG, "showVideoOfUid agora uid=" + vuid + ",width=" + width + ",height=" + height + ",needDoBind=" + needDoBind + ", layout=" + layout.hashCode());
                if (!needDoBind) {
                    return;
                }
            }

            // Only the first child is unmapped, but all children are removed, so a fresh renderer
            // always replaces the old one.
            if (layout.getChildCount() > 0) {
                View v = layout.getChildAt(0);
                if (v instanceof SurfaceView) {
                    SurfaceView sv = (SurfaceView) v;
                    mRenderMap.remove(sv);
                }
                layout.removeAllViews();
            }

            layout.setVisibility(View.VISIBLE);
            SurfaceView view = AgoraAudioXM.CreateRendererView(GlobalData.app(), true);

            // An empty uid sets up the local preview and turns on local capture and rendering.
            // Otherwise the uid is parsed as an integer for a remote canvas, so non-numeric text
            // throws NumberFormatException, which the catch for camera errors does not handle.
            if (TextUtils.isEmpty(vuid)) {
                VideoCanvas videoCanvas = new VideoCanvas(view);
                try {
                    CallTimeLog.getInstance().recordTime("app_ui_bind_render");
                    mAgoraEngine.setupLocalVideo(videoCanvas);
                    mAgoraEngine.enableLocalVideoCapture(true);
                    mAgoraEngine.enableLocalVideoRender(true);
                } catch (AgoraCameraAccessException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    VideoCanvas videoCanvas = new VideoCanvas(view, 1, Integer.valueOf(vuid));
                    CallTimeLog.getInstance().recordTime("app_ui_bind_render");
                    mAgoraEngine.setupRemoteVideo(videoCanvas);

                } catch (AgoraCameraAccessException e) {
                    e.printStackTrace();
                }

            }

            // The size tags stored here are what the skip check compares on the next call.
            layout.addView(view, new RelativeLayout.LayoutParams(width, height));
            layout.setTag(R.id.view_width, width);
            layout.setTag(R.id.view_height, height);

            mRenderMap.put(view, vuid);
            // Top surfaces are marked as media overlays so they draw above other video surfaces.
            if (isTop) {
                view.setZOrderMediaOverlay(true);
            }
        }
    }

    @Override
    public void removeViewOfUid(RelativeLayout layout, String uid) {
        // Uses the same teardown as showVideoOfUid: it unmaps the first surface, removes all
        // children and hides the layout.
        if (layout != null) {
            if (layout.getChildCount() > 0) {
                View v = layout.getChildAt(0);
                if (v instanceof SurfaceView) {
                    SurfaceView sv = (SurfaceView) v;
                    mRenderMap.remove(sv);
                }
                layout.removeAllViews();
            }
            layout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void switchRenderWithUid(String uid1, String uid2) {
        // Empty uids map to 0. For example, uid1 "" and uid2 "1234" call switchView(0, 1234),
        // while two empty or equal uids skip the call. Non-numeric text throws
        // NumberFormatException.
        if (mAgoraEngine != null) {
            int firstUid = 0;
            int secondUid = 0;
            if (!TextUtils.isEmpty(uid1)) {
                firstUid = Integer.valueOf(uid1);
            }
            if (!TextUtils.isEmpty(uid2)) {
                secondUid = Integer.valueOf(uid2);
            }

            if (firstUid != secondUid) {
                mAgoraEngine.switchView(firstUid, secondUid);
            }
        }
    }

    @Override
    public void startAudioDevice() {
    }

    @Override
    public void unBindAllRender() {
        // The map is walked on the worker, but each removal is posted to the UI handler because
        // Android views must be changed on the UI thread. Parents are captured before posting, and
        // the map is cleared right away, so a later showVideoOfUid call always rebinds even while
        // removals are still pending.
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mRenderMap.size() > 0) {
                        for (final SurfaceView render : mRenderMap.keySet()) {
                            final ViewGroup parent = (ViewGroup) render.getParent();
                            GlobalData.getGlobalUIHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (parent != null) {
                                        parent.removeView(render);
                                    }
                                }
                            });
                        }
                        mRenderMap.clear();
                    }
                }
            });
        }
    }

    @Override
    public void destroy(boolean destroyEngine) {
        // The null check happens now, but the leave runs later, so the runnable checks again in
        // case destroy was queued twice.
        if (mAgoraEngine != null) {
            // Clearing the static handle disables the guarded methods for every instance;
            // mHasStarted and mHasJoined are reset in the same task.
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine != null) {
                        mAgoraEngine.leaveChannel();
                    }
                    mAgoraEngine = null;
                    mHasStarted = false;
                    mHasJoined = false;
                }
            });
        }

        // Detaching the callback stops SDK events from reaching this instance; without
        // destroyEngine the callback stays registered.
        if (destroyEngine) {
            if (mAgoraSdkManager != null && mAgoraSdkManager.getMediaHandlerMgr() != null) {
                mAgoraSdkManager.getMediaHandlerMgr().setAgoraCallBack(null);
            }
        }
    }

    @Override
    public boolean getHasLoad() {
        return mHasLoad;
    }

    @Override
    public boolean getHasStarted() {
        return mHasStarted;
    }

    @Override
    public void playWaitingTone() {
        if (mAgoraEngine != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mHasLoad && !mHasPlayWaitingTone && CallStateManager.getsInstance().canPlayWaitingTone()) {
                        CallStateManager.getsInstance().updateAudioDevice(true);
                        VoipMediaUtils.getInstance().playWaitingTone();
                        mHasPlayWaitingTone = true;
                    }
                }
            });
        }
    }

    @Override
    public void playRingTone() {
        // Unlike the waiting tone, the ring tone has no once-only guard and runs on the caller's
        // thread.
        if (mAgoraEngine != null) {
            CallStateManager.getsInstance().updateAudioDevice(true);
            VoipMediaUtils.getInstance().playRingTone();
        }
    }

    @Override
    public boolean isError() {
        return mIsError;
    }

    @Override
    public void setLocalNetWork(String networkType, String subNetworkType) {
        if (mAgoraEngine != null) {
            mAgoraEngine.setLocalNetwork(networkType);
        }
    }

    @Override
    public void setRemoteNetWork(String networkType, String subNetworkType) {
        if (mAgoraEngine != null) {
            mAgoraEngine.setRemoteNetwork(networkType);
        }
    }

    @Override
    public void setPowerStatus(int power, boolean isCharge) {
        if (mAgoraEngine != null) {
            mAgoraEngine.setPowerStatus(power, isCharge);
        }
    }

    @Override
    public void enableMonitorTraffic(final boolean state) {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine != null) {
                        MyLog.w(TAG, "enableMonitorTraffic enable=" + state);
                        mMonitorTraffic = state;
                        if (state) {
                            EventBus.getDefault().post(new VtalkEvent.UpdateTrafficEvent(0));
                        } else {
                            EventBus.getDefault().post(new VtalkEvent.UpdateTrafficEvent(2));
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getNetworkQuality() {
        return mNetworkQuality;
    }

    @Override
    public void muteSpeaker() {
        // Mutes remote audio playback only; the microphone is controlled by muteAudio.
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                if (mAgoraEngine != null) {
                    mAgoraEngine.mutePeersAudio(true);
                    mIsMuteSpeaker = true;
                }
            }
        });
    }

    @Override
    public void unMuteSpeaker() {
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                if (mAgoraEngine != null) {
                    mAgoraEngine.mutePeersAudio(false);
                    mIsMuteSpeaker = false;
                }
            }
        });
    }

    @Override
    public boolean isMuteSpeaker() {
        return mIsMuteSpeaker;
    }

    @Override
    public void setVideoBitrateLimitation() {
        // The limit is stored even when the engine is null, so getVideoBitrateLimit reflects the
        // latest read. The engine call can fail with a camera access error, which is only logged.
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                mAgoraVideoBitrateLimit = AgoraVideoBitrateUtils.getInstance().getVideoBitrateLimit();
                if (mAgoraEngine != null) {
                    try {
                        mAgoraEngine.setVideoMaxBitrate(mAgoraVideoBitrateLimit);
                        MyLog.d(TAG, "mAgoraVideoBitrateLimit:" + mAgoraVideoBitrateLimit);
                    } catch (AgoraCameraAccessException ex) {
                        MyLog.e(ex);
                    }
                }
            }
        });
    }

    @Override
    public void onSpeaking() {
        // Runs its sequence once, and only after a remote user has joined and the call state is
        // speaking or group speaking. Video calls start video first, then remote audio and the
        // microphone are unmuted, each as a queued task, and the audio device is updated last.
        synchronized (mHasSpeaking) {
            if (!mHasSpeaking && mHasStarted &&
                    (CallStateManager.getsInstance().isSpeaking() || CallStateManager.getsInstance().isGroupSpeaking())) {
                if (CallStateManager.getsInstance().isVideo()) {
                    startVideo();
                }
                unMuteSpeaker();
                unMuteAudio();
                mHasSpeaking = true;
                CallStateManager.getsInstance().updateAudioDevice(true);
            }
        }
    }

    @Override
    public boolean requestAudioFocus() {
        boolean isRequest = false;
        mAm = (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
        int result = mAm.requestAudioFocus(afChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            isRequest = false;
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAm.setMode(AudioManager.MODE_IN_COMMUNICATION);
            isRequest = true;
        } else {
            throw new IllegalAccessError("Trespass");
        }
        return isRequest;
    }

    @Override
    public void abandonAudioFocus() {
        // Passes the same listener object given to requestAudioFocus, which is how AudioManager
        // matches the release to the earlier request.
        mAm = (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
        mAm.abandonAudioFocus(afChangeListener);
    }

    @Override
    public void reset() {
        mHasPlayWaitingTone = false;
    }

    @Override
    public String getBitRate() {
        String averageBitrate = "";
        if (mAgoraEngine != null) {
            AgoraStatistics agoraStatistics = new AgoraStatistics(mAgoraEngine);
            if (agoraStatistics.getAverageBitRate() != -1) {
                MyLog.d(TAG, "agora average bitrate : " + agoraStatistics.getAverageBitRate());
                averageBitrate = String.valueOf(agoraStatistics.getAverageBitRate());
            }
        }
        return averageBitrate;
    }

    @Override
    public int getVideoBitrateLimit() {
        return mAgoraVideoBitrateLimit;
    }

    @Override
    public boolean checkStartVideoStatus() {
        return true;
    }

    /**
     * Only when external storage is usable, points the engine's log at a file in a voip-data/agora
     * folder, creating the folder if needed. The path is embedded in a JSON profile string.
     */
    public void LogConfig() {
        if (SDCardUtils.isSDCardUseful()) {
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "voip-data" + File.separator + "agora");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder.getAbsolutePath(), "miliao_agorasdk.log");
            mAgoraEngine.setProfile("{\"mediaSdk\":{\"logFile\":\"" + file.getAbsolutePath() + "\"}}", true);
        }
    }
}
