/*
 * Runs the full-screen screen for a one-to-one voice or video call. onCreate reads the sticky
 * CallActionEvent: action 96 sets up an outgoing invite or marks an incoming ring, 120 only
 * consumes the event, and any other action or a missing event finishes at once. Otherwise it adds
 * a SingleCallView to the content root, registers battery and "pop_up_action" receivers and starts
 * ring or waiting tones. Later, main-thread EventBus events hang up, finish, move the call into a
 * floating window or rebuild the view. onStop shows a notification and floating window while the
 * call is busy, and onResume and onNewIntent remove them and re-init the view.
 */
package com.xiaomi.channel.voip;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.StatusBarHelper;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.engine.manager.EngineHolders;
import com.evteria.live.common.CommonModels;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.voip.controller.CallActionController;
import com.xiaomi.channel.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils;
import com.xiaomi.channel.voip.engineadapter.IEngineTalker;
import com.xiaomi.channel.voip.receiver.BatteryReceiver;
import com.xiaomi.channel.voip.receiver.HomePressedReceiver;
import com.xiaomi.channel.voip.receiver.MediaButtonReceiver;
import com.xiaomi.channel.voip.receiver.RemoteShareReceiver;
import com.xiaomi.channel.voip.signal.CallStateManager;
import com.xiaomi.channel.voip.signal.RemoteControlManager;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;
import com.xiaomi.channel.voip.utils.VoipNotificationUtils;
import com.xiaomi.channel.voip.view.BaseCallView;
import com.xiaomi.channel.voip.view.FloatSpeakingWindow;
import com.xiaomi.channel.voip.view.FloatVideoWindow;
import com.xiaomi.channel.voip.view.SingleCallView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoipCallActivity extends BaseActivity implements SensorEventListener, HomePressedReceiver.OnHomePressedListener {
   private static final String TAG = "VoipCallActivity";

    public static final int CHOOSE_MULTI_USER_REQUEST = 100;

    /**
     * The one call view hosted in mRoot; it is null before addCallView and after removeCallView,
     * so most callbacks check it before forwarding.
     */
    BaseCallView mCallView;

    private TelephonyManager mTelephonyManager;

    /**
     * Created only in onCreate when a call event is present; registered for CLOSE_SYSTEM_DIALOGS
     * in each onResume and unregistered in each onPause.
     */
    private HomePressedReceiver mReceiver = null;

    private ViewGroup mRoot;
    private IEngineTalker mGalileoTalker;

    /**
     * Read only in onCreate, where the talker gets setSpeaker(!mHeadsetPlugged), so its false
     * value turns the speaker on.
     */
    private boolean mHeadsetPlugged = false;
    /**
     * True only for an incoming call (action 96 with isOut false); exposed through
     * needPlayRingTone to gate the ring tone.
     */
    private boolean mNeedPlayRingTone = false;

    private PowerManager localPowerManager = null;
    private PowerManager.WakeLock localWakeLock = null;
    /**
     * -0.1f is the "no reading yet" marker; after that it holds the smallest proximity value seen,
     * since it is replaced only by the first reading or a lower one.
     */
    private float nearPosition = -0.1f;
    private BatteryReceiver mBatteryReceiver;
    private RemoteShareReceiver mRemoteShareReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade-in on entry pairs with the fade-out set in finish.
        overridePendingTransition(R.anim.fade_in, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(this,true);
        }

        setContentView(R.layout.voip_call_act_layout);
        // The activity is now in front, so notification 1001 is cleared and the notified flag
        // reset.
        VoipNotificationUtils.removeNotification(GlobalData.app(), 1001);
        CallStateManager.getsInstance().setIsNotified(false);
        // Read before any branch below; it is removed from the sticky store only for actions 96
        // and 120.
        CallActionController.CallActionEvent event = EventBus.getDefault().getStickyEvent(CallActionController.CallActionEvent.class);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mNeedPlayRingTone = false;
        // For an outgoing call the engine is chosen here, before the talker is fetched below.
        if (event != null && event.action == 96 && event.isOut) {
            EngineTypeUtils.getInstance().setEngineFromRatio();
        }

        if (CallStateManager.getsInstance().getGalileoTalker() != null) {
            mGalileoTalker = CallStateManager.getsInstance().getGalileoTalker();
            // mHeadsetPlugged is still false here, so the talker starts on the speaker.
            mGalileoTalker.setSpeaker(!mHeadsetPlugged);
            mGalileoTalker.setAngle(0, 0);
        }
        if (event != null) {
            MyLog.infoWithTag(TAG, "null != event");
            // Action 96 starts a call. Removing the sticky event stops later lookups from seeing
            // it again. Outgoing calls copy the video flag and call mode into CallStateManager
            // before the invite goes to the first joined users. Incoming calls only set the
            // ring-tone flag.
            if (event.action == 96) {
                CallStateManager.getsInstance().setFreeBtnStatus(false);
                EventBus.getDefault().removeStickyEvent(event);
                if (event.isOut) {
                    CallStateManager.getsInstance().setIsVideoMode(event.isVideo);
                    CallStateManager.getsInstance().setIsCustomVideoMode(event.isVideo);
                    CallStateManager.getsInstance().setCallMode(event.callMode);
                    MakeCallController.sendInviteRequestToUser(CallStateManager.getsInstance().getFirstJoinedUsers(), event.isVideo, 6);
                } else {
                    mNeedPlayRingTone = true;
                }
            } else if (event.action == 120) {
                EventBus.getDefault().removeStickyEvent(event);
            } else {
                finish();
                return;
            }
            // Volume keys adjust the voice-call stream while this screen is open; destroy switches
            // them back to STREAM_MUSIC.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            mRoot = (ViewGroup) findViewById(R.id.content);
            addCallView();

            if (mReceiver == null) {
                mReceiver = new HomePressedReceiver();
                mReceiver.setOnHomePressedReceiver(this);
            }
            mBatteryReceiver = new BatteryReceiver();
            IntentFilter br= new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(mBatteryReceiver, br);

            mRemoteShareReceiver = new RemoteShareReceiver();
            IntentFilter remotei = new IntentFilter("pop_up_action");
            registerReceiver(mRemoteShareReceiver, remotei);

            // Runs after mNeedPlayRingTone is settled above, because playBGMusic reads it through
            // needPlayRingTone.
            playBGMusic();
        } else {
            MyLog.warn("SingleCallActivity onCreate but CallActionEvent is null");
            finish();
            return;
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //起来了之后，恢复到普通的state
        if (mCallView != null) {
            FloatSpeakingWindow.getInstance().removeFloatSpeakingView();
            FloatVideoWindow.getInstance().removeFloatVideoView();
            VoipNotificationUtils.removeNotification(GlobalData.app(), 1001);
            CallStateManager.getsInstance().setIsNotified(false);
            mCallView.init();
        }
    }

    /**
     * Floating windows are always removed, but a view is built only when none exists. On notch
     * phones the view is padded by the status bar height instead of switching to immersive mode.
     * The view's handler is added as a headset observer, which removeCallView must undo.
     */
    private void addCallView() {
        FloatVideoWindow.getInstance().removeFloatVideoView();
        FloatSpeakingWindow.getInstance().removeFloatSpeakingView();
        if (mCallView == null) {
            mCallView = new SingleCallView(VoipCallActivity.this, null);
            StatusBarHelper activityStatusBarUtil = getStatusBarUtil();
            if (activityStatusBarUtil!= null) {
                if (ScreenUtils2.isNotchPhone())
                {
                    mCallView.setPadding(0, ScreenUtils2.getStatusBarHeight(),0,0);
                }
                else
                {
                    activityStatusBarUtil.setImmersiveMode();
                }
            }
            mRoot.addView(mCallView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (CallStateManager.getsInstance().getHeadsetEventManager() != null) {
                CallStateManager.getsInstance().getHeadsetEventManager().addObserver(mCallView.getCallViewHandler());
            }
        }
    }

    private void removeCallView() {
        // Undoes addCallView in reverse: the headset observer is removed before the view is
        // detached and destroyed. The field is nulled so a later addCallView, as in action 127,
        // builds a fresh view.
        if (mCallView != null) {
            if (CallStateManager.getsInstance().getHeadsetEventManager() != null) {
                CallStateManager.getsInstance().getHeadsetEventManager().removeObserver(mCallView.getCallViewHandler());
            }
            mRoot.removeView(mCallView);
            mCallView.onDestroy();
            mCallView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.FinishVoipCallActivityEvent event) {
        MyLog.infoWithTag(TAG, "onEventMainThread finish VoipCallActivity");
        // Any FinishVoipCallActivityEvent closes the screen, whatever the call state.
        if (event != null) {
            finish();
        }
    }

    @Override
    public void destroy() {
        // Releases what onCreate set up. Receivers are nulled after unregistering so a repeated
        // call does not unregister them twice.
        super.destroy();

        VoipNotificationUtils.removeNotification(GlobalData.app(),1001);

        if(mBatteryReceiver!=null){
            unregisterReceiver(mBatteryReceiver);
            mBatteryReceiver=null;
        }

        if(mRemoteShareReceiver!=null){
            unregisterReceiver(mRemoteShareReceiver);
            mRemoteShareReceiver=null;
        }
        removeCallView();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        EventBus.getDefault().unregister(this);
        MyLog.warn("VoipCallActivity destroy() ");
        // Media is closed and the pending call-info event cancelled only after the view has been
        // removed.
        VoipMediaUtils.getInstance().closeMedia();
        CallActionController.cancelCallInfoEvent();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Released only when held; a failure is logged instead of thrown so the rest of teardown
        // has already run.
        if (localWakeLock != null) {
            if (localWakeLock.isHeld()) {
                try {
                    localWakeLock.release();
                } catch (Exception e) {
                    MyLog.logThrowable(e);
                }
            }
        }
    }

    @Override
    public boolean canSliding() {
        return false;
    }

    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // Example trace: a first reading of 5.0 is stored and released (first reading). A reading
        // of 0.0 is stored as the new minimum and acquires the lock. A later 5.0 differs from the
        // stored 0.0 and releases it. A non-zero reading equal to the stored minimum counts as
        // near and acquires.
        if (values != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // -0.1f means no proximity value has been stored yet
            boolean firstReading;
            if (nearPosition != -0.1f && !(nearPosition > values[0])) {
                firstReading = false;
            } else {
                firstReading = nearPosition == -0.1f;
                nearPosition = values[0];
            }
            // The lock is released when the reading is far or when it is a video call or remote
            // control is active, so neither mode holds the lock whatever the sensor reports.
            if ((values[0] != 0.0D && (nearPosition != values[0] || firstReading))
                    || CallStateManager.getsInstance().isVideo()
                    || RemoteControlManager.getInstance().isControlling()) {
                if (localWakeLock != null && localWakeLock.isHeld()) {
                    try {
                        // Turning off reference counting lets one release drop the lock however
                        // many times it was acquired.
                        localWakeLock.setReferenceCounted(false);
                        localWakeLock.release();
                    } catch (Exception e) {
                        MyLog.logThrowable(e);
                    }
                }
            } else if (localWakeLock != null && !localWakeLock.isHeld()) {
                localWakeLock.acquire();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
        MyLog.warn("VoipCallActivity finish() ");
    }

    @Override
    public void onBackPressed() {
        // The call view gets the back press first; a true result consumes it and the screen stays
        // open.
        if (mCallView.onBackPressed()) {
            return;
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the registrations in onResume so neither receiver stays registered while the
        // screen is paused.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), MediaButtonReceiver.class.getName()));
        if (mCallView != null) {
            mCallView.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.verbose("VoipCallActivity onConfigurationChanged " + newConfig.orientation);
        if (mCallView != null) {
            mCallView.setOrientation(newConfig.orientation);
        }
    }

    @Override
    protected void onResume() {
        MyLog.infoWithTag(TAG, " onResume() ");
        super.onResume();
        // Registered on each resume and unregistered in onPause.
        IntentFilter filter = new android.content.IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(mReceiver, filter);
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), MediaButtonReceiver.class.getName()));

        if (mCallView != null) {
            // The || short-circuits, so once removeFloatVideoView reports a removal,
            // removeFloatSpeakingView is not called here. The view is re-initialized only when a
            // floating window was removed or controllee mode is active.
            if (FloatVideoWindow.getInstance().removeFloatVideoView() || FloatSpeakingWindow.getInstance().removeFloatSpeakingView()
                    || RemoteControlManager.getInstance().isInControlleeMode()) {    //是否还有浮window，如果有，去掉
                VoipNotificationUtils.removeNotification(GlobalData.app(), 1001);
                CallStateManager.getsInstance().setIsNotified(false);
                mCallView.init();
            }
            mCallView.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCallView != null) {
            // Every result is forwarded so the call view can check its own request codes.
            mCallView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHomePressed() {

    }

    @Override
    public void onHomeLongPressed() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonModels.IndexHolder holder) {
        // Index 1 or 2 hangs up the current call; other indexes are ignored.
        if (holder!= null && (holder.index ==1 || holder.index==2)) {
            if (mCallView != null) {
                mCallView.hangupCall();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallActionController.CallActionEvent callActionEvent) {
        if (callActionEvent != null) {
            MyLog.warn("VoipCallActivity onEventMainThread: CallActionEvent action=" + callActionEvent.action);
            // Actions are matched as raw numbers; codes not listed here, including 96 and 120
            // handled in onCreate, are ignored.
            switch (callActionEvent.action) {
                case 136:
                    CallStateManager.getsInstance().resetEngine(this);
                    break;
                case 100:
                    finish();
                    // ClickUtils is told the call view closed after finish has been requested.
                    ClickUtils.onCallViewClosed();
                    break;
                case 97:
                    // leave the activity and keep the call in a floating window
                    finish();
                    if (CallStateManager.getsInstance().isVideo()) {
                        FloatVideoWindow.getInstance().showFloatVideoWindow(6);
                    } else {
                        FloatSpeakingWindow.getInstance().showFloatSpeakingWindow();
                    }
                    break;
                case 127:
                    // restart the engine and rebuild the call view
                    CallStateManager.getsInstance().startEngine(2);
                    removeCallView();
                    addCallView();
                    break;
                case 129:
                    // Only the positive button hangs up; dismissing the dialog any other way
                    // leaves the call running.
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.old_version_update_tip));
                    builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mCallView != null) {
                                mCallView.hangupCall();
                            }
                        }
                    });
                    builder.create().show();
                    break;
                case 125:
                    if(mCallView!=null) {
                        // Action 125 hangs up, as the log text says, when the phone state is off
                        // hook.
                        MyLog.verbose("cancel for phone state is off hook");
                        mCallView.hangupCall();
                    }
                    break;
            }

        }
    }

    /**
     * 初始化播放
     */
    private void playBGMusic() {
       // The local talker shadows the field and is read fresh from CallStateManager. The ring tone
       // plays only for an incoming call while single or group ringing. The waiting tone plays
       // only when it is both needed and allowed. When it is not needed, the flag is cleared
       // explicitly.
       IEngineTalker mGalileoTalker = CallStateManager.getsInstance().getGalileoTalker();
        if (needPlayRingTone() && mGalileoTalker != null) {
            if (CallStateManager.getsInstance().isRinging() || CallStateManager.getsInstance().isGroupRinging()) {
                mGalileoTalker.playRingTone();
            }
        }
        if (CallStateManager.getsInstance().needPlayWaitingTone()) {
            if (mGalileoTalker != null && CallStateManager.getsInstance().canPlayWaitingTone()) {
                mGalileoTalker.playWaitingTone();
            }
        } else {
            CallStateManager.getsInstance().setNeedPlayWaitingTone(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EngineHolders.ValuePair valuePair) {
        // A ValuePair with number 0 reruns the same ring and waiting-tone choice as playBGMusic;
        // any other number is ignored.
        if (valuePair != null && valuePair.number == 0) {
            IEngineTalker mGalileoTalker = CallStateManager.getsInstance().getGalileoTalker();
            if (needPlayRingTone() && mGalileoTalker != null) {
                if (CallStateManager.getsInstance().isRinging() || CallStateManager.getsInstance().isGroupRinging()) {
                    mGalileoTalker.playRingTone();
                }
            }
            if (CallStateManager.getsInstance().needPlayWaitingTone()) {
                if (mGalileoTalker != null && CallStateManager.getsInstance().canPlayWaitingTone()) {
                    mGalileoTalker.playWaitingTone();
                }
            } else {
                CallStateManager.getsInstance().setNeedPlayWaitingTone(false);
            }
            if (valuePair.payload != null) {
                try {
                    boolean value = Boolean.valueOf(String.valueOf(valuePair.payload));
                } catch (NumberFormatException e) {
                    MyLog.logThrowable(e);
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(mCallView!=null) {
            // The call view sees every key first, but default handling still runs because the
            // super result is always returned.
            mCallView.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        MyLog.infoWithTag(TAG, " onStop() ");
        //最小化
        super.onStop();
        if (mCallView != null) {
            mCallView.onStop();
        }

        // The notification and floating window appear only while the call is busy and a view
        // exists, as in action 97. onResume later removes them and re-initializes the view.
        if (CallStateManager.getsInstance().isBusy()) {
            if (mCallView!=null && !RemoteControlManager.getInstance().isInControlleeMode()) { //正在进行控制，则不显示浮窗
                //在挂断之前，都要显示通知
                VoipNotificationUtils.showSingleCallNotify(GlobalData.app());
                CallStateManager.getsInstance().setIsNotified(true);
                if(CallStateManager.getsInstance().isVideo()) {
                    FloatVideoWindow.getInstance().showFloatVideoWindow(6);
                }else {
                    FloatSpeakingWindow.getInstance().showFloatSpeakingWindow();
                }
            }
        }
    }

    /**
     * Public reader of mNeedPlayRingTone, used by both tone paths.
     */
    public boolean needPlayRingTone() {
        return mNeedPlayRingTone;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
