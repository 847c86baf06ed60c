/*
 * Adapts a conference media library to the app's call-engine interface. Most control calls are
 * posted as tasks to one shared EngineWorker; the task calls the ConferenceManager and then
 * updates the flags that the getters return. The constructor queues the manager's init as this
 * instance's first worker task. destroy queues the teardown and nulls the manager last, so any
 * later task that checks for null does nothing. Library events arrive in mConferenceCallback,
 * mostly move onto CallStateManager's thread, update the same flags and are forwarded over
 * EventBus as ConferenceCallBackEvent codes, while video renders are created on the caller's
 * thread and bound or destroyed on the worker.
 */
package com.xiaomi.channel.voip.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.voip.controller.CallState;
import com.xiaomi.channel.voip.controller.CallStateManager;
import com.xiaomi.channel.voip.signal.SignalSenderWorker;
import com.xiaomi.channel.voip.signal.VtalkEvent;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;
import com.xiaomi.conferencemanager.ConferenceEngine;
import com.xiaomi.conferencemanager.ConferenceManager;
import com.xiaomi.conferencemanager.Model.MonitorData;
import com.xiaomi.conferencemanager.callback.ConferenceCallback;
import com.xiaomi.rendermanager.videoRender.VideoStreamsView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * State lives in plain fields written by worker tasks or by callbacks and read from any caller.
 * Only mRenderMap is a concurrent collection, because showVideoOfUid reads it on the calling
 * thread while worker tasks add and remove entries.
 */
public class GalileoEngine extends BaseEngine {
    private static final String TAG = "GalileoEngine";

    /**
     * Fixed endpoint passed, as strings, to both joinRoom variants together with the room id.
     */
    private static final String SERVER_IP = "203.0.113.10";
    private static final String SERVER_PORT = "8000";


    /**
     * Static, so one worker is shared by every instance and outlives any single engine. The
     * constructor creates it only when absent and nothing here clears it, so after the first
     * construction the mEngineWorker != null checks below always pass.
     */
    private static EngineWorker mEngineWorker;
    private ConferenceManager mConferenceManager;
    /**
     * Starts true so playWaitingTone can play before the library reports loading; onLoad later
     * overwrites it with the load result.
     */
    private boolean mHasLoad = true;
    /**
     * Set when a join task is queued. It is cleared by the worker in leaveRoom and destroy and by
     * onConferenceLeaved, and it decides whether the manager's leaveRoom is called at all.
     */
    private boolean mHasJoined = false;
    private boolean mHasStarted = false;
    private boolean mIsLocalCreated = false;
    private boolean mHasStartCamera = false;
    private boolean mHasStartVideo = false;
    private boolean mCameraFirstStart = false;
    private boolean mVideoFirstStart = false;
    /**
     * Remote stream uids in the order onRemoteVidStreamCreated reported them. remove takes out
     * only the first equal entry, so a uid reported twice needs two removals before it disappears.
     */
    private List<String> mPendingUid = new ArrayList<>();
    private boolean mIsMuteAudio = false;
    private boolean mIsMuteVideo = false;
    private boolean mIsError = false;
    private AudioManager mAm;
    /**
     * Maps each render created by showVideoOfUid to the stream uid bound to it; used to skip an
     * unchanged rebind and to find every render to destroy.
     */
    private ConcurrentHashMap<VideoStreamsView, String> mRenderMap = new ConcurrentHashMap<>();
    /**
     * -1 lets the first setOrientation call through for any other value.
     */
    private int mLastOrientation = -1;
    /**
     * Latches once onSpeaking or onSpeaking1 has unmuted the call, so repeated onJoin callbacks do
     * not repeat the unmute; nothing in this class resets it.
     */
    private Boolean mHasSpeaking = false;
    /**
     * Latches after the waiting tone starts; reset() clears it so the tone can play again.
     */
    private Boolean mHasPlayWaitingTone = false;

