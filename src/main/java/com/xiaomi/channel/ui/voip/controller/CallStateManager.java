package com.xiaomi.channel.ui.voip.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mi.milink.sdk.base.CustomHandlerThread;
import com.mi.milink.sdk.debug.BaseDataMonitor;
import com.mi.milink.sdk.debug.MiLinkMonitor;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.pojo.CallLog;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils;
import com.xiaomi.channel.ui.voip.engine.MiEngineAdapter;
import com.xiaomi.channel.ui.voip.receiver.HeadsetEventManager;
import com.base.receiver.ScreenStateReceiver;
import com.xiaomi.channel.ui.voip.signal.SignalSenderWorker;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.ui.voip.utils.VoipLockUtils;
import com.xiaomi.channel.ui.voip.utils.VoipLog;
import com.xiaomi.channel.voip.utils.VoipNotificationUtils;
import com.xiaomi.channel.ui.voip.utils.VoipStatisticUtils;
import com.xiaomi.channel.voip.view.FloatSpeakingWindow;
import com.xiaomi.channel.voip.view.FloatVideoWindow;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;
import com.xiaomi.channel.util.VoipMessageAccountUtil;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class CallStateManager {
    private static final String TAG = "CallStateManager";

    
    public static final int GROUP_INVITE_TYPE_NEW_GROUP = 1;
    public static final int GROUP_INVITE_TYPE_EXIST_GROUP = 2;
    public static final int GROUP_INVITE_TYPE_SINGLE_TO_GROUP = 3;
    public static final int GROUP_INVITE_TYPE_GROUP_NEW_MEMBER = 4;

    static final int MAX_RETRY_TIMES = 2;

    /**
     * Values held in mMode by setIsVideoMode. clear() sets mMode to 0, which matches neither
     * value, so isVideo() is false until the mode is set again.
     */
    public static final int MODE_AUDIO = 1;
    public static final int MODE_VIDEO = 2;
    /**
     * Milliseconds between heartbeat sends scheduled by initCheckNetworkAndElapseTimer.
     */
    public static final int CHECK_HEARTBEAT_PERIOD = 10000;

    /**
     * Milliseconds between refreshes of the ongoing-call notification, scheduled on the same Timer
     * as the heartbeat.
     */
    public static final int CHECK_UPDATE_NOTIFICATION_PERIOD = 1000;

    /**
     * Log of the current call. It is created lazily by initCallLog, filled in by setCallState, and
     * set to null by clear() so that the next call starts a fresh one.
     */
    private CallLog mCallLog;
    
    private static CallStateManager sInstance = null;
    /**
     * Written only inside the synchronized setCallState but read without the lock by every
     * predicate, so volatile makes each new state visible to other threads at once.
     */
    private volatile CallState mCurrentState = CallState.IDLE;
    private volatile long mRoomId = 0;

    private volatile String mSessionId = "";

    private volatile String mMediaAcc = "";

    /**
     * Peers in the current call. When setCallState records the log's VoIP id, exactly one entry is
     * treated as a one-to-one call; removeUser moves to LEAVING_POSITIVE once the list empties.
     */
    private final Vector<BuddyEntry> joinedUsers = new Vector<BuddyEntry>();

    private final Vector<Long> groupMemberVuids = new Vector<Long>();

    /**
     * Posted on the default EventBus after every state assignment in setCallState, including an
     * assignment to the same state as before.
     */
    public static class CallStateChangeEvent {
        public CallState callState;

        public CallStateChangeEvent(CallState callState) {
            this.callState = callState;
        }
    }

    /**
     * Posted by joinUser with TYPE_JOINED and by removeUser with TYPE_LEAVED. fromVuid is filled
     * only by the constructor that takes it and stays 0 otherwise.
     */
    public static class MemberChangeEvent {
        public static final int TYPE_JOINED = 0;
        public static final int TYPE_SPEAKING = 1;
        public static final int TYPE_LEAVED = 2;
        public static final int TYPE_MEMBER_UPDATE = 3;
        
        public long fromVuid;
        public int type;
        public BuddyEntry userInfo;

        public MemberChangeEvent(BuddyEntry userInfo, int type) {
            this.type = type;
            this.userInfo = userInfo;
        }

        public MemberChangeEvent(int type) {
            this.type = type;
        }

        public MemberChangeEvent(int type, long fromVuid) {
            this.type = type;
            this.fromVuid = fromVuid;
        }
    }
    
    /**
     * Newest push timestamp accepted. clear() does not reset it, so the ordering check in
     * isPushTimeLegal carries over from one call to the next.
     */
    private long lastPushTime = 0L;
    private volatile int mMode = 0;

    private volatile boolean mIsCallOut = false;
    
    /**
     * Runs the heartbeat and notification tasks. It is null whenever no call timer is active,
     * which lets initCheckNetworkAndElapseTimer tell whether one must be created.
     */
    private Timer mCheckNetworkAndElapseTimer;
    
    /**
     * Keyed by MonitorItem.cmd, so each command is handed to MiLinkMonitor at most once until
     * clear() empties the map.
     */
    private final ConcurrentHashMap<String, BaseDataMonitor.MonitorItem> mMonitorItemMap = new ConcurrentHashMap<String, BaseDataMonitor.MonitorItem>();
   
    private long mSpeakTime = 0;
    private String currentSignalSeq = "";
   
    private long mInviteTime = 0L;

    private long mAcceptTime = 0L;
    private long mSenderVuid = 0L;

    /**
     * True when a leave transition happens before the speaking state was reached;
     * isLeavePositiveForOtherReason reads it.
     */
    private boolean mIsDeny = false;

    private boolean mIsTimeout = false;
    private boolean mIsRejoin = false;
   
    private CustomHandlerThread mHandlerThread;
    
    /**
     * Static, so it is shared by the singleton. startEngine creates it and destroyEngine sets it
     * to null, so it is null outside that window.
     */
    private static MiEngineAdapter mEngineAdapter;

    private AudioManager mAudioManager =
            (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
    private boolean mIsNotified = false;

    private boolean mNeedPlayWaitingTone = false;

    /**
     * Result of pausing music when speaking begins; destroy resumes music only when this is true,
     * then clears it.
     */
    private boolean mIsPaused = false;

    private boolean mIsScreenOff = false;

    protected ScreenStateReceiver mScreenReceiver;

    private boolean mIsRingReceived = false;

    private HeadsetEventManager mHeadsetEventManager;

    /**
     * State of the speaker button. updateAudioDevice ignores it during video calls.
     */
    private boolean mFreeBtnSelected = false;

    private boolean mIsBluetoothHeadsetAvailable = false;

    /**
     * Picks the audio route in priority order. The Bluetooth headset comes first, then a wired
     * headset, then per-mode defaults; the speaker button only counts for audio calls. Example: an
     * audio call, button off, no headset, state RINGING gives speaker on; the same call in
     * SPEAKING gives speaker off. With the button on in an audio call, the speaker is turned on
     * even when a headset is present. The argument only sets the speaker for a video call that has
     * no headset.
     */
    public void updateAudioDevice(boolean isVideoDefaultUsingHeadset) {
        AudioManager audioManager = VoipMediaUtils.getInstance().getAudioManager();

        if (isVideo() || !getFreeBtnStatus()) {
            if (mIsBluetoothHeadsetAvailable) {
                VoipLog.d(TAG, "updateAudioDevice 蓝牙耳机可用");
                audioManager.setBluetoothScoOn(true);
            } else if (audioManager.isWiredHeadsetOn()) {
                VoipLog.d(TAG, "updateAudioDevice 普通耳机可用");
                audioManager.setSpeakerphoneOn(false);
            } else if (isVideo()) {
                VoipLog.d(TAG, "updateAudioDevice 视频会话: " + isVideoDefaultUsingHeadset);
                audioManager.setSpeakerphoneOn(isVideoDefaultUsingHeadset);
            } else {
                VoipLog.d(TAG, "updateAudioDevice 语音会话：除响铃时外放，其余默认不外放");
                audioManager.setSpeakerphoneOn(isRinging() || isGroupRinging());
            }
        } else {
            VoipLog.d(TAG, "updateAudioDevice 语音会话：外放按钮打开");
            audioManager.setSpeakerphoneOn(true);
        }

        VoipLog.d(TAG, "updateAudioDevice audio mode = " + audioManager.getMode()
                + ", ringer mode = " + audioManager.getRingerMode());
    }

    /**
     * Acts only on a real change. The headset manager is then asked to send its UI update message
     * to mHeadsetEventHandler, so repeated calls with the same value trigger nothing.
     */
    public void setFreeBtnStatus(boolean status) {
        if (mFreeBtnSelected != status) {
            mFreeBtnSelected = status;
            if (mHeadsetEventManager != null) {
                mHeadsetEventManager.sendUpdateUIMessage(mHeadsetEventHandler);
            }
        }
    }

    public boolean getFreeBtnStatus() {
        return mFreeBtnSelected;
    }


    /**
     * Receives headset and SCO events from HeadsetEventManager, keyed by the message codes named
     * in each log line, and recomputes routing. Connecting a headset also turns the speaker button
     * off, so audio moves to the headset.
     */
    private Handler mHeadsetEventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 212:
                    VoipLog.d(TAG, "updateAudioDevice mHeadsetEventHandler: " +
                            "MSG_SCO_AUDIO_STATE_CONNECTED");
                    setFreeBtnStatus(false);
                    // Must be set before updateAudioDevice, which reads it to choose Bluetooth
                    // SCO.
                    mIsBluetoothHeadsetAvailable = true;
                    updateAudioDevice(true);
                    break;

                case 213:
                    VoipLog.d(TAG, "updateAudioDevice mHeadsetEventHandler: " +
                            "MSG_SCO_AUDIO_STATE_DISCONNECTED");
                    mIsBluetoothHeadsetAvailable = false;
                    updateAudioDevice(true);
                    break;

                case 200:
                    VoipLog.d(TAG, "updateAudioDevice mHeadsetEventHandler: MSG_EARPHONE_PLUGGED");
                    setFreeBtnStatus(false);
                    updateAudioDevice(true);
                    break;

                case 201:
                    VoipLog.d(TAG, "updateAudioDevice mHeadsetEventHandler: MSG_EARPHONE_UNPLUGGED");
                    updateAudioDevice(true);
                    break;

                case 210:
                    VoipLog.d(TAG, "updateAudioDevice mHeadsetEventHandler: " +
                            "MSG_BLUETOOTH_HEADSET_CONNECTED");
                    // Starting SCO does not change routing here; routing changes only when the
                    // SCO-connected case runs.
                    VoipMediaUtils.getInstance().getAudioManager().startBluetoothSco();
                    break;

                case 211:
                    VoipLog.d(TAG, "updateAudioDevice mHeadsetEventHandler: " +
                            "MSG_BLUETOOTH_HEADSET_DISCONNECTED");
                    VoipMediaUtils.getInstance().getAudioManager().stopBluetoothSco();
                    break;
                    
                default:
                    break;
            }
        }
    };

    public HeadsetEventManager getHeadsetEventManager() {
        return mHeadsetEventManager;
    }
    
    /**
     * Lazily creates the handler thread and queues the runnable on it. processMessage is empty, so
     * only posted runnables do work on this thread.
     */
    public void runOnThread(Runnable r) {
        initHandlerThread();
        mHandlerThread.post(r);
    }
    
    private void initHandlerThread() {
        if (mHandlerThread == null) {
            mHandlerThread = new CustomHandlerThread("CallStateManager") {
                
                @Override
                protected void processMessage(Message msg) {
                    
                }
            };
        }
    }
    
    /**
     * Skips null items and any item whose cmd is already present. For example, two items with the
     * same cmd result in a single MiLinkMonitor registration.
     */
    public void addMonitorItem(BaseDataMonitor.MonitorItem monitorItem) {
        if (monitorItem != null) {
            String key = monitorItem.cmd;
            if (!mMonitorItemMap.containsKey(key)) {
                mMonitorItemMap.put(key, monitorItem);
                MiLinkMonitor.getInstance().addMonitorItem(monitorItem);
            }
        }
    }
    
    /**
     * Resets per-call fields only. The current state, error code, lastPushTime, engine adapter,
     * headset manager, screen receiver and timer are left alone; destroy and destroyEngine handle
     * those.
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
        mMediaAcc = "";
        currentSignalSeq = "";
        mIsNotified = false;
        mFreeBtnSelected = false;
        mNeedPlayWaitingTone = false;
        mIsScreenOff = false;
        mIsRingReceived = false;
    }

    /**
     * Lazy singleton; creation is guarded by the class lock, so concurrent first calls get the
     * same instance.
     */
    public static CallStateManager getsInstance() {
        synchronized (CallStateManager.class) {
            if (sInstance == null)
                sInstance = new CallStateManager();
        }

        return sInstance;
    }

    private CallStateManager() {
    }
    
    /**
     * Prepares the singleton for a new call. It replaces the handler thread, creates the engine
     * adapter, records engine statistics, creates the headset observer if none exists, registers
     * the screen receiver and turns the speaker button off.
     */
    public void startEngine(Activity act) {
        
        // Any previous handler thread is destroyed and a fresh one is created, so runOnThread and
        // reset use a new thread for this call.
        if (mHandlerThread != null) {
            mHandlerThread.destroy();
            mHandlerThread = null;
        }
        initHandlerThread();
        // The main tab activity is preferred as the adapter's activity when it exists; otherwise
        // the caller's activity is used.
        Activity activity = XMMainTabActivity.getInstance() != null ? XMMainTabActivity.getInstance() : act;

        mEngineAdapter = new MiEngineAdapter(activity);

        CallTimeLog.getInstance().recordStringValue("release_channel", "4002");
        CallTimeLog.getInstance().recordEngineType(EngineTypeUtils.getInstance().getEngineName());
        VoipStatisticUtils.getInstance().addData(
                EngineTypeUtils.getInstance().getEngineType() + "call_no_crash", "call_factor");

        // Created only once per engine lifetime. destroyEngine sets it to null so the next
        // startEngine builds a new one and resets the Bluetooth flag.
        if (mHeadsetEventManager == null) {
            VoipLog.d(TAG, "HeadsetEventManager new instance");
            mIsBluetoothHeadsetAvailable = false;
            mHeadsetEventManager =  new HeadsetEventManager();
            mHeadsetEventManager.addObserverWithNotify(mHeadsetEventHandler);
        }

        startListen();

        mFreeBtnSelected = false;
    }

    /**
     * Never returns null, because a blank log is created when none exists.
     */
    public CallLog getCallLog() {
        initCallLog();
        return mCallLog;
    }

    /**
     * Saves the current log with answered state 0, then starts a blank one. The queued write keeps
     * its own reference to the old log, so replacing the field does not affect it.
     */
    public void resetCallLog() {
        mCallLog.setAnsweredState(0);
        updateCallLogToDb();

        mCallLog = new CallLog();
    }

    public MiEngineAdapter getEnginAdapter() {
        return mEngineAdapter;
    }

    /**
     * Writing is skipped for rejoined calls. The log reference is captured before the task is
     * queued, so later replacement of mCallLog does not change what gets written. A log with a
     * positive smsId was already inserted and only has its body updated; otherwise it is inserted,
     * and the new id stored on the log turns later writes into updates.
     */
    private void updateCallLogToDb() {
        if (!mIsRejoin) {
            final CallLog callLog = mCallLog;
            ChannelApplication.execute(new Runnable() {
                
                @Override
                public void run() {
                    if (callLog != null) {
                        VoipLog.v("CallStateManager updateCallLogToDb callLog=" + callLog.toString());
                        if (callLog.smsId > 0) {
                            updateMessageToDb(callLog);
                        } else {
                            insertMessageToDb(callLog);
                        }
                    }
                }
            }, 1);
        }
    }

    /**
     * Semicolon-separated fields: call-out, accepted, seconds, video. A missed incoming audio call
     * gives "false;false;0;false"; showSingleMissCallNotification parses this format back.
     */
    public String generateMessageBody(CallLog callLog) {
        return callLog.isCallOut() + ";" + callLog.isAcceptCall() + ";" + callLog.getCallTimeSeconds() + ";" + callLog.isVideoCall();
    }

    /**
     * The peer account is the sender, or the VoIP id when the sender is 0. Returns null when the
     * buddy cache has no entry, and insertMessageToDb then stores nothing.
     */
    public MessageData generateMessage(CallLog callLog) {
        String account = String.valueOf(callLog.getSender() == 0 ? callLog.getVoipId() : callLog.getSender());

        BuddyEntry user = BuddyCache.getBuddyEntryFromUuid(account);

        if (user == null) {
            VoipLog.d(TAG, "generateMessage user is null : " + account);
            return null;
        }

        return new MessageData(generateMessageBody(callLog), callLog.isCallIn(), callLog.isCallOut(), 0, callLog.getStartTime(), callLog.getStartTime(), user.mBuddyId, null, 0, 21, null, 0, 0, null, null, JIDUtils.getFullSmtpName(account));
    }

    public void insertMessageToDb(CallLog callLog) {
        MessageData newMsg = generateMessage(callLog);
        if (newMsg == null) {
            VoipLog.d(TAG, "insertMessageToDb data is null");
        } else {
            VoipLog.d(TAG, "insertMessageToDb data not null");
            callLog.smsId = MessageDatabase.newSms(newMsg, GlobalData.app());
            VoipLog.v("CallStateManager insertMessageToDb smsId : " + callLog.smsId);
        }
    }

    /**
     * Rewrites only the body of the existing message identified by smsId, using the same
     * sender-or-VoIP-id account rule as generateMessage.
     */
    public void updateMessageToDb(CallLog callLog) {
        String account = String.valueOf(callLog.getSender() == 0 ? callLog.getVoipId() : callLog.getSender());
        MessageDatabase.updateMessageBody(callLog.smsId, generateMessageBody(callLog), JIDUtils.getFullSmtpName(account), GlobalData.app());
        VoipLog.v("CallStateManager updateMessageToDb : " + JIDUtils.getFullSmtpName(account));
    }

    /**
     * Does nothing when no log exists yet; otherwise stamps the end time and queues a database
     * write.
     */
    public void updateEndTime() {
        if (mCallLog != null) {
            mCallLog.setEndTime(System.currentTimeMillis());
            updateCallLogToDb();
        }
    }

    private void initCallLog() {
        if (mCallLog == null) {
            mCallLog = new CallLog();
        }
    }

    /**
     * States from which a one-to-one call may enter SPEAKING; any other state makes setCallState
     * reject the transition.
     */
    private boolean canNowSetSpeaking() {
        return mCurrentState == CallState.INVITING
                || mCurrentState == CallState.INVITING_RING
                || mCurrentState == CallState.RINGING
                || mCurrentState == CallState.OFFLINE
                || mCurrentState == CallState.CALL_TIMEOUT;
    }

    /**
     * Predecessors allowed for GROUP_SPEAKING. This includes SPEAKING, so a one-to-one call can
     * become a group call.
     */
    private boolean canNowSetGroupSpeaking() {
        return mCurrentState == CallState.GROUP_INVITING
                || mCurrentState == CallState.SPEAKING
                || mCurrentState == CallState.OFFLINE
                || mCurrentState == CallState.GROUP_RING
                || mCurrentState == CallState.CALL_TIMEOUT;
    }

    /**
     * Synchronized so that transitions are applied one at a time. Rejected transitions return
     * early, before the state is assigned, the event is posted or the tone is played. States
     * without a branch, such as IDLE or BUSY, are assigned without touching the log.
     */
    public synchronized void setCallState(CallState state) {
        
        VoipLog.w("CallStateManager is callstate changed from: old=" + mCurrentState + ", to: new=" + state);
        initCallLog();

        boolean isNeedUpdateCallLogToDb = false;
        // Outgoing call: start time, call type 1, channel 0 for video and 1 for audio. The VoIP id
        // is filled only when exactly one peer has joined.
        if (state == CallState.SEND_INVITE) {
            
            mIsCallOut = true;
            mCallLog.setStartTime(System.currentTimeMillis());
            mCallLog.setCallType(1);
            if (joinedUsers != null && joinedUsers.size() == 1) {
                mCallLog.setBuddyType(1);
                mCallLog.setVoipId(Long.valueOf(joinedUsers.get(0).getMiId()));
            }
            if (isVideo()) {
                mCallLog.setChannel(0);
            } else {
                mCallLog.setChannel(1);
            }

            isNeedUpdateCallLogToDb = true;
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

        } else if (state == CallState.RINGING
                || state == CallState.GROUP_RING) {
            
            // An incoming call is recorded only when arriving from IDLE, or when a group ring
            // arrives during a one-to-one call. For a group ring the VoIP id is the room id.
            if (mCurrentState == CallState.IDLE
                    || (state == CallState.GROUP_RING
                            && mCurrentState == CallState.SPEAKING)) {
                mIsCallOut = false;
                mCallLog.setStartTime(System.currentTimeMillis());
                mCallLog.setCallType(0);
                if (state == CallState.GROUP_RING) {
                    mCallLog.setBuddyType(1);
                    mCallLog.setVoipId(mRoomId);
                } else if (joinedUsers != null && joinedUsers.size() == 1) {
                    mCallLog.setBuddyType(1);
                    mCallLog.setVoipId(Long.valueOf(joinedUsers.get(0).getMiId()));
                }
                
                mCallLog.setSender(mSenderVuid);
                
                if (getsInstance().isVideo()) {
                    mCallLog.setChannel(0);
                } else {
                    mCallLog.setChannel(1);
                }

                isNeedUpdateCallLogToDb = true;
            } else {
                // Only the log update is skipped here; the state is still assigned below.
                VoipLog.w("CallStateManagersetCallState To RINGING but mCurrentState is illegal");
            }

        } else if (state == CallState.SPEAKING) {
            
            // Marks the call as answered and starts the speaking clock used for call_time on
            // hang-up.
            if (canNowSetSpeaking()) {
                mSpeakTime = System.currentTimeMillis();
                mCallLog.setAnsweredState(2);

                isNeedUpdateCallLogToDb = true;
            } else {
                VoipLog.w("CallStateManagersetCallState To SPEAKING but mCurrentState is illegal,mCurrentState=" + mCurrentState);
                return;
            }
           
        } else if (state == CallState.GROUP_SPEAKING) {
            if (canNowSetGroupSpeaking()) {
                mSpeakTime = System.currentTimeMillis();
                mCallLog.setAnsweredState(2);

                isNeedUpdateCallLogToDb = true;
            } else {
                VoipLog.w("CallStateManagersetCallState To GROUP_SPEAKING but mCurrentState is illegal,mCurrentState=" + mCurrentState);
                return;
            }
        } else if (state == CallState.LEAVING_ACTIVE
                || state == CallState.LEAVING_POSITIVE) {
            
            // A leave that repeats while already leaving or idle is ignored, so the teardown below
            // runs once per call.
            if (mCurrentState == CallState.LEAVING_ACTIVE
                    || mCurrentState == CallState.LEAVING_POSITIVE
                    || mCurrentState == CallState.IDLE) {
                return;
            }
            destroyCheckNetworkAndElapseTimer();
            // For example, hanging up from RINGING sets this to true, while hanging up from
            // SPEAKING sets it to false.
            mIsDeny = mCurrentState != CallState.SPEAKING;

            // Elapsed speaking time is measured from mSpeakTime; if SPEAKING was never reached
            // mSpeakTime is 0 and the value recorded is 0.
            int timeSpeak = mSpeakTime > 0 ? (int) (System.currentTimeMillis() - mSpeakTime) : 0;
            CallTimeLog.getInstance().recordLongValue("call_time", timeSpeak);

            // Leaves the media room only if this client actually joined it.
            if (mEngineAdapter != null && mEngineAdapter.hasMeJoined()) {
                mEngineAdapter.leaveRoom();
            }
            mCallLog.setEndTime(System.currentTimeMillis());
            if (mEngineAdapter == null || mEngineAdapter.isError()) {

            } else {
                VoipLog.e("CALL_NORMAL_END end");
            }
            VoipStatisticUtils.getInstance().addSuccessData(
                    EngineTypeUtils.getInstance().getEngineType() + "call_no_crash", "call_factor");
            // Answered state is reassigned only if the call never started speaking on the engine;
            // otherwise the value set on entering SPEAKING stays.
            if (!(mCurrentState == CallState.SPEAKING && mEngineAdapter != null && mEngineAdapter.getHasStarted())) {
                // Unanswered incoming call: a local (active) hang-up records 3, while a remote end
                // counts a missed call, shows the notification and records 1.
                if (!mIsCallOut && mCurrentState == CallState.RINGING) {
                    if (state == CallState.LEAVING_ACTIVE) {
                        mCallLog.setAnsweredState(3);
                    } else {
                        VoipMessageAccountUtil.incVoipMsgAccount();
                        String body = generateMessageBody(mCallLog);
                        showSingleMissCallNotification(mSenderVuid, body);
                        mCallLog.setAnsweredState(1);
                    }
                } else if (mIsCallOut && (mCurrentState == CallState.INVITING || mCurrentState == CallState.INVITING_RING)) {
                    // Unanswered outgoing call: a local cancel records 0, a remote end records 4.
                    if (state == CallState.LEAVING_ACTIVE) {
                        mCallLog.setAnsweredState(0);
                    } else {
                        mCallLog.setAnsweredState(4);
                    }
                }
            }

            isNeedUpdateCallLogToDb = true;
        } else if (state == CallState.GROUP_LEAVE_ACTIVE
                || state == CallState.GROUP_LEAVE_POSITIVE) {
            if (mCurrentState == CallState.GROUP_LEAVE_ACTIVE
                    || mCurrentState == CallState.GROUP_LEAVE_POSITIVE
                    || mCurrentState == CallState.IDLE) {
                return;
            }
            // Mirrors the one-to-one leave branch, keyed on the group states. No missed-call
            // notification is shown for groups.
            destroyCheckNetworkAndElapseTimer();

            mIsDeny = mCurrentState != CallState.GROUP_SPEAKING;

            if (mEngineAdapter != null && mEngineAdapter.hasMeJoined()) {
                mEngineAdapter.leaveRoom();
            }
            mCallLog.setEndTime(System.currentTimeMillis());
            if (mEngineAdapter == null || mEngineAdapter.isError()) {

            } else {
                VoipLog.e("CALL_NORMAL_END end");
            }
            VoipStatisticUtils.getInstance().addSuccessData(
                    EngineTypeUtils.getInstance().getEngineType() + "call_no_crash", "call_factor");

            // Same rule as the one-to-one case: a group call that started speaking on the engine
            // keeps its answered state.
            if (!(mCurrentState == CallState.GROUP_SPEAKING
                    && mEngineAdapter != null && mEngineAdapter.getHasStarted())) {
                if (!mIsCallOut
                        && mCurrentState == CallState.GROUP_RING) {
                    if (state == CallState.GROUP_LEAVE_ACTIVE) {
                        mCallLog.setAnsweredState(3);
                    } else {
                        mCallLog.setAnsweredState(1);
                    }
                } else if (mIsCallOut
                        && mCurrentState == CallState.GROUP_INVITING) {
                    if (state == CallState.GROUP_LEAVE_ACTIVE) {
                        mCallLog.setAnsweredState(0);
                    } else {
                        mCallLog.setAnsweredState(4);
                    }
                }
            }

            isNeedUpdateCallLogToDb = true;

        } else if (state == CallState.GROUP_INVITING) {
            // Group calls are logged against the room id, so the room id must be set before this
            // transition.
            mCallLog.setBuddyType(1);
            mCallLog.setVoipId(mRoomId);

            isNeedUpdateCallLogToDb = true;

        } else if (state == CallState.CALL_TIMEOUT) {
            
            // Timeout and invite denial both record answered state 4.
            mCallLog.setAnsweredState(4);
            isNeedUpdateCallLogToDb = true;

        } else if (state == CallState.INVITING_DENY) {
            
            mCallLog.setAnsweredState(4);
            isNeedUpdateCallLogToDb = true;

        }
        // The state is assigned before the event and tone, so listeners that query getCallState
        // see the new value.
        mCurrentState = state;

        EventBus.getDefault().post(new
                CallStateManager.CallStateChangeEvent(mCurrentState));

        // The tone is looked up by name in the signal package's CallState enum; each state name
        // used here must exist there, or valueOf throws IllegalArgumentException.
        VoipMediaUtils.getInstance().playTone(com.xiaomi.channel.voip.signal.CallState.valueOf(state.name()));

        // On answering, one unread message is removed from the sender's thread (only when a sender
        // vuid is known), background music is paused and the adapter is told speaking began.
        if (state == CallState.SPEAKING || state == CallState.GROUP_SPEAKING) {
            VoipLog.d(TAG, "updateThreadUnreadCountToReduceOne mSenderVuid : " + mSenderVuid);
            if (mSenderVuid > 0) {
                WifiMessage.Threads.updateThreadUnreadCountToReduceOne(JIDUtils.getFullSmtpName(String.valueOf(mSenderVuid)), GlobalData.app());
            }

            mIsPaused = MusicEngine.getInstance().pauseMusic();
            mEngineAdapter.onSpeaking();
        }
        
        // The log write comes last, after every field for this transition has been set.
        if (isNeedUpdateCallLogToDb) {
            updateCallLogToDb();
        }
    }

   /**
    * Builds the missed-call text from a body made by generateMessageBody and posts it on a
    * background task. It is skipped when the sender is unknown (0) or is the buddy whose chat is
    * open. If the text is empty, a count of unread missed calls is used instead.
    */
   private void showSingleMissCallNotification(final long from, String message) {
       String body = "";
       if (!TextUtils.isEmpty(message)) {

           String callInInfo[] = message.split(";");

           boolean isCallOut = Boolean.parseBoolean(callInInfo[0]);
           boolean isAcceptCall = Boolean.parseBoolean(callInInfo[1]);
           int timeTickInSec = Integer.parseInt(callInInfo[2]);
           boolean isVideoCall = false;
           if (callInInfo.length > 3) {
               isVideoCall = Boolean.parseBoolean(callInInfo[3]);
           }

           // A ring count from seconds: negative values are clamped to 0 and the result is rounded
           // up in steps of 3. For example, 0 s gives 1, 7 s gives 3 and 9 s gives 4.
           int times = (((timeTickInSec < 0) ? 0 : timeTickInSec) + 3) / 3;

           body = GlobalData.app().getString(
                   isVideoCall ? R.string.video_callin_unanswer
                           : R.string.phone_callin_unanswer)
                   + "  "
                   + GlobalData.app().getString(R.string.phone_call_ring_number, times);
       }
       if (TextUtils.isEmpty(body)) {
           int count = VoipMessageAccountUtil.getUnreadMsgNewCount();
           body = GlobalData.app().getString(R.string.voip_miss_calls, count);
       }
       final String fbody = body;

       long activeBuddyId = ComposeMessageActivity.getActiveChattingBuddyId();

       if (from > 0 && from != activeBuddyId) {
           ChannelApplication.execute(new Runnable() {

               @Override
               public void run() {
                   BuddyEntry buddyEntry = BuddyCache
                           .getBuddyEntryFromUuid(String.valueOf(from));
                   if (buddyEntry != null) {
                       int size = MLNotificationUtils
                               .setVoipMessageAccountNames(JIDUtils
                                       .getFullSmtpName(String.valueOf(from)));

                       // With at most one account pending, a per-buddy notification is built. Its
                       // id is 1 when notifications are folded, or the sender's vuid otherwise.
                       // With more accounts, a summary for that count is built.
                       MLNotificationUtils.MLNotificationData data = (size <= 1) ?
                               (new MLNotificationUtils.MLNotificationData(
                                       15,
                                       buddyEntry.mBuddyId,
                                       buddyEntry.getLocalDisplayName(),
                                       fbody,
                                       MLNotificationUtils.isFold ? 1
                                               : (int) from, false,
                                       false, true,
                                       true, GlobalData.app())) :
                               (new MLNotificationUtils.MLNotificationData(
                                       15,
                                       size, GlobalData.app()));

                       // The summary records the latest account globally, while the single
                       // notification carries the account on its own data.
                       if (size > 1) {
                           MLNotificationUtils.lastNotificationAccount = JIDUtils
                                   .getFullSmtpName(from + "");
                       } else {
                           data.accountName = JIDUtils.getFullSmtpName(from + "");
                       }

                       MLNotificationUtils.doNotify(data, GlobalData.app());
                   }
               }
           }, 0);
       }
   }

    public CallState getCallState() {
        return mCurrentState;
    }

    public boolean isIdle() {
        return mCurrentState == CallState.IDLE;
    }

    /**
     * Order matters: music is resumed, the engine and receivers are torn down, per-call fields are
     * cleared, and then IDLE is set. Because clear() set the log to null, setCallState starts a
     * fresh log, and IDLE writes nothing.
     */
    public void destroy() {
        
        if (mIsPaused) {
            mIsPaused = false;
            MusicEngine.getInstance().resumeMusic();
        }
        
        destroyEngine();

        clear();
        CallTimeLog.getInstance().clear();

        setCallState(CallState.IDLE);
        
        // The idle listener fires once and is then dropped, so each caller must register again for
        // the next call.
        if (mOnIdleListener != null) {
            mOnIdleListener.onIdle();
            mOnIdleListener = null;
        }
        CallActionController.onActionCallEnded();
    }

    /**
     * Safe to call repeatedly: each part is checked for null before it is destroyed and set to
     * null. The screen receiver is unregistered last.
     */
    public void destroyEngine() {
        if (mEngineAdapter != null) {
            VoipLog.w("CallStateManager Conference mEngineAdapter.destroy()");
            mEngineAdapter.destroy(true);
        }
        mEngineAdapter = null;


        if (mHeadsetEventManager != null) {
            VoipLog.d(TAG, "HeadsetEventManager call destroy");
            mHeadsetEventManager.destroy();
            mHeadsetEventManager =  null;
        }
        stopListen();
    }
    /**
     * Synchronous part: stops the timer, releases locks, restores the normal audio mode and resets
     * the engine type. The float windows are then removed through the global handler, and destroy
     * runs on this class's handler thread, so the return to IDLE happens after reset returns.
     */
    public void reset() {
        VoipLog.w("CallStateManager reset() start");
        destroyCheckNetworkAndElapseTimer();
        VoipLockUtils.getInstance().releaseAll();

        initHandlerThread();
        
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        EngineTypeUtils.getInstance().resetEngine();
        
        mHandlerThread.post(new Runnable() {
            
            @Override
            public void run() {
                
                if (sInstance != null) {
                    ChannelApplication.getGlobalHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            FloatVideoWindow.getInstance().removeFloatVideoView();
                            FloatSpeakingWindow.getInstance().removeFloatSpeakingView();
                        }
                    });

                    getsInstance().destroy();
                }
                VoipLog.w("CallStateManager reset() end");
            }
        });
    }

    private int mErrCode = 0;
   
    /**
     * Ignored unless a call is busy. A push error becomes OFFLINE, SUCCESS only stores the code,
     * and any other code ends the call with END_ON_ERROR.
     */
    public void setErrCode(int err) {
        if (isBusy()) {
            mErrCode = err;
            if (err == ERRCODE.MNS_PUSH_ERROR) {
                setCallState(CallState.OFFLINE);
            } else if (err == ERRCODE.SUCCESS) {
                
            } else {
                setCallState(CallState.END_ON_ERROR);
            }
        }
    }

    public int getErrCode() {
        return mErrCode;
    }

    /**
     * Error codes compared in setErrCode; only MNS_PUSH_ERROR and SUCCESS get their own handling
     * in this class.
     */
    public static final class ERRCODE {
        public static final int ERROR = 1000;
        public static final int SUCCESS = 0;
        public static final int JOIN_EXIST_GROUP = 1101;
        public static final int VERSION_NOT_MATCH = 1167;
        public static final int GROUP_IS_FULL = 1162;
        public static final int NORMAL_END = 1168;
        public static final int ROOM_ID_NOT_EXIST = 1163;
        public static final int USER_OFFLINE = 2001;
        public static final int FROM_ACCOUNT_TYPE_ERROR = 3004;
    
        public static final int BLACK_LIST_INTERCEPT = 1164;
        public static final int FROM_ID_ERROR = 3005;
        public static final int TO_ACCOUNT_TYPE_ERROR = 3006;
        public static final int TO_ID_ERROR = 3007;
        public static final int FROM_VUID_ERROR = 3008;
        public static final int SIGNAL_ACTION_ERROR = 3001;
        public static final int SIGNAL_SEQ_ERROR = 3002;
        public static final int ROOM_ID_ERROR = 3003;
        public static final int PARSE_UPSTREAM_ERROR = 2002;
        public static final int PARSE_SIGNALREQUEST_ERROR = 2003;
        public static final int MNS_PUSH_ERROR = 4001;
        public static final int MNS_QUERY_ONLINE_ERROR = 4002;
    }
   
    /**
     * Duplicates are detected with contains, that is by BuddyEntry equality; only a newly added
     * peer triggers the TYPE_JOINED event.
     */
    public void joinUser(BuddyEntry userInfo) {
        if (userInfo != null && !joinedUsers.contains(userInfo)) {
            VoipLog.w("CallStateManager joinUser user=" + userInfo.toString());
            joinedUsers.add(userInfo);
            MemberChangeEvent event = new MemberChangeEvent(userInfo, MemberChangeEvent.TYPE_JOINED);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * While an outgoing invite is pending, a known peer's removal becomes INVITING_DENY and the
     * peer stays in the list. Otherwise the peer is removed, TYPE_LEAVED is posted, and removing
     * the last peer moves to LEAVING_POSITIVE. Unknown peers are ignored.
     */
    public void removeUser(BuddyEntry userInfo) {
        
        if (joinedUsers.contains(userInfo)
                && (mCurrentState == CallState.INVITING || mCurrentState == CallState.INVITING_RING)) {
            
            setCallState(CallState.INVITING_DENY);
        } else if (joinedUsers.contains(userInfo)) {
            
            VoipLog.w("CallStateManager removeUser user=" + userInfo.toString());
            joinedUsers.remove(userInfo);

            MemberChangeEvent event = new MemberChangeEvent(userInfo, MemberChangeEvent.TYPE_LEAVED);
            EventBus.getDefault().post(event);
            VoipLog.v("CallStateManager removeUser:" + userInfo.getMiId());

            if (joinedUsers.isEmpty()) {
                setCallState(CallState.LEAVING_POSITIVE);
            }
        }

    }

    /**
     * Returns the live Vector, not a copy, so changes made by callers alter the call's member
     * list.
     */
    public Vector<BuddyEntry> getJoinedUsers() {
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

    public String getMediaAcc() {
        return mMediaAcc;
    }

    public void setMediaAcc(String mediaAcc) {
        mMediaAcc = mediaAcc;
    }

    /**
     * New invites are accepted only when no call is in progress.
     */
    public boolean canReceiveInvitePush() {
        return mCurrentState == CallState.IDLE;
    }

    /**
     * True in every state except IDLE, END_ON_ERROR and the four leave states, so a call being
     * torn down no longer counts as busy.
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
     * Matches the response to the invite sent with this sequence; an empty current sequence, as
     * left by clear(), never matches.
     */
    public boolean canReceiveInviteResponse(String signalSeq) {
    
        return !TextUtils.isEmpty(currentSignalSeq) && currentSignalSeq.equals(signalSeq);
    }

    public boolean canReceiveGroupInviteResponse() {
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

    public boolean canRegisterSensor() {
        return mCurrentState == CallState.SEND_INVITE
                || mCurrentState == CallState.INVITING
                || mCurrentState == CallState.INVITING_RING
                || mCurrentState == CallState.RINGING
                || mCurrentState == CallState.SEND_GROUP_INVITE
                || mCurrentState == CallState.GROUP_INVITING
                || mCurrentState == CallState.GROUP_RING;
    }

    public boolean canPlayWaitingTone() {
        return mCurrentState == CallState.INVITING_RING
                || mCurrentState == CallState.GROUP_INVITING;
    }

    /**
     * Strictly newer only: a push with the same timestamp as the last accepted one is rejected.
     */
    public boolean isPushTimeLegal(long pushTime) {
        return pushTime > lastPushTime;
    }

    public void setLastPushTime(long pushTime) {
        lastPushTime = pushTime;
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

    public boolean isGroupSpeaking() {
        return mCurrentState == CallState.GROUP_SPEAKING;
    }

    public boolean isSendInvite() {
        return mCurrentState == CallState.SEND_INVITE;
    }

    /**
     * Stores MODE_VIDEO or MODE_AUDIO; isVideo and updateAudioDevice read the result.
     */
    public void setIsVideoMode(boolean isVideoCall) {
        mMode = isVideoCall ? MODE_VIDEO : MODE_AUDIO;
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
     * Relies on the numeric state values: every state whose value lies between SEND_GROUP_INVITE
     * and GROUP_LEAVE_POSITIVE, inclusive, counts as a group call.
     */
    public boolean isGroupTalk() {
        return mCurrentState.getState() >= CallState.SEND_GROUP_INVITE.getState()
                && mCurrentState.getState() <= CallState.GROUP_LEAVE_POSITIVE.getState();
    }

    public boolean canHandleHeartBeat() {
        return mCurrentState == CallState.RINGING
                || mCurrentState == CallState.SPEAKING;
    }

    public void setSenderVuid(long vuid) {
        mSenderVuid = vuid;
    }

    public long getSenderVuid() {
        return mSenderVuid;
    }

    public void setIsRejoin(boolean isRejoin) {
        mIsRejoin = isRejoin;
    }

    public boolean isDeny() {
        return mIsDeny;
    }

    /**
     * True when the call ended before speaking, or the current state is BUSY or OFFLINE.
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
        mIsTimeout = isTimeout;
    }

    /**
     * Callback run once by destroy after the state returns to IDLE.
     */
    public interface OnIdleListener {
        void onIdle();
    }

    private OnIdleListener mOnIdleListener;

    public void setOnIdleListener(OnIdleListener listener) {
        mOnIdleListener = listener;
    }

    /**
     * Runs on the Timer thread and hands the alive signal to ChannelApplication.execute, so the
     * send does not hold up the timer.
     */
    private class HeartBeatTimerTask extends TimerTask {

        @Override
        public void run() {
            ChannelApplication.execute(new Runnable() {

                @Override
                public void run() {
                    SignalSenderWorker.getInstance().sendMemberIsAliveAsync();
                }
            }, 2);
        }
    }

    /**
     * Refreshes the one-to-one call notification every tick, but only while a notification is
     * shown and the state is SPEAKING.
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
     * Idempotent: both tasks are scheduled only when no timer exists, and both start at once. The
     * timer is cancelled on any leave transition or reset.
     */
    public Timer initCheckNetworkAndElapseTimer() {
        if (mCheckNetworkAndElapseTimer == null) {
            mCheckNetworkAndElapseTimer = new Timer();
            mCheckNetworkAndElapseTimer.schedule(new HeartBeatTimerTask(),
                    0, CHECK_HEARTBEAT_PERIOD);
            mCheckNetworkAndElapseTimer.schedule(new UpdateNotificationTask(), 0,
                    CHECK_UPDATE_NOTIFICATION_PERIOD);
        }
        return mCheckNetworkAndElapseTimer;
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is set to null so that the next
     * init builds a new one.
     */
    private void destroyCheckNetworkAndElapseTimer() {
        if (mCheckNetworkAndElapseTimer != null) {
            mCheckNetworkAndElapseTimer.cancel();
            mCheckNetworkAndElapseTimer = null;
        }
    }

    public void setIsNotified(boolean isNotified) {
        mIsNotified = isNotified;
    }

    public boolean isNotified() {
        return mIsNotified;
    }

    public void setIsScreenOff(boolean isScreenOff) {
        mIsScreenOff = isScreenOff;
    }

    public boolean isScreenOff() {
        return mIsScreenOff;
    }

    public void setIsRingReceived(boolean isRingReceived) {
        mIsRingReceived = isRingReceived;
    }

    public boolean isRingReceived() {
        return mIsRingReceived;
    }

    public boolean needPlayWaitingTone() {
        return mNeedPlayWaitingTone;
    }

    public void setNeedPlayWaitingTone(boolean needPlay) {
        mNeedPlayWaitingTone = needPlay;
    }

    /**
     * Registers for screen on, screen off and user present broadcasts. It is called from
     * startEngine and undone by stopListen in destroyEngine.
     */
    protected void startListen() {
        if (mScreenReceiver == null) {
            mScreenReceiver = new ScreenStateReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        GlobalData.app().registerReceiver(mScreenReceiver, filter);
    }

    /**
     * Unregisters only when a receiver exists, then sets it to null so that a second call does
     * nothing.
     */
    protected void stopListen() {
        if (mScreenReceiver != null) {
            GlobalData.app().unregisterReceiver(mScreenReceiver);
            mScreenReceiver = null;
        }
    }
}
