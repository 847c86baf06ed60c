/*
 * Keeps the single process-wide state of a one-to-one or group voice/video call. That state is a
 * CallState value, the joined users, room and session ids, timing flags, and a CallLog that is
 * later stored as a chat message. Callers test incoming pushes against the canReceive predicates
 * and move the call through setCallState. setCallState fills the CallLog, posts a
 * CallStateChangeEvent on EventBus, plays or stops tones and tells the engine adapter when talking
 * starts. startEngine creates the engine adapter, handler thread, headset watcher and screen
 * receiver, and destroyEngine releases them. destroy then moves to IDLE one second later on the
 * handler thread, while audio routing follows headset messages handled on the main looper.
 */
package com.xiaomi.channel.voip.signal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.thread.ThreadManager;
import com.base.utils.wakelock.WakeLockManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.mi.milink.sdk.base.CustomHandlerThread;
import com.mi.milink.sdk.debug.BaseDataMonitor;
import com.mi.milink.sdk.debug.MiLinkMonitor;
import com.evteria.live.common.notification.NotificationCenter;
import com.evteria.live.common.notification.NotificationItem;
import com.evteria.live.common.notification.NotificationSource;
import com.evteria.live.communication.chat.common.api.ChatMessageSendManager;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.VoipAudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.VoipVideoChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.voip.controller.CallActionController;
import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils;
import com.xiaomi.channel.voip.engineadapter.IEngineTalker;
import com.xiaomi.channel.voip.engineadapter.MiEngineAdapter;
import com.xiaomi.channel.voip.pojo.CallLog;
import com.xiaomi.channel.voip.receiver.HeadsetEventManager;
import com.base.receiver.ScreenStateReceiver;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;
import com.xiaomi.channel.voip.utils.VoipNotificationUtils;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;
import com.xiaomi.channel.voip.view.FloatSpeakingWindow;
import com.xiaomi.channel.voip.view.FloatVideoWindow;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

public class CallStateManager {
    private static final String TAG = "CallStateManager";

    /**
     * Period in ms of HeartBeatTimerTask on the shared Timer: 10 * 1000 gives one alive report
     * every 10 s.
     */
    public static final int CHECK_HEARTBEAT_PERIOD = 10 * 1000;
    /**
     * Period in ms of UpdateNotificationTask, so the ongoing call notification is refreshed once
     * per second while it applies.
     */
    public static final int CHECK_UPDATE_NOTIFICATION_PERIOD = 1000;

    static final int MAX_RETRY_TIMES = 2;

    public static final int MODE_OTHER = 2;
    /**
     * mMode and mCustomMode hold MODE_AUDIO or MODE_VIDEO once set; their initial and cleared
     * value 0 matches neither, so isVideo is false until setIsVideoMode runs.
     */
    public static final int MODE_AUDIO = 1;
    public static final int MODE_VIDEO = 2;

    public static final int MODE_PPL = 1;
    /**
     * Separator between the five fields joined by generateMessageBody, for example
     * true;true;42;false;2.
     */
    public static final String BODY_SPLIT = ";";

    public static final int GROUP_INVITE_TYPE_NEW_GROUP = 1;
    public static final int GROUP_INVITE_TYPE_EXIST_GROUP = 2;
    public static final int GROUP_INVITE_TYPE_SINGLE_TO_GROUP = 3;
    public static final int GROUP_INVITE_TYPE_GROUP_NEW_MEMBER = 4;

    /**
     * Volatile so that threads reading the predicates see writes made inside the synchronized
     * setCallState without taking its lock.
     */
    private volatile CallState mCurrentState = CallState.IDLE;
    /**
     * Signal room id, 0 when none; clear resets it, and GROUP_RING and GROUP_INVITING copy it into
     * the CallLog as its voip id.
     */
    private volatile long mRoomId = 0;
    private volatile long mEngineRoomId = 0;
    private volatile String mSessionId = "";
    private boolean mIsForeground = false;
    protected ScreenStateReceiver mScreenReceiver;

    /**
     * Vector so that the list can be touched from several threads; joinUser(BuddyCacheEntry)
     * clears before adding, so it holds at most one entry through that path, and getJoinUser reads
     * index 0.
     */
    private final Vector<BuddyCacheEntry> joinedUsers = new Vector<>();
    private final Vector<Long> groupMemberVuids = new Vector<>();
    /**
     * Time of the newest accepted push, compared in isPushTimeLegal; clear does not reset it, so
     * it carries over between calls.
     */
    private long lastPushTime = 0;

    private volatile int mMode = 0;
    private volatile int mCustomMode = 0;
    private volatile boolean mIsRemoteVideo = true;
    private volatile boolean mIsCallOut = false;
    private boolean mHasFirstExchanged = false;
    private volatile int mCallMode = 0;
    /**
     * Keyed by the item's cmd so that addMonitorItem forwards each command only once per call;
     * clear empties it for the next call.
     */
    private final ConcurrentHashMap<String, BaseDataMonitor.MonitorItem> mMonitorItemMap = new ConcurrentHashMap<>();

    /**
     * Wall-clock ms at which SPEAKING or GROUP_SPEAKING was entered; the elapsed-time display and
     * the call_time record both subtract it from now.
     */
    private long mSpeakTime = 0;
    /**
     * Sequence of the outstanding invite; canReceiveInviteResponse accepts a response only when it
     * equals this non-empty value.
     */
    private String currentSignalSeq = "";
    private long mInviteTime = 0;
    private long mAcceptTime = 0;
    private long mSenderVuid = 0;
    private volatile long mWatchId = 0;
    /**
     * One java.util.Timer carries the heartbeat, notification and call status tasks on a single
     * background thread; canceling it stops all three.
     */
    private Timer mCheckNetworkAndElapseTimer;
    private boolean mIsDeny = false;
    private boolean mIsTimeout = false;
    private boolean mIsRejoin = false;
    /**
     * Opaque bytes stored and returned unchanged by setMediaAcc and getMediaAcc; clear sets them
     * back to null.
     */
    private volatile byte[] mMediaAcc;
    private String mClientPassThrough;
    private boolean mIsNotified = false;
    private boolean mNeedPlayWaitingTone = false;
    private boolean mIsPaused = false;
    private String mErrorMsg = "";

    /**
     * Log of the current call: created lazily by initCallLog, replaced on SEND_INVITE and by
     * resetCallLog, and written out by updateCallLogToDb.
     */
    private volatile CallLog mCallLog;

    private boolean mIsScreenOff = false;

    /**
     * Per-second elapsed-time task; startCallStateTimerTask cancels the previous one before
     * scheduling a new one, so they never stack.
     */
    CheckVoipCallStatusTimerTask mCheckVoipCallStatusTimerTask;
    /**
     * Set by the CONNECTION_LOST handler message just before selfLeave runs.
     */
    boolean mIsConnectionLost = false;
    private boolean mIsNoNetwork = false;

    private boolean mIsAutoHangup = false;

    public static final String SWITCH = "switch";
    public static final String ON_START_MUSIC = "on_start_music";
    public static final String SCREEN_RATIO = "screen_ratio";
    public static final String REMOTE_CONTROL = "remote_control";
    public static final String RUN_IN_BACKGROUND = "run_in_background";
    public static final String NETWORK_QUALITY = "network_quality";
    public static final String SUPPORT_CONTROL = "support_control";
    public static final String CONTROL_ACTION = "control_action";
    public static final String REMOTE_NETWORK_EXTRA_INFO = "remote_network_extra_info";

    /**
     * Static, so one engine adapter is shared by the process; it is null before startEngine and
     * after destroyEngine, which is why every use is null-checked.
     */
    private static IEngineTalker mEngineAdapter;
    /**
     * Fetched from the application context when the singleton is built; reset uses it to return
     * the device to MODE_NORMAL.
     */
    private AudioManager mAudioManager = (AudioManager) GlobalData.getApplication().getSystemService(Context.AUDIO_SERVICE);

