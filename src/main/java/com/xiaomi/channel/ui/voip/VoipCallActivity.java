/*
 * Hosts the single-call screen for a voice or video call and keeps it in step with the shared
 * CallStateManager singleton and the EventBus. onCreate reads a sticky CallActionEvent to decide
 * whether to send an outgoing invite, wait for an incoming call to ring, or close; without that
 * event the screen finishes. Later CallActionEvents and engine ConferenceCallBackEvents arrive on
 * the main thread and can finish the screen, hang up, rebuild the call view or play tones. When
 * the screen stops during a busy call it posts a notification and may show a floating window, and
 * onResume and onNewIntent remove them again and re-initialise the call view.
 */
package com.xiaomi.channel.ui.voip;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.service.receiver.BatteryReceiver;
import com.xiaomi.channel.voip.receiver.HomePressedReceiver;
import com.xiaomi.channel.service.receiver.MediaButtonReceiver;
import com.xiaomi.channel.ui.voip.controller.CallActionController;
import com.xiaomi.channel.ui.voip.controller.CallState;
import com.xiaomi.channel.ui.voip.controller.CallStateManager;
import com.xiaomi.channel.ui.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils;
import com.xiaomi.channel.ui.voip.engine.MiEngineAdapter;
import com.xiaomi.channel.ui.voip.utils.VoipLog;
import com.xiaomi.channel.voip.utils.VoipNotificationUtils;
import com.xiaomi.channel.ui.voip.view.BaseCallView;
import com.xiaomi.channel.voip.view.FloatSpeakingWindow;
import com.xiaomi.channel.voip.view.FloatVideoWindow;
import com.xiaomi.channel.ui.voip.view.SingleCallView;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;

import de.greenrobot.event.EventBus;

public class VoipCallActivity extends BaseActivity implements HomePressedReceiver.OnHomePressedListener {

    public static final int CHOOSE_MULTI_USER_REQUEST = 100;

    private ViewGroup mRoot;

    private BaseCallView mCallView;
    private TelephonyManager mTelephonyManager;

    private BatteryReceiver mBatteryReceiver;

    private static final String TAG = "VoipCallActivity";

    private HomePressedReceiver mReceiver = null;

