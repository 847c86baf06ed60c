/*
 * Routes incoming signalling packets for one-to-one voice and video calls. Packets for the listed
 * commands are parsed on the SignalSenderWorker thread and split into replies to requests this
 * client sent (onSignalResponse) and server pushes (onSignalPushEvent), each deduplicated by
 * signal sequence. Handlers check that a packet belongs to the current room and that
 * CallStateManager's state allows it, then post call-state changes to the main handler. Ring,
 * accept and busy pushes for a room other than the current one are kept in static maps until the
 * invite response sets that room, then replayed.
 */
package com.xiaomi.channel.voip.signal;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.thread.ThreadManager;
import com.base.utils.ClickUtils;
import com.base.utils.ObjectCache;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.mi.live.data.repository.datasource.RelationLocalStore;
import com.mi.live.data.milink.receiver.PacketRouter;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.dao.UserRelation;
import com.evteria.live.main.R;
import com.evteria.live.proto.Signal.AccountType;
import com.evteria.live.proto.Signal.EngineServerConfig;
import com.evteria.live.proto.Signal.SignalAction;
import com.evteria.live.proto.Signal.SignalPush;
import com.evteria.live.proto.Signal.SignalRequest;
import com.evteria.live.proto.Signal.SignalResponse;
import com.xiaomi.channel.voip.controller.CallActionController;
import com.xiaomi.channel.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.pojo.CallLog;
import com.xiaomi.channel.voip.utils.PreStartEngineUtils;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 信令请求的结果的回调
 */
public class SignalHandler implements PacketRouter.PacketReceiver {
    static final String TAG = SignalHandler.class.getSimpleName();

    /**
     * Signal sequences already handled, shared by responses and pushes; only the key matters, and
     * each value is the key itself. A sequence seen a second time is dropped, so redelivered
     * packets do not change call state twice.
     */
    private static ConcurrentHashMap<String, String> mHasProcessedPackets = new ConcurrentHashMap<>(100);
    /**
     * Ring pushes that arrived before the invite response, keyed by room id; a later push for the
     * same room replaces the earlier one. Read and then cleared when an INVITE response is
     * accepted.
     */
    private static ConcurrentHashMap<Long, SignalPush> mNotProcessedRingPackets = new ConcurrentHashMap<>(5);
    /**
     * Accept pushes held by room id until the INVITE response makes that room current; cleared in
     * the same step as the ring map.
     */
    private static ConcurrentHashMap<Long, SignalPush> mNotProcessedAcceptPackets = new ConcurrentHashMap<>(5);
    /**
     * Busy pushes held by room id in the same way; replayed after ring and accept pushes, then
     * cleared.
     */
    private static ConcurrentHashMap<Long, SignalPush> mNotProcessedBusyPackets = new ConcurrentHashMap<>(5);

