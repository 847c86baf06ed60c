/*
 * Receives VoIP signalling packets from MiLink, decodes them as protobuf messages on the
 * SignalSenderWorker, and applies them to the shared CallStateManager call state. Sync packets set
 * the engine ratio. Pushes (invite, ring, accept, cancel, busy, event notify) go through
 * onSignalPushEvent, and responses to this client's own invite, accept and heartbeat requests go
 * through onSignalResponse. Both paths drop repeats by signal sequence in one static map. Ring or
 * accept pushes that arrive before the caller's invite response has set the room id are buffered,
 * then replayed once that response sets the room.
 */
package com.xiaomi.channel.ui.voip.signal;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.milinkclient.MiLinkPacketDispatcher.PacketDataHandler;
import com.xiaomi.channel.pojo.CallLog;
import com.xiaomi.channel.proto.SignalProto.AccountType;
import com.xiaomi.channel.proto.SignalProto.SignalAction;
import com.xiaomi.channel.proto.SignalProto.SignalPush;
import com.xiaomi.channel.proto.SignalProto.SignalRequest;
import com.xiaomi.channel.proto.SignalProto.SignalResponse;
import com.xiaomi.channel.proto.SignalProto.SyncResponse;
import com.xiaomi.channel.receiver.PhoneStateReceiver;
import com.xiaomi.channel.ui.voip.controller.CallActionController;
import com.xiaomi.channel.ui.voip.controller.CallActionController.CallActionEvent;
import com.xiaomi.channel.ui.voip.controller.CallState;
import com.xiaomi.channel.ui.voip.controller.CallStateManager;
import com.xiaomi.channel.ui.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils;
import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils.EngineType;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.ui.voip.utils.VoipLockUtils;
import com.xiaomi.channel.ui.voip.utils.VoipLog;
import com.xiaomi.channel.ui.voip.utils.VoipStatisticUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stateless apart from the static maps, so every instance shares the same buffers and record of
 * handled sequences.
 */
public class SignalHandler implements PacketDataHandler {
    /**
     * Signal sequences already handled, with the key equal to the value. Pushes and responses
     * share it, so a response whose sequence matches an earlier push is dropped too.
     */
    private static ConcurrentHashMap<String, String> mHasProcessedPackets = new ConcurrentHashMap<String, String>(100);
    // Ring/accept pushes for a room not yet known locally, replayed once the invite response sets the room
    private static ConcurrentHashMap<Long, SignalPush> mNotProcessedRingPackets = new ConcurrentHashMap<Long, SignalPush>(
            5);
    /**
     * Both buffers are keyed by room id, so a later ring or accept for the same room replaces the
     * earlier one.
     */
    private static ConcurrentHashMap<Long, SignalPush> mNotProcessedAcceptPackets = new ConcurrentHashMap<Long, SignalPush>(
            5);

