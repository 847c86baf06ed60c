/*
 * Tracks one voice or video call, single or group, through a CallState machine, and keeps the call
 * record, the joined members, the room and session ids, the engine adapter and the audio routing.
 * Callers first call startEngine, which builds the engine adapter, the headset observer and the
 * screen receiver, and then drive setCallState from signalling. Each accepted transition updates
 * the CallLog, posts a CallStateChangeEvent on EventBus, plays a tone, and may write the log as a
 * chat message on an IO thread. Leaving states stop the heartbeat timer and leave the engine room.
 * destroy or reset then tears the engine down, clears the per-call fields and returns the state to
 * IDLE one second later on the handler thread. State is read from timer, IO and handler threads,
 * so key fields are volatile and transitions go through the synchronized setCallState.
 */
package com.xiaomi.channel.voip.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.milink.sdk.debug.BaseDataMonitor;
import com.mi.milink.sdk.debug.MiLinkMonitor;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.chat.ChatManager;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.mi.milink.sdk.base.CustomHandlerThread;
import com.xiaomi.channel.util.VoipMessageAccountUtil;
import com.xiaomi.channel.voip.engine.EngineTypeUtils;
import com.xiaomi.channel.voip.engine.MiEngineAdapter;
import com.xiaomi.channel.voip.pojo.CallLog;
import com.xiaomi.channel.voip.receiver.HeadsetEventManager;
import com.base.receiver.ScreenStateReceiver;
import com.xiaomi.channel.voip.signal.SignalSenderWorker;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.voip.utils.VoipLockUtils;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;
import com.xiaomi.channel.voip.utils.VoipNotificationUtils;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;
import com.xiaomi.channel.voip.view.FloatSpeakingWindow;
import com.xiaomi.channel.voip.view.FloatVideoWindow;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * There is only one instance, reached through getsInstance. Building it reads the audio service
 * and creates the headset Handler, so the application context must be ready and the first caller
 * must be on a thread that has a Looper.
 */
public class CallStateManager {
    private static final String TAG = "CallStateManager";

    /**
     * These are message codes for the handler thread. REMOVE_USER is only logged, while
     * CONNECTION_LOST ends a single call through selfLeave.
     */
    private static final int REMOVE_USER = 1000;
    private static final int CONNECTION_LOST = 1001;

    /**
     * These are the values of mMode. mMode is 0 between calls, after clear(), so isVideo is true
     * only once setIsVideoMode(true) has run.
     */
    public static final int MODE_AUDIO = 1;
    public static final int MODE_VIDEO = 2;

    /**
     * Separates the four fields written by generateMessageBody: call out, accepted, seconds and
     * video. showSingleMissCallNotification splits the body on the same separator.
     */
    public static final String BODY_SPLIT = ";";

    public static final String NETWORK_QUALITY = "network_quality";
    public static final String REMOTE_NETWORK_EXTRA_INFO = "remote_network_extra_info";

    /**
     * Periods in milliseconds for the two repeating timer tasks: a heartbeat every 10 s and a
     * notification refresh every 1 s.
     */
    public static final int CHECK_HEARTBEAT_PERIOD = 10000;
    public static final int CHECK_UPDATE_NOTIFICATION_PERIOD = 1000;
    public static final int GROUP_INVITE_TYPE_NEW_GROUP = 1;
    public static final int GROUP_INVITE_TYPE_EXIST_GROUP = 2;
    public static final int GROUP_INVITE_TYPE_SINGLE_TO_GROUP = 3;
    public static final int GROUP_INVITE_TYPE_GROUP_NEW_MEMBER = 4;

    /**
     * Assigned only inside the synchronized setCallState. It is volatile so that the many
     * unsynchronized getters on other threads see the latest value.
     */
    private volatile CallState mCurrentState = CallState.IDLE;
    private static CallStateManager sInstance = null;

    private CustomHandlerThread mHandlerThread;
    /**
     * Static even though everything else is per instance. startEngine and resetEngineAdapter
     * replace it and destroyEngine nulls it. It must exist before any transition to SPEAKING or
     * GROUP_SPEAKING, because that path calls onSpeaking on it without a null check.
     */
    private static MiEngineAdapter mEngineAdapter;
    /**
     * mRoomId is the signalling room and is cleared per call. mEngineRoomId is kept separately and
     * clear() does not reset it.
     */
    private volatile long mRoomId = 0;
    private volatile long mEngineRoomId = 0;
    private volatile String mSessionId = "";
    private boolean mIsForeground = false;

    /**
     * Membership uses Buddy equality through contains and remove. When it holds exactly one entry,
     * that buddy's uuid becomes the call log's voip id on SEND_INVITE or RINGING.
     */
    private final Vector<Buddy> joinedUsers = new Vector<Buddy>();

    /**
     * Posted on EventBus to report roster changes. joinUser posts TYPE_JOINED and removeUser posts
     * TYPE_LEAVED. The other constructors let callers carry only a type or a source vuid.
     */
    public static class MemberChangeEvent {
        public static final int TYPE_JOINED = 0;
        public static final int TYPE_SPEAKING = 1;
        public static final int TYPE_LEAVED = 2;
        public static final int TYPE_MEMBER_UPDATE = 3;

        public Buddy userInfo;
        public int type;
        public long fromVuid;

        public MemberChangeEvent(Buddy userInfo, int type) {
            this.type = type;
            this.userInfo = userInfo;
        }

        public MemberChangeEvent(int type, long fromVuid) {
            this.type = type;
            this.fromVuid = fromVuid;
        }

        public MemberChangeEvent(int type) {
            this.type = type;
        }
    }

    /**
     * setCallState posts this after it stores the new state, so a subscriber that calls
     * getCallState sees the same value.
     */
    public static class CallStateChangeEvent {
        public CallState callState;

        public CallStateChangeEvent(CallState callState) {
            this.callState = callState;
        }
    }

    private final Vector<Long> groupMemberVuids = new Vector<Long>();

    /**
     * Not reset by clear(), so push ordering carries over from one call to the next.
     */
    private long lastPushTime = 0;

    /**
     * Created lazily by initCallLog and nulled by clear(). setCallState always calls initCallLog
     * first, so even the IDLE transition inside destroy leaves a fresh log behind.
     */
    private CallLog mCallLog;
    private volatile int mMode = 0;

    protected ScreenStateReceiver mScreenReceiver;
    private volatile boolean mIsRemoteVideo = true;
    private volatile boolean mIsCallOut = false;
    private boolean mHasFirstExchanged = false;
    /**
     * Keyed by the item's cmd, so only the first item for each cmd is forwarded to the monitor
     * during a call. It is emptied by clear().
     */
    private final ConcurrentHashMap<String, BaseDataMonitor.MonitorItem> mMonitorItemMap = new ConcurrentHashMap<String, BaseDataMonitor.MonitorItem>();

