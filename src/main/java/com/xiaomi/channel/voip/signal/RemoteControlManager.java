/*
 * Tracks the screen-sharing and remote-control handshake of a one-to-one call as one int state,
 * and sends each step to the peer as a small JSON message. The switchTo and reject methods check
 * the current state, update the call view or the floating control window, and call
 * sendRemoteSignal, which passes {"remote_control": command} to MakeCallController.singlePassInfo.
 * Every state change goes through setControlState. From the old and new states it decides whether
 * to refresh the audio device, sets the screen wake lock, and sets up or resets
 * ScreenControlManager. mIsRemoteSharing records whether the session began as a share invite or as
 * a request to control the peer.
 */
package com.xiaomi.channel.voip.signal;

import android.content.Intent;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.utils.wakelock.WakeLockManager;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.view.FloatRemoteControlWindow;
import com.xiaomi.channel.voip.view.SingleCallView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 屏幕分享相关的管理器
 */
public class RemoteControlManager {
    private static final String TAG = "RemoteControlManager";

    //屏幕控制状态
    public static final int IDLE = 0;                                //idle
    public static final int CONTROLLING = 1;                         //控制方
    public static final int INVITING = 2;                            //被邀请方
    public static final int SEND_INVITE = 3;                         //邀请方
    public static final int CONTROLLED = 4;                          //被控制方
    public static final int SEND_CONTROLLER_INVITE = 5;              //发起控制邀请方
    public static final int CONTROLLER_INVITING = 6;                 //被邀请控制方

    //屏幕控制接口
    public static final String INVITE = "invite";                    //邀请
    public static final String CANCEL = "cancel";                    //取消
    public static final String ACCEPT = "accept";                    //接受
    public static final String CONTROLLER_INVITE = "controller_invite"; //邀请对方控制
    public static final String ACCEPT_ACK = "accept_ack";            //接受应答

    //屏幕控制录屏
    public static final String SCREEN_LOCK = "screen_lock";          //锁屏
    public static final String SCREEN_ON = "screen_on";              //开屏


    /**
     * Volatile so a thread reading the is... checks sees the latest value written by
     * setControlState.
     */
    private volatile int mCurrentControlState = IDLE;
    /**
     * True after a share invite (SEND_INVITE or INVITING) and false after a control invite
     * (SEND_CONTROLLER_INVITE or CONTROLLER_INVITING); setControlState reads it before updating
     * it.
     */
    private boolean mIsRemoteSharing = true;          //记录屏幕控制细节

    private static RemoteControlManager sInstance;

    public static RemoteControlManager getInstance() {
        // The null check runs under the class lock, so concurrent first calls build only one
        // instance.
        synchronized (RemoteControlManager.class) {
            if (sInstance == null) {
                sInstance = new RemoteControlManager();
            }
        }
        return sInstance;
    }

    public boolean isIdle() {
        return mCurrentControlState == IDLE;
    }

    public boolean isControlled() {
        return mCurrentControlState == CONTROLLED;
    }

    public boolean isControlling() {
        return mCurrentControlState == CONTROLLING;
    }

    public boolean isSendInvite() {
        return mCurrentControlState == SEND_INVITE;
    }

    public boolean isSendControllerInvite() {
        return mCurrentControlState == SEND_CONTROLLER_INVITE;
    }

    public boolean isInviting() {
        return mCurrentControlState == INVITING;
    }

    public boolean isControllerInviting() {
        return mCurrentControlState == CONTROLLER_INVITING;
    }

    public boolean isControlledOrControlling() {
        return mCurrentControlState == CONTROLLING || mCurrentControlState == CONTROLLED;
    }

    //正在发送控制邀请或者被控制
    public boolean isInControlleeMode() {
        return isSendInvite() || isControlled();
    }

    //正在被邀请
    public boolean isInBeingInvitedMode() {
        return isInviting() || isControllerInviting();
    }

    //正在发送控制对方邀请或者正在控制对方
    public boolean isInControllerMode() {
        return isSendControllerInvite() || isControlling();
    }

    public static void toHome() {
        // Starts the launcher home screen; FLAG_ACTIVITY_NEW_TASK is required because the
        // application context, not an activity, starts it.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        GlobalData.getApplication().startActivity(home);
    }