    /**
     * Dispatches one decoded push in a fixed order: drop it if its sequence was seen, buffer it if
     * it is early, mark it handled, hold a wake lock for invites, acknowledge it, then route it by
     * action.
     */
    private static void onSignalPushEvent(SignalPush signalPush) {
        if (signalPush != null) {
            String seq = signalPush.getSignalSeq();
            if (mHasProcessedPackets.containsKey(seq)) {
                VoipLog.w("received a packet has been processed! data=" + signalPush.toString());
                return;
            }
            // Only ring and accept pushes for a positive room id other than the current one are
            // buffered. They still fall through to the switch below, where their handlers reject
            // the room mismatch, so the buffer copy is the one that takes effect later.
            if (isRoomIdLegal(signalPush.getRoomId())) {
                if (!isTheSameRoomAsNow(signalPush.getRoomId())) {
                    if (signalPush.getAction() == SignalAction.RING) {
                        mNotProcessedRingPackets.put(signalPush.getRoomId(), signalPush);
                    } else if (signalPush.getAction() == SignalAction.ACCEPT) {
                        mNotProcessedAcceptPackets.put(signalPush.getRoomId(), signalPush);
                    }
                }
            }
            // Marked before the ack and the dispatch, so a retransmitted copy is ignored even if
            // handling this one does nothing.
            mHasProcessedPackets.put(seq, seq);
            VoipLog.w("onSignalPushEvent signalPush=" + signalPush.toString());
            if (signalPush.getAction() == SignalAction.INVITE) {
                // The wake lock is taken before the ack and before the invite is processed,
                // including invites that end up answered with BUSY.
                VoipLockUtils.getInstance().holdWakeLock();
            }
            // The ack reuses the push's own sequence and names the acknowledged action, so the
            // sender can match it. It is addressed to the pushing VUID, whatever the action is.
            if (signalPush.getNeedAck()) {
                SignalRequest ack = SignalSenderWorker
                        .generateBaseBuilder(SignalAction.PUSHACK, signalPush.getRoomId())
                        .setToId(String.valueOf(signalPush.getFromVuid()))
                        .setToAccountType(AccountType.VUID)
                        .setSignalSeq(signalPush.getSignalSeq()).setPushAckType(signalPush.getAction())
                        .build();
                SignalSenderWorker.getInstance().sendSignalRequest(ack, false);
            }
            // Actions not listed here are still acked and marked as handled, then only logged.
            switch (signalPush.getAction()) {
                case INVITE: {
                    processInviteSignalPush(signalPush);
                }
                    break;
                case ACCEPT: {
                    processAcceptSignalPush(signalPush);
                }
                    break;
                case CANCEL: {
                    processCancelSignalPush(signalPush);
                }
                    break;
                case RING: {
                    processRingSignalPush(signalPush);
                }
                    break;
                case BUSY: {
                    processBusySignalPush(signalPush);
                }
                    break;
                case EVENT_NOTIFY: {
                    processEventNotifySignalPush(signalPush);
                }
                    break;
                default:
                    VoipLog.w("onSignalPushEvent unknown signalAction="
                            + signalPush.getAction());
                    break;
            }
        } else {
            VoipLog.w("onSignalPushEvent signalPush is null!");
        }
    }

    /**
     * Moves the call to BUSY only for a positive room id that matches the current room, and only
     * when the state manager allows a busy push. The timing mark is recorded before the room
     * check, so it also happens for other rooms.
     */
    private static void processBusySignalPush(SignalPush signalPush) {
        if (isRoomIdLegal(signalPush.getRoomId())) {
            CallTimeLog.getInstance().recordTime("signal_ring_or_busy");
            if (isTheSameRoomAsNow(signalPush.getRoomId())) {
                if (CallStateManager.getsInstance().canReceiveBusyPush()) {
                    CallStateManager.getsInstance().setCallState(CallState.BUSY);
                } else {
                    VoipLog.w("processBusySignalPush current state can't receive busy push!");
                }
            } else {
                VoipLog.w("processBusySignalPush receive roomId not equals current roomId!");
            }
        } else {
            VoipLog.w("processBusySignalPush but roomId is Empty!");
        }
    }

    /**
     * Shows a tip from the sender with the client pass-through payload. Mode 2 passes true and
     * every other mode passes false, the same mode-2 test this file uses for video elsewhere.
     */
    private static void processEventNotifySignalPush(SignalPush signalPush) {
        if (isRoomIdLegal(signalPush.getRoomId())) {
            if (isTheSameRoomAsNow(signalPush.getRoomId())) {
                if (CallStateManager.getsInstance().canReceiveEventNotifyPush()) {
                    if (signalPush.getMode() == 2) {
                        CallActionController.onActionShowTip(true, signalPush.getFromVuid(), signalPush.getClientPassThrough());
                    } else {
                        CallActionController.onActionShowTip(false, signalPush.getFromVuid(), signalPush.getClientPassThrough());
                    }
                } else {
                    VoipLog.w("processEventNotifySignalPush current state can't receive event notify push!");
                }
            } else {
                VoipLog.w("processEventNotifySignalPush receive roomId not equals current roomId!");
            }
        } else {
            VoipLog.w("processEventNotifySignalPush but roomId is Empty!");
        }
    }

