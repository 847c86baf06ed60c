/*
 * Drives the screen of a one-to-one voice or video call. It inflates the layout, builds one
 * CallFloatView for the peer and one for the local user, and keeps the engine's video renderers,
 * the buttons and the timers in step with the call. Setup runs as a fixed chain: constructor, then
 * onCreate, then onViewCreated, then init. EventBus delivers engine callbacks, call-state changes,
 * peer actions, battery and screen events to the onEventMainThread handlers. mFloatViews (id to
 * view), mLayoutMap (render view to id) and mVuidOfLargeView (the id shown full screen) are shared
 * state that the binding, swapping and layout methods read and rewrite together. Clicks on
 * buttons, the root view and the float views all go through one listener that dispatches on the
 * view's integer tag, and updateByCallState reassigns those tags as the call moves between states.
 */
package com.xiaomi.channel.ui.voip.view;

import com.xiaomi.channel.voip.view.FloatVideoWindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.pojo.CallLog;
import com.xiaomi.channel.service.receiver.BatteryReceiver;
import com.xiaomi.channel.ui.voip.controller.CallActionController;
import com.xiaomi.channel.ui.voip.controller.CallState;
import com.xiaomi.channel.ui.voip.controller.CallStateManager;
import com.xiaomi.channel.ui.voip.controller.MakeCallController;
import com.xiaomi.channel.ui.voip.engine.MiEngineAdapter;
import com.xiaomi.channel.ui.voip.signal.VtalkEvent;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.ui.voip.utils.VoipLockUtils;
import com.xiaomi.channel.ui.voip.utils.VoipLog;
import com.xiaomi.channel.voip.utils.VoipNotificationUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Fields such as mEngineAdapter, mCallStateManager, mHandler, the buttons and the layout
 * containers are not declared here, so they come from BaseCallView or its ancestors; most methods
 * below assume they are already set.
 */
public class SingleCallView extends BaseCallView {
    private static final String TAG = "SingleCallView";

    /**
     * Keyed by user id: the peer's MiId for the peer and XiaoMiJID's UUID for the local user.
     * switchSmallAndLarge and switchLocalAndRemoteVideo move users between the two view objects
     * and re-key them, so a key always finds the view that currently shows that user.
     */
    private Map<String, CallFloatView> mFloatViews = new ConcurrentHashMap<String, CallFloatView>();
    /**
     * Maps each render view to the id string that unbindVideoOfLayout hands to the engine when
     * detaching video from that view; the swap methods rewrite entries so each render view maps to
     * the user it now shows.
     */
    private Map<RelativeLayout, String> mLayoutMap = new ConcurrentHashMap<RelativeLayout, String>();

    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;

    private ImageWorker mImageWorker;

    /**
     * Flipped on each camera switch in the background runnable for tag 102, and set back to true
     * by reset() when the call ends.
     */
    private boolean mIsForegroundCamera = true;

    /**
     * Id whose float view fills the screen. onViewCreated starts it at the local UUID, the swap
     * methods replace it, and getSmallVuid derives the other id from it.
     */
    private String mVuidOfLargeView;

    /**
     * First entry of the joined users, set in onViewCreated; many methods dereference it without a
     * null check, so they rely on onViewCreated having found at least one user.
     */
    private BuddyEntry mCallToUser;

    private CallLog mCallLog;

    /**
     * Period of UpdateEndTimerTask: 60 * 1000 = 60000 ms, so the call end time is refreshed once a
     * minute while speaking.
     */
    private final int UPDATE_END_TIME_PERIOD = 60 * 1000;

    private UpdateEndTimerTask mUpdateEndTimerTask;
    private CheckNetworkQualityTask mCheckNetworkQualityTask;
    private CheckVoipCallStatusTimerTask mCheckVoipCallStatusTimerTask;
    private TextView mCallStatusTv;

    private View mMaskView;
    public final int REQUEST_CODE_TAKE_VIDEO = 1501;

    /**
     * Id of the remote stream last reported as created, or empty when none; stream removal clears
     * it, and refreshCurrentLayouts and switchLocalAndRemoteVideo read it to decide whether the
     * peer's video is live.
     */
    private String mPendingRemoteId = "";

    /**
     * True only while the 3D mode-change rotation runs; the click listener drops every click in
     * that window.
     */
    private boolean mIsRotating = false;

    /**
     * Latch for the proximity reading, so that a run of equal readings triggers the stop or
     * restart of video only once per transition.
     */
    private boolean mHasProximityActived = false;

    /**
     * Registered once in init and unregistered and nulled in onDestroy; the null check in init
     * keeps a second init from registering twice.
     */
    private BroadcastReceiver mNetworkConnectionChangeReceiver = null;

    public SingleCallView(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes this view the parent of the layout; onCreate then
        // runs the whole setup chain synchronously inside the constructor.
        super(context, attrs);
        mRootView = LayoutInflater.from(context).inflate(R.layout.single_call_layout, this, true);
        onCreate();
    }