    //发送共享邀请
    public void switchToSendInvite(BuddyCache.BuddyCacheEntry user) {
        MyLog.d(TAG, "switchToSendInvite");
        // With a null user nothing happens: the state stays as it was and only an error is logged.
        if (user != null) {
            setControlState(SEND_INVITE);
            FloatRemoteControlWindow.getInstance().showFloatControlWindow();
            sendRemoteSignal(user, INVITE);
            toHome();
        } else {
            MyLog.e(TAG, "switchToSendInvite but user is null");
        }
    }

    //邀请对方控制
    public void switchToSendControllerInvite(SingleCallView callView, BuddyCache.BuddyCacheEntry user) {
        MyLog.d(TAG, "switchToSendControllerInvite");
        if (user != null && callView != null) {
            setControlState(SEND_CONTROLLER_INVITE);
            callView.showRemoteControlUserInterface(SEND_CONTROLLER_INVITE);
            sendRemoteSignal(user, CONTROLLER_INVITE);
        } else {
            MyLog.e(TAG, "switchToSendControllerInvite but user or callView is null");
        }
    }

    //接受共享或者控制
    public void switchToControlling(SingleCallView callView, BuddyCache.BuddyCacheEntry user) {
        MyLog.d(TAG, "switchToControlling");
        if (user != null) {
            // INVITING means the peer asked to share its screen, so this side answers ACCEPT;
            // without a call view it declines with CANCEL and goes back to IDLE.
            if (isInviting()) {
                if (callView != null) {
                    setControlState(CONTROLLING);
                    callView.showRemoteControlUserInterface(CONTROLLING);
                    sendRemoteSignal(user, ACCEPT);
                    ProtoRequestSender.recordEvent("", "call_remote_sharing");
                } else {
                    setControlState(RemoteControlManager.IDLE);
                    sendRemoteSignal(user, CANCEL);
                    MyLog.e(TAG, "switchToControlling but callView is null");
                }
            } else {
                // Any state other than INVITING takes this branch: the state becomes CONTROLLING
                // and ACCEPT_ACK is sent, with no call view needed.
                setControlState(CONTROLLING);
                sendRemoteSignal(user, ACCEPT_ACK);
                ProtoRequestSender.recordEvent("", "call_remote_control");
            }
        } else {
            MyLog.e(TAG, "switchToControlling but user is null");
        }
    }