    private HeadsetEventManager mHeadsetEventManager;

    // 免提按钮是否选中
    boolean mFreeBtnSelected = false;
    // 保存免提按钮之前的选中状态
    boolean mLastFreeBtnSelected = false;
    // 外接有无蓝牙耳机
    boolean mIsBluetoothHeadsetAvailable = false;
    // 有无外接耳机
    boolean mIsEarphoneMode = false;

    private OnIdleListener mOnIdleListener;

    private int type;

    /**
     * Message codes handled by the CustomHandlerThread built in initHandlerThread; CONNECTION_LOST
     * is sent delayed by startConnectionLostTask.
     */
    private static final int REMOVE_USER = 1000;
    private static final int CONNECTION_LOST = 1001;

    /**
     * Created on demand by initHandlerThread, replaced by startEngine and destroyed by destroy's
     * delayed runnable, so code that sends messages to it needs it to exist first.
     */
    CustomHandlerThread mHandlerThread;
    EngineServerConfig mEngineServerConfig;

    /**
     * Synchronized on this instance, the same lock that setCallState holds.
     */
    public synchronized void setEngineServerConfig(EngineServerConfig engineServerConfig) {
        mEngineServerConfig = engineServerConfig;
    }

    public EngineServerConfig getEngineServerConfig() {
        return mEngineServerConfig;
    }

    /**
     * Reads the sticky CallRoleEvent from the default EventBus, so the answer is the role most
     * recently posted as sticky, or false if none has been.
     */
    public boolean getIsAnchor() {
        CallRoleEvent callRoleEvent = EventBus.getDefault().getStickyEvent(CallRoleEvent.class);
        if (callRoleEvent == null) {
            return false;
        }
        return callRoleEvent.isAnchor;
    }

    public void setIsAutoHangup(boolean isAutoHangup) {
        this.mIsAutoHangup = isAutoHangup;
    }

    public boolean isAutoHangup() {
        return this.mIsAutoHangup;
    }

    public static class CallRoleEvent {
        public boolean isAnchor = false;

        public CallRoleEvent(boolean isAnchor) {
            this.isAnchor = isAnchor;
        }
    }

    /**
     * Plain holder of signal and turn server addresses; the only constructor assigns every field,
     * so the default port of 2 is overwritten.
     */
    public static class EngineServerConfig {
        public String signalServer;
        public int signalPort = 2;
        public String turnServer;

        public EngineServerConfig(String signalServer, int signalPort, String turnServer) {
            this.signalServer = signalServer;
            this.signalPort = signalPort;
            this.turnServer = turnServer;
        }
    }

    /**
     * @param isSpeaking 视频会话时是否打开扬声器
     */
    public void updateAudioDevice(boolean isSpeaking) {
        // Routes audio by the first matching case: the speaker button in audio calls, then
        // Bluetooth SCO, then a wired headset with the speaker off, then audio calls while remote
        // control is idle, and otherwise isSpeaking. A wired headset during a video call therefore
        // turns the speaker off whatever isSpeaking says.
        AudioManager audioManager = VoipMediaUtils.getInstance().getAudioManager();
        if (!isVideo() && getFreeBtnStatus()) {
            MyLog.infoWithTag("CallStateManager", "updateAudioDevice 语音会话：外放按钮打开");
            audioManager.setSpeakerphoneOn(true);
        } else if (mIsBluetoothHeadsetAvailable) {
            MyLog.infoWithTag("CallStateManager", "updateAudioDevice 蓝牙耳机可用");
            audioManager.setBluetoothScoOn(true);
        } else if (audioManager.isWiredHeadsetOn()) {
            MyLog.infoWithTag("CallStateManager", "updateAudioDevice 普通耳机可用");
            audioManager.setSpeakerphoneOn(false);
        } else if (!isVideo() && RemoteControlManager.getInstance().isIdle()) {
            MyLog.infoWithTag("CallStateManager", "updateAudioDevice 语音会话：除响铃时外放，其余默认不外放 is "+(isRinging() || isGroupRinging()));
            // Invite type 8 keeps the speaker on; any other type uses the speaker only while this
            // side or the group is ringing and falls back to the earpiece once talking.
            if (VoipData.getInstance().getInviteType() == 8) {
                audioManager.setSpeakerphoneOn(true);
            } else {
                audioManager.setSpeakerphoneOn(isRinging() || isGroupRinging());
            }
        } else {
            // Reached by video calls with no headset and by audio calls while remote control is
            // not idle.
            MyLog.infoWithTag("CallStateManager", "updateAudioDevice 视频会话: " + isSpeaking);
            audioManager.setSpeakerphoneOn(isSpeaking);
        }
        MyLog.infoWithTag("CallStateManager", "updateAudioDevice audio mode = " + audioManager.getMode() + ", ringer mode = " + audioManager.getRingerMode());
    }

