/*
 * Runs call signalling on one urgent-audio handler thread. It sends signal requests over MiLink,
 * passes their answers to SignalHandler, and keeps the delayed timeout checks that move a call
 * along when the other side is slow. Call-state changes arrive through EventBus on the main
 * thread, and there they only arm or cancel delayed messages on mHandler. processMessage later
 * runs those messages on the worker thread, rereads the state from CallStateManager and acts only
 * if the call is still where the timer expected. Posted requests and every response are handled on
 * that thread, one at a time. The static builders fill in the sender's id, vuid and engine.
 */
package com.xiaomi.channel.voip.signal;

import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ChannelConfig;
import com.base.utils.DeviceInfoUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.signal.SignalNames;
import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.base.CustomHandlerThread;
import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import com.mi.milink.sdk.client.ipc.SendPacketListener;
import com.evteria.live.main.R;
import com.evteria.live.proto.Signal.AccountType;
import com.evteria.live.proto.Signal.SignalAction;
import com.evteria.live.proto.Signal.SignalRequest;
import com.evteria.live.proto.Signal.SignalResponse;
import com.xiaomi.channel.voip.controller.MakeCallController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SignalSenderWorker extends CustomHandlerThread {

    private static final String TAG = SignalSenderWorker.class.getSimpleName();

    private static final int EVENT_SEND_INVITE_TIME_OUT_CHECK = 1100;  //超时主动取消
    private static final int EVENT_INVITE_TIME_OUT_CHECK = 1101;       //超时仍然继续对铃音等待状态
    private static final int EVENT_CALL_TIME_OUT_CHECK = 1102;         //响铃超时
    private static final int EVENT_JOIN_ROOM_TIME_OUT_CHECK = 1103;    //超时进入房间失败
    private static final int EVENT_ENGINE_INIT_TIME_OUT_CHECK = 1104;  //超时进驻量引擎失败
    private static final int EVENT_ACCEPT_TIME_OUT_CHECK = 1105;       //超时房间有人加入
    private static final int EVENT_HEART_BEAT_TIME_OUT_CHECK = 1106;   //超时未返回心跳
    private static final int REQUEST_INVITE_TIME_OUT_TASK = 1113;

    /**
     * Delays in milliseconds, each paired with the check code of the same name; e.g. TIME_OUT_CALL
     * = 45 * 1000 = 45 000 ms before an unanswered ringing call ends, and REQUEST_INVITE_TIME_OUT
     * feeds REQUEST_INVITE_TIME_OUT_TASK.
     */
    private static final int TIME_OUT_SEND_INVITE = 10 * 1000;
    private static final int TIME_OUT_INVITE = 8 * 1000;
    private static final int TIME_OUT_CALL = 45 * 1000;
    private static final int TIME_OUT_ACCEPT = 10 * 1000;
    private static final int TIME_OUT_JOIN_ROOM = 10 * 1000;
    private static final int TIME_OUT_HEART_BEAT = 2 * 60 * 1000;
    private static final int TIME_OUT_ENGINE_INIT = 5 * 1000;
    private static final int REQUEST_INVITE_TIME_OUT = 8 * 1000;

    private static final String ENGINE_MATCH = "engine_match";

    /**
     * Created eagerly when the class loads, so the constructor's EventBus registration is in place
     * before any caller asks for the instance.
     */
    private static SignalSenderWorker sInstance = new SignalSenderWorker();

    public static SignalSenderWorker getInstance() {
        return sInstance;
    }

    private SignalSenderWorker() {
        // Urgent-audio priority lets this thread be scheduled ahead of ordinary background threads
        // while a call's audio is running.
        super(SignalSenderWorker.class.getSimpleName(), Process.THREAD_PRIORITY_URGENT_AUDIO);
        // Registering here lets onEventMainThread follow state changes; the send-invite, invite
        // and ringing checks are armed nowhere else.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread and only edits the queue of delayed checks, which run later in
     * processMessage. Each arming step removes any pending message with the same code first, so at
     * most one is pending per code and re-entering a state restarts its clock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallStateManager.CallStateChangeEvent changeEvent) {
        if (changeEvent != null) {
            CallState callState = changeEvent.callState;
            switch (callState) {
                // IDLE clears only the room-join and engine-init checks.
                case IDLE:
                    mHandler.removeMessages(EVENT_JOIN_ROOM_TIME_OUT_CHECK);
                    mHandler.removeMessages(EVENT_ENGINE_INIT_TIME_OUT_CHECK);
                    break;
                case SEND_INVITE:
                    mHandler.removeMessages(EVENT_SEND_INVITE_TIME_OUT_CHECK);
                    Message msgSeq = mHandler.obtainMessage();
                    msgSeq.what = EVENT_SEND_INVITE_TIME_OUT_CHECK;
                    mHandler.sendMessageDelayed(msgSeq, TIME_OUT_SEND_INVITE);
                    break;
                // Entering INVITING replaces the 10 s send-invite check with the 8 s invite check;
                // e.g. INVITING at t=0 moves the call to INVITING_RING at t=8 s if nothing else
                // changed it first.
                case INVITING:
                    mHandler.removeMessages(EVENT_SEND_INVITE_TIME_OUT_CHECK);
                    mHandler.removeMessages(EVENT_INVITE_TIME_OUT_CHECK);
                    Message msgInvite = mHandler.obtainMessage();
                    msgInvite.what = EVENT_INVITE_TIME_OUT_CHECK;
                    mHandler.sendMessageDelayed(msgInvite, TIME_OUT_INVITE);
                    break;
                // Both ringing states clear the two earlier checks and start the 45 s ring limit,
                // so an INVITING_RING reached at t=8 s times out at t=53 s.
                case INVITING_RING:
                case RINGING:
                    mHandler.removeMessages(EVENT_SEND_INVITE_TIME_OUT_CHECK);
                    mHandler.removeMessages(EVENT_INVITE_TIME_OUT_CHECK);
                    mHandler.removeMessages(EVENT_CALL_TIME_OUT_CHECK);
                    Message msgCall = mHandler.obtainMessage();
                    msgCall.what = EVENT_CALL_TIME_OUT_CHECK;
                    mHandler.sendMessageDelayed(msgCall, TIME_OUT_CALL);
                    break;
                // Every state not listed above clears the five call-flow checks but leaves the
                // room-join and engine-init checks queued.
                default:
                    mHandler.removeMessages(EVENT_SEND_INVITE_TIME_OUT_CHECK);
                    mHandler.removeMessages(EVENT_CALL_TIME_OUT_CHECK);
                    mHandler.removeMessages(EVENT_INVITE_TIME_OUT_CHECK);
                    mHandler.removeMessages(EVENT_ACCEPT_TIME_OUT_CHECK);
                    mHandler.removeMessages(EVENT_HEART_BEAT_TIME_OUT_CHECK);
                    break;
            }

        }

    }

    /**
     * Restarts the 10 s accept check; when it fires processMessage only logs it, and
     * removeAcceptTimeOutCheck or a state in the default branch cancels it.
     */
    public void doAcceptTimeOutCheck() {
        mHandler.removeMessages(EVENT_ACCEPT_TIME_OUT_CHECK);
        Message msgCall = mHandler.obtainMessage();
        msgCall.what = EVENT_ACCEPT_TIME_OUT_CHECK;
        mHandler.sendMessageDelayed(msgCall, TIME_OUT_ACCEPT);
    }

    public void onJoined() {
        MyLog.w("remove EVENT_JOIN_ROOM_TIME_OUT_CHECK");
    }

    public void onEnginLoaded() {
        MyLog.w("remove EVENT_ENGINE_INIT_TIME_OUT_CHECK");
    }

    @Override
    protected void processMessage(Message msg) {
        // Each call-flow check rereads the state before acting, so a check that outlives the state
        // it was armed for only logs.
        switch (msg.what) {
            case EVENT_SEND_INVITE_TIME_OUT_CHECK:
                if (CallStateManager.getsInstance().getCallState().equals(CallState.SEND_INVITE)) {
                    MyLog.d(TAG, "EVENT_SEND_INVITE_TIME_OUT_CHECK");
                    CallStateManager.getsInstance().setCallState(CallState.SEND_INVITE_TIMEOUT);
                } else {
                    MyLog.d(TAG, "EVENT_SEND_INVITE_TIME_OUT_CHECK callState=" + CallStateManager.getsInstance().getCallState());
                }
                break;
            case EVENT_INVITE_TIME_OUT_CHECK:
                MyLog.d(TAG, "EVENT_INVITE_TIME_OUT_CHECK");
                // Still INVITING after 8 s means no ringing state has arrived; the call moves to
                // INVITING_RING and, with a talker present, plays the local waiting tone.
                if (CallStateManager.getsInstance().getCallState() == CallState.INVITING) {
                    CallStateManager.getsInstance().setCallState(CallState.INVITING_RING);
                    // invite type 8 plays no waiting tone
                    if (CallStateManager.getsInstance().getGalileoTalker() != null
                            && VoipData.getInstance().getInviteType() != 8) {
                        CallStateManager.getsInstance().getGalileoTalker().playWaitingTone();
                    }
                } else {
                    MyLog.d(TAG, "EVENT_INVITE_TIME_OUT_CHECK callState=" + CallStateManager.getsInstance().getCallState());
                }
                break;
            case EVENT_CALL_TIME_OUT_CHECK:
                MyLog.d(TAG, "EVENT_CALL_TIME_OUT_CHECK");
                // An unanswered INVITING_RING becomes CALL_TIMEOUT. In RINGING the timeout flag is
                // set before the two state changes, so code reacting to LEAVING_POSITIVE can
                // already read it, and IDLE follows in that order.
                if (CallStateManager.getsInstance().getCallState() == CallState.INVITING_RING) {
                    CallStateManager.getsInstance().setCallState(CallState.CALL_TIMEOUT);
                } else if (CallStateManager.getsInstance().getCallState() == CallState.RINGING) {
                    CallStateManager.getsInstance().setIsTimeout(true);
                    CallStateManager.getsInstance().setCallState(CallState.LEAVING_POSITIVE);
                    CallStateManager.getsInstance().setCallState(CallState.IDLE);
                }
                break;
            case EVENT_JOIN_ROOM_TIME_OUT_CHECK:
                // The talker test only gates a log line; the join-room error toast shows whenever
                // this check fires, and the obj set by joinRoomTimeOutCheck is not read.
                if (CallStateManager.getsInstance().getGalileoTalker() != null) {
                    MyLog.d("onEngineJoinRoomOutOrFailed");
                }
                MyLog.d(TAG, "EVENT_JOIN_ROOM_TIME_OUT_CHECK");
                ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.join_room_error);
                break;
            case EVENT_ENGINE_INIT_TIME_OUT_CHECK:
                // String.valueOf turns a null obj into the text null rather than failing.
                onEngineInitTimeOutOrFailed(String.valueOf(msg.obj));
                break;
            case EVENT_ACCEPT_TIME_OUT_CHECK:
                MyLog.d(TAG, "EVENT_ACCEPT_TIME_OUT_CHECK");
                break;
            case EVENT_HEART_BEAT_TIME_OUT_CHECK:
                MyLog.d(TAG, "EVENT_HEART_BEAT_TIME_OUT_CHECK");
                // Two minutes without the check being removed ends the call only if it is still in
                // a speaking state; otherwise it just logs.
                if (CallStateManager.getsInstance().isSpeaking()) {
                    ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.voip_not_online);
                    MyLog.d(TAG, "cancel for miss heartbeat");
                    MakeCallController.cancelCall(true);
                } else {
                    MyLog.d(TAG, "EVENT_HEART_BEAT_TIME_OUT_CHECK but the call state is illegal");
                }
                break;
            // Runs the TimeOutCheckTask queued by doInviteTimeOutCheck; the task itself decides
            // whether to resend.
            case REQUEST_INVITE_TIME_OUT_TASK: {
                TimeOutCheckTask task = (TimeOutCheckTask) msg.obj;
                if (task != null) {
                    task.run();
                }
            }
            default:
                break;
        }
    }

    /**
     * Queues the send on the worker thread and returns at once. The result is true even for a null
     * request, which sends nothing, so it never reports delivery.
     */
    public boolean sendSignalRequest(final SignalRequest signalRequest) {
        if (signalRequest != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    sendRequest(signalRequest);
                }
            });
        }

        return true;
    }

    /**
     * Builds the MiLink packet from the request: the command name comes from the action, and an
     * action without a name drops the request after a warning. The packet may be cached, is valid
     * for 10 s, and is sent with a 10 s response timeout.
     */
    final void sendRequest(SignalRequest request) {
        PacketData dataInvite = new PacketData();
        String cmd = SignalNames.actionToName(request.action);
        if (TextUtils.isEmpty(cmd)) {
            MyLog.w(TAG, "SignalSenderWorker sendRequest but cmd is Empty!");
            return;
        }
        dataInvite.setCommand(cmd);
        dataInvite.setData(request.toByteArray());
        dataInvite.setNeedCached(true);
        dataInvite.setValidTime(10 * 1000);
        MyLog.d(TAG, "sendSignalRequest signalRequest=" + request.toString());
        // The answer (the invite's room, an accept's error) comes back to this thread without
        // holding it, so timeouts and pushed signals run while a request waits.
        MiLinkClientIpc.sendAsync(dataInvite, 10 * 1000, mResponseListener);
    }

    /** Hands each signal's answer to SignalHandler on this thread, as the handler's own packets are. */
    private final SendPacketListener mResponseListener = new SendPacketListener() {
        // An answer without data is logged with its command and code and then dropped. Otherwise
        // parsing and dispatch are posted, so SignalHandler sees each response on the worker
        // thread in the order they are posted.
        @Override
        public void onResponse(final PacketData response) {
            if (response.getData() == null) {
                MyLog.w(TAG, "no signal response for " + response.getCommand() + ", code " + response.getMnsCode());
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        SignalHandler.onSignalResponse(SignalResponse.parseFrom(response.getData()));
                    } catch (java.io.IOException e) {
                        MyLog.w(TAG, "bad signal response for " + response.getCommand());
                    }
                }
            });
        }

        // Send failures are only logged. Nothing here changes state or retries, so a lost invite
        // is left to the timeout checks to move the call on.
        @Override
        public void onFailed(int errCode, String errMsg) {
            MyLog.w(TAG, errMsg + ", code " + errCode);
        }
    };

    /**
     * A delayed retry: getTimeOut supplies the delay, and run calls doRetry only if canDoRetry
     * still holds when that delay ends.
     */
    abstract static class TimeOutCheckTask implements Runnable {
        public abstract int getTimeOut();

        public abstract boolean canDoRetry();

        public abstract void doRetry();

        @Override
        public void run() {
            if (canDoRetry()) {
                doRetry();
            }
        }

    }

    /**
     * Only INVITE requests get a check. It replaces any pending task; after 8 s it resends the
     * same request, with the same signalSeq, if the call is still SEND_INVITE or INVITING. The
     * resend arms no new check, so each call of this method gives at most one retry.
     */
    private void doInviteTimeOutCheck(final SignalRequest request, boolean isRetry) {
        if (request != null && request.action == SignalAction.INVITE) {
            TimeOutCheckTask task = new TimeOutCheckTask() {
                @Override
                public boolean canDoRetry() {
                    return CallStateManager.getsInstance().getCallState() == CallState.SEND_INVITE || CallStateManager.getsInstance().getCallState() == CallState.INVITING;
                }

                @Override
                public void doRetry() {
                    sendRequest(request);
                }

                @Override
                public int getTimeOut() {
                    return REQUEST_INVITE_TIME_OUT;
                }
            };
            mHandler.removeMessages(REQUEST_INVITE_TIME_OUT_TASK);
            Message msg = mHandler.obtainMessage();
            msg.what = REQUEST_INVITE_TIME_OUT_TASK;
            msg.obj = task;
            mHandler.sendMessageDelayed(msg, task.getTimeOut());
        }
    }

    /**
     * Hashes the two ids with System.nanoTime so repeated calls for one pair differ; e.g. fromId
     * 100 and toId 200 hash the text 100_200_ followed by the current nanos, and a null toId
     * enters as the word null.
     */
    public static String generateSignalSeq(String fromId, String toId) {
        return DeviceInfoUtils.md5(fromId + "_" + toId + "_" + System.nanoTime());
    }

    /**
     * Sets the action and the signed-in user's id and vuid as a VUID account; a roomId of 0 or
     * below leaves the room unset. No signalSeq or receiver is set, so callers add what they need.
     */
    public static SignalRequest.Builder generateBaseBuilder(SignalAction action, long roomId) {
        SignalRequest.Builder requestBuilder =
                new SignalRequest.Builder()
                        .setAction(action)
                        .setFromId(String.valueOf(UserAccountManager.getInstance().getUserId()))
                        .setFromAccountType(AccountType.VUID)
                        .setFromVuid(UserAccountManager.getInstance().getVuid());

        if (roomId > 0) {
            requestBuilder.setRoomId(roomId);
        }
        //播控
        requestBuilder.setEngine("vidyo");

        return requestBuilder;
    }

    /**
     * Like generateBaseBuilder but always adds a fresh signalSeq. The receiver is set only when
     * toId is non-empty and toAccountType is non-null, so if either is missing both stay unset.
     */
    public static SignalRequest.Builder generateNewSeqBuilder(SignalAction type, String toId, AccountType toAccountType, long roomId) {
        SignalRequest.Builder requestBuilder =
                new SignalRequest.Builder()
                        .setAction(type)
                        .setFromVuid(UserAccountManager.getInstance().getVuid());

        if (roomId > 0) {
            requestBuilder.setRoomId(roomId);
        }
        requestBuilder.setFromId(String.valueOf(UserAccountManager.getInstance().getUserId()))
                .setFromAccountType(AccountType.VUID);
        if (!TextUtils.isEmpty(toId) && toAccountType != null) {
            requestBuilder.setToId(toId).setToAccountType(toAccountType);
        }
        requestBuilder.setSignalSeq(generateSignalSeq(String.valueOf(UserAccountManager.getInstance().getUserId()), toId));

        //播控
        requestBuilder.setEngine("vidyo");
        return requestBuilder;
    }

    /**
     * Static, so it can also be called outside the timer. It does nothing without a talker; with
     * one it logs, and it shows the engine-init toast only when ChannelConfig.e or ChannelConfig.d
     * is true.
     */
    public static void onEngineInitTimeOutOrFailed(String engine) {
        if (CallStateManager.getsInstance().getGalileoTalker() != null) {
            MyLog.d("onEngineInitTimeOutOrFailed");
            MyLog.d(TAG, "EVENT_ENGINE_INIT_TIME_OUT_CHECK + engine=" + engine);

            if (ChannelConfig.e || ChannelConfig.d) {
                ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.engine_init_timeout);
            }
        }
    }

    /**
     * Restarts the 10 s room-join check. Once it fires it shows the join-room error toast
     * regardless of call state, unless an IDLE change has removed it first.
     */
    public void joinRoomTimeOutCheck() {
        MyLog.v("joinRoomTimeOutCheck");
        mHandler.removeMessages(EVENT_JOIN_ROOM_TIME_OUT_CHECK);
        Message msg = mHandler.obtainMessage();
        msg.what = EVENT_JOIN_ROOM_TIME_OUT_CHECK;
        msg.obj = "vidyo";
        mHandler.sendMessageDelayed(msg, TIME_OUT_JOIN_ROOM);
    }

    /**
     * Restarts the 5 s engine-init check and carries the engine name through msg.obj to
     * onEngineInitTimeOutOrFailed.
     */
    public void initEngineTimeOutCheck(String engine) {
        MyLog.v("initEngineTimeOutCheck");
        mHandler.removeMessages(EVENT_ENGINE_INIT_TIME_OUT_CHECK);
        Message msg = mHandler.obtainMessage();
        msg.what = EVENT_ENGINE_INIT_TIME_OUT_CHECK;
        msg.obj = engine;
        mHandler.sendMessageDelayed(msg, TIME_OUT_ENGINE_INIT);
    }

    /**
     * Arms the 2-minute check only while speaking; removeHeartBeatTimeOutCheck or a state in the
     * default branch cancels it.
     */
    private void heartBeatTimeOutCheck() {
        if (CallStateManager.getsInstance().isSpeaking()) {
            MyLog.v("heartBeatTimeOutCheck");
            Message msg = mHandler.obtainMessage();
            msg.what = EVENT_HEART_BEAT_TIME_OUT_CHECK;
            mHandler.sendMessageDelayed(msg, TIME_OUT_HEART_BEAT);
        }
    }

    public void removeHeartBeatTimeOutCheck() {
        MyLog.v("removeHeartBeatTimeOutCheck");
        mHandler.removeMessages(EVENT_HEART_BEAT_TIME_OUT_CHECK);
    }

    public void removeAcceptTimeOutCheck() {
        MyLog.v("removeAcceptTimeOutCheck");
        mHandler.removeMessages(EVENT_ACCEPT_TIME_OUT_CHECK);
    }

    /**
     * Sends one keep-alive for the current room, only when a room id is set and the call is busy.
     * It runs on the caller's thread rather than being posted, uses a fixed command name, is not
     * cached and waits up to 20 s; its answer goes through the same listener as other signals.
     */
    public void sendMemberIsAliveAsync() {
        long roomId = CallStateManager.getsInstance().getRoomId();
        if (roomId > 0 && CallStateManager.getsInstance().isBusy()) {
            // A null toId leaves the receiver unset and makes the sequence hash include the word
            // null.
            SignalRequest.Builder requestBuilder = generateNewSeqBuilder(SignalAction.MEMBERISALIVE,
                    null, AccountType.VUID, roomId);
            if (CallStateManager.getsInstance().getGalileoTalker() != null) {
                String bitRate = CallStateManager.getsInstance().getGalileoTalker().getBitRate();
                if (!TextUtils.isEmpty(bitRate)) {
                    // The engine info is JSON such as {"bitRate":"512"} and is sent only when a
                    // talker exists and reports a non-empty bit rate.
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("bitRate", bitRate);
                        MyLog.i(TAG, "bitrate :" + bitRate);
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                    requestBuilder.setEngineInfo(jo.toString());
                }
            }
            SignalRequest sr = requestBuilder.build();
            PacketData dataMemberIsAlive = new PacketData();
            dataMemberIsAlive.setCommand("miliao.signal.memberisalive");
            dataMemberIsAlive.setData(sr.toByteArray());
            dataMemberIsAlive.setNeedCached(false);
            // The check is armed first: the answer clears it, or ends a call the other side has left.
            heartBeatTimeOutCheck();
            MiLinkClientIpc.sendAsync(dataMemberIsAlive, 20 * 1000, mResponseListener);
            MyLog.d(TAG, "sendSignalRequest signalRequest=" + sr.toString());
        }
    }

}