    /**
     * Wall-clock time at which SPEAKING or GROUP_SPEAKING began. It stays 0 for calls that are
     * never answered.
     */
    private long mSpeakTime = 0;
    private long mInviteTime;
    private long mAcceptTime;
    private OnIdleListener mOnIdleListener;
    /**
     * The sequence of the invite that is still pending. canReceiveInviteResponse accepts a
     * response only when it matches this exactly.
     */
    private String currentSignalSeq = "";

    /**
     * The caller on an incoming call. It is copied into the log's sender on RINGING or GROUP_RING
     * and is the target of the missed-call notification.
     */
    private long mSenderVuid = 0;
    /**
     * While true, updateCallLogToDb writes nothing to the database.
     */
    private boolean mIsRejoin = false;
    private volatile byte[] mMediaAcc;

    static final int MAX_RETRY_TIMES = 2;

    /**
     * Created by initCheckNetworkAndElapseTimer. It is cancelled and nulled on every leaving
     * transition and in reset.
     */
    private Timer mCheckNetworkAndElapseTimer;

    private CallStateManager() {
    }

    public void setIsAutoHangup(boolean isAutoHangup) {
        this.mIsAutoHangup = isAutoHangup;
    }

    public boolean isAutoHangup() {
        return mIsAutoHangup;
    }

    /**
     * Picks one audio route in priority order. First comes the speaker button, which counts only
     * in audio calls, then Bluetooth SCO, then a wired headset, then the videoDefault flag in
     * video calls, and finally speaker-while-ringing. For example, in an audio call with no
     * headset and the button off, the speaker is on while the state is RINGING and off once it is
     * SPEAKING. In a video call the button is ignored, and videoDefault decides only when no
     * headset is present.
     */
    public void updateAudioDevice(boolean videoDefault) {
        AudioManager audioManager = VoipMediaUtils.getInstance().getAudioManager();
        if (!isVideo() && getFreeBtnStatus()) {
            MyLog.d(TAG, "updateAudioDevice 语音会话：外放按钮打开");
            audioManager.setSpeakerphoneOn(true);
        } else if(mIsBluetoothHeadsetAvailable) {
            MyLog.d(TAG, "updateAudioDevice 蓝牙耳机可用");
            audioManager.setBluetoothScoOn(true);
        } else if (audioManager.isWiredHeadsetOn()) {
            MyLog.d(TAG, "updateAudioDevice 普通耳机可用");
            audioManager.setSpeakerphoneOn(false);
        } else if (isVideo()) {
            MyLog.d(TAG, "updateAudioDevice 视频会话: " + videoDefault);
            audioManager.setSpeakerphoneOn(videoDefault);
        } else {
            MyLog.d(TAG, "updateAudioDevice 语音会话：除响铃时外放，其余默认不外放");
            // The speaker stays on during single or group ringing so the ring is audible, and is
            // off otherwise.
            audioManager.setSpeakerphoneOn(isRinging() || isGroupRinging());
        }

        MyLog.d(TAG, "updateAudioDevice audio mode = " + audioManager.getMode()
                + ", ringer mode = " + audioManager.getRingerMode());
    }


    private boolean mIsPaused = false;
    private boolean mIsScreenOff = false;

    /**
     * Creates the thread on demand, so a post works even before startEngine or after a delayed
     * destroy has dropped the thread.
     */
    public void runOnThread(Runnable r) {
        initHandlerThread();
        mHandlerThread.post(r);
    }

    /**
     * Does nothing if a thread already exists. processMessage runs on that thread, so selfLeave,
     * and through it setCallState, is called from there for CONNECTION_LOST.
     */
    private void initHandlerThread() {
        if (mHandlerThread == null) {
            mHandlerThread = new CustomHandlerThread(TAG) {
                @Override
                protected void processMessage(Message msg) {
                    switch (msg.what) {
                        case REMOVE_USER:
                            MyLog.v(TAG, "receive remove user");
                            break;
                        case CONNECTION_LOST:
                            MyLog.v(TAG, "receive connection lost");
                            mIsConnectionLost = true;
                            selfLeave();
                            break;

                        default:
                            break;
                    }
                }

                ;
            };
        }

    }

    /**
     * Only single calls end here. In a group talk the state does not change.
     */
    private void selfLeave() {
        MyLog.w(TAG, "cancel for the others offline");
        if (!isGroupTalk()) {
            setCallState(CallState.LEAVING_POSITIVE);
        }
    }

    /**
     * A null item is ignored. An item whose cmd is already present is dropped, so the first
     * registration for each cmd wins until clear() empties the map.
     */
    public void addMonitorItem(BaseDataMonitor.MonitorItem item) {
        if (item != null) {
            String inItemCmd = item.cmd;
            if (!mMonitorItemMap.containsKey(inItemCmd)) {
                mMonitorItemMap.put(inItemCmd, item);
                MiLinkMonitor.getInstance().addMonitorItem(item);
            }
        }
    }

    /**
     * Resets only per-call data. It leaves mCurrentState, lastPushTime, mEngineRoomId, mErrCode
     * and the engine alone: the state returns to IDLE through destroy's delayed task, and
     * destroyEngine handles the engine.
     */
    private void clear() {
        joinedUsers.clear();
        groupMemberVuids.clear();
        mRoomId = 0;
        mSessionId = "";
        mCallLog = null;
        mInviteTime = 0;
        mAcceptTime = 0;
        mIsCallOut = false;
        mMode = 0;
        mSpeakTime = 0;
        mMonitorItemMap.clear();
        mSenderVuid = 0;
        mIsRejoin = false;
        mIsDeny = false;
        mIsTimeout = false;
        mMediaAcc = null;
        currentSignalSeq = "";
        mIsNotified = false;
        mFreeBtnSelected = false;
        mNeedPlayWaitingTone = false;
        mIsAutoHangup = false;
    }

    /**
     * Lazy singleton. Every call takes the class lock, so creation happens at most once even when
     * several threads race to it.
     */
    public static CallStateManager getsInstance() {
        synchronized (CallStateManager.class) {
            if (sInstance == null) sInstance = new CallStateManager();
        }
        return sInstance;
    }

    public interface OnIdleListener {
        void onIdle();
    }

    /**
     * Replaces any handler thread left from an earlier call, so that thread's queued messages no
     * longer reach the new call. The main tab activity, when it exists, is used as the engine's
     * activity in place of the argument. The headset manager is created only when absent, so it
     * survives until destroyEngine.
     */
    public void startEngine(Activity act) {
        if (mHandlerThread != null) {
            mHandlerThread.destroy();
            mHandlerThread = null;
        }
        initHandlerThread();
        if (XMMainTabActivity.getInstance() != null) {
            act = XMMainTabActivity.getInstance();
        }

        mEngineAdapter = new MiEngineAdapter(act);

        CallTimeLog.getInstance().recordStringValue("release_channel", "4030");
        CallTimeLog.getInstance().recordEngineType(EngineTypeUtils.getInstance().getEngineName());
        VoipStatisticUtils.getInstance().addData(EngineTypeUtils.getInstance().getEngineType() + "call_no_crash", "call_factor");
        if (mHeadsetEventManager == null) {
            MyLog.d(TAG, "HeadsetEventManager new instance");
            // Cleared before the observer is added, so only SCO events from this registration can
            // set it to true again.
            mIsBluetoothHeadsetAvailable = false;
            mHeadsetEventManager = new HeadsetEventManager();
            mHeadsetEventManager.addObserverWithNotify(mHeadsetEventHandler);
        }
        startListen();
        // Assigned directly rather than through setFreeBtnStatus, so no UI update message is sent
        // for this reset.
        mFreeBtnSelected = false;
    }