    // on the main looper: the singleton may first be made on a worker thread (e.g. signing out)
    private Handler mHeadsetEventHandler = new Handler(Looper.getMainLooper()) {
        // Each code is named by its log line; the earphone and SCO cases update the speaker-button
        // flags before rerouting through updateAudioDevice, which reads those flags.
        public void handleMessage(android.os.Message msg) {
            int type = msg.what;
            switch (type) {
                case 200:
                    MyLog.infoWithTag(TAG, "updateAudioDevice mHeadsetEventHandler: " + "MSG_EARPHONE_PLUGGED");
                    // Saves the speaker choice so that unplugging can restore it, then turns the
                    // speaker button off and disables it while the earphone is in.
                    mLastFreeBtnSelected = mFreeBtnSelected;
                    setFreeBtnStatus(false);
                    setFreeBtnEnable(false);
                    updateAudioDevice(true);
                    mIsEarphoneMode = true;
                    break;
                case 201:
                    MyLog.infoWithTag(TAG, "updateAudioDevice mHeadsetEventHandler: " + "MSG_EARPHONE_UNPLUGGED");
                    // Restores the choice saved at plug time; with isSpeaking true, a video call
                    // that has no other device goes back to the speaker.
                    setFreeBtnStatus(mLastFreeBtnSelected);
                    setFreeBtnEnable(true);
                    updateAudioDevice(true);
                    mIsEarphoneMode = false;
                    break;
                case 210:
                    MyLog.infoWithTag(TAG, "updateAudioDevice mHeadsetEventHandler: " + "MSG_BLUETOOTH_HEADSET_CONNECTED");
                    // Starting SCO only requests the Bluetooth audio link; routing changes later,
                    // when the SCO connected message (212) arrives.
                    VoipMediaUtils.getInstance().getAudioManager().startBluetoothSco();
                    break;
                case 211:
                    MyLog.infoWithTag(TAG, "updateAudioDevice mHeadsetEventHandler: " + "MSG_BLUETOOTH_HEADSET_DISCONNECTED");
                    VoipMediaUtils.getInstance().getAudioManager().stopBluetoothSco();
                    break;
                case 212:
                    MyLog.infoWithTag(TAG, "updateAudioDevice mHeadsetEventHandler: " + "MSG_SCO_AUDIO_STATE_CONNECTED");
                    setFreeBtnStatus(false);
                    // Set before updateAudioDevice so that its Bluetooth branch wins over the
                    // wired and speaker cases.
                    mIsBluetoothHeadsetAvailable = true;
                    updateAudioDevice(true);
                    break;
                case 213:
                    MyLog.infoWithTag(TAG, "updateAudioDevice mHeadsetEventHandler: " + "MSG_SCO_AUDIO_STATE_DISCONNECTED");
                    mIsBluetoothHeadsetAvailable = false;
                    updateAudioDevice(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only a real change notifies the UI, so repeating the current value posts nothing; before
     * startEngine the flag changes silently.
     */
    public void setFreeBtnStatus(boolean isSelected) {
        if (mFreeBtnSelected != isSelected) {
            mFreeBtnSelected = isSelected;
            if (mHeadsetEventManager != null) { // 免提按钮状态变化，通知更新按钮
                mHeadsetEventManager.sendUpdateUIMessage(mHeadsetEventHandler);
            }
        }
    }

    /**
     * Tells the UI whether the speaker button may be pressed; does nothing until startEngine has
     * created the headset manager.
     */
    final void setFreeBtnEnable(boolean isEnable) {
        if (mHeadsetEventManager != null) { // 通知免提按钮是否enable
            mHeadsetEventManager.sendUpdateFreeBtnUIMessage(mHeadsetEventHandler, isEnable);
        }
    }

    public boolean getFreeBtnStatus() {
        return mFreeBtnSelected;
    }

    public HeadsetEventManager getHeadsetEventManager() {
        return mHeadsetEventManager;
    }

    /**
     * Creates the handler thread on demand, so a runnable posted after destroy has removed the
     * thread starts a new one.
     */
    public void runOnThread(Runnable runnable) {
        initHandlerThread();
        mHandlerThread.post(runnable);
    }

    private void initHandlerThread() {
        if (mHandlerThread == null) {
            // REMOVE_USER only logs; CONNECTION_LOST marks the loss and ends a single call through
            // selfLeave.
            mHandlerThread = new CustomHandlerThread(TAG) {
                @Override
                protected void processMessage(Message msg) {
                    switch (msg.what) {
                        case REMOVE_USER:
                            MyLog.debugWithTag(TAG, "receive remove user");
                            break;
                        case CONNECTION_LOST:
                            MyLog.debugWithTag(TAG, "receive connection lost");
                            mIsConnectionLost = true;
                            CallStateManager.this.selfLeave();
                            break;
                    }
                }
            };
        }
    }

    /**
     * Group calls are left as they are; a single call moves to LEAVING_POSITIVE, which in
     * setCallState stops the timer, leaves the engine room and saves the log.
     */
    final void selfLeave() {
        MyLog.warnWithTag(TAG, "cancel for the others offline");
        if (!isGroupTalk()) {
            setCallState(CallState.LEAVING_POSITIVE);
        }
    }

    public interface OnIdleListener {
        void onIdle();
    }

    /**
     * Null items and repeated commands are ignored, so the first item for each cmd is kept and
     * also handed to the global link monitor.
     */
    public void addMonitorItem(BaseDataMonitor.MonitorItem item) {
        if (null != item) {
            String cmd = item.cmd;
            if (!mMonitorItemMap.containsKey(cmd)) {
                mMonitorItemMap.put(cmd, item);
                MiLinkMonitor.getInstance().addMonitorItem(item);
            }
        }
    }

    private static CallStateManager sInstance;

    private CallStateManager() {
    }

    /**
     * Resets only per-call fields; mCurrentState, mErrCode, mCustomMode, lastPushTime,
     * mEngineRoomId and the joinUser(long) id are left alone, so destroy moves to IDLE separately.
     */
    public void clear() {
        joinedUsers.clear();
        groupMemberVuids.clear();
        mRoomId = 0;
        mSessionId = "";
        mCallLog = null;
        mInviteTime = 0;
        mAcceptTime = 0;
        mIsCallOut = false;
        mMode = 0;
        mCallMode = 0;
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
        mErrorMsg = "";
    }

    /**
     * Returns the first joined user's uuid, or 0 when the list is empty; generateMessage treats
     * any id <= 0 as unusable.
     */
    public long getJoinUser() {
        if (joinedUsers == null || joinedUsers.size() == 0) {
            MyLog.warnWithTag(TAG, "getJoinUser (joinedUsers == null || joinedUsers.size() == 0)");
            return 0;
        }
        return joinedUsers.get(0).getUuid();
    }

    /**
     * Returns false while no engine adapter exists, before startEngine or after destroyEngine.
     */
    public boolean getHasSpeaking() {
        if (mEngineAdapter != null) {
            return mEngineAdapter.getHasSpeaking();
        }
        return false;
    }

    /**
     * Creates the singleton lazily under the class lock; every later call returns the same
     * instance.
     */
    public static CallStateManager getsInstance() {
        synchronized (CallStateManager.class) {
            if (sInstance == null) {
                sInstance = new CallStateManager();
            }
        }
        return sInstance;
    }

    /**
     * A fresh handler thread is created for each engine start, and the type is saved so that
     * resetEngineAdapter can rebuild the same adapter.
     */
    public void startEngine(int type) {
        if (mHandlerThread != null) {
            mHandlerThread.destroy();
            mHandlerThread = null;
        }
        initHandlerThread();
        this.type = type;
        // Type 1 builds the adapter with mode 1 and every other type with mode 2;
        // resetEngineAdapter repeats this mapping from the saved type.
        if (type == 1) {
            mEngineAdapter = new MiEngineAdapter(GlobalData.getApplication(), 1);
        } else {
            mEngineAdapter = new MiEngineAdapter(GlobalData.getApplication(), 2);
        }
        MyLog.infoWithTag(TAG, "startEngine type = " + type);
        // Records the release channel and engine name in the call time log; the call_no_crash
        // counter added here gets its success entry when the call is left.
        CallTimeLog.getInstance().recordStringValue("release_channel", "@SHIP.TO.2A2FE0D7@");
        CallTimeLog.getInstance().recordEngineType(EngineTypeUtils.getInstance().getEngineName());
        VoipStatisticUtils.getInstance().addData(EngineTypeUtils.getInstance().getEngineType() + "call_no_crash", "call_factor");
        // The headset manager lives until destroyEngine; creating it resets the Bluetooth flag and
        // registers the main-looper handler as its observer.
        if (mHeadsetEventManager == null) {
            MyLog.infoWithTag(TAG, "HeadsetEventManager new instance");
            mIsBluetoothHeadsetAvailable = false;
            mHeadsetEventManager = new HeadsetEventManager();
            mHeadsetEventManager.addObserverWithNotify(mHeadsetEventHandler);
        }
        // Screen on, off and user-present broadcasts are watched from here until destroyEngine
        // calls stopListen.
        startListen();
        mFreeBtnSelected = false;
    }

    /**
     * Never returns null, because a log is created on demand.
     */
    public CallLog getCallLog() {
        initCallLog();
        return mCallLog;
    }

    /**
     * Saves the current log with answered state 0 before a fresh one replaces it;
     * updateCallLogToDb captures the old log first, so the background write uses that log and not
     * the new one.
     */
    public void resetCallLog() {
        mCallLog.setAnsweredState(0);
        updateCallLogToDb();
        mCallLog = new CallLog("resetCallLog");
    }

    public IEngineTalker getGalileoTalker() {
        return mEngineAdapter;
    }

    /**
     * Writes only for invite type 6 calls that are not rejoins. The log is copied into a final
     * local before posting, so a later clear or resetCallLog replacing the field does not change
     * what the worker writes. A positive smsId picks the update path, otherwise insert.
     */
    private void updateCallLogToDb() {
        if (VoipData.getInstance().getInviteType() == 6 && !mIsRejoin) {
            final CallLog callLog = mCallLog;

            ThreadManager.postWork(new Runnable() {
                @Override
                public void run() {
                    if (callLog != null) {
                        MyLog.verbose(TAG + " updateCallLogToDb callLog=" + callLog.toString());
                        if (callLog.smsId > 0) {
                            updateMessageToDb(callLog);
                        } else {
                            insertMessageToDb(callLog);
                        }
                    }
                }
            });
        }
    }

    /**
     * Joins five CallLog fields with BODY_SPLIT: an outgoing, accepted, 42-second audio call with
     * answered state 2 gives true;true;42;false;2.
     */
    public String generateMessageBody(CallLog callLog) {
        return callLog.isCallOut() + BODY_SPLIT + callLog.isAcceptCall() + BODY_SPLIT + callLog.getCallTimeSeconds() + BODY_SPLIT + callLog.isVideoCall() + BODY_SPLIT + callLog.getAnsweredState();
    }

    /**
     * With no joined users, sender and target come from the CallLog as set on SEND_INVITE or
     * ringing. Otherwise the local uid and the first joined user are ordered by direction:
     * outgoing means the local user sent to the peer, incoming the reverse. Any id <= 0 returns
     * null.
     */
    public VoipAudioChatMessageItem generateMessage(CallLog callLog) {
        long toId = 0;
        long senderId = 0;
        if (CallStateManager.getsInstance().getJoinedUsers().size() == 0) {
            senderId = callLog.getSender();
            toId = callLog.getTarget();
        } else {
            if (callLog.isCallOut()) {
                senderId = UserInfoManager2.getInstance().getUid();
                toId = CallStateManager.getsInstance().getJoinUser();
            } else {
                senderId = CallStateManager.getsInstance().getJoinUser();
                toId = UserInfoManager2.getInstance().getUid();
            }
        }
        if (toId <= 0 || senderId <= 0) {
            MyLog.errorWithTag(TAG, "toId = " + toId + " , senderId = " + senderId);
            return null;
        }

        // Video calls use the video subclass, and both branches set the same fields; the message
        // id is the log's create time, so inserting and later updating one log use the same id.
        VoipAudioChatMessageItem voipChatMessageItem = null;
        if (callLog.isVideoCall()) {
            // 视频电话
            voipChatMessageItem = new VoipVideoChatMessageItem
                    .Builder()
                    .setBody(GlobalData.getApplication().getString(R.string.old_version_update_tip))
                    .setMsgId(callLog.getCreateTime())
                    .setMsgTargetType(1)
                    .setMsgSendStatus(3).setSendTime(callLog.getStartTime())
                    .setFromUserId(senderId)
                    .withCallerId(senderId)
                    .withStatus(callLog.getAnsweredState())
                    .withCallType(VoipData.getInstance().getInviteType())
                    .withCallDuration(callLog.getCallTime())
                    .setToUserId(toId)
                    .build();
        } else {
            // 语音电话
            voipChatMessageItem = new VoipAudioChatMessageItem.Builder()
                    .setBody(GlobalData.getApplication().getString(R.string.old_version_update_tip))
                    .setMsgId(callLog.getCreateTime())
                    .setMsgTargetType(1)
                    .setMsgSendStatus(3).setSendTime(callLog.getStartTime())
                    .setFromUserId(senderId)
                    .withCallerId(senderId)
                    .withStatus(callLog.getAnsweredState())
                    .withCallDuration(callLog.getCallTime())
                    .withCallType(VoipData.getInstance().getInviteType())
                    .setToUserId(toId)
                    .build();
        }
        return voipChatMessageItem;
    }

    /**
     * Same path as updateMessageToDb except that a null message is logged here; insertDB also
     * drops null.
     */
    public void insertMessageToDb(CallLog callLog) {
        // insert
        VoipAudioChatMessageItem data = generateMessage(callLog);
        if (data == null) {
            MyLog.infoWithTag(TAG, "insertMessageToDb data is null");
            return;
        } else {
            MyLog.infoWithTag(TAG, "insertMessageToDb data not null");
        }

        insertDB(data, true);
        MyLog.verbose(TAG + " insertMessageToDb smsId : " + callLog.smsId);
    }

    public void updateMessageToDb(CallLog callLog) {
        // update
        VoipAudioChatMessageItem data = generateMessage(callLog);
        insertDB(data, true);
    }

    /**
     * Sends a status 1, zero-duration call message into the first joined user's single chat
     * thread; the caller id is the local uid for outgoing calls and the peer otherwise. mCallLog
     * must be set, because its create time is the message id.
     */
    public void sendVoipMessage() {
        String threadKey = ChatThreadItemCache.CacheKey.buildKey(CallStateManager.getsInstance().getJoinUser(), 1);
        VoipAudioChatMessageItem chatMessageItem = null;
        if (CallStateManager.getsInstance().isVideo()) {
            chatMessageItem = new VoipVideoChatMessageItem
                    .Builder()
                    .setBody(GlobalData.getApplication().getString(R.string.old_version_update_tip))
                    .setChatThreadBelongTo(threadKey)
                    .setMsgId(mCallLog.getCreateTime())
                    .setMsgTargetType(1)
                    .setSendTime(System.currentTimeMillis()).setFromUserId(UserInfoManager2.getInstance().getUid())
                    .withCallerId(CallStateManager.getsInstance().getIsCallOut() ? UserInfoManager2.getInstance().getUid() : CallStateManager.getsInstance().getJoinUser())
                    .withStatus(1)
                    .withCallDuration(0)
                    .withCallType(VoipData.getInstance().getInviteType())
                    .setToUserId(CallStateManager.getsInstance().getJoinUser())
                    .build();
        } else {
            chatMessageItem = new VoipAudioChatMessageItem
                    .Builder()
                    .setBody(GlobalData.getApplication().getString(R.string.old_version_update_tip))
                    .setChatThreadBelongTo(threadKey)
                    .setMsgId(mCallLog.getCreateTime())
                    .setMsgTargetType(1)
                    .setSendTime(System.currentTimeMillis()).setFromUserId(UserInfoManager2.getInstance().getUid())
                    .withCallerId(CallStateManager.getsInstance().getIsCallOut() ? UserInfoManager2.getInstance().getUid() : CallStateManager.getsInstance().getJoinUser())
                    .withStatus(1)
                    .withCallDuration(0)
                    .withCallType(VoipData.getInstance().getInviteType())
                    .setToUserId(CallStateManager.getsInstance().getJoinUser())
                    .build();
        }

        ChatMessageSendManager.sendChatMessage(chatMessageItem, new ChatMessageSendManager.ChatMessageSendCallback() {
            @Override
            public void onChatMessageSendBegin(AbsChatMessageItem chatMessageItem) {

            }

            @Override
            public void onChatMessageSendSuccess(AbsChatMessageItem chatMessageItem) {

            }

            @Override
            public void onChatMessageSendFail(AbsChatMessageItem chatMessageItem) {

            }
        });
    }

    /**
     * Drops null input, then hands the message to the chat processor after 1.5 s; failures in the
     * timer chain are only logged.
     */
    private void insertDB(final VoipAudioChatMessageItem voipChatMessageItem, boolean playSound) {
        if (voipChatMessageItem == null) {
            MyLog.error("voipChatMessageItem is null");
            return;
        }
        MyLog.infoWithTag(TAG, "insertDB voip status is " + voipChatMessageItem.getStatus() + " " + voipChatMessageItem.getChatThreadBelongTo() + " " + voipChatMessageItem.getFromUserId() + " " + voipChatMessageItem.getMsgType() + " " + voipChatMessageItem.getMsgId() + " " + voipChatMessageItem.getMsgType() + " " + voipChatMessageItem.getStatus());
        // The Rx timer emits once after 1500 ms on its default scheduler, and postChatMessageSync
        // runs there, off the caller's thread.
        Observable.timer(1500L,TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(voipChatMessageItem);
            }
        }, e -> MyLog.verboseWithTagAndThrowable(TAG, "insertDB error from observable", e));
    }

    private void initCallLog() {
        if (mCallLog == null) {
            mCallLog = new CallLog("initCallLog");
        }
    }

    public void setCallLog(CallLog callLog) {
        mCallLog = callLog;
    }

    /**
     * States from which SPEAKING may be entered; from any other state setCallState logs and
     * returns without changing anything.
     */
    public boolean canNowSetSpeaking() {
        return mCurrentState == CallState.INVITING || mCurrentState == CallState.INVITING_RING || mCurrentState == CallState.RINGING || mCurrentState == CallState.OFFLINE || mCurrentState == CallState.CALL_TIMEOUT;
    }

    /**
     * Group counterpart, which also allows SPEAKING so that a single call can become group
     * speaking.
     */
    private boolean canNowSetGroupSpeaking() {
        return mCurrentState == CallState.GROUP_INVITING || mCurrentState == CallState.SPEAKING || mCurrentState == CallState.OFFLINE || mCurrentState == CallState.GROUP_RING || mCurrentState == CallState.CALL_TIMEOUT;
    }

    public static class CallStateChangeEvent {
        public CallState callState;

        public CallStateChangeEvent(CallState callState) {
            this.callState = callState;
        }
    }

    /**
     * Runs under this instance's lock. It first makes sure a CallLog exists (a new one for
     * SEND_INVITE), then does per-state bookkeeping, some of which returns early and leaves the
     * state unchanged. Only afterwards does it store the state, post CallStateChangeEvent, play or
     * stop tones and, on either speaking state, call onSpeaking on the engine.
     */
    public synchronized void setCallState(CallState callState) {
        MyLog.verbose(TAG + " call state changed from: old=" + mCurrentState + ", to: new=" + callState);

        // 初始化一些参数
        if (callState == CallState.SEND_INVITE) {
            // A new log for each outgoing invite, with sender the local uid and target the first
            // joined user; the user must be joined before this state for the target to be
            // non-zero.
            CallLog callLog = new CallLog("setCallState");
            callLog.setSender(UserInfoManager2.getInstance().getUid());
            callLog.setTarget(getsInstance().getJoinUser());
            setCallLog(callLog);
        } else {
            initCallLog();
        }

        // 初始化设置并且处理某些状态下的相关逻辑
        if (callState == CallState.SEND_INVITE || callState == CallState.OFFLINE) {
            // OFFLINE is treated like an outgoing invite here, so entering it also restarts the
            // log's start time.
            mIsCallOut = true;
            mCallLog.setStartTime(System.currentTimeMillis());
            mCallLog.setCallType(1);  // 1代表呼出，0代表呼入
            // The voip id is recorded only when exactly one user is joined.
            if (joinedUsers != null && joinedUsers.size() == 1) {
                mCallLog.setBuddyType(0);
                mCallLog.setVoipId(joinedUsers.get(0).getUuid());
            }
            if (isVideo()) {
                mCallLog.setChannel(0); // 视频通话
            } else {
                mCallLog.setChannel(1); // 语音通话
            }
            CallTimeLog.getInstance().recordTime("signal_caller_send_invite");
        } else if (callState == CallState.SEND_GROUP_INVITE) {
            mIsCallOut = true;
            mCallLog.setStartTime(System.currentTimeMillis());
            mCallLog.setCallType(1);
            if (isVideo()) {
                mCallLog.setChannel(0); // 视频通话
            } else {
                mCallLog.setChannel(1); // 语音通话
            }
        } else if(callState == CallState.RINGING || callState == CallState.GROUP_RING) {
            // Incoming rings count only from IDLE, or for a group ring arriving during a single
            // call; in any other case the log is left alone, but the state still changes below.
            if(mCurrentState == CallState.IDLE || (callState == CallState.GROUP_RING &&
                    mCurrentState == CallState.SPEAKING)) {
                mIsCallOut = false;
                mCallLog.setStartTime(System.currentTimeMillis());
                mCallLog.setCallType(0);
                if (callState == CallState.GROUP_RING) {
                    mCallLog.setBuddyType(0);
                    mCallLog.setVoipId(mRoomId);
                } else if (joinedUsers != null && joinedUsers.size() == 1) {
                    mCallLog.setBuddyType(0);
                    mCallLog.setVoipId(joinedUsers.get(0).getUuid());
                }
                mCallLog.setSender(mSenderVuid);
                if (getsInstance().isVideo()) {
                    mCallLog.setChannel(0); // 视频通话
                } else {
                    mCallLog.setChannel(1); // 语音通话
                }
            } else {
                MyLog.warn("CallStateManagersetCallState To RINGING but mCurrentState is illegal");
            }
        } else if (callState == CallState.SPEAKING) {
            // The start time moves to the answer moment and answered state 2 is recorded;
            // mSpeakTime starts the elapsed-time clock.
            if (canNowSetSpeaking()) {
                mCallLog.setStartTime(System.currentTimeMillis());
                mSpeakTime = System.currentTimeMillis();
                mCallLog.setAnsweredState(2);
            } else {
                MyLog.warn("CallStateManagersetCallState To SPEAKING but mCurrentState is illegal, mCurrentState=" + mCurrentState);
                return;
            }
        } else if (callState == CallState.GROUP_SPEAKING) {

            if (canNowSetGroupSpeaking()) {
                mCallLog.setStartTime(System.currentTimeMillis());
                mSpeakTime = System.currentTimeMillis();
                mCallLog.setAnsweredState(2);
            } else {
                MyLog.warn("CallStateManagersetCallState To GROUP_SPEAKING but mCurrentState is illegal,mCurrentState=" + mCurrentState);
                return;
            }
        } else if (callState == CallState.GROUP_LEAVE_ACTIVE || callState == CallState.GROUP_LEAVE_POSITIVE) {
            // Repeated leaves and leaves from IDLE return early, so the timer, engine room and log
            // write are handled once per call.
            if (mCurrentState == CallState.GROUP_LEAVE_ACTIVE || mCurrentState == CallState.GROUP_LEAVE_POSITIVE || mCurrentState == CallState.IDLE) {
                return;
            }
            destroyCheckNetworkAndElapseTimer();
            // True when the group call is left before it reached GROUP_SPEAKING.
            mIsDeny = (mCurrentState != CallState.GROUP_SPEAKING);
            MyLog.infoWithTag(TAG, "CallState.GROUP_SPEAKING mIsDeny is " + mIsDeny);
            if (mEngineAdapter != null && mEngineAdapter.hasMeJoined()) {
                mEngineAdapter.leaveRoom();
            }
            mCallLog.setEndTime(System.currentTimeMillis());
            if (mEngineAdapter != null) {
                MyLog.error("CALL_NORMAL_END end");
            }
            VoipStatisticUtils.getInstance().addSuccessData(EngineTypeUtils.getInstance().getEngineType() + "call_no_crash", "call_factor");
            // 通话未成功开始过时才更新应答状态
            if (mCurrentState != CallState.GROUP_SPEAKING || mEngineAdapter == null || !mEngineAdapter.getHasStarted()) {
                // Only calls that never started get a new answered state: an incoming group ring
                // gets 3 on active leave and 1 otherwise; an outgoing group invite gets 0 on
                // active leave and 4 otherwise.
                if (!mIsCallOut && mCurrentState == CallState.GROUP_RING) {
                    if (callState == CallState.GROUP_LEAVE_ACTIVE) {
                        mCallLog.setAnsweredState(3);
                    } else {
                        mCallLog.setAnsweredState(1);
                    }
                } else if (mIsCallOut && mCurrentState == CallState.GROUP_INVITING) {
                    if (callState == CallState.GROUP_LEAVE_ACTIVE) {
                        mCallLog.setAnsweredState(0);
                    } else {
                        mCallLog.setAnsweredState(4);
                    }
                }
            }
            updateCallLogToDb();
        } else if (callState == CallState.LEAVING_ACTIVE
                || callState == CallState.LEAVING_POSITIVE) {
            // Same guard as the group case: a second leave or a leave from IDLE does nothing, so
            // the log is saved once.
            if (mCurrentState == CallState.LEAVING_ACTIVE || mCurrentState == CallState.LEAVING_POSITIVE || mCurrentState == CallState.IDLE) {
                return;
            }
            destroyCheckNetworkAndElapseTimer();
            // True when the single call ends before SPEAKING was reached.
            mIsDeny = (mCurrentState != CallState.SPEAKING);
            MyLog.infoWithTag(TAG, "CallState.SPEAKING mIsDeny is " + mIsDeny);
            // If SPEAKING was never reached, mSpeakTime is still 0 and the recorded call_time is 0.
            int time = mSpeakTime > 0 ? (int) (System.currentTimeMillis() - mSpeakTime) : 0;
            // The value is in ms and truncated to int, so a 90 s talk records 90000.
            CallTimeLog.getInstance().recordLongValue("call_time", time);
            if (mEngineAdapter != null && mEngineAdapter.hasMeJoined()) {
                mEngineAdapter.leaveRoom();
            }
            mCallLog.setEndTime(System.currentTimeMillis());
            if (mEngineAdapter != null) {
                MyLog.error("CALL_NORMAL_END end");
            }
            VoipStatisticUtils.getInstance().addSuccessData(EngineTypeUtils.getInstance().getEngineType() + "call_no_crash", "call_factor");
            // 通话未成功开始过时才更新应答状态
            if (mCurrentState != CallState.SPEAKING || mEngineAdapter == null || !mEngineAdapter.getHasStarted()) {
                // An incoming ring ended by the other side shows a missed-call notification and
                // records 1, while ending it locally records 0; outgoing invites record 0 or 4 the
                // same way.
                if (!mIsCallOut && mCurrentState == CallState.RINGING) {
                    if (callState == CallState.LEAVING_ACTIVE) {
                        mCallLog.setAnsweredState(0);
                    } else {
                        showSingleMissCallNotification(mSenderVuid, mCallLog.isVideoCall());
                        mCallLog.setAnsweredState(1);
                    }
                } else if (mIsCallOut && (mCurrentState == CallState.INVITING || mCurrentState == CallState.INVITING_RING)) {
                    if (callState == CallState.LEAVING_ACTIVE) {
                        mCallLog.setAnsweredState(0);
                    } else {
                        mCallLog.setAnsweredState(4);
                    }
                }
            }
            updateCallLogToDb();
        } else if (callState == CallState.INVITING_DENY) {
            mCallLog.setAnsweredState(3);
        } else if (callState == CallState.LEAVING_POSITIVE) {
            mCallLog.setAnsweredState(3);
        } else if (callState == CallState.IDLE) {
            // Going back to IDLE restores the front camera: if the stored flag says otherwise and
            // an engine exists, the flag is set to true and the camera is switched.
            if (!Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_is_front_camera", true) && mEngineAdapter != null) {
                Prefs.putBoolean2(GlobalData.getApplication(), "pre_key_is_front_camera", true);
                mEngineAdapter.switchCamera();
            }
        } else if (callState == CallState.CALL_TIMEOUT) {
            mCallLog.setAnsweredState(4);
        } else if (callState == CallState.GROUP_INVITING) {
            mCallLog.setBuddyType(0);
            mCallLog.setVoipId(mRoomId);
        }

        // 设置状态
        mCurrentState = callState;
        // Posted after the field is written, so subscribers that call getCallState see the new
        // state.
        EventBus.getDefault().post(new CallStateChangeEvent(mCurrentState));

        // Invite type 8 plays tones only when leaving; its other states stop tone and vibration,
        // except OFFLINE, which leaves whatever is playing.
        if (VoipData.getInstance().getInviteType() != 8) {
            VoipMediaUtils.getInstance().playTone(callState);
        } else {
            if (callState == CallState.LEAVING_ACTIVE || callState == CallState.LEAVING_POSITIVE) {
                VoipMediaUtils.getInstance().playTone(callState);
            } else if(callState!=CallState.OFFLINE){
                VoipMediaUtils.getInstance().stopToneAndVibrate();
            }
        }

        if (callState == CallState.SPEAKING || callState == CallState.GROUP_SPEAKING) {
            MyLog.infoWithTag(TAG, "updateThreadUnreadCountToReduceOne mSenderVuid : " + mSenderVuid);
        }

        if (callState == CallState.SPEAKING
                || callState == CallState.GROUP_SPEAKING) {
            if (mEngineAdapter != null) {
                mEngineAdapter.onSpeaking();
            }
        }
    }

    /**
     * Waits one second, then shows a notification whose id is the sender id cast to int, titled
     * with the sender's display name from the buddy cache and with the audio or video call text.
     */
    private void showSingleMissCallNotification(final long mSenderVuid, final boolean isVideoCall) {
        Observable.timer(1, TimeUnit.SECONDS).subscribe((o) -> {
            NotificationItem item = new NotificationItem.NotificationDataBuilder((int) mSenderVuid,
                    NotificationSource.from_chat_message)
                    .setTitle(BuddyCache.getInstance().getOrFetch(mSenderVuid).getDisplayName())
                    .setText(GlobalData.getApplication().getString(isVideoCall ? R.string.video_call : R.string.audio_call))
                    .build();
            NotificationCenter.getInstance().showNotification(item);
        });
    }

    public void setClientPassThrough(String clientPassThrough) {
        this.mClientPassThrough = clientPassThrough;
    }

    public String getClientPassThrough() {
        return this.mClientPassThrough;
    }

    public CallState getCallState() {
        return mCurrentState;
    }

    public boolean isIdle() {
        return mCurrentState == CallState.IDLE;
    }

    /**
     * Releases the engine and per-call data at once and fires the idle listener, then after 1 s on
     * the handler thread sets IDLE, reports the call end and destroys the thread. During that
     * second getCallState still returns the previous state.
     */
    public void destroy() {
        MyLog.infoWithTag(TAG, "destroy()");
        if (mIsPaused) {
            mIsPaused = false;
        }

        // 销毁引擎
        destroyEngine();

        // 清除参数
        clear();

        // 清除通话计时日志
        CallTimeLog.getInstance().clear();

        // The listener fires once and is then cleared, so a later destroy does not call it again.
        if (mOnIdleListener != null) {
            mOnIdleListener.onIdle();
            mOnIdleListener = null;
        }

        // 延迟置为IDLE并销毁线程
        if (mHandlerThread != null) {
            // Skipped when no handler thread exists, in which case the state is not moved to IDLE
            // here.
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
    }

    /**
     * Clears the static adapter, the headset manager and the screen receiver, so startEngine has
     * to run again before the next call.
     */
    public void destroyEngine() {
        MyLog.infoWithTag(TAG, "destroyEngine");
        if (mEngineAdapter != null) {
            MyLog.warn(TAG + " Conference mEngineAdapter.destroy()");
            mEngineAdapter.destroy();
        }
        mEngineAdapter = null;

        if (mHeadsetEventManager != null) {
            MyLog.infoWithTag(TAG, "HeadsetEventManager call destroy");
            mHeadsetEventManager.destroy();
            mHeadsetEventManager = null;
        }

        // 取消监听屏幕状态
        stopListen();
    }

    /**
     * Full teardown: it stops timers, the control state, wake locks, the audio mode and the engine
     * type, and removes floating windows on the main thread before calling destroy.
     */
    public void reset() {
        MyLog.warn(TAG + " reset() start");
        destroyCheckNetworkAndElapseTimer();
        RemoteControlManager.getInstance().setControlState(0);
        WakeLockManager.getInstance().releaseAll();
        // Ensures a handler thread exists, because destroy posts its delayed IDLE transition only
        // when one does.
        initHandlerThread();
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        EngineTypeUtils.getInstance().resetEngine();
        GlobalData.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FloatVideoWindow.getInstance().removeFloatVideoView();
                FloatSpeakingWindow.getInstance().removeFloatSpeakingView();
            }
        });

        // 销毁引擎
        CallStateManager.getsInstance().destroy();
    }

