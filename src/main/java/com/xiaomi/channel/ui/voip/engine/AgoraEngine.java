/*
 * Adapts a media SDK wrapper (AgoraAudioXM, obtained through AgoraSdkManager) to the IEngine
 * interface used by the VoIP call flow. Most control calls are wrapped in Runnables queued on a
 * static EngineWorker, and each job re-checks mAgoraEngine when it runs, so after destroy() nulls
 * it the later jobs do nothing. SDK callbacks arrive through agoraCallBack, which updates the
 * state flags and posts numbered ConferenceCallBackEvents on EventBus. A call joins with every
 * stream muted; when the remote user joins, onSpeaking() unmutes audio, and video for video calls,
 * once the call state is speaking. Render SurfaceViews are created per uid and tracked in
 * mRenderMap so a repeated bind of the same uid and size can be skipped.
 */
package com.xiaomi.channel.ui.voip.engine;

import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.ui.voip.controller.CallState;
import com.xiaomi.channel.ui.voip.controller.CallStateManager;
import com.xiaomi.channel.ui.voip.signal.SignalSenderWorker;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.ui.voip.utils.VoipLog;
import com.xiaomi.channel.ui.voip.utils.VoipStatisticUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;

import de.greenrobot.event.EventBus;

import io.galtalio.media.video.AgoraCameraAccessException;
import io.galtalio.voiceengine.IAudioEventHandler;
import io.galtalio.voiceengine.VideoCanvas;
import io.galtalio.voiceengine.xm.AgoraAudioXM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AgoraEngine implements IEngine {
    private static final String TAG = "AgoraEngine";

    private AudioManager mAm;
    /**
     * Static, so every AgoraEngine instance queues its jobs on the same worker; it is created by
     * the first constructor and never replaced.
     */
    private static EngineWorker mEngineWorker;
    /**
     * Starts true and is overwritten by the onLoad callback with the SDK's load result;
     * getHasLoad() reports it.
     */
    private boolean mHasLoad = true;

    /**
     * Set true by joinRoom() as soon as the join job is queued, not when the SDK confirms;
     * leaveRoom(), onLeave and destroy() clear it.
     */
    private boolean mHasJoined = false;

    //远端用户加入后置为true
    private boolean mHasStarted = false;
    private boolean mIsLocalCreated = false;
    private boolean mVideoFirstStart = false;
    /**
     * Remote uids, as decimal strings, whose media is currently expected; filled by
     * onRemoteVidStreamCreated and by remote unmute, pruned by remote mute while speaking.
     * Duplicates are filtered before each add.
     */
    private List<String> mPendingUid = new ArrayList<String>();

    /**
     * The mute flags are written inside worker jobs, so isMuteAudio()/isMuteVideo() called right
     * after muteAudio()/muteVideo() may still return the previous value.
     */
    private boolean mIsMuteAudio = false;
    private boolean mIsMuteVideo = false;
    /**
     * Sticky: set by the onError callback and not cleared anywhere in this class.
     */
    private boolean mIsError = false;

    private AgoraAudioXM mAgoraEngine;
    private AgoraSdkManager mAgoraSdkManager;

    /**
     * Maps each SurfaceView this class created to the uid bound to it; showVideoOfUid reads it to
     * detect an unchanged binding, and the remove and unbind paths delete entries.
     */
    private ConcurrentHashMap<SurfaceView, String> mRenderMap = new ConcurrentHashMap<SurfaceView, String>();

    // 是否已经执行过onSpeaking中的开启逻辑
    private Boolean mHasSpeaking = false;
    private Boolean mHasPlayWaitingTone = false;
    /**
     * Stays 0 until the job queued by setVideoBitrateLimitation() has run.
     */
    private int mAgoraVideoBitrateLimit = 0;
    /**
     * Only set by onJoinSuccess; playWaitingTone() does nothing before the local join has
     * succeeded.
     */
    private boolean mCanPlayTone = false;

    /**
     * Registered by requestAudioFocus(), which assigns mAm first, so mAm is set whenever this
     * listener fires. Losing focus for good drops the request; regaining it restores the in-call
     * audio mode.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mAm.abandonAudioFocus(this);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // We have gained the audio focus
                mAm.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
    };

    /**
     * The Activity argument is unused. muteVideo() is queued before mAgoraEngine is assigned
     * below; the job reads the field when it runs, not at queue time.
     */
    public AgoraEngine(Activity act) {
        VoipLog.w("AgoraEngine()");
        if (mEngineWorker == null) {
            mEngineWorker = new EngineWorker();
        }
        if (mAgoraSdkManager == null) {
            mAgoraSdkManager = new AgoraSdkManager();
        }
        //默认语音进入
        muteVideo();
        // The callback must be handed to the manager before getAgoraAudio() so SDK events such as
        // onLoad reach agoraCallBack.
        mAgoraSdkManager.init(agoraCallBack);
        CallTimeLog.getInstance().recordTime("engine_caller_init");
        mAgoraEngine = mAgoraSdkManager.getAgoraAudio();
        setVideoBitrateLimitation();
        // Must stay after mAgoraEngine is assigned: LogConfig() calls setProfile on it without a
        // null check.
        LogConfig();
    }

    /**
     * Receives SDK events and turns them into flag updates and ConferenceCallBackEvents; the
     * numeric first argument of each event is the code its receivers switch on.
     */
    private AgoraCallbackHandler.AgoraCallBack agoraCallBack = new AgoraCallbackHandler.AgoraCallBack() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            VoipLog.w(TAG + " mAgoraCallback onUserJoined uid=" + uid);
            // Marks the remote side present, which is the precondition onSpeaking() checks; if the
            // call state is not yet speaking here, a later external onSpeaking() call can still
            // start media.
            mHasStarted = true;
            onSpeaking();
            CallTimeLog.getInstance().recordTime("engine_join_room_onJoin_remote");
            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(
                    1,
                    String.valueOf(uid)));
        }

        @Override
        public void onJoinSuccess() {
            VoipLog.w(TAG + " mAgoraCallback onJoinSuccess");
            // Enables the waiting tone, which playWaitingTone() only plays after the local join
            // has succeeded.
            mCanPlayTone = true;
            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(14,null));
            CallTimeLog.getInstance().recordTime("engine_join_room_onJoin_myself");
            SignalSenderWorker.getInstance().onJoined();
            //来电接通时统计
            if (!CallStateManager.getsInstance().getIsCallOut()){
                VoipStatisticUtils.addToMiLinkMonitor("engine_establish_call_in_" + EngineTypeUtils.EngineType.AGORA.getEngineType(), 0, CallStateManager.getsInstance().getEnginAdapter().getJoinRoomTime(), System.currentTimeMillis());
            }
            // Also set by startCamera(); stopVideo() clears it.
            mIsLocalCreated = true;
        }

        @Override
        public void onRemoteVidStreamCreated(String uid) {
            VoipLog.w(TAG + " mAgoraCallback onRemoteVidStreamCreated uid=" + uid);
            CallTimeLog.getInstance().recordTime("engine_onRemote_stream_created");
            // Keeps one entry per uid even if the stream is reported again.
            if (!mPendingUid.contains(uid)) {
                mPendingUid.add(uid);
            }
            if (!mVideoFirstStart) {
                mVideoFirstStart = true;
            }
            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(
                    13, uid));
        }

        @Override
        public void onLoad(boolean isOnLoad) {
            VoipLog.w(TAG + " mAgoraCallback onLoad isOnLoad=" + isOnLoad);
            CallTimeLog.getInstance().recordTime("engine_init_onLoad");
            // A false result keeps getHasLoad() false; the signal worker is told of the failure so
            // it can react, and debug builds also show a toast.
            mHasLoad = isOnLoad;
            if (isOnLoad) {
                SignalSenderWorker.getInstance().onEnginLoaded();
            } else {
                SignalSenderWorker.onEngineInitTimeOutOrFailed(EngineTypeUtils.getInstance().getEngineType());
                if (MLBuildSettings.IsDebugBuild) {
                    ToastUtils.showToast(GlobalData.app(), "引擎初始化失败！");
                }
            }
            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(
                    0, isOnLoad));
        }

        @Override
        public void onLeave(String uid) {
            CallTimeLog.getInstance().recordTime("engine_onLeave");
            VoipLog.w(TAG +" onLeave: uid="+uid);
            // Clearing the flag here makes a later leaveRoom() a no-op.
            mHasJoined = false;
            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(
                    2, uid));
        }

        @Override
        public void onRemoteMute(int uid, boolean isMute) {
            VoipLog.w(TAG + " mAgoraCallback onRemoteMute uid=" + uid);
            // While a group call is still inviting or ringing, remote mute changes are ignored
            // entirely.
            if (CallStateManager.getsInstance().getCallState() != CallState.GROUP_INVITING
                    && CallStateManager.getsInstance().getCallState() != CallState.GROUP_RING) {
                if (isMute) {
                    // A remote mute only drops the uid from the pending list while a call is in
                    // progress; a remote unmute always re-adds it (deduplicated) and posts code 5.
                    if (CallStateManager.getsInstance().isGroupSpeaking() || CallStateManager.getsInstance().isSpeaking()) {
                        mPendingUid.remove(String.valueOf(uid));
                        EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(
                                6,
                                String.valueOf(uid)));
                    }
                } else {
                    if (!mPendingUid.contains(String.valueOf(uid))) {
                        mPendingUid.add(String.valueOf(uid));
                    }
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(
                            5,
                            String.valueOf(uid)));
                }
            } else {
                VoipLog.v(TAG + " telephone not yet ready ,so don't set remote mute");
            }
        }

        @Override
        public void onRemoteFirstAudioFrame(String uid) {
            CallTimeLog.getInstance().recordTime(CallStateManager.getsInstance().getIsCallOut() ? "engine_caller_get_first_audio" : "engine_callee_get_first_audio");
            VoipLog.w("mAgoraCallback onGetFirstAudioSample");
        }

        @Override
        public void onRemoteFirstVideoFrame(String uid) {
            CallTimeLog.getInstance().recordTime(CallStateManager.getsInstance().getIsCallOut() ? "engine_caller_get_first_video" : "engine_callee_get_first_video");
            VoipLog.w("mAgoraCallback onGetFirstVideoSample");
        }

        @Override
        public void onSpeakerReport(IAudioEventHandler.SpeakerInfo[] speakers) {
            // Passes the SDK speaker array through unchanged as the event payload.
            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(
                    11, speakers));
        }

        @Override
        public void onFirstLocalVideoFrame() {
        }

        @Override
        public void onError(int errorCode) {
            // Only records the failure; no recovery is attempted here, callers poll isError().
            mIsError = true;
            VoipLog.w("mAgoraCallback onError:" + errorCode);
        }

        @Override
        public void onConnectionLost() {
            VoipLog.w("mAgoraCallback agora engine loss");
        }

        @Override
        public void onCameraReady() {
            CallTimeLog.getInstance().recordTime("engine_on_camera_start");
        }
    };

    @Override
    public String getPendingRemoteUid() {
        // Returns the first pending uid, or "" when none has been seen; for one-to-one calls that
        // first entry is the peer.
        return (mPendingUid.size() == 0) ? "" : mPendingUid.get(0);
    }

    @Override
    public List<String> getGroupPendingRemoteUid() {
        // Returns the live list itself, so callers see later changes and any change they make
        // alters this engine's state.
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
    public void setOrientation(int d) {
    }

    @Override
    public void muteAudio() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine !=null) {
                        mAgoraEngine.muteAudio(true);
                        mIsMuteAudio = true;
                    }
                }
            });
        }

    }

    @Override
    public void muteVideo() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine !=null) {
                        mAgoraEngine.muteVideo(true);
                        mIsMuteVideo = true;
                    }
                }
            });
        }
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
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine !=null) {
                        mAgoraEngine.muteAudio(false);
                        // Unmuting the microphone also unmutes playback of peers, so a caller
                        // cannot unmute one without the other.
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
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine !=null) {
                        // Unlike muteVideo(), the flag is cleared before the SDK call.
                        mIsMuteVideo = false;
                        mAgoraEngine.muteVideo(false);
                    }
                }
            });
        }
    }

    @Override
    public void startVideo() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine != null) {
                        try{
                            VoipLog.d(TAG, "agora engine start video");
                            // Peers' video and audio are unmuted before local video starts; if
                            // startVideo() throws, those unmutes stay in effect.
                            mAgoraEngine.mutePeersVideo(false);
                            mAgoraEngine.mutePeersAudio(false);

                            mAgoraEngine.startVideo();
                        }catch (AgoraCameraAccessException e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    @Override
    public void stopVideo() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine != null) {
                        try {
                            // Peer video is muted first; if stopVideo() throws, mIsLocalCreated
                            // stays set and event 12 is not posted.
                            mAgoraEngine.mutePeersVideo(true);
                            mAgoraEngine.stopVideo();
                            mIsLocalCreated = false;
                            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(
                                    12,
                                    null));
                        } catch (AgoraCameraAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public void startAudio() {
    }

    @Override
    public void switchCamera() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine !=null) {
                        try{
                            mAgoraEngine.switchCamera();
                        }catch (AgoraCameraAccessException e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void joinRoom() {
        // The timing mark is taken on the caller's thread; the SDK join itself runs later on the
        // worker.
        VoipLog.d(TAG, "joinRoom");
        CallTimeLog.getInstance().recordTime("engine_join_room");
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine !=null) {
                        // The room id converted to a string is used as the channel name.
                        String callId = String.valueOf(CallStateManager.getsInstance().getRoomId());
                        // muteVideo() and muteAudio() below do not act inline; they queue their
                        // own worker jobs.
                        requestAudioFocus();
                        muteVideo();
                        muteAudio();
                        // Peers are muted as well, so nothing is heard or shown until onSpeaking()
                        // unmutes once the remote user has joined.
                        mAgoraEngine.mutePeersVideo(true);
                        mAgoraEngine.mutePeersAudio(true);
                        // The long UUID is cast to int, keeping only its low 32 bits; a value
                        // above Integer.MAX_VALUE turns into a different, possibly negative, id.
                        mAgoraSdkManager.joinChannel(callId, "", (int) XiaoMiJID.getInstance().getUUIDAsLong());
                    }
                }
            });
        }
        // Set before the queued join has run, so hasMeJoined() is true immediately after this call
        // returns.
        mHasJoined = true;
    }

    @Override
    public void leaveRoom() {
        // Does nothing unless joinRoom() ran and neither onLeave nor destroy() has cleared the
        // flag since.
        if (mHasJoined) {
            VoipLog.d(TAG, "leaveroom");
            // Audio focus is released on the caller's thread, before the queued leave runs.
            abandonAudioFocus();
            CallTimeLog.getInstance().recordTime("engine_leave_room");
            if (mEngineWorker != null) {
                mEngineWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAgoraEngine !=null) {
                            mAgoraEngine.leaveChannel();
                            // Statistics are read right after leaveChannel(); the local, remote
                            // and phone strings are joined with commas and stored under one
                            // CallTimeLog key.
                            AgoraStatistics agoraStatistics=
                                    new AgoraStatistics(mAgoraEngine);
                            if (agoraStatistics!=null) {
                                List<String> EngineStatistics = new ArrayList<String>();
                                EngineStatistics.add(agoraStatistics.getLocalMediaStatisticsForTrace());
                                EngineStatistics.add(agoraStatistics.getRemoteMediaStatisticsFortrace());
                                EngineStatistics.add(agoraStatistics.getPhoneStatistics());
                                CallTimeLog.getInstance().recordStringValue("engine_agora_statistcs",
                                         TextUtils.join(",",EngineStatistics));
                            }
                        }
                    }
                });
            }
            // Cleared immediately so a second leaveRoom() before the worker runs does not queue
            // another leave.
            mHasJoined = false;
        }
    }

    @Override
    public String getInVideoStat() {
        return "";
    }

    @Override
    public String getOutVideoStat() {
        return "";
    }

    @Override
    public void showVideoOfUid(final RelativeLayout layout, final String vid, final int vidWidth, final int vidHeight, boolean isTop, boolean isForce) {
        // Runs on the caller's thread. An empty vid means the local user; otherwise vid must be a
        // decimal integer string, since it is parsed with Integer.valueOf and only
        // AgoraCameraAccessException is caught.
        if (mAgoraEngine != null && layout != null) {
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            if (lp != null) {
                lp.width = vidWidth;
                lp.height = vidHeight;
            }

            String uid;
            if (TextUtils.isEmpty(vid)) {
                uid = XiaoMiJID.getInstance().getUUID();
            } else {
                uid = vid;
            }

            // Skip check: if the layout's first child is a SurfaceView already mapped to the same
            // uid and the stored size tags match, nothing is rebuilt. Example: bound to "123" at
            // 360x640, a call for "123" at 360x640 returns early; the same uid at 720x1280
            // rebinds. isForce always rebinds.
            if (!isForce) {
                boolean needDoBind = true;
                if (layout != null && layout.getChildCount() > 0 && layout.getChildAt(0) instanceof SurfaceView) {
                    SurfaceView vsv = (SurfaceView) layout.getChildAt(0);
                    if (mRenderMap.containsKey(vsv) && uid.equals(mRenderMap.get(vsv))) {
                        if (layout.getTag(R.id.view_width) != null && layout.getTag(R.id.view_height) != null) {
                            // The tags hold Integers written below; they are read back through
                            // String.valueOf and Integer.valueOf.
                            int lastViewWidth = Integer.valueOf(String.valueOf(layout.getTag(R.id.view_width)));
                            int lastViewHeight = Integer.valueOf(String.valueOf(layout.getTag(R.id.view_height)));
                            if (lastViewWidth == vidWidth && lastViewHeight == vidHeight) {
                                needDoBind = false;
                            }
                        }
                    }
                }
                VoipLog.d(TAG, "showVideoOfUid agora uid=" + uid + ",width=" + vidWidth + ",height=" + vidHeight + ",needDoBind=" + needDoBind+", layout="+layout.hashCode());
                if (!needDoBind) {
                    return;
                }
            }
            // Any old renderer is unmapped before the views are removed so mRenderMap does not
            // keep a detached surface.
            if (layout.getChildCount() > 0) {
                View child = layout.getChildAt(0);
                if (child instanceof SurfaceView) {
                    SurfaceView sv = (SurfaceView) child;
                    if (mRenderMap.containsKey(sv)) {
                        mRenderMap.remove(sv);
                    }
                }
                layout.removeAllViews();
            }

            layout.setVisibility(View.VISIBLE);
            // A new renderer surface is created for every bind; old surfaces are never reused.
            SurfaceView view = AgoraAudioXM.CreateRendererView(GlobalData.app(), true);

            if (TextUtils.isEmpty(vid)) {
                // The local preview also switches on capture and local rendering; a camera failure
                // is only printed and the surface is still added.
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
                    // Binds the new surface to the remote uid; the middle argument 1 is passed to
                    // the SDK as is.
                    VideoCanvas videoCanvas = new VideoCanvas(view, 1, Integer.valueOf(uid));
                    CallTimeLog.getInstance().recordTime("app_ui_bind_render");
                    mAgoraEngine.setupRemoteVideo(videoCanvas);
                } catch (AgoraCameraAccessException e) {
                    e.printStackTrace();
                }
            }
            layout.addView(view, new RelativeLayout.LayoutParams(vidWidth, vidHeight));
            // Width and height are stored on the layout so the next call can compare sizes and
            // skip an identical rebind.
            layout.setTag(R.id.view_width, vidWidth);
            layout.setTag(R.id.view_height, vidHeight);
            mRenderMap.put(view, uid);
            if (isTop) {
                // Only a view marked as top is drawn as a media overlay above other surfaces, as
                // used for a small preview over a full-screen one.
                view.setZOrderMediaOverlay(true);
            }
        }
    }

    /**
     * The uid argument is unused; whatever renderer sits first in the layout is unmapped and all
     * children are removed, then the layout is hidden.
     */
    @Override
    public void removeViewOfUid(final RelativeLayout layout, String uid) {
        if (layout != null) {
            if (layout.getChildCount() > 0) {
                View child = layout.getChildAt(0);
                if (child instanceof SurfaceView) {
                    SurfaceView sv = (SurfaceView) child;
                    if (mRenderMap.containsKey(sv)) {
                        mRenderMap.remove(sv);
                    }
                }
                layout.removeAllViews();
            }
            layout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void switchRenderWithUid(String bigvuid, String smallvuid) {
        if (mAgoraEngine != null) {
            // Empty uids become 0. Example: ("100", "") calls switchView(100, 0); ("", "") or
            // ("7", "7") does nothing because the ids are equal. A non-numeric uid throws from
            // Integer.valueOf.
            int bigVuid = 0;
            int smallVuid = 0;
            if (!TextUtils.isEmpty(bigvuid)) {
                bigVuid = Integer.valueOf(bigvuid);
            }
            if (!TextUtils.isEmpty(smallvuid)) {
                smallVuid = Integer.valueOf(smallvuid);
            }
            if (bigVuid != smallVuid) {
                mAgoraEngine.switchView(bigVuid, smallVuid);
            }
        }
    }

    @Override
    public void unBindAllRender() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mRenderMap.size() > 0) {
                        // Each parent is read on the worker thread, but the removal is handed to
                        // the global handler; the map is cleared right after queuing, before those
                        // removals have run.
                        final Set<SurfaceView> sv = mRenderMap.keySet();
                        for (final SurfaceView render : sv) {
                            final ViewGroup parent = (ViewGroup) render.getParent();
                            ChannelApplication.getGlobalHandler().post(new Runnable() {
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
    public void destroy(boolean isReset) {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    // Once mAgoraEngine is null, every job queued afterwards skips its SDK work,
                    // so the engine cannot be reused after destroy.
                    if (mAgoraEngine != null) {
                        mAgoraEngine.leaveChannel();
                        mAgoraEngine = null;
                    }
                    mHasStarted = false;
                    mHasJoined = false;
                }
            });
        }
        // Runs on the caller's thread, before the queued teardown; with isReset the SDK handler
        // stops forwarding events to agoraCallBack.
        if (isReset && mAgoraSdkManager != null && mAgoraSdkManager.getMediaHandlerMgr() != null) {
            mAgoraSdkManager.getMediaHandlerMgr().setAgoraCallBack(null);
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

    /**
     * Does not touch the camera: it only marks the local side created, posts event 9 and records a
     * time.
     */
    @Override
    public void startCamera() {
        VoipLog.w(TAG, "startCamera");
        mIsLocalCreated = true;
        EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(
                9, null));
        CallTimeLog.getInstance().recordTime("engine_start_camera");
    }

    @Override
    public void stopCamera() {
        // Runs on the caller's thread rather than the worker, unlike stopVideo().
        if (mAgoraEngine != null) {
            try {
                VoipLog.w(TAG, "stopCamera");
                mAgoraEngine.stopCamera();
            } catch (AgoraCameraAccessException ex) {
                VoipLog.e(ex);
            }
        }
    }

    @Override
    public void playWaitingTone() {
        VoipLog.w(TAG, "playWaitingTone()");
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    // Plays at most once between reset() calls, only after onJoinSuccess, and only
                    // when the call state allows the tone.
                    if (mCanPlayTone && !mHasPlayWaitingTone && CallStateManager.getsInstance().canPlayWaitingTone()) {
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
        VoipLog.w(TAG, "playRingTone()");
        // No once-only guard here: each call with a live engine restarts the ring tone.
        if (mAgoraEngine != null) {
            CallStateManager.getsInstance().updateAudioDevice(true);
            VoipMediaUtils.getInstance().playRingTone();
        }
    }

    @Override
    public boolean isError() {
        return mIsError;
    }

    /**
     * The network and power setters below call the SDK directly on the caller's thread and are
     * no-ops once destroy() has run.
     */
    @Override
    public void setLocalNetWork(String netStatus) {
        if (mAgoraEngine != null) {
            mAgoraEngine.setLocalNetwork(netStatus);
        }
    }

    @Override
    public void setRemoteNetWork(String netStatus) {
        if (mAgoraEngine != null) {
            mAgoraEngine.setRemoteNetwork(netStatus);
        }
    }

    @Override
    public void setPowerStatus(int powerStatus, boolean isCharging) {
        if (mAgoraEngine != null) {
            mAgoraEngine.setPowerStatus(powerStatus, isCharging);
        }
    }

    @Override
    public void muteSpeaker() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine !=null) {
                        mAgoraEngine.mutePeersAudio(true);
                    }
                }
            });
        }
    }

    @Override
    public void unMuteSpeaker() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgoraEngine !=null) {
                        mAgoraEngine.mutePeersAudio(false);
                    }
                }
            });
        }
    }

    @Override
    public void setVideoBitrateLimitation() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    // The limit is fetched and stored even if the engine is gone, so
                    // getVideoBitrateLimit() still reports it.
                    mAgoraVideoBitrateLimit = AgoraVideoBitrateUtils.getInstance().getVideoBitrateLimit();
                    if (mAgoraEngine != null) {
                        try {
                            mAgoraEngine.setVideoMaxBitrate(mAgoraVideoBitrateLimit);
                            VoipLog.d(TAG, "mAgoraVideoBitrateLimit:" + mAgoraVideoBitrateLimit);
                        } catch (AgoraCameraAccessException ex) {
                            VoipLog.e(ex);
                        }
                    }
                }
            });
        }
    }

    /**
     * Called from onUserJoined and through IEngine by the call flow; whichever call first finds
     * the remote user joined and the call speaking starts media, and every later call does
     * nothing.
     */
    @Override
    public void onSpeaking() {
        VoipLog.w(TAG, "onSpeaking()");
        // Locking makes the check and the set of mHasSpeaking one step, so two concurrent calls
        // cannot both run the start sequence.
        synchronized (mHasSpeaking) {
            if (!mHasSpeaking) {
                //只有远端用户已加入且处于通话状态时才开启音视频
                if (mHasStarted && (CallStateManager.getsInstance().isSpeaking() || CallStateManager.getsInstance().isGroupSpeaking())) {
                    //视频通话时开启视频
                    if (CallStateManager.getsInstance().isVideo()) {
                        // The start, unmute-speaker and unmute-audio calls all queue worker jobs;
                        // only the audio device update runs inline.
                        startVideo();
                    }
                    unMuteSpeaker();
                    unMuteAudio();
                    mHasSpeaking = true;
                    CallStateManager.getsInstance().updateAudioDevice(true);
                }
            }
        }
    }

    @Override
    public void reset() {
        // Only the waiting-tone guard is reset; mHasSpeaking and the other flags keep their
        // values.
        mHasPlayWaitingTone = false;
    }

    @Override
    public String getBitRate() {
        if (mAgoraEngine !=null) {
            AgoraStatistics agoraStatistics=
                    new AgoraStatistics(mAgoraEngine);
            // -1 from the statistics means no average is available, which is returned as "";
            // otherwise the average is returned as a decimal string.
            if (agoraStatistics.getAverageBitRate()!=-1) {
                VoipLog.d(TAG, "agora average bitrate : " + agoraStatistics.getAverageBitRate());
                return String.valueOf(agoraStatistics.getAverageBitRate());
            }else {
                return "";
            }
        }
        return "";
    }

    @Override
    public int getVideoBitrateLimit() {
        return mAgoraVideoBitrateLimit;
    }

    @Override
    public void enableRotation(boolean enable) {

    }

    @Override
    public boolean checkStartVideoStatus() {
        return true;
    }

    /**
     * Returns false when focus is refused and true, after switching to in-communication mode, when
     * it is granted; any other result code throws IllegalAccessError, which joinRoom() does not
     * catch.
     */
    public boolean requestAudioFocus() {
        boolean audioFocusRequested = false;
        mAm = (AudioManager)GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
        int result = mAm.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            audioFocusRequested = false;
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAm.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioFocusRequested = true;
        } else {
            throw new IllegalAccessError("Trespass");
        }
        return audioFocusRequested;
    }

    /**
     * Fetches the AudioManager again so it works even if requestAudioFocus() never ran.
     */
    public void abandonAudioFocus() {
        mAm = (AudioManager)GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
        mAm.abandonAudioFocus(afChangeListener);
    }

    public void LogConfig() {
        // Without usable external storage no log profile is set and the SDK keeps its default
        // logging.
        if (SDCardUtils.isSDCardUseful()) {
            File logfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    "voip-data" + File.separator + "agora");
            if (!logfile.exists()) {
                logfile.mkdirs();
            }
            File file = new File(logfile.getAbsolutePath(), "miliao_agorasdk.log");
            // The SDK profile is a JSON object naming the log file path under voip-data/agora; the
            // path is inserted without escaping.
            mAgoraEngine.setProfile("{\"mediaSdk\":{\"logFile\":\"" + file.getAbsolutePath() + "\"}}", true);
        }
    }
}