    /**
     * Never returns null, because it creates a log when none exists.
     */
    public CallLog getCallLog() {
        initCallLog();
        return mCallLog;
    }

    /**
     * Marks the current log with answered state 0 and queues a write of that object, then starts a
     * new log. updateCallLogToDb captures the reference before the swap, so the old log is the one
     * written. mCallLog must already exist when this is called.
     */
    public void resetCallLog() {
        mCallLog.setAnsweredState(0);
        updateCallLogToDb();

        mCallLog = new CallLog("resetCallLog");
    }

    public MiEngineAdapter getEnginAdapter() {
        return mEngineAdapter;
    }

    /**
     * Copies the reference first, so a later clear() or resetCallLog does not change which log the
     * IO task writes. On the IO thread a log with a positive smsId updates its message, and any
     * other log is inserted. The insert stores the new id, so later writes for the same call
     * update the same message. For example, SEND_INVITE inserts the message and the leaving
     * transition updates it.
     */
    private void updateCallLogToDb() {
        if (mIsRejoin) {
            return;
        }
        final CallLog callLog = mCallLog;
        AsyncTaskUtils.exeIOTask(new Runnable() {
            @Override
            public void run() {
                if (callLog != null) {
                    MyLog.v(TAG + " updateCallLogToDb callLog=" + callLog.toString());
                    if (callLog.smsId > 0) {
                        updateMessageToDb(callLog);
                    } else {
                        insertMessageToDb(callLog);
                    }
                }
            }
        });
    }

    /**
     * For example, an unanswered outgoing video call gives "true;false;0;true".
     */
    public String generateMessageBody(CallLog callLog) {
        return callLog.isCallOut() + BODY_SPLIT + callLog.isAcceptCall()
                + BODY_SPLIT + callLog.getCallTimeSeconds() + BODY_SPLIT + callLog.isVideoCall();
    }