    /**
     * Set only in onCreate, true just for an incoming action-96 start, and read through
     * needPlayRingTone when a play-tone callback arrives, so only the receiving side plays the
     * ring tone.
     */
    private boolean mNeedPlayRingTone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.call_fade_in, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BaseActivity.setTranslucentStatus(this, true);
        }
        setContentView(R.layout.voip_call_act_layout);
        // Clears notification 1001, the one onStop posts, and resets the notified flag so the
        // state manager agrees that no notification is showing.
        VoipNotificationUtils.removeNotification(GlobalData.app(), 1001);
        CommonUtils.collapseStatusBar(this);
        CallStateManager.getsInstance().setIsNotified(false);
        EventBus.getDefault().register(this);
        CallActionController.CallActionEvent startEvent = EventBus.getDefault()
                .getStickyEvent(CallActionController.CallActionEvent.class);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mNeedPlayRingTone = false;
        // The engine type is picked from the ratio only for an outgoing action-96 start, and this
        // runs before the engine is started below.
        if (startEvent != null
                && startEvent.action == 96
                && startEvent.isOut) {
            EngineTypeUtils.getInstance().setEngineFromRatio();
        }

        // The engine is started only when none exists, so re-entering the screen during a call
        // keeps the engine that is already running.
        if (CallStateManager.getsInstance().getEnginAdapter() == null) {
            CallStateManager.getsInstance().startEngine(this);
        }

        if (startEvent != null) {
            // For action 96 the sticky event is removed so it is not handled again. An outgoing
            // call sends the invite to the buddy looked up by the event's uuid, in the event's
            // video mode, while an incoming call only marks that the ring tone may play. Action
            // 120 is removed without other setup, and any other action closes the screen.
            if (startEvent.action == 96) {
                CallStateManager.getsInstance().setFreeBtnStatus(false);
                EventBus.getDefault().removeStickyEvent(startEvent);
                if (startEvent.isOut) {
                    CallStateManager.getsInstance().setIsVideoMode(startEvent.isVideo);
                    MakeCallController.sendInviteRequestToUser(BuddyCache
                            .getBuddyEntryFromUuid(String.valueOf(startEvent.uuid)),
                            startEvent.isVideo, false);
                } else {
                    mNeedPlayRingTone = true;
                }
            } else if (startEvent.action == 120) {
                EventBus.getDefault().removeStickyEvent(startEvent);
            } else {
                // Returning here skips addCallView and receiver registration, so mCallView and
                // mBatteryReceiver stay null and the null checks in onDestroy skip them.
                this.finish();
                return;
            }

            mRoot = (ViewGroup) findViewById(R.id.content);
            addCallView();

            // Created once per activity instance and bound to this activity as listener; onResume
            // registers it and onPause unregisters it, so it listens only while the screen is in
            // the foreground.
            if (mReceiver == null) {
                mReceiver = new HomePressedReceiver();
                mReceiver.setOnHomePressedReceiver(this);
            }
            // The battery receiver stays registered from here until onDestroy unregisters it and
            // clears the field.
            mBatteryReceiver = new BatteryReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            this.registerReceiver(mBatteryReceiver, intentFilter);
        } else {
            VoipLog.w("SingleCallActivity onCreate but CallActionEvent is null");
            finish();
        }

    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    /**
     * When the activity is brought back with a new intent, the floating windows and notification
     * are dropped and the existing call view is re-initialised rather than rebuilt.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mCallView != null) {
            FloatSpeakingWindow.getInstance().removeFloatSpeakingView();
            FloatVideoWindow.getInstance().removeFloatVideoView();
            VoipNotificationUtils.removeNotification(GlobalData.app(), 1001);
            CallStateManager.getsInstance().setIsNotified(false);
            mCallView.init();
        }
    }

    /**
     * Builds the call view only once per mCallView lifetime and fills the root with it; the
     * floating windows are removed first. The headset observer added here is removed in
     * removeCallView.
     */
    private void addCallView() {
        FloatVideoWindow.getInstance().removeFloatVideoView();
        FloatSpeakingWindow.getInstance().removeFloatSpeakingView();
        if (mCallView == null) {
            mCallView = new SingleCallView(this, null);
            mRoot.addView(mCallView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (CallStateManager.getsInstance().getHeadsetEventManager() != null) {
                CallStateManager.getsInstance().getHeadsetEventManager()
                        .addObserver(mCallView.getCallViewHandler());
            }
        }
    }


    /**
     * Undoes addCallView: the headset observer is detached before the view is destroyed, and
     * mCallView is reset to null so a following addCallView builds a fresh view, as action 127
     * relies on.
     */
    private void removeCallView() {
        if (mCallView != null) {
            if (CallStateManager.getsInstance().getHeadsetEventManager() != null) {
                CallStateManager.getsInstance().getHeadsetEventManager()
                        .removeObserver(mCallView.getCallViewHandler());
            }
            mRoot.removeView(mCallView);
            mCallView.onDestroy();
            mCallView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBatteryReceiver != null) {
            unregisterReceiver(mBatteryReceiver);
            mBatteryReceiver = null;
        }
        removeCallView();
        this.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        );
        EventBus.getDefault().unregister(this);
        VoipLog.w("VoipCallActivity onDestroy() ");
        // Once the screen is gone, media is closed, the pending call info event is cancelled and
        // the volume keys are pointed back at the music stream.
        VoipMediaUtils.getInstance().closeMedia();
        CallActionController.cancelCallInfoEvent();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is overridden after super.finish so leaving uses call_fade_out, the
        // counterpart of the fade-in set in onCreate.
        overridePendingTransition(0, R.anim.call_fade_out);
        VoipLog.w("VoipCallActivity finish() ");
    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to the call view; super is not called, so the activity does not
        // close by itself.
        mCallView.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        // The app's MediaButtonReceiver is unregistered here and registered again in onResume, so
        // media button events reach it only while this screen is in front.
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        ComponentName cn = new ComponentName(getPackageName(),
                MediaButtonReceiver.class.getName());
        am.unregisterMediaButtonEventReceiver(cn);

        if (mCallView != null) {
            mCallView.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VoipLog.w("VoipCallActivity onConfigurationChanged " + newConfig.orientation);
        if (mCallView != null) {
            mCallView.setOrientation(newConfig.orientation);
        }
    }

    @Override
    protected void onResume() {
        VoipLog.d(TAG, " onResume() ");
        super.onResume();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mReceiver, filter);

        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        ComponentName cn = new ComponentName(getPackageName(),
                MediaButtonReceiver.class.getName());
        am.registerMediaButtonEventReceiver(cn);

        if (mCallView != null) {
            // init runs only when a floating window was actually removed, that is when returning
            // from the floating state; because of the short-circuit ||, the speaking window is not
            // touched when the video window was removed.
            if (FloatVideoWindow.getInstance().removeFloatVideoView()
                    || FloatSpeakingWindow.getInstance().removeFloatSpeakingView()) {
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
            mCallView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Action 100 finishes the screen; 97 finishes it and shows the floating window that matches
     * the mode, video or voice; 125 hangs up through the call view; 129 shows a version-mismatch
     * dialog whose positive button hangs up. Other actions are ignored.
     */
    public void onEventMainThread(CallActionController.CallActionEvent event) {
        if (event != null) {
            VoipLog.w("VoipCallActivity onEventMainThread: CallActionEvent action=" + event.action);
            switch (event.action) {
                case 100:
                    finish();
                    break;
                case 97:
                    finish();
                    if (CallStateManager.getsInstance().isVideo()) {
                        FloatVideoWindow.getInstance().showFloatVideoWindow(6);
                    } else {
                        FloatSpeakingWindow.getInstance().showFloatSpeakingWindow();
                    }
                    break;
                case 125:
                    if (mCallView != null) {
                        VoipLog.w("cancel for phone state is off hook");
                        mCallView.hangupCall();
                    }
                    break;
                case 127:
                    // Restarts the engine, rebuilds the call view, then steps the state through
                    // GROUP_INVITING and then GROUP_SPEAKING, in that order.
                    CallStateManager.getsInstance().startEngine(this);
                    removeCallView();
                    addCallView();
                    CallStateManager.getsInstance().setCallState(CallState.GROUP_INVITING);
                    CallStateManager.getsInstance().setCallState(CallState.GROUP_SPEAKING);
                    break;
                case 129:
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(VoipCallActivity.this);
                    builder.setMessage(getResources()
                            .getString(R.string.voip_version_not_match));
                    builder.setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (mCallView != null) {
                                mCallView.hangupCall();
                            }
                        }
                    });
                    MLAlertDialog mAlertDialog = builder.create();
                    mAlertDialog.show();
                    break;
                default:
                    break;

            }
        }
    }

    public void onEventMainThread(MiEngineAdapter.ConferenceCallBackEvent event) {
        if (event != null) {
            switch (event.type) {
                case 14:
                    VoipLog.v(TAG, "TYPE_PLAY_TONE");
                    final MiEngineAdapter engineAdapter = CallStateManager.getsInstance().getEnginAdapter();
                    // The ring tone plays only when the incoming-start flag is set, an engine
                    // exists and the call is ringing or group ringing.
                    if (this.needPlayRingTone() && engineAdapter != null
                            && (CallStateManager.getsInstance().isRinging() || CallStateManager.getsInstance().isGroupRinging())) {
                        engineAdapter.playRingTone();
                    }
                    // The waiting tone plays when the state manager asks for it and allows it;
                    // otherwise the need flag is set to false explicitly.
                    if (CallStateManager.getsInstance().needPlayWaitingTone()) {
                        if (engineAdapter != null && CallStateManager.getsInstance().canPlayWaitingTone()) {
                            engineAdapter.playWaitingTone();
                        }
                    } else {
                        CallStateManager.getsInstance().setNeedPlayWaitingTone(false);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mCallView != null) {
            // The call view sees every key press, but its result is not used; super still decides
            // the return value.
            mCallView.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        VoipLog.d(TAG, " onStop() ");
        super.onStop();
        // Nothing happens when the call is not busy. During a busy call the notification is posted
        // only if a call view exists, and the floating window is shown only when the screen is
        // unlocked, so a locked device gets just the notification.
        if (!CallStateManager.getsInstance().isBusy()) {
            return;
        }
        if (CallStateManager.getsInstance().isBusy()) {
            if (mCallView != null) {
                VoipNotificationUtils.showSingleCallNotify(GlobalData.app());
                CallStateManager.getsInstance().setIsNotified(true);
            }
            if (!CommonUtils.isScreenLocked()) {
                if (CallStateManager.getsInstance().isVideo()) {
                    FloatVideoWindow.getInstance().showFloatVideoWindow(6);
                } else {
                    FloatSpeakingWindow.getInstance().showFloatSpeakingWindow();
                }
            }
        }
    }

    @Override
    public void onHomePressed() {
        VoipLog.d(TAG, "onHomePressed()");
        // The floating window is shown here only when the screen reports locked; for a busy call
        // on an unlocked screen, onStop shows it.
        if (CommonUtils.isScreenLocked()) {
            if (CallStateManager.getsInstance().isVideo()) {
                FloatVideoWindow.getInstance().showFloatVideoWindow(6);
            } else {
                FloatSpeakingWindow.getInstance().showFloatSpeakingWindow();
            }
        }
    }

    @Override
    public void onHomeLongPressed() {
    }

    /**
     * Read by the tone handler for type-14 engine events.
     */
    public boolean needPlayRingTone() {
        return mNeedPlayRingTone;
    }
}
