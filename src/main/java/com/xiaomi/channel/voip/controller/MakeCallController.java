/*
 * Runs one-to-one voice and video calls through the shared CallStateManager singleton. callToUser
 * checks for a system phone call and for a call already in progress. callToUserAfterStateCheck
 * then checks the network and whether mobile data is in use, and makeCall opens the call panel.
 * Invite, accept, ring, cancel, busy and pass-through signals are built with
 * SignalSenderWorker.generateNewSeqBuilder and sent through SignalSenderWorker, most of them
 * addressed using the joined user and room id held in CallStateManager. cancelCall sends the
 * cancel signal before it moves the state through a leaving state to IDLE.
 */
package com.xiaomi.channel.voip.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.DialogHelper;
import com.base.utils.ObjectCache;
import com.base.utils.network.NetworkUtils2;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.signal.SignalNames;
import com.evteria.live.main.R;
import com.evteria.live.proto.Signal.AccountType;
import com.evteria.live.proto.Signal.EngineServerConfig;
import com.evteria.live.proto.Signal.SignalAction;
import com.evteria.live.proto.Signal.SignalRequest;
import com.evteria.live.proto.Signal.SignalResponse;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.voip.VoipCallActivity;
import com.xiaomi.channel.receiver.PhoneStateReceiver;
import com.xiaomi.channel.voip.signal.CallState;
import com.xiaomi.channel.voip.signal.CallStateManager;
import com.xiaomi.channel.voip.signal.SignalHandler;
import com.xiaomi.channel.voip.signal.SignalSenderWorker;
import com.xiaomi.channel.voip.signal.VoipData;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.voip.utils.PreStartEngineUtils;
import com.xiaomi.conferencemanager.ConferenceManager;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MakeCallController {
    static final String TAG = "MakeCallController";
    /**
     * Set by callToUser only when no system phone call is active, before any dialog appears, so it
     * holds the media type of the latest requested call even if that call is later declined.
     */
    public static boolean mIsVideo;

    /**
     * Invite type codes that go into setInviteType on signal requests and are compared with
     * callMode in openCallActivity; the values are not contiguous.
     */
    public static final int INVITE_TYPE_LINK_FROM_ANCHOR = 1;
    public static final int INVITE_TYPE_LINK_FROM_VIEWER = 2;
    public static final int INVITE_TYPE_PK_FROM_ANCHOR = 3;
    public static final int INVITE_TYPE_LINK_ANCHOR_TO_ANCHOR = 4;
    public static final int INVITE_TYPE_NEW_ML_LINK = 6;
    public static final int INVITE_TYPE_MINI_GAME_AUDIO = 8;

    /**
     * 发起通话
     *
     * @param user         通话对方
     * @param isVideo      是否采用视频通话
     * @param inviteType   邀请类型
     */
    public static void callToUser(final BuddyCache.BuddyCacheEntry user, final boolean isVideo, int callMode, final Activity activity, final int inviteType) {
        // A system telephone call in progress blocks the VoIP call; the else branch only shows a
        // one-button notice.
        if (!PhoneStateReceiver.isPhoneInUse()) {
            mIsVideo = isVideo;
            if (CallStateManager.getsInstance().isSpeaking()) { //已经在一通通话中
                int tipMessage;
                if (isVideo) {
                    tipMessage = R.string.voip_busy_hang_up_video_tip;
                } else {
                    tipMessage = R.string.voip_busy_hang_up_audio_tip;
                }
                DialogHelper.showDialog(activity, 0, tipMessage, R.string.dialog_go_on, R.string.dialog_cancel, new DialogHelper.DialogClickListener() {
                    @Override
                    public void process(DialogInterface dialog, int which) {
                        // Checked again inside the click handler because the earlier call may have
                        // ended while the dialog was open; in that case the new call starts at
                        // once.
                        if (CallStateManager.getsInstance().isSpeaking()) {
                            // 还有一通通话没有挂断
                            CallStateManager.getsInstance().setOnIdleListener(new CallStateManager.OnIdleListener() {
                                @Override
                                public void onIdle() {
                                    GlobalData.mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            callToUserAfterStateCheck(user, isVideo, callMode, activity, inviteType);
                                        }
                                    }, 2000);
                                }
                            });
                            MyLog.verbose("cancel for new call");
                            //挂断已建立通话
                            MakeCallController.cancelCall(true);
                        } else {
                            callToUserAfterStateCheck(user, isVideo, callMode, activity, inviteType);
                        }
                    }
                }, null);
            } else {
                callToUserAfterStateCheck(user, isVideo, callMode, activity, inviteType);
            }

        } else {
            int tipMessage;
            if (isVideo) {
                tipMessage = R.string.voip_system_call_tip;
            } else {
                tipMessage = R.string.voip_system_call_audio_tip;
            }
            DialogHelper.showDialog(activity, 0, tipMessage, R.string.dialog_positive, 0, null, null);
        }
    }

    /**
     * 通话状态检测完成在进行通话
     *
     * @param user    通话对方
     * @param isVideo 是否采用视频通话
     */
    static void callToUserAfterStateCheck(final BuddyCache.BuddyCacheEntry user, final boolean isVideo, final int callMode, final Activity activity, final int inviteType) {
        // The peer id is logged only when user is non-null, so the check below still guards a null
        // user.
        MyLog.infoWithTag(TAG, "callToUserAfterStateCheck USER IS" + (user != null ? user.getUuid() : null) + " isVideo is " + isVideo);
        if (user != null) {
            if (NetworkUtils2.isNetworkConnected(activity)) {
                // Wi-Fi goes straight to makeCall; any other connection first asks the user to
                // confirm data use, and the cancel listener is empty, so cancelling simply drops
                // the attempt.
                if (NetworkUtils2.isWifi(activity)) {
                    makeCall(user, isVideo, callMode, inviteType);
                } else {
                    int tipMessage;
                    if (isVideo) {
                        tipMessage = R.string.voip_network_traffic_tip;
                    } else {
                        tipMessage = R.string.voip_network_traffic_audio_tip;
                    }
                    DialogHelper.showDialog(activity, 0, tipMessage, R.string.dialog_go_on, R.string.dialog_cancel, new DialogHelper.DialogClickListener() {
                        @Override
                        public void process(DialogInterface dialog, int which) {
                            makeCall(user, isVideo, callMode, inviteType);
                        }
                    }, new DialogHelper.DialogClickListener() {
                        @Override
                        public void process(DialogInterface dialog, int which) {
                        }
                    });
                }
            } else {
                // With no network at all only an acknowledgement dialog is shown and no call is
                // made.
                DialogHelper.showDialog(activity, 0, R.string.voip_network_no_tip, R.string.dialog_positive, 0, null, null);
            }
        }
    }

    /**
     * Records the peer as the joined user and logs the call's start time before the single-call
     * panel is opened.
     */
    static void makeCall(BuddyCache.BuddyCacheEntry user, boolean isVideo, int callMode, int inviteType) {
        CallStateManager.getsInstance().joinUser(user);
        CallTimeLog.getInstance().recordInitActive();
        CallActionController.openSingleCallPanel(user.getUuid(), true, isVideo, callMode, inviteType);
    }

    /**
     * @param inviteType 邀请类型,见INVITE_TYPE_*常量
     */
    public static void sendInviteRequestToUser(BuddyCache.BuddyCacheEntry user, boolean isVideo, int inviteType) {
        // Registers the peer by uuid and by entry, moves to SEND_INVITE and stores inviteType in
        // VoipData, which is where openCallActivity and leaveSingle later read the type for RING
        // and CANCEL signals.
        CallStateManager.getsInstance().joinUser(user.getUuid());
        CallStateManager.getsInstance().joinUser(user);
        CallStateManager.getsInstance().setCallState(CallState.SEND_INVITE);
        VoipData.getInstance().setInviteType(inviteType);
        sendInviteRequest(user.getUuid(), isVideo, inviteType);
    }

    /**
     * @param inviteType 邀请类型,见INVITE_TYPE_*常量
     */
    public static void sendInviteRequestToUser(long userId, boolean isVideo, int inviteType) {
        // Wraps a bare id in a new BuddyCacheEntry so both overloads share one path.
        sendInviteRequestToUser(new BuddyCache.BuddyCacheEntry(userId), isVideo, inviteType);
    }

    /**
     * 发送邀请信令
     *
     * @param inviteType 邀请类型,见INVITE_TYPE_*常量
     */
    private static void sendInviteRequest(long userId, boolean isVideo, int inviteType) {
        // Without a server connection a toast is shown and nothing is sent.
        if (!PacketSender.getInstance().isConnected()) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.network_cant_connect_server);
            return;
        }

        // A zero id means there is no peer, and the method returns without sending.
        if (userId == 0) {
            return;
        }

        // 2为视频,1为音频
        int mode = isVideo ? 2 : 1;
        // The invite carries room id 0, while the later ACCEPT, RING, CANCEL and EVENT_NOTIFY
        // signals use CallStateManager's room id.
        SignalRequest signalRequest =
                SignalSenderWorker.generateNewSeqBuilder(SignalAction.INVITE, String.valueOf(userId), AccountType.VUID, 0)
                        .setMode(mode)
                        .setInviteType(inviteType)
                        .setEngineVersion(ConferenceManager.getEngineVersion())
                        .build();

        // The new request's sequence number is stored in CallStateManager as the current one
        // before the request is handed to the sender.
        CallStateManager.getsInstance().setCurrentSignalSeq(signalRequest.signalSeq);
        SignalSenderWorker.getInstance().sendSignalRequest(signalRequest);

    }

    /**
     * 取消呼叫或挂断一通通话
     *
     * @param active 是否是主动挂断
     */
    public static void cancelCall(boolean active) {
        // CANCEL goes out first, while the state still holds the joined user and room id that
        // leaveSingle reads; the state then records an active or passive hang-up and finally
        // returns to IDLE.
        MakeCallController.leaveSingle();
        if (active) {
            CallStateManager.getsInstance().setCallState(CallState.LEAVING_ACTIVE);
        } else {
            CallStateManager.getsInstance().setCallState(CallState.LEAVING_POSITIVE);
        }
        CallStateManager.getsInstance().setCallState(CallState.IDLE);
    }

    /**
     * 接收通话
     *
     * @param isVideo    该通话是否是视频通话
     */
    public static void acceptCall(boolean isVideo) {
        acceptCall(isVideo, 0);
    }

    /**
     * Sets SPEAKING at once. If a room id and a joined user exist, it sends ACCEPT synchronously
     * on an io thread and handles the reply on the main thread; with no room id nothing is sent.
     */
    public static void acceptCall(boolean isVideo, int inviteType) {
        CallStateManager.getsInstance().setCallState(CallState.SPEAKING);
        MyLog.debugWithTag(TAG, "acceptCall");
        if (CallStateManager.getsInstance().getRoomId() > 0) {
            final long joinUser = CallStateManager.getsInstance().getJoinUser();
            if (joinUser > 0) {
                CallStateManager.getsInstance().setIsVideoMode(isVideo);

                final SignalRequest singalRequest = SignalSenderWorker.generateNewSeqBuilder(SignalAction.ACCEPT, String.valueOf(joinUser), (AccountType.VUID), CallStateManager.getsInstance().getRoomId())
                        .setMode(isVideo ? 2 : 1)
                        .setInviteType(inviteType)
                        .build();

                // doAcceptTimeOutCheck runs on the io thread just before the blocking sendSync
                // call.
                final Observable<SignalResponse> ob = Observable.create(subscriber -> {
                    SignalSenderWorker.getInstance().doAcceptTimeOutCheck();
                    SignalResponse responseData = ProtoRequestSender.sendSync(singalRequest, SignalNames.actionToName(singalRequest.action), SignalResponse.ADAPTER);
                    subscriber.onNext(responseData);
                    subscriber.onCompleted();
                });

                ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SignalResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.errorWithTag(TAG, "acceptCall error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SignalResponse responseData) {
                        MyLog.debugWithTag(TAG, "acceptCall responseData=" + responseData);

                        // Only a reply with error code 0 updates the engine server config (signal
                        // server, port, turn server); a null or failed reply still goes on to join
                        // the room with whatever config is already stored.
                        if (responseData != null && responseData.getErrorCode() == 0) {
                            EngineServerConfig signalServerInfo = responseData.getEngineServer();
                            MyLog.debugWithTag(TAG, "acceptCall EngineServer= " + signalServerInfo.getSignalServer());
                            CallStateManager.getsInstance().setEngineServerConfig(new CallStateManager.EngineServerConfig(signalServerInfo.getSignalServer(), signalServerInfo.getSignalPort(),
                                    signalServerInfo.getTurnServer()));
                        }

                        PreStartEngineUtils.joinRoomIfRoomIdIsLigel(CallStateManager.getsInstance().getGalileoTalker());

                        CallStateManager.getsInstance().setCallState(CallState.SPEAKING);
                        MyLog.debugWithTag(TAG, "accept end");
                    }
                });

                // Logged on the calling thread as soon as the request is scheduled, before any
                // reply arrives.
                MyLog.debugWithTag(TAG, "accept end");
            } else {
                MyLog.warnWithTag(TAG, "acceptCall user.uuid is Empty!");
            }
        }
    }

    /**
     * 打开通话界面
     *
     * @param user     通话对方
     * @param isOut    是否为主动呼出
     * @param callMode 邀请类型
     */
    public static boolean openCallActivity(long user, boolean isOut, int callMode) {
        // An incoming call (isOut false) that CallStateManager cannot accept is dropped by
        // returning false, unless a CallInfo is cached under KEY_CALL_INFO.
        if (!isOut && !CallStateManager.getsInstance().canReceiveInvitePush()) {
            if (ObjectCache.getByKey("KEY_CALL_INFO", SignalHandler.CallInfo.class) == null) {
                MyLog.verbose(TAG + " openNormalVoipCallActivity isOut=" + isOut + ",now can't receive invite push!");
                return false;
            }
        }
        // An incoming call moves to RINGING and sends a RING signal to the caller, carrying the
        // current room id and the invite type stored in VoipData.
        if (!isOut) {
            CallStateManager.getsInstance().setCallState(CallState.RINGING);
            SignalRequest requestSignal = SignalSenderWorker.generateNewSeqBuilder(SignalAction.RING, String.valueOf(user), AccountType.VUID, (CallStateManager.getsInstance().getRoomId()))
                    .setInviteType(VoipData.getInstance().getInviteType())
                    .build();
            SignalSenderWorker.getInstance().sendSignalRequest(requestSignal);
        }
        // For the new link type the activity opens after a delay of 800 ms for an outgoing call or
        // 1500 ms for an incoming one, and the CPU is held awake for the delay plus 500 ms, for
        // example 2000 ms for an incoming call.
        if (callMode == INVITE_TYPE_NEW_ML_LINK) {
            CallStateManager.getsInstance().joinUser(user);
            PreStartEngineUtils.preStartVoipRes();
            long delay = isOut ? 800 : 1500;
            wakeUpCpuIfNeed(delay + 500);
            GlobalData.mainHandler.postDelayed(() -> {
                openNormalVoipCallActivity();
            }, delay);
        } else if (callMode == INVITE_TYPE_MINI_GAME_AUDIO) {
            if (isOut) {
                CallStateManager.getsInstance().joinUser(user);
                PreStartEngineUtils.preStartVoipRes(1);
                sendInviteRequestToUser(user, false, INVITE_TYPE_MINI_GAME_AUDIO);
            } else {
                cancelCall(true);
            }
        }
        MyLog.verbose(TAG + " openNormalVoipCallActivity: user=" + user);
        return true;
    }

    /**
     * Takes a partial wake lock for timeout ms only when the screen is off, testing isInteractive
     * on API 20 and above and ClickUtils.isScreenOff below that; the timed acquire releases the
     * lock on its own.
     */
    private static void wakeUpCpuIfNeed(long timeout) {
        PowerManager mPM = (PowerManager) GlobalData.getApplication().getSystemService(Context.POWER_SERVICE);
        if (mPM != null &&
                ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                        && !mPM.isInteractive())
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && ClickUtils.isScreenOff())) {
            PowerManager.WakeLock wl = mPM.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mitalk:MyLock");
            wl.acquire(timeout);
        }
    }

    /**
     * Only a non-idle state with a joined user reopens the activity. The sticky CallActionEvent is
     * posted first, so subscribers that register after the activity starts still receive it.
     */
    public static void resumeCallFragment() {
        if (!CallStateManager.getsInstance().isIdle()) {
            if (CallStateManager.getsInstance().getJoinUser() > 0) {
                CallActionController.CallActionEvent event2 = new CallActionController.CallActionEvent(120);
                EventBus.getDefault().postSticky(event2);
                openNormalVoipCallActivity();
                MyLog.verbose(TAG + " resumeCallFragment: user=" + CallStateManager.getsInstance().getJoinUser());
            }
        } else {
            MyLog.verbose(TAG + " resumeCallFragment but CallStateManager.getsInstance().getJoinedUsers() is empty!");
        }
    }

    public static void openNormalVoipCallActivity() {
        Intent it = new Intent(GlobalData.getApplication(), VoipCallActivity.class);
        // NEW_TASK is required because the application context, not an activity, starts the
        // activity; REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
        // one.
        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalData.getApplication().startActivity(it);
    }

    /**
     * Sends EVENT_NOTIFY only while in a room. Non-empty content is passed through as client data
     * and the mode is left unset; otherwise only the mode (2 for video, 1 for audio) is sent.
     */
    public static void singlePassInfo(BuddyCache.BuddyCacheEntry user, boolean isvideo, String content) {
        long roomId = CallStateManager.getsInstance().getRoomId();
        if (roomId > 0) {
            int mode = isvideo ? 2 : 1;
            SignalRequest.Builder builder = SignalSenderWorker.generateNewSeqBuilder(SignalAction.EVENT_NOTIFY, String.valueOf(user.getUuid()), AccountType.VUID, (roomId));
            if (!TextUtils.isEmpty(content)) {
                builder.setClientPassThrough(content);
            } else {
                builder.setMode(mode);
            }
            SignalRequest requestSignal = builder.build();
            SignalSenderWorker.getInstance().sendSignalRequest(requestSignal);
        }
    }

    public static void singlePassInfo(long userId, boolean isvideo, String content) {
        singlePassInfo(new BuddyCache.BuddyCacheEntry(userId), isvideo, content);
    }

    /**
     * 挂断一个一对一的电话
     */
    public static void leaveSingle() {
        // Sends CANCEL only when the state is not idle and both a joined user and a room id exist;
        // the idle and missing-room cases log a warning, and a missing user is silent.
        if (!CallStateManager.getsInstance().isIdle()) {
            long twiceJoinedUserId = CallStateManager.getsInstance().getJoinUser();
            if (twiceJoinedUserId > 0) {
                if (CallStateManager.getsInstance().getRoomId() > 0) {

                    SignalRequest requestSignal = SignalSenderWorker.generateNewSeqBuilder(SignalAction.CANCEL, String.valueOf(twiceJoinedUserId),
                            AccountType.VUID, (CallStateManager.getsInstance().getRoomId()))
                            .setInviteType(VoipData.getInstance().getInviteType())
                            .build();
                    SignalSenderWorker.getInstance().sendSignalRequest(requestSignal);

                } else {
                    MyLog.warnWithTag(TAG, "leaveRoom but room id is illegal!");
                }
            }
        } else {
            MyLog.warnWithTag(TAG, "leaveRoom but now is idel!");
        }
    }

    /**
     * 再次拨打
     *
     * @param user 通话对方
     */
    public static void reCallToUser(final BuddyCache.BuddyCacheEntry user) {
        MyLog.infoWithTag(TAG, "reCallToUser " + user);
    }

    /**
     * 忙线通知
     */
    public static void notifyUserBusy(long userId, long roomId) {
        // User ids of zero or less are ignored without a log.
        if (userId > 0) {
            // The BUSY signal carries the roomId parameter, which may belong to another call, so
            // that id is the one checked.
            if (roomId > 0) {
                SignalRequest requestSignal = SignalSenderWorker.generateNewSeqBuilder(SignalAction.BUSY, String.valueOf(userId),
                        AccountType.VUID, roomId).build();
                SignalSenderWorker.getInstance().sendSignalRequest(requestSignal);
            } else {
                MyLog.warnWithTag(TAG, "leaveRoom but room id is illegal!");
            }
        }
    }
}