    /**
     * Both the room match and the state check must hold. If either fails, the same mismatch
     * message is logged.
     */
    private static void processRingSignalPush(SignalPush signalPush) {
        if (isRoomIdLegal(signalPush.getRoomId())) {
            CallTimeLog.getInstance().recordTime("signal_ring_or_busy");
            if (isTheSameRoomAsNow(signalPush.getRoomId()) && CallStateManager.getsInstance().canReceiveRingPush()) {
                CallStateManager.getsInstance().setCallState(CallState.INVITING_RING);
                // The call state changes even with no engine adapter. The waiting-tone flags are
                // set only when an adapter exists, and before the tone is played.
                if (CallStateManager.getsInstance().getEnginAdapter() != null) {
                    CallStateManager.getsInstance().setNeedPlayWaitingTone(true);
                    CallStateManager.getsInstance().setIsRingReceived(true);
                    CallStateManager.getsInstance().getEnginAdapter().playWaitingTone();
                }
            } else {
                VoipLog.w("processRingSignalPush receive roomId not equals current roomId!");
            }
        } else {
            VoipLog.w("processRingSignalPush but roomId is Empty!");
        }
    }

    /**
     * The buddy is looked up on the calling thread and the removal is posted to the global
     * handler. The looked-up entry is passed on even when it is null.
     */
    private static void processCancelSignalPush(SignalPush signalPush) {
        if (isRoomIdLegal(signalPush.getRoomId())) {
            if (isTheSameRoomAsNow(signalPush.getRoomId())) {
                final BuddyEntry user = BuddyCache.getBuddyEntryFromUuid(String.valueOf(signalPush.getFromVuid()));
                ChannelApplication.getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        CallStateManager.getsInstance().removeUser(user);
                    }
                });
            } else {
                VoipLog.w("processCancelSignalPush receive roomId not equals current roomId!");
            }
        } else {
            VoipLog.w("processCancelSignalPush but roomId is Empty!");
        }
    }

    /**
     * Mode 2 is video. It picks the timing label here and the flag given to onActionAcceptInfo,
     * which is called before any state check. A mode other than 1 or 2 gets no accept info but can
     * still join the user.
     */
    private static void processAcceptSignalPush(SignalPush signalPush) {
        if (isRoomIdLegal(signalPush.getRoomId())) {
            boolean isVideo = (signalPush.getMode() == 2);
            CallTimeLog.getInstance().recordTime(
                    isVideo ? "signal_caller_receive_accept_video" : "signal_caller_receive_accept");
            if (isTheSameRoomAsNow(signalPush.getRoomId())) {
                if (signalPush.getMode() == 1) {
                    CallActionController.onActionAcceptInfo(false, signalPush.getFromVuid());
                } else if (signalPush.getMode() == 2) {
                    CallActionController.onActionAcceptInfo(true, signalPush.getFromVuid());
                } else {
                    VoipLog.w("processAcceptSignalPush mode is unknown!");
                }
                // An accept in a state that allows it joins the user and starts speaking. In a
                // call that is already SPEAKING it only joins one more user. Any other state just
                // logs.
                if (CallStateManager.getsInstance().canReceiveAcceptPush()) {
                    BuddyEntry user = BuddyCache.getBuddyEntryFromUuid(String.valueOf(signalPush
                            .getFromVuid()));
                    CallStateManager.getsInstance().joinUser(user);
                    CallStateManager.getsInstance().setCallState(CallState.SPEAKING);
                } else if (CallStateManager.getsInstance().getCallState() == CallState.SPEAKING) {
                    BuddyEntry user = BuddyCache.getBuddyEntryFromUuid(String.valueOf(signalPush
                            .getFromVuid()));
                    CallStateManager.getsInstance().joinUser(user);
                } else {
                    VoipLog.w("processAcceptSignalPush cann't ReceiveAcceptPush! callState="
                            + CallStateManager.getsInstance().getCallState());
                }
            } else {
                VoipLog.w("processAcceptSignalPush receive roomId not equals current roomId!");
            }
        } else {
            VoipLog.w("processAcceptSignalPush but roomId is Empty!");
        }
    }

    /**
     * Posts a sticky call event (type 96, one to one, not a group) before opening the call
     * activity so the activity can read it on start. The event is withdrawn whenever no activity
     * was opened. With a null user, media is not initialised, the method returns false, and the
     * sticky event is removed at once.
     */
    public static boolean handleVoipInCall(long uuid, boolean isOut, boolean isVideo,
                                           BuddyEntry user) {
        CallActionEvent event = new CallActionEvent(96);
        event.uuid = uuid;
        event.isOut = isOut;
        event.isVideo = isVideo;
        event.isGroup = false;
        EventBus.getDefault().postSticky(event);
        boolean bret = false;
        if (user != null) {
            VoipMediaUtils.getInstance().initMedia(GlobalData.app());
            bret = MakeCallController.openCallActivity(user, isOut);
        }
        if (!bret) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        return bret;
    }

    /**
     * Only strictly positive ids count. For example, 0 or -5 is rejected and 1 is accepted.
     */
    private static boolean isRoomIdLegal(long roomId) {
        return (roomId > 0);
    }

    /**
     * Compares against the room currently held by CallStateManager, so it depends on setRoomId
     * having been called for this call.
     */
    private static boolean isTheSameRoomAsNow(long roomId) {
        return (roomId == CallStateManager.getsInstance().getRoomId());
    }

    /**
     * Takes the invite in two cases: the state manager can accept invites, or the push is for the
     * current positive room. In both cases no phone call may be in use. Otherwise the invite is
     * logged as a missed call and answered with BUSY.
     */
    private static void processInviteSignalPush(final SignalPush signalPush) {
        VoipLog.w("processInviteSignalPush ,callState="
                + CallStateManager.getsInstance().getCallState());
        if (isRoomIdLegal(signalPush.getRoomId())) {
            // Because && binds tighter than ||, this reads as canReceiveInvitePush OR (current
            // room positive AND equal to the push room), and that whole result AND no phone call
            // in use.
            if ((CallStateManager.getsInstance().canReceiveInvitePush()
                    || isRoomIdLegal(CallStateManager.getsInstance().getRoomId())
                    && (isRoomIdLegal(CallStateManager.getsInstance().getRoomId()) && isTheSameRoomAsNow(signalPush
                    .getRoomId()))) && !PhoneStateReceiver.isPhoneInUse()) {
                // A repeat invite for the room already in progress reaches this point but is only
                // logged, with no BUSY reply.
                if (CallStateManager.getsInstance().canReceiveInvitePush()) {
                    CallTimeLog.getInstance().recordInitPassive(String.valueOf(signalPush.getRoomId()));
                    CallTimeLog.getInstance().recordTime("signal_callee_receive_invite_push");
                    // The sender, media access data, room and video mode are stored before the
                    // buddy lookup. They stay set even when the user turns out to be unknown and
                    // no call UI is opened.
                    CallStateManager.getsInstance().setSenderVuid(signalPush.getFromVuid());
                    CallStateManager.getsInstance().setMediaAcc(signalPush.getMediaAcc());
                    CallStateManager.getsInstance().setRoomId(signalPush.getRoomId());
                    boolean isVideo = (signalPush.getMode() == 2);
                    CallStateManager.getsInstance().setIsVideoMode(isVideo);
                    BuddyEntry user = BuddyCache.getBuddyEntryFromUuid(String.valueOf(signalPush
                            .getFromVuid()));
                    if (user != null) {
                        CallStateManager.getsInstance().setInviteTime(System.currentTimeMillis());
                        CallStateManager.getsInstance().joinUser(user);
                        // VIDYO is chosen only when the push's engine string equals VIDYO's engine
                        // type. Any other value, including empty, selects AGORA.
                        EngineTypeUtils.getInstance().setEngineType(
                                EngineType.VIDYO.getEngineType().equals(signalPush.getEngine()) ?
                                        EngineType.VIDYO :
                                        EngineType.AGORA, 1);
                        // Incoming call, so isOut is false. The boolean result of handleVoipInCall
                        // is not used here.
                        handleVoipInCall(signalPush.getFromVuid(), false, isVideo, user);
                    } else {
                        VoipLog.w("processInviteSignalPush but user is null!");
                    }
                } else {
                    VoipLog.w("unProcessedInviteSignalPush signalPush=" + signalPush.toString());
                }
            } else {
                // Writes the missed-call log entry off this thread. Nothing is written when the
                // sender is not in the buddy cache.
                ChannelApplication.execute(new Runnable() {

                    @Override
                    public void run() {
                        BuddyEntry user = BuddyCache
                                .getBuddyEntryFromUuid(String.valueOf(signalPush.getFromVuid()));
                        if (user == null) {
                            return;
                        }
                        CallLog callLog = new CallLog();
                        callLog.setSender(Long.valueOf(user.getMiId()));
                        callLog.setBuddyType(1);
                        callLog.setCallType(0);
                        callLog.setVoipId(Long.valueOf(user.getMiId()));
                        // The channel follows the push mode: 0 for mode 2 and 1 for any other
                        // mode.
                        if (signalPush.getMode() == 2) {
                            callLog.setChannel(0);
                        } else {
                            callLog.setChannel(1);
                        }
                        callLog.setAnsweredState(1);
                        CallStateManager.getsInstance().insertMessageToDb(callLog);
                    }
                }, 1);
                // Unlike the ack, the BUSY reply takes a fresh sequence from generateNewSeqBuilder
                // and goes to the inviter's VUID for the same room.
                SignalRequest busy = SignalSenderWorker
                        .generateNewSeqBuilder(SignalAction.BUSY,
                                String.valueOf(signalPush.getFromVuid()),
                                AccountType.VUID, signalPush.getRoomId()).build();
                SignalSenderWorker.getInstance().sendSignalRequest(busy, false);
            }
        } else {
            VoipLog.w("processInviteSignalPush but roomId is Empty!");
        }
    }

    /**
     * Handles replies to this client's own requests after the same sequence check as pushes.
     * Actions other than INVITE, ACCEPT and MEMBERISALIVE are marked as handled and otherwise
     * ignored.
     */
    private static void onSignalResponse(SignalResponse response) {
        if (response != null) {
            String seq = response.getSignalSeq();
            if (mHasProcessedPackets.containsKey(seq)) {
                VoipLog.w("received a packet has been processed! data=" + response.toString());
                return;
            }
            mHasProcessedPackets.put(seq, seq);
            VoipLog.w("onSignalResponse response=" + response.toString());
            switch (response.getAction()) {
                case INVITE:
                    CallTimeLog.getInstance().recordStringValue("roomId", String.valueOf(response.getRoomId()));
                    CallTimeLog.getInstance().recordTime("signal_caller_invite_response");
                    // The state manager is given the response's sequence, so it can check the
                    // reply against the invite it is waiting for.
                    if (CallStateManager.getsInstance().canReceiveInviteResponse(response.getSignalSeq())) {
                        // Goes on with a positive room id, or with error code 1164 or 1167
                        // whatever the room. It also needs a positive callee VUID.
                        if (isRoomIdLegal(response.getRoomId()) || response.getErrorCode() == 1164 || response.getErrorCode() == 1167) {
                            if (response.getToVuid() > 0) {
                                if (response.getErrorCode() == 1167) {
                                    CallActionController.onActionVersionNotMatch();
                                    // This break leaves the switch, so the monitor call after it
                                    // is skipped for 1167.
                                    break;
                                }
                                // Error code 1164 follows the same path as 0. It records 0 for
                                // signal_init and sets the room from the response, then enters
                                // INVITING.
                                if (response.getErrorCode() == 0 || response.getErrorCode() == 1164) {
                                    VoipStatisticUtils.addToMiLinkMonitor("signal_init", 0);
                                    CallStateManager.getsInstance().setInviteTime(System.currentTimeMillis());
                                    BuddyEntry user = BuddyCache
                                            .getBuddyEntryFromUuid(String.valueOf(response
                                                    .getToVuid()));
                                    CallStateManager.getsInstance().joinUser(user);
                                    CallStateManager.getsInstance().setMediaAcc(response.getMediaAcc());
                                    CallStateManager.getsInstance().setRoomId(response.getRoomId());
                                    CallStateManager.getsInstance().setCallState(CallState.INVITING);
                                    // The room must be set before the replay, because
                                    // processRingSignalPush and processAcceptSignalPush require
                                    // the push room to equal the current room. Ring is replayed
                                    // before accept, so a buffered accept then moves INVITING_RING
                                    // on to SPEAKING if the state allows.
                                    SignalPush mNotProcessedRingPush = mNotProcessedRingPackets.get(response.getRoomId());
                                    if (mNotProcessedRingPush != null) {
                                        processRingSignalPush(mNotProcessedRingPush);
                                    }
                                    // Clears buffers for every room, not only this one, so stale
                                    // early pushes from other rooms are dropped here.
                                    mNotProcessedRingPackets.clear();
                                    SignalPush mNotProcessedAcceptPush = mNotProcessedAcceptPackets.get(response.getRoomId());
                                    if (mNotProcessedAcceptPush != null) {
                                        processAcceptSignalPush(mNotProcessedAcceptPush);
                                    }
                                    mNotProcessedAcceptPackets.clear();
                                    // Leaves the switch on success, so the monitor entry with the
                                    // response's error code below is not added a second time.
                                    break;
                                } else {
                                    // Each failure branch stores the error code in the state
                                    // manager and then falls through to the monitor entry below.
                                    CallStateManager.getsInstance().setErrCode(response.getErrorCode());
                                }
                            } else {
                                CallStateManager.getsInstance().setErrCode(response.getErrorCode());
                                VoipLog.w("onSignalResponse but response.getToVuid()=0");
                            }
                        } else {
                            CallStateManager.getsInstance().setErrCode(response.getErrorCode());
                            VoipLog.w("onSignalResponse but roomId is Empty!");
                        }
                    } else {
                        VoipLog.w("onSignalResponse but now can't receiveInviteResponse, callState="
                                + CallStateManager.getsInstance().getCallState());
                    }
                    VoipStatisticUtils.addToMiLinkMonitor("signal_init", response.getErrorCode());
                    break;
                // The accept timeout check is removed whatever the result. A non-zero error code
                // is also stored in the state manager.
                case ACCEPT:
                    CallTimeLog.getInstance().recordTime("signal_callee_receive_accept_response");
                    if (response.getErrorCode() == 0) {
                        SignalSenderWorker.getInstance().removeAcceptTimeOutCheck();
                    } else {
                        SignalSenderWorker.getInstance().removeAcceptTimeOutCheck();
                        VoipLog.w("accept error :" + response.getErrorCode());
                        CallStateManager.getsInstance().setErrCode(response.getErrorCode());
                    }
                    break;
                case MEMBERISALIVE:
                    onHeartBeatResponse(response);
                    break;
            }
        }
    }

    /**
     * Reacts to a heartbeat reply only for the current positive room and only when the state
     * allows. For any such reply it first removes the heartbeat timeout check.
     */
    private static void onHeartBeatResponse(SignalResponse response) {
        if (response != null) {
            if (response.getRoomId() > 0) {
                if (isTheSameRoomAsNow(response.getRoomId())) {
                    if (CallStateManager.getsInstance().canReceiveHeartBeatResponse()) {
                        SignalSenderWorker.getInstance().removeHeartBeatTimeOutCheck();
                        // Error code 0 needs nothing more. Other codes act only if the state
                        // manager says heartbeat errors can be handled now.
                        if (response.getErrorCode() != 0 && CallStateManager.getsInstance().canHandleHeartBeat()) {
                            // 1163 shows a toast and cancels the call, and 1168 moves the call to
                            // LEAVING_POSITIVE without calling cancelCall. Any other non-zero code
                            // cancels the call.
                            if (response.getErrorCode() == 1163) {
                                ToastUtils.showToast(GlobalData.app(), R.string.voip_others_not_online);
                                VoipLog.w("cancel for the other miss heartbeat");
                                MakeCallController.cancelCall();
                            } else {
                                if (response.getErrorCode() == 1168) {
                                    VoipLog.w("cancel for the other cancel");
                                    CallStateManager.getsInstance().setCallState(CallState.LEAVING_POSITIVE);
                                } else {
                                    VoipLog.w("cancel for heartbeat error, the error code is " + response.getErrorCode());
                                    MakeCallController.cancelCall();
                                }
                            }
                        }
                    } else {
                        VoipLog.w("processHeartBeatResponse can't ReceiveHeartBeatResponse! callState="
                                + CallStateManager.getsInstance().getCallState());
                    }
                } else {
                    VoipLog.w("processHeartBeatResponse receive roomId not equals current roomId!");
                }
            } else {
                VoipLog.w("processHeartBeatResponse but roomId is Empty!");
            }
        }
    }

    /**
     * Any command that starts with miliao.signal is accepted, since the group prefix also starts
     * with it. For example, miliao.signal.sync passes, and null data or an empty command does not.
     */
    @Override
    public boolean isAcceptPacket(PacketData data) {
        return (data != null && !TextUtils.isEmpty(data.getCommand()) && (data.getCommand()
                .startsWith("miliao.signal.group") || data.getCommand().startsWith("miliao.signal")));
    }

    /**
     * Decoding and handling run in a task posted to the SignalSenderWorker, not on the caller's
     * thread. The method returns true at once, whatever the outcome, including for null data where
     * nothing is posted.
     */
    @Override
    public boolean processPacketData(final PacketData data) {
        if (data != null) {
            SignalSenderWorker.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    VoipLog.w("processPacketData command="
                            + data.getCommand());
                    String command = data.getCommand();
                    if (!TextUtils.isEmpty(command)) {
                        // The sync command is tested first because it also matches the general
                        // miliao.signal prefix below. A non-zero error code leaves the engine
                        // ratio unchanged.
                        if (command.equals("miliao.signal.sync")) {
                            SyncResponse response;
                            try {
                                response = SyncResponse.parseFrom(data.getData());
                                if (response.getErrorCode() == 0) {
                                    EngineTypeUtils.getInstance().setEngineRatio(response.getEngineRatio());
                                } else {
                                    VoipLog.e("sync error, the error code is " + response.getErrorCode());
                                }
                            } catch (InvalidProtocolBufferException e) {
                                e.printStackTrace();
                            }
                        } else if (command.startsWith("miliao.signal") || command.equals("miliao.signal.memberisalive")) {
                            // The push flag on the packet chooses the message type: pushes are
                            // decoded as SignalPush and anything else as SignalResponse.
                            if (data.isPushPacket()) {
                                SignalPush push;
                                try {
                                    push = SignalPush.parseFrom(data.getData());
                                    onSignalPushEvent(push);
                                } catch (InvalidProtocolBufferException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SignalResponse response;
                                try {
                                    response = SignalResponse.parseFrom(data.getData());
                                    onSignalResponse(response);
                                } catch (InvalidProtocolBufferException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }

        return true;
    }
}