    @Override
    protected void rotateAnimationChangeMode() {
        if (!mEngineAdapter.hasStarted()) {
            return;
        }
        final boolean isVideo = !mCallStateManager.isVideo();
        mCallStateManager.setIsVideoMode(isVideo);
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the mode again instead of capturing isVideo, so if the mode
                // flips again before it runs, it follows the latest value.
                if (!mCallStateManager.isVideo()) {
                    mCallStateManager.setFreeBtnStatus(false);
                }
                mCallStateManager.updateAudioDevice(true);
                if (mCallStateManager.isVideo()) {
                    mEngineAdapter.startCamera();
                    mEngineAdapter.startVideo();
                } else {
                    mEngineAdapter.stopVideo();
                }
            }
        }, 0);
        if (!isVideo) {
            ToastUtils.showCallToast(getActivity(), R.string.voip_audio_active_tips);
        }
        showTopBtns(isVideo);
        updateFixedTv(-1);
        mChangeModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, isVideo ? R.drawable.action_mode_button_voice
                : R.drawable.action_mode_button_video, 0, 0);
        mChangeModeBtn.setText(isVideo ? R.string.call_op_to_audio : R.string.call_op_to_video);
        if (mCallToUser != null) {
            // Tells the peer about the new mode through the same pass-info channel used for
            // network and proximity changes.
            MakeCallController.singlePassInfo(mCallToUser, isVideo, null);
        }
        setBackgroundBlur();
        // Each float view finishes its own rotation update with the new mode; adjustMarginOnRotate
        // then puts the local view back to large when switching to audio.
        for (CallFloatView floatView : mFloatViews.values()) {
            floatView.updateViewAfterAnimation(mCallStateManager.isVideo());
        }
        adjustMarginOnRotate();
    }

    /**
     * Looks up the id stored for the render view and asks the engine to remove that id's video
     * from it. Nothing happens while the engine or the activity is gone, which lets onCallEnd call
     * this for every layout without extra checks.
     */
    private void unbindVideoOfLayout(RelativeLayout renderView) {
        if (mEngineAdapter != null && getActivity() != null) {
            if (renderView != null) {
                String vuid = mLayoutMap.get(renderView);
                mEngineAdapter.removeViewOfUid(renderView, vuid);
            }
        }
    }

    /**
     * Sets one user's view to match the stream and mode. In video with a live stream and a known
     * size, the engine renders into the view and the state becomes 2; the fifth argument is true
     * when the view is not the large one. With no size yet, only the old render is removed and the
     * state is left alone. In video with no stream the state becomes 3, and in audio it becomes 4,
     * both after unbinding. vuid must already be a key of mFloatViews, or the first dereference of
     * floatView throws.
     */
    private void bindFloatView(String vuid, boolean isSpeaking) {
        if (mEngineAdapter == null || mCallStateManager == null) {
            return;
        }
        CallFloatView floatView = mFloatViews.get(vuid);
        if (mCallStateManager.isVideo()) {
            if (isSpeaking) {
                int[] size = floatView.getCurrentSize();
                if (size != null) {
                    mEngineAdapter.showVideoOfUid(floatView.getRenderView(), floatView.getLayoutId(), size[0],
                            size[1], !mVuidOfLargeView.equals(vuid), false);
                    mFloatViews.get(vuid).setState(2);
                } else {
                    unbindVideoOfLayout(floatView.getRenderView());
                }
            } else {
                unbindVideoOfLayout(floatView.getRenderView());
                mFloatViews.get(vuid).setState(3);
            }
        } else {
            unbindVideoOfLayout(floatView.getRenderView());
            mFloatViews.get(vuid).setState(4);
        }
    }

    /**
     * Forced variant used for event 13. It renders in video mode whatever the view's state and
     * passes isSpeaking as the engine's last argument, where bindFloatView always passes false. In
     * audio mode it does nothing and leaves the state unchanged.
     */
    private void bindVideoByForce(String vuid, boolean isSpeaking) {
        VoipLog.d(TAG, "bindVideoByForce CallState = "
                + (mCallStateManager == null ? "null" : mCallStateManager.getCallState()));
        if (mEngineAdapter == null || mCallStateManager == null) {
            return;
        }
        CallFloatView floatView = mFloatViews.get(vuid);
        if (mCallStateManager.isVideo()) {
            int[] size = floatView.getCurrentSize();
            if (size != null) {
                mEngineAdapter.showVideoOfUid(floatView.getRenderView(), floatView.getLayoutId(), size[0], size[1],
                        !mVuidOfLargeView.equals(vuid), isSpeaking);
                mFloatViews.get(vuid).setState(2);
            } else {
                unbindVideoOfLayout(floatView.getRenderView());
            }
        }
    }

    /**
     * Swaps which user the large view shows without moving view objects. The small view object
     * takes the large user's user and state and is re-keyed under the old large id; the large view
     * object takes the small user's data and is keyed under vuid. Both mLayoutMap entries are
     * rewritten the same way. Afterwards, for example with the peer shown large, calling it with
     * the local UUID leaves the local user in the large view and sets mVuidOfLargeView to that
     * UUID.
     */
    private void switchSmallAndLarge(String vuid) {
        CallFloatView smallView = mFloatViews.get(vuid);
        if (smallView == null) {
            return;
        }
        CallFloatView largeView = mFloatViews.get(mVuidOfLargeView);
        if (largeView == null) {
            VoipLog.e("SingleCallView view of mVuidOfLargeView is null " + mVuidOfLargeView);
            return;
        }

        BuddyEntry tmp = smallView.getUser();
        int state = smallView.getState();

        smallView.setUser(largeView.getUser());
        smallView.setState(largeView.getState());
        mFloatViews.put(mVuidOfLargeView, smallView);
        mLayoutMap.put(smallView.getRenderView(), mVuidOfLargeView);

        largeView.setUser(tmp);
        largeView.setState(state);
        mFloatViews.put(vuid, largeView);
        mLayoutMap.put(largeView.getRenderView(), vuid);

        mVuidOfLargeView = vuid;
    }

    /**
     * Video-only version of the swap that also moves the renders. Whether the old large user is
     * live comes from isLocalCreated for the local user, or from mPendingRemoteId for the peer.
     * Once swapped, that user's small view gets state 2 if live and 3 if not. The render moves are
     * then picked: both live means one engine switchRenderWithUid on the two layout ids; only the
     * old large user live means unbind the new large and render the new small; only the old small
     * user live (state 2) means the reverse; neither live means no engine call.
     */
    private void switchLocalAndRemoteVideo(String vuid) {
        if (mCallStateManager.isVideo()) {
            CallFloatView smallView = mFloatViews.get(vuid);
            if (smallView == null) {
                return;
            }
            CallFloatView largeView = mFloatViews.get(mVuidOfLargeView);
            if (largeView == null) {
                VoipLog.e("SingleCallView view of mVuidOfLargeView is null " + mVuidOfLargeView);
                return;
            }

            BuddyEntry tmp = smallView.getUser();
            int state = smallView.getState();
            boolean isSpeaking;
            if (largeView.isMyself()) {
                isSpeaking = mEngineAdapter.isLocalCreated();
            } else {
                isSpeaking = mPendingRemoteId.contains(mVuidOfLargeView);
            }

            smallView.setUser(largeView.getUser());
            smallView.setState(isSpeaking ? 2 : 3);
            mFloatViews.put(mVuidOfLargeView, smallView);
            mLayoutMap.put(smallView.getRenderView(), mVuidOfLargeView);

            largeView.setUser(tmp);
            largeView.setState(state);
            mFloatViews.put(vuid, largeView);
            mLayoutMap.put(largeView.getRenderView(), vuid);

            mVuidOfLargeView = vuid;
            if (isSpeaking && state == 2) {
                mEngineAdapter.switchRenderWithUid(largeView.getLayoutId(), smallView.getLayoutId());
            } else if (isSpeaking) {
                bindFloatView(largeView.getUserId(), false);
                bindFloatView(smallView.getUserId(), true);
            } else if (state == 2) {
                bindFloatView(smallView.getUserId(), false);
                bindFloatView(largeView.getUserId(), true);
            }
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so every binding below
     * touches views safely. The event's retObj is turned into the id with String.valueOf.
     */
    public void onEventMainThread(MiEngineAdapter.ConferenceCallBackEvent event) {
        if (event == null) {
            return;
        }
        switch (event.type) {
        // Remote stream created: it is remembered as pending so later swaps and refreshes know the
        // peer's video is live, then bound as speaking.
        case 5:
            VoipLog.v("SingleCallView TYPE_ONREMOTE_STREAM_CREATED");
            if (mEngineAdapter != null) {
                mPendingRemoteId = String.valueOf(event.retObj);
                bindFloatView(mPendingRemoteId, true);
            }
            break;
        // Forced remote creation: same bookkeeping as case 5, but bindVideoByForce renders
        // whatever the view's current state.
        case 13:
            VoipLog.d(TAG, "TYPE_ONREMOTE_STREAM_CREATED_FORCE");
            if (mEngineAdapter != null) {
                mPendingRemoteId = String.valueOf(event.retObj);
                bindVideoByForce(mPendingRemoteId, true);
            }
            break;
        // Remote stream removed: the pending id is cleared before unbinding, so a swap that
        // follows treats the peer as not live.
        case 6:
            VoipLog.v("SingleCallView TYPE_ONREMOTE_STREAM_REMOVED");
            if (mEngineAdapter != null) {
                mPendingRemoteId = "";
                bindFloatView(String.valueOf(event.retObj), false);
            }
            break;
        // Both types bind the local user's view as live; its key is the UUID from XiaoMiJID.
        case 7:
        case 9:
            VoipLog.v("SingleCallView TYPE_ONLOCALSTREAM_ACTIVE");
            if (mEngineAdapter != null) {
                bindFloatView(XiaoMiJID.getInstance().getUUID(), true);
            }
            break;
        case 10:
            VoipLog.v("SingleCallView TYPE_ONLOCALSTREAM_DEACTIVE");
            if (mEngineAdapter != null) {
                bindFloatView(XiaoMiJID.getInstance().getUUID(), false);
            }
            break;
        // Every float view is unbound and moved to state 3 or 4 according to the mode.
        case 12:
            VoipLog.v("SingleCallView TYPE_ON_STREAM_REMOVED_ALL");
            if (mEngineAdapter != null) {
                for (CallFloatView floatView : mFloatViews.values()) {
                    bindFloatView(floatView.getUserId(), false);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Events without a state are ignored; the rest go to updateByCallState, which init also calls
     * directly with the current state.
     */
    public void onEventMainThread(CallStateManager.CallStateChangeEvent event) {
        if (event != null && event.callState != null) {
            VoipLog.v("SingleCallView onEventMainThread state=" + event.callState);
            updateByCallState(event.callState);
        }
    }

    /**
     * Handles actions from the peer. For 126 with passInfo, a JSON object may carry bad_network,
     * which toggles the network indicator on that user's view, and remote_network, which goes to
     * the engine only while speaking. A parse error, or an id with no float view (the
     * NullPointerException from get), lands in the catch and is only logged. For 126 without
     * passInfo, the peer's mode is compared with ours: peer video with local audio gives
     * updateFixedTv(1), peer audio with local video shows a toast, and anything else gives
     * updateFixedTv(-1). For 128 in audio, that user's view is unbound.
     */
    public void onEventMainThread(CallActionController.CallActionEvent event) {
        if (event != null) {
            VoipLog.v("SingleCallView onEventMainThread action=" + event.action);
            switch (event.action) {
            case 126:
                if (!TextUtils.isEmpty(event.passInfo)) {
                    try {
                        JSONObject info = new JSONObject(event.passInfo);
                        if (info.has("bad_network")) {
                            mFloatViews.get(String.valueOf(event.uuid)).setShowNetwork(
                                    info.optBoolean("bad_network"));
                        }
                        if (info.has("remote_network")) {
                            VoipLog.v("SingleCallView TYPE_PASS_NETWORK_TYPE : " + info.optString("remote_network"));
                            if (mEngineAdapter != null && mCallStateManager.isSpeaking()) {
                                mEngineAdapter.setRemoteNetWork(info.optString("remote_network"));
                            }
                        }
                    } catch (Exception e) {
                        VoipLog.e(e);
                    }
                } else {
                    boolean isRemoteVideo = event.isVideo;
                    boolean isLocalVideo = mCallStateManager.isVideo();
                    if (isRemoteVideo && !isLocalVideo) {
                        updateFixedTv(1);
                    } else if (!isRemoteVideo && isLocalVideo) {
                        ToastUtils.showCallToast(GlobalData.app(), R.string.voip_audio_positive_tips);
                    } else {
                        updateFixedTv(-1);
                    }
                }
                break;
            case 128:
                if (!event.isVideo) {
                    if (mCallStateManager.isVideo()) {
                        ToastUtils.showCallToast(GlobalData.app(), R.string.voip_audio_accepted);
                    }
                    bindFloatView(String.valueOf(event.uuid), false);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Battery level and charging state go to the engine only while speaking; onSpeaking sends the
     * latest BatteryReceiver values when speaking starts.
     */
    public void onEventMainThread(VtalkEvent.BatteryStateEvent event) {
        if (event == null) {
            return;
        }
        VoipLog.v("SingleCallView power : " + event.power + "  isCharge : " + event.isCharge);
        if (mEngineAdapter != null && mCallStateManager.isSpeaking()) {
            mEngineAdapter.setPowerStatus(event.power, event.isCharge);
        }
    }

    /**
     * State 1 stops video and marks the screen off; state 2 restarts camera and video only if that
     * mark is set. The isScreenOff flag pairs the two, so a repeated event does nothing. Both act
     * only while speaking in video with an engine present.
     */
    public void onEventMainThread(VtalkEvent.ScreenStateEvent event) {
        if (event == null) {
            return;
        }
        VoipLog.d(TAG, "onEventMainThread VtalkEvent.ScreenStateEvent screenState : " + event.screenState);
        switch (event.screenState) {
        case 1:
            if (CallStateManager.getsInstance().isSpeaking() && mEngineAdapter != null && mCallStateManager.isVideo()
                    && !mCallStateManager.isScreenOff()) {
                mCallStateManager.setIsScreenOff(true);
                mEngineAdapter.stopVideo();
            }
            break;
        case 2:
            if (CallStateManager.getsInstance().isSpeaking() && mEngineAdapter != null && mCallStateManager.isVideo()
                    && mCallStateManager.isScreenOff()) {
                mCallStateManager.setIsScreenOff(false);
                mEngineAdapter.startCamera();
                mEngineAdapter.startVideo();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Shared click handler. The view's tag is parsed as an integer and dispatched: a null tag is
     * ignored, a non-numeric tag throws NumberFormatException, which is logged, and every click is
     * dropped while the rotation runs. The tags are set in the init methods, addFloatView and
     * updateBottomBarBtns, so the same bottom TextView can mean deny, hang up or accept depending
     * on the state.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mIsRotating) {
                return;
            }
            Object object = view.getTag();
            if (object == null) {
                return;
            }
            try {
                int type = Integer.valueOf(String.valueOf(object));
                switch (type) {
                // Tag 97 is set on the minimize button in initCallTopContainer.
                case 97:
                    CallActionController.onActionCallMinimise();
                    break;
                // Tag 102 is the switch button: it works only in video while speaking or inviting,
                // and the engine call runs off the main thread.
                case 102:
                    if (mCallStateManager.isVideo() && (mCallStateManager.isSpeaking()
                            || isInvitePeriod(mCallStateManager.getCallState()))) {
                        ChannelApplication.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (mEngineAdapter != null) {
                                    mIsForegroundCamera = !mIsForegroundCamera;
                                    mEngineAdapter.switchCamera();
                                }
                            }
                        }, 0);
                    }
                    break;
                // Toggles audio mute by asking the engine for its current mute state, so the
                // toggle cannot drift from the engine; it works only while speaking.
                case 101:
                    if (mCallStateManager.isSpeaking()) {
                        ChannelApplication.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (mEngineAdapter != null) {
                                    if (mEngineAdapter.isMuteAudio()) {
                                        mEngineAdapter.unMuteAudio();
                                    } else {
                                        mEngineAdapter.muteAudio();
                                    }
                                }
                            }
                        }, 0);
                    }
                    break;
                // The outer test admits the invite period too, but both engine calls also require
                // speaking, so during inviting this branch changes nothing.
                case 103:
                    if (mCallStateManager.isVideo() && (isInvitePeriod(mCallStateManager.getCallState())
                            || mCallStateManager.isSpeaking())) {
                        if (mEngineAdapter.isMuteVideo()) {
                            if (mCallStateManager.isSpeaking()) {
                                mEngineAdapter.unMuteVideo();
                            }
                        } else if (mCallStateManager.isSpeaking()) {
                            mEngineAdapter.muteVideo();
                        }
                    }
                    break;
                // Tag 105 is the free button: it sets the state manager's free status to the
                // opposite of the current speakerphone state, then reapplies the audio device, off
                // the main thread.
                case 105:
                    ChannelApplication.execute(new Runnable() {
                        @Override
                        public void run() {
                            mCallStateManager.setFreeBtnStatus(!VoipMediaUtils.getInstance().isSpeakerphoneOn());
                            mCallStateManager.updateAudioDevice(true);
                        }
                    }, 0);
                    break;
                case 104:
                    CallActionController.onActionAddUser();
                    break;
                // Tag 106 is used by the hang-up button and by the deny, hang-up and refuse
                // controls that updateBottomBarBtns sets.
                case 106:
                    VoipLog.v("cancel for self");
                    hangupCall();
                    break;
                // Tag 110 is the change-mode button. It starts an 800 ms 3D rotation about the
                // root view's centre that sets mIsRotating at start and clears it at end, so
                // clicks are blocked for the whole turn. It also queues message 100 on mHandler
                // after 700 ms, whose handling lives outside this class. Nothing happens before
                // the engine has started.
                case 110:
                    if (mEngineAdapter != null && mEngineAdapter.hasStarted()) {
                        float cx = mRootView.getWidth() / 2.0f;
                        float cy = mRootView.getHeight() / 2.0f;
                        Rotate3dAnimation rotation = new Rotate3dAnimation(cx, cy, true);
                        rotation.setDuration(800);
                        rotation.setFillAfter(true);
                        rotation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                mIsRotating = true;
                                for (CallFloatView floatView : mFloatViews.values()) {
                                    floatView.updateViewBeforeAnimation(mCallStateManager.isVideo());
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mIsRotating = false;
                            }
                        });
                        mRootView.startAnimation(rotation);
                        if (mCallStateManager.isVideo()) {
                            mHandler.sendEmptyMessageDelayed(100, 700);
                        } else {
                            mHandler.sendEmptyMessageDelayed(100, 700);
                        }
                    }
                    break;
                // Tag 108 accepts as audio: the mode is set to audio before acceptCall(false),
                // then both views are unbound, which moves them to state 4.
                case 108:
                    if (mEngineAdapter != null) {
                        ToastUtils.showCallToast(getActivity(), R.string.voip_audio_active_tips);
                        onModeChanged(false);
                        MakeCallController.acceptCall(false);
                        bindFloatView(XiaoMiJID.getInstance().getUUID(), false);
                        bindFloatView(mCallToUser.getMiId(), false);
                    }
                    break;
                // Tag 109 accepts as video; the accept time is recorded before acceptCall so later
                // timing reads a set value.
                case 109:
                    CallStateManager.getsInstance().setAcceptTime(System.currentTimeMillis());
                    MakeCallController.acceptCall(true);
                    onModeChanged(true);
                    break;
                // Tag 118: the message 300 that cancelAfterRecallPanel scheduled is removed before
                // recalling, so the pending 6 s action does not fire during the new call.
                case 118:
                    mHandler.removeMessages(300);
                    mFloatViews.get(XiaoMiJID.getInstance().getUUID()).hideForegroundView(true);
                    VoipMediaUtils.getInstance().stopToneAndVibrate();
                    MakeCallController.reCallToUser(mCallToUser);
                    break;
                case 111:
                    actionViewModeChange();
                    break;
                // Tag 121 is set on each float view by addFloatView. While speaking in video,
                // tapping the small view swaps it with the large one, but only when
                // isBackgroundState is true, and tapping the large view toggles the buttons. In
                // audio it calls actionViewModeChange, which itself acts only in video.
                case 121:
                    if (mCallStateManager.isSpeaking() && view instanceof CallFloatView) {
                        if (mCallStateManager.isVideo()) {
                            CallFloatView floatView = (CallFloatView) view;
                            if (!mVuidOfLargeView.equals(floatView.getUserId())) {
                                if (floatView.isBackgroundState()) {
                                    switchLocalAndRemoteVideo(floatView.getUserId());
                                }
                            } else {
                                actionViewModeChange();
                            }
                        } else {
                            actionViewModeChange();
                        }
                    }
                    break;
                default:
                    break;
                }
            } catch (NumberFormatException e) {
                VoipLog.e(e);
            }
        }
    };

    @Override
    protected void updateModeByProximityValue(float value) {
        if (value == 0) {
            if (!mHasProximityActived) {
                mHasProximityActived = true;
                if (mCallStateManager.isVideo()) {
                    mCallStateManager.updateAudioDevice(false);
                    if (mCallToUser != null) {
                        MakeCallController.singlePassInfo(mCallToUser, false, null);
                    }
                    mEngineAdapter.stopVideo();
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
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void init() {
        super.init();
        if (mNetworkConnectionChangeReceiver == null) {
            mNetworkConnectionChangeReceiver = new NetworkConnectionChangeReceiver();
            getActivity().registerReceiver(mNetworkConnectionChangeReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        initMiEngine();
        mCallLog = mCallStateManager.getCallLog();
        updateNetworkStatusNote();
        updateByCallState(mCallStateManager.getCallState());
        mPendingRemoteId = mEngineAdapter.getPendingRemoteUid();
        refreshCurrentLayouts();
    }

    /**
     * Rebinds views after setup: the local view only in video, live if the engine has created the
     * local stream; the peer only while speaking, live in video if its MiId equals the pending
     * remote id, and unbound in audio.
     */
    private void refreshCurrentLayouts() {
        if (mCallStateManager.isVideo()) {
            bindFloatView(XiaoMiJID.getInstance().getUUID(), mEngineAdapter.isLocalCreated());
        }
        if (mCallStateManager.isSpeaking()) {
            if (mCallStateManager.isVideo()) {
                bindFloatView(mCallToUser.getMiId(), mPendingRemoteId.equals(mCallToUser.getMiId()));
            } else {
                bindFloatView(mCallToUser.getMiId(), false);
            }
        }
    }

    /**
     * Returns false for a null entry or an id already present, so each user has at most one view.
     * A new view starts in state 1 with tag 121 and the shared listener. Its render view is stored
     * in mLayoutMap under its layout id, and later swaps overwrite that entry with user ids.
     */
    private boolean addFloatView(BuddyEntry buddyEntry) {
        if (buddyEntry != null && !mFloatViews.containsKey(buddyEntry.getMiId())) {
            CallFloatView floatView = new CallFloatView(getActivity());
            floatView.setImageWorker(mImageWorker);
            floatView.setUser(buddyEntry);
            floatView.setState(1);
            floatView.setTag(121);
            floatView.setOnClickListener(mClickListener);
            mFloatContainer.addView(floatView);
            mFloatViews.put(buddyEntry.getMiId(), floatView);
            mLayoutMap.put(floatView.getRenderView(), floatView.getLayoutId());
            return true;
        } else {
            return false;
        }
    }

    private void initCallTopContainer() {
        // On KitKat and later the top bar's top margin is set to the status bar height, so the bar
        // starts below the status bar.
        mCallTopContainer = mRootView.findViewById(R.id.call_top_container);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCallTopContainer
                    .getLayoutParams();
            layoutParams.topMargin = CommonUtils.getStatusBarHeight();
            mCallTopContainer.setLayoutParams(layoutParams);
        }
        mMinimizeBtn = (ImageView) mCallTopContainer.findViewById(R.id.minimize_btn);
        mMinimizeBtn.setTag(97);
        mMinimizeBtn.setOnClickListener(mClickListener);
        mCallNameTv = (TextView) mCallTopContainer.findViewById(R.id.call_name_tv);
    }

    private void initCallControlContainer() {
        // Icons and text follow the free status and mode already held by mCallStateManager, so it
        // must be set before onViewCreated runs.
        mCallOpContainer = mRootView.findViewById(R.id.call_op_container);
        mSwitchBtn = (TextView) mCallOpContainer.findViewById(R.id.switch_btn);
        mSwitchBtn.setTag(102);
        mSwitchBtn.setOnClickListener(mClickListener);
        mFreeBtn = (TextView) mCallOpContainer.findViewById(R.id.free_btn);
        mFreeBtn.setTag(105);
        mFreeBtn.setOnClickListener(mClickListener);
        mFreeBtn.setCompoundDrawablesWithIntrinsicBounds(0, mCallStateManager.getFreeBtnStatus() ? R.drawable.action_mode_button_free_light
                : R.drawable.action_mode_button_free, 0, 0);
        mHangUpBtn = (TextView) mCallOpContainer.findViewById(R.id.hangup_btn);
        mHangUpBtn.setTag(106);
        mHangUpBtn.setOnClickListener(mClickListener);
        mChangeModeBtn = (TextView) mCallOpContainer.findViewById(R.id.change_mode_btn);
        mChangeModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, mCallStateManager.isVideo() ? R.drawable.action_mode_button_voice
                : R.drawable.action_mode_button_video, 0, 0);
        mChangeModeBtn.setText(mCallStateManager.isVideo() ? R.string.call_op_to_audio : R.string.call_op_to_video);
        mChangeModeBtn.setTag(110);
        mChangeModeBtn.setOnClickListener(mClickListener);
    }

    private void initMaskContainer() {
        mMaskView = mRootView.findViewById(R.id.mask_view);
    }

    @Override
    public void onViewCreated() {
        VoipLog.v("SingleCallView onViewCreated");
        mAboveLayout = mRootView.findViewById(R.id.above_layout);
        mFloatContainer = (RelativeLayout) mRootView.findViewById(R.id.float_container);
        initCallTopContainer();
        initCallControlContainer();
        initMaskContainer();
        mFixedTv = (TextView) mRootView.findViewById(R.id.fixed_tip_tv);
        mBottomArea = (ViewGroup) mRootView.findViewById(R.id.call_op_bottom_bar);
        mBottomLeftTv = (TextView) mRootView.findViewById(R.id.left_btn_tv);
        mBottomMiddleTv = (TextView) mRootView.findViewById(R.id.middle_btn_tv);
        mBottomRightTv = (TextView) mRootView.findViewById(R.id.right_btn_tv);
        mBottomLeftTv.setOnClickListener(mClickListener);
        mBottomMiddleTv.setOnClickListener(mClickListener);
        mBottomRightTv.setOnClickListener(mClickListener);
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
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCallStatusTv.getLayoutParams();
        lp.topMargin = CallFloatView.STATUS_TOP_MARGIN;
        mCallStatusTv.setLayoutParams(lp);
        mRootView.setTag(111);
        mRootView.setOnClickListener(mClickListener);

        // Set before any view exists because adjustMargin, setBackgroundBlur and getSmallVuid all
        // read it.
        mVuidOfLargeView = XiaoMiJID.getInstance().getUUID();
        Vector<BuddyEntry> users = mCallStateManager.getJoinedUsers();
        if (users == null || users.size() < 1) {
            VoipLog.v("SingleCallViewinit users is Empty");
            CallStateManager.getsInstance().reset();
            CallActionController.onActionCallEnded();
            return;
        }

        mCallToUser = users.get(0);
        addFloatView(mCallToUser);
        // Records the peer's id as target_id in the call timing log.
        CallTimeLog.getInstance().recordStringValue("target_id", mCallToUser.getMiId());

        BuddyCache.ensureBuddyCacheLoaded();
        // The buddy cache is loaded first so the local user's entry can be found; if it is still
        // null, addFloatView skips it and later lookups of the local UUID find no view.
        BuddyEntry myself = BuddyCache.getBuddyEntryFromAccount(XiaoMiJID.getInstance().getSmtpID());
        addFloatView(myself);
        adjustMargin();
        setBackgroundBlur();
        setBackgroundMask(true);

        initLockAndResource();

        hideAllBtns();

        init();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VoipLog.v("SingleCallView onCreate");
        EventBus.getDefault().register(this, 2);
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mImageWorker = new ImageWorker(getActivity());
        mImageWorker.setImageCache(ImageCacheManager.get(getActivity(), "common_image_cache_2"));
        onViewCreated();
    }

    /**
     * Called from onCallEnd so a later call starts with the front-camera flag set again.
     */
    private void reset() {
        mIsForegroundCamera = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEarMode(mCallStateManager.getCallState());
    }

    @Override
    public void onBackPressed() {
        if (mCallStateManager != null && mCallStateManager.isSpeaking() && mCallStateManager.isVideo()) {
            hideAllBtns(!mIsHideAllBtns);
        }
    }

    @Override
    protected void actionViewModeChange() {
        if (mCallStateManager.isSpeaking() && mCallStateManager.isVideo()) {
            hideAllBtns(!mIsHideAllBtns);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
            CallState callState = mCallStateManager.getCallState();
            if (callState == CallState.RINGING) {
                VoipMediaUtils.getInstance().stopToneAndVibrate();
            }
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        default:
            break;
        }
    }

    @Override
    public void hangupCall() {
        if (mCallStateManager.getCallState() == CallState.LEAVING_ACTIVE
                || mCallStateManager.getCallState() == CallState.LEAVING_POSITIVE) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CallActionController.onActionCallEnded();
                }
            }, 2000);
        } else {
            if (mCallStateManager.isLeavePositiveForOtherReason()) {
                mCallStateManager.setCallState(CallState.LEAVING_POSITIVE);
            } else {
                MakeCallController.cancelCall();
            }
        }
    }


    @Override
    protected void updateOrientation() {
        for (CallFloatView floatView : mFloatViews.values()) {
            floatView.updateOrientation(mCurrentOrientation);
        }
    }

    @Override
    protected void limitSmallView(int type) {
        if (mCallStateManager.isSpeaking()) {
            CallFloatView floatView = mFloatViews.get(getSmallVuid());
            if (floatView != null) {
                if (floatView.setLimitDirection(type, mCallStateManager.isVideo())) {
                    if (type != 1 && type + 1 != 0) {
                        mIsMoveBottom = true;
                    } else {
                        mIsMoveTop = true;
                    }
                }
            }
        }
    }

    @Override
    protected void moveSmallView(int dy) {
        if (mCallStateManager.isSpeaking() && mCallStateManager.isVideo()) {
            final CallFloatView floatView = mFloatViews.get(getSmallVuid());
            if (floatView != null) {
                floatView.adjustMargin(dy);
            }
        }
    }

    private void onSendInvite(CallState oldState) {
        // Of the invite-period states, only INVITING and INVITING_RING start the timers.
        if (oldState == CallState.INVITING || oldState == CallState.INVITING_RING) {
            startTimer();
        }
    }

    private void onRing() {
        startTimer();
    }

    private void onSpeaking() {
        // Moves the screen into the speaking layout. It resizes the views, un-hides the peer's
        // info if that view is still in state 1 in video, sets the blur and mask, and starts the
        // timers, which run once per screen thanks to startTimer's guard. It sends our network
        // type to the peer and the engine, sends the battery status, and routes the volume keys to
        // the voice-call stream. The mode button shows the opposite mode; in audio,
        // hideAllBtns(false) also shows the buttons.
        VoipLog.d(TAG, "onSpeaking() start");
        adjustMargin();
        CallFloatView floatView = mFloatViews.get(mCallToUser.getMiId());
        if (floatView != null) {
            if (floatView.getState() == 1 && mCallStateManager.isVideo()) {
                floatView.recoverPosition();
                floatView.hideInfoView();
            }
        }
        setBackgroundBlur();
        setBackgroundMask(false);
        updateFixedTv(-3);
        startTimer();
        notifyRemoteNetwork();

        if (mEngineAdapter != null) {
            String type = getNetworkName(mCurrentNetworkType);
            if (!TextUtils.isEmpty(type)) {
                mEngineAdapter.setLocalNetWork(type);
            }
            mEngineAdapter.setPowerStatus(BatteryReceiver.sPower, BatteryReceiver.sIsCharge);
        }
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        if (mCallStateManager.isVideo()) {
            showTopBtns(true);
            mChangeModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_mode_button_voice, 0, 0);
            mChangeModeBtn.setText(R.string.call_op_to_audio);
        } else {
            showTopBtns(false);
            mChangeModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_mode_button_video, 0, 0);
            mChangeModeBtn.setText(R.string.call_op_to_video);
        }
        if (!mCallStateManager.isVideo()) {
            hideAllBtns(false);
        }
    }

    private void initLockAndResource() {
        // The Wi-Fi lock is always held; the wake lock is only held for incoming calls
        // (getIsCallOut false).
        VoipLockUtils.getInstance().holdWifiLock();
        if (!mCallStateManager.getIsCallOut()) {
            VoipLockUtils.getInstance().holdWakeLock();
        }
    }

    private void cancelTask() {

        if (mCheckVoipCallStatusTimerTask != null) {
            mCheckVoipCallStatusTimerTask.cancel();
            mCheckVoipCallStatusTimerTask = null;
        }
        if (mUpdateEndTimerTask != null) {
            mUpdateEndTimerTask.cancel();
            mUpdateEndTimerTask = null;
        }

        if (mCheckNetworkQualityTask != null) {
            mCheckNetworkQualityTask.cancel();
            mCheckNetworkQualityTask = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VoipLog.v("SingleCallView onDestroy ");

        cancelTask();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mNetworkConnectionChangeReceiver != null) {
            getContext().unregisterReceiver(mNetworkConnectionChangeReceiver);
            mNetworkConnectionChangeReceiver = null;
        }

        if (mImageWorker != null) {
            mImageWorker.stop();
        }

        mEngineAdapter = null;

        EventBus.getDefault().unregister(this);
        VoipLockUtils.getInstance().releaseProximityLock();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void setOrientation(int orientation) {
    }

    private void onCallEnd() {
        // Stops the timers, detaches video from every render view known to mLayoutMap, hides all
        // float views, resets the camera flag and removes notification 1001.
        cancelTask();
        for (RelativeLayout render : mLayoutMap.keySet()) {
            unbindVideoOfLayout(render);
        }
        setFloatViewsVisibility(View.GONE);
        reset();
        VoipNotificationUtils.removeNotification(GlobalData.app(), 1001);
    }

    private void onFinish() {
        // The floating video window is removed before the normal end handling.
        FloatVideoWindow.getInstance().removeFloatVideoView();
        VoipLog.v("SingleCallViewonFinish");
        onCallEnd();
    }

    private boolean isInvitePeriod(CallState callState) {
        // BUSY and INVITING_DENY also satisfy isShowRecallPanel, and updateBottomBarBtns tests
        // that first, so in the bottom bar those two states get the recall layout.
        return callState == CallState.SEND_INVITE || callState == CallState.INVITING
                || callState == CallState.SEND_INVITE_TIMEOUT || callState == CallState.BUSY
                || callState == CallState.INVITING_DENY || callState == CallState.INVITING_RING;
    }

    private boolean isShowRecallPanel(CallState callState) {
        // States where the call did not connect or ended on failure; these show the hang-up panel
        // with the timed message 300.
        return callState == CallState.SEND_INVITE_TIMEOUT || callState == CallState.CALL_TIMEOUT
                || callState == CallState.OFFLINE || callState == CallState.END_ON_ERROR
                || callState == CallState.ENGINE_ERR || callState == CallState.BUSY
                || callState == CallState.INVITING_DENY;
    }

    private boolean isTimeout(CallState callState) {
        // Subset of the recall states that also shows the no-answer toast.
        return callState == CallState.SEND_INVITE_TIMEOUT || callState == CallState.CALL_TIMEOUT
                || callState == CallState.OFFLINE;
    }

    private void cancelAfterRecallPanel(CallState callState) {
        // Removing first keeps only one message 300 queued; it fires 6000 ms after the most recent
        // recall panel.
        mHandler.removeMessages(300);
        mHandler.sendEmptyMessageDelayed(300, 6000);
    }

    private void updateBottomBarBtns(CallState callState) {
        // Rebuilds the bottom bar for a state. The pending message 300 is cleared and the area
        // hidden first, then the first matching case wins. Recall states show only a middle
        // hang-up (tag 106), a no-answer toast for timeout states, a new 6 s message 300 and the
        // local view's foreground. The invite period shows the same middle hang-up. Ringing either
        // retags the lock-screen controls or shows deny (106), video accept (109, only for video
        // calls) and audio accept (108). Any other state, for example SPEAKING, leaves the area
        // hidden.
        mHandler.removeMessages(300);
        hideBottomArea();
        if (isShowRecallPanel(callState)) {
            showBottomArea(true);
            ((RelativeLayout) mBottomLeftTv.getParent()).setVisibility(View.GONE);
            mBottomMiddleTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_mode_button_hangup, 0, 0);
            mBottomMiddleTv.setText(getResources().getString(R.string.call_op_hangup));
            mBottomMiddleTv.setTag(106);
            mBottomMiddleTv.setEnabled(true);
            ((RelativeLayout) mBottomMiddleTv.getParent()).setVisibility(View.VISIBLE);
            ((RelativeLayout) mBottomRightTv.getParent()).setVisibility(View.GONE);
            if (isTimeout(callState)) {
                ToastUtils.showCallToast(getActivity(), R.string.voip_no_answer);
            }

            cancelAfterRecallPanel(callState);
            // Assumes the local user's view exists; the foreground shown here is hidden again by
            // tag 118 when recalling.
            mFloatViews.get(XiaoMiJID.getInstance().getUUID()).showForegroundView(true);
        } else if (isInvitePeriod(callState)) {
            showBottomArea(true);
            ((RelativeLayout) mBottomLeftTv.getParent()).setVisibility(View.GONE);
            mBottomMiddleTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_mode_button_hangup, 0, 0);
            mBottomMiddleTv.setText(getResources().getString(R.string.call_op_hangup));
            mBottomMiddleTv.setTag(106);
            mBottomMiddleTv.setEnabled(true);
            ((RelativeLayout) mBottomMiddleTv.getParent()).setVisibility(View.VISIBLE);
            ((RelativeLayout) mBottomRightTv.getParent()).setVisibility(View.GONE);
        } else if (callState == CallState.RINGING) {
            showBottomArea(false);
            if (mIsLockScreen) {
                mRefuseIv.setTag(106);
                // On the lock screen an audio call hides the video area and gives the audio button
                // a different background.
                if (mCallStateManager.isVideo()) {
                    mVideoIv.setTag(109);
                } else {
                    mVideoArea.setVisibility(View.GONE);
                    mAudioIv.setBackgroundResource(R.drawable.all_button_lock_bg_b_normal);
                }
                mAudioIv.setTag(108);
            } else {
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

    private void startTimer() {
        // mHasStartTimer makes this run once per screen, although onSendInvite, onRing and
        // onSpeaking all call it. All three tasks share the Timer from the state manager: the
        // status task runs now and every 1000 ms, the end-time task now and every 60000 ms, and
        // the network task after 30000 ms and every 10000 ms. The null checks reuse existing
        // tasks; a TimerTask scheduled twice would throw, which the guard prevents.
        if (mHasStartTimer) {
            return;
        }
        mHasStartTimer = true;
        Timer timer = null;
        timer = CallStateManager.getsInstance().initCheckNetworkAndElapseTimer();
        if (mCheckVoipCallStatusTimerTask == null) {
            mCheckVoipCallStatusTimerTask = new CheckVoipCallStatusTimerTask();
        }
        timer.schedule(mCheckVoipCallStatusTimerTask, 0, 1000);

        if (mUpdateEndTimerTask == null) {
            mUpdateEndTimerTask = new UpdateEndTimerTask();
        }
        timer.schedule(mUpdateEndTimerTask, 0, UPDATE_END_TIME_PERIOD);

        if (mCheckNetworkQualityTask == null) {
            mCheckNetworkQualityTask = new CheckNetworkQualityTask();
        }
        timer.schedule(mCheckNetworkQualityTask, 30000, 10000);
    }

    @Override
    protected void notifyRemoteNetwork() {
        String type = getNetworkName(mCurrentNetworkType);
        if (!TextUtils.isEmpty(type)) {
            try {
                mPassInfo = new JSONObject();
                mPassInfo.put("remote_network", type);
                MakeCallController.singlePassInfo(mCallToUser, mCallStateManager.isVideo(),
                        mPassInfo.toString());
            } catch (Exception e) {
                VoipLog.e(e);
            }
        }
    }

    @Override
    protected void onModeChanged(boolean isVideo) {
        mCallStateManager.setIsVideoMode(isVideo);
    }


    private void checkJoin() {
        // Joins the engine room only when the engine has loaded and we have not joined yet, so
        // repeated state events never join twice.
        if (mEngineAdapter != null && !mEngineAdapter.hasMeJoined() && mEngineAdapter.getHasLoad()) {
            mEngineAdapter.joinRoom();
        }
    }

    private void processCallStateByEngine(CallState state) {
        // Invite, ringing and speaking states each try to join, so whichever arrives first after
        // the engine loads performs the join.
        switch (state) {
            case INVITING:
            case INVITING_RING:
            case RINGING:
            case SPEAKING:
                checkJoin();
                break;
            default:
                break;
        }
    }

    private void updateByCallState(CallState state) {
        // Sets the status text, lets the engine join if needed, runs the handler for the state,
        // then always rebuilds the bottom bar and ear mode. The first matching branch wins: the
        // invite period is tested before INVITING_DENY, OFFLINE and SEND_INVITE_TIMEOUT, so those
        // three never reach their own empty branch. IDLE ends the call screen.
        String msg = getEventMsg(state);
        mCallStatusTv.setText(msg);
        processCallStateByEngine(state);
        if (isInvitePeriod(state)) {
            onSendInvite(state);
        } else if (state == CallState.RINGING) {
            onRing();
        } else if (state == CallState.SPEAKING) {
            onSpeaking();
        } else if (state == CallState.INVITING_DENY || state == CallState.OFFLINE
                || state == CallState.SEND_INVITE_TIMEOUT) {
            // NOOP
        } else if (state == CallState.LEAVING_ACTIVE || state == CallState.LEAVING_POSITIVE) {
            onFinish();
        } else if (state == CallState.END_ON_ERROR) {
        } else if (state == CallState.IDLE) {
            CallActionController.onActionCallEnded();
        }
        updateBottomBarBtns(state);
        updateEarMode(state);
    }

    private class NetworkConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the network note on each connectivity change, but only while an activity
            // is attached.
            if (getActivity() != null) {
                updateNetworkStatusNote();
            }
        }
    }

    private void setFloatViewsVisibility(int visibility) {
        for (CallFloatView floatView : mFloatViews.values()) {
            floatView.setVisibility(visibility);
        }
    }

    private void setBackgroundMask(boolean show) {
        // Only in video, and only on the local user's view, which must exist or the lookup returns
        // null.
        if (mCallStateManager.isVideo()) {
            if (show) {
                mFloatViews.get(XiaoMiJID.getInstance().getUUID()).showBackgroundIv();
            } else {
                mFloatViews.get(XiaoMiJID.getInstance().getUUID()).hideBackgroundIv();
            }
        }
    }

    private void setBackgroundBlur() {
        // The peer's photo URL is read from the view keyed by the peer's id, which after any swap
        // still shows the peer. It goes to the current large view with !isVideo as the first
        // argument, so the argument is true in audio.
        CallFloatView smallView = mFloatViews.get(mCallToUser.getMiId());
        if (smallView == null) {
            return;
        }
        BuddyEntry tmpBuddy = smallView.getUser();
        if (tmpBuddy != null) {
            mFloatViews.get(mVuidOfLargeView).setBackgroundBlur(!mCallStateManager.isVideo(),
                    tmpBuddy.photoUrl);
        }
    }

    private int getScreenWidth() {
        // Orientation 2 selects the landscape screen constants.
        return mOrientation == 2 ? CallFloatView.LANDSCAPE_SCREEN_WIDTH
                : CallFloatView.SCREEN_WIDTH;
    }

    private int getScreenHeight() {
        return mOrientation == 2 ? CallFloatView.LANDSCAPE_SCREEN_HEIGHT
                : CallFloatView.SCREEN_HEIGHT;
    }

    private int getSmallWidth() {
        // In orientation 2 the small size uses the portrait height as width and the portrait width
        // as height.
        return mOrientation == 2 ? CallFloatView.SMALL_HEIGHT
                : CallFloatView.SMALL_WIDTH;
    }

    private int getSmallHeight() {
        return mOrientation == 2 ? CallFloatView.SMALL_WIDTH
                : CallFloatView.SMALL_HEIGHT;
    }

    // 小头像的值
    protected String getSmallVuid() {

        // Only the two known ids are possible: if the large view is the local user, this returns
        // the peer's MiId, otherwise the local UUID.
        return mVuidOfLargeView.equals(XiaoMiJID.getInstance().getUUID()) ? mCallToUser.getMiId() : XiaoMiJID
                .getInstance().getUUID();
    }

    private void adjustMarginBeforeSpeaking() {
        // Before speaking, the local view fills the portrait screen and the peer view gets the
        // LARGE size, centred by its right margin. Example: with SCREEN_WIDTH 1080 and LARGE_WIDTH
        // 600, the margin is (1080 - 600) / 2 = 240. Unlike the speaking layout, this uses the
        // local UUID directly rather than mVuidOfLargeView.
        VoipLog.v("SingleCallView adjustMarginBeforeSpeaking");
        int margin = (CallFloatView.SCREEN_WIDTH - CallFloatView.LARGE_WIDTH) / 2;
        CallFloatView largeView = mFloatViews.get(XiaoMiJID.getInstance().getUUID());
        if (largeView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) largeView.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.width = CallFloatView.SCREEN_WIDTH;
            lp.height = CallFloatView.SCREEN_HEIGHT;
            lp.rightMargin = 0;
            lp.topMargin = 0;
            largeView.setCurrentSize(lp.width, lp.height);
            largeView.setLarge(true);
            largeView.setLayoutParams(lp);
        }
        CallFloatView smallView = mFloatViews.get(mCallToUser.getMiId());
        if (smallView == null) {
            return;
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) smallView.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.width = CallFloatView.LARGE_WIDTH;
            lp.height = CallFloatView.LARGE_HEIGHT;
            lp.rightMargin = margin;
            lp.topMargin = CallFloatView.IMMERSE_TOP_MARGIN;
            smallView.setCurrentSize(lp.width, lp.height);
            smallView.setLarge(false);
            smallView.bringToFront();
            smallView.setLayoutParams(lp);
        }
    }

    private void adjustMarginOnSpeaking() {
        // While speaking, the large view fills the screen for the current orientation. In video
        // the small view takes the orientation-adjusted small size with a 10 dp right margin. In
        // audio it takes the LARGE size, centred with margin (width - LARGE_WIDTH) / 2, and its
        // stored current size is left as it was. bringToFront keeps the small view above the large
        // one.
        VoipLog.v("SingleCallView adjustMarginOnSpeaking");
        CallFloatView largeView = mFloatViews.get(mVuidOfLargeView);
        if (largeView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) largeView.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.width = getScreenWidth();
            lp.height = getScreenHeight();
            lp.rightMargin = 0;
            lp.topMargin = 0;
            largeView.setCurrentSize(lp.width, lp.height);
            largeView.setLarge(true);
            largeView.setLayoutParams(lp);
        }

        int margin = mCallStateManager.isVideo() ? (getScreenWidth() - CallFloatView.SMALL_WIDTH) / 2
                : (getScreenWidth() - CallFloatView.LARGE_WIDTH) / 2;
        CallFloatView smallView = mFloatViews.get(getSmallVuid());
        if (smallView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) smallView.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            if (mCallStateManager.isVideo()) {
                lp.width = getSmallWidth();
                lp.height = getSmallHeight();
                smallView.setCurrentSize(lp.width, lp.height);
            } else {
                lp.width = CallFloatView.LARGE_WIDTH;
                lp.height = CallFloatView.LARGE_HEIGHT;
            }
            lp.rightMargin = mCallStateManager.isVideo() ? DisplayUtils.dip2px(10) : margin;
            lp.topMargin = CallFloatView.IMMERSE_TOP_MARGIN;
            smallView.setLarge(false);
            smallView.bringToFront();
            smallView.setLayoutParams(lp);
        }
    }

    private void adjustMarginOnRotate() {
        // After a mode flip: when now in audio and the peer is the large view, the users are
        // swapped so the local user fills the screen again. The peer's view is then resized: in
        // video to the portrait small size with a 10 dp right margin, in audio to the LARGE size
        // centred by margin.
        String smallVuid = null;
        boolean isLargeInMyself = mVuidOfLargeView.equals(XiaoMiJID.getInstance().getUUID());
        if (isLargeInMyself) {
            smallVuid = mCallToUser.getMiId();
        } else {
            smallVuid = XiaoMiJID.getInstance().getUUID();
        }
        if (!mCallStateManager.isVideo() && !isLargeInMyself) {
            switchSmallAndLarge(smallVuid);
        }

        CallFloatView smallView = mFloatViews.get(mCallToUser.getMiId());
        if (smallView != null) {
            int margin = 0;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) smallView.getLayoutParams();
            if (mCallStateManager.isVideo()) {
                margin = (getScreenWidth() - CallFloatView.SMALL_WIDTH) / 2;
                lp.width = CallFloatView.SMALL_WIDTH;
                lp.height = CallFloatView.SMALL_HEIGHT;
                smallView.setCurrentSize(lp.width, lp.height);
            } else {
                margin = (getScreenWidth() - CallFloatView.LARGE_WIDTH) / 2;
                lp.width = CallFloatView.LARGE_WIDTH;
                lp.height = CallFloatView.LARGE_HEIGHT;
            }
            lp.rightMargin = mCallStateManager.isVideo() ? DisplayUtils.dip2px(10) : margin;
            lp.topMargin = CallFloatView.IMMERSE_TOP_MARGIN;
            smallView.setLayoutParams(lp);
        }

    }

    private void adjustMargin() {
        // Nothing to lay out when no float view exists, for example when onViewCreated returned
        // early.
        if (mFloatViews.size() == 0) {
            return;
        }
        if (mCallStateManager.isSpeaking()) {
            adjustMarginOnSpeaking();
        } else {
            adjustMarginBeforeSpeaking();
        }
    }

    private class UpdateEndTimerTask extends TimerTask {
        /**
         * Runs on the Timer thread once a minute and updates the end time only while speaking with
         * an engine present.
         */
        @Override
        public void run() {
            if (mCallStateManager.isSpeaking() && mEngineAdapter != null) {
                mCallStateManager.updateEndTime();
            }
        }
    }

    private class CheckVoipCallStatusTimerTask extends TimerTask {
        /**
         * Runs every second on the Timer thread. It formats the seconds since the speak time, for
         * example 125000 ms gives 125 s, which formatElapsedTime shows as 02:05, then posts to the
         * global handler because views may only be changed on the main thread. The posted code
         * checks the state again: if speaking ended in between and the state is IDLE, it ends the
         * call screen instead.
         */
        @Override
        public void run() {
            if (mCallStateManager.isSpeaking() && mEngineAdapter != null) {
                final String tickTime = DateUtils.formatElapsedTime((System.currentTimeMillis() - CallStateManager
                        .getsInstance().getSpeakTime()) / 1000);
                CommonApplication.getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallStateManager.isSpeaking()) {
                            setCallElapsedTime(tickTime);
                        } else {
                            if (mCallStateManager.getCallState() == CallState.IDLE) {
                                CallActionController.onActionCallEnded();
                            }
                        }
                    }
                });
            }
        }
    }

    private class CheckNetworkQualityTask extends TimerTask {
        @Override
        public void run() {
            if (hasNetwork() && mCallStateManager.isSpeaking() && mEngineAdapter != null) {
            }
        }
    }

}
