/*
 * Runs the one-to-one voice and video call screen. It inflates the layout, creates one
 * CallFloatView for the local user and one for the single callee, and rebuilds buttons, view sizes
 * and video bindings whenever a CallStateManager state change reaches it on EventBus. Engine
 * codes, peer pass-info JSON, screen events and battery events also arrive through main-thread
 * EventBus subscribers, while Timer tasks post their work back to the main handler. mFloatViews
 * (uid to view) and mLayoutMap (render layout to engine id) are shared state that every swap
 * rewrites together. The constructor runs onCreate, then onViewCreated, then init, and onDestroy
 * undoes the receiver, EventBus and sensor registrations.
 */
package com.xiaomi.channel.voip.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.preference.Prefs;
import com.base.thread.ThreadManager;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.utils.wakelock.WakeLockManager;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.engine.manager.EngineHolders;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.voip.controller.CallActionController;
import com.xiaomi.channel.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.engineadapter.NetworkStatusManager;
import com.xiaomi.channel.voip.pojo.CallLog;
import com.xiaomi.channel.voip.receiver.BatteryReceiver;
import com.xiaomi.channel.voip.signal.CallState;
import com.xiaomi.channel.voip.signal.CallStateManager;
import com.xiaomi.channel.voip.signal.RemoteControlManager;
import com.xiaomi.channel.voip.signal.ScreenControlManager;
import com.xiaomi.channel.voip.signal.VtalkEvent;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;
import com.xiaomi.channel.voip.utils.VoipNotificationUtils;
import com.xiaomi.rendermanager.videoRender.VideoStreamsView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Call screen for a single callee; fields such as mCallStateManager, mEngineAdapter, mHandler,
 * mHasStartTimer and mNetworkQuality come from BaseCallView and are shared with its logic.
 */
public class SingleCallView extends BaseCallView {

    private static final String TAG = "SingleCallView";

    /**
     * Timer task that, while the call is speaking, turns the time since speaking began into clock
     * text and hands it to the engine's checkStatus on the main thread.
     */
    class CheckVoipCallStatusTimerTask extends TimerTask {
        final SingleCallView singleCallView = SingleCallView.this;

        private CheckVoipCallStatusTimerTask() {
        }

        @Override
        public void run() {
            if (mCallStateManager.isSpeaking() && mEngineAdapter != null) {
                // Worked example: a speak time 125000 ms in the past gives 125 seconds, which
                // DateUtils.formatElapsedTime renders as "02:05".
                final String tokenTime = DateUtils.formatElapsedTime((System.currentTimeMillis() - CallStateManager.getsInstance().getSpeakTime()) / 1000);
                // The text is computed on the Timer thread, but checkStatus runs on the main
                // thread. The adapter is checked again inside the posted block because onDestroy
                // sets mEngineAdapter to null and may run between the post and its execution.
                GlobalData.mainHandler.post(() -> {
                            if (mEngineAdapter != null) {
                                mEngineAdapter.checkStatus(tokenTime);
                            }
                         }
                );
            }
        }
    }

