/*
 * Adapts a conference library's ConferenceManager to the IEngine interface used by the call
 * screens. Engine commands from callers are mostly queued onto one static EngineWorker, where they
 * call the manager and then update the flags that the plain getters read. Library events arrive on
 * mConferenceCallback, are re-posted through CallStateManager.runOnThread, update the same flags
 * and the pending remote stream list, and are broadcast as MiEngineAdapter.ConferenceCallBackEvent
 * codes over EventBus. Video views are tracked in mRenderMap, from each render view to the stream
 * uid bound to it, which is used both to skip needless rebinding and to tear everything down. The
 * constructor queues init, joinRoom needs a positive room id, and destroy finally sets the manager
 * to null, after which every guarded task does nothing.
 */
package com.xiaomi.channel.ui.voip.engine;

import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.voip.controller.CallState;
import com.xiaomi.channel.ui.voip.controller.CallStateManager;
import com.xiaomi.channel.ui.voip.signal.SignalSenderWorker;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.ui.voip.utils.VoipLog;
import com.xiaomi.channel.ui.voip.utils.VoipStatisticUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;
import com.xiaomi.conferencemanager.ConferenceEngine;
import com.xiaomi.conferencemanager.ConferenceManager;
import com.xiaomi.conferencemanager.Model.MonitorData;
import com.xiaomi.conferencemanager.callback.ConferenceCallback;
import com.xiaomi.rendermanager.videoRender.VideoStreamsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GalileoEngine implements IEngine {
    private static final String TAG = "GalileoEngine";
    /**
     * Static, so the first instance creates it and every later instance reuses it; all work queued
     * by any instance goes through this one worker.
     */
    private static EngineWorker mEngineWorker;

    /**
     * Fixed address and port passed to every joinRoom call together with the room token.
     */
    private static final String SERVER_IP = "203.0.113.10";
    private static final String SERVER_PORT = "8000";
    private ConferenceManager mConferenceManager;
    /**
     * Starts as true and is overwritten by onLoad with the library's init result, so getHasLoad
     * reports true until onLoad has arrived.
     */
    private boolean mHasLoad = true;
    /**
     * Set on the calling thread by joinRoom as soon as the join is queued, and cleared on the
     * worker by leaveRoom and destroy and on the call-state thread by onConferenceLeaved;
     * leaveRoom and destroy only call the manager's leaveRoom while it is true.
     */
    private boolean mHasJoined = false;
    /**
     * Set only when onJoin reports a uid other than our own, and cleared by destroy; onSpeaking
     * does nothing while it is false.
     */
    private boolean mHasStarted = false;
    /**
     * Toggled by the camera start/stop callbacks and by the local stream active/deactive
     * callbacks, so it follows whichever of those arrived last.
     */
    private boolean mIsLocalCreated = false;
    /**
     * Holds the result of the last startCamera; destroy calls stopCamera only when it is true, and
     * checkStartVideoStatus reports it.
     */
    private boolean mHasStartCamera = false;
    private boolean mHasStartVideo = false;
    private boolean mCameraFirstStart = false;
    private boolean mVideoFirstStart = false;
    /**
     * Uids of remote video streams reported created and not yet removed, in the order they were
     * created. It is written on the call-state thread, and the same list object is handed out by
     * getGroupPendingRemoteUid.
     */
    private List<String> mPendingUid = new ArrayList<String>();
    private boolean mIsMuteAudio = false;
    private boolean mIsMuteVideo = false;
    private boolean mIsError = false;
    /**
     * Maps each render view to the stream uid bound to it. Entries are added and removed on the
     * worker while showVideoOfUid and switchRenderWithUid read and write it on the calling thread,
     * which is why a concurrent map is used.
     */
    private ConcurrentHashMap<VideoStreamsView, String> mRenderMap = new ConcurrentHashMap<>();
    /**
     * Starts at -1, so the first setOrientation with any other value is sent to the manager.
     */
    private int mLastOrientation = -1;
    /**
     * Set once by onSpeaking and not reset by reset or destroy, so the unmute-and-start sequence
     * in onSpeaking runs at most once per instance.
     */
    private Boolean mHasSpeaking = false;
    /**
     * Cleared only by reset; playWaitingTone plays nothing while it is true.
     */
    private Boolean mHasPlayWaitingTone = false;
    private boolean mCanPlayTone = true;
    /**
     * Fetched again in requestAudioFocus and abandonAudioFocus; the focus listener abandons focus
     * through whichever instance was fetched last.
     */
    private AudioManager mAm;

    /**
     * Creates the manager on the calling thread but queues its init onto the worker, so init runs
     * later; its outcome comes back through onLoad. The engine timeout check is started first, and
     * onLoad reports success or failure to the same SignalSenderWorker.
     */
    public GalileoEngine(final Activity act) {
        VoipLog.w("GalileoEngine()");
        if (null == mEngineWorker) {
            mEngineWorker = new EngineWorker();
        }
        mConferenceManager = new ConferenceManager();
        CallTimeLog.getInstance().recordTime("engine_caller_init");
        SignalSenderWorker.getInstance().initEngineTimeOutCheck(EngineTypeUtils.getInstance().getEngineType());
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                mConferenceManager.init(act, XiaoMiJID.getInstance().getUUID(), mConferenceCallback, 10004);
            }
        });
    }

    @Override
    public String getPendingRemoteUid() {
        // Returns the earliest created remote stream still present, or an empty string when none
        // is pending.
        return mPendingUid.size() == 0 ? "" : mPendingUid.get(0);
    }

    @Override
    public List<String> getGroupPendingRemoteUid() {
        // Hands out the live list, so callers see later additions and removals made by the stream
        // callbacks.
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
    public void setOrientation(final int orientation) {
        if (null != mEngineWorker) {
            if (orientation != mLastOrientation) {
                mEngineWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mConferenceManager) {
                            mConferenceManager.SetOrientation(orientation);
                            mLastOrientation = orientation;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void muteAudio() {
        if (null != mEngineWorker) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mConferenceManager) {
                        VoipLog.w("GalileoEngine muteAudio");
                        mConferenceManager.muteMicrophone();
                        mIsMuteAudio = true;
                    }
                }
            });
        }
    }

    @Override
    public void muteVideo() {
        if (null != mEngineWorker) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mConferenceManager) {
                        VoipLog.w("GalileoEngine muteVideo");
                        mConferenceManager.stopCamera();
                        mConferenceManager.muteVideo();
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
        if (null != mEngineWorker) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEngine unMuteAudio");
                    if (null != mConferenceManager) {
                        mConferenceManager.unMuteMicrophone();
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
        if (null != mEngineWorker) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mConferenceManager) {
                        VoipLog.w("GalileoEngine unMuteVideo");
                        mConferenceManager.startCamera();
                        mConferenceManager.unMuteVideo();
                        mIsMuteVideo = false;
                    }
                }
            });
        }
    }

    @Override
    public void startVideo() {
        if (null != mEngineWorker) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEngine startVideo");
                    if (null != mConferenceManager) {
                        mConferenceManager.startVideo();
                        mIsMuteVideo = false;
                        mHasStartVideo = true;
                    } else {
                        VoipLog.w("ConferenceManager.startVideo but mConferenceManager is null");
                    }
                }
            });
        }
    }

    @Override
    public void stopVideo() {
        if (null != mEngineWorker) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEngine stopVideo");
                    if (null != mConferenceManager) {
                        mConferenceManager.stopVideo();
                        mHasStartVideo = false;
                    }
                }
            });
        }
    }

    /**
     * Has no body; audio is controlled instead by the microphone and speaker mute calls in
     * joinRoom and onSpeaking.
     */
    public void startAudio() {

    }

    @Override
    public void switchCamera() {
        if (null != mEngineWorker) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mConferenceManager) {
                        VoipLog.w("GalileoEngine switchCamera ");
                        mConferenceManager.switchCamera();
                    }
                }
            });
        }

    }

    @Override
    public void joinRoom() {
        if (null != mEngineWorker) {
            CallTimeLog.getInstance().recordTime("engine_join_room");
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mConferenceManager) {
                        VoipLog.w("GalileoEngine joinRoom ");
                        requestAudioFocus();
                        // For example, a room id of 0 only logs an error: nothing is muted or
                        // joined, yet mHasJoined was still set below.
                        if (CallStateManager.getsInstance().getRoomId() > 0) {
                            //在进入会议前先静音麦克风和扬声器
                            mConferenceManager.muteMicrophone();
                            mConferenceManager.muteSpeaker();
                            // The access configuration is applied only when CallStateManager has
                            // one; otherwise the manager keeps its own.
                            String gslb = CallStateManager.getsInstance().getMediaAcc();
                            if (gslb != null) {
                                mConferenceManager.setGslbConfig(gslb);
                            }
                            String token = String.valueOf(CallStateManager.getsInstance().getRoomId());
                            if (!CallStateManager.getsInstance().isGroupTalk()) {
                                if (CallStateManager.getsInstance().getJoinedUsers().size() > 0) {
                                    mConferenceManager.joinRoom(token, SERVER_IP, SERVER_PORT, true, CallStateManager.getsInstance().getIsCallOut(), XiaoMiJID.getInstance().getUUID(), CallStateManager.getsInstance().getJoinedUsers().get(0).getMiId());
                                } else {
                                    VoipLog.e("joinRoom but CallStateManager.getsInstance().getJoinedUsers().size() == 0");
                                }
                            } else {
                                //群聊时uid填0
                                mConferenceManager.joinRoom(token, SERVER_IP, SERVER_PORT, false, CallStateManager.getsInstance().getIsCallOut(), XiaoMiJID.getInstance().getUUID(), "0");
                            }

                            // Allows playWaitingTone to play again for this join.
                            mCanPlayTone = true;
                            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(14, null));
                        } else {
                            VoipLog.e("GalileoEngine joinRoom but RoomId is 0");
                        }
                    }
                }
            });
            // Set before the queued join has run and whatever its outcome, so a leaveRoom or
            // destroy queued after it will call the manager's leaveRoom.
            mHasJoined = true;
        }
    }

    @Override
    public void leaveRoom() {
        if (null != mEngineWorker) {
            abandonAudioFocus();
            CallTimeLog.getInstance().recordTime("engine_leave_room");
            // Reads the manager directly on this thread, so the manager must still be present when
            // this runs, that is, before destroy's task has set it to null.
            MonitorData data = mConferenceManager.getMonitorData();
            if (data != null) {
                CallTimeLog.getInstance().recordStringValue("engine_connect_detect_time", String.valueOf(data.connectDetectTime));
                CallTimeLog.getInstance().recordStringValue("engine_avg_rtt", String.valueOf(data.avgRtt));
                CallTimeLog.getInstance().recordStringValue("engine_byte_rate", String.valueOf(data.byteRate * 8.0));//注意单位为K，在上传时乘8换成Kbits/s
                CallTimeLog.getInstance().recordStringValue("engine_lost_rate", String.valueOf(data.lostRate));
                // Each per-interval list is stored as one comma-joined string, for example loss
                // rates 0.1 and 0.2 become "0.1,0.2".
                CallTimeLog.getInstance().recordStringValue("engine_lost_rate_list", TextUtils.join(",", data.lostRateList));
                CallTimeLog.getInstance().recordStringValue("engine_avg_rtt_list", TextUtils.join(",", data.avgRttList));
                CallTimeLog.getInstance().recordStringValue("engine_avg_frame_list", TextUtils.join(",", data.avgFrameList));
                CallTimeLog.getInstance().recordStringValue("galileo_is_relay", String.valueOf(data.isRelay));
            }

            if (null != mEngineWorker) {
                mEngineWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        VoipLog.w("GalileoEngine leaveRoom ");
                        if (null != mConferenceManager && mHasJoined) {
                            mHasJoined = false;
                            mConferenceManager.leaveRoom();
                            VoipLog.w("GalileoEngine leaveRoom end ");
                        }
                    }
                });
            }
        }
    }

    @Override
    public ConferenceEngine.InVideoStat getInVideoStat() {
        // Read directly from the manager on the calling thread rather than through the worker, as
        // is getOutVideoStat.
        return mConferenceManager.getInVideoStat();
    }

    @Override
    public ConferenceEngine.OutVideoStat getOutVideoStat() {
        return mConferenceManager.getOutVideoStat();
    }

    @Override
    public void showVideoOfUid(final RelativeLayout layout, final String vid, final int width, final int height, final boolean isTop, boolean isForce) {
        // The container is resized before anything else, so the size applies even when the
        // existing render is kept.
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
        }

        //vid 若为某个点对点用户对讲的接收者，则vid应该是自己的id，而不应该是空值
        final String uid;
        if (TextUtils.isEmpty(vid)) {
            uid = XiaoMiJID.getInstance().getUUID();
        } else {
            uid = vid;
        }
        boolean needDoBind = true;
        if (null != mConferenceManager) {
            CallTimeLog.getInstance().recordTime("app_ui_bind_render");
            layout.setVisibility(View.VISIBLE);
            // The map entry is added only when the queued bind has run, so a repeat call made
            // before that still rebinds.
            if (layout.getChildCount() > 0) {
                if (layout.getChildAt(0) instanceof com.xiaomi.rendermanager.videoRender.VideoStreamsView) {
                    com.xiaomi.rendermanager.videoRender.VideoStreamsView vsv = (com.xiaomi.rendermanager.videoRender.VideoStreamsView) layout.getChildAt(0);
                    if (mRenderMap.containsKey(vsv) && uid.equals(mRenderMap.get(vsv))) {
                        if ((layout.getTag(R.id.view_width) != null) && (layout.getTag(R.id.view_height) != null)) {
                            // The tags were stored as Integer by this method and are parsed back
                            // through their string form.
                            int w = Integer.valueOf(String.valueOf(layout.getTag(R.id.view_width)));
                            int h = Integer.valueOf(String.valueOf(layout.getTag(R.id.view_height)));
                            com.xiaomi.channel.ui.voip.utils.VoipLog.d("showVideoOfUid uid=" + uid + ",w=" + w + ",h=" + h);
                            if (w == width && h == height) {
                                needDoBind = false;
                            }
                        }
                    }
                }
            }
            com.xiaomi.channel.ui.voip.utils.VoipLog.d("showVideoOfUid uid=" + uid + ",needDoBind=" + needDoBind);
            if (needDoBind) {
                if (layout != null) {
                    layout.removeAllViews();
                }
                // Releases whatever render the manager holds for this uid and drops it from the
                // map; this task is queued before the bind task below.
                mEngineWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mConferenceManager) {
                            VideoStreamsView render = mConferenceManager.getRender(uid);
                            if (null != render) {
                                mConferenceManager.unbindRenderWithStream(render);
                                mConferenceManager.destroyRender(render);
                                if (mRenderMap.containsKey(render)) {
                                    mRenderMap.remove(render);
                                }
                            }
                        }
                    }
                });
                Point size = new Point(width, height);
                // The render is created synchronously so that it can be added to the layout at
                // once; only binding it to the stream is deferred to the worker.
                final VideoStreamsView render = mConferenceManager.createRender(size);
                if (null != render) {
                    render.setVisibility(View.VISIBLE);
                    layout.addView(render, new RelativeLayout.LayoutParams(width, height));
                    if (isTop) {
                        // Marks this render as a media overlay and raises the whole layout, so
                        // that the top view is drawn over the other video.
                        render.setZOrderMediaOverlay(true);
                        layout.bringToFront();
                    }
                    // Read back at the start of a later call to decide whether the render can be
                    // kept.
                    layout.setTag(R.id.view_width, Integer.valueOf(width));
                    layout.setTag(R.id.view_height, Integer.valueOf(height));
                    final String streamUid = uid;
                    mEngineWorker.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mConferenceManager) {
                                mConferenceManager.bindRenderWithStream(render, streamUid);
                                // The map entry is written only after the bind, so the map lists
                                // renders whose binding has been requested from the manager.
                                mRenderMap.put(render, streamUid);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void removeViewOfUid(RelativeLayout layout, final String uid) {
        if (null != mConferenceManager) {
            if (null != layout) {
                layout.removeAllViews();
                layout.setVisibility(View.INVISIBLE);
            }
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mConferenceManager) {
                        VideoStreamsView render = mConferenceManager.getRender(uid);
                        if (null != render) {
                            mConferenceManager.unbindRenderWithStream(render);
                            mConferenceManager.destroyRender(render);
                            if (mRenderMap.containsKey(render)) {
                                mRenderMap.remove(render);
                            }
                        }
                    }
                }
            });

        }
    }

    @Override
    public void switchRenderWithUid(String uid1, String uid2) {
        VideoStreamsView render1 = mConferenceManager.getRender(uid1);
        VideoStreamsView render2 = mConferenceManager.getRender(uid2);
        if (null != render1 && null != render2) {
            mConferenceManager.unbindRenderWithStream(render1);
            mConferenceManager.unbindRenderWithStream(render2);
            mConferenceManager.bindRenderWithStream(render1, uid2);
            mConferenceManager.bindRenderWithStream(render2, uid1);
            if (mRenderMap.containsKey(render1)) {
                mRenderMap.put(render1, uid2);
            }
            if (mRenderMap.containsKey(render2)) {
                mRenderMap.put(render2, uid1);
            }
        }
    }

    @Override
    public void unBindAllRender() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mRenderMap.size() > 0 && null != mConferenceManager) {
                        Set<com.xiaomi.rendermanager.videoRender.VideoStreamsView> keys = mRenderMap.keySet();
                        for (final com.xiaomi.rendermanager.videoRender.VideoStreamsView render : keys) {
                            final ViewGroup parent = (ViewGroup) render.getParent();
                            ChannelApplication.getGlobalHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (parent != null) {
                                        parent.removeView(render);
                                    }
                                }
                            });
                            mConferenceManager.unbindRenderWithStream(render);
                            mConferenceManager.destroyRender(render);
                        }
                        mRenderMap.clear();
                    }
                }
            });
        }
    }

    @Override
    public void destroy(boolean destroyEngine) {
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                VoipLog.w("GalileoEngine destroy ");
                if (null != mConferenceManager && mHasJoined) {
                    mConferenceManager.leaveRoom();
                    mHasJoined = false;
                }
                mHasStarted = false;
                VoipLog.w("GalileoEngine stopVideo ");
                if (mHasStartVideo && null != mConferenceManager) {
                    mConferenceManager.stopVideo();
                    mHasStartVideo = false;
                }
                // stop camera
                VoipLog.w("GalileoEngine stopCamera ");
                // Depends on mHasStartCamera, so a camera restarted by unMuteVideo without a later
                // successful startCamera is not stopped here.
                if (mHasStartCamera && null != mConferenceManager) {
                    mConferenceManager.stopCamera();
                    mHasStartCamera = false;
                }

                // UnbindRenderWithStream
                VoipLog.w("GalileoEngine unbind ");
                // The same render teardown as unBindAllRender, done inline so that it runs before
                // the manager is destroyed.
                if (mRenderMap.size() > 0 && null != mConferenceManager) {
                    Set<com.xiaomi.rendermanager.videoRender.VideoStreamsView> keys = mRenderMap.keySet();
                    for (final com.xiaomi.rendermanager.videoRender.VideoStreamsView render : keys) {
                        final ViewGroup parent = (ViewGroup) render.getParent();
                        ChannelApplication.getGlobalHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (parent != null) {
                                    parent.removeView(render);
                                }
                            }
                        });
                        mConferenceManager.unbindRenderWithStream(render);
                        mConferenceManager.destroyRender(render);
                    }
                    mRenderMap.clear();
                }
                // destroy
                VoipLog.w("GalileoEngine destroy start ");
                mCameraFirstStart = false;
                if (null != mConferenceManager) {
                    mConferenceManager.destroy();
                }
                VoipLog.w("GalileoEngine destroy end ");
                // The manager is set to null last. Work queued afterwards finds it null and does
                // nothing through its guards.
                mConferenceManager = null;
            }
        });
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
    public void startCamera() {
        if (null != mConferenceManager) {
            CallTimeLog.getInstance().recordTime("engine_start_camera");
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEnginestartCamera");
                    if (null == mConferenceManager) {
                        return;
                    }
                    if (!mConferenceManager.startCamera()) {
                        if (MLBuildSettings.IsDebugBuild) {
                            ToastUtils.showToast(GlobalData.app(), R.string.voip_open_camera_failed);
                        }
                        mHasStartCamera = false;
                    } else {
                        mHasStartCamera = true;
                    }
                }
            });
        }

    }

    @Override
    public void stopCamera() {
        if (null != mEngineWorker) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mConferenceManager) {
                        VoipLog.w("GalileoEnginestopCamera");
                        mConferenceManager.stopCamera();
                        mHasStartCamera = false;
                    }
                }
            });
        }
    }

    @Override
    public boolean checkStartVideoStatus() {
        return mHasStartCamera;//注意这里是camera，不是video，galileo的情况
    }

    @Override
    public void playWaitingTone() { //双人对讲，自己发起
        VoipLog.w(TAG, "playWaitingTone()");
        if (null != mEngineWorker) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mConferenceManager && mCanPlayTone && !mHasPlayWaitingTone && CallStateManager.getsInstance().canPlayWaitingTone()) {
                        CallStateManager.getsInstance().updateAudioDevice(true);
                        VoipMediaUtils.getInstance().playWaitingTone();
                        mHasPlayWaitingTone = true;
                    }
                }
            });
        }
    }

    @Override
    public void playRingTone() { //双人对讲，对方发起
        VoipLog.d(TAG, "playRingTone()");
        if (null != mConferenceManager) {
            CallStateManager.getsInstance().updateAudioDevice(true);
            VoipMediaUtils.getInstance().playRingTone();
        }
    }

    @Override
    public boolean isError() {
        return mIsError;
    }

    @Override
    public void setLocalNetWork(final String network) {
        if (null != mConferenceManager) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEnginesetLocalNetWork");
                    if (null == mConferenceManager) {
                        return;
                    }
                    mConferenceManager.setLocalNetWork(network);
                }
            });
        }
    }

    @Override
    public void setRemoteNetWork(final String network) {
        if (null != mConferenceManager) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEnginesetRemoteNetWork");
                    if (null == mConferenceManager) {
                        return;
                    }
                    mConferenceManager.setRemoteNetWork(network);
                }
            });
        }
    }

    @Override
    public void setPowerStatus(final int power, final boolean isCharge) {
        if (null != mConferenceManager) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEnginesetPowerStatus");
                    if (null == mConferenceManager) {
                        return;
                    }
                    mConferenceManager.setPowerStatus(power, isCharge);
                }
            });
        }
    }

    @Override
    public void muteSpeaker() {
        if (null != mEngineWorker) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mConferenceManager) {
                        VoipLog.w("GalileoEngine muteSpeaker");
                        mConferenceManager.muteSpeaker();
                    }
                }
            });
        }
    }

    @Override
    public void unMuteSpeaker() {
        if (null != mEngineWorker) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mConferenceManager) {
                        VoipLog.w("GalileoEngine unMuteSpeaker");
                        mConferenceManager.unMuteSpeaker();
                    }
                }
            });
        }
    }

    @Override
    public void setVideoBitrateLimitation() {
    }

    @Override
    public int getVideoBitrateLimit() {
        return 0;
    }

    @Override
    public void enableRotation(boolean enable) {
        if (null != mConferenceManager) {
            VoipLog.w("GalileoEngine enableRotation : " + enable);
            mConferenceManager.enableRotation(enable);
        }
    }

    @Override
    public void onSpeaking() {
        synchronized (mHasSpeaking) {
            if (!mHasSpeaking) {
                if (mHasStarted && (CallStateManager.getsInstance().isSpeaking() || CallStateManager.getsInstance().isGroupSpeaking())) {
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
    }

    @Override
    public void reset() {
        mHasPlayWaitingTone = false;
    }

    @Override
    public String getBitRate() {
        if (null != mConferenceManager) {
            VoipLog.d(TAG, "getBitRate");
            MonitorData data = mConferenceManager.getMonitorData();
            if (data != null) {
                double mBitRate = data.byteRate;
                return String.valueOf((int) mBitRate * 8);// * 8是 : KB 传换成 Kb
            }

        }
        return "";
    }

    //音频焦点监听，目前没什么用处，最好是能根据系统状态，控制会议是否静音
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Lost focus permanently: release it
                mAm.abandonAudioFocus(afChangeListener);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (null != mConferenceManager) {
                }
            }
        }
    };


    /**
     * Fetches the audio service and asks for permanent focus on the voice call stream. It returns
     * false when the request fails and true when it is granted, and any other result throws
     * IllegalAccessError. joinRoom calls it on the worker.
     */
    public boolean requestAudioFocus() {
        mAm = (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
        int result = mAm.requestAudioFocus(afChangeListener,
                // Use the voice call stream.
                AudioManager.STREAM_VOICE_CALL,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        switch (result) {
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                return false;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                return true;
            default:
                throw new IllegalAccessError("Trespass");
        }
    }

    /**
     * Fetches the audio service again rather than relying on mAm, so it works even if
     * requestAudioFocus was never called.
     */
    public void abandonAudioFocus() {
        mAm = (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
        mAm.abandonAudioFocus(afChangeListener);
    }

    /**
     * Receives the library's events. Every handler except onRemoteVidResize and
     * onGetBestConnectionTime re-posts its work through CallStateManager.runOnThread, so flag
     * changes and EventBus posts happen on that thread and not on the library's calling thread.
     * Listeners tell the events apart by the numeric code in each ConferenceCallBackEvent.
     */
    private ConferenceCallback mConferenceCallback = new ConferenceCallback() {

        @Override
        public void onLoad(final boolean b) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEngine mConferenceCallback onLoad b=" + b);
                    CallTimeLog.getInstance().recordTime("engine_init_onLoad");
                    mHasLoad = b;
                    if (b) {
                        SignalSenderWorker.getInstance().onEnginLoaded();
                    } else {
                        SignalSenderWorker.onEngineInitTimeOutOrFailed(EngineTypeUtils.getInstance().getEngineType());
                        if (MLBuildSettings.IsDebugBuild) {
                            // only test
                            ToastUtils.showToast(GlobalData.app(), "引擎初始化失败！");
                        }
                    }
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(0, b));
                }
            });
        }

        @Override
        public void onJoin(final String uid) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEngine mConferenceCallback onJoin uid=" + uid);
                    if (!XiaoMiJID.getInstance().getUUID().equals(uid) && !TextUtils.isEmpty(uid)) { // 别人加入，而不是我加入
                        CallTimeLog.getInstance().recordTime("engine_join_room_onJoin_remote");
                        mHasStarted = true;
                        onSpeaking();
                        EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(1, uid));
                    }
                }
            });
        }

        @Override
        public void onLeave(final String uid) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    CallTimeLog.getInstance().recordTime("engine_onLeave");
                    VoipLog.w("GalileoEngine mConferenceCallback onLeave: uid=" + uid);
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(2, uid));
                }
            });
        }

        @Override
        public void onError(final String s, final ConferenceManager.EngineErrorTypeT error) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEngine mConferenceCallback onError :" + s + ",errorType=" + error.ordinal());
                    if (!(CallStateManager.getsInstance().getCallState() == CallState.SPEAKING
                            || CallStateManager.getsInstance().getCallState() == CallState.LEAVING_POSITIVE
                            || CallStateManager.getsInstance().getCallState() == CallState.LEAVING_ACTIVE)
                            && !CallStateManager.getsInstance().getIsCallOut()) {
                        VoipStatisticUtils.addToMiLinkMonitor("engine_establish_call_in", error.ordinal(), CallStateManager.getsInstance().getEnginAdapter().getJoinRoomTime(), System.currentTimeMillis());
                    }
                    // A connection-lost error shows no debug toast and does not set the error flag.
                    if (error != ConferenceManager.EngineErrorTypeT.ENGINE_CONNECTION_LOST) {
                        mIsError = true;
                        if (MLBuildSettings.IsDebugBuild) {
                            ToastUtils.showToast(GlobalData.app(), "Galileo Engine onError:" + s);
                        }
                    }
                }
            });
        }

        @Override
        public void OnSelectionChanged(final String[] s) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("mConferenceCallback OnSelectionChanged");
                }
            });
        }

        @Override
        public void onConferenceLeaved() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("mConferenceCallback onConferenceLeaved");
                    mHasJoined = false;
                }
            });
        }

        @Override
        public void onStartCamera() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    mIsLocalCreated = true;
                    VoipLog.w("mConferenceCallback onStartCamera");
                    CallTimeLog.getInstance().recordTime("engine_on_camera_start");
                    if (!mCameraFirstStart) {
                        VoipLog.w("onStartCamera");
                        mCameraFirstStart = true;
                    }
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(7, null));
                }
            });
        }

        @Override
        public void onStopCamera() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    mIsLocalCreated = false;
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(8, null));
                }
            });
        }


        @Override
        public void onCallEnded() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(4, null));
                    VoipLog.w("GalileoEngine mConferenceCallback onCallEnded");
                    if (CallStateManager.getsInstance().isSpeaking()) {
                        CallStateManager.getsInstance().setCallState(CallState.LEAVING_POSITIVE);
                    }
                }
            });
        }

        @Override
        public void onLocalVidStreamActive() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    mIsLocalCreated = true;
                    VoipLog.w("mConferenceCallback onLocalVidStreamActive");
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(9, null));
                }
            });
        }

        @Override
        public void onLocalVidStreamDeactive() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    mIsLocalCreated = false;
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(10, null));
                }
            });
        }

        @Override
        public void onRemoteVidStreamCreated(final String s) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEngine mConferenceCallback onRemoteVidStreamCreated  s=" + s);
                    CallTimeLog.getInstance().recordTime("engine_onRemote_stream_created");
                    mPendingUid.add(s);
                    if (!mVideoFirstStart) {
                        mVideoFirstStart = true;
                        CallStateManager.getsInstance().getAcceptTime();
                    }
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(5, s));
                }
            });
        }

        @Override
        public void onRemoteVidStreamRemoved(final String s) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEngine mConferenceCallback onRemoteVidStreamRemoved  s=" + s);
                    mPendingUid.remove(s);
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(6, s));
                }
            });
        }

        @Override
        public void onRemoteVidResize(String s, int i, int i1) {
        }

        @Override
        public void onGetFirstAudioSample() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    CallTimeLog.getInstance().recordTime(CallStateManager.getsInstance().getIsCallOut() ? "engine_caller_get_first_audio" : "engine_callee_get_first_audio");
                    VoipLog.w("mConferenceCallback onGetFirstAudioSample");
                }
            });
        }

        @Override
        public void onConferenceJoined() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("GalileoEngineonConferenceJoined");
                    CallStateManager.getsInstance().getCallState();
                    CallTimeLog.getInstance().recordTime("engine_join_room_onJoin_myself");
                    SignalSenderWorker.getInstance().onJoined();
                    if (!CallStateManager.getsInstance().getIsCallOut()) {
                        VoipStatisticUtils.addToMiLinkMonitor("engine_establish_call_in", 0, CallStateManager.getsInstance().getEnginAdapter().getJoinRoomTime(), System.currentTimeMillis());
                    }
                }
            });
        }

        @Override
        public void onGetFirstVideoSample() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    CallTimeLog.getInstance().recordTime(CallStateManager.getsInstance().getIsCallOut() ? "engine_caller_get_first_video" : "engine_callee_get_first_video");
                    VoipLog.w("mConferenceCallback onGetFirstVideoSample");
                }
            });
        }

        @Override
        public void onAccessServerError(final int errorCode) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("mConferenceCallback onAccessServerError");
                    if (!CallStateManager.getsInstance().getIsCallOut()) {
                        VoipStatisticUtils.addToMiLinkMonitor("engine_establish_call_in", errorCode);
                    }
                    ToastUtils.showToast(GlobalData.app(), "onAccessServerError:" + errorCode);
                }
            });
        }

        @Override
        public void onGetBestConnectionTime(final int delay, final int isSuccess, final MonitorData.Type type) {
            VoipLog.w("onGetBestConnectionTime delay=" + delay + ", isSuccess=" + isSuccess + ", type=" + type.toString());
        }

        @Override
        public void onReflectorDown() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w("mConferenceCallback onReflectorDown");
                }
            });
        }
    };
}