    private int mErrCode = 0;    // 错误码

    // 除了4001，其他非0错误码都是直接设置为END_ON_ERROR

    /**
     * 错误码
     */
    public static final class ERRCODE {
        public static final int SUCCESS = 0;
        public static final int ERROR = 1000;
        public static final int USER_OFFLINE = 2001;
        public static final int MNS_PUSH_ERROR = 4001;
        public static final int MNS_QUERY_ONLINE_ERROR = 4002;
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

        public static final int JOIN_EXIST_GROUP = 1101;
        public static final int GROUP_IS_FULL = 1162;
        public static final int ROOM_ID_NOT_EXIST = 1163;
        public static final int BLACK_LIST_INTERCEPT = 1164;
        public static final int VERSION_NOT_MATCH = 1167;
        public static final int NORMAL_END = 1168;
        public static final int NOT_FRIEND = 1172;// 非好友
    }

    /**
     * Stores the code only while busy, so a code arriving after the call has ended is dropped and
     * getErrCode keeps the earlier value; SUCCESS is stored without a transition.
     */
    public void setErrCode(int errCode) {

        if (isBusy()) {
            mErrCode = errCode;
            if (errCode == ERRCODE.MNS_PUSH_ERROR) {
                setCallState(CallState.OFFLINE);
            } else if (errCode != ERRCODE.SUCCESS) {
                setCallState(CallState.END_ON_ERROR);
            }
        }
    }