    /**
     * The buddy id is the log's sender when that is non-zero, and its voip id otherwise. The
     * method returns null when the buddy cache has no entry for that id. The later setMsgType(21)
     * replaces the value chosen from the call direction. The sender and target are both set to the
     * buddy.
     */
    public ChatMessage generateMessage(CallLog callLog) {
        long uuid = 0;
        if (callLog.getSender() == 0) {
            uuid = callLog.getVoipId();
        } else {
            uuid = callLog.getSender();
        }
        Buddy user = BuddyCacheManager.getInstance().getBuddy(uuid, 0);
        if (user == null) {
            MyLog.d(TAG, "generateMessage user is null : " + uuid);
            return null;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(generateMessageBody(callLog));
        chatMessage.setIsInbound(callLog.isCallIn());
        chatMessage.setMsgType(callLog.isCallOut() ? 0 : 1);
        chatMessage.setOutboundStatus(0);
        chatMessage.setSentTime(callLog.getStartTime());
        chatMessage.setReceivedTime(callLog.getStartTime());
        chatMessage.setSender(uuid);
        chatMessage.setTarget(uuid);
        chatMessage.setMsgType(21);
        chatMessage.setSenderMsgId(chatMessage.getMsgId() + "");
        chatMessage.setServerSeq(System.currentTimeMillis());

        return chatMessage;
    }

    /**
     * When the buddy is unknown, smsId stays unset, so the next write for this log tries an insert
     * again.
     */
    public void insertMessageToDb(CallLog callLog) {
        ChatMessage data = generateMessage(callLog);
        if (data == null) {
            MyLog.d(TAG, "insertMessageToDb data is null");
        } else {
            MyLog.d(TAG, "insertMessageToDb data not null");
            callLog.smsId = ChatMessageBiz.newSms(data);
            MyLog.v(TAG + " insertMessageToDb smsId : " + callLog.smsId);
        }
    }

    /**
     * Reloads the stored message by smsId, replaces its body with the current log fields and gives
     * it the current time as server seq. buddyId is used only for the log line.
     */
    public void updateMessageToDb(CallLog callLog) {

        String buddyId = String.valueOf(callLog.getSender() == 0 ? callLog.getVoipId() : callLog.getSender());
        long smsId = callLog.smsId;
        if (smsId > 0) {
            ChatMessage chatMessage = ChatMessageBiz.getChatMessageByMsgId(smsId);
            chatMessage.setContent(generateMessageBody(callLog));

            chatMessage.setServerSeq(System.currentTimeMillis());

            ChatMessageBiz.updateMessage(chatMessage);
        }
        MyLog.v(TAG + " updateMessageToDb : " + JIDUtils.getFullSmtpName(buddyId));
    }
    /**
     * Stamps the end time and persists the log. It does nothing when no log exists.
     */
    public void updateEndTime(){
        if(mCallLog != null){
            mCallLog.setEndTime(System.currentTimeMillis()) ;
            updateCallLogToDb();
        }
    }
    private void initCallLog() {
        if (mCallLog == null) {
            mCallLog = new CallLog("initCallLog");
        }
    }

    /**
     * Single-call states from which SPEAKING is accepted. They include OFFLINE and CALL_TIMEOUT,
     * so a call can still be answered after those states.
     */
    private boolean canNowSetSpeaking() {
        return mCurrentState == CallState.INVITING
                || mCurrentState == CallState.INVITING_RING
                || mCurrentState == CallState.RINGING
                || mCurrentState == CallState.OFFLINE
                || mCurrentState == CallState.CALL_TIMEOUT;
    }
    /**
     * Group states from which GROUP_SPEAKING is accepted. They include single SPEAKING, so a
     * single call can move into a group talk.
     */
    private boolean canNowSetGroupSpeaking(){
        return mCurrentState == CallState.GROUP_INVITING
                || mCurrentState == CallState.SPEAKING
                || mCurrentState == CallState.OFFLINE
                || mCurrentState == CallState.GROUP_RING
                || mCurrentState == CallState.CALL_TIMEOUT;
    }
    /**
     * Synchronized so transitions from signalling, handler and UI threads apply one at a time. A
     * SPEAKING or GROUP_SPEAKING request from a disallowed state, or a repeated leave, returns
     * with the state unchanged. Every other request, including unlisted states such as IDLE or
     * BUSY, is stored, posted and played. The tone lookup converts by name to the signal
     * CallState, so every value of this enum must exist there, or valueOf throws.
     */
    public synchronized void setCallState(CallState state) {

        MyLog.v(TAG + " is callstate changed from: old=" + mCurrentState
                + ", to: new=" + state);
        initCallLog();
        boolean needUpdateCallLogToDb = false;
        // Outgoing single call: call type 1, and channel 0 for video or 1 for audio. The voip id
        // is filled only when exactly one member has joined. The log is persisted, which inserts
        // its message.
        if (state == CallState.SEND_INVITE) {
            mIsCallOut = true;
            mCallLog.setStartTime(System.currentTimeMillis());
            mCallLog.setCallType(1);
            if (joinedUsers != null && joinedUsers.size() == 1) {
                mCallLog.setBuddyType(0);
                mCallLog.setVoipId(joinedUsers.get(0).getUuid());
            }
            if (isVideo()) {
                mCallLog.setChannel(0);
            } else {
                mCallLog.setChannel(1);
            }
            needUpdateCallLogToDb = true;
            CallTimeLog.getInstance().recordTime("signal_caller_send_invite");
        } else if (state == CallState.SEND_GROUP_INVITE) {
            mIsCallOut = true;
            mCallLog.setStartTime(System.currentTimeMillis());
            mCallLog.setCallType(1);
            if (isVideo()) {
                mCallLog.setChannel(0);
            } else {
                mCallLog.setChannel(1);
            }
        } else if (state == CallState.RINGING || state == CallState.GROUP_RING) {
            // The log is only filled from IDLE, or for GROUP_RING from SPEAKING, which is a group
            // invite arriving during a single call. From any other state only a warning is logged,
            // yet the state still changes below. For example, RINGING requested while INVITING
            // becomes the state, but the log is left untouched.
            if (mCurrentState == CallState.IDLE || (state == CallState.GROUP_RING && mCurrentState == CallState.SPEAKING)) {
                mIsCallOut = false;
                mCallLog.setStartTime(System.currentTimeMillis());
                mCallLog.setCallType(0);
                if (state == CallState.GROUP_RING) {
                    mCallLog.setBuddyType(0);
                    mCallLog.setVoipId(mRoomId);
                } else if (joinedUsers != null && joinedUsers.size() == 1) {
                    mCallLog.setBuddyType(0);
                    mCallLog.setVoipId(joinedUsers.get(0).getUuid());
                }
                // setSenderVuid must run before this transition for the log to name the caller.
                mCallLog.setSender(mSenderVuid);

                if (getsInstance().isVideo()) {
                    mCallLog.setChannel(0);
                } else {
                    mCallLog.setChannel(1);
                }

                needUpdateCallLogToDb = true;
            } else {
                MyLog.w(TAG
                        + "setCallState To RINGING but mCurrentState is illegal");
            }
        } else if (state == CallState.SPEAKING) {
            if (canNowSetSpeaking()) {
                // Marks the answer time so that leaving can compute the call length, and sets the
                // answered state to 2.
                mSpeakTime = System.currentTimeMillis();
                mCallLog.setAnsweredState(2);
                needUpdateCallLogToDb = true;
            } else {
                MyLog.w(TAG
                        + "setCallState To SPEAKING but mCurrentState is illegal,"
                        + "mCurrentState=" + mCurrentState);
                return;
            }
        } else if (state == CallState.GROUP_SPEAKING) {
            if (canNowSetGroupSpeaking()) {
                mSpeakTime = System.currentTimeMillis();
                mCallLog.setAnsweredState(2);
                needUpdateCallLogToDb = true;
            } else {
                MyLog.w(TAG
                        + "setCallState To GROUP_SPEAKING but mCurrentState is illegal,"
                        + "mCurrentState=" + mCurrentState);
                return;
            }
        } else if (state == CallState.LEAVING_ACTIVE
                || state == CallState.LEAVING_POSITIVE) {
            // Leaving from an already leaving state or from IDLE is ignored, so the engine leave,
            // the end time and the statistics happen once per call.
            if (mCurrentState == CallState.LEAVING_ACTIVE
                    || mCurrentState == CallState.LEAVING_POSITIVE
                    || mCurrentState == CallState.IDLE) {
                return;
            }
            destroyCheckNetworkAndElapseTimer();
            // mIsDeny becomes true for any call that had not reached SPEAKING.
            mIsDeny = mCurrentState != CallState.SPEAKING;

            // mSpeakTime is 0 when the call never reached SPEAKING, so such a call records 0. The
            // cast to int also wraps for spans longer than about 24.8 days.
            int callTime = mSpeakTime > 0 ? (int) (System.currentTimeMillis() - mSpeakTime) : 0;
            CallTimeLog.getInstance().recordLongValue("call_time", callTime);

            // The engine room is left only when this device had joined it.
            if (mEngineAdapter != null && mEngineAdapter.hasMeJoined()) {
                mEngineAdapter.leaveRoom();
            }
            mCallLog.setEndTime(System.currentTimeMillis());
            if (mEngineAdapter != null && !mEngineAdapter.isError()) {
                MyLog.e("CALL_NORMAL_END end");
            }
            VoipStatisticUtils.getInstance().addSuccessData(EngineTypeUtils.getInstance().getEngineType() + "call_no_crash", "call_factor");
            // An answered call with a started engine keeps answered state 2 from SPEAKING.
            // Otherwise the previous state decides. An incoming call still ringing gets 3 on
            // LEAVING_ACTIVE, or a missed-call notification plus 1 on LEAVING_POSITIVE. An
            // outgoing call that is inviting gets 0 on LEAVING_ACTIVE or 4 on LEAVING_POSITIVE.
            // Any other previous state, such as SEND_INVITE, leaves the answered state unchanged.
            if(mCurrentState == CallState.SPEAKING
                    && mEngineAdapter != null
                    && mEngineAdapter.getHasStarted()){

            }else{
                if (!mIsCallOut
                        && (mCurrentState == CallState.RINGING)) {
                    // 呼入电话未接，未接来电通知
                    if (state == CallState.LEAVING_ACTIVE) {
                        mCallLog.setAnsweredState(3);

                    } else {
                        // Builds the same format as generateMessageBody from the log as it stands
                        // before the answered state is updated.
                        String msg = mCallLog.isCallOut() + BODY_SPLIT + mCallLog.isAcceptCall()
                                + BODY_SPLIT + mCallLog.getCallTimeSeconds() + BODY_SPLIT + mCallLog.isVideoCall();
                        showSingleMissCallNotification(mSenderVuid, msg);
                        mCallLog.setAnsweredState(1);
                    }
                } else if (mIsCallOut
                        && (mCurrentState == CallState.INVITING
                || mCurrentState == CallState.INVITING_RING)) {
                    // 对方不接拒绝
                    if (state == CallState.LEAVING_ACTIVE) { // 撤销呼出
                        mCallLog.setAnsweredState(0);
                    } else {
                        mCallLog.setAnsweredState(4);
                    }
                }
            }
            needUpdateCallLogToDb = true;
        }else if (state == CallState.GROUP_LEAVE_POSITIVE
                || state == CallState.GROUP_LEAVE_ACTIVE) {
            // Mirrors the single-call leave using the group states. It records no call_time and
            // shows no missed-call notification.
            if (mCurrentState == CallState.GROUP_LEAVE_ACTIVE
                    || mCurrentState == CallState.GROUP_LEAVE_POSITIVE
                    || mCurrentState == CallState.IDLE) {
                return;
            }
            destroyCheckNetworkAndElapseTimer();
            mIsDeny = !(mCurrentState == CallState.GROUP_SPEAKING);

            if (mEngineAdapter != null && mEngineAdapter.hasMeJoined()) {
                mEngineAdapter.leaveRoom();
            }
            mCallLog.setEndTime(System.currentTimeMillis());
            if (mEngineAdapter != null && !mEngineAdapter.isError()) {
                MyLog.e("CALL_NORMAL_END end");
            }

            VoipStatisticUtils.getInstance().addSuccessData(EngineTypeUtils.getInstance().getEngineType() + "call_no_crash", "call_factor");
            if(mCurrentState == CallState.GROUP_SPEAKING
                    && mEngineAdapter != null
                    && mEngineAdapter.getHasStarted()){

            }else{
                if (!mIsCallOut
                        && (mCurrentState == CallState.GROUP_RING)) {
                    // 呼入电话未接，未接来电通知
                    if (state == CallState.GROUP_LEAVE_ACTIVE) {
                        mCallLog.setAnsweredState(3);

                    } else {
                        mCallLog.setAnsweredState(1);
                    }
                } else if (mIsCallOut
                        && (mCurrentState == CallState.GROUP_INVITING)) {
                    // 对方不接拒绝
                    if (state == CallState.GROUP_LEAVE_ACTIVE) { // 撤销呼出
                        mCallLog.setAnsweredState(0);
                    } else {
                        mCallLog.setAnsweredState(4);
                    }
                }
            }
            needUpdateCallLogToDb = true;

        } else if (state == CallState.GROUP_INVITING) {
            // The group's room id becomes the log's voip id, and this is the first write for an
            // outgoing group call.
            mCallLog.setBuddyType(0);
            mCallLog.setVoipId(mRoomId);
            needUpdateCallLogToDb = true;
        } else if (state == CallState.CALL_TIMEOUT) {
            // A timeout and a denial both mark the log with answered state 4.
            mCallLog.setAnsweredState(4);
            needUpdateCallLogToDb = true;
        } else if (state == CallState.INVITING_DENY) {
            mCallLog.setAnsweredState(4);
            needUpdateCallLogToDb = true;
        }
        // The state is stored only after the log branches, so EventBus subscribers and the tone
        // both see the new state with its log already updated.
        mCurrentState = state;
        EventBus.getDefault().post(new CallStateChangeEvent(state));
        VoipMediaUtils.getInstance().playTone(com.xiaomi.channel.voip.signal.CallState.valueOf(mCurrentState.name()));
        if (state == CallState.SPEAKING
                || state == CallState.GROUP_SPEAKING) {
            MyLog.d(TAG, "updateThreadUnreadCountToReduceOne mSenderVuid : " + mSenderVuid);
            // Remembers whether music was actually paused, so destroy resumes it only in that
            // case.
            mIsPaused = MusicEngine.getInstance().pauseMusic();
            mEngineAdapter.onSpeaking();
        }
        // Written last, after the state has been published. The write itself runs later on an IO
        // thread.
        if (needUpdateCallLogToDb) {
            updateCallLogToDb();
        }
    }

    /**
     * 显示未接来电通知
     */
    private void showSingleMissCallNotification(final long senderVuid,
                                                String body) {
        String contentText = "";
        if (!TextUtils.isEmpty(body)) {
            String[] bodys = body.split(BODY_SPLIT);
            boolean isCallOut = Boolean.parseBoolean(bodys[0]);
            boolean isAccept = Boolean.parseBoolean(bodys[1]);
            int time = Integer.parseInt(bodys[2]);
            boolean isVideoCall = false;
            if (bodys.length > 3) {
                isVideoCall = Boolean.parseBoolean(bodys[3]);
            }
            contentText = GlobalData.app().getString(isVideoCall ?
                    R.string.video_callin_unanswer : R.string.phone_callin_unanswer)
                    + "  "
                    + GlobalData.app().getString(R.string.phone_call_ring_number,
                    ((time < 0 ? 0 : time) + 3) / 3);
        }
        if (TextUtils.isEmpty(contentText)) {

            int missNum = VoipMessageAccountUtil.getUnreadMsgNewCount();
            contentText = GlobalData.app().getString(R.string.voip_miss_calls, missNum);
        }
        final String fcontentText = contentText;
        if (senderVuid > 0
                && !ChatManager.getInstance().isTalking(new BuddyPair(0, senderVuid))) {

            AsyncTaskUtils.exeIOTask(new Runnable() {
                @Override
                public void run() {
                    Buddy senderUser = BuddyCacheManager.getInstance().getBuddy(senderVuid, 0);
                    if (senderUser != null) {

                        MLNotificationUtils.MLNotificationData noData = null;
                        int num = MLNotificationUtils.setNotificationUuidsAndGetCount(senderVuid, 0);
                        if (num > 1 || MLNotificationUtils.isFold) {
                            noData = MLNotificationUtils.createFoldedNotification(
                                    15, num, senderVuid);
                        } else {
                            noData = MLNotificationUtils.createSingleNotification(
                                    15,
                                    senderUser.getUuid(),
                                    0,
                                    senderUser.getDisplayName(),
                                    fcontentText,
                                    false,
                                    false,
                                    true,
                                    true,
                                    0,
                                    "");
                        }
                        MLNotificationUtils.doNotify(noData, GlobalData.app());
                    }
                }
            });
        }
    }

    public CallState getCallState() {
        return mCurrentState;
    }

    public boolean isIdle() {
        return mCurrentState == CallState.IDLE;
    }

    /**
     * Resumes music paused at SPEAKING, tears down the engine, clears per-call data and fires the
     * idle listener once before dropping it. The state keeps its current value for one second,
     * after which the handler thread sets IDLE, reports the end and destroys itself. The handler
     * thread must exist when this is called, which reset ensures.
     */
    public void destroy() {
        if (mIsPaused) {
            mIsPaused = false;
            MusicEngine.getInstance().resumeMusic();
        }
        destroyEngine();
        clear();
        CallTimeLog.getInstance().clear();
        if (mOnIdleListener != null) {
            mOnIdleListener.onIdle();
            mOnIdleListener = null;
        }
        mHandlerThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCallState(CallState.IDLE);
                CallActionController.onActionCallEnded("CallStateManager destroy");
                mHandlerThread.destroy();
                mHandlerThread = null;
            }
        }, 1000);
    }

    /**
     * Nulls both the adapter and the headset manager, so the next startEngine builds new ones. It
     * also unregisters the screen receiver.
     */
    public void destroyEngine() {
        if (mEngineAdapter != null) {
            MyLog.w(TAG +" Conference mEngineAdapter.destroy()");
            mEngineAdapter.destroy(true);
        }
        mEngineAdapter = null;
        if (mHeadsetEventManager != null) {
            MyLog.d(TAG, "HeadsetEventManager call destroy");
            mHeadsetEventManager.destroy();
            mHeadsetEventManager = null;
        }
        stopListen();
    }

    /**
     * The handler thread is ensured first because destroy posts its delayed IDLE task there.
     * Removing the float windows goes to the UI handler, and destroy runs last.
     */
    public void reset() {
        MyLog.w(TAG + " reset() start");
        destroyCheckNetworkAndElapseTimer();
        VoipLockUtils.getInstance().releaseAll();
        initHandlerThread();

        mAudioManager.setMode(AudioManager.MODE_NORMAL);

        EngineTypeUtils.getInstance().resetEngine();
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                FloatVideoWindow.getInstance().removeFloatVideoView();
                FloatSpeakingWindow.getInstance().removeFloatSpeakingView();
            }
        });
        getsInstance().destroy();
    }

    private int mErrCode = 0;
    /**
     * Taken from the system service when the instance is built. Only reset uses it, while
     * updateAudioDevice goes through VoipMediaUtils.
     */
    private AudioManager mAudioManager = (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);

    /**
     * Takes effect only while busy. MNS_PUSH_ERROR moves the call to OFFLINE, from which SPEAKING
     * is still allowed. SUCCESS is stored without a transition, and any other code moves to
     * END_ON_ERROR. Because isBusy is false in END_ON_ERROR, later codes are then ignored.
     */
    public void setErrCode(int errCode) {
        if (isBusy()) {
            mErrCode = errCode;
            if (errCode == CallStateManager.ERRCODE.MNS_PUSH_ERROR) {
                setCallState(CallState.OFFLINE);
            } else if (errCode == ERRCODE.SUCCESS) {
                // do nothing
            } else {
                setCallState(CallState.END_ON_ERROR);
            }
        }
    }

    public int getErrCode() {
        return mErrCode;
    }

    /**
     * A null user or one already present is ignored, so TYPE_JOINED is posted only for a real
     * addition.
     */
    public void joinUser(Buddy user) {
        if (user != null) {
            if (!joinedUsers.contains(user)) {

                MyLog.w(TAG + " joinUser user=" + user.toString());

                joinedUsers.add(user);
                MemberChangeEvent event = new MemberChangeEvent(user,
                        MemberChangeEvent.TYPE_JOINED);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Empties the roster without posting any MemberChangeEvent.
     */
    public void clearUsers() {
        if (joinedUsers != null) {
            MyLog.w(TAG + " clearUsers");
            joinedUsers.clear();
        }
    }

    /**
     * During an outgoing invite, removing the peer turns into INVITING_DENY and the user stays in
     * the list. Otherwise the user is removed and TYPE_LEAVED is posted. When the last member
     * leaves, the call moves to LEAVING_POSITIVE. For example, a single call in SPEAKING with one
     * peer removed ends this way.
     */
    public void removeUser(Buddy user) {
        if (joinedUsers.contains(user)) {

            if (mCurrentState == CallState.INVITING
                    || mCurrentState == CallState.INVITING_RING) {
                setCallState(CallState.INVITING_DENY);
            } else {
                MyLog.w(TAG + " removeUser user=" + user.toString());
                joinedUsers.remove(user);
                MemberChangeEvent event = new MemberChangeEvent(user,
                        MemberChangeEvent.TYPE_LEAVED);
                EventBus.getDefault().post(event);
                MyLog.v(TAG + " removeUser:" + user.getUuid());
                if (joinedUsers.isEmpty()) {
                    // last one leave, we set state to leaving
                    setCallState(CallState.LEAVING_POSITIVE);

                }

            }

        }
    }

    /**
     * Returns the live Vector rather than a copy, so callers' changes alter the roster directly.
     */
    public Vector<Buddy> getJoinedUsers() {
        return joinedUsers;
    }

    public Vector<Long> getGroupMemberVuids() {
        return groupMemberVuids;
    }

    public long getRoomId() {
        return mRoomId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getRoomIdAsStr() {
        return String.valueOf(mRoomId);
    }

    public void setRoomId(long roomId) {
        mRoomId = roomId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public byte[] getMediaAcc() {
        return mMediaAcc;
    }

    public void setMediaAcc(byte[] mediaAcc) {
        mMediaAcc = mediaAcc;
    }

    /**
     * New invites are accepted only in IDLE. Leaving states and END_ON_ERROR still refuse them
     * until destroy's delayed IDLE.
     */
    public boolean canReceiveInvitePush() {
        return mCurrentState == CallState.IDLE;
    }

    /**
     * Every state except IDLE, END_ON_ERROR and the four leaving states counts as busy, including
     * BUSY, OFFLINE and CALL_TIMEOUT.
     */
    public boolean isBusy() {
        return mCurrentState != CallState.IDLE
                && mCurrentState != CallState.LEAVING_ACTIVE
                && mCurrentState != CallState.END_ON_ERROR
                && mCurrentState != CallState.LEAVING_POSITIVE
                && mCurrentState != CallState.GROUP_LEAVE_ACTIVE
                && mCurrentState != CallState.GROUP_LEAVE_POSITIVE;
    }

    public boolean canReceiveAcceptPush() {
        return mCurrentState == CallState.SEND_INVITE
                || mCurrentState == CallState.INVITING
                || mCurrentState == CallState.INVITING_RING;
    }
    public boolean canReceiveGroupAcceptPush() {
        return mCurrentState == CallState.SEND_GROUP_INVITE
                || mCurrentState == CallState.GROUP_INVITING
                || mCurrentState == CallState.GROUP_RING
                || mCurrentState == CallState.GROUP_SPEAKING;
    }
    public boolean canReceiveBusyPush() {
        return mCurrentState == CallState.SEND_INVITE
                || mCurrentState == CallState.INVITING;
    }

    public boolean canReceiveEventNotifyPush() {
        return mCurrentState == CallState.SPEAKING;
    }

    public boolean canReceiveGroupEventNotifyPush() {
        return mCurrentState == CallState.GROUP_SPEAKING;
    }

    public boolean canReceiveRingPush() {
        return mCurrentState == CallState.SEND_INVITE
                || mCurrentState == CallState.INVITING;
    }

    /**
     * An empty pending sequence rejects every response.
     */
    public boolean canReceiveInviteResponse(String signalSeq) {
        return !TextUtils.isEmpty(currentSignalSeq) && currentSignalSeq.equals(signalSeq);
    }
    public boolean canReceiveGroupInviteResponse(){
        return mCurrentState == CallState.SEND_GROUP_INVITE;
    }

    public boolean canReceiveHeartBeatResponse() {
        return mCurrentState == CallState.INVITING
                || mCurrentState == CallState.INVITING_RING
                || mCurrentState == CallState.RINGING
                || mCurrentState == CallState.SPEAKING;
    }

    public boolean canReceiveGroupHeartBeatResponse() {
        return mCurrentState == CallState.GROUP_INVITING
                || mCurrentState == CallState.GROUP_RING
                || mCurrentState == CallState.GROUP_SPEAKING;
    }

    /**
     * Covers the inviting and ringing phases of single and group calls, but no speaking state.
     */
    public boolean canRegisterSensor() {
        return mCurrentState == CallState.SEND_INVITE
                || mCurrentState == CallState.INVITING
                || mCurrentState == CallState.INVITING_RING
                || mCurrentState == CallState.RINGING
                || mCurrentState == CallState.SEND_GROUP_INVITE
                || mCurrentState == CallState.GROUP_INVITING
                || mCurrentState == CallState.GROUP_RING;
    }

    public boolean canUpdateNoNetwork() {
        return mCurrentState == CallState.SEND_INVITE
                || mCurrentState == CallState.INVITING
                || mCurrentState == CallState.INVITING_RING
                || mCurrentState == CallState.SEND_GROUP_INVITE
                || mCurrentState == CallState.GROUP_INVITING;
    }

    public boolean canPlayWaitingTone() {
        return mCurrentState == CallState.INVITING_RING
                || mCurrentState == CallState.GROUP_INVITING;
    }

    /**
     * The comparison is strict, so a push whose time equals the last one is rejected.
     */
    public boolean isPushTimeLegal(long time) {
        return time > lastPushTime;
    }

    public void setLastPushTime(long time) {
        lastPushTime = time;
    }

    public long getLastPushTime() {
        return lastPushTime;
    }

    public boolean isVideo() {
        return mMode == MODE_VIDEO;
    }

    public boolean isRinging() {
        return mCurrentState == CallState.RINGING;
    }

    public boolean isGroupRinging() {
        return mCurrentState == CallState.GROUP_RING;
    }
    public boolean isGroupRing() {
        return mCurrentState == CallState.GROUP_RING;
    }

    public boolean isSpeaking() {
        return mCurrentState == CallState.SPEAKING;
    }

    public boolean isGroupSpeaking(){
        return mCurrentState == CallState.GROUP_SPEAKING;
    }

    public boolean isSendInvite(){
        return mCurrentState == CallState.SEND_INVITE;
    }

    public void setIsVideoMode(boolean isVideo) {
        mMode = isVideo ? MODE_VIDEO : MODE_AUDIO;
    }

    public void setIsRemoteVideo(boolean isRemoteVideo) {
        this.mIsRemoteVideo = isRemoteVideo;
    }

    public boolean isRemoteVideo() {
        return mIsRemoteVideo;
    }

    public boolean getIsCallOut() {
        return mIsCallOut;
    }

    public long getSpeakTime() {
        return mSpeakTime;
    }

    public void setCurrentSignalSeq(String signalSeq) {
        currentSignalSeq = signalSeq;
    }

    public String getCurrentSignalSeq() {
        return currentSignalSeq;
    }

    public void setInviteTime(long inviteTime) {
        mInviteTime = inviteTime;
    }

    public long getInviteTime() {
        return mInviteTime;
    }

    public void setAcceptTime(long acceptTime) {
        mAcceptTime = acceptTime;
    }

    public long getAcceptTime() {
        return mAcceptTime;
    }

    /**
     * Depends on the numeric order that getState gives the enum: every state whose number lies
     * from SEND_GROUP_INVITE to GROUP_LEAVE_POSITIVE counts as a group talk.
     */
    public boolean isGroupTalk() {
        return mCurrentState.getState() >= CallState.SEND_GROUP_INVITE.getState()
        && mCurrentState.getState() <= CallState.GROUP_LEAVE_POSITIVE.getState();
    }

    public boolean canHandleHeartBeat() {
        return mCurrentState == CallState.RINGING
                || mCurrentState == CallState.SPEAKING;
    }

    public void setSenderVuid(long senderVuid) {
        mSenderVuid = senderVuid;
    }

    public long getSenderVuid() {
        return mSenderVuid;
    }

    public void setIsRejoin(boolean isRejoin) {
        mIsRejoin = isRejoin;
    }

    private boolean mIsDeny = false;
    private boolean mIsTimeout = false;
    private boolean mIsNotified = false;
    private boolean mFreeBtnSelected = false;

    public boolean isDeny() {
        return mIsDeny;
    }

    /**
     * True when the call was never answered, or when the current state is BUSY or OFFLINE.
     */
    public boolean isLeavePositiveForOtherReason() {
        return mIsDeny
                || mCurrentState == CallState.BUSY
                || mCurrentState == CallState.OFFLINE;
    }

    public boolean isTimeout() {
        return mIsTimeout;
    }

    public void setIsTimeout(boolean isTimeout) {
        this.mIsTimeout = isTimeout;
    }

    public void setOnIdleListener(OnIdleListener onIdleListener) {
        this.mOnIdleListener = onIdleListener;
    }

    /**
     * Runs on the Timer thread but hands the send to the network executor, so a slow send does not
     * delay the notification task that shares the timer.
     */
    private class HeartBeatTimerTask extends TimerTask {
        @Override
        public void run() {
            AsyncTaskUtils.exeNetWorkTask(new Runnable() {
                @Override
                public void run() {
                    SignalSenderWorker.getInstance().sendMemberIsAliveAsync();
                }
            });
        }
    }

    /**
     * Refreshes the ongoing-call notification only while it has been posted and a single call is
     * speaking.
     */
    private class UpdateNotificationTask extends TimerTask {
        @Override
        public void run() {
            if (isNotified() && isSpeaking()) {
                VoipNotificationUtils.showSingleCallNotify(GlobalData.app());
            }

        }
    }

    /**
     * Safe to call again, since both tasks are scheduled only when the timer is created, each
     * starting at once. A cancelled Timer cannot be rescheduled, which is why destroy nulls the
     * field so the next call builds a new one.
     */
    public Timer initCheckNetworkAndElapseTimer() {
        if (mCheckNetworkAndElapseTimer == null) {
            mCheckNetworkAndElapseTimer = new Timer();
            mCheckNetworkAndElapseTimer.schedule(new HeartBeatTimerTask(), 0, CHECK_HEARTBEAT_PERIOD);
            mCheckNetworkAndElapseTimer.schedule(new UpdateNotificationTask(), 0, CHECK_UPDATE_NOTIFICATION_PERIOD);
        }
        return mCheckNetworkAndElapseTimer;
    }

    private void destroyCheckNetworkAndElapseTimer() {
        if (mCheckNetworkAndElapseTimer != null) {
            mCheckNetworkAndElapseTimer.cancel();
            mCheckNetworkAndElapseTimer = null;
        }
    }

    public void setIsNotified(boolean isNotified) {
        this.mIsNotified = isNotified;
    }

    public void setIsNoNetwork(boolean isNoNetwork) {
        this.mIsNoNetwork = isNoNetwork;
    }

    public boolean isNotified() {
        return mIsNotified;
    }

    public void setIsScreenOff(boolean isOff) {
        this.mIsScreenOff = isOff;
    }

    public boolean isScreenOff() {
        return mIsScreenOff;
    }

    public boolean needPlayWaitingTone() {
        return mNeedPlayWaitingTone;
    }

    public void setNeedPlayWaitingTone(boolean needPlayWaitingTone) {
        this.mNeedPlayWaitingTone = needPlayWaitingTone;
    }


    private boolean mNeedPlayWaitingTone = false;
    private boolean mIsConnectionLost = false;

    /**
     * Reuses an existing receiver and registers it for screen on, screen off and unlock.
     * stopListen in destroyEngine is its counterpart.
     */
    protected void startListen() {
        if (mScreenReceiver == null) {
            mScreenReceiver = new ScreenStateReceiver();
        }
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        GlobalData.app().registerReceiver(mScreenReceiver, mIntentFilter);
    }

    protected void stopListen() {
        if (mScreenReceiver != null) {
            GlobalData.app().unregisterReceiver(mScreenReceiver);
            mScreenReceiver = null;
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that built the singleton. The log text in each case names the headset event it handles.
     * Plugged cases clear the speaker button before rerouting. The SCO cases update
     * mIsBluetoothHeadsetAvailable before calling updateAudioDevice, so the Bluetooth branch sees
     * the new value. A Bluetooth connect only starts SCO, and routing follows when the SCO-state
     * message arrives.
     */
    private Handler mHeadsetEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    MyLog.d(TAG, "updateAudioDevice mHeadsetEventHandler: MSG_EARPHONE_PLUGGED");
                    setFreeBtnStatus(false);
                    updateAudioDevice(true);
                    break;
                case 201:
                    MyLog.d(TAG, "updateAudioDevice mHeadsetEventHandler: MSG_EARPHONE_UNPLUGGED");
                    updateAudioDevice(true);
                    break;
                case 210:
                    MyLog.d(TAG, "updateAudioDevice mHeadsetEventHandler: MSG_BLUETOOTH_HEADSET_CONNECTED");
                    VoipMediaUtils.getInstance().getAudioManager().startBluetoothSco();
                    break;
                case 211:
                    MyLog.d(TAG, "updateAudioDevice mHeadsetEventHandler: MSG_BLUETOOTH_HEADSET_DISCONNECTED");
                    VoipMediaUtils.getInstance().getAudioManager().stopBluetoothSco();
                    break;
                case 212:
                    MyLog.d(TAG, "updateAudioDevice mHeadsetEventHandler: MSG_SCO_AUDIO_STATE_CONNECTED");
                    setFreeBtnStatus(false);
                    mIsBluetoothHeadsetAvailable = true;
                    updateAudioDevice(true);
                    break;
                case 213:
                    MyLog.d(TAG, "updateAudioDevice mHeadsetEventHandler: MSG_SCO_AUDIO_STATE_DISCONNECTED");
                    mIsBluetoothHeadsetAvailable = false;
                    updateAudioDevice(true);
                    break;

            }
        }
    };

    /**
     * Sends the UI update message only when the value actually changes.
     */
    public void setFreeBtnStatus(boolean state){
        if(mFreeBtnSelected != state){
            mFreeBtnSelected = state;
            if(mHeadsetEventManager != null){
                mHeadsetEventManager.sendUpdateUIMessage(mHeadsetEventHandler);
            }
        }
    }

    public boolean getFreeBtnStatus(){
        return mFreeBtnSelected;
    }

    public HeadsetEventManager getHeadsetEventManager() {
        return mHeadsetEventManager;
    }

    private boolean mIsBluetoothHeadsetAvailable = false;
    private HeadsetEventManager mHeadsetEventManager;

    /**
     * Builds a new adapter, joins the room and starts the camera and video for video calls, then
     * unmutes the speaker and microphone.
     */
    public void resetEngine(Activity act) {
        resetEngineAdapter(act);
        mEngineAdapter.joinRoom(true);
        if (isVideo()) {
            mEngineAdapter.startCamera();
            mEngineAdapter.startVideo();
        }
        mEngineAdapter.unMuteSpeaker();
        mEngineAdapter.unMuteAudio();
    }

    /**
     * Like startEngine, this prefers the main tab activity when it exists.
     */
    public void resetEngineAdapter(Activity act) {
        if (XMMainTabActivity.getInstance() != null) {
            act = XMMainTabActivity.getInstance();
        }
        mEngineAdapter = new MiEngineAdapter(act);
    }

    public long getEngineRoomId() {
        return mEngineRoomId;
    }

    public void setEngineRoomId(long roomId) {
        this.mEngineRoomId = roomId;
    }

    public void setIsForeground(boolean isForeground) {
        this.mIsForeground = isForeground;
    }

    public boolean isForeground() {
        return mIsForeground;
    }

    public void setFirstExchanged(boolean isExchanged) {
        mHasFirstExchanged = isExchanged;
    }

    public boolean getHasFirstExchanged() {
        return mHasFirstExchanged;
    }

    /**
     * Forwarded to the engine only during single or group speaking and only when an adapter
     * exists.
     */
    public void enableMonitorTraffic(boolean enable) {
        if ((isSpeaking() || isGroupSpeaking()) && null != mEngineAdapter) {
            mEngineAdapter.enableMonitorTraffic(enable);
        }

    }

    /**
     * If stopConnectionLostTask does not run within 30 s, the handler thread sets
     * mIsConnectionLost and ends a single call through selfLeave. For example, a call started at t
     * and stopped at t+10 s is unaffected. The handler thread must exist when either method is
     * called.
     */
    public void startConnectionLostTask() {
        Message msg = mHandlerThread.obtainMessage(CONNECTION_LOST);
        mHandlerThread.sendMessageDelayed(msg, 30 * 1000);
    }

    public void stopConnectionLostTask() {
        mHandlerThread.removeMessage(CONNECTION_LOST);
    }

    private boolean mIsNoNetwork = false;
    private boolean mIsAutoHangup = false;


    /**
     * Error codes passed to setErrCode. Only MNS_PUSH_ERROR and SUCCESS get special handling
     * there, and every other value moves a busy call to END_ON_ERROR.
     */
    public static final class ERRCODE {
        public static final int SUCCESS = 0;
        public static final int ERROR = 1000;
        public static final int JOIN_EXIST_GROUP = 1101;
        public static final int USER_OFFLINE = 2001;
        public static final int PARSE_UPSTREAM_ERROR = 2002;
        public static final int PARSE_SIGNALREQUEST_ERROR = 2003;
        public static final int SIGNAL_ACTION_ERROR = 3001;
        public static final int SIGNAL_SEQ_ERROR = 3002;
        public static final int ROOM_ID_ERROR = 3003;
        public static final int FROM_ACCOUNT_TYPE_ERROR = 3004;
        public static final int FROM_ID_ERROR = 3005;
        public static final int TO_ACCOUNT_TYPE_ERROR = 3006;
        public static final int TO_ID_ERROR = 3007;
        public static final int FROM_VUID_ERROR = 3008;
        public static final int MNS_PUSH_ERROR = 4001;
        public static final int MNS_QUERY_ONLINE_ERROR = 4002;
        public static final int BLACK_LIST_INTERCEPT = 1164;
        public static final int NORMAL_END = 1168;
        public static final int GROUP_IS_FULL = 1162;
        public static final int ROOM_ID_NOT_EXIST = 1163;
        public static final int VERSION_NOT_MATCH = 1167;
    }
}