    //被控制
    public void switchToControlled(SingleCallView callView, BuddyCache.BuddyCacheEntry user) {
        MyLog.d(TAG, "switchToControlled");
        if (user != null) {
            // SEND_INVITE means this side offered to share and the peer accepted, so screen
            // recording starts and ACCEPT_ACK closes the handshake.
            if (isSendInvite()) {
                if (callView != null) {
                    setControlState(CONTROLLED);
                    callView.switchToScreenRecord();
                    sendRemoteSignal(user, ACCEPT_ACK);
                    ProtoRequestSender.recordEvent("", "call_remote_sharing");
                } else {
                    setControlState(IDLE);
                    sendRemoteSignal(user, CANCEL);
                    MyLog.e(TAG, "switchToControlled but callView is null");
                }
            } else {
                // Otherwise this side accepts being controlled. The peer gets an accept message
                // that also carries support_control, so it learns whether control can work here,
                // and the user is sent to the home screen.
                setControlState(CONTROLLED);
                FloatRemoteControlWindow.getInstance().showFloatControlWindow();
                // A missing control capability only triggers a toast; the state still moves to
                // CONTROLLED.
                if (!ScreenControlManager.getsInstance().isSupportScreenControl()) {
                    ToastHelper2.showResId(R.string.no_support_control_toast);
                }
                //通告对方,是否可以被控制
                try {
                    JSONObject jsonPlayInfo = new JSONObject();
                    jsonPlayInfo.put("remote_control", "accept");
                    jsonPlayInfo.put("support_control", ScreenControlManager.getsInstance().isSupportScreenControl());
                    MakeCallController.singlePassInfo(user, CallStateManager.getsInstance().isVideo(), jsonPlayInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                toHome();
                ProtoRequestSender.recordEvent("", "call_remote_control");
            }
        } else {
            MyLog.e(TAG, "switchToControlled but user is null");
        }
    }

    /**
     * Ends sharing or control from this side: the peer is told to cancel, the float strip goes
     * away and the call screen comes back.
     */
    public void switchToBack() {
        MyLog.d(TAG, "switchToBack");
        // CANCEL goes only to the first joined user, and is skipped when there is none, but the
        // local state, float window and call screen are reset either way.
        BuddyCache.BuddyCacheEntry user = CallStateManager.getsInstance().getFirstJoinedUsers();
        if (user != null) {
            sendRemoteSignal(user, CANCEL);
        }
        setControlState(IDLE);
        FloatRemoteControlWindow.getInstance().removeFloatControlView();
        MakeCallController.resumeCallFragment();
    }

    //拒绝请求
    public void rejectInvite(BuddyCache.BuddyCacheEntry user) {
        MyLog.d(TAG, "rejectInvite");
        if (user != null) {
            // Only acts while an invite is pending (INVITING or CONTROLLER_INVITING); in any other
            // state the call does nothing, without logging.
            if (isInBeingInvitedMode()) {
                //发送拒绝信息
                setControlState(IDLE);
                sendRemoteSignal(user, CANCEL);
            }
        } else {
            MyLog.e(TAG, "rejectInvite but user is null");
        }
    }

    public void sendRemoteSignal(BuddyCache.BuddyCacheEntry user, String command) {
        MyLog.d(TAG, "send remote signal " + command);
        // For example, command "invite" produces {"remote_control":"invite"}. A JSONException is
        // printed and the signal is not sent.
        try {
            JSONObject jsonPlayInfo = new JSONObject();
            jsonPlayInfo.put("remote_control", command);
            MakeCallController.singlePassInfo(user, CallStateManager.getsInstance().isVideo(), jsonPlayInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setControlState(int controlState) {
        boolean updateAudioDevice = false;
        // These checks read the old state, so they must run before the assignment below. The audio
        // device is refreshed when an invite is sent from IDLE, or when an incoming invite is
        // accepted.
        if ((isIdle() && (controlState == SEND_INVITE || controlState == SEND_CONTROLLER_INVITE))
                || (isInviting() && controlState == CONTROLLING)
                || (isControllerInviting() && controlState == CONTROLLED)) {
            updateAudioDevice = true;
        }
        // Returning to IDLE from an active or outgoing state also refreshes audio. Declining an
        // incoming invite does not, because audio was never switched for it.
        if ((!isIdle() && !isInBeingInvitedMode() && controlState == IDLE)) {
            updateAudioDevice = true;
        }
        // ScreenControlManager is touched only when the session began with a control invite. For
        // example, CONTROLLER_INVITING to CONTROLLED calls init(), and a later CONTROLLED to IDLE
        // calls reset().
        if (!mIsRemoteSharing) {
            if (mCurrentControlState == CONTROLLED && controlState == IDLE) {
                ScreenControlManager.getsInstance().reset();
            } else if (mCurrentControlState == CONTROLLER_INVITING && controlState == CONTROLLED) {
                ScreenControlManager.getsInstance().init();
            }
        }
        mCurrentControlState = controlState;
        // Called after the assignment, so the wake lock follows the new state.
        updateProximityLock();
        if (updateAudioDevice) {
            CallStateManager.getsInstance().updateAudioDevice(true);
        }
        // Updated last, so the init/reset check above used the flag from the previous invite.
        // Other states leave the flag unchanged.
        if (mCurrentControlState == SEND_INVITE || mCurrentControlState == INVITING) {
            mIsRemoteSharing = true;
        } else if (mCurrentControlState == SEND_CONTROLLER_INVITE || mCurrentControlState == CONTROLLER_INVITING) {
            mIsRemoteSharing = false;
        }
    }

    private void updateProximityLock() {
        // In IDLE the screen wake lock is taken only for audio calls, and any other control state
        // releases it.
        if (mCurrentControlState == RemoteControlManager.IDLE) {
            if (!CallStateManager.getsInstance().isVideo()) {//视频模式下不获取
                WakeLockManager.getInstance().acquireScreenWakeLock();
            }
        } else {
            WakeLockManager.getInstance().releaseScreenWakeLock();
        }
    }

    public boolean isRemoteSharing() {
        return mIsRemoteSharing;
    }
}