    /**
     * Handles the server's reply to a request this client sent. It runs on the SignalSenderWorker
     * thread via processPacketData. INVITE replies set up the outgoing call and replay held
     * pushes, MEMBERISALIVE replies go to the heartbeat handler, and ACCEPT replies clear the
     * accept timeout. Other actions are only recorded as seen.
     */
    static void onSignalResponse(SignalResponse response) {
        if (response == null) {
            return;
        }
        // 记录请求的处理情况
        String signalSeq = response.getSignalSeq();
        // The sequence is recorded before the action is handled, so a reply whose handling fails
        // part-way is still not processed again.
        if (mHasProcessedPackets.containsKey(signalSeq)) {
            return;
        } else {
            mHasProcessedPackets.put(signalSeq, signalSeq);
        }

        switch (response.getAction()) {
            case INVITE:
                // If the call can no longer take this invite reply, the room the server created is
                // cancelled so the other side is not left ringing.
                if (!CallStateManager.getsInstance().canReceiveInviteResponse(response.getSignalSeq())) {
                    MyLog.warnWithTag(TAG, "onSignalResponse but now can't receiveInviteResponse, callState=" + CallStateManager.getsInstance().getCallState());
                    // generateNewSeqBuilder gives the CANCEL its own sequence, addressed to the
                    // callee's id and the room from the reply.
                    SignalRequest signalRequest = SignalSenderWorker.generateNewSeqBuilder(SignalAction.CANCEL, String.valueOf(response.getToVuid()), AccountType.VUID, response.getRoomId()).build();
                    SignalSenderWorker.getInstance().sendSignalRequest(signalRequest);
                } else {
                    int errorCode = response.getErrorCode();
                    // Codes 1102 and 1170 follow the same setup as 0 (room, media info, INVITING
                    // state, replay of held pushes), then take the extra step further down. Any
                    // other code ends the call through setErrCode.
                    if (errorCode == 0 || errorCode == 1102 || errorCode == 1170) {
                        if (isRoomIdLegal(response.getRoomId())) {
                            if (response.getToVuid() > 0) {
                                CallStateManager.getsInstance().joinUser(response.getToVuid());
                                MyLog.warnWithTag(TAG, "onSignalResponse gslb=" + response.getGslbInfo());
                                CallStateManager.getsInstance().setMediaAcc(response.getGslbInfo().toByteArray());
                                MyLog.infoWithTag(TAG, "onSignalResponse RoomId is " + response.getRoomId());
                                // The room id and the INVITING state are set before the replay
                                // below. That lets held pushes pass the same-room check in their
                                // handlers. Example: a ring for room 42 came in while the current
                                // room was still different, so it was held in
                                // mNotProcessedRingPackets[42]. When this reply names room 42, the
                                // ring is handled here.
                                CallStateManager.getsInstance().setRoomId(response.getRoomId());
                                CallStateManager.getsInstance().setCallState(CallState.INVITING);
                                SignalPush ringSignalPush = mNotProcessedRingPackets.get(response.getRoomId());
                                if (ringSignalPush != null) {
                                    processRingSignalPush(ringSignalPush);
                                }
                                // Each map is cleared right after its lookup, which also drops
                                // pushes held for any other room.
                                mNotProcessedRingPackets.clear();
                                SignalPush acceptSignalPush = mNotProcessedAcceptPackets.get(response.getRoomId());
                                if (acceptSignalPush != null) {
                                    processAcceptSignalPush(acceptSignalPush);
                                }
                                mNotProcessedAcceptPackets.clear();
                                SignalPush busySignalPush = mNotProcessedBusyPackets.get(response.getRoomId());
                                if (busySignalPush != null) {
                                    processBusySignalPush(busySignalPush);
                                }
                                mNotProcessedBusyPackets.clear();

                                // For these two codes the state moves on from INVITING to OFFLINE
                                // after the replay, a voip message is sent and the waiting tone is
                                // started.
                                if (errorCode == 1102
                                        || errorCode == 1170) {
                                    CallStateManager.getsInstance().setCallState(CallState.OFFLINE);
                                    CallStateManager.getsInstance().sendVoipMessage();
                                    CallStateManager.getsInstance().setNeedPlayWaitingTone(true);
                                    CallStateManager.getsInstance().getGalileoTalker().playWaitingTone();
                                }
                            } else {
                                MyLog.warnWithTag(TAG, "onSignalResponse but response.getToVuid()=0");
                            }
                        } else {
                            MyLog.warnWithTag(TAG, "onSignalResponse but roomId is Empty!");
                        }
                    } else {
                        // 失败了
                        MyLog.warnWithTag(TAG, "onSignalResponse but error");
                        setErrCode(errorCode);
                    }
                }
                break;
            case MEMBERISALIVE:
                onHeartBeatResponse(response);
                break;
            // The accept timeout check is removed whatever the result. A nonzero error also
            // cancels the call on the main thread, passing false to cancelCall, while heartbeat
            // failures pass true.
            case ACCEPT:
                if (response.getErrorCode() != 0) {
                    SignalSenderWorker.getInstance().removeAcceptTimeOutCheck();
                    MyLog.warnWithTag(TAG, "accept error :" + response.getErrorCode());
                    GlobalData.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MakeCallController.cancelCall(false);
                        }
                    });
                } else {
                    SignalSenderWorker.getInstance().removeAcceptTimeOutCheck();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps a server error code to a message from string resources and moves the call to
     * END_ON_ERROR on the main thread. Codes not listed give an empty message, but the call still
     * ends. Example: 1172 shows error_not_friend, and 0 (not expected here) would show "".
     */
    public static void setErrCode(int errorCode) {
        MyLog.infoWithTag(TAG, "setErrCode " + errorCode);
        GlobalData.mainHandler.post(() -> {
            String result;
            switch (errorCode) {
                case 1164:
                    result = GlobalData.getApplication().getString(R.string.error_be_black);
                    break;
                case 1193:
                    result = GlobalData.getApplication().getString(R.string.live_line_device_error);
                    break;
                case 1192:
                    result = GlobalData.getApplication().getString(R.string.live_line_version_error);
                    break;
                case 1191:
                    result = GlobalData.getApplication().getString(R.string.live_line_denied_error);
                    break;
                case 1194:
                    result = GlobalData.getApplication().getString(R.string.live_line_calling_device_error);
                    break;
                case 1172:
                    result = GlobalData.getApplication().getString(R.string.error_not_friend);
                    break;
                default:
                    result = "";
            }
            CallStateManager.getsInstance().setErrorMsg(result);
            CallStateManager.getsInstance().setCallState(CallState.END_ON_ERROR);
        });
    }

    /**
     * Handles the reply to a heartbeat request. A reply counts only when its room id is positive,
     * equals the current room and the state can take a heartbeat reply. In that case the heartbeat
     * timeout check is removed even when the reply carries an error.
     */
    private static void onHeartBeatResponse(SignalResponse response) {
        MyLog.infoWithTag(TAG, "onHeartBeatResponse");
        if (response == null) {
            return;
        }

        if (isRoomIdLegal(response.getRoomId())) {
            if (isTheSameRoomAsNow(response.getRoomId())) {
                if (CallStateManager.getsInstance().canReceiveHeartBeatResponse()) {
                    SignalSenderWorker.getInstance().removeHeartBeatTimeOutCheck();
                    // Any nonzero error ends the call with cancelCall(true) on the main thread,
                    // but only if canHandleHeartBeat allows it. The 5001 case and all other codes
                    // differ only in the log line.
                    if (response.getErrorCode() != 0 && CallStateManager.getsInstance().canHandleHeartBeat()) {
                        if (response.getErrorCode() == 5001) {
                            MyLog.warnWithTag(TAG, "cancel for the other miss heartbeat");
                            GlobalData.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MakeCallController.cancelCall(true);
                                }
                            });
                        } else {
                            MyLog.warnWithTag(TAG, "cancel for heartbeat error, the error code is " + response.getErrorCode());
                            GlobalData.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MakeCallController.cancelCall(true);
                                }
                            });
                        }
                    }
                } else {
                    MyLog.warnWithTag(TAG, "processHeartBeatResponse can't ReceiveHeartBeatResponse! callState=" + CallStateManager.getsInstance().getCallState());
                }
            } else {
                MyLog.warnWithTag(TAG, "processHeartBeatResponse receive roomId not equals current roomId!");
            }
        } else {
            MyLog.warnWithTag(TAG, "processHeartBeatResponse but roomId is Empty!");
        }
    }

    /**
     * Handles a server push: drops duplicates by sequence, holds early ring, accept or busy pushes
     * for another room, dispatches on the action, then acks when asked. It runs on the
     * SignalSenderWorker thread.
     */
    public static void onSignalPushEvent(final SignalPush signalPush) {
        if (signalPush == null) {
            MyLog.warnWithTag(TAG, "onSignalPushEvent signalPush is null!");
            return;
        }

        // 记录请求的处理情况
        String signalSeq = signalPush.getSignalSeq();
        // A duplicate returns before the ack step, so a push the server sends again is not acked a
        // second time.
        if (mHasProcessedPackets.containsKey(signalSeq)) {
            MyLog.warnWithTag(TAG, "received a packet has been processed! data=" + signalPush.toString());
            return;
        }

        // 这里要分下，如果是信令的ring和accept，并且roomId不是当前的roomIn,先缓存住
        if (isRoomIdLegal(signalPush.getRoomId()) && !isTheSameRoomAsNow(signalPush.getRoomId())) {
            if (signalPush.getAction() == SignalAction.RING) {
                mNotProcessedRingPackets.put(signalPush.getRoomId(), signalPush);
            } else if (signalPush.getAction() == SignalAction.ACCEPT) {
                mNotProcessedAcceptPackets.put(signalPush.getRoomId(), signalPush);
            } else if (signalPush.getAction() == SignalAction.BUSY) {
                mNotProcessedBusyPackets.put(signalPush.getRoomId(), signalPush);
            }
        }

        // The sequence is marked as processed only after the duplicate check and the holding step.
        // A push with the same sequence that arrives later is skipped.
        mHasProcessedPackets.put(signalSeq, signalSeq);
        MyLog.warnWithTag(TAG, "onSignalPushEvent signalPush=" + signalPush.toString());

        switch (signalPush.getAction()) {
            case INVITE:
                processInviteSignalPush(signalPush);
                break;
            case ACCEPT:
                processAcceptSignalPush(signalPush);
                break;
            case CANCEL:
                processCancelSignalPush(signalPush);
                break;
            case RING:
                processRingSignalPush(signalPush);
                break;
            case BUSY:
                processBusySignalPush(signalPush);
                break;
            case EVENT_NOTIFY:
                processEventNotifySignalPush(signalPush);
                break;
            default:
                MyLog.warnWithTag(TAG, "onSignalPushEvent unknown signalAction=" + signalPush.getAction());
                break;
        }

        // 发送ack
        if (signalPush.getNeedAck()) {
            // The ack reuses the push's sequence and action (as pushAckType), is sent back to the
            // sender's id in the same room, and goes out after the handler above has returned.
            SignalRequest signalRequest = SignalSenderWorker.generateBaseBuilder(SignalAction.PUSHACK, signalPush.getRoomId())
                    .setToId(String.valueOf(signalPush.getFromVuid()))
                    .setToAccountType(AccountType.VUID)
                    .setSignalSeq(signalPush.getSignalSeq())
                    .setPushAckType(signalPush.getAction())
                    .build();
            SignalSenderWorker.getInstance().sendSignalRequest(signalRequest);
        }
    }

    //receive invite, other call me
    private static void processInviteSignalPush(final SignalPush signalPush) {
        MyLog.warnWithTag(TAG, "processInviteSignalPush ,callState=" + CallStateManager.getsInstance().getCallState());

        // With invite type 8 stored from the previous call, a call left in CALL_TIMEOUT is reset
        // to IDLE so that this invite is not answered as busy.
        if (VoipData.getInstance().getInviteType() == 8
                && CallStateManager.getsInstance().getCallState() == CallState.CALL_TIMEOUT) {
            CallStateManager.getsInstance().setCallState(CallState.IDLE);
        }

        // Any state other than IDLE means a call is already going on, so the caller is told the
        // user is busy. This check comes before the room-id check, so even an invite with room 0
        // gets a busy reply.
        if (CallStateManager.getsInstance().getCallState() != CallState.IDLE) {
            // 忙线
            MakeCallController.notifyUserBusy(signalPush.getFromVuid(), signalPush.getRoomId());
            return;
        }

        if (!isRoomIdLegal(signalPush.getRoomId())) {
            MyLog.warnWithTag(TAG, "processInviteSignalPush but roomId is Empty!");
            return;
        }

        GlobalData.mainHandler.post(() -> {
            // If the state cannot take an invite, it is walked through LEAVING_POSITIVE to IDLE.
            // Handling then goes on and sets up this invite in place of the old call.
            if (!CallStateManager.getsInstance().canReceiveInvitePush()) {
                MyLog.warnWithTag(TAG, "processInviteSignalPush but call will not be established");
                CallStateManager.getsInstance().setCallState(CallState.LEAVING_POSITIVE);
                CallStateManager.getsInstance().setCallState(CallState.IDLE);
            }

            SignalSenderWorker.getInstance().post(() -> {
                final BuddyCacheEntry senderEntry;//对方

                // For invite type 8 the peer entry is built from the id alone. Otherwise the local
                // relation store is queried first, and the id alone is used only when no record is
                // found.
                if (signalPush.getInviteType() == 8) {
                    MyLog.warnWithTag(TAG, "is from mini game chat");
                    senderEntry = new BuddyCacheEntry(signalPush.getFromVuid());
                } else {
                    MyLog.warnWithTag(TAG, "is from normal chat");

                    UserRelation sender = RelationLocalStore.getInstance().queryById(signalPush.getFromVuid());
                    if (sender != null) {
                        senderEntry = new BuddyCacheEntry(sender);
                    } else {
                        senderEntry = new BuddyCacheEntry(signalPush.getFromVuid());
                    }
                }

                CallStateManager.getsInstance().setSenderVuid(signalPush.getFromVuid());
                CallStateManager.getsInstance().setMediaAcc(signalPush.getGslbInfo().toByteArray());

                MyLog.infoWithTag(TAG, "processInviteSignalPush RoomId is " + signalPush.getRoomId());
                CallStateManager.getsInstance().setRoomId(signalPush.getRoomId());

                CallStateManager.getsInstance().joinUser(signalPush.getFromVuid());
                // The peer is joined twice, once by id and once by the cache entry holding any
                // stored relation data.
                CallStateManager.getsInstance().joinUser(senderEntry);

                VoipData.getInstance().setInviteType(signalPush.getInviteType());
                MyLog.infoWithTag(TAG, "processInviteSignalPush InviteType is " + signalPush.getInviteType());

                String clientPassThrough = signalPush.getClientPassThrough();

                // Mode 1 clears both video flags and mode 2 sets both; any other mode leaves the
                // flags as they were.
                if (signalPush.getMode() == 1) {
                    CallStateManager.getsInstance().setIsVideoMode(false);
                    CallStateManager.getsInstance().setIsCustomVideoMode(false);
                } else if (signalPush.getMode() == 2) {
                    CallStateManager.getsInstance().setIsVideoMode(true);
                    CallStateManager.getsInstance().setIsCustomVideoMode(true);
                } else {
                    MyLog.warnWithTag(TAG, "processAcceptSignalPush mode is unknown!");
                }

                // An empty pass-through string does not overwrite a value already stored.
                if (!TextUtils.isEmpty(clientPassThrough)) {
                    CallStateManager.getsInstance().setClientPassThrough(clientPassThrough);
                }
                BuddyCacheEntry entry = BuddyCache.getInstance().getOrFetch(signalPush.getFromVuid());

                final CallLog callLog = new CallLog("processInviteSignalPush");
                callLog.setSender(entry.getUuid());
                callLog.setTarget(UserInfoManager2.getInstance().getUid());
                callLog.setCallType(0);
                callLog.setVoipId(entry.getUuid());
                // Mode 2 sets channel 0 and every other mode sets channel 1. The log is stored
                // with answeredState 1 on CallStateManager.
                if (signalPush.getMode() == 2) {
                    callLog.setChannel(0);
                } else {
                    callLog.setChannel(1);
                }
                callLog.setAnsweredState(1);
                CallStateManager.getsInstance().setCallLog(callLog);

                ThreadManager.postWork(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // The UI step runs on the main thread, and RINGING is set only after
                // handleVoipInCall returns. It is set whether or not the call screen actually
                // opened.
                GlobalData.mainHandler.post(() -> {
                    handleVoipInCall(signalPush.getFromVuid(), false, signalPush.getMode() == 2, senderEntry);
                    CallStateManager.getsInstance().setCallState(CallState.RINGING);
                });
            });
        });

    }

    /**
     * Announces a call to the UI and tries to show it. A sticky CallActionEvent with code 96 is
     * posted first, so a call screen created later still receives it. The return value tells
     * whether the call was shown or cached for later; when it is false the sticky event is
     * removed. A null entry always returns false.
     */
    public static boolean handleVoipInCall(long uuid, boolean isOut, boolean isVideo, BuddyCacheEntry entry) {
        boolean result = false;
        CallActionController.CallActionEvent event = new CallActionController.CallActionEvent(96);
        event.uuid = uuid;
        event.isOut = isOut;
        event.isVideo = isVideo;
        event.isGroup = false;
        EventBus.getDefault().postSticky(event);

        if (entry != null) {
            VoipMediaUtils.getInstance().initMedia(GlobalData.getApplication());
            // The call screen opens right away for outgoing calls, when the app is in the
            // foreground, or when the pref_enable_call_notify preference is true, which it is by
            // default. Otherwise the call is only cached.
            if (isOut || ClickUtils.isAppForeground(GlobalData.getApplication())
                    || Prefs.getBoolean2(GlobalData.getApplication(), "pref_enable_call_notify", true)) {
                result = MakeCallController.openCallActivity(entry.getUuid(), isOut, VoipData.getInstance().getInviteType());
            } else {
                // 不直接打开通话界面时，先缓存来电信息
                ObjectCache.putByKey("KEY_CALL_INFO", new CallInfo(uuid, false, VoipData.getInstance().getInviteType()));
                result = CallStateManager.getsInstance().canReceiveInvitePush();
            }
        }
        if (!result) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        return result;
    }

    /**
     * Handles the callee's ring for the outgoing call, in the current room and while the state
     * allows a ring push. The state becomes INVITING_RING on the main thread. For invite type 8 it
     * stops there; otherwise it flags and plays the waiting tone, but only when a talker exists.
     */
    private static void processRingSignalPush(final SignalPush signalPush) {
        if (isRoomIdLegal(signalPush.getRoomId())) {
            if (isTheSameRoomAsNow(signalPush.getRoomId())) {
                if (CallStateManager.getsInstance().canReceiveRingPush()) {
                    String clientPassThrough = signalPush.getClientPassThrough();
                    if (!TextUtils.isEmpty(clientPassThrough)) {
                        CallStateManager.getsInstance().setClientPassThrough(clientPassThrough);
                    }
                    GlobalData.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CallStateManager.getsInstance().setCallState(CallState.INVITING_RING);
                            if (signalPush.getInviteType() == 8) {
                                return;
                            }
                            CallStateManager.getsInstance().setNeedPlayWaitingTone(true);
                            if (CallStateManager.getsInstance().getGalileoTalker() != null) {
                                CallStateManager.getsInstance().getGalileoTalker().playWaitingTone();
                            }
                        }
                    });
                } else {
                    MyLog.warnWithTag(TAG, "processRingSignalPush can not receive ring push");
                }
            } else {
                MyLog.warnWithTag(TAG, "processRingSignalPush receive roomId not equals current roomId!");
            }
        } else {
            MyLog.warnWithTag(TAG, "processRingSignalPush but roomId is Empty!");
        }
    }

    /**
     * Handles the other side cancelling, for the current room only. The user is removed on the
     * calling thread, before the state changes posted to the main thread.
     */
    private static void processCancelSignalPush(final SignalPush signalPush) {
        if (isRoomIdLegal(signalPush.getRoomId())) {
            if (isTheSameRoomAsNow(signalPush.getRoomId())) {
                CallStateManager.getsInstance().removeUser();
                String clientPassThrough = signalPush.getClientPassThrough();

                if (!TextUtils.isEmpty(clientPassThrough)) {
                    CallStateManager.getsInstance().setClientPassThrough(clientPassThrough);
                }
                GlobalData.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An outgoing call that was inviting or ringing ends as INVITING_DENY. An
                        // incoming call that was ringing ends as RINGING_CANCEL. In any case the
                        // state is then stepped through LEAVING_POSITIVE to IDLE, in that order.
                        if (CallStateManager.getsInstance().isInvitingRing()
                                || CallStateManager.getsInstance().isSendInvite()) {
                            CallStateManager.getsInstance().setCallState(CallState.INVITING_DENY);
                        } else if (CallStateManager.getsInstance().isRinging()) {
                            CallStateManager.getsInstance().setCallState(CallState.RINGING_CANCEL);
                        }

                        CallStateManager.getsInstance().setCallState(CallState.LEAVING_POSITIVE);
                        CallStateManager.getsInstance().setCallState(CallState.IDLE);
                    }
                });
            } else {
                MyLog.warnWithTag(TAG, "processCancelSignalPush receive roomId not equals current roomId!");
            }
        } else {
            MyLog.warnWithTag(TAG, "processCancelSignalPush but roomId is Empty!");
        }
    }

    /**
     * Handles the callee accepting the outgoing call, in the current room and while the state
     * allows an accept push. It reports the accept, joins the peer, and then on the main thread
     * stores the engine server settings, joins the room and sets SPEAKING.
     */
    private static void processAcceptSignalPush(final SignalPush signalPush) {
        if (isRoomIdLegal(signalPush.getRoomId())) {
            if (isTheSameRoomAsNow(signalPush.getRoomId())) {
                if (CallStateManager.getsInstance().canReceiveAcceptPush()) {
                    // Mode 1 reports an audio accept and mode 2 a video accept. Any other mode
                    // sends no accept report, but the peer is still joined and the call still goes
                    // to SPEAKING.
                    if (signalPush.getMode() == 1) {
                        CallActionController.onActionAcceptInfo(false, signalPush.getFromVuid());
                    } else if (signalPush.getMode() == 2) {
                        CallActionController.onActionAcceptInfo(true, signalPush.getFromVuid());
                    } else {
                        MyLog.warn("processAcceptSignalPush mode is unknown!");
                    }
                    final BuddyCacheEntry senderEntry;
                    if (signalPush.getInviteType() == 8) {
                        MyLog.warnWithTag(TAG, "is from mini game");
                        senderEntry = new BuddyCacheEntry(signalPush.getFromVuid());
                    } else {
                        MyLog.infoWithTag(TAG, "is from normal chat");
                        UserRelation sender = RelationLocalStore.getInstance().queryById(signalPush.getFromVuid());
                        if (sender != null) {
                            senderEntry = new BuddyCacheEntry(sender);
                        } else {
                            senderEntry = new BuddyCacheEntry(signalPush.getFromVuid());
                        }
                    }
                    CallStateManager.getsInstance().joinUser(senderEntry);

                    int mode = signalPush.getMode();

                    if (mode == 1) {
                        CallStateManager.getsInstance().setIsCustomVideoMode(false);
                    } else if (mode == 2) {
                        CallStateManager.getsInstance().setIsCustomVideoMode(true);
                    } else {
                        MyLog.warnWithTag(TAG, "processAcceptSignalPush mode is unknown!");
                    }
                    String clientPassThrough = signalPush.getClientPassThrough();
                    if (!TextUtils.isEmpty(clientPassThrough)) {
                        CallStateManager.getsInstance().setClientPassThrough(clientPassThrough);
                    }
                    GlobalData.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyLog.debugWithTag(TAG, "processAcceptSignalPush EngineType= " + signalPush.getEngineType());
                            EngineServerConfig engineServerConfig = signalPush.getEngineServer();
                            MyLog.debugWithTag(TAG, "processAcceptSignalPush EngineServer= " + signalPush.getEngineServer().getSignalServer());
                            // The protobuf engine server settings are copied into
                            // CallStateManager's own config type before joinRoomIfRoomIdIsLigel
                            // reads them through the talker.
                            CallStateManager.EngineServerConfig engineServerConfig1 = new CallStateManager.EngineServerConfig(engineServerConfig.getSignalServer(), engineServerConfig.getSignalPort(), engineServerConfig.getTurnServer());
                            CallStateManager.getsInstance().setEngineServerConfig(engineServerConfig1);

                            PreStartEngineUtils.joinRoomIfRoomIdIsLigel(CallStateManager.getsInstance().getGalileoTalker());

                            CallStateManager.getsInstance().setCallState(CallState.SPEAKING);
                        }
                    });
                } else {
                    MyLog.warnWithTag(TAG, "processAcceptSignalPush cann't ReceiveAcceptPush! callState=" + CallStateManager.getsInstance().getCallState());
                }
            } else {
                MyLog.warnWithTag(TAG, "processAcceptSignalPush receive roomId not equals current roomId!");
            }
        } else {
            MyLog.warnWithTag(TAG, "processAcceptSignalPush but roomId is Empty!");
        }
    }

    /**
     * Handles a busy reply to the outgoing call. The state becomes BUSY at once, and a second
     * main-thread task sets IDLE 2700 ms later. That reset is not checked or cancelled here, so it
     * runs whatever the state is by then.
     */
    private static void processBusySignalPush(final SignalPush signalPush) {
        if (isRoomIdLegal(signalPush.getRoomId())) {
            if (isTheSameRoomAsNow(signalPush.getRoomId())) {
                if (CallStateManager.getsInstance().canReceiveBusyPush()) {
                    String clientPassThrough = signalPush.getClientPassThrough();
                    if (!TextUtils.isEmpty(clientPassThrough)) {
                        CallStateManager.getsInstance().setClientPassThrough(clientPassThrough);
                    }
                    GlobalData.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CallStateManager.getsInstance().setCallState(CallState.BUSY);
                        }
                    });
                    GlobalData.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CallStateManager.getsInstance().setCallState(CallState.IDLE);
                        }
                    }, 2700);
                } else {
                    MyLog.warnWithTag(TAG, "processBusySignalPush current state can't receive busy push!");
                }
            } else {
                MyLog.warnWithTag(TAG, "processBusySignalPush receive roomId not equals current roomId!");
            }
        } else {
            MyLog.warnWithTag(TAG, "processBusySignalPush but roomId is Empty!");
        }
    }

    /**
     * Forwards a pass-through event from the peer to CallActionController for the current room,
     * unless the call is idle. Mode 2 is sent as video and every other mode as audio.
     */
    private static void processEventNotifySignalPush(final SignalPush signalPush) {
        MyLog.infoWithTag(TAG, "processEventNotifySignalPush roomId is " + signalPush.getRoomId());
        if (isRoomIdLegal(signalPush.getRoomId())) {
            if (isTheSameRoomAsNow(signalPush.getRoomId())) {
                if (!CallStateManager.getsInstance().isIdle()) {
                    if (signalPush.getMode() == 2) {
                        CallActionController.onActionPassInfo(true, signalPush.getFromVuid(), signalPush.getClientPassThrough());
                    } else {
                        CallActionController.onActionPassInfo(false, signalPush.getFromVuid(), signalPush.getClientPassThrough());
                    }
                } else {
                    MyLog.warnWithTag(TAG, "processEventNotifySignalPush current state can't receive event notify push!");
                }
            } else {
                MyLog.warnWithTag(TAG, "processEventNotifySignalPush receive roomId not equals current roomId!");
            }
        } else {
            MyLog.warnWithTag(TAG, "processEventNotifySignalPush but roomId is Empty!");
        }
    }

    /**
     * Room ids of 0 or below, including an unset protobuf field (0), are treated as no room.
     */
    private static boolean isRoomIdLegal(long roomId) {
        return roomId > 0;
    }

    /**
     * Compares with the room CallStateManager holds now, which changes when an invite reply or
     * invite push sets a new room.
     */
    private static boolean isTheSameRoomAsNow(long roomId) {
        return roomId == CallStateManager.getsInstance().getRoomId();
    }

    /**
     * Receives packets for the commands in getAcceptCommand. It always returns true, even for null
     * data, before any parsing. The work is posted to the SignalSenderWorker thread, so responses
     * and pushes are handled one after another off the receiving thread.
     */
    @Override
    public boolean processPacketData(final PacketData data) {
        if (data == null) {
            return true;
        }
        SignalSenderWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                MyLog.warnWithTag(TAG, "processPacketData command=" + data.getCommand());
                String cmd = data.getCommand();
                if (TextUtils.isEmpty(cmd)) {
                    return;
                }
                // Every command starting with the shared prefix matches, so the memberisalive
                // check adds nothing beyond the first test. Commands without the prefix are
                // ignored.
                if (cmd.startsWith("miliao.signal") || cmd.equals("miliao.signal.memberisalive")) {
                    // The packet type, not the command name, decides whether the bytes are parsed
                    // as a push or as a response.
                    if (data.isPushPacket()) {
                        try {
                            onSignalPushEvent(SignalPush.parseFrom(data.getData()));
                        } catch (InvalidProtocolBufferException exception) {
                            exception.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            onSignalResponse(SignalResponse.parseFrom(data.getData()));
                        } catch (InvalidProtocolBufferException exception) {
                            exception.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        return true;
    }

    @Override
    public String[] getAcceptCommand() {
        return new String[]{
                "miliao.signal.invite",
                "miliao.signal.accept",
                "miliao.signal.busy",
                "miliao.signal.cancel",
                "miliao.signal.check",
                "miliao.signal.ring",
                "miliao.signal.event_notify",
                "miliao.signal.push_ack",
                "miliao.signal.memberisalive",
        };
    }

    /**
     * Incoming-call details cached under KEY_CALL_INFO when handleVoipInCall does not open the
     * call screen; isOut is false for every entry built there.
     */
    public static class CallInfo {
        public long uid;
        public boolean isOut;
        public int inviteType;

        public CallInfo(long uid, boolean isOut, int inviteType) {
            this.uid = uid;
            this.isOut = isOut;
            this.inviteType = inviteType;
        }
    }
}