    public int getErrCode() {
        return mErrCode;
    }

    /**
     * Replaces rather than appends, so afterwards the list holds only this entry.
     */
    public void joinUser(BuddyCacheEntry entry) {
        MyLog.verbose(TAG + " joinUser user=" + entry.toString());
        joinedUsers.clear();
        joinedUsers.add(entry);
    }

    /**
     * Stores the id in its own field, separate from joinedUsers; ids <= 0 are ignored and leave
     * the previous value.
     */
    public void joinUser(long userId) {
        if (userId > 0) {
            this.userId = userId;
        }
    }

    private long userId;

    public void clearUsers() {
        if (joinedUsers != null) {
            MyLog.warn(TAG + " clearUsers");
            joinedUsers.clear();
        }
    }

    public void setWatchId(long uid) {
        mWatchId = uid;
    }

    public long getWatchId() {
        return mWatchId;
    }

    /**
     * Clears both the entry list and the id set by joinUser(long).
     */
    public void removeUser() {
        joinedUsers.clear();
        userId = 0;
    }

    /**
     * Returns the live Vector rather than a copy, so callers' changes affect this manager.
     */
    public Vector<BuddyCacheEntry> getJoinedUsers() {
        return joinedUsers;
    }

    public BuddyCacheEntry getFirstJoinedUsers() {
        if (joinedUsers != null && joinedUsers.size() > 0) {
            return joinedUsers.get(0);
        }
        return null;
    }