    /**
     * The manager object is created on the calling thread, but its init runs on the worker.
     * Because init is posted before any other task of this instance, tasks posted later find an
     * initialized manager. initEngineTimeOutCheck is called before init is queued, and onLoad
     * later reports the result to SignalSenderWorker.
     */
    public GalileoEngine(final Activity act) {
        MyLog.w("GalileoEngine()");
        if (mEngineWorker == null) {
            mEngineWorker = new EngineWorker();
        }

        mConferenceManager = new ConferenceManager();
        CallTimeLog.getInstance().recordTime("engine_caller_init");
        SignalSenderWorker.getInstance().initEngineTimeOutCheck(EngineTypeUtils.getInstance().getEngineType());

        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                mConferenceManager.init(act, MLAccount.getInstance().getUUID(), mConferenceCallback, 10004);
                mConferenceManager.enableRotation(false);   // 关闭旋转
                // Only one-to-one calls get a default remote network at init; setRemoteNetWork can
                // send another value later.
                if (!CallStateManager.getsInstance().isGroupTalk()) {
                    MyLog.v("GalileoEngine  set remote netWork " + "setRemoteNetWork:   4G");
                    mConferenceManager.setRemoteNetWork("4G", "");
                }
                // With automatic start off, the camera and audio device are started explicitly
                // through startCamera and startAudioDevice, the latter from onSpeaking.
                mConferenceManager.setAutoStartDevice(false);

            }
        });

    }


    /**
     * Returns the earliest pending remote stream uid, or an empty string when the list is empty.
     */
    @Override
    public String getPendingRemoteUid() {
        return mPendingUid.size() == 0 ? "" : mPendingUid.get(0);
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and removals made
     * by the stream callbacks.
     */
    @Override
    public List<String> getGroupPendingRemoteUid() {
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

    /**
     * The comparison runs on the calling thread but mLastOrientation is written only when the task
     * runs. Two calls with the same new value made before the first task runs are therefore both
     * posted, and a call made after destroy is skipped inside the task.
     */
    @Override
    public void setOrientation(final int orientation) {
        if (mEngineWorker != null) {
            if (orientation == mLastOrientation) return;
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mConferenceManager != null) {
                        mConferenceManager.SetOrientation(orientation);
                        mLastOrientation = orientation;
                    }
                }
            });
        }
    }


    /**
     * The mute flag is written by the worker task, not here, so isMuteAudio can still report the
     * old value right after this returns.
     */
    @Override
    public void muteAudio() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mConferenceManager != null) {
                        MyLog.v("GalileoEngine muteAudio");
                        mConferenceManager.muteMicrophone();
                        mIsMuteAudio = true;
                    }
                }
            });
        }
    }

    /**
     * Stops the camera before muting outgoing video; unMuteVideo restarts the camera and then
     * unmutes.
     */
    @Override
    public void muteVideo() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mConferenceManager != null) {
                        MyLog.v("GalileoEngine muteVideo");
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
    public boolean isMuteSpeaker() {
        return mIsMuteSpeaker;
    }

    @Override
    public void unMuteAudio() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("GalileoEngine unMuteAudio");
                    if (mConferenceManager != null) {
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
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mConferenceManager != null) {
                        MyLog.w("GalileoEngine unMuteVideo");
                        mConferenceManager.startCamera();
                        mConferenceManager.unMuteVideo();
                        mIsMuteVideo = false;
                    }
                }
            });
        }
    }

    /**
     * Also clears the video mute flag. mHasStartVideo tells destroy whether stopVideo still has to
     * be called.
     */
    @Override
    public void startVideo() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("GalileoEngine startVideo");
                    if(mConferenceManager != null) {
                        mConferenceManager.startVideo();
                        mIsMuteVideo = false;
                        mHasStartVideo = true;
                    } else {
                        MyLog.w("ConferenceManager.startVideo but mConferenceManager is null");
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
                    MyLog.w("GalileoEngine stopVideo");
                    if (mConferenceManager != null) {
                        mConferenceManager.stopVideo();
                        mHasStartVideo = false;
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
                    if (mConferenceManager != null) {
                        MyLog.v("GalileoEngine switchCamera ");
                        mConferenceManager.switchCamera();
                    }
                }
            });
        }
    }


    /**
     * Variant without a reset flag. Unlike joinRoom(boolean), it never records the engine room id,
     * never sets mCanPlayTone and posts no ConferenceCallBackEvents.
     */
    public void joinRoom() {
        if (mEngineWorker != null) {
            CallTimeLog.getInstance().recordTime("engine_join_room");
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mConferenceManager != null) {
                        MyLog.v("GalileoEngine joinRoom ");
                        requestAudioFocus();
                        // A room id of zero or below ends the task after audio focus was
                        // requested; only an error is logged and no join is sent.
                        if (CallStateManager.getsInstance().getRoomId() > 0) {
                            // Microphone and speaker start muted on join. onSpeaking unmutes both
                            // once the remote party has joined and the call state is speaking.
                            mConferenceManager.muteMicrophone();
                            mConferenceManager.muteSpeaker();
                            byte[] acc = CallStateManager.getsInstance().getMediaAcc();
                            // Without a media config from the call state, setGslbConfig is skipped
                            // and the join still goes ahead.
                            if (acc != null) {
                                mConferenceManager.setGslbConfig(acc);
                            }
                            String rid = String.valueOf(CallStateManager.getsInstance().getRoomId());
                            // One-to-one calls pass true and the first joined user's uuid as the
                            // remote party; an empty joined-user list means no join is made. Group
                            // calls pass false and "0" in place of a remote uuid.
                            if (!CallStateManager.getsInstance().isGroupTalk()) {
                                if (CallStateManager.getsInstance().getJoinedUsers().size() > 0) {
                                    mConferenceManager.joinRoom(rid, SERVER_IP, SERVER_PORT,
                                            true,
                                            CallStateManager.getsInstance().getIsCallOut(),
                                            MLAccount.getInstance().getUUID(),
                                            String.valueOf(CallStateManager.getsInstance().getJoinedUsers().get(0).getUuid()));
                                } else {
                                    MyLog.e("joinRoom but CallStateManager.getsInstance().getJoinedUsers().size() == 0");
                                }


                            } else {
                                mConferenceManager.joinRoom(rid, SERVER_IP, SERVER_PORT,
                                        false,
                                        CallStateManager.getsInstance().getIsCallOut(),
                                        MLAccount.getInstance().getUUID(), "0");
                            }
                        } else {
                            MyLog.e("GalileoEngine joinRoom but RoomId is 0");
                        }
                    }
                }
            });
            // Set on the calling thread as soon as the task is queued, before the worker runs it;
            // leaveRoom and destroy read it on the worker to decide whether to leave.
            mHasJoined = true;
        }
    }


    /**
     * Same join sequence as joinRoom(). isReset only changes the call-out argument for one-to-one
     * calls. After any positive room id it also enables tones and posts two events.
     */
    @Override
    public void joinRoom(final boolean isReset) {
        if (mEngineWorker != null) {
            CallTimeLog.getInstance().recordTime("engine_join_room");
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mConferenceManager != null) {
                        MyLog.w("GalileoEngine", "joinRoom");
                        requestAudioFocus();
                        if (CallStateManager.getsInstance().getRoomId() > 0) {
                            mConferenceManager.muteMicrophone();
                            mConferenceManager.muteSpeaker();
                            byte[] acc = CallStateManager.getsInstance().getMediaAcc();
                            if (acc != null) {
                                mConferenceManager.setGslbConfig(acc);
                            }
                            String rid = String.valueOf(CallStateManager.getsInstance().getRoomId());
                            if (!CallStateManager.getsInstance().isGroupTalk()) {
                                if (CallStateManager.getsInstance().getJoinedUsers().size() > 0) {
                                    MyLog.d("GalileoEngine", "joinRoom isReset=" + isReset + ", roomId=" + rid);
                                    mConferenceManager.joinRoom(rid, SERVER_IP, SERVER_PORT,
                                            true,
                                            isReset ? false : CallStateManager.getsInstance().getIsCallOut(),
                                            MLAccount.getInstance().getUUID(),
                                            String.valueOf(CallStateManager.getsInstance().getJoinedUsers().get(0).getUuid()));
                                } else {
                                    MyLog.e("GalileoEngine", "joinRoom but CallStateManager.getsInstance().getJoinedUsers().size() == 0");
                                }


                            } else {
                                mConferenceManager.joinRoom(rid, SERVER_IP, SERVER_PORT,
                                        false,
                                        CallStateManager.getsInstance().getIsCallOut(),
                                        MLAccount.getInstance().getUUID(), "0");
                                // Only group joins copy the signalling room id into the engine
                                // room id here; onLeave reads that engine room id.
                                CallStateManager.getsInstance().setEngineRoomId(CallStateManager.getsInstance().getRoomId());
                            }
                            // Runs for every positive room id, including a one-to-one call whose
                            // join was skipped for lack of joined users.
                            mCanPlayTone = true;
                            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(0, false));
                            EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(15, null));
                        } else {
                            MyLog.e("GalileoEngine", "joinRoom but RoomId is 0");
                        }
                    }
                }
            });
            mHasJoined = true;
        }
    }


    /**
     * Audio focus is released and quality figures are recorded on the calling thread. The
     * manager's leaveRoom runs later on the worker, and only if a join is still marked.
     */
    @Override
    public void leaveRoom() {
        if(mEngineWorker != null) {
            abandonAudioFocus();
            CallTimeLog.getInstance().recordTime("engine_leave_room");
            // Read before the queued leave runs, so the figures cover the session that is about to
            // end.
            MonitorData data = mConferenceManager.getMonitorData();
            if (data != null) {
                CallTimeLog.getInstance().recordStringValue( "engine_connect_detect_time",
                        String.valueOf(data.connectDetectTime));
                CallTimeLog.getInstance().recordStringValue( "engine_avg_rtt", String.valueOf(data.avgRtt));
                // byteRate is multiplied by 8.0 to record bits, e.g. a byteRate of 2500.0 is
                // stored as "20000.0".
                CallTimeLog.getInstance().recordStringValue( "engine_byte_rate", String.valueOf(data.byteRate * 8.0));
                CallTimeLog.getInstance().recordStringValue( "engine_lost_rate", String.valueOf(data.lostRate));
                // Each list is stored as one comma-joined string, e.g. values 3, 5 and 0 become
                // "3,5,0".
                CallTimeLog.getInstance().recordStringValue( "engine_lost_rate_list",
                        TextUtils.join(",", data.lostRateList));
                CallTimeLog.getInstance().recordStringValue( "engine_avg_rtt_list",
                        TextUtils.join(",", data.avgRttList));
                CallTimeLog.getInstance().recordStringValue( "engine_avg_frame_list",
                        TextUtils.join(",", data.avgFrameList));
                CallTimeLog.getInstance().recordStringValue( "galileo_is_relay",
                        String.valueOf(data.isRelay));
            }
            if (mEngineWorker != null) {
                mEngineWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.v("GalileoEngine leaveRoom ");
                        // Clearing mHasJoined before leaving makes a second queued leave, or the
                        // one in destroy, skip the manager call.
                        if (mConferenceManager != null && mHasJoined) {
                            mHasJoined = false;
                            mConferenceManager.leaveRoom();
                            MyLog.v("GalileoEngine leaveRoom end ");
                        }
                    }
                });
            }
        }
    }


    /**
     * Reads statistics directly on the calling thread rather than through the worker.
     */
    @Override
    public ConferenceEngine.InVideoStat getInVideoStat() {
        return mConferenceManager.getInVideoStat();
    }


    @Override
    public ConferenceEngine.OutVideoStat getOutVideoStat() {
        return mConferenceManager.getOutVideoStat();
    }

    /**
     * @param parent 父容器
     * @param uid uuid 显示一个，自己的 uuid 按 "" 显示你自己
     *
     *
     * */
    @Override
    public void showVideoOfUid(RelativeLayout parent, String uid, int width, int height, boolean onTop, boolean blur) {
        // The parent's own layout params are resized in place; a parent without params is not
        // given any, and only the render gets an explicit size.
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // The local uuid is matched ignoring case, so an account uuid "abc" passed as "ABC" still
        // selects the local stream.
        if (MLAccount.getInstance().getUUID().equalsIgnoreCase(uid)) {
            uid = "";
        }
        // Rebinding is skipped only when all of these hold: the parent's first child is a render
        // tracked in mRenderMap, that render already shows this uid, and the size tags match. For
        // example, uid "a" shown at 320x240 and requested again at 320x240 keeps its render, while
        // a request at 640x480 rebuilds it.
        boolean needDoBind = true;
        if (mConferenceManager != null) {
            CallTimeLog.getInstance().recordTime("app_ui_bind_render");
            parent.setVisibility(View.VISIBLE);
            if (parent.getChildCount() > 0) {
                View view = parent.getChildAt(0);
                if (view instanceof VideoStreamsView) {
                    VideoStreamsView view1 = (VideoStreamsView)view;
                    if (mRenderMap.containsKey(view1) && uid.equals(mRenderMap.get(view1))) {
                        if (parent.getTag(R.id.view_width) != null && parent.getTag(R.id.view_height) != null) {
                            // setTag below stores the sizes as Integer; String.valueOf followed by
                            // Integer.valueOf turns them back into ints.
                            int oldWidth = Integer.valueOf(String.valueOf(parent.getTag(R.id.view_width)));
                            int oldHeight = Integer.valueOf(String.valueOf(parent.getTag(R.id.view_height)));
                            MyLog.w(TAG, "showVideoOfUid uid=" + uid + ",w=" + oldWidth + ",h=" + oldHeight);
                            if (oldWidth == width && oldHeight == height) {
                                needDoBind = false;
                            }
                        }
                    }
                }
            }
            MyLog.w(TAG, "showVideoOfUid uid=" + uid + ",needDoBind=" + needDoBind);
            if (needDoBind) {
                if (parent != null) {
                    // Children, including any old render, are detached on the calling thread;
                    // unbinding and destroying the render happen in the task posted next.
                    parent.removeAllViews();
                }
                final String s1 = uid;
                // This cleanup task is posted before the bind task below. On a worker that runs
                // tasks in posting order, the old render for the uid is gone before the new one is
                // bound.
                mEngineWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mConferenceManager != null) {
                            // Looks up whichever render the manager currently has for the uid,
                            // which need not be the view just removed from parent.
                            VideoStreamsView oldView = mConferenceManager.getRender(s1);
                            if (oldView != null) {
                                mConferenceManager.unbindRenderWithStream(oldView);
                                mConferenceManager.destroyRender(oldView);
                                if (mRenderMap.containsKey(oldView)) {
                                    mRenderMap.remove(oldView);
                                }
                            }
                        }
                    }
                });
                Point point = new Point(width, height);
                // Created on the calling thread because the view is added to parent immediately; a
                // null render leaves parent empty and nothing is bound.
                VideoStreamsView videoStreamsView = mConferenceManager.createRender(point);
                if (videoStreamsView != null) {
                    videoStreamsView.setVisibility(View.VISIBLE);
                    parent.setVisibility(View.VISIBLE);
                    parent.addView(videoStreamsView,
                            new RelativeLayout.LayoutParams(width, height));
                    if (onTop) {
                        // setZOrderMediaOverlay puts this surface above other video surfaces, and
                        // bringToFront raises the parent among its siblings, e.g. a small preview
                        // laid over a full-screen remote view.
                        videoStreamsView.setZOrderMediaOverlay(true);
                        parent.bringToFront();
                    }
                    // Stored so the next call with the same uid and size can detect that nothing
                    // changed.
                    parent.setTag(R.id.view_width, width);
                    parent.setTag(R.id.view_height, height);
                    final VideoStreamsView render = videoStreamsView;
                    mEngineWorker.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mConferenceManager != null) {
                                // Binding and the map entry happen together on the worker, so a
                                // render appears in mRenderMap only once it is bound.
                                mConferenceManager.bindRenderWithStream(render, s1);
                                mRenderMap.put(render, s1);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The container is emptied and hidden at once, while INVISIBLE keeps its layout space. The
     * render for uid is unbound and destroyed later on the worker, and nothing happens when the
     * manager is already null.
     */
    @Override
    public void removeViewOfUid(RelativeLayout view, final String uid) {
        if (mConferenceManager != null) {
            if (view != null) {
                view.removeAllViews();
                view.setVisibility(View.INVISIBLE);
            }
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if(mConferenceManager != null) {
                        VideoStreamsView render = mConferenceManager.getRender(uid);
                        if (render != null) {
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

    /**
     * Swaps the streams of two existing renders, e.g. render R1 showing "a" and R2 showing "b" end
     * with R1 on "b" and R2 on "a". If either lookup returns null nothing changes. Both renders
     * are unbound before either is rebound.
     */
    @Override
    public void switchRenderWithUid(final String uid1, final String uid2) {
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                // After destroy has run on the worker, the manager is null and this task does
                // nothing.
                if (mConferenceManager == null) return;
                VideoStreamsView render1 = mConferenceManager.getRender(uid1);
                VideoStreamsView render2 = mConferenceManager.getRender(uid2);
                if (render1 != null && render2 != null) {
                    mConferenceManager.unbindRenderWithStream(render1);
                    mConferenceManager.unbindRenderWithStream(render2);
                    mConferenceManager.bindRenderWithStream(render1, uid2);
                    mConferenceManager.bindRenderWithStream(render2, uid1);
                    // Only renders the map already tracks get their uid updated, so renders not
                    // created by showVideoOfUid stay out of it.
                    if (mRenderMap.containsKey(render1)) {
                        mRenderMap.put(render1, uid2);
                    }
                    if (mRenderMap.containsKey(render2)) {
                        mRenderMap.put(render2, uid1);
                    }
                }
            }
        });
    }

    /**
     * Unbinds and destroys every tracked render on the worker but leaves the manager and the call
     * itself running.
     */
    @Override
    public void unBindAllRender() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mRenderMap.size() > 0 && mConferenceManager != null) {
                        for (final VideoStreamsView render : mRenderMap.keySet()) {
                            // The parent is read on the worker, but the view removal is posted to
                            // the UI handler because Android views may only be changed on the UI
                            // thread.
                            final ViewGroup parent = (ViewGroup) render.getParent();
                            final VideoStreamsView r = render;
                            GlobalData.getGlobalUIHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (parent != null) {
                                        parent.removeView(r);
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

    /**
     * Teardown order on the worker: leave the room, stop video, stop the camera, unbind and
     * destroy every render, then destroy the manager. Each step runs only if its flag or the map
     * says there is something to undo.
     */
    @Override
    public void destroy(boolean isEnd) {
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                MyLog.w("GalileoEngine destroy ");
                if (mConferenceManager != null && mHasJoined) {
                    mConferenceManager.leaveRoom();
                    mHasJoined = false;
                }
                mHasStarted = false;
                MyLog.w("GalileoEngine stopVideo ");
                if (mHasStartVideo && mConferenceManager != null) {
                    mConferenceManager.stopVideo();
                    mHasStartVideo = false;
                }
                MyLog.w("GalileoEngine stopCamera ");
                if (mHasStartCamera && mConferenceManager != null) {
                    mConferenceManager.stopCamera();
                    mHasStartCamera = false;
                }
                MyLog.w("GalileoEngine unbind ");
                if (mRenderMap.size() > 0 && mConferenceManager != null) {
                    for (final VideoStreamsView render : mRenderMap.keySet()) {
                        final ViewGroup parent = (ViewGroup) render.getParent();
                        final VideoStreamsView r = render;
                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (parent != null) {
                                    parent.removeView(r);
                                }
                            }
                        });
                        mConferenceManager.unbindRenderWithStream(render);
                        mConferenceManager.destroyRender(render);
                    }
                    mRenderMap.clear();
                }
                MyLog.w("GalileoEngine destroy start ");
                // Reset so onStartCamera treats the next camera start as a first start again.
                mCameraFirstStart = false;
                if (mConferenceManager != null) {
                    mConferenceManager.destroy();
                }
                MyLog.w("GalileoEngine destroy end ");
                // Nulling the manager last makes any task queued after destroy a no-op through its
                // null check; the static worker stays alive for the next engine.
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

    /**
     * Nothing is queued when the manager is already null on the calling thread. The result of
     * startCamera on the worker sets mHasStartCamera, which checkStartVideoStatus and destroy
     * read.
     */
    @Override
    public void startCamera() {
        if (mConferenceManager != null) {
            CallTimeLog.getInstance().recordTime("engine_start_camera");
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("GalileoEnginestartCamera");
                    // If destroy ran first, the manager is null and the task does nothing.
                    if (mConferenceManager == null) {
                        return;
                    }
                    boolean isSuccess = mConferenceManager.startCamera();
                    if (!isSuccess) {
                        // The failure toast is shown only in debug builds; release builds just
                        // record the failure in the flag.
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
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mConferenceManager != null) {
                        MyLog.w("GalileoEnginestopCamera");
                        mConferenceManager.stopCamera();
                        mHasStartCamera = false;
                    }
                }
            });
        }
    }




    /**
     * Reports the camera flag, true only after a successful startCamera with no stopCamera since,
     * not mHasStartVideo.
     */
    @Override
    public boolean checkStartVideoStatus() {
        return mHasStartCamera;
    }

    /**
     * Plays at most once until reset() clears the latch. It needs mHasLoad, which starts true and
     * then holds the onLoad result, and CallStateManager must allow the waiting tone.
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
     * No latch here: every call while the manager exists switches the audio device and plays the
     * ring tone again.
     */
    @Override
    public void playRingTone() {
        if (mConferenceManager != null) {
            CallStateManager.getsInstance().updateAudioDevice(true);
            VoipMediaUtils.getInstance().playRingTone();
        }
    }


    @Override
    public boolean isError() {
        return mIsError;
    }

    /**
     * The strings are passed to the manager unchanged; a task that runs after destroy skips the
     * call.
     */
    @Override
    public void setLocalNetWork(final String network, final String networkId) {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mConferenceManager != null) {
                        MyLog.w("GalileoEnginesetLocalNetWork");
                        mConferenceManager.setLocalNetWork(network, networkId);
                    }
                }
            });
        }
    }

    /**
     * Checks the manager on the calling thread before posting, so once destroy has run nothing is
     * queued.
     */
    @Override
    public void setRemoteNetWork(final String network, final String networkId) {
        MyLog.v("GalileoEngine  set remote netWork " + "setRemoteNetWork" + network);

        if (mConferenceManager != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    MyLog.v("GalileoEngine  set remote netWork " + "setRemoteNetWork:   " + network);
                    // Posted only while the manager exists, and the task checks for null again.
                    MyLog.w("GalileoEnginesetRemoteNetWork");
                    if (mConferenceManager == null) return;
                    mConferenceManager.setRemoteNetWork(network, networkId);
                }
            });
        }
    }

    /**
     * Forwards battery level and charging state as given, with the same two null checks as
     * setRemoteNetWork.
     */
    @Override
    public void setPowerStatus(final int power, final boolean isCharge) {
        if (mConferenceManager != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("GalileoEnginesetPowerStatus");
                    if (mConferenceManager == null) return;
                    mConferenceManager.setPowerStatus(power, isCharge);
                }
            });
        }
    }

    /**
     * mIsMuteSpeaker, like the other mute flags, is written only when the task runs on the worker.
     */
    @Override
    public void muteSpeaker() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mConferenceManager != null) {
                        MyLog.w("GalileoEngine muteSpeaker");
                        mConferenceManager.muteSpeaker();
                        mIsMuteSpeaker = true;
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
                    if (mConferenceManager != null) {
                        MyLog.w("GalileoEngine unMuteSpeaker");
                        mConferenceManager.unMuteSpeaker();
                        mIsMuteSpeaker = false;
                    }
                }
            });
        }
    }

    /**
     * Bitrate limiting does nothing in this engine, and getVideoBitrateLimit below always reports
     * 0.
     */
    @Override
    public void setVideoBitrateLimitation() {

    }

    @Override
    public int getVideoBitrateLimit() {
        return 0;
    }

    /**
     * Calls the manager directly on the calling thread, unlike enableCameraRotation, which is
     * queued on the worker.
     */
    @Override
    public void enableRotation(boolean enable) {
        if (mConferenceManager != null) {
            MyLog.w("GalileoEngine enableRotation : " + enable);
            mConferenceManager.enableRotation(enable);
        }
    }

    @Override
    public void enableCameraRotation(final boolean enable) {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mConferenceManager != null) {
                        MyLog.w(TAG, "enableCameraRotation: " + enable);
                        mConferenceManager.enableCameraRotation(enable);
                    }
                }
            });
        }
    }

    /**
     * Same guarded unmute as onSpeaking, but it updates the audio device after unmuting and never
     * starts the audio device. It shares the mHasSpeaking latch, so only the first of the two to
     * pass the guard has any effect.
     */
    public void onSpeaking1() {
        synchronized (mHasSpeaking) {
            if (!mHasSpeaking && mHasStarted && (CallStateManager.getsInstance().isSpeaking() || CallStateManager.getsInstance().isGroupSpeaking())) {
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

    /**
     * Runs on the UI handler after onJoin. It acts only once, only after mHasStarted is set and
     * only while CallStateManager reports one-to-one or group speaking. It then starts video for
     * video calls, queues unmutes of speaker and microphone and starts the audio device.
     */
    @Override
    public void onSpeaking() {
        MyLog.w(TAG, "onSpeaking()");
        synchronized (mHasSpeaking) {
            if (!mHasSpeaking && mHasStarted && (CallStateManager.getsInstance().isSpeaking() || CallStateManager.getsInstance().isGroupSpeaking())) {
                // The audio device is switched before video and unmuting are queued.
                CallStateManager.getsInstance().updateAudioDevice(true);
                if (CallStateManager.getsInstance().isVideo()) {
                    startVideo();
                }
                unMuteSpeaker();
                unMuteAudio();
                mHasSpeaking = true;
                // Allows up to four one-second retries while a tone is still playing through the
                // media player.
                doStartAudioDevice(4);
            }
        }
    }



    /**
     * Starts the audio device as soon as the media player is idle; otherwise it retries once a
     * second while times stays above zero and the call is still speaking. Trace from 4 while a
     * tone keeps playing: checks at 0, 1, 2, 3 and 4 seconds, and the check with times 0 starts
     * nothing, so this path gives up.
     */
    private void doStartAudioDevice(final int times) {

        if (!VoipMediaUtils.getInstance().isPlayingUsingMediaPlayer()) {
            startAudioDevice();
        } else {
            MyLog.d("GalileoEngine", "doStartAudioDevice delayed times=" + times);
            // Leaving the speaking state also stops the retries, so a call that ended while the
            // tone played never starts the device from here.
            if (times > 0 && (CallStateManager.getsInstance().isSpeaking()
                    || CallStateManager.getsInstance().isGroupSpeaking())) {
                GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doStartAudioDevice(times - 1);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Queued on the worker like the other manager calls; skipped inside the task once destroy has
     * run.
     */
    @Override
    public void startAudioDevice() {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mConferenceManager != null) {
                        MyLog.w(TAG, "startAudioDevice");
                        mConferenceManager.startAudioDevice();
                    }
                }
            });
        }
    }

    /**
     * Clears only the waiting-tone latch; mHasSpeaking and the other flags keep their values.
     */
    @Override
    public void reset() {
        mHasPlayWaitingTone = false;
    }


    /**
     * Returns an empty string when the manager or its monitor data is missing. The cast applies to
     * byteRate before the multiplication, so a byteRate of 12.7 becomes 12 and then "96".
     */
    @Override
    public String getBitRate() {
        String bitRate = "";
        if(mConferenceManager != null) {
            MyLog.d(TAG, "getBitRate");
            MonitorData data = mConferenceManager.getMonitorData();
            if (data != null) {
                double mBitRate = data.byteRate;
                int bps = (int) mBitRate * 8;
                bitRate = String.valueOf(bps);
            } else {
                bitRate = "";
            }
        }
        return bitRate;
    }

    /**
     * The AudioManager is fetched lazily and kept. Only AUDIOFOCUS_REQUEST_GRANTED returns true; a
     * failed request or any other result returns false.
     */
    @Override
    public boolean requestAudioFocus() {
        if (mAm == null) {
            mAm = (AudioManager)GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
        }
        int result = mAm.requestAudioFocus(afChangeListener,
                // 设置音频的流类别，一般合成为语音、音乐、铃声等。
                AudioManager.STREAM_VOICE_CALL,
                // 请求长时间的AUdioFocus。
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            return false;
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }

        return false;
    }


    /**
     * Passes the same listener instance that requestAudioFocus registered, so that registration is
     * the one released.
     */
    @Override
    public void abandonAudioFocus() {
        if (mAm == null) {
            mAm = (AudioManager)GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
        }
        mAm.abandonAudioFocus(afChangeListener);

    }


    /**
     * The manager's traffic monitoring is switched first, then an UpdateTrafficEvent with 0 for on
     * or 2 for off is posted; nothing is posted after destroy.
     */
    @Override
    public void enableMonitorTraffic(final boolean state) {
        if (mEngineWorker != null) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    if (mConferenceManager != null) {
                        MyLog.w(TAG, "enableMonitorTraffic enable=" + state);
                        mConferenceManager.enableMonitorTraffic(state);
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

    /**
     * Holds the last quality received by onNetworkStatus.
     */
    @Override
    public int getNetworkQuality() {
        return mNetworkQuality;
    }


    /**
     * Only permanent focus loss is acted on: the listener releases focus and sets the audio mode
     * back to MODE_NORMAL. Transient losses are ignored, and a gain does nothing.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        mAm.abandonAudioFocus(this);
                        mAm.setMode(AudioManager.MODE_NORMAL);
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        if (mConferenceManager != null) {
                        }
                    }
                }
            };



    /**
     * Library callbacks. Most move onto CallStateManager.runOnThread before touching state, while
     * onGetBestConnectionTime, onReceivedRemoteFrameStatus, onReconnectStatus and onNetworkStatus
     * run on whatever thread delivered them.
     */
    private ConferenceCallback mConferenceCallback = new ConferenceCallback() {
        // Stores the load result in mHasLoad and tells SignalSenderWorker about success or
        // failure. In both cases it posts event 0 carrying the result.
        @Override
        public void onLoad(final boolean b) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("GalileoEngine mConferenceCallback onLoad b=" + b);
                    CallTimeLog.getInstance().recordTime("engine_init_onLoad");
                    mHasLoad = b;
                    if (b) {
                        SignalSenderWorker.getInstance().onEnginLoaded();
                    } else {
                        SignalSenderWorker.onEngineInitTimeOutOrFailed(EngineTypeUtils.getInstance().getEngineType());
                        if (MLBuildSettings.IsDebugBuild) {
                            ToastUtils.showToast(GlobalData.app(), "引擎初始化失败！");
                        }
                    }
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(0, b));
                }
            });
        }

        // Ignores the local uuid and an empty uid, so only a remote join starts the call and
        // triggers onSpeaking.
        @Override
        public void onJoin(final String uid) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("GalileoEngine mConferenceCallback onJoin uid=" + uid);
                    if (!MLAccount.getInstance().getUUID().equals(uid) && !TextUtils.isEmpty(uid)) {
                        CallTimeLog.getInstance().recordTime("engine_join_room_onJoin_remote");
                        // Set before onSpeaking is posted, because onSpeaking does nothing while
                        // mHasStarted is false.
                        mHasStarted = true;
                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onSpeaking();
                            }
                        });
                        EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(1, uid));
                        EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(19, uid));
                    }
                }
            });
        }

        // The engine room id is read on the callback thread before the hop, so the event carries
        // the id current when the leave was reported.
        @Override
        public void onLeave(final String uid) {
            final long rid = CallStateManager.getsInstance().getEngineRoomId();
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    CallTimeLog.getInstance().recordTime("engine_onLeave");
                    MyLog.w("GalileoEngine", "mConferenceCallback onLeave: uid=" + uid);
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(2, uid, rid));
                }
            });
        }

        @Override
        public void onError(final String errMsg, final ConferenceManager.EngineErrorTypeT errorType) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("GalileoEngine mConferenceCallback onError :" + errMsg + ",errorType=" + errorType.ordinal());
                    // The failure is sent to the monitor only for an incoming call still before
                    // the speaking or leaving states, and only when an adapter exists to supply
                    // the join time.
                    if (! (CallStateManager.getsInstance().getCallState() == CallState.SPEAKING
                            || CallStateManager.getsInstance().getCallState() == CallState.LEAVING_POSITIVE
                            || CallStateManager.getsInstance().getCallState() == CallState.LEAVING_ACTIVE
                            || CallStateManager.getsInstance().getIsCallOut())
                            && CallStateManager.getsInstance().getEnginAdapter() != null) {
                        VoipStatisticUtils.addToMiLinkMonitor(
                                "engine_establish_call_in",
                                errorType.ordinal(),
                                CallStateManager.getsInstance().getEnginAdapter().getJoinRoomTime(),
                                System.currentTimeMillis());
                    }
                    // A lost connection does not set mIsError; every other error type does, and
                    // isError keeps reporting it for the rest of this engine's life.
                    if (errorType != ConferenceManager.EngineErrorTypeT.ENGINE_CONNECTION_LOST) {
                        mIsError = true;
                        if (MLBuildSettings.IsDebugBuild) {
                            ToastUtils.showToast(GlobalData.app(), "Galileo Engine onError:" + errMsg);
                        }
                    }
                }
            });
        }

        // Posts event 4, then moves a call that is still speaking to LEAVING_POSITIVE; other call
        // states are left unchanged.
        @Override
        public void onCallEnded() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(4, null));
                    MyLog.w("GalileoEngine mConferenceCallback onCallEnded");
                    if (CallStateManager.getsInstance().isSpeaking()) {
                        CallStateManager.getsInstance().setCallState(CallState.LEAVING_POSITIVE);
                    }
                }
            });
        }

        // Appends the uid to mPendingUid, so getPendingRemoteUid returns the earliest stream still
        // present, then posts event 5 with the uid.
        @Override
        public void onRemoteVidStreamCreated(final String s) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("GalileoEngine mConferenceCallback onRemoteVidStreamCreated  s=" + s);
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

        // Removes the first matching uid from mPendingUid and posts event 6 even if the uid was
        // not pending.
        @Override
        public void onRemoteVidStreamRemoved(final String s) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("GalileoEngine mConferenceCallback onRemoteVidStreamRemoved  s=" + s);
                    mPendingUid.remove(s);
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(6, s));
                }
            });
        }

        @Override
        public void onRemoteVidResize(final String s, final int i, final int i1) {

        }

        // mIsLocalCreated becomes true here and on onLocalVidStreamActive, and false on
        // onStopCamera and onLocalVidStreamDeactive; isLocalCreated reports whichever came last.
        @Override
        public void onStartCamera() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    mIsLocalCreated = true;
                    MyLog.w("mConferenceCallback onStartCamera");
                    CallTimeLog.getInstance().recordTime("engine_on_camera_start");
                    // mCameraFirstStart only affects this log line, and destroy resets it.
                    if(!mCameraFirstStart) {
                        MyLog.v("onStartCamera");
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
        public void onLocalVidStreamActive() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    mIsLocalCreated = true;
                    MyLog.w("mConferenceCallback onLocalVidStreamActive");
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

        // Clears mHasJoined so a later leaveRoom or destroy skips the manager's leaveRoom.
        @Override
        public void onConferenceLeaved() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("mConferenceCallback onConferenceLeaved");
                    mHasJoined = false;
                }
            });
        }

        // For incoming calls it reports a successful join to the monitor with code 0 and the
        // adapter's join time; outgoing calls only record the time and notify SignalSenderWorker.
        @Override
        public void onConferenceJoined() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("GalileoEngineonConferenceJoined");
                    CallStateManager.getsInstance().getCallState();
                    CallTimeLog.getInstance().recordTime("engine_join_room_onJoin_myself");
                    SignalSenderWorker.getInstance().onJoined();
                    if (!CallStateManager.getsInstance().getIsCallOut()) {
                        VoipStatisticUtils.addToMiLinkMonitor(
                                "engine_establish_call_in",
                                0,
                                CallStateManager.getsInstance().getEnginAdapter().getJoinRoomTime(),
                                System.currentTimeMillis());
                    }
                }
            });
        }

        // The time tag depends on call direction: the caller side records under the caller tag,
        // the callee side under the callee tag.
        @Override
        public void onGetFirstAudioSample() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    String tag = "engine_callee_get_first_audio";
                    if (CallStateManager.getsInstance().getIsCallOut()) {
                        tag = "engine_caller_get_first_audio";
                    }
                    CallTimeLog.getInstance().recordTime(tag);
                    MyLog.w("mConferenceCallback onGetFirstAudioSample");
                }
            });
        }

        // Same direction-based tag as the first audio sample, plus event 14 for subscribers.
        @Override
        public void onGetFirstVideoSample() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    String tag = "engine_callee_get_first_video";
                    if (CallStateManager.getsInstance().getIsCallOut()) {
                        tag = "engine_caller_get_first_video";
                    }
                    CallTimeLog.getInstance().recordTime(tag);
                    MyLog.w("mConferenceCallback onGetFirstVideoSample");
                    EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(14, null));

                }
            });
        }

        // Unlike onError's debug-only toast, this toast is shown in every build; only incoming
        // calls are reported to the monitor.
        @Override
        public void onAccessServerError(final int i) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("mConferenceCallback onAccessServerError");
                    if (!CallStateManager.getsInstance().getIsCallOut()) {
                        VoipStatisticUtils.addToMiLinkMonitor(
                                "engine_establish_call_in", i);
                    }
                    ToastUtils.showToast(GlobalData.app(), "onAccessServerError:" + i);
                }
            });
        }

        @Override
        public void OnSelectionChanged(String[] strings) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("mConferenceCallback OnSelectionChanged");
                }
            });
        }

        // Runs on the delivering thread and only logs; nothing is forwarded.
        @Override
        public void onGetBestConnectionTime(final int delay, final int isSuccess, MonitorData.Type type) {
            MyLog.w("onGetBestConnectionTime delay=" + delay + ", isSuccess=" + isSuccess + ", type=" + type.toString());
        }

        @Override
        public void onReflectorDown() {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("mConferenceCallback onReflectorDown");
                }
            });
        }

        // Only a level of exactly 1 calls handleWhistle(true), on the UI handler; other levels are
        // only logged.
        @Override
        public void onScreamChange(final int value) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.w(TAG, "mConferenceCallback onScreamChange screamLevel=" + value);
                    if (value == 1) {
                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                handleWhistle(true);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onReportTraffic(final int flux) {
            CallStateManager.getsInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.w(TAG, "mConferenceCallback onReportTraffic traffic=" + flux + "kb");
                }
            });
        }

        @Override
        public void onGetSpeekerDetect(final String[] s) {
        }

        @Override
        public void onReceivedRemoteFrameStatus(final String uid, final int status) {
            MyLog.w(TAG, "onReceivedRemoteFrameStatus uid is " + uid + ", status is " + status);
        }

        // Runs on the delivering thread. On success it reposts the current mNetworkQuality as
        // event 17 and stops the connection-lost task; other statuses are ignored.
        @Override
        public void onReconnectStatus(int status) {
            if (status == 1) {      // 1表示重连成功
                MyLog.w(TAG, "reconnect status is " + status);
                EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(17,
                        mNetworkQuality));
                CallStateManager.getsInstance().stopConnectionLostTask();
            }
        }

        // Only status 0 is handled, and only a change of quality is stored. For example, 3 then 6
        // posts event 16 and starts the connection-lost task once, while a further 6 does nothing
        // until the quality has changed in between.
        @Override
        public void onNetworkStatus(String uid, final int status, final int quality) {
            if (status == 0) {
                MyLog.w(TAG, "mNetworkQuality is " + quality);
                // 网络质量跟上次不一样时更新
                if (mNetworkQuality != quality) {
                    mNetworkQuality = quality;
                    if (mNetworkQuality == 6) {   // 6表示掉线
                        EventBus.getDefault().post(new MiEngineAdapter.ConferenceCallBackEvent(16, null));
                        CallStateManager.getsInstance().startConnectionLostTask();
                    }
                }
            }
        }
    };
}