    /**
     * Scheduled by startTimer to run first 30 s after the call starts and then every 10 s, for
     * example at 30, 40 and 50 s.
     */
    private class CheckNetworkQualityTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread; the read is posted to the main thread, where the result
            // goes to processNetworkQuality, which only sends pass info when quality changes.
            if (hasNetwork() && mCallStateManager.isSpeaking() && mEngineAdapter != null) {
                GlobalData.mainHandler.post(() -> {
                    if (mEngineAdapter != null) {
                        // This is one of two routes into processNetworkQuality; engine event code
                        // 17 is the other, and both share the stored quality value.
                        processNetworkQuality(mEngineAdapter.getNetworkQuality());
                    }
                });
            }
        }
    }

    /**
     * Cancels only the network-quality task and drops the reference. The Timer itself belongs to
     * CallStateManager and is not touched here. Because mHasStartTimer stays true, a later
     * startTimer call does not schedule a new task.
     */
    private void cancelTask() {
        if (mCheckNetworkQualityTask != null) {
            mCheckNetworkQualityTask.cancel();
            mCheckNetworkQualityTask = null;
        }
    }

    /**
     * Looks up the engine id stored for this render layout in mLayoutMap and asks the engine to
     * detach that stream from the layout. Nothing happens without an engine, an attached activity
     * or a layout.
     */
    private void unbindVideoOfLayout(RelativeLayout renderView) {
        if (mEngineAdapter != null && getActivity() != null && renderView != null) {
            final String uid = mLayoutMap.get(renderView);
            mEngineAdapter.removeViewOfUid(renderView, uid);
        }
    }

    /**
     * Only a speaking video call has a small overlay view to shift. The small view is whichever id
     * getSmallVuid names, meaning the one not shown large.
     */
    @Override
    protected void moveSmallView(int dis) {
        if (mCallStateManager.isSpeaking() && mCallStateManager.isVideo()) {
            CallFloatView view = mFloatViews.get(getSmallVuid());
            if (view != null) {
                view.adjustMargin(dis);
            }
        }
    }

    /**
     * Called once from onCreate. It finds and wires the views, then creates float views for self
     * and the callee before init starts the engine work. If CallStateManager has no joined users,
     * the call state is reset and the call is ended at once, and init is never reached.
     */
    @Override
    public void onViewCreated() {
        MyLog.v(TAG + " onViewCreated");
        mFloatContainer = (RelativeLayout) mRootView.findViewById(R.id.float_container);
        initRemoteControl();
        initCallTopContainer();
        initCallControlContainer();
        initMaskContainer();
        // An outgoing voice call keeps the screen on with a screen wake lock; onDestroy releases
        // it. Incoming calls and video calls do not take that lock here.
        if (!mCallStateManager.isVideo() && mCallStateManager.getIsCallOut()) {
            WakeLockManager.getInstance().acquireScreenWakeLock();
        }
        mFixedTv = (TextView) mRootView.findViewById(R.id.fixed_tip_tv);
        mBottomArea = (ViewGroup) mRootView.findViewById(R.id.call_op_bottom_bar);
        mBottomLeftTv = (TextView) mRootView.findViewById(R.id.left_btn_tv);
        mBottomMiddleTv = (TextView) mRootView.findViewById(R.id.middle_btn_tv);
        mBottomRightTv = (TextView) mRootView.findViewById(R.id.right_btn_tv);
        mBottomLeftTv.setOnClickListener(mClickListener);
        mBottomMiddleTv.setOnClickListener(mClickListener);
        mBottomRightTv.setOnClickListener(mClickListener);

        // On the lock screen the bottom bar is hidden and the lock container's refuse, video and
        // audio image buttons are used instead. updateBottomBarBtns gives those buttons their
        // click tags when the call is ringing.
        if (mIsLockScreen) {
            mBottomArea.setVisibility(View.GONE);
            initLockContainer();
            mRefuseIv.setOnClickListener(mClickListener);
            mVideoIv.setOnClickListener(mClickListener);
            mAudioIv.setOnClickListener(mClickListener);

            initViewAnimator();
            initBounceAnimator();
         }

        mCallStatusTv = (TextView) mRootView.findViewById(R.id.call_status_tv);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCallStatusTv.getLayoutParams();
        params.topMargin = CallFloatView.STATUS_TOP_MARGIN;
        mCallStatusTv.setLayoutParams(params);
        // Tag 111 routes a tap on the root view through mClickListener to actionViewModeChange,
        // which toggles the buttons unless the lock screen is showing.
        mRootView.setTag(111);
        mRootView.setOnClickListener(mClickListener);

        // The local user starts as the large view. onSpeaking moves the large view to the callee
        // when both sides use video.
        mVuidOfLargeView = UserInfoManager2.getInstance().getUid() + "";
        BuddyCache.BuddyCacheEntry user = BuddyCache.getInstance().getOrFetch(UserInfoManager2.getInstance().getUid());

        // The own view is added first and the callee's view second. Later children of the
        // container draw on top, so the callee's view covers the own view until the layout is
        // adjusted.
        addFloatView(user);
        Vector<BuddyCache.BuddyCacheEntry> users = mCallStateManager.getJoinedUsers();
        if (users == null || users.size() < 1) {
            MyLog.v(TAG + "init users is Empty");
            CallStateManager.getsInstance().reset();
            CallActionController.onActionCallEnded("SingleCallView onViewCreated");
            return;
        }

        // For a single call, only the first joined user is treated as the callee; every later
        // pass-info and remote-control message is addressed to this entry.
        mCallToUser = users.get(0);
        MyLog.infoWithTag(TAG, "mCallToUser id is " + mCallToUser.getUuid());

        addFloatView(mCallToUser);

        // The own view's background is a blurred copy of the callee's avatar, loaded from the
        // callee's uuid and avatar timestamp.
        mFloatViews.get(UserInfoManager2.getInstance().getUid() + "")
                .updateAvatarBlur(AvatarLoader.load(mCallToUser.getUuid(), 2, mCallToUser.getAvatarTimestamp()));
        CallTimeLog.getInstance().recordStringValue("target_id", String.valueOf(mCallToUser.getUuid()));
        setBackgroundBlur();
        setBackgroundMask(true);
        initLockAndResource();
        // All buttons start hidden. init then calls updateByCallState, which shows the bottom-bar
        // set that matches the current state.
        hideAllBtns();
        init();
    }

    private void initMaskContainer() {
        mMaskView = mRootView.findViewById(R.id.mask_view);
    }

    private void initCallTopContainer() {
        // The top container holds the minimize button, the callee name and the switch button. Its
        // lookup here must come before initCallControlContainer reads from it.
        mCallTopContainer = mRootView.findViewById(R.id.call_top_container);
        mMinimizeBtn = (ImageView) mCallTopContainer.findViewById(R.id.minimize_btn);
        mMinimizeBtn.setTag(97);
        mMinimizeBtn.setOnClickListener(mClickListener);
        mCallNameTv = (TextView)  mCallTopContainer.findViewById(R.id.call_name_tv);
    }

    private void initCallControlContainer() {
        mCallOpContainer = (ViewGroup) mRootView.findViewById(R.id.call_action_containers);
        // The switch button is looked up inside mCallTopContainer, so this method depends on
        // initCallTopContainer having run first, as onViewCreated orders it.
        mSwitchBtn = (TextView) mCallTopContainer.findViewById(R.id.switch_btn);
        mSwitchBtn.setTag(102);
        mSwitchBtn.setOnClickListener(mClickListener);
        // The bottom action view shares mClickListener with the other buttons and receives a
        // callback for the beauty slider's progress.
        mBottomActionView = new BottomActionView(getContext(),  mClickListener,
            progress -> {
                // The beauty slider sets the camera's smoothing level; the level is saved when the
                // view is destroyed.
                mBeautyLevel = progress;
                if (mEngineAdapter != null) {
                    mEngineAdapter.setBeautyLevel(progress);
                }
            });
        mCallOpContainer.addView(mBottomActionView);

        // The action view starts in the mode of the current call; rotateAnimationChangeMode and
        // the other mode switches later change CallStateManager, not this view directly.
        mBottomActionView.changeMode(CallStateManager.getsInstance().isVideo());
    }



    /**
     * Runs from the constructor, so every view setup step and the first init happen during
     * construction. RemoteControlManager and the sensor manager are assigned before onViewCreated
     * because init reads the manager and onDestroy later unregisters from the sensor manager.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mRemoteControlManager = RemoteControlManager.getInstance();
        MyLog.v(TAG + " onCreate");
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        onViewCreated();
    }

    /**
     * Has three paths. If there is no state manager or the call is already leaving, the float
     * video window is removed and the activity is finished after 2 s. If CallStateManager reports
     * a leave for another reason, the state becomes LEAVING_POSITIVE. Otherwise the call is
     * cancelled through MakeCallController. Audio focus is then given up when a talker exists.
     */
    @Override
    public void hangupCall() {
        if (mCallStateManager == null || mCallStateManager.getCallState() == CallState.LEAVING_ACTIVE
            || mCallStateManager.getCallState() == CallState.LEAVING_POSITIVE) {
            if (mHandler != null) {
                // If mHandler has been set to null by onDestroy, nothing is scheduled and this
                // method does not finish the activity.
                mHandler.postDelayed(() -> {
                    FloatVideoWindow.getInstance().removeFloatVideoView();
                    getActivity().finish();
                }, 2000L);
            }
        } else if (mCallStateManager.isLeavePositiveForOtherReason()) {
            MyLog.infoWithTag(TAG, "hangupCall 1");
            mCallStateManager.setCallState(CallState.LEAVING_POSITIVE);
        } else {
            MyLog.infoWithTag(TAG, "hangupCall 2");
            MakeCallController.cancelCall(true);
        }

        if (mCallStateManager.getGalileoTalker() != null) {
            MyLog.infoWithTag(TAG, "hangupCall 4");
            mCallStateManager.getGalileoTalker().abandonAudioFocus();
        }
    }

    /**
     * Restores the front-camera flag; onCallEnd calls this when the call leaves.
     */
    private void reset() {
        mIsForegroundCamera = true;
    }

    @Override
    protected void updateOrientation() {
        for (CallFloatView view : mFloatViews.values()) {
            view.updateOrientation(mCurrentOrientation);
        }
    }

    /**
     * Inflates single_call_layout into this view and runs onCreate immediately. When at least one
     * joined user exists, the view is therefore registered on EventBus and bound to the engine by
     * the time the constructor returns.
     */
    public SingleCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootView = LayoutInflater.from(context).inflate(R.layout.single_call_layout, this, true);
        onCreate();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resumes an accept that was interrupted by a visit to the permission manager.
     * isPermissionChecked is set only when the user chose to open that manager from a permission
     * dialog. When focus returns, the flag is cleared and the same accept is retried, video or
     * voice by the current mode, provided the call can still enter speaking.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            return;
        }
        if (!isPermissionChecked) {
            return;
        }
        isPermissionChecked = false;
        if (!mCallStateManager.canNowSetSpeaking()) {
            return;
        }
        if (mCallStateManager.isVideo()) {
            checkPermissionAndOpenVideoCall();
        } else {
            checkPermissionAndOpenVoiceCall();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // A showing end-sharing dialog is dismissed when the screen stops. The action-forbidden
        // flag that showShareEndDialog set for the control variant is cleared with it, so the flag
        // does not outlive the dialog.
        super.onStop();
        if (mSharingEndDialog != null && mSharingEndDialog.isShowing()) {
            mSharingEndDialog.dismiss();
            ScreenControlManager.getsInstance().setIsActionForbidden(false);
        }
    }

    /**
     * While this side controls the peer's screen, back asks whether to end the session. Otherwise
     * actionViewModeChange runs, which returns true, so this method returns true on both paths.
     */
    @Override
    public boolean onBackPressed() {
        if (RemoteControlManager.getInstance().isControlling()) {
            showShareEndDialog(true);
            return true;
        } else {
            return actionViewModeChange();
        }
    }

    /**
     * Remote control requires video on both sides. Without it a toast is shown and no invite is
     * sent; with it, the tip text waits for the peer to accept.
     */
    final void switchToRemoteControl() {
        if (!CallStateManager.getsInstance().isAllVideo()) {
            ToastHelper2.showResId(R.string.request_all_video);
            return;
        }
        mRemoteControlManager.switchToSendControllerInvite(this, mCallToUser);
        mMessageTipTv.setText(R.string.controller_wait_accept_info);
    }

    /**
     * Toggles the button visibility only in a speaking video call, but returns true in every case,
     * so callers treat the event as handled.
     */
    @Override
    protected boolean actionViewModeChange() {
        if (mCallStateManager.isSpeaking() && mCallStateManager.isVideo()) {
            hideAllBtns(!mIsHideAllBtns);
        }
        return true;
    }

    /**
     * Timers start only once the invite is actually outgoing (INVITING or INVITING_RING). Other
     * invite-period states such as BUSY also arrive here from updateByCallState, but they only run
     * checkJoin.
     */
    private void onSendInvite(CallState state) {
        if (state == CallState.INVITING || state == CallState.INVITING_RING) {
            startTimer();
        }

        checkJoin();
    }

    private void onRing() {
        startTimer();
        checkJoin();
    }

    /**
     * Restarts the delayed message 300 on mHandler with a 6000 ms delay. Pending copies are
     * removed first, so repeated recall states leave exactly one message queued.
     */
    private void cancelAfterRecallPanel(CallState state) {
        mHandler.removeMessages(300);
        mHandler.sendEmptyMessageDelayed(300, 6000);
    }

    /**
     * Handles the leaving states. It forbids screen-control actions and removes both floating
     * windows before onCallEnd tears down the video bindings.
     */
    private void onFinish() {
        ScreenControlManager.getsInstance().setIsActionForbidden(true);
        FloatVideoWindow.getInstance().removeFloatVideoView();
        FloatRemoteControlWindow.getInstance().removeFloatControlView();

        MyLog.v(TAG + "onFinish");
        onCallEnd();
    }

    /**
     * Applies one visibility value to every float view, whichever user each one currently shows.
     */
    private void setFloatViewsVisibility(int visibility) {
        for (CallFloatView view : mFloatViews.values()) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Stops quality polling, detaches every layout recorded in mLayoutMap from the engine, hides
     * all float views and removes the notification with id 1001.
     */
    private void onCallEnd() {
        cancelTask();
        for (RelativeLayout renderView : mLayoutMap.keySet()) {
            unbindVideoOfLayout(renderView);
        }
        setFloatViewsVisibility(View.GONE);
        reset();

        VoipNotificationUtils.removeNotification(GlobalData.getApplication(), 1001);
    }

    /**
     * Guarded by mHasStartTimer, so invite, ring and speaking can all call it while the Timer work
     * is set up only once per view. The Timer comes from CallStateManager, which also starts its
     * own call-state task on it.
     */
    private void startTimer() {
        if (!mHasStartTimer) {
            mHasStartTimer = true;
            Timer timer = CallStateManager.getsInstance().initCheckNetworkAndElapseTimer();
            CallStateManager.getsInstance().startCallStateTimerTask();
            if (mCheckNetworkQualityTask == null) {
                mCheckNetworkQualityTask = new CheckNetworkQualityTask();
            }
            // A TimerTask may be scheduled only once, and the single pass through this guarded
            // block respects that. The first check runs after 30000 ms and later checks every
            // 10000 ms.
            timer.schedule(mCheckNetworkQualityTask, 30 * 1000, 10 * 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.CallTimeEvent event) {
        setCallElapsedTime(event.getTime());
    }

    /**
     * Sends the quality to the peer as pass info only when the old or the new value is above 3 and
     * the value changed. Worked: stored 2, new 5 stores and sends 5; a second 5 returns early;
     * then 2 is stored and sent because the old 5 is above 3; then 1 is ignored because neither
     * value is above 3, so 2 stays stored.
     */
    private void processNetworkQuality(int quality) {
        if (hasNetwork() && mCallStateManager.isSpeaking() && (mNetworkQuality > 3 || quality > 3)) {
            if (mNetworkQuality != quality) {
                mNetworkQuality = quality;
            } else {
                return;
            }

            try {
                // A new JSONObject is built each time, so keys from earlier messages such as
                // remote_network or screen_ratio are not sent again with the quality.
                mPassInfo = new JSONObject();
                mPassInfo.put("network_quality", mNetworkQuality);
                MakeCallController.singlePassInfo(mCallToUser, CallStateManager.getsInstance().isVideo(), mPassInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void notifyRemoteNetwork() {
        String remoteNetwork = getNetworkName(mCurrentNetworkType);
        if (!TextUtils.isEmpty(remoteNetwork)) {
            MyLog.v("SingleCallView  set remote netWork notifyRemoteNetwork" + remoteNetwork);
            try {
                mPassInfo = new JSONObject();
                mPassInfo.put("remote_network", remoteNetwork);
                if (mCurrentNetworkType == ConnectivityManager.TYPE_WIFI) {
                    String networkId = NetworkStatusManager.getNetworkID(getContext());
                    if (!TextUtils.isEmpty(networkId)) {
                        mPassInfo.put("remote_network_extra_info", networkId);
                    }
                }
                MakeCallController.singlePassInfo(mCallToUser, mCallStateManager.isVideo(), mPassInfo.toString());
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
    }

    @Override
    protected void onModeChanged(boolean bVideo) {
        mCallStateManager.setIsVideoMode(bVideo);
    }

    @Override
    protected void notifyBasicInfoToRemote() {
    }

    /**
     * Picks the bottom-bar layout for a state. Recall-panel states are tested first, so BUSY and
     * INVITING_DENY, which both helpers list, get the recall branch with its 6 s message. Message
     * 300 is removed first, so any later state, SPEAKING included, cancels it. SPEAKING matches no
     * branch, so the bar stays hidden while talking.
     */
    private void updateBottomBarBtns(CallState state) {
        mHandler.removeMessages(300);
        hideBottomArea();
        if (isShowRecallPanel(state)) {
            showBottomArea(true);

            ((RelativeLayout) mBottomLeftTv.getParent()).setVisibility(View.GONE);

            // Recall panel: only the middle hang-up button (tag 106) is visible; the left and
            // right slots are hidden.
            mBottomMiddleTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_mode_button_hangup, 0, 0);
            mBottomMiddleTv.setText(getResources().getString(R.string.call_op_hangup));
            mBottomMiddleTv.setTag(106);
            mBottomMiddleTv.setEnabled(true);
            ((RelativeLayout) mBottomMiddleTv.getParent()).setVisibility(View.VISIBLE);

            ((RelativeLayout) mBottomRightTv.getParent()).setVisibility(View.GONE);

            // Only SEND_INVITE_TIMEOUT, CALL_TIMEOUT and OFFLINE show the no-answer toast; BUSY, a
            // denial and the error states show the panel without it.
            if (isTimeout(state)) {
                ToastHelper2.postResId(this.getActivity(), R.string.voip_no_answer);
            }

            cancelAfterRecallPanel(state);
            mFloatViews.get(UserInfoManager2.getInstance().getUid() + "")
                    .showForegroundView(true);
        } else if (isInvitePeriod(state)) {
            // While the invite is outstanding, the same single hang-up button is shown as in the
            // recall panel.
            showBottomArea(true);

            ((RelativeLayout) mBottomLeftTv.getParent()).setVisibility(View.GONE);

            mBottomMiddleTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_mode_button_hangup, 0, 0);
            mBottomMiddleTv.setText(getResources().getString(R.string.call_op_hangup));
            mBottomMiddleTv.setTag(106);
            mBottomMiddleTv.setEnabled(true);
            ((RelativeLayout) mBottomMiddleTv.getParent()).setVisibility(View.VISIBLE);

            ((RelativeLayout) mBottomRightTv.getParent()).setVisibility(View.GONE);
        } else if (state == CallState.RINGING) {
            showBottomArea(false);

            // The lock-screen image buttons get the same tags as the bottom bar: 106 hang up, 109
            // accept by video, 108 accept by voice. A voice call hides the video area and restyles
            // the audio button.
            if (mIsLockScreen) {
                mRefuseIv.setTag(106);
                if (mCallStateManager.isVideo()) {
                    mVideoIv.setTag(109);
                } else {
                    mVideoArea.setVisibility(View.GONE);
                    mAudioIv.setBackgroundResource(R.drawable.call_phone_normal);
                }
                mAudioIv.setTag(108);
            } else {
                // Unlocked layout: deny on the left and voice accept on the right. The middle
                // video-accept button appears only for a video call, so a video call can also be
                // answered by voice.
                mBottomLeftTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_mode_button_hangup, 0, 0);
                mBottomLeftTv.setText(getResources().getString(R.string.call_op_deny));
                mBottomLeftTv.setTag(106);
                mBottomLeftTv.setEnabled(true);
                ((RelativeLayout) mBottomLeftTv.getParent()).setVisibility(View.VISIBLE);

                if (mCallStateManager.isVideo()) {
                    mBottomMiddleTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.all_button_answer_video, 0, 0);
                    mBottomMiddleTv.setText(getResources().getString(R.string.call_op_video_accept));
                    mBottomMiddleTv.setTag(109);
                    mBottomMiddleTv.setEnabled(true);
                    ((RelativeLayout) mBottomMiddleTv.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((RelativeLayout) mBottomMiddleTv.getParent()).setVisibility(View.GONE);
                }

                mBottomRightTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.all_button_answer_audio, 0, 0);
                mBottomRightTv.setText(getResources().getString(R.string.call_op_audio_accept));
                mBottomRightTv.setTag(108);
                mBottomRightTv.setEnabled(true);
                ((RelativeLayout) mBottomRightTv.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    private void processCallStateByEngine(CallState state) {
        switch (state) {
            default:
                return;
        }
    }

    /**
     * Central handler for a call state, reached from init and from every CallStateChangeEvent. The
     * status text is replaced unless it currently shows the other-party-is-on-the-phone message,
     * which then stays. A state-specific action follows, and the bottom bar is always rebuilt
     * last.
     */
    private void updateByCallState(CallState state) {
        MyLog.infoWithTag(TAG, "updateByCallState callState is " + state);

        String desc = getEventMsg(state);
        // Compares the current text with the busy message string, so once that message is shown,
        // later states leave the status line unchanged.
        if (!GlobalData.getApplication().getString(R.string.voip_the_other_is_on_the_phone).equals(mCallStatusTv.getText())) {
            mCallStatusTv.setText(desc);
        }

        processCallStateByEngine(state);

        if (isInvitePeriod(state)) {
            onSendInvite(state);
        } else if (state == CallState.RINGING) {
            onRing();
        } else if (state == CallState.SPEAKING) {
            onSpeaking();
        } else if (state == CallState.BUSY || state == CallState.INVITING_DENY ||
                state == CallState.OFFLINE || state == CallState.SEND_INVITE_TIMEOUT) {
        } else if (state == CallState.LEAVING_ACTIVE || state == CallState.LEAVING_POSITIVE) {
            onFinish();
        } else if (state == CallState.ENGINE_ERR || state == CallState.CALL_TIMEOUT ) {
        } else if (state == CallState.IDLE) {
            // IDLE ends the call through CallActionController from this view.
            CallActionController.onActionCallEnded("SingleCallView updateByCallState");
        }
        updateBottomBarBtns(state);
    }

    @Override
    protected void updateModeByProximityValue(float value) {
        if (value == 0.0) {
            if (!mHasProximityActived) {
                mHasProximityActived = true;
                if (mCallStateManager.isVideo()) {
                    // The call mode itself is not changed here, so isVideo still holds when the
                    // reading clears and the restoring branch can run.
                    mCallStateManager.updateAudioDevice(false);
                    if (mCallToUser != null) {
                        MakeCallController.singlePassInfo(mCallToUser, false, null);
                    }
                    mEngineAdapter.muteVideo();
                    mEngineAdapter.stopVideo();
                    mEngineAdapter.stopCamera();
                }
            }
        } else {
            if (mHasProximityActived) {
                mHasProximityActived = false;
                if (mCallStateManager.isVideo()) {
                    mCallStateManager.updateAudioDevice(true);
                    if (mCallToUser != null) {
                        MakeCallController.singlePassInfo(mCallToUser, true, null);
                    }
                    mEngineAdapter.startCamera();
                    mEngineAdapter.startVideo();
                    mEngineAdapter.unMuteVideo();
                }
            }
        }
    }

    /**
     * Registers the connectivity receiver once and starts the engine. It then shows the network
     * status and subscribes to EventBus before applying the current call state. After that it
     * records which remote stream to show, rebinds the layouts and updates the audio device.
     */
    @Override
    public void init() {
        super.init();
        // The receiver is registered on the activity and created only once across init calls;
        // onDestroy unregisters it and sets the field to null.
        if(mNetworkConnectionChangeReceiver == null) {
            mNetworkConnectionChangeReceiver = new NetworkConnectionChangeReceiver();
            getActivity().registerReceiver(mNetworkConnectionChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        initMiEngine();
        mCallLog = mCallStateManager.getCallLog();
        updateNetworkStatusNote();

        // init may run more than once, and EventBus throws on a second register of the same
        // subscriber. It registers before the state is read, so a change made meanwhile reaches it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        MyLog.infoWithTag(TAG, "init() -> updateByCallState");
        updateByCallState(mCallStateManager.getCallState());

        // While controlling the peer's screen, the engine's pending remote uid is the shared
        // screen stream. Otherwise any non-empty pending uid is replaced by the callee's uuid
        // string, so later equality checks against the callee id match; an empty value stays
        // empty.
        if (mEngineAdapter != null) {
            if (mRemoteControlManager.isControlling()) {
                mShareStreamId = mEngineAdapter.getPendingRemoteUid();
            } else {
                mPendingRemoteId = mEngineAdapter.getPendingRemoteUid();
                if (!TextUtils.isEmpty(mPendingRemoteId)) {
                    mPendingRemoteId = String.valueOf(mCallToUser.getUuid());
                }
            }
        }

        refreshCurrentLayouts();

        CallStateManager.getsInstance().updateAudioDevice(true);
    }

    /**
     * Only video calls toggle the background image on the own view. onViewCreated passes true
     * before speaking, and onSpeaking passes false once connected.
     */
    private void setBackgroundMask(boolean hasMask) {
        if (mCallStateManager.isVideo()) {
            CallFloatView view = mFloatViews.get(String.valueOf(UserInfoManager2.getInstance().getUid()));

            if (view != null) {
                if (hasMask) {
                    view.showBackgroundIv();
                } else {
                    view.hideBackgroundIv();
                }
            }
        }
    }

    private void setBackgroundBlur() {
        CallFloatView view = mFloatViews.get(mCallToUser.getUuid());
        if (view != null) {
            view.getUser();
        }
    }

    /**
     * Engine callbacks arrive as ValuePair codes on the main thread; the case comments name each
     * code, and payload types depend on the code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EngineHolders.ValuePair pair) {
        if (pair != null) {
            switch (pair.number) {
                // remote stream created
                case 5: {
                    MyLog.v(TAG + " TYPE_ONREMOTE_STREAM_CREATED");
                    // A remote stream matters here only while this side controls the peer's
                    // screen. Its id becomes mShareStreamId and is rendered in fit mode into
                    // mRemoteRenderView, replacing the waiting message shown after "accept". In a
                    // normal call the remote video is bound from onSpeaking instead.
                    if (!mRemoteControlManager.isControlling()) {
                    } else {
                        mShareStreamId = String.valueOf(pair.payload);
                        mEngineAdapter.showVideoOfUid(mRemoteRenderView, mShareStreamId, mRemoteRenderView.getWidth(), mRemoteRenderView.getHeight(), false, false, "refreshCurrentLayouts 4");
                        mEngineAdapter.setRenderMode(mShareStreamId, VideoStreamsView.RenderModel.RENDER_MODEL_FIT);
                        mRemoteRenderView.setVisibility(View.VISIBLE);
                        mRemoteControlView.hideWaitingFlowMessage();
                    }
                }
                break;
                // remote stream removed
                case 7:
                    MyLog.v(TAG + " TYPE_ONREMOTE_STREAM_REMOVED");
                    // The pending remote id is cleared only when the engine no longer reports any
                    // pending remote uid.
                    if (mEngineAdapter != null && TextUtils.isEmpty(mEngineAdapter.getPendingRemoteUid())) {
                        mPendingRemoteId = "";
                    }
                    break;
                // local stream active
                case 8:
                case 10: {
                    MyLog.v(TAG + " TYPE_ONLOCALSTREAM_ACTIVE");
                    if (mEngineAdapter != null) {
                    }
                }
                break;

                // local stream deactive
                case 11:
                    MyLog.v(TAG + " TYPE_ONLOCALSTREAM_DEACTIVE");
                    if (mEngineAdapter != null) {
                    }
                    break;

                // all streams removed
                case 13:
                    MyLog.v(TAG + " TYPE_ON_STREAM_REMOVED_ALL");
                    if (mEngineAdapter != null) {
                        for (CallFloatView view : mFloatViews.values()) {
                        }
                    }
                    break;

                // remote resize
                case 22: {
                    MyLog.v(TAG + " TYPE_ON_REMOTE_RESIZE");
                    if (mEngineAdapter != null) {
                    }
                }
                break;

                // remote stream created by force
                case 14:
                    MyLog.infoWithTag(TAG, "TYPE_ONREMOTE_STREAM_CREATED_FORCE");
                    if (mEngineAdapter != null) {
                        // The payload becomes the pending remote id. switchLocalAndRemoteVideo and
                        // backFromRemoteControl read that id to decide whether the callee has
                        // video.
                        mPendingRemoteId = String.valueOf(pair.payload);

                    }
                    break;

                // remote stream arrived
                case 6:
                    MyLog.warnWithTag(TAG, "TYPE_ON_REMOTE_STREAM_ARRIVED");
                    // Arrival of remote video re-lays out the views; adjustMargin does nothing
                    // before the call is speaking.
                    adjustMargin();
                    break;

                // network quality
                case 17:
                    // The payload is cast to Integer and fed into the same change filter the Timer
                    // task uses.
                    processNetworkQuality((Integer) pair.payload);
                    break;

                // audio muted
                case 20:
                    onAudioMuted(true);
                    break;

                // audio unmuted
                case 21:
                    onAudioUnMuted();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Runs when the call connects. It first settles the layout (large view, margins, masks), then
     * starts timers and sends network and battery info to the engine and peer. It then binds the
     * peer's stream, announces this screen's ratio, and finally handles any share or control
     * request stored in the call mode.
     */
    private void onSpeaking() {
        // With video on both sides the callee becomes the large view and self the small one;
        // otherwise self stays large.
        if (CallStateManager.getsInstance().isAllVideo()) {
            mVuidOfLargeView = String.valueOf(mCallToUser.getUuid());
        }
        MyLog.infoWithTag(TAG, "onSpeaking() start mVuidOfLargeView is " + mVuidOfLargeView);
        adjustMargin();
        // The callee's view is hidden from its info overlay only while it is still in state 1 from
        // addFloatView and the call is video.
        CallFloatView smallView = mFloatViews.get(String.valueOf(mCallToUser.getUuid() + ""));
        if (smallView != null && smallView.getState() == 1
                && mCallStateManager.isVideo()) {
            smallView.hideInfoView();
        }
        setBackgroundBlur();
        setBackgroundMask(false);
        updateFixedTv(-3);
        startTimer();
        notifyRemoteNetwork();

        if (mEngineAdapter != null) {
            String currentNetworkName = getNetworkName(mCurrentNetworkType);
            if (!TextUtils.isEmpty(currentNetworkName)) {
                String extraInfo = "";
                if (mCurrentNetworkType == ConnectivityManager.TYPE_WIFI) {
                    extraInfo = NetworkStatusManager.getNetworkID(GlobalData.getApplication());
                }
                if (TextUtils.isEmpty(extraInfo)) {
                    extraInfo = "";
                }
                mEngineAdapter.setLocalNetWork(currentNetworkName, extraInfo);
            }

            mEngineAdapter.setPowerStatus(BatteryReceiver.sPower, BatteryReceiver.sIsCharge);
        }
        // Volume keys now adjust the voice-call stream for as long as the activity stays in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        if (mCallStateManager.isVideo()) {
            showTopBtns(true);
        } else {
            showTopBtns(false);
        }
        // hideAllBtns(false) shows the buttons again after onViewCreated hid them.
        hideAllBtns(false);

        if (mEngineAdapter != null && !mRemoteControlManager.isControlling()) {
            // The joined user's id becomes the pending remote id, and that user's view is bound
            // with video. This is skipped while controlling, when the shared screen owns the
            // remote render.
            mPendingRemoteId = String.valueOf(CallStateManager.getsInstance().getJoinUser());
            bindFloatView(mPendingRemoteId, true, "onSpeaking");
            checkJoin();
        }
        updateViewAfterAnimation();
        try {
            mPassInfo = new JSONObject();
            // Short side divided by height, for example 1080 / 2340 gives about 0.46. The peer
            // applies it to its remote-control layout in the screen_ratio branch of the
            // CallActionEvent handler, where values of 0 or less are ignored.
            float ratio = ScreenUtils2.getScreenShortSide() * 1.0F / ScreenUtils2.getScreenHeight();
            mPassInfo.put("screen_ratio", ratio);
            MakeCallController.singlePassInfo(mCallToUser, CallStateManager.getsInstance().isVideo(), mPassInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // call mode 1: share own screen, 2: control the other screen, 0: normal
        if (CallStateManager.getsInstance().getCallMode() == 1) {
            CallStateManager.getsInstance().setCallMode(0);
            onBeforeSharingInvite();
        } else if (CallStateManager.getsInstance().getCallMode() == 2) {
            CallStateManager.getsInstance().setCallMode(0);
            switchToRemoteControl();
        }
        ProtoRequestSender.send("","call_on_speaking");
    }

    /**
     * Takes the Wi-Fi lock on every call, and a partial wake lock only for incoming calls.
     * Outgoing voice calls already hold the screen wake lock from onViewCreated.
     */
    private void initLockAndResource() {
        WakeLockManager.getInstance().acquireWifiLock();
        if (!mCallStateManager.getIsCallOut()) {
            WakeLockManager.getInstance().acquirePartialWakeLock();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.v(TAG + " destroy ");
        cancelTask();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if(mNetworkConnectionChangeReceiver != null) {
            getContext().unregisterReceiver(mNetworkConnectionChangeReceiver);
            mNetworkConnectionChangeReceiver = null;
        }
        mEngineAdapter = null;
        EventBus.getDefault().unregister(this);
        WakeLockManager.getInstance().releaseScreenWakeLock();
        mSensorManager.unregisterListener(this);
        Prefs.putInt3(GlobalData.getApplication(), "pre_video_beauty_level", mBeautyLevel);
    }

    /**
     * Creates at most one float view per uuid; a null user or an existing key returns false. The
     * new view starts in state 1 and carries tag 121, so a tap swaps it with the large view.
     * mLayoutMap records its render layout under the view's layout id.
     */
    private boolean addFloatView(BuddyCache.BuddyCacheEntry user) {
        if (user == null) {
            return false;
        }
        if (mFloatViews.containsKey(user.getUuid() + "")) {
            return false;
        } else {
            CallFloatView view = new CallFloatView(getActivity());
            view.setUser(user);
            view.setState(1, "addFloatView");
            view.setTag(121);
            view.setOnClickListener(mClickListener);
            MyLog.infoWithTag(TAG, "addFloatView " + user.getUuid());
            mFloatContainer.addView(view);
            mFloatViews.put(user.getUuid() + "", view);
            mLayoutMap.put(view.getRenderView(), view.getLayoutId());
            return true;
        }
    }


    /**
     * Includes the end states BUSY, INVITING_DENY and SEND_INVITE_TIMEOUT. updateBottomBarBtns
     * catches these earlier through isShowRecallPanel, while updateByCallState still sends them to
     * onSendInvite.
     */
    final boolean isInvitePeriod(CallState state) {
        return state == CallState.SEND_INVITE || state == CallState.INVITING
                || state == CallState.SEND_INVITE_TIMEOUT || state == CallState.BUSY
                || state == CallState.INVITING_DENY || state == CallState.INVITING_RING;
    }

    /**
     * States after which the caller sees the hang-up-only recall panel together with the delayed
     * message 300.
     */
    private boolean isShowRecallPanel(CallState state) {
        return state == CallState.SEND_INVITE_TIMEOUT || state == CallState.CALL_TIMEOUT
                || state == CallState.OFFLINE || state == CallState.END_ON_ERROR
                || state == CallState.ENGINE_ERR || state == CallState.BUSY
                || state == CallState.INVITING_DENY;
    }


    /**
     * The subset of recall-panel states that also shows the no-answer toast.
     */
    private boolean isTimeout(CallState state) {
        return state == CallState.SEND_INVITE_TIMEOUT || state == CallState.CALL_TIMEOUT
                || state == CallState.OFFLINE;
    }

    @Override
    protected void limitSmallView(int orientation) {
        if (mCallStateManager.isSpeaking()) {
            CallFloatView view = mFloatViews.get(getSmallVuid());
            if (view != null && view.setLimitDirection(orientation, mCallStateManager.isVideo()))
            {
                if (orientation != 1 && orientation + 1 != 0)
                {
                    mIsMoveBottom = true;
                } else
                {
                    mIsMoveTop = true;
                }
            }
        }
    }

    private void checkJoin() {
        if (mEngineAdapter != null && !mEngineAdapter.hasMeJoined() && mEngineAdapter.getHasLoad()
                && !mEngineAdapter.hasMeJoined()) {
            mEngineAdapter.getHasLoad();
        }
    }

    /**
     * Binds or unbinds a uid's stream on its float view by call mode. In video with showVideo and
     * a measured size, the engine renders the stream, flagged small unless uid is
     * mVuidOfLargeView, and the view gets state 2. Video without showVideo unbinds and sets state
     * 3; voice unbinds and sets state 4. A null size unbinds but keeps the state.
     */
    final void bindFloatView(String uid, boolean showVideo, String invoker) {
        MyLog.debugWithTag(TAG, "bindFloatView isVideo = " + showVideo + ", vuid=" + uid + ", from " + invoker);
        MyLog.infoWithTag(TAG, "bindFloatView mFloatViews size is " + mFloatViews.size());
        if (mEngineAdapter == null || mCallStateManager == null) {
            return;
        }

        CallFloatView view = mFloatViews.get(uid);
        if (view == null) {
            MyLog.warnWithTag(TAG, "bindFloatView floatView is null,vuid=" + uid);
            return;
        }
        if (mCallStateManager.isVideo()) {
            if (showVideo) {
                int[] size = view.getCurrentSize();
                if (size != null) {
                    String forEngineUid = uid;
                    // The engine expects an empty id for the local stream. Worked: with own uid
                    // 1001 the engine gets "", while callee 2002 is passed as "2002".
                    if (uid.equals("" + UserInfoManager2.getInstance().getUid())) {
                        forEngineUid = "";
                    }
                    MyLog.infoWithTag(TAG, "bindFloatView");
                    mEngineAdapter.showVideoOfUid(view.getRenderView(), forEngineUid, size[0], size[1], !mVuidOfLargeView.equals(uid), false, "SingleCallView bindFloatView");
                    mFloatViews.get(uid).setState(2, "bindFloatView 1");
                } else {
                    unbindVideoOfLayout(view.getRenderView());
                }
            } else {
                unbindVideoOfLayout(view.getRenderView());
                mFloatViews.get(uid).setState(3, "bindFloatView 2");
            }
        } else {
            unbindVideoOfLayout(view.getRenderView());
            mFloatViews.get(uid).setState(4, "bindFloatView 3");
        }

    }

    /**
     * Sets up the screen-sharing title bar: a 300 ms alpha fade from 1 to 0 that hides the bar
     * when it ends. The bar's back button and the remote-control off button both hang up the call.
     * Tapping the sharing view shows the bar again and schedules the fade after 3 s.
     */
    private void initRemoteControl() {
        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        mTitleBarTransAnimator = ObjectAnimator.ofFloat(mTitleBar, "alpha",
                new float[]{1f, 0f});
        mTitleBarTransAnimator.setDuration(300);
        mTitleBarTransAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTitleBar.setVisibility(View.GONE);
            }
        });
        mTitleBar.setTitle(R.string.share_my_screen);
        mTitleBar.getBackBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hangupCall();
            }
        });
        mRemoteSharingView = (RelativeLayout) mRootView.findViewById(R.id.remote_sharing_view);
        mMessageTipTv = (TextView) mRootView.findViewById(R.id.message_tv);
        mRemoteSharingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTitleBar();
                mTitleBar.postDelayed(mTitleBarHiddenRunnable, 3000);
            }
        });
        mRemoteRenderView = (RelativeLayout) mRootView.findViewById(R.id.remote_video_view);
        mRemoteControlView = (RemoteControlView) mRootView.findViewById(R.id.remote_control_view);
        mRemoteControlBackBtn = mRemoteControlView.findViewById(R.id.remote_sharing_off_btn);
        mRemoteControlBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hangupCall();
            }
        });
        mRemoteControlLayout = (FixedAspectRatioRelativeLayout) mRemoteControlView.findViewById(R.id.remote_video_rl);
    }

    /**
     * Acts only in SPEAKING. It sets float view states from two flags: isVideo for local mode and
     * isCustomVideo for the peer mode taken from pass info. Both video gives both views state 2;
     * local video with peer audio gives self 2 and peer 3; local audio gives both views state 4.
     */
    final void updateViewAfterAnimation() {
        if (CallStateManager.getsInstance().getCallState() != CallState.SPEAKING) {
            return;
        }
        CallFloatView selfFloatView = mFloatViews.get("" +
                UserInfoManager2.getInstance().getUid());
        CallFloatView otherFloatView = mFloatViews.get("" +
                CallStateManager.getsInstance().getJoinUser());
        if (mCallStateManager.isVideo() &&
                mCallStateManager.isCustomVideo()) {
            selfFloatView.setState(2, "updateViewAfterAnimation 1");
            if (otherFloatView != null) {
                otherFloatView.setState(2, "updateViewAfterAnimation 2");
            }
        } else if (mCallStateManager.isVideo() &&
                !mCallStateManager.isCustomVideo()) {
            selfFloatView.setState(2, "updateViewAfterAnimation 3");
            otherFloatView.setState(3, "updateViewAfterAnimation 4");
        } else if (!mCallStateManager.isVideo() &&
                mCallStateManager.isCustomVideo()) {
            selfFloatView.setState(4, "updateViewAfterAnimation 5");
            otherFloatView.setState(4, "updateViewAfterAnimation 6");
        }else if (!mCallStateManager.isVideo() &&
                !mCallStateManager.isCustomVideo()) {
            selfFloatView.setState(4, "updateViewAfterAnimation 7");
            otherFloatView.setState(4, "updateViewAfterAnimation 8");
        }
    }

    /**
     * While controlling, it rebinds the shared screen and shows the title bar with a 3 s fade.
     * Otherwise it restores the sharing dialog that matches RemoteControlManager's state, binds
     * the own view now, and forces both views to rebind 1 s later on the main thread. That delay
     * is composed with the activity's bindUntilEvent transformer.
     */
    final void refreshCurrentLayouts() {
        MyLog.infoWithTag(TAG, "refreshCurrentLayouts");
        if (mRemoteControlManager.isControlling()) {
            if (mEngineAdapter != null && !TextUtils.isEmpty(mShareStreamId)) {
                mEngineAdapter.showVideoOfUid(mRemoteRenderView, mShareStreamId, mRemoteRenderView.getWidth(), mRemoteRenderView.getHeight(), false, false, "refreshCurrentLayouts 4");
            }
            showTitleBar();
            mTitleBar.postDelayed(mTitleBarHiddenRunnable, 3000);
        } else {
            if (mRemoteControlManager.isInBeingInvitedMode()) {
                showShareInviteDialog();
            } else if (mRemoteControlManager.isInControlleeMode()) {
                showShareEndDialog(false);
            } else if (mRemoteControlManager.isIdle()) {
                dismissShareInviteDialog();
            }
            bindFloatView(UserInfoManager2.getInstance().getUid() + "", mCallStateManager.isVideo(), "refreshCurrentLayouts 1");
            // isSpeaking is captured before the delay, so the forced rebinding uses the state at
            // refresh time rather than the state one second later.
            final boolean isSpeaking = mCallStateManager.isSpeaking();
            Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(((BaseActivity) getContext()).bindUntilEvent())
                    .subscribe(
                            delayArg -> {
                                bindVideoByForce(UserInfoManager2.getInstance().getUid() + "", isSpeaking);
                                if (mCallToUser != null) {
                                    bindVideoByForce(String.valueOf(mCallToUser.getUuid()), isSpeaking);
                                }
                            },
                            e -> MyLog.warnWithTagAndThrowable(TAG, "refreshCurrentLayout error from observable", e));
        }
    }


    /**
     * Differs from bindFloatView in several ways. It passes the view's layout id instead of the
     * uid, does nothing in voice mode, and never sets a video-off state. It forwards
     * showSmallVideo as the engine's last flag, and with a null size it only unbinds.
     */
    private void bindVideoByForce(String uid, boolean showSmallVideo) {
        MyLog.warnWithTag(TAG, "bindVideoByForce CallState = " + (mCallStateManager == null ? "null" : mCallStateManager.getCallState())
                + ", vuid=" + uid);
        if (mEngineAdapter == null || mCallStateManager == null) {
            return;
        }
        CallFloatView view = mFloatViews.get(uid);
        if (view == null) {
            MyLog.warnWithTag(TAG, "bindVideoByForce floatView is null, vuid=" + uid);
            return;
        }
        if (mCallStateManager.isVideo()) {
            int[] size = view.getCurrentSize();
            if (size != null) {
                MyLog.infoWithTag(TAG, "bindVideoByForce");
                mEngineAdapter.showVideoOfUid(view.getRenderView(), view.getLayoutId(), size[0], size[1], !mVuidOfLargeView.equals(uid), showSmallVideo, "SingleCallView bindVideoByForce");
                mFloatViews.get(uid).setState(2, "bindVideoByForce");
            } else {
                unbindVideoOfLayout(view.getRenderView());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallActionController.EndSharingEvent event) {
        MyLog.warnWithTag(TAG, "onEventMainThread EndSharingEvent");
        if (mRemoteControlManager.isControlled()) {
            if (mEngineAdapter != null) {
                mEngineAdapter.switchToConference();
            }
            if (!mCallStateManager.isVideo()) {
                mFloatViews.get(mCallToUser.getUuid() + "").setVisibility(View.VISIBLE);
            }
        }
        mRemoteControlManager.setControlState(0);
        if (!event.isHelper) {
            mRemoteControlManager.sendRemoteSignal(mCallToUser, "cancel");
        }
    }

    /**
     * On each connectivity broadcast, refreshes the network status note while an activity is
     * attached.
     */
    private class NetworkConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(getActivity() != null) {
                updateNetworkStatusNote();
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
    }

    /**
     * Asks before inviting the peer to view this screen; continuing calls switchToSendInvite, and
     * cancelling does nothing. The dialog cannot be cancelled by back, and a second call while it
     * shows is ignored. onSpeaking reaches this through call mode 1.
     */
    final void onBeforeSharingInvite() {
        if (mBeforeInviteDialog != null && mBeforeInviteDialog.isShowing()) {
            return;
        }
        MyLog.infoWithTag(TAG, "onBeforeSharingInvite start");

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        builder.setMessageRes(R.string.controller_start_message);
        builder.setCancelable(false)
                .setPositiveButtonRes(R.string.dialog_go_on,
                        (dialog, which) -> RemoteControlManager.getInstance().switchToSendInvite(mCallToUser))
                .setNegativeButtonRes(R.string.dialog_cancel, null);
        mBeforeInviteDialog = builder.create();
        mBeforeInviteDialog.show();
        MyLog.infoWithTag(TAG, "onBeforeSharingInvite end");
    }

    /**
     * Builds one of two invite dialogs, chosen by isInviting. In the first, accepting makes this
     * side the controller. In the second, the peer wants to control this side, and accepting sits
     * on the negative button, requiring video on both sides before switchToControlled. Denying
     * rejects the invite in both.
     */
    private void showShareInviteDialog() {
        if (mSharingInviteDialog != null && mSharingInviteDialog.isShowing()) {
            return;
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        if (mRemoteControlManager.isInviting()) {
            builder.setMessageRes(R.string.receive_controllee_invite_message);
            builder.setCancelable(false)
                    .setPositiveButtonRes(R.string.start_sharing_accept,
                            (dialog, which) -> RemoteControlManager.getInstance().switchToControlling(null, mCallToUser))
                    .setNegativeButtonRes(R.string.start_sharing_deny,
                            (dialog, which) -> RemoteControlManager.getInstance().rejectInvite(mCallToUser));
        } else {
            builder.setTitleRes(R.string.receive_controller_invite_title);
            builder.setMessageRes(R.string.receive_controller_invite_message);
            builder.setCancelable(false)
                    .setNegativeButtonRes(R.string.start_control_accept, (dialog, which) -> {
                        if (!CallStateManager.getsInstance().isAllVideo()) {
                            ToastHelper2.showResId(R.string.request_all_video);
                        } else {
                            RemoteControlManager.getInstance().switchToControlled(SingleCallView.this, mCallToUser);
                        }
                    }).setPositiveButtonRes(R.string.start_sharing_deny, (dialog, which) -> RemoteControlManager.getInstance().rejectInvite(mCallToUser));
        }

        mSharingInviteDialog = builder.create();
        mSharingInviteDialog.show();
    }

    private void dismissShareInviteDialog() {
        if (mSharingInviteDialog != null && mSharingInviteDialog.isShowing()) {
            mSharingInviteDialog.dismiss();
        }
    }

    /**
     * With isFromMSG true (back pressed while controlling), confirming calls switchToBack. With
     * false (from refreshCurrentLayouts in controllee mode), a sharing session confirms with
     * backFromRemoteControl and cancels by posting HideRemoteMenuEvent. A control session sets
     * action-forbidden while the dialog shows, clears it on cancel and confirms with backFromHome.
     */
    final void showShareEndDialog(boolean isFromMSG) {
        if (mSharingEndDialog != null && mSharingEndDialog.isShowing()) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        if (isFromMSG) {
            if (RemoteControlManager.getInstance().isRemoteSharing()) {
                builder.setMessageRes(R.string.controller_end_sharing_message);
            } else {
                builder.setMessageRes(R.string.controller_end_control_message);
            }
            builder.setCancelable(false)
                    .setPositiveButtonRes(R.string.controller_end_sharing,
                            (dialog, which) -> RemoteControlManager.getInstance().switchToBack())
                    .setNegativeButtonRes(R.string.cancel, null);
        } else {
            if (RemoteControlManager.getInstance().isRemoteSharing()) {
                builder.setTitleRes(R.string.controllee_end_sharing_title);
                builder.setMessageRes(R.string.controllee_end_sharing_message);
                builder.setCancelable(false)
                        .setPositiveButtonRes(R.string.controllee_end_sharing,
                                (dialog, which) -> backFromRemoteControl()
                        )
                        .setNegativeButtonRes(R.string.cancel,
                                (dialog, which) -> EventBus.getDefault().post(new VtalkEvent.HideRemoteMenuEvent()));
            } else {
                ScreenControlManager.getsInstance().setIsActionForbidden(true);
                builder.setTitleRes(R.string.controllee_end_control_title);
                SpannableStringBuilder finalText = SpannableStringBuilder.valueOf(getResources().getString(
                        ScreenControlManager.getsInstance().isSupportScreenControl() ? R.string.controllee_end_control_message : R.string.controllee_end_show_message));
                // When screen control is supported, a blank line and a red hint are appended. The
                // span covers the whole hint, so the message reads as the base text, "\n\n" and
                // then the hint in red.
                if (ScreenControlManager.getsInstance().isSupportScreenControl()) {
                    SpannableString forbidText = new SpannableString(getResources().getString(R.string.click_for_controllee));
                    forbidText.setSpan(new ForegroundColorSpan(Color.RED), 0, forbidText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    finalText.append("\n");
                    finalText.append("\n");
                    finalText.append(forbidText);
                }
                builder.setMessage(finalText);
                builder.setCancelable(false)
                        .setPositiveButtonRes(R.string.controllee_end_control,
                                (dialog, which) -> backFromHome())
                        .setNegativeButtonRes(R.string.cancel,
                                (dialog, which) -> ScreenControlManager.getsInstance().setIsActionForbidden(false));
            }
        }
        mSharingEndDialog = builder.create();
        mSharingEndDialog.show();
    }

    /**
     * Leaves the controllee role: forbids actions and removes the floating control window. If the
     * end dialog is showing it is dismissed; otherwise resumeCallFragment brings the call screen
     * back. In both cases the end of sharing is reported.
     */
    private void backFromHome() {
        ScreenControlManager.getsInstance().setIsActionForbidden(true);
        FloatRemoteControlWindow.getInstance().removeFloatControlView();
        if (mSharingEndDialog != null && mSharingEndDialog.isShowing()) {
            mSharingEndDialog.dismiss();
        } else {
            MakeCallController.resumeCallFragment();
        }
        CallActionController.onActionEndSharing(true);
    }

    /**
     * For the controller, it removes the shared stream. In a video call it rebinds self and
     * callee, the callee with video only if mPendingRemoteId equals its uuid, and restarts the
     * camera and video stopped by showRemoteControlUserInterface before resetting the control
     * state. Both sharing panels are hidden regardless of role.
     */
    final void backFromRemoteControl() {
        if (mEngineAdapter != null && mRemoteControlManager.isInControllerMode()) {
            if (!TextUtils.isEmpty(mShareStreamId)) {
                mEngineAdapter.removeViewOfUid(mRemoteRenderView, mShareStreamId);
                mShareStreamId = "";
            }
            if (mCallStateManager.isVideo()) {
                bindFloatView(UserInfoManager2.getInstance().getUid() + "", mCallStateManager.isVideo(), "backFromRemoteControl 1");
                bindFloatView(String.valueOf(mCallToUser.getUuid()), mPendingRemoteId.equals(String.valueOf(mCallToUser.getUuid())), "backFromRemoteControl 2");
                mEngineAdapter.startCamera();
                mEngineAdapter.startVideo();
                mEngineAdapter.unMuteVideo();
            }
            mRemoteControlManager.setControlState(0);
        }
        if (mRemoteSharingView.getVisibility() == View.VISIBLE) {
            mRemoteSharingView.setVisibility(View.GONE);
        }
        if (mRemoteControlView.getVisibility() == View.VISIBLE) {
            mRemoteControlView.hideLoading();
            mRemoteControlView.hideEndControlMessage();
            mRemoteControlView.setVisibility(View.GONE);
        }
    }

    /**
     * Entering a remote session: in a video call both float views are unbound and local video and
     * camera are stopped. showState 1 shows the full-screen sharing view with its title bar; 5
     * shows the control view with loading. mRemoteRenderView is repointed to the render layout
     * inside the chosen container, which later engine stream callbacks draw into.
     */
    public void showRemoteControlUserInterface(int showState) {
        if (mCallStateManager.isVideo()) {
            unbindVideoOfLayout(mFloatViews.get(UserInfoManager2.getInstance().getUid() + "").getRenderView());
            unbindVideoOfLayout(mFloatViews.get(String.valueOf(mCallToUser.getUuid())).getRenderView());
        }
        if (mEngineAdapter != null && mCallStateManager.isVideo()) {
            mEngineAdapter.muteVideo();
            mEngineAdapter.stopVideo();
            mEngineAdapter.stopCamera();
        }
        switch (showState) {
            case 1: {
                mRemoteRenderView = (RelativeLayout) mRootView.findViewById(R.id.remote_video_view);
                mRemoteSharingView.setVisibility(View.VISIBLE);
                showTitleBar();
                mTitleBar.postDelayed(mTitleBarHiddenRunnable, 3000);
                break;
            }
            case 5: {
                mRemoteRenderView = (RelativeLayout) mRemoteControlView.findViewById(R.id.remote_video_view);
                mRemoteControlView.setVisibility(View.VISIBLE);
                mRemoteControlView.hideScreenLockMessage();
                mRemoteControlView.showLoading();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Cancels a pending hide and any running fade, then restores full opacity; callers schedule
     * mTitleBarHiddenRunnable again to fade after 3 s.
     */
    final void showTitleBar() {
        MyLog.debugWithTag(TAG, "show remote control title bar");
        mTitleBar.removeCallbacks(mTitleBarHiddenRunnable);
        mTitleBarTransAnimator.cancel();
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setAlpha(1f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VtalkEvent.BatteryStateEvent event) {
        if (event != null) {
            MyLog.v("SingleCallView power : " + event.power + "  isCharge : " + event.isCharge);
            if (mEngineAdapter != null && mCallStateManager.isGroupSpeaking()) {
                mEngineAdapter.setPowerStatus(event.power, event.isCharge);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VtalkEvent.ScreenStateEvent event) {
        if (event != null) {
            MyLog.infoWithTag(TAG, "onEventMainThread VtalkEvent.ScreenStateEvent screenState : " + event.screenState);
            switch (event.screenState) {
                case 1:
                    if (!mRemoteControlManager.isIdle()) {
                        if (mRemoteControlManager.isInControlleeMode())
                            mRemoteControlManager.sendRemoteSignal(mCallToUser, "screen_lock");
                    } else if (CallStateManager.getsInstance().isSpeaking() &&
                            mEngineAdapter != null &&
                            mCallStateManager.isVideo() && !mCallStateManager.isScreenOff()) {

                        mCallStateManager.setIsScreenOff(true);
                        mEngineAdapter.muteVideo();
                        mEngineAdapter.stopVideo();
                        mEngineAdapter.stopCamera();
                    }
                    break;
                case 2:
                    if (!mRemoteControlManager.isIdle()) {
                        if (mRemoteControlManager.isInControlleeMode()) {
                            mRemoteControlManager.sendRemoteSignal(mCallToUser, "screen_on");
                        }
                    } else if (CallStateManager.getsInstance().isSpeaking()
                            && mEngineAdapter != null
                            && mCallStateManager.isVideo()
                            && mCallStateManager.isScreenOff()) {

                        mCallStateManager.setIsScreenOff(false);
                        mEngineAdapter.startCamera();
                        mEngineAdapter.startVideo();
                        mEngineAdapter.unMuteVideo();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallStateManager.CallStateChangeEvent event) {
        if (event == null || event.callState == null) {
            return;
        }
        MyLog.v(TAG + " onEventMainThread state=" + event.callState);
        updateByCallState(event.callState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallActionController.CallActionEvent event) {
        if (event == null) {
            return;
        }
        MyLog.v(TAG + " onEventMainThread action=" + event.action);
        switch (event.action) {
            // mode changed or pass info from the other side
            case 126:
                // Handled keys: bad_network marks the sender's view. remote_network goes to
                // updateRemoteNetworkInfo, and a message carrying it skips remote_control,
                // control_action and screen_ratio. Any JSON or lookup failure is logged, and the
                // keys after it are dropped.
                if (!TextUtils.isEmpty(event.passInfo)) {
                    try {
                        JSONObject object = new JSONObject(event.passInfo);
                        if (object.has("bad_network")) {
                            mFloatViews.get(String.valueOf(event.uuid)).setShowNetwork(object.optBoolean("bad_network"));
                        }
                        if (object.has("remote_network")) {
                            MyLog.v(TAG + " TYPE_PASS_NETWORK_TYPE : " + object.optString("remote_network"));

                            MyLog.v("SingleCallView onEventMainThread set remote netWork updateRemoteNetworkInfo");
                            updateRemoteNetworkInfo(object.getString("remote_network"), object.optString("remote_network_extra_info", ""));
                        } else {
                            if (object.has("remote_control")) {
                                String strControlled = object.getString("remote_control");
                                if (strControlled != null) {
                                    switch (strControlled) {
                                        // A share invite is accepted only while idle; it sets
                                        // control state 2 and shows the invite dialog.
                                        case "invite":
                                            if (mRemoteControlManager.isIdle()) {
                                                MyLog.warnWithTag(TAG, "rec invite");
                                                mMessageTipTv.setText(R.string.controller_wait_data_flow_info);
                                                mRemoteControlManager.setControlState(2);
                                                showShareInviteDialog();
                                            }
                                            break;

                                        case "controller_invite":
                                            // A controller invite is accepted only while idle; it
                                            // sets control state 6 and shows the invite dialog.
                                            if (mRemoteControlManager.isIdle()) {
                                                MyLog.warnWithTag(TAG, "rec controller invite");
                                                mRemoteControlManager.setControlState(6);
                                                showShareInviteDialog();
                                            }
                                            break;

                                        // Our own invite was accepted. After a share invite this
                                        // side becomes controlled. After a controller invite it
                                        // becomes the controller and, in a voice call, starts
                                        // muted video. The render view stays hidden behind a
                                        // waiting message until engine code 5 shows it. A missing
                                        // support_control key throws and is logged.
                                        case "accept":
                                            MyLog.warnWithTag(TAG, "rec accept");
                                            if (mRemoteControlManager.isSendInvite()) {
                                                mRemoteControlManager.switchToControlled(this, mCallToUser);
                                            } else if (mRemoteControlManager.isSendControllerInvite()) {
                                                mRemoteControlManager.switchToControlling(null, mCallToUser);

                                                mRemoteControlView.hideLoading();
                                                mRemoteControlView.startPanelAnimator();
                                                if (mEngineAdapter != null) {
                                                    if (!mCallStateManager.isVideo()) {
                                                        mEngineAdapter.startVideo();
                                                        mEngineAdapter.muteVideo();
                                                    }
                                                    mRemoteRenderView.setVisibility(View.GONE);
                                                    mRemoteControlView.showWaitingFlowMessage();
                                                }
                                                boolean supportControl = object.getBoolean("support_control");
                                                if (supportControl) {
                                                    mRemoteControlView.hideNoSupportView();
                                                } else {
                                                    mRemoteControlView.showNoSupportView();
                                                }
                                            }
                                            break;

                                        // On the acknowledgement, a controller in a voice call
                                        // starts muted video and clears the tip. A controlled side
                                        // starts recording with the projection intent saved by
                                        // onActivityResult.
                                        case "accept_ack":
                                            MyLog.warnWithTag(TAG, "rec accept ack");
                                            if (mRemoteControlManager.isControlling()) {
                                                if (mEngineAdapter != null) {
                                                    if (!mCallStateManager.isVideo()) {
                                                        mEngineAdapter.startVideo();
                                                        mEngineAdapter.muteVideo();
                                                    }
                                                    mMessageTipTv.setText("");
                                                }
                                            } else if (mRemoteControlManager.isControlled()) {
                                                switchToScreenRecord();
                                            }
                                            break;

                                        case "screen_lock": {
                                            // The controllee sends screen_lock and screen_on from
                                            // its ScreenStateEvent handler, so only the controller
                                            // shows or hides the lock notice.
                                            if (mRemoteControlManager.isControlling()) {
                                                MyLog.warnWithTag(TAG, "rec controlled screen lock");
                                                mMessageTipTv.setText(R.string.controller_remote_screen_locked_info);
                                                mRemoteControlView.showScreenLockMessage();
                                            }
                                        }
                                        break;

                                        case "screen_on": {
                                            if (mRemoteControlManager.isControlling()) {
                                                MyLog.warnWithTag(TAG, "rec controlled screen on");
                                                mMessageTipTv.setText("");
                                                mRemoteControlView.hideScreenLockMessage();
                                            }
                                        }
                                        break;

                                        // The peer cancelled. A toast is picked by role and stage,
                                        // then the session is left. An invited side dismisses the
                                        // dialog and resets to 0; the controller runs
                                        // backFromRemoteControl and dismisses the end dialog; the
                                        // controllee runs backFromHome. -1 means no role matched,
                                        // so no toast.
                                        case "cancel": {
                                            MyLog.warnWithTag(TAG, "rec cancel");
                                            int remoteMessageRes = -1;
                                            if (mRemoteControlManager.isInBeingInvitedMode()) {
                                                if (mSharingInviteDialog != null && mSharingInviteDialog.isShowing()) {
                                                    mSharingInviteDialog.dismiss();
                                                }
                                                if (mRemoteControlManager.isInviting()) {
                                                    remoteMessageRes = R.string.remote_cancel_controllee_invite_tip;
                                                } else {
                                                    remoteMessageRes = R.string.remote_cancel_controller_invite_tip;
                                                }
                                                mRemoteControlManager.setControlState(0);
                                            } else if (mRemoteControlManager.isInControllerMode()) {
                                                if (mRemoteControlManager.isSendControllerInvite()) {
                                                    remoteMessageRes = R.string.controller_invite_rejected_tip;
                                                } else if (mRemoteControlManager.isRemoteSharing()) {
                                                    remoteMessageRes = R.string.remote_end_sharing_tip;
                                                } else {
                                                    remoteMessageRes = R.string.remote_end_controlling_tip;
                                                }
                                                backFromRemoteControl();
                                                if (mSharingEndDialog != null && mSharingEndDialog.isShowing()) {
                                                    mSharingEndDialog.dismiss();
                                                }
                                            } else if (mRemoteControlManager.isInControlleeMode()) {
                                                if (mRemoteControlManager.isSendInvite()) {
                                                    remoteMessageRes = R.string.controllee_invite_rejected_tip;
                                                } else if (mRemoteControlManager.isRemoteSharing()) {
                                                    remoteMessageRes = R.string.remote_end_sharing_tip;
                                                } else {
                                                    remoteMessageRes = R.string.remote_end_controlling_tip;
                                                }
                                                backFromHome();
                                            }

                                            if (remoteMessageRes != -1) {
                                                ToastHelper2.showResId(remoteMessageRes);
                                            }
                                        }
                                        break;

                                        default:
                                            break;
                                    }
                                }
                            }

                            // Control actions are passed to ScreenControlManager as JSON objects.
                            if (object.has("control_action")) {
                                JSONObject actionJsonObject = object.getJSONObject("control_action");
                                if (actionJsonObject != null) {
                                    ScreenControlManager.getsInstance().processControlAction(actionJsonObject);
                                }
                            }
                            // The ratio comes from the peer's onSpeaking (short side over height);
                            // 0 or less is ignored so the layout keeps its current ratio.
                            if (object.has("screen_ratio")) {
                                float ratio = (float) object.getDouble("screen_ratio");
                                if (ratio > 0) {
                                    mRemoteControlLayout.setAspectRatio(ratio);
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                } else {
                    // Worked: peer video with local audio gives updateFixedTv(1); peer audio with
                    // local video gives a toast; matching modes give updateFixedTv(-1). The peer
                    // mode is then stored as custom video mode, and the float view states are
                    // refreshed.
                    boolean remoteVideo = event.isVideo;
                    boolean useVideo = mCallStateManager.isVideo();
                    if (remoteVideo && !useVideo) {
                        updateFixedTv(1);
                    } else if (!remoteVideo && useVideo) {
                        ToastHelper2.postResId(GlobalData.getApplication(), R.string.voip_audio_positive_tips);
                    } else {
                        updateFixedTv(-1);
                    }
                    CallStateManager.getsInstance().setIsCustomVideoMode(remoteVideo);
                    updateViewAfterAnimation();
                }
                break;

            // the other side accepted by audio
            case 128:
                // Acts only when the peer answered by audio while this side is in video: a toast,
                // custom video mode off, and refreshed view states.
                if (!event.isVideo) {
                    if (mCallStateManager.isVideo()) {
                        ToastHelper2.postResId(GlobalData.getApplication(), R.string.voip_audio_accepted);
                        CallStateManager.getsInstance().setIsCustomVideoMode(false);
                        updateViewAfterAnimation();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MEDIA_PROJECTION_CONTROL && resultCode == Activity.RESULT_CANCELED) {
            RemoteControlManager.getInstance().rejectInvite(mCallToUser);
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode != REQUEST_CODE_TAKE_VIDEO) {
            if (requestCode == REQUEST_MEDIA_PROJECTION_SHARE) {
                mScreenRecordIntent = data;
                mRemoteControlManager.switchToSendInvite(mCallToUser);
            } else if (requestCode == REQUEST_MEDIA_PROJECTION_CONTROL) {
                mScreenRecordIntent = data;
                mRemoteControlManager.switchToControlled(null, mCallToUser);
                ScreenControlManager.getsInstance().setIsActionForbidden(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (mCallStateManager.getCallState() == CallState.RINGING) {
                    VoipMediaUtils.getInstance().stopToneAndVibrate();
                }
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Returns the id not shown large, as a string through the trailing + "". Worked: with self
     * 1001 large and callee 2002, it returns "2002"; with the callee large, it returns "1001".
     */
    protected String getSmallVuid() {
        return (mVuidOfLargeView.equals(UserInfoManager2.getInstance().getUid() + "")
                ? mCallToUser.getUuid() :
                UserInfoManager2.getInstance().getUid() + "") + "";
    }

    /**
     * Lays out views only while speaking, and only once float views exist.
     */
    private void adjustMargin() {
        if (mFloatViews.size() == 0) {
            return;
        }
        if (mCallStateManager.isSpeaking()) {
            adjustMarginOnSpeaking();
        }
    }

    /**
     * Self fills the screen, and the callee sits in a LARGE_WIDTH × LARGE_HEIGHT box centred by
     * the right margin (SCREEN_WIDTH − LARGE_WIDTH) / 2. Worked: 1080 and 600 give a 240 px
     * margin.
     */
    private void adjustMarginBeforeSpeaking() {
        MyLog.v(TAG + " adjustMarginBeforeSpeaking");
        int rightMargin = (CallFloatView.SCREEN_WIDTH - CallFloatView.LARGE_WIDTH) / 2;
        int topMargin = CallFloatView.IMMERSE_TOP_MARGIN;
        CallFloatView view = mFloatViews.get(UserInfoManager2.getInstance().getUid() + "");
        if (view != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.width = RelativeLayout.LayoutParams.FILL_PARENT;
            params.height = RelativeLayout.LayoutParams.FILL_PARENT;
            params.rightMargin = 0;
            params.topMargin = 0;
            view.setCurrentSize(params.width, params.height, "adjustMarginBeforeSpeaking 1");
            view.setLarge(true);
            view.setLayoutParams(params);
        }

        CallFloatView floatView = mFloatViews.get(mCallToUser.getUuid() + "");
        if (floatView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.width = CallFloatView.LARGE_WIDTH;
            params.height = CallFloatView.LARGE_HEIGHT;
            params.rightMargin = rightMargin;
            params.topMargin = topMargin;
            floatView.setCurrentSize(params.width, params.height, "adjustMarginBeforeSpeaking 2");
            floatView.setLarge(false);
            floatView.setLayoutParams(params);
            // On API 26 and later the view is removed and added again 200 ms later to bring it to
            // the top; older versions use bringToFront. The delayed block detaches it from any
            // parent first, because addView throws for a child that already has a parent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mFloatContainer.removeView(floatView);
                GlobalData.mainHandler.postDelayed(() -> {
                    if (floatView.getParent() != null) {
                        ((ViewGroup) floatView.getParent()).removeView(floatView);
                    }
                    mFloatContainer.addView(floatView);
                }, 200);
            } else {
                floatView.bringToFront();
            }
        }
    }

    /**
     * In video, the name is shown, the status hidden, the large view fills the screen, and the
     * small view docks top-right with a 10 dp margin and orientation-aware size. In voice, both
     * views fill the screen, and the one not belonging to self is raised, so the callee covers the
     * own view.
     */
    private void adjustMarginOnSpeaking() {
        MyLog.v(TAG + " adjustMarginOnSpeaking");
        if (mCallStateManager.isVideo()) {
            mCallNameTv.setVisibility(View.VISIBLE);
            mCallStatusTv.setVisibility(View.GONE);
        } else {
            mCallNameTv.setVisibility(View.GONE);
            mCallStatusTv.setVisibility(View.VISIBLE);
        }
        CallFloatView bigView = mFloatViews.get(mVuidOfLargeView);
        if (bigView != null) {
            adjustToLargeView(bigView);
            if (!bigView.isMyself()) {
                bigView.bringToFront();
            }
        }
        CallFloatView smallView = mFloatViews.get(getSmallVuid());
        if (smallView != null) {
            if (mCallStateManager.isVideo()) {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) smallView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.width = getSmallWidth();
                params.height = getSmallHeight();
                smallView.setCurrentSize(params.width, params.height, "adjustMarginOnSpeaking 2");
                params.rightMargin = ScreenUtils2.dpToPx(10);
                params.topMargin = CallFloatView.IMMERSE_TOP_MARGIN;
                smallView.setLarge(false);
                smallView.setLayoutParams(params);
            } else {
                adjustToLargeView(smallView);
                if (!smallView.isMyself()) {
                    smallView.bringToFront();
                }
            }
            if (mCallStateManager.isVideo()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mFloatContainer.removeView(smallView);
                    GlobalData.mainHandler.postDelayed(() -> {
                        if (smallView.getParent() != null) {
                            ((ViewGroup) smallView.getParent()).removeView(smallView);
                        }
                        mFloatContainer.addView(smallView);
                    }, 200);
                } else {
                    smallView.bringToFront();
                }
            }
        }
    }

    /**
     * Fills the parent with every margin zeroed and marks the view large; adjustMarginOnSpeaking
     * uses it for the large view and, in voice, for both views.
     */
    private void adjustToLargeView(CallFloatView view) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.FILL_PARENT;
        params.height = RelativeLayout.LayoutParams.FILL_PARENT;
        params.rightMargin = 0;
        params.topMargin = 0;
        params.leftMargin = 0;
        params.bottomMargin = 0;
        view.setCurrentSize(params.width, params.height, "adjustMarginOnSpeaking 1");
        view.setLarge(true);
        view.setLayoutParams(params);
    }

    /**
     * In voice mode, if the callee is large, the views are swapped back so self is large. The
     * callee view then becomes a fixed SMALL_WIDTH × SMALL_HEIGHT box in video, or fills the
     * screen in voice.
     */
    private void adjustMarginOnRotate() {
        boolean switchBigAndSmall = !mVuidOfLargeView.equals(UserInfoManager2.getInstance().getUid() + "");
        String smallViewVuid = switchBigAndSmall
                ? UserInfoManager2.getInstance().getUid() + ""
                : String.valueOf(mCallToUser.getUuid());

        if (!mCallStateManager.isVideo() && switchBigAndSmall) {
            switchSmallAndLarge(smallViewVuid);
        }
        CallFloatView floatView = mFloatViews.get(mCallToUser.getUuid() + "");
        if (floatView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
            if (mCallStateManager.isVideo()) {
                params.width = CallFloatView.SMALL_WIDTH;
                params.height = CallFloatView.SMALL_HEIGHT;
                params.rightMargin = ScreenUtils2.dpToPx(10);
                params.topMargin = CallFloatView.IMMERSE_TOP_MARGIN;
                floatView.setLarge(false);
            } else {
                params.width = RelativeLayout.LayoutParams.FILL_PARENT;
                params.height = RelativeLayout.LayoutParams.FILL_PARENT;
                params.rightMargin = 0;
                params.topMargin = 0;
                params.leftMargin = 0;
                params.bottomMargin = 0;
                floatView.setLarge(true);
            }
            floatView.setCurrentSize(params.width, params.height, "adjustMarginOnRotate 1");
            floatView.setLayoutParams(params);
        }
    }

    /**
     * Swaps the user and state of the view of {@code vuid} with those of the large view.
     */
    private void switchSmallAndLarge(String vuid) {
        CallFloatView smallView = mFloatViews.get(vuid);
        if (smallView == null) {
            return;
        }
        CallFloatView bigView = mFloatViews.get(mVuidOfLargeView);
        if (bigView == null) {
            MyLog.error("SingleCallView view of mVuidOfLargeView is null " + mVuidOfLargeView);
            return;
        }
        BuddyCache.BuddyCacheEntry smallUser = smallView.getUser();
        int smallState = smallView.getState();

        smallView.setUser(bigView.getUser());
        smallView.setState(bigView.getState(), "switchSmallAndLarge 1");
        // Both maps are rewritten so each key points at the view now showing that user, and each
        // render layout maps to the id it displays. mVuidOfLargeView then moves to vuid.
        mFloatViews.put(mVuidOfLargeView, smallView);
        mLayoutMap.put(smallView.getRenderView(), mVuidOfLargeView);

        bigView.setUser(smallUser);
        bigView.setState(smallState, "switchSmallAndLarge 2");
        mFloatViews.put(vuid, bigView);
        mLayoutMap.put(bigView.getRenderView(), vuid);
        mVuidOfLargeView = vuid;
    }

    /**
     * Tap handler for a float view in video calls. Users and states are swapped as in
     * switchSmallAndLarge, but the view taking the old large user gets state 2 or 3 depending on
     * whether that user has video. Self counts when the local stream exists; the callee counts
     * when mPendingRemoteId contains the id. The engine then swaps the two render targets.
     */
    final void switchLocalAndRemoteVideo(String vuid) {
        if (mCallStateManager.isVideo()) {
            MyLog.warnWithTag(TAG, "switchLocalAndRemoteVideo uid=" + vuid);
            CallFloatView smallView = mFloatViews.get(vuid);
            if (smallView == null) {
                return;
            }
            CallFloatView bigView = mFloatViews.get(mVuidOfLargeView);
            if (bigView == null) {
                MyLog.error("SingleCallView view of mVuidOfLargeView is null " + mVuidOfLargeView);
                return;
            }
            BuddyCache.BuddyCacheEntry smallUser = smallView.getUser();
            int smallState = smallView.getState();
            boolean hasVideo = bigView.isMyself() ? mEngineAdapter.isLocalCreated()
                    : mPendingRemoteId.contains(mVuidOfLargeView);

            smallView.setUser(bigView.getUser());
            smallView.setState(hasVideo ? 2 : 3, "switchLocalAndRemoteVideo 1");
            mFloatViews.put(mVuidOfLargeView, smallView);
            mLayoutMap.put(smallView.getRenderView(), mVuidOfLargeView);

            bigView.setUser(smallUser);
            bigView.setState(smallState, "switchLocalAndRemoteVideo 2");
            mFloatViews.put(vuid, bigView);
            mLayoutMap.put(bigView.getRenderView(), vuid);
            mVuidOfLargeView = vuid;
            mEngineAdapter.switchRenderWithUid(bigView.getLayoutId(), smallView.getLayoutId());
            updateViewAfterAnimation();
        }
    }


    /**
     * Landscape picks the landscape screen constants from CallFloatView; any other orientation
     * uses the portrait ones.
     */
    private int getScreenWidth() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE ?
                CallFloatView.LANDSCAPE_SCREEN_WIDTH : CallFloatView.SCREEN_WIDTH;
    }

    private int getScreenHeight() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE ?
                CallFloatView.LANDSCAPE_SCREEN_HEIGHT : CallFloatView.SCREEN_HEIGHT;
    }

    /**
     * Landscape swaps the small view's width and height, so a portrait W × H box becomes H × W.
     */
    private int getSmallWidth() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE ?
                CallFloatView.SMALL_HEIGHT: CallFloatView.SMALL_WIDTH;
    }
    private int getSmallHeight() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE ?
                CallFloatView.SMALL_WIDTH: CallFloatView.SMALL_HEIGHT;
    }

    @Override
    protected void rotateAnimationChangeMode() {
        if (mEngineAdapter == null || !mEngineAdapter.hasStarted()) {
            return;
        }
        final boolean bVideo = !mCallStateManager.isVideo();
        mCallStateManager.setIsVideoMode(bVideo);
        adjustMargin();
        ThreadManager.postWork(
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });

        if (!bVideo && !mCallStateManager.isEarphoneMode() && !mCallStateManager.getFreeBtnStatus()) {
            ToastHelper2.postResId(getActivity(), R.string.voip_audio_active_tips);
        }

        showTopBtns(bVideo);

        updateFixedTv(-1);
        if (mCallToUser != null) {
            MakeCallController.singlePassInfo(mCallToUser, bVideo, null);
        }

        if (mCallStateManager.isVideo()) {
            WakeLockManager.getInstance().releaseScreenWakeLock();
        } else {
            WakeLockManager.getInstance().acquireScreenWakeLock();
        }
        setBackgroundBlur();
        updateViewAfterAnimation();
    }

    private Intent mScreenRecordIntent;
    /**
     * In voice the callee's view is hidden while recording, and EndSharingEvent shows it again.
     * The engine records using the projection intent from onActivityResult.
     */
    public void switchToScreenRecord() {
        if (!mCallStateManager.isVideo()) {
            mFloatViews.get(mCallToUser.getUuid() + "").setVisibility(View.GONE);
        }
        if (mEngineAdapter != null) {
            mEngineAdapter.switchToScreenRecord(mScreenRecordIntent);
        }
    }

    /**
     * Last beauty slider value; onDestroy writes it to prefs as pre_video_beauty_level.
     */
    int mBeautyLevel;
    private CallLog mCallLog;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    private View mMaskView;

    RemoteControlManager mRemoteControlManager;
    private RemoteControlView mRemoteControlView;

    private TextView mMessageTipTv;
    private RelativeLayout mRemoteRenderView;

    ObjectAnimator mTitleBarTransAnimator;
    BackTitleBar mTitleBar;
    private RelativeLayout mRemoteSharingView;
    private View mRemoteControlBackBtn;
    private FixedAspectRatioRelativeLayout mRemoteControlLayout;


    /**
     * Fades the title bar out over 300 ms; showTitleBar removes a pending copy before scheduling
     * again.
     */
    Runnable mTitleBarHiddenRunnable = new Runnable() {
        @Override
        public void run() {
            MyLog.debugWithTag(TAG, "hide remote control title bar");
            mTitleBarTransAnimator.start();
        }
    };

    /**
     * Id of the user in the large view, either the own uid or the callee uuid as a string; swaps
     * and onSpeaking change it.
     */
    String mVuidOfLargeView;
    /**
     * Keyed by uid string. Swaps move views between keys, so a key always names the user its view
     * currently shows.
     */
    Map<String, CallFloatView> mFloatViews = new ConcurrentHashMap<>();
    /**
     * Render layout to the engine id that removeViewOfUid receives; addFloatView stores the view's
     * layout id, while swaps store the uid.
     */
    private Map<RelativeLayout, String> mLayoutMap = new ConcurrentHashMap<>();
    private MyAlertDialog mSharingInviteDialog;

    private MyAlertDialog mBeforeInviteDialog;
    private MyAlertDialog mSharingEndDialog;

    boolean mIsForegroundCamera = true;

    private BroadcastReceiver mNetworkConnectionChangeReceiver = null;

    private CheckVoipCallStatusTimerTask mCheckVoipCallStatusTimerTask;
    private CheckNetworkQualityTask mCheckNetworkQualityTask;

    private final int UPDATE_END_TIME_PERIOD = 5000;

    /**
     * Request codes checked in onActivityResult; only the two projection codes lead to any action.
     */
    public final int REQUEST_CODE_TAKE_VIDEO = 1501;
    public final int REQUEST_MEDIA_PROJECTION_SHARE = 2000;
    public final int REQUEST_MEDIA_PROJECTION_CONTROL = 3000;

    /**
     * Remote stream id to show; empty when none. backFromRemoteControl compares it with the callee
     * uuid by equality, and switchLocalAndRemoteVideo checks it with contains.
     */
    String mPendingRemoteId = "";

    boolean mIsRotating = false;
    private boolean mIsSquareMode = false;

    /**
     * Set from the first joined user in onViewCreated, and the target of every pass-info and
     * remote-control signal.
     */
    BuddyCache.BuddyCacheEntry mCallToUser;

    /**
     * True only while the user is in the permission manager after a denied-permission dialog.
     * Accept clicks are ignored meanwhile, and onWindowFocusChanged retries the accept and clears
     * the flag.
     */
    boolean isPermissionChecked = false;

    /**
     * Stream id of the peer's shared screen while controlling; backFromRemoteControl resets it to
     * empty after removing the view.
     */
    private String mShareStreamId = "";

    // Dispatches clicks by the integer tag set on each view
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Null views and views without an Integer tag are ignored; each case comment names its
            // tag's meaning.
            if (v == null) {
                return;
            }
            Object object = v.getTag();
            if (!(object instanceof Integer)) {
                return;
            }
            switch ((Integer) object) {
                // hang up
                case 106:
                    hangupCall();
                    break;

                // accept by video
                case 109:
                    // An accept tap does nothing while a permission-manager round trip is pending;
                    // the focus handler will retry it.
                    if (!isPermissionChecked) {
                        checkPermissionAndOpenVideoCall();
                    }
                    break;

                // accept by voice
                case 108:
                    if (!isPermissionChecked) {
                        checkPermissionAndOpenVoiceCall();
                    }
                    break;

                // float view
                case 121:
                    if (v instanceof CallFloatView && ((CallFloatView) v).getUser() != null) {
                        switchLocalAndRemoteVideo(String.valueOf(((CallFloatView) v).getUser().getUuid()));
                    }
                    break;

                // root view
                case 111:
                    if (!mIsLockScreen) {
                        actionViewModeChange();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private boolean mHasProximityActived = false;

    /**
     * Checks the camera first, then audio inside the camera success callback, and opens the video
     * call only when both are granted. For each check, opening the permission manager sets
     * isPermissionChecked so focus return retries, and dismissing clears the flag. The fourth
     * callback restarts the whole check from the camera step.
     */
    final void checkPermissionAndOpenVideoCall() {
        PermissionUtils.checkPermissionByType((Activity) getContext(), PermissionUtils.PermissionType.CAMERA,
                () -> PermissionUtils.checkPermissionByType((Activity) getContext(), PermissionUtils.PermissionType.RECORD_AUDIO,
                        () -> {
                            isPermissionChecked = false;
                            openVideoCall();
                        },
                        (dialog, which) -> {
                            isPermissionChecked = true;
                            PermissionUtils.startPermissionManager((Activity) getContext());
                        },
                        (dialog, which) -> {
                            isPermissionChecked = false;
                        },
                        () -> {
                            checkPermissionAndOpenVideoCall();
                        }),
                (dialog, which) -> {
                    isPermissionChecked = true;
                    PermissionUtils.startPermissionManager((Activity) getContext());
                },
                (dialog, which) -> {
                    isPermissionChecked = false;
                },
                () -> {
                    checkPermissionAndOpenVideoCall();
                });
    }

    private void openVideoCall() {
        // Records the accept time, accepts with video through MakeCallController (the 6 is passed
        // through unchanged) and marks video mode.
        CallStateManager.getsInstance().setAcceptTime(System.currentTimeMillis());
        MakeCallController.acceptCall(true, 6);
        onModeChanged(true);
    }

    /**
     * A voice accept needs only the audio permission; the callbacks follow the same pattern as the
     * video check.
     */
    final void checkPermissionAndOpenVoiceCall() {
        PermissionUtils.checkPermissionByType((Activity) getContext(), PermissionUtils.PermissionType.RECORD_AUDIO,
                () -> {
                    isPermissionChecked = false;
                    openVoiceCall();
                },
                (dialog, which) -> {
                    isPermissionChecked = true;
                    PermissionUtils.startPermissionManager((Activity) getContext());
                },
                (dialog, which) -> {
                    isPermissionChecked = false;
                },
                () -> {
                    checkPermissionAndOpenVoiceCall();
                });
    }

    private void openVoiceCall() {
        // Keeps the screen on. With an engine, it shows the voice toast unless earphone mode is on
        // and switches to voice mode before accepting. It then clears the free-button status,
        // routes audio with updateAudioDevice(false), and unbinds both views into state 4 through
        // bindFloatView.
        WakeLockManager.getInstance().acquireScreenWakeLock();
        if (mEngineAdapter != null) {
            if (!mCallStateManager.isEarphoneMode()) {
                ToastHelper2.postResId(getActivity(), R.string.voip_audio_active_tips);
            }
            onModeChanged(false);
            MakeCallController.acceptCall(false, 6);
            MyLog.infoWithTag(TAG, "onClick ACTION_ACCEPT_BY_VOICE");
            mCallStateManager.setFreeBtnStatus(false);
            mCallStateManager.updateAudioDevice(false);
            bindFloatView(UserInfoManager2.getInstance().getUid() + "", false, "onClick ACTION_ACCEPT_BY_VOICE 1");
            bindFloatView(String.valueOf(mCallToUser.getUuid()), false, "onClick ACTION_ACCEPT_BY_VOICE 2");
        }
    }

}