    public Vector<Long> getGroupMemberVuids() {
        return groupMemberVuids;
    }

    public long getRoomId() {
        MyLog.infoWithTag(TAG, "getRoomId " + mRoomId);
        return mRoomId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getRoomIdAsStr() {
        return String.valueOf(mRoomId);
    }

    public void setRoomId(long id) {
        mRoomId = id;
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

    public boolean canReceiveInvitePush() {
        return mCurrentState == CallState.IDLE;
    }

    /**
     * Busy in every state except IDLE, END_ON_ERROR and the four leaving states; setErrCode relies
     * on this to ignore late errors.
     */
    public boolean isBusy() {
        return mCurrentState != CallState.IDLE && mCurrentState != CallState.LEAVING_ACTIVE && mCurrentState != CallState.END_ON_ERROR && mCurrentState != CallState.LEAVING_POSITIVE && mCurrentState != CallState.GROUP_LEAVE_ACTIVE && mCurrentState != CallState.GROUP_LEAVE_POSITIVE;
    }

    /**
     * An accept is valid only while this side's single invite is still outstanding.
     */
    public boolean canReceiveAcceptPush() {
        return mCurrentState == CallState.SEND_INVITE || mCurrentState == CallState.INVITING || mCurrentState == CallState.INVITING_RING;
    }

    public boolean canReceiveGroupAcceptPush() {
        return mCurrentState == CallState.SEND_GROUP_INVITE || mCurrentState == CallState.GROUP_INVITING || mCurrentState == CallState.GROUP_RING || mCurrentState == CallState.GROUP_SPEAKING;
    }

    public boolean canReceiveBusyPush() {
        return mCurrentState == CallState.SEND_INVITE || mCurrentState == CallState.INVITING;
    }

    public boolean canReceiveEventNotifyPush() {
        return mCurrentState == CallState.SPEAKING;
    }

    public boolean canReceiveGroupEventNotifyPush() {
        return mCurrentState == CallState.GROUP_SPEAKING;
    }

    public boolean canReceiveRingPush() {
        return mCurrentState == CallState.SEND_INVITE || mCurrentState == CallState.INVITING;
    }

    /**
     * Depends only on the sequence and not on the state; while the current sequence is empty,
     * every response is rejected.
     */
    public boolean canReceiveInviteResponse(String seq) {
        return !TextUtils.isEmpty(currentSignalSeq) && currentSignalSeq.equals(seq);
    }

    public boolean canReceiveGroupInviteResponse() {
        return mCurrentState == CallState.SEND_GROUP_INVITE;
    }

    public boolean canReceiveHeartBeatResponse() {
        return mCurrentState == CallState.INVITING || mCurrentState == CallState.INVITING_RING || mCurrentState == CallState.RINGING || mCurrentState == CallState.SPEAKING;
    }

    public boolean canReceiveGroupHeartBeatResponse() {
        return mCurrentState == CallState.GROUP_INVITING || mCurrentState == CallState.GROUP_RING || mCurrentState == CallState.GROUP_SPEAKING;
    }

    public boolean canRegisterSensor() {
        return mCurrentState == CallState.SEND_INVITE || mCurrentState == CallState.INVITING || mCurrentState == CallState.INVITING_RING || mCurrentState == CallState.RINGING
                || mCurrentState == CallState.SEND_GROUP_INVITE || mCurrentState == CallState.GROUP_INVITING || mCurrentState == CallState.GROUP_RING;
    }

    public boolean canUpdateNoNetwork() {
        return mCurrentState == CallState.SEND_INVITE || mCurrentState == CallState.INVITING || mCurrentState == CallState.INVITING_RING || mCurrentState == CallState.SEND_GROUP_INVITE || mCurrentState == CallState.GROUP_INVITING;
    }

    /**
     * Waiting tone applies to a ringing outgoing invite, a group invite, or the offline state.
     */
    public boolean canPlayWaitingTone() {
        return mCurrentState == CallState.INVITING_RING || mCurrentState == CallState.GROUP_INVITING || mCurrentState == CallState.OFFLINE;
    }

    /**
     * 判断时间是否有效
     */
    public boolean isPushTimeLegal(long time) {

        // Strict comparison: a push stamped with the same time as the last accepted one is
        // rejected, and with lastPushTime 0 any positive time passes.
        return time > lastPushTime;
    }

    public void setLastPushTime(long lastPushTime) {
        this.lastPushTime = lastPushTime;
    }

    public long getLastPushTime() {
        return lastPushTime;
    }

    /**
     * False while mMode is still 0, before setIsVideoMode has been called.
     */
    public boolean isVideo() {
        return mMode == MODE_VIDEO;
    }

    public boolean isCustomVideo() {
        return mCustomMode == CallStateManager.MODE_VIDEO;
    }

    public boolean isAllVideo() {
        return mMode == CallStateManager.MODE_VIDEO && mCustomMode == CallStateManager.MODE_VIDEO;
    }

    public boolean isRinging() {
        return mCurrentState == CallState.RINGING;
    }

    public boolean isInvitingRing() {
        return mCurrentState == CallState.INVITING_RING;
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

    public boolean isSendInvite() { return mCurrentState == CallState.SEND_INVITE; }

    public void setErrorMsg(String erroeMsg) {
        this.mErrorMsg = erroeMsg;
    }

    public String getErrorMsg() {
        return this.mErrorMsg;
    }

    public void setIsVideoMode(boolean isVideoMode) {
        mMode = isVideoMode ? MODE_VIDEO : MODE_AUDIO;
    }

    public void setIsCustomVideoMode(boolean isVideoMode) {
        MyLog.infoWithTag(TAG, "setIsCustomVideoMode " + isVideoMode);
        mCustomMode = isVideoMode ? MODE_VIDEO : MODE_AUDIO;
    }

    public void setIsRemoteVideo(boolean remoteVideo) {
        mIsRemoteVideo = remoteVideo;
    }

    public boolean isRemoteVideo() {
        return mIsRemoteVideo;
    }

    public void setCallMode(int callMode) {
        mCallMode = callMode;
    }

    public int getCallMode() {
        return mCallMode;
    }

    public boolean getIsCallOut() {
        return mIsCallOut;
    }

    public long getSpeakTime() {
        return mSpeakTime;
    }

    public void setCurrentSignalSeq(String seq) {
        currentSignalSeq = seq;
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
     * Relies on the numeric order of CallState values: every state whose getState lies from
     * SEND_GROUP_INVITE to GROUP_LEAVE_POSITIVE inclusive counts as a group call.
     */
    public boolean isGroupTalk() {
        return mCurrentState.getState() >= CallState.SEND_GROUP_INVITE.getState() && mCurrentState.getState() <= CallState.GROUP_LEAVE_POSITIVE.getState();
    }

    public boolean canHandleHeartBeat() {
        return mCurrentState == CallState.RINGING || mCurrentState == CallState.SPEAKING;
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

    public boolean isDeny() {
        return mIsDeny;
    }

    /**
     * True for a call left before talking began, or while the state is BUSY.
     */
    public boolean isLeavePositiveForOtherReason() {
        return mIsDeny || mCurrentState == CallState.BUSY;
    }

    public boolean isTimeout() {
        return mIsTimeout;
    }

    public void setIsTimeout(boolean isTimeout) {
        mIsTimeout = isTimeout;
    }

    public void setOnIdleListener(OnIdleListener l) {
        mOnIdleListener = l;
    }

    /**
     * Does nothing while the timer exists; both tasks start with delay 0, so the first heartbeat
     * goes out at once and then every 10 s.
     */
    public Timer initCheckNetworkAndElapseTimer() {
        if (mCheckNetworkAndElapseTimer == null) {
            mCheckNetworkAndElapseTimer = new Timer();
            mCheckNetworkAndElapseTimer.schedule(new HeartBeatTimerTask(), 0, CHECK_HEARTBEAT_PERIOD);
            mCheckNetworkAndElapseTimer.schedule(new UpdateNotificationTask(), 0, CHECK_UPDATE_NOTIFICATION_PERIOD);
        }
        return mCheckNetworkAndElapseTimer;
    }

    /**
     * Must follow initCheckNetworkAndElapseTimer, because it schedules onto that timer; the
     * replaced task is canceled first and the new one fires every second.
     */
    public void startCallStateTimerTask() {
        if (mCheckVoipCallStatusTimerTask != null) {
            mCheckVoipCallStatusTimerTask.cancel();
            mCheckVoipCallStatusTimerTask = null;
        }

        mCheckVoipCallStatusTimerTask = new CheckVoipCallStatusTimerTask();
        mCheckNetworkAndElapseTimer.schedule(mCheckVoipCallStatusTimerTask, 0, 1000);
    }

    /**
     * Canceling the Timer stops every task scheduled on it, including the call status task.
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

    public void setIsNoNetwork(boolean isNoNetwork) {
        mIsNoNetwork = isNoNetwork;
    }

    public boolean isNotified() {
        return mIsNotified;
    }

    public void setIsScreenOff(boolean isOff) {
        mIsScreenOff = isOff;
    }

    public boolean isScreenOff() {
        return mIsScreenOff;
    }

    public boolean needPlayWaitingTone() {

        return mNeedPlayWaitingTone;
    }

    public void setNeedPlayWaitingTone(boolean need) {

        mNeedPlayWaitingTone = need;
    }

    /**
     * 开始监听屏幕状态
     */
    protected void startListen() {
        // Reuses an existing receiver and registers it with the application context; stopListen
        // undoes this.
        if (mScreenReceiver == null) {
            mScreenReceiver = new ScreenStateReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        GlobalData.getApplication().registerReceiver(mScreenReceiver, intentFilter);
    }

    /**
     * 删除监听
     */
    protected void stopListen() {
        if (mScreenReceiver != null) {
            GlobalData.getApplication().unregisterReceiver(mScreenReceiver);
            mScreenReceiver = null;
        }
    }

    /**
     * Runs every 10 s on the Timer thread and passes the send to a worker, so the Timer thread
     * shared with the other tasks is not held up by it.
     */
    class HeartBeatTimerTask extends TimerTask {

        @Override
        public void run() {
            ThreadManager.postWork(new Runnable() {

                @Override
                public void run() {
                    SignalSenderWorker.getInstance().sendMemberIsAliveAsync();
                }
            });
        }
    }

    public void resetEngine(Activity activity) {
        MyLog.infoWithTag(TAG, "resetEngine + " + activity.getClass().getSimpleName());
        resetEngineAdapter(activity);
        mEngineAdapter.joinRoom(true);
        if (isVideo()) {
            mEngineAdapter.startCamera();
            mEngineAdapter.startVideo();
        }
        mEngineAdapter.unMuteSpeaker();
        mEngineAdapter.unMuteAudio();
    }

    public void resetEngineAdapter(Activity activity) {
        mEngineAdapter = new MiEngineAdapter(GlobalData.getApplication(), type == 1 ? 1 : 2);
    }

    /**
     * Runs every second on the Timer thread; the work is done only during SPEAKING and once an
     * engine adapter exists.
     */
    class CheckVoipCallStatusTimerTask extends TimerTask {

        @Override
        public void run() {
            if (isSpeaking()) {
                if (mEngineAdapter == null) {
                    return;
                }
                // Elapsed seconds since mSpeakTime: 125000 ms becomes 125 s, which
                // formatElapsedTime shows as 02:05.
                final String showTime = DateUtils.formatElapsedTime((System.currentTimeMillis() - CallStateManager.getsInstance().getSpeakTime()) / 1000);
                GlobalData.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The state is checked again on the main thread because it may have
                        // changed since the Timer thread checked it.
                        if (isSpeaking()) {
                            EventBus.getDefault().post(new EventClass.CallTimeEvent(showTime));
                        } else if (getCallState() == CallState.IDLE) {
                            CallActionController.onActionCallEnded("SingleCallView CheckVoipCallStatusTimerTask");
                        }
                    }
                });
            }
        }
    }

    /**
     * Refreshes the single call notification every second, but only after setIsNotified(true) and
     * only during SPEAKING.
     */
    private class UpdateNotificationTask extends TimerTask {

        @Override
        public void run() {
            if (isNotified()) {
                if (isSpeaking()) {
                    VoipNotificationUtils.showSingleCallNotify(GlobalData.getApplication());
                }
            }
        }
    }

    public long getEngineRoomId() {
        return mEngineRoomId;
    }

    public void setEngineRoomId(long mEngineRoomId) {
        this.mEngineRoomId = mEngineRoomId;
    }

    public void setIsForeground(boolean isForeground) {
        mIsForeground = isForeground;
    }

    public boolean isForeground() {
        return mIsForeground;
    }


    public void setFirstExchanged(boolean hasFirstExchanged) {
        mHasFirstExchanged = hasFirstExchanged;
    }

    public boolean getHasFirstExchanged() {
        return mHasFirstExchanged;
    }

    /**
     * True with either a wired earphone or a connected Bluetooth SCO link.
     */
    public boolean isEarphoneMode() {
        return mIsEarphoneMode || mIsBluetoothHeadsetAvailable;
    }

    public void enableMonitorTraffic(boolean enable) {
        if (isSpeaking() || isGroupSpeaking()) {
            // 流量监控当前未启用
        }
    }

    /**
     * Schedules CONNECTION_LOST 30 s ahead on the handler thread; calling stopConnectionLostTask
     * within those 30 s removes it and keeps the call, and both need mHandlerThread to exist.
     */
    public void startConnectionLostTask() {
        Message message = mHandlerThread.getHandler().obtainMessage(CONNECTION_LOST);
        mHandlerThread.sendMessageDelayed(message, 30 * 1000);
    }

    public void stopConnectionLostTask() {
        mHandlerThread.removeMessage(CONNECTION_LOST);
    }
}
