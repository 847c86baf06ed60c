/*
 * Runs call signalling on one dedicated handler thread. It sends SignalRequest, sync and
 * member-alive packets through MiLinkClientIpc and keeps a set of delayed timeout checks, each
 * keyed by a message what code. Call-state change events arm or clear those checks, and public
 * methods arm or clear the join-room, engine-init, accept and heartbeat checks. processMessage
 * acts on whichever check fires, mostly by reading the current call state again and then moving it
 * on, showing a toast or cancelling the call. Static builder helpers fill in the sender vuid,
 * room, target, engine type and an MD5 signal sequence for outgoing requests.
 */
package com.xiaomi.channel.ui.voip.signal;


import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.base.CustomHandlerThread;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.MnsCommand;
import com.xiaomi.channel.proto.SignalProto;
import com.xiaomi.channel.ui.voip.controller.CallState;
import com.xiaomi.channel.ui.voip.controller.CallStateManager;
import com.xiaomi.channel.ui.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.ui.voip.utils.VoipLog;
import com.xiaomi.channel.ui.voip.utils.VoipStatisticUtils;
import com.xiaomi.channel.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalSenderWorker extends CustomHandlerThread {
    private static final String TAG = "SignalSenderWorker";

    /**
     * Delay in milliseconds before the invite resend task built in doInviteTimeOutCheck fires; it
     * is a separate constant from TIME_OUT_INVITE, although both are 8000.
     */
    static final int REQUEST_INVITE_TIME_OUT = 8000;


    /**
     * What codes for the delayed checks; every scheduler except heartBeatTimeOutCheck removes its
     * code before queuing it again, so for those codes at most one check is pending.
     */
    static final int EVENT_SEND_INVITE_TIME_OUT_CHECK = 1100;
    static final int EVENT_INVITE_TIME_OUT_CHECK = 1101;
    static final int EVENT_CALL_TIME_OUT_CHECK = 1102;
    static final int EVENT_JOIN_ROOM_TIME_OUT_CHECK = 1103;
    static final int EVENT_ENGINE_INIT_TIME_OUT_CHECK = 1104;
    static final int EVENT_ACCEPT_TIME_OUT_CHECK = 1105;
    static final int EVENT_HEART_BEAT_TIME_OUT_CHECK = 1106;

    /**
     * What code for a message whose obj is a TimeOutCheckTask; processMessage runs that task when
     * the delay expires.
     */
    static final int REQUEST_INVITE_TIME_OUT_TASK = 1113;


    /**
     * Delays in milliseconds, e.g. 45 * 1000 means a call check armed by a ringing state fires 45
     * s later.
     */
    static final int TIME_OUT_SEND_INVITE = 10 * 1000;
    static final int TIME_OUT_INVITE = 8 * 1000;
    static final int TIME_OUT_CALL = 45 * 1000;
    static final int TIME_OUT_JOIN_ROOM = 10 * 1000;
    static final int TIME_OUT_ENGINE_INIT = 5 * 1000;
    static final int TIME_OUT_ACCEPT = 10 * 1000;
    static final int TIME_OUT_HEART_BEAT = 60 * 1000;

    /**
     * Created eagerly when the class loads; with the private constructor this gives exactly one
     * thread and one EventBus registration per process.
     */
    private static SignalSenderWorker sInstance = new SignalSenderWorker();

    /**********************************
     * 构造相关
     *********************************/
    private SignalSenderWorker() {
        // Runs the thread at Android's urgent-audio priority, which the scheduler favours over
        // default-priority work.
        super("SignalSenderWorker", Process.THREAD_PRIORITY_URGENT_AUDIO);
        // This registration is what delivers CallStateChangeEvent posts to onEventMainThread;
        // nothing in this class unregisters it.
        EventBus.getDefault().register(this);
    }

    public static SignalSenderWorker getInstance() {
        return sInstance;
    }

    /**
     * Only reshapes the queued checks. Example: SEND_INVITE arms a 10 s check, a later INVITING
     * clears it and arms an 8 s one, and RINGING, GROUP_RING or INVITING_RING clears both and arms
     * the 45 s call check. Null events are ignored.
     */
    public void onEventMainThread(CallStateManager.CallStateChangeEvent event) {
        if (null != event) {
            switch (event.callState) {
                case SEND_INVITE:
                    mHandler.removeMessages(EVENT_SEND_INVITE_TIME_OUT_CHECK);
                    Message msg = mHandler.obtainMessage();
                    msg.what = EVENT_SEND_INVITE_TIME_OUT_CHECK;
                    mHandler.sendMessageDelayed(msg, TIME_OUT_SEND_INVITE);

                    break;
                case INVITING:
                    mHandler.removeMessages(EVENT_SEND_INVITE_TIME_OUT_CHECK);

                    mHandler.removeMessages(EVENT_INVITE_TIME_OUT_CHECK);
                    Message msg1 = mHandler.obtainMessage();
                    msg1.what = EVENT_INVITE_TIME_OUT_CHECK;
                    mHandler.sendMessageDelayed(msg1, TIME_OUT_INVITE);
                    break;
                case RINGING:
                case GROUP_RING:
                case INVITING_RING:
                    mHandler.removeMessages(EVENT_SEND_INVITE_TIME_OUT_CHECK);
                    mHandler.removeMessages(EVENT_INVITE_TIME_OUT_CHECK);

                    mHandler.removeMessages(EVENT_CALL_TIME_OUT_CHECK);
                    Message msg2 = mHandler.obtainMessage();
                    msg2.what = EVENT_CALL_TIME_OUT_CHECK;
                    mHandler.sendMessageDelayed(msg2, TIME_OUT_CALL);
                    break;
                // IDLE clears only the join-room and engine-init checks, which the default branch
                // leaves in place; other checks left pending re-read the call state when they
                // fire, so e.g. the invite check does nothing unless the state is still INVITING.
                case IDLE:
                    mHandler.removeMessages(EVENT_JOIN_ROOM_TIME_OUT_CHECK);
                    mHandler.removeMessages(EVENT_ENGINE_INIT_TIME_OUT_CHECK);
                    break;
                // Any state not listed above drops every pending signalling check except join-room
                // and engine-init.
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
     * Restarts the 10 s accept window, replacing any pending one; when it fires processMessage
     * only logs it, and removeAcceptTimeOutCheck or a default-branch state change cancels it.
     */
    public void doAcceptTimeOutCheck() {
        mHandler.removeMessages(EVENT_ACCEPT_TIME_OUT_CHECK);
        Message msg = mHandler.obtainMessage();
        msg.what = EVENT_ACCEPT_TIME_OUT_CHECK;
        mHandler.sendMessageDelayed(msg, TIME_OUT_ACCEPT);
    }

    /**
     * Logs and removes the pending join-room check.
     */
    public void onJoined() {
        VoipLog.w("remove EVENT_JOIN_ROOM_TIME_OUT_CHECK");
        mHandler.removeMessages(EVENT_JOIN_ROOM_TIME_OUT_CHECK);
    }

    /**
     * Counterpart of initEngineTimeOutCheck; removing the message means
     * onEngineInitTimeOutOrFailed is not reached through the timer.
     */
    public void onEnginLoaded() {
        VoipLog.w("remove EVENT_ENGINE_INIT_TIME_OUT_CHECK");
        mHandler.removeMessages(EVENT_ENGINE_INIT_TIME_OUT_CHECK);
    }

    /*****************************************
     * 发送SignalRequest
     ****************************************/
    public boolean sendSignalRequest(final SignalProto.SignalRequest signalRequest,
                                     final boolean isGroup) {
        // The result is always true, including when signalRequest is null and nothing is posted.
        final boolean bret = true;

        if (signalRequest != null) {
            // Posting defers the send to this handler thread's queue, so it runs in order with the
            // timeout checks; the request is sent before its per-action check starts.
            post(new Runnable() {
                @Override
                public void run() {
                    sendRequest(signalRequest, isGroup);
                    startRequestTimeOutCheck(signalRequest);
                }
            });
        }
        return bret;
    }

    /**
     * 发送SignalRequest ，只是发送，不做其他逻辑
     */
    private void sendRequest(SignalProto.SignalRequest signalRequest,
                             boolean isGroup) {
        PacketData data = new PacketData();
        String cmd = MnsCommand.generateCommandByAction(
                signalRequest.getAction(), isGroup);
        // The command comes from the action plus the group flag; when no command results, the
        // request is dropped with a warning and nothing retries it.
        if (TextUtils.isEmpty(cmd)) {
            VoipLog.w("SignalSenderWorker sendRequest but cmd is Empty! request="
                    + signalRequest);
            return;
        }
        data.setCommand(cmd);
        data.setData(signalRequest.toByteArray());
        // Signal requests are marked cacheable with a 10 s valid time, while the sync and
        // member-alive packets below are sent uncached.
        data.setNeedCached(true);
        data.setValidTime(10 * 1000);
        MiLinkClientIpc.sendAsync(data);
        VoipLog.w("SignalSenderWorker sendSignalRequest signalRequest="
                + signalRequest.toString());
    }

    /**
     * Builds a SyncRequest for vuid with fixed sync type 1 and timestamp 0 and sends it under
     * miliao.signal.sync, uncached and with no timeout check.
     */
    public void sendSyncRequest(long vuid) {
        SignalProto.SyncRequest syncReq = SignalProto.SyncRequest
                .newBuilder().setFromVuid(vuid)
                .setSyncType(1).setTimestamp(0).build();
        PacketData data = new PacketData();
        data.setCommand("miliao.signal.sync");
        data.setData(syncReq.toByteArray());
        data.setNeedCached(false);
        MiLinkClientIpc.sendAsync(data);
    }

    /******************************************************************************************************************
     ** 请求超时重试
     ******************************************************************************************************************/
    private void doInviteTimeOutCheck(final SignalProto.SignalRequest signalRequest, final boolean isGroup) {
        // Only INVITE requests get a resend task; a null request or any other action leaves the
        // queue untouched.
        if (null != signalRequest && signalRequest.getAction() == SignalProto.SignalAction.INVITE) {
            TimeOutCheckTask task = new TimeOutCheckTask() {

                @Override
                public boolean canDoRetry() {
                    // Resends only while the state is still SEND_INVITE or INVITING; once it has
                    // moved on, the fired task does nothing.
                    return CallStateManager.getsInstance().getCallState() == CallState.SEND_INVITE || CallStateManager.getsInstance().getCallState() == CallState.INVITING;
                }

                @Override
                public int getTimeOut() {
                    return REQUEST_INVITE_TIME_OUT;
                }

                @Override
                public void doRetry() {
                    // The retry resends the same request object, so the resent invite carries the
                    // original signal sequence.
                    sendRequest(signalRequest, isGroup);
                }
            };

            // A newer invite replaces the older pending task; the task does not requeue itself, so
            // this path yields at most one resend per invite.
            mHandler.removeMessages(REQUEST_INVITE_TIME_OUT_TASK);
            Message msg = mHandler.obtainMessage();
            msg.what = REQUEST_INVITE_TIME_OUT_TASK;
            msg.obj = task;
            mHandler.sendMessageDelayed(msg, task.getTimeOut());
        }
    }


    private void startRequestTimeOutCheck(SignalProto.SignalRequest signalRequest) {
        if (null != signalRequest) {
            switch (signalRequest.getAction()) {
                case INVITE:
                    break;
                default:
                    break;
            }
        }
    }


    /*************************************************************
     * 构造Signal
     *************************************************************/
    public static String generateSignalSeq(String fromId, String toId) {
        // Hashes "from_to_millis" with MD5; a null id becomes the text "null", e.g. "42", null at
        // time 1000 hashes "42_null_1000". The same ids within one millisecond yield the same
        // sequence.
        String key = fromId + "_" + toId + "_"
                + System.currentTimeMillis();
        return MD5.MD5_32(key);
    }

    /**
     * Sets only the action, the sender vuid and, when roomId > 0, the room; a roomId of 0 or below
     * leaves the room unset, and no sequence, engine or target is added.
     */
    public static SignalProto.SignalRequest.Builder generateBaseBuilder(
            SignalProto.SignalAction action, long roomId) {
        SignalProto.SignalRequest.Builder builder = SignalProto.SignalRequest
                .newBuilder().setAction(action)
                .setFromVuid(XiaoMiJID.getInstance().getUUIDAsLong());
        if (roomId > 0) {
            builder.setRoomId(roomId);
        }
        return builder;
    }

    public static SignalProto.SignalRequest.Builder generateNewSeqBuilder(
            SignalProto.SignalAction action, String toId,
            SignalProto.AccountType toType, long roomId) {

        SignalProto.SignalRequest.Builder builder = SignalProto.SignalRequest
                .newBuilder().setAction(action)
                .setFromVuid(XiaoMiJID.getInstance().getUUIDAsLong());
        builder.setFromAccountType(SignalProto.AccountType.VUID);

        if (roomId > 0) {
            builder.setRoomId(roomId);
        }
        // The target is set only when toId is non-empty and toType is non-null;
        // sendMemberIsAliveAsync passes a null toId, so its request has no target.
        if (!TextUtils.isEmpty(toId) && toType != null) {
            builder.setToId(toId).setToAccountType(toType);
        }
        // The sequence is generated even when no target was set, from the raw toId argument.
        builder.setSignalSeq(generateSignalSeq(XiaoMiJID.getInstance()
                .getUUID(), toId));
        builder.setEngine(EngineTypeUtils.getInstance().getEngineType());
        return builder;
    }

    public static SignalProto.SignalRequest.Builder generateGroupNewSeqBuilder(
            SignalProto.SignalAction action, List<SignalProto.User> toUsers,
            long roomId) {
        SignalProto.SignalRequest.Builder builder = SignalProto.SignalRequest
                .newBuilder().setAction(action)
                .setFromVuid(XiaoMiJID.getInstance().getUUIDAsLong());
        builder.setFromAccountType(SignalProto.AccountType.VUID);

        if (roomId > 0) {
            builder.setRoomId(roomId);
        }
        // The session id is read from CallStateManager; when it is empty the request goes out
        // without one and only a warning is logged.
        if (!TextUtils.isEmpty(CallStateManager.getsInstance().getSessionId())) {
            builder.setSessionId(CallStateManager.getsInstance().getSessionId());
        } else {
            VoipLog.w("SignalSenderWorkergenerateNewSeqBuilder session is empty!");
        }
        // toId feeds only the sequence: each account id followed by a comma, e.g. users 11 and 22
        // give "11,22,". A null list leaves it empty, making the hashed key "uuid__millis".
        String toId = "";
        if (null != toUsers) {
            for (int i = 0; i < toUsers.size(); i++) {
                builder.addToUsers(toUsers.get(i));
                toId = toId + toUsers.get(i).getAccountId() + ",";
            }
        }
        builder.setSignalSeq(generateSignalSeq(XiaoMiJID.getInstance()
                .getUUID(), toId));
        builder.setEngine(EngineTypeUtils.getInstance().getEngineType());
        return builder;
    }


    /**
     * Handles each check when its delay expires; most branches re-read the call state or engine
     * adapter, because the state may have changed without the message being removed.
     */
    @Override
    protected void processMessage(Message msg) {
        switch (msg.what) {
            case EVENT_SEND_INVITE_TIME_OUT_CHECK:
                // The state is still SEND_INVITE after 10 s, so it becomes SEND_INVITE_TIMEOUT and
                // -9999 is reported under signal_init.
                if (CallStateManager.getsInstance().getCallState().equals(CallState.SEND_INVITE)) {
                    VoipLog.w("SignalSenderWorkerEVENT_SEND_INVITE_TIME_OUT_CHECK");
                    CallTimeLog.getInstance().recordTime("signal_init_time_out");
                    CallStateManager.getsInstance().setCallState(CallState.SEND_INVITE_TIMEOUT);
                    VoipStatisticUtils.addToMiLinkMonitor("signal_init", -9999);
                } else {
                    VoipLog.w("SignalSenderWorkerEVENT_SEND_INVITE_TIME_OUT_CHECK callState=" + CallStateManager.getsInstance().getCallState());
                }
                break;
            case EVENT_INVITE_TIME_OUT_CHECK:
                // The time is recorded before the state test, so it is logged even when the state
                // is no longer INVITING.
                CallTimeLog.getInstance().recordTime("signal_init_time_out");
                VoipLog.v("SignalSenderWorker EVENT_INVITE_TIME_OUT_CHECK");

                //等待对方应答
                if (CallStateManager.getsInstance().getCallState() == CallState.INVITING) {
                    CallStateManager.getsInstance().setCallState(CallState.INVITING_RING);
                    if (CallStateManager.getsInstance().getEnginAdapter() != null) {
                        CallStateManager.getsInstance().getEnginAdapter().playWaitingTone();
                    }
                } else {
                    VoipLog.w("SignalSenderWorker EVENT_INVITE_TIME_OUT_CHECK callState=" + CallStateManager.getsInstance().getCallState());
                }
                break;
            case EVENT_CALL_TIME_OUT_CHECK:
                VoipLog.w("SignalSenderWorkerEVENT_CALL_TIME_OUT_CHECK");
                // INVITING_RING becomes CALL_TIMEOUT; RINGING is flagged with setIsTimeout(true)
                // and then moved to LEAVING_POSITIVE; GROUP_RING or any other state is left
                // unchanged.
                if (CallStateManager.getsInstance().getCallState() == CallState.INVITING_RING) {
                    CallStateManager.getsInstance().setCallState(CallState.CALL_TIMEOUT);
                } else if (CallStateManager.getsInstance().getCallState() == CallState.RINGING) {
                    CallStateManager.getsInstance().setIsTimeout(true);
                    CallStateManager.getsInstance().setCallState(CallState.LEAVING_POSITIVE);
                }
                break;
            case EVENT_JOIN_ROOM_TIME_OUT_CHECK:
                if (CallStateManager.getsInstance().getEnginAdapter() != null) {
                    VoipLog.w("onEngineJoinRoomOutOrFailed");
                }
                // obj holds the engine type captured by joinRoomTimeOutCheck, and String.valueOf
                // turns a null into "null". The monitor entry is written only when getIsCallOut()
                // is false, with the engine in the key only for Agora; the toast always shows.
                String engine = String.valueOf(msg.obj);
                if(!CallStateManager.getsInstance().getIsCallOut()) {
                    if (EngineTypeUtils.getInstance().isAgora(engine)) {
                        VoipStatisticUtils.addToMiLinkMonitor(
                                "engine_establish_call_in_" + engine,
                                -9999);
                    } else {
                        VoipStatisticUtils.addToMiLinkMonitor("engine_establish_call_in",
                                -9999);
                    }
                }
                VoipLog.w("SignalSenderWorker EVENT_JOIN_ROOM_TIME_OUT_CHECK");
                ToastUtils.showToast(GlobalData.app(), R.string.voip_join_room_error);
                break;
            case EVENT_ENGINE_INIT_TIME_OUT_CHECK:
                engine = String.valueOf(msg.obj);
                // Delegates to the public static handler, which engine code can also call directly
                // on a failure without this timer.
                onEngineInitTimeOutOrFailed(engine);
                break;
            case EVENT_ACCEPT_TIME_OUT_CHECK:
                // The accept check only logs; it does not change the call state.
                VoipLog.w("SignalSenderWorker EVENT_ACCEPT_TIME_OUT_CHECK");
                break;
            case EVENT_HEART_BEAT_TIME_OUT_CHECK:
                VoipLog.w("SignalSenderWorker EVENT_HEART_BEAT_TIME_OUT_CHECK");
                //通信超时 断开
                if (CallStateManager.getsInstance().isSpeaking()) {
                    ToastUtils.showToast(GlobalData.app(), R.string.voip_not_online);
                    VoipLog.w("cancel for miss heartbeat");
                    MakeCallController.cancelCall();
                } else {
                    VoipLog.w("SignalSenderWorker EVENT_HEART_BEAT_TIME_OUT_CHECK but the call state is illegal");
                }
                break;
            case REQUEST_INVITE_TIME_OUT_TASK:
                // Whether to resend is left to the task, which checks canDoRetry before calling
                // doRetry.
                TimeOutCheckTask task = (TimeOutCheckTask) msg.obj;
                if (null != task) {
                    task.run();
                }
                break;
        }
    }

    /**
     * Shows the timeout toast only while CallStateManager holds an engine adapter; with a null
     * adapter nothing happens.
     */
    public static void onEngineInitTimeOutOrFailed(String engine) {
        if (CallStateManager.getsInstance().getEnginAdapter() != null) {
            VoipLog.w("onEngineInitTimeOutOrFailed");
            VoipLog.w("SignalSenderWorker EVENT_ENGINE_INIT_TIME_OUT_CHECK" + " + engine=" + engine);
            ToastUtils.showToast(GlobalData.app(), R.string.voip_engine_init_timeout);
        }
    }

    /**
     * Captures the engine type at arming time, so the report names the engine in use then;
     * onJoined cancels the check and IDLE clears it.
     */
    public void joinRoomTimeOutCheck() {
        VoipLog.w("joinRoomTimeOutCheck");
        mHandler.removeMessages(EVENT_JOIN_ROOM_TIME_OUT_CHECK);
        Message msg = mHandler.obtainMessage();
        msg.what = EVENT_JOIN_ROOM_TIME_OUT_CHECK;
        msg.obj = EngineTypeUtils.getInstance().getEngineType();
        mHandler.sendMessageDelayed(msg, TIME_OUT_JOIN_ROOM);
    }

    /**
     * A repeat call restarts the 5 s window with the new engine name; onEnginLoaded or IDLE clears
     * it.
     */
    public void initEngineTimeOutCheck(String engine) {
        VoipLog.w("initEngineTimeOutCheck");
        mHandler.removeMessages(EVENT_ENGINE_INIT_TIME_OUT_CHECK);
        Message msg = mHandler.obtainMessage();
        msg.what = EVENT_ENGINE_INIT_TIME_OUT_CHECK;
        msg.obj = engine;
        mHandler.sendMessageDelayed(msg, TIME_OUT_ENGINE_INIT);
    }

    /**
     * Arms a 60 s check only while isSpeaking() or isGroupSpeaking() holds; it queues without
     * removing a pending one, and removeHeartBeatTimeOutCheck clears every queued copy at once.
     */
    private void heartBeatTimeOutCheck() {
        if(CallStateManager.getsInstance().isSpeaking() || CallStateManager.getsInstance().isGroupSpeaking()) {
            VoipLog.w("heartBeatTimeOutCheck");
            Message msg = mHandler.obtainMessage();
            msg.what = EVENT_HEART_BEAT_TIME_OUT_CHECK;
            mHandler.sendMessageDelayed(msg, TIME_OUT_HEART_BEAT);
        }
    }

    public void removeHeartBeatTimeOutCheck() {
        VoipLog.w("removeHeartBeatTimeOutCheck");
        mHandler.removeMessages(EVENT_HEART_BEAT_TIME_OUT_CHECK);
    }

    public void removeAcceptTimeOutCheck() {
        VoipLog.w("removeAcceptTimeOutCheck");
        mHandler.removeMessages(EVENT_ACCEPT_TIME_OUT_CHECK);
    }

    // 多人
    public void sendMemberIsAliveAsync() {
        // Sends only when roomId > 0 and CallStateManager reports busy; otherwise nothing is sent
        // and no heartbeat check is armed.
        long roomId = CallStateManager.getsInstance().getRoomId();
        if (roomId > 0 && CallStateManager.getsInstance().isBusy()) {
            SignalProto.SignalRequest.Builder memberisaliveB = SignalSenderWorker
                    .generateNewSeqBuilder(SignalProto.SignalAction.MEMBERISALIVE, null,
                            SignalProto.AccountType.VUID,
                            roomId);
            // Engine info is added only when an adapter exists and reports a non-empty bit rate;
            // both values go in as strings, e.g. {"bitRate":"500","preByteRate":"800"}. If put
            // throws, the error is logged and whatever JSON was built is still attached.
            if (CallStateManager.getsInstance().getEnginAdapter() != null) {
                String bitRate = CallStateManager.getsInstance().getEnginAdapter().getBitRate();
                int preByteRate= CallStateManager.getsInstance().getEnginAdapter().getVideoBitrateLimit();
                if (!TextUtils.isEmpty(bitRate)) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("bitRate", bitRate);
                        json.put("preByteRate", String.valueOf(preByteRate));
                        VoipLog.d(TAG, "bitrate :" + bitRate + ",preByteRate:"+ preByteRate);
                    } catch (JSONException e) {
                        VoipLog.e(e);
                    }
                    memberisaliveB.setEngineInfo(json.toString());
                }
            }
            SignalProto.SignalRequest memberisalive = memberisaliveB.build();
            PacketData data = new PacketData();
            data.setCommand("miliao.signal.memberisalive");
            data.setData(memberisalive.toByteArray());
            data.setNeedCached(false);
            MiLinkClientIpc.sendAsync(data, 30 * 1000);
            VoipLog.w("SignalSenderWorker sendSignalRequest signalRequest="
                    + memberisalive.toString());
            // Each send arms another heartbeat check; unless removeHeartBeatTimeOutCheck runs
            // first, processMessage handles it 60 s later.
            heartBeatTimeOutCheck();
        }
    }

    /**
     * Retry hook carried as the obj of a REQUEST_INVITE_TIME_OUT_TASK message: getTimeOut supplies
     * the queuing delay, and run calls doRetry only if canDoRetry still holds when the message
     * fires.
     */
    private static abstract class TimeOutCheckTask implements Runnable {

        @Override
        public void run() {
            if (canDoRetry()) {
                doRetry();
            }
        }

        public abstract boolean canDoRetry();

        public abstract int getTimeOut();

        public abstract void doRetry();
    }
}
