/*
 * Provides the shared base of a call screen, which subclasses complete with hang-up, back
 * handling, mode switching and orientation logic. It fades the top and bottom control bars in and
 * out, and asks the subclass to shift a small view by the bars' heights. It runs the
 * slide-to-answer lock controls with one looping bounce animator and three shared animators, and
 * each touch rebinds those three to the pressed icon. It shows one status tip at a time, chosen by
 * signed codes, and a Handler receives view-mode, auto-hangup, proximity, headset and media-key
 * messages while sensor callbacks derive a coarse four-way orientation. onCreate must run before
 * the lifecycle and ear-mode methods, and initViewAnimator, initBounceAnimator and
 * initLockContainer must run before any lock-area touch, because the touch handlers use what they
 * create without null checks.
 */
package com.xiaomi.channel.voip.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.DialogHelper;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.wakelock.WakeLockManager;
import com.evteria.live.main.R;
import com.xiaomi.channel.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.engineadapter.IEngineTalker;
import com.xiaomi.channel.voip.signal.CallState;
import com.xiaomi.channel.voip.signal.CallStateManager;
import com.xiaomi.channel.voip.utils.MyOrientationDetector;
import com.xiaomi.channel.voip.utils.VoipSDKkit;

import org.json.JSONObject;

/**
 * The view fields other than the lock controls are not assigned in this class, so a subclass must
 * set them before the bar, tip and bottom-area methods run.
 */
public abstract class BaseCallView extends RelativeLayout implements SensorEventListener {
    private static final String TAG = "BaseCallView";

    /**
     * Converted from dp to pixels once, when the class loads. This is how far the small view moves
     * when the top bar shows or hides.
     */
    public static final int TOP_PANEL_HEIGHT = ScreenUtils2.dpToPx(45);
    /**
     * How far the small view moves when the bottom panel shows or hides.
     */
    public static final int OP_PANEL_HEIGHT = ScreenUtils2.dpToPx(120);

    public static final int LOCK_Y_LOW_HEIGHT = ScreenUtils2.dpToPx(8);
    public static final int LOCK_Y_HIGH_HEIGHT = ScreenUtils2.dpToPx(32);
    /**
     * Drag threshold for the lock icons. Releasing with a bottom margin of at least this value
     * clicks the icon, and the drag clamp and the fade are measured in multiples of it.
     */
    public static final int LOCK_MAX_HEIGHT = ScreenUtils2.dpToPx(48);
    /**
     * Travel of the looping arrow animation, from a bottom margin of 0 up to this value.
     */
    public static final int LOCK_MOVE_HEIGHT = ScreenUtils2.dpToPx(48);

    /**
     * Base edge length of a lock icon. The scale animators set width and height to this times a
     * factor between 1.0 and LOCK_ICON_SCALE_SIZE, so a factor of 1.2 gives about 64dp.
     */
    public static final int LOCK_ICON_SIZE = ScreenUtils2.dpToPx(53.33f);
    public static final float LOCK_ICON_SCALE_SIZE = 1.2f;

    /**
     * The bounce animator's value runs from -LOCK_X_SCALE to 2 * LOCK_X_SCALE, that is from -π to
     * 2π, and each icon's curve is written against that range.
     */
    public static final float LOCK_X_SCALE = (float) Math.PI;
    public static final float EXTRA_LOCK_X_SCALE = (float) Math.PI;

    /**
     * All durations are in milliseconds: a bar fade takes 100, icon scaling 400, one arrow lift
     * 800 and one full bounce cycle 1400.
     */
    protected static final int ANIMATION_TIME = 100;
    protected static final int SCALE_ANIMATION_TIME = 400;
    protected static final int MOVE_ANIMATION_TIME = 800;
    protected static final int LOCK_ANIMATION_TIME = 1400;

    public static final int CHECK_NETWORK_QUALITY_PERIOD = 10 * 1000; // 间隔10s检查网络质量
    public static final int CHECK_NETWORK_STATUS_PERIOD = 1 * 1000; // 间隔1s检查网络状态

    /**
     * Message codes handled by mHandler. The headset, media-key and free-hand codes appear as
     * literals in its switch instead.
     */
    protected static final int MSG_VIEW_MODE_CHANGE = 101;
    protected static final int ROTATE_ANIMATION_CHANGE_MODE = 100;
    protected static final int AUTO_HANGUP = 300; // ringing状态下，没接听就摘机
    public static final int MSG_ON_PROXIMITY_CHANGED = 301;

    protected View mRootView;
    protected View mCallTopContainer;
    protected View mAboveLayout;
    protected ViewGroup mBottomArea;
    protected ImageView mMinimizeBtn;
    protected TextView mCallNameTv;
    protected TextView mSwitchBtn;

    protected ViewGroup mCallOpContainer;
    protected TextView mBottomLeftTv;
    protected TextView mBottomMiddleTv;
    protected TextView mBottomRightTv;
    protected TextView mCallStatusTv;

    protected final int SELECT_MAX_PHOTO = 6;

    protected BottomActionView mBottomActionView;
    /**
     * True for incoming calls. It gates the lock-screen bounce animator and which views the
     * bottom-area methods show.
     */
    protected boolean mIsLockScreen;
    /**
     * Records the requested state of both bars together, so repeated hide or show requests do
     * nothing until the state flips.
     */
    protected boolean mIsHideAllBtns = false;
    /**
     * Set when a show or hide starts, not when its animation ends, so calls made during the 100ms
     * fade already see the new state.
     */
    protected boolean mIsBottomBarShowing = true;
    /**
     * When true, the next bottom-bar show or hide also shifts the small view by OP_PANEL_HEIGHT.
     * It is cleared when that show or hide completes or is cancelled.
     */
    protected boolean mIsMoveBottom;

    protected boolean mIsTopBarShowing = true;
    /**
     * The top-bar counterpart of mIsMoveBottom, shifting by TOP_PANEL_HEIGHT.
     */
    protected boolean mIsMoveTop;

    /**
     * Code of the tip shown in mFixedTv, or 0 when none is shown. updateFixedTv compares each
     * incoming signed code against it.
     */
    protected int mFixedType = 0;

    protected TextView mFixedTv;

    AnimatorSet mAnimatorSet;

    protected CallStateManager mCallStateManager;
    protected View mLockContainer;
    protected View mRefuseArea;
    protected View mVideoArea;
    protected View mAudioArea;
    /**
     * Raw screen coordinates of the touch-down point and of the latest move. Only the Y pair feeds
     * the icon's position.
     */
    protected float mXDownInScreen;
    protected float mXInScreen;
    protected float mYDownInScreen;
    protected float mYInScreen;
    /**
     * Bottom margin of the pressed icon at touch-down. The drag offset is added to it, so the icon
     * moves from where it already was.
     */
    protected int mInitBottomMargin;
    protected ImageView mRefuseArrowIv;
    protected ImageView mVideoArrowIv;
    protected ImageView mAudioArrowIv;
    protected TextView mRefuseTv;
    protected TextView mVideoTv;
    protected TextView mAudioTv;
    protected ImageView mRefuseIv;
    protected ImageView mVideoIv;
    protected ImageView mAudioIv;
    /**
     * Loops on the lock screen to nudge the icons. It is stopped by onPause, onDestroy and
     * touch-down, and restarted by onResume and by a release that doesn't reach the threshold.
     */
    protected ValueAnimator mBounceAnimator;
    protected ValueAnimator mOutAnimator;
    protected ValueAnimator mInAnimator;
    protected ValueAnimator mTopOutAnimator;
    protected ValueAnimator mTopInAnimator;
    /**
     * These animators are shared by all lock icons. Each touch re-targets them by replacing their
     * listeners.
     */
    protected ValueAnimator mScaleInAnimator;
    protected ValueAnimator mScaleOutAnimator;
    protected ValueAnimator mMoveUpAnimator;

    protected RelativeLayout mFloatContainer;

    /**
     * Coarse orientation codes that onSensorChanged derives from pitch and roll.
     */
    protected static final int ORIENTATION_UP = 0;
    protected static final int ORIENTATION_DOWN = 1;
    protected static final int ORIENTATION_LEFT = 2;
    protected static final int ORIENTATION_RIGHT = 3;
    protected SensorManager mSensorManager;
    /**
     * Latest accelerometer and magnetometer readings. Both must be present before a rotation
     * matrix is computed, so the orientation stays unchanged until each sensor has reported once.
     */
    protected float[] mAccValues = null;
    protected float[] mMagValues = null;
    /**
     * 4x4 rotation and inclination matrices filled by SensorManager.getRotationMatrix, plus the
     * azimuth, pitch and roll written by getOrientation.
     */
    protected float[] mR = new float[16];
    protected float[] mI = new float[16];
    protected float[] mOrientations = new float[3];
    protected int mOrientation;
    protected int mLastOrientation = 0;
    /**
     * Last coarse orientation derived. The one before it is kept in mLastOrientation.
     */
    protected int mCurrentOrientation = 0;
    /**
     * Last value from VoipSDKkit.getAPNType: -1 means no network, 1 means Wi-Fi, and 2 to 4 are
     * the cellular types named by getNetworkName. It starts at 0, so hasNetwork reports true until
     * the first check.
     */
    protected int mCurrentNetworkType;
    protected static final String BAD_NETWORK_STATE = "bad_network";

    protected static final String REMOTE_NETWORK_TYPE = "remote_network";

    protected IEngineTalker mEngineAdapter;

    protected JSONObject mPassInfo = new JSONObject();

    /**
     * network quality checker
     **/
    protected boolean mHasStartTimer = false;
    protected int mNetworkQuality = 1;
    /**
     * Created in onCreate. onPause, onResume and updateEarMode call it without a null check.
     */
    private MyOrientationDetector mMyOrientationDetector;
    /**
     * Round-trip time shown in the bad-network tip. It is read when the posted tip update runs,
     * not when the update was requested.
     */
    protected int mCurrentRTT;


    public BaseCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fetches the engine from the call state manager only while none is held. It then starts the
     * camera for a video call that has not joined yet, and a failure there is logged without being
     * rethrown.
     */
    protected void initMiEngine() {
        if (mEngineAdapter == null) {
            mEngineAdapter = mCallStateManager.getGalileoTalker();
        }

        if (mCallStateManager.isVideo()
                && mEngineAdapter != null
                && !mEngineAdapter.hasMeJoined()) {
            try {
                mEngineAdapter.startCamera();
            } catch (Exception e) {
                MyLog.logThrowable(e);
            }
        }
    }

    public void onCreate() {
        // Singleton call state used by the handler, the tips and the sensors, so it must be set
        // before any of them run.
        this.mCallStateManager = CallStateManager.getsInstance();
        // Lock mode is on for incoming calls and off for outgoing ones.
        mIsLockScreen = !mCallStateManager.getIsCallOut();
        mMyOrientationDetector = new MyOrientationDetector(getContext(), SensorManager.SENSOR_DELAY_UI);
    }


    public void onPause() {
        // Releases the screen wake lock and stops orientation updates while the view is hidden.
        // Ending the bounce stops the icon motion until onResume.
        WakeLockManager.getInstance().releaseScreenWakeLock();
        mMyOrientationDetector.disable();
        if (mIsLockScreen && mBounceAnimator != null) {
            mBounceAnimator.end();
        }
    }

    public void onStop() {
    }

    public void onResume() {
        // Re-enables orientation updates. A restarted bounce waits out its 1s start delay before
        // the icons move again.
        mMyOrientationDetector.enable();
        if (mIsLockScreen && mBounceAnimator != null) {
            mBounceAnimator.start();
        }
    }

    public void onDestroy() {
        if (mIsLockScreen && mBounceAnimator != null) {
            mBounceAnimator.end();
        }

        // Assumes a subclass has assigned mBottomActionView by this point.
        mBottomActionView.destroy();
    }

    public void onViewCreated() {
    }


    public Handler getCallViewHandler() {
        // Other components send the MSG_* and AUTO_HANGUP codes, and the literal headset,
        // media-key and free-hand codes, to this handler.
        return mHandler;
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the view.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VIEW_MODE_CHANGE:
                    actionViewModeChange();
                    break;
                case ROTATE_ANIMATION_CHANGE_MODE:
                    rotateAnimationChangeMode();
                    break;
                case AUTO_HANGUP:
                    MyLog.verbose("cancel for auto hangup");
                    // The auto-hangup flag is set first, so it is already in place while
                    // hangupCall runs.
                    mCallStateManager.setIsAutoHangup(true);
                    hangupCall();
                    break;
                case MSG_ON_PROXIMITY_CHANGED:
                    if (msg.obj != null) {
                        try {
                            // The reading arrives boxed in msg.obj from onSensorChanged and is
                            // converted back through its string form. A value that doesn't parse
                            // is logged and dropped.
                            float value = Float.valueOf(String.valueOf(msg.obj));
                            updateModeByProximityValue(value);
                        } catch (NumberFormatException e) {
                            MyLog.logThrowable(e);
                        }
                    }
                    break;
                case 200: // headset plugged in
                    // Button updates are posted to the main handler rather than run inline, so
                    // they happen on a later turn of the main loop.
                    GlobalData.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyLog.debug("tttt earphone plugged");
                            mBottomActionView.updateFreeEnable(false);
                        }
                    });
                    break;
                case 201: // headset unplugged
                    GlobalData.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mBottomActionView.updateFreeEnable(true);
                        }
                    });
                    break;
                case 202: // media play/pause key
                    MyLog.infoWithTag(TAG, "onKeyDown KEYCODE_MEDIA_PLAY_PAUSE");
                    // The key answers only while the call is ringing. It stamps the accept time,
                    // accepts the call and switches the view into video mode.
                    if(mCallStateManager.isRinging()) {
                        CallStateManager.getsInstance().setAcceptTime(System.currentTimeMillis());
                        MakeCallController.acceptCall(true, 6);
                        onModeChanged(true);
                    }
                    break;
                case 214: // free-hand button status changed
                    GlobalData.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mBottomActionView.updateFreeHandBtn(mCallStateManager.getFreeBtnStatus());
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Also invoked by mHandler for AUTO_HANGUP, after the auto-hangup flag is set.
     */
    public abstract void hangupCall();

    /**
     * Invoked from mHandler for MSG_VIEW_MODE_CHANGE, which ignores the return value.
     */
    protected abstract boolean actionViewModeChange();

    public abstract boolean onBackPressed();

    public void init() {
        // setEngineTv is empty here; subclasses override it.
        setEngineTv();
    }

    protected void setEngineTv() {
    }

    protected BaseActivity getActivity() {
        // Returns null when the hosting context is anything else, such as a wrapper around the
        // activity.
        if (getContext() instanceof BaseActivity) {
            return (BaseActivity) getContext();
        }
        return null;
    }

    protected void setCallElapsedTime(String elapsedTime) {
        // Video calls show the elapsed time in the name line, and audio calls in the status line.
        if (mCallStateManager.isVideo()) {
            mCallNameTv.setText(elapsedTime);
        } else {
            mCallStatusTv.setText(elapsedTime);
        }
    }


    /**
     * Shows at most one tip, applied on the main handler in post order. A positive code replaces
     * whatever is shown, 0 hides the tip, and a negative code hides only the tip whose code it
     * negates. For example, with 4 shown, -4 hides it, -2 does nothing and 2 replaces it.
     */
    protected void updateFixedTv(final int fixed) {
        GlobalData.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Repeating the shown code does nothing, so the bad-network text and its RTT
                // change only when the code changes.
                if (mFixedType == fixed) {
                    // 不需要每次都更新
                    return;
                }
                // The sum is zero for a negated match, for example 3 + -3.
                if (fixed == 0 || mFixedType + fixed == 0) {
                    mFixedType = 0;
                    mFixedTv.setVisibility(GONE);
                    return;
                }
                // 低优先级的意图不显示
                if (fixed < 0) {
                    return;
                }
                mFixedType = fixed;
                // A positive code outside 1 to 4 is still stored in mFixedType but leaves the text
                // and visibility as they were.
                switch (fixed) {
                    case FIXED_TYPE_CHANGE_MODE:
                        mFixedTv.setText(R.string.voip_video_positive_tips);
                        mFixedTv.setVisibility(VISIBLE);
                        break;
                    case FIXED_TYPE_ON_TRAFFIC_SPEAKING:
                        mFixedTv.setText(R.string.voip_on_traffic_speaking_tips);
                        mFixedTv.setVisibility(VISIBLE);
                        break;
                    case FIXED_TYPE_ON_TRAFFIC_RING:
                        mFixedTv.setText(R.string.voip_on_traffic_ring_tips);
                        mFixedTv.setVisibility(VISIBLE);
                        break;
                    case FIXED_TYPE_BAD_NETWORK:
                        // Appends the RTT held when this runs to the localized tip.
                        mFixedTv.setText(getResources().getString(R.string.voip_bad_network_tips) + " RTT : " + mCurrentRTT);
                        mFixedTv.setVisibility(VISIBLE);
                        break;
                }
            }
        });
    }


    /**
     * top bar && bottom bar
     **/
    protected void hideAllBtns(boolean performGone) {
        // hide keyboard
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        // Animated toggle of both bars. The keyboard is hidden on every call, even when the bar
        // state doesn't change.
        if (mIsHideAllBtns != performGone) { // 状态发生变化
            mIsHideAllBtns = performGone;
            if (performGone) {
                hideTopBar(true);
                hideBottomBar(true);
            } else {
                showTopBar(true);
                showBottomBar(true);
            }
        }
    }

    /**
     * Shows both bars with animation, but only when they were hidden as a pair.
     */
    protected void showAllBtns() {
        if (mIsHideAllBtns) {
            mIsHideAllBtns = false;
            showTopBar(true);
            showBottomBar(true);
        }
    }

    /**
     * Hides both bars without animation, so both containers go GONE at once.
     */
    protected void hideAllBtns() {
        if (!mIsHideAllBtns) {
            mIsHideAllBtns = true;
            hideTopBar(false);
            hideBottomBar(false);
        }
    }

    /**
     * Hooks for a subclass's small view. limitSmallView gets +1/-1 for the top bar and +2/-2 for
     * the bottom bar before each show or hide, and moveSmallView gets a pixel offset; both do
     * nothing here.
     */
    protected void limitSmallView(int height) {
    }

    protected void moveSmallView(int y) {
    }

    /**
     * Fades the bottom panel in. The animator is built on first use and then reused. While the
     * flag is set, the small view's offset goes from 0 to -OP_PANEL_HEIGHT, reaching -0.5 *
     * OP_PANEL_HEIGHT halfway through.
     */
    protected void showBottomBar(boolean useAnim) {
        if (mInAnimator == null) {
            mInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            mInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = Float.parseFloat(animation.getAnimatedValue().toString());
                    mCallOpContainer.setAlpha(curValue);
                    if (mIsMoveBottom) {
                        int offset = (int) (-curValue * OP_PANEL_HEIGHT);
                        moveSmallView(offset);
                    }
                }
            });

            mInAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Made visible at the start, so the fade from alpha 0 can be seen.
                    mCallOpContainer.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsMoveBottom = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsMoveBottom = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // 设置时间差值
            mInAnimator.setInterpolator(new LinearInterpolator());
            mInAnimator.setDuration(ANIMATION_TIME);
        }
        if (!mIsBottomBarShowing) {
            limitSmallView(2);
            if (useAnim) {
                mInAnimator.start();
            } else {
                mCallOpContainer.setVisibility(VISIBLE);
                mCallOpContainer.setAlpha(1.0f);
                if (mIsMoveBottom) {
                    moveSmallView(-OP_PANEL_HEIGHT);
                    mIsMoveBottom = false;
                }
            }
            mIsBottomBarShowing = true;
        }
    }

    /**
     * Mirror of showBottomBar: alpha goes from 1 to 0 and the offset from 0 up to
     * +OP_PANEL_HEIGHT. The container becomes GONE only when the fade ends or is cancelled.
     */
    protected void hideBottomBar(boolean useAnim) {
        if (mOutAnimator == null) {
            mOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            mOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = Float.parseFloat(animation.getAnimatedValue().toString());
                    mCallOpContainer.setAlpha(curValue);
                    if (mIsMoveBottom) {
                        int offset = (int) ((1 - curValue) * OP_PANEL_HEIGHT);
                        moveSmallView(offset);
                    }
                }
            });
            mOutAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCallOpContainer.setVisibility(GONE);
                    mIsMoveBottom = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCallOpContainer.setVisibility(GONE);
                    mIsMoveBottom = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mOutAnimator.setInterpolator(new LinearInterpolator());
            mOutAnimator.setDuration(ANIMATION_TIME);
        }
        if (mIsBottomBarShowing) {
            limitSmallView(-2);
            if (useAnim) {
                mOutAnimator.start();
            } else {
                // With no fade, the panel goes GONE at once.
                mCallOpContainer.setVisibility(GONE);
                if (mIsMoveBottom) {
                    moveSmallView(OP_PANEL_HEIGHT);
                    mIsMoveBottom = false;
                }
            }
            mIsBottomBarShowing = false;
        }
    }

    /**
     * Lets mAboveLayout take the remaining space of its parent (height 0, weight 1). The cast
     * means its parent must be a LinearLayout.
     */
    protected final void unlockHeightOfAboveView() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                mAboveLayout.getLayoutParams();
        params.height = 0;
        params.weight = 1;
        mAboveLayout.setLayoutParams(params);
        mAboveLayout.postInvalidate();
    }

    /*
     * This method will lock height of mAboveLayout with setting its weight = 0.
     * It does not request a new layout pass by itself.
     */
    protected void lockHeightOfAboveView(int lockHeight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                mAboveLayout.getLayoutParams();
        params.height = lockHeight;
        params.weight = 0;
    }


    /**
     * Top-bar counterpart of showBottomBar. While mIsMoveTop is set, the offset rises from 0 to
     * +TOP_PANEL_HEIGHT as the bar fades in.
     */
    protected void showTopBar(boolean useAnim) {
        if (mTopInAnimator == null) {
            mTopInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            mTopInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = Float.parseFloat(animation.getAnimatedValue().toString());
                    mCallTopContainer.setAlpha(curValue);
                    if (mIsMoveTop) {
                        int offset = (int) (curValue * TOP_PANEL_HEIGHT);
                        moveSmallView(offset);
                    }
                }
            });
            mTopInAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mCallTopContainer.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsMoveTop = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsMoveTop = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // 设置时间差值
            mTopInAnimator.setInterpolator(new LinearInterpolator());
            mTopInAnimator.setDuration(ANIMATION_TIME);
        }
        if (!mIsTopBarShowing) {
            limitSmallView(1);
            if (useAnim) {
                mTopInAnimator.start();
            } else {
                mCallTopContainer.setVisibility(VISIBLE);
                mCallTopContainer.setAlpha(1.0f);
                if (mIsMoveTop) {
                    moveSmallView(TOP_PANEL_HEIGHT);
                    mIsMoveTop = false;
                }
            }
            mIsTopBarShowing = true;
        }
    }

    protected void hideTopBar(boolean useAnim) {
        if (mTopOutAnimator == null) {
            mTopOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            mTopOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = Float.parseFloat(animation.getAnimatedValue().toString());
                    mCallTopContainer.setAlpha(curValue);

                    if (mIsMoveTop) {
                        // (curValue - 1) is 0 at the start and -1 at the end, so the offset falls
                        // from 0 to -TOP_PANEL_HEIGHT.
                        int offset = (int) ((curValue - 1) * TOP_PANEL_HEIGHT);
                        moveSmallView(offset);
                    }
                }
            });
            mTopOutAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCallTopContainer.setVisibility(GONE);
                    mIsMoveTop = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCallTopContainer.setVisibility(GONE);
                    mIsMoveTop = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mTopOutAnimator.setInterpolator(new LinearInterpolator());
            mTopOutAnimator.setDuration(ANIMATION_TIME);
        }
        if (mIsTopBarShowing) {
            limitSmallView(-1);
            if (useAnim) {
                mTopOutAnimator.start();
            } else {
                mCallTopContainer.setVisibility(GONE);
                if (mIsMoveTop) {
                    moveSmallView(-TOP_PANEL_HEIGHT);
                    mIsMoveTop = false;
                }
            }
            mIsTopBarShowing = false;
        }
    }

    protected void hideTopBtns() {
        mSwitchBtn.setVisibility(GONE);
    }

    /**
     * The camera-switch button is visible only in video mode. The bottom action view, when
     * present, is switched to the same mode.
     */
    protected void showTopBtns(boolean isVideoMode) {
        if (isVideoMode) {
            mSwitchBtn.setVisibility(VISIBLE);
        } else {
            mSwitchBtn.setVisibility(GONE);
        }
        if (mBottomActionView != null) {
            mBottomActionView.changeMode(isVideoMode);
        }
    }

    /**
     * 锁屏界面
     */
    protected void initLockContainer() {
        // init lock_container ui
        ViewStub lockContainerViewStub = (ViewStub) mRootView.findViewById(R.id.lock_vs);
        // A ViewStub inflates once and then leaves the hierarchy, so a second call would not find
        // lock_vs. Run this once per view.
        mLockContainer = lockContainerViewStub.inflate();
        mRefuseArea = mLockContainer.findViewById(R.id.refuse_area);
        mRefuseArrowIv = (ImageView) mLockContainer.findViewById(R.id.refuse_arrow_iv);
        mRefuseTv = (TextView) mLockContainer.findViewById(R.id.refuse_tv);
        mRefuseIv = (ImageView) mLockContainer.findViewById(R.id.refuse_iv);
        // Area and icon share one listener per action, so a drag can start on either of them.
        mRefuseTouchListener = new MyTouchListener(mRefuseArea, mRefuseIv, mRefuseTv, mRefuseArrowIv);
        mRefuseIv.setOnTouchListener(mRefuseTouchListener);
        mRefuseArea.setOnTouchListener(mRefuseTouchListener);

        mVideoArea = mLockContainer.findViewById(R.id.video_area);
        mVideoArrowIv = (ImageView) mLockContainer.findViewById(R.id.video_arrow_iv);
        mVideoTv = (TextView) mLockContainer.findViewById(R.id.video_tv);
        mVideoIv = (ImageView) mLockContainer.findViewById(R.id.video_iv);
        mVideoTouchListener = new MyTouchListener(mVideoArea, mVideoIv, mVideoTv, mVideoArrowIv);
        mVideoIv.setOnTouchListener(mVideoTouchListener);
        mVideoArea.setOnTouchListener(mVideoTouchListener);

        mAudioArea = mLockContainer.findViewById(R.id.audio_area);
        mAudioArrowIv = (ImageView) mLockContainer.findViewById(R.id.audio_arrow_iv);
        mAudioTv = (TextView) mLockContainer.findViewById(R.id.audio_tv);
        mAudioIv = (ImageView) mLockContainer.findViewById(R.id.audio_iv);
        mAudioTouchListener = new MyTouchListener(mAudioArea, mAudioIv, mAudioTv, mAudioArrowIv);
        mAudioIv.setOnTouchListener(mAudioTouchListener);
        mAudioArea.setOnTouchListener(mAudioTouchListener);
    }

    /**
     * One listener each for decline, audio and video, created in initLockContainer.
     */
    protected MyTouchListener mRefuseTouchListener;

    protected MyTouchListener mAudioTouchListener;

    protected MyTouchListener mVideoTouchListener;

    /**
     * The same listener sits on both the area and its icon. It always consumes the event, and it
     * ignores multi-touch actions; a cancelled drag puts the lock view back as a short release
     * does.
     */
    private class MyTouchListener implements OnTouchListener {
        /**
         * The action area, its icon, the label hidden during a drag, and the looping arrow.
         */
        private View v;
        private ImageView iv;
        private ImageView arrow;
        private TextView tv;

        public MyTouchListener(View v, ImageView iv, TextView tv, ImageView arrow) {
            this.v = v;
            this.iv = iv;
            this.tv = tv;
            this.arrow = arrow;
        }

        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDownOnLockArea(v, iv, tv, arrow, event);
                    break;
                case MotionEvent.ACTION_UP:
                    actionUpOnLockArea(v, iv, tv);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMoveOnLockArea(this.v, iv, event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    restoreLockArea(iv, tv);
                    break;
            }
            return true;
        }
    }

    /**
     * Starts a drag. It stops the bounce, leaves only the pressed action visible with its label
     * hidden, grows its icon, loops its arrow, and records the start point.
     */
    protected void actionDownOnLockArea(View v, ImageView iv, TextView tv, ImageView arrow, MotionEvent event) {
        mBounceAnimator.end();

        hideAllLockView();
        v.setVisibility(View.VISIBLE);
        tv.setVisibility(INVISIBLE);

        startOutAnimator(iv);
        startMoveAnimator(arrow);

        mInitBottomMargin = ((LinearLayout.LayoutParams) iv.getLayoutParams()).bottomMargin;
        mXDownInScreen = event.getRawX();
        mYDownInScreen = event.getRawY();
        mXInScreen = event.getRawX();
        mYInScreen = event.getRawY();
    }

    protected void actionUpOnLockArea(View v, ImageView iv, TextView tv) {
        // A release counts as a choice when the icon was dragged up by at least LOCK_MAX_HEIGHT.
        // performClick then fires whatever click listener the icon has.
        if (((LinearLayout.LayoutParams) iv.getLayoutParams()).bottomMargin >= LOCK_MAX_HEIGHT) {
            mLockContainer.setVisibility(GONE);
            endLockAnimator();
            iv.performClick();
        } else {
            restoreLockArea(iv, tv);
        }
    }

    /**
     * Undoes a drag: full opacity, all actions and this label shown, the icon shrunk from its
     * current scale, the arrow loop ended (its end listener hides the arrow), and the bounce
     * restarted after its start delay.
     */
    private void restoreLockArea(ImageView iv, TextView tv) {
        iv.setAlpha(1.0f);

        showAllLockView();
        tv.setVisibility(VISIBLE);

        startInAnimator(iv);
        mMoveUpAnimator.end();

        // 回到原位，加回动画
        mBounceAnimator.start();
    }

    protected void actionMoveOnLockArea(View v, ImageView iv, MotionEvent event) {
        mXInScreen = event.getRawX();
        mYInScreen = event.getRawY();
        updateViewPosition(iv);
    }

    protected void updateViewPosition(View view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Screen Y grows downward, so dragging up gives a positive offset. With a starting margin
        // of 0, a touch-down at y=1000 and a move to y=900, the margin becomes 100px.
        int newBottomMargin = (int) (mYDownInScreen - mYInScreen);
        params.bottomMargin = newBottomMargin + mInitBottomMargin;
        // The margin is clamped to the range 0 to 3.8 * LOCK_MAX_HEIGHT.
        if (params.bottomMargin < 0) {
            params.bottomMargin = 0;
        } else if (params.bottomMargin > LOCK_MAX_HEIGHT * 3.8) {
            params.bottomMargin = (int) (LOCK_MAX_HEIGHT * 3.8);
        }
        view.setLayoutParams(params);


        // Past the threshold the icon fades. With LOCK_MAX_HEIGHT = 96px, a margin of 192px gives
        // 96/288 ≈ 0.33 and an alpha of 0.67. At the 3.8x clamp the alpha bottoms out near 0.07,
        // so the icon never fully disappears.
        if (params.bottomMargin > LOCK_MAX_HEIGHT) {
            float alpha = 1.0f * (params.bottomMargin - LOCK_MAX_HEIGHT) / (LOCK_MAX_HEIGHT * 3);
            alpha = alpha > 1.0f ? 1.0f : alpha;
            view.setAlpha(1.0f - alpha);
        }
    }


    /**
     * Hides the regular bottom area. On the lock screen it also hides the three lock actions, as
     * INVISIBLE so they keep their space.
     */
    protected void hideBottomArea() {
        mBottomArea.setVisibility(GONE);
        if (mIsLockScreen) {
            hideAllLockView();
        }
    }

    /**
     * In audio mode on the lock screen, only the three lock actions are shown and mBottomArea
     * stays as it was. This also sets the video action VISIBLE even if it was GONE.
     */
    protected void showBottomArea(boolean isVideoMode) {
        if (isVideoMode) {
            mBottomArea.setVisibility(VISIBLE);
        } else {
            if (mIsLockScreen) {
                mRefuseArea.setVisibility(VISIBLE);
                mVideoArea.setVisibility(VISIBLE);
                mAudioArea.setVisibility(VISIBLE);
            } else {
                mBottomArea.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * INVISIBLE keeps each action's slot in the layout. A video action that is GONE stays GONE, so
     * hiding and reshowing never brings it back.
     */
    protected void hideAllLockView() {
        mRefuseArea.setVisibility(INVISIBLE);
        if (mVideoArea.getVisibility() != GONE) {
            mVideoArea.setVisibility(INVISIBLE);
        }
        mAudioArea.setVisibility(INVISIBLE);
    }

    /**
     * Skips a GONE video action for the same reason as hideAllLockView.
     */
    protected void showAllLockView() {
        mRefuseArea.setVisibility(VISIBLE);
        if (mVideoArea.getVisibility() != GONE) {
            mVideoArea.setVisibility(VISIBLE);
        }
        mAudioArea.setVisibility(VISIBLE);
    }

    /**
     * end() jumps each animator to its final value and fires its end listener, so the arrow of the
     * last drag is hidden too.
     */
    protected void endLockAnimator() {
        mBounceAnimator.end();
        mScaleInAnimator.end();
        mScaleOutAnimator.end();
        mMoveUpAnimator.end();
    }

    /**
     * Rebinds the shared scale-up animator to this icon. Old update listeners are dropped first,
     * or an earlier icon would keep resizing as well. The icon grows from 1.0 to 1.2 times
     * LOCK_ICON_SIZE over 400ms.
     */
    protected void startOutAnimator(final View view) {
        mScaleOutAnimator.removeAllUpdateListeners();
        mScaleOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = Float.parseFloat(animation.getAnimatedValue().toString());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = (int) (curValue * LOCK_ICON_SIZE);
                layoutParams.width = (int) (curValue * LOCK_ICON_SIZE);
                view.setLayoutParams(layoutParams);
            }
        });
        mScaleOutAnimator.start();
    }

    protected void startInAnimator(final View view) {
        // The scale-up value must be read before end(), which jumps it to 1.2. A release 200ms in
        // reads 1.1, so the icon shrinks from 1.1 to 1.0 instead of jumping.
        mScaleInAnimator.setFloatValues(Float.parseFloat(mScaleOutAnimator.getAnimatedValue().toString()), 1.0f);
        mScaleOutAnimator.end();
        mScaleInAnimator.removeAllUpdateListeners();
        mScaleInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = Float.parseFloat(animation.getAnimatedValue().toString());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.height = (int) (curValue * LOCK_ICON_SIZE);
                params.width = (int) (curValue * LOCK_ICON_SIZE);
                view.setLayoutParams(params);
            }
        });
        mScaleInAnimator.start();
    }

    /**
     * Loops the arrow's bottom margin from 0 to LOCK_MOVE_HEIGHT every 800ms until ended. The
     * arrow is shown on start and set GONE on end or cancel.
     */
    protected void startMoveAnimator(final View view) {
        mMoveUpAnimator.removeAllUpdateListeners();
        mMoveUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = Float.parseFloat(animation.getAnimatedValue().toString());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = (int) curValue;
                view.setLayoutParams(layoutParams);
            }
        });
        // The listener of the previous arrow is removed, so only the current arrow gets its
        // visibility toggled.
        mMoveUpAnimator.removeAllListeners();
        mMoveUpAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mMoveUpAnimator.start();
    }

    /**
     * Creates the shared lock animators. This must run before any lock-area touch, because the
     * touch handlers call them without null checks.
     */
    protected void initViewAnimator() {
        mScaleOutAnimator = ValueAnimator.ofFloat(1.0f, LOCK_ICON_SCALE_SIZE);
        mScaleOutAnimator.setInterpolator(new LinearInterpolator());
        mScaleOutAnimator.setDuration(SCALE_ANIMATION_TIME);

        mScaleInAnimator = ValueAnimator.ofFloat(LOCK_ICON_SCALE_SIZE, 1.0f);
        mScaleInAnimator.setInterpolator(new LinearInterpolator());
        mScaleInAnimator.setDuration(SCALE_ANIMATION_TIME);

        mMoveUpAnimator = ValueAnimator.ofFloat(0, LOCK_MOVE_HEIGHT);
        mMoveUpAnimator.setInterpolator(new LinearInterpolator());
        mMoveUpAnimator.setDuration(MOVE_ANIMATION_TIME);
        mMoveUpAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Drives a staggered wave over the lock icons. After a 1s start delay, x runs from -π to 2π
     * every 1400ms, about 467ms per π. Each icon gets a hump and then a small dip inside its own x
     * window and is untouched outside it, so the rest of each cycle is a pause.
     */
    protected void initBounceAnimator() {
        mBounceAnimator = ValueAnimator.ofFloat(-LOCK_X_SCALE, 2 * LOCK_X_SCALE);
        mBounceAnimator.setInterpolator(new LinearInterpolator());
        mBounceAnimator.setDuration(LOCK_ANIMATION_TIME);
        mBounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mBounceAnimator.setStartDelay(1000);
        mBounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = Float.parseFloat(animation.getAnimatedValue().toString());
                if (mCallStateManager.isVideo()) {
                    // Video mode, decline icon. For x ≤ 0, cos(x + π/2) equals -sin(x), a hump
                    // that peaks at LOCK_Y_LOW_HEIGHT when x = -π/2. For 0 < x ≤ π/4, -sin(4x)
                    // dips to -LOCK_Y_LOW_HEIGHT/4 at π/8 and returns to 0.
                    if (x <= Math.PI / 4) {
                        LinearLayout.LayoutParams layoutParams;
                        if (x <= 0) {
                            layoutParams = (LinearLayout.LayoutParams) mRefuseIv.getLayoutParams();
                            layoutParams.bottomMargin = (int) (LOCK_Y_LOW_HEIGHT * Math.cos(x + Math.PI / 2));
                        } else {
                            layoutParams = (LinearLayout.LayoutParams) mRefuseIv.getLayoutParams();
                            // LOCK_Y_LOW_HEIGHT / 4 is integer division, so the dip depth is
                            // rounded down to whole pixels.
                            layoutParams.bottomMargin = -(int) (LOCK_Y_LOW_HEIGHT / 4 * Math.sin(4.0f * x));
                        }
                        mRefuseIv.setLayoutParams(layoutParams);
                    }

                    // Video icon. cos(2x/3 + π/6) is 0 at x = -π, peaks at LOCK_Y_HIGH_HEIGHT at x
                    // = -π/4, and is 0 again at π/2. The dip that follows, up to 3π/4, is an
                    // eighth of that height.
                    if (x <= Math.PI * 3 / 4) {
                        LinearLayout.LayoutParams layoutParams;
                        if (x <= Math.PI / 2) {
                            layoutParams = (LinearLayout.LayoutParams) mVideoIv.getLayoutParams();
                            layoutParams.bottomMargin = (int) (LOCK_Y_HIGH_HEIGHT * Math.cos((2 * x / 3 + Math.PI / 6)));
                        } else {
                            layoutParams = (LinearLayout.LayoutParams) mVideoIv.getLayoutParams();
                            layoutParams.bottomMargin = - (int) (LOCK_Y_HIGH_HEIGHT / 8 * Math.sin(4.0f * x));
                        }
                        mVideoIv.setLayoutParams(layoutParams);
                    }

                    // Audio icon. cos(x) makes a hump from -π/2 to π/2 that peaks at x = 0, after
                    // the decline and video peaks. A quarter-height dip follows.
                    if (x >= -Math.PI / 2 && x <= Math.PI * 3 / 4) {
                        LinearLayout.LayoutParams layoutParams;
                        if (x <= Math.PI / 2) {
                            layoutParams = (LinearLayout.LayoutParams) mAudioIv.getLayoutParams();
                            layoutParams.bottomMargin = (int) (LOCK_Y_LOW_HEIGHT * Math.cos(x));
                        } else {
                            layoutParams = (LinearLayout.LayoutParams) mAudioIv.getLayoutParams();
                            layoutParams.bottomMargin = (int) (-LOCK_Y_LOW_HEIGHT / 4 * Math.sin(4.0f * x));
                        }
                        mAudioIv.setLayoutParams(layoutParams);
                    }
                } else {
                    // Audio mode moves only the decline and audio icons. The decline icon uses the
                    // tall curve and peaks at x = -π/4.
                    if (x <= Math.PI * 3 / 4) {
                        LinearLayout.LayoutParams layoutParams;
                        if (x <= Math.PI / 2) {
                            layoutParams = (LinearLayout.LayoutParams) mRefuseIv.getLayoutParams();
                            layoutParams.bottomMargin = (int) (LOCK_Y_HIGH_HEIGHT * Math.cos((2 * x / 3 + Math.PI / 6)));
                        } else {
                            layoutParams = (LinearLayout.LayoutParams) mRefuseIv.getLayoutParams();
                            layoutParams.bottomMargin = -(int) (LOCK_Y_HIGH_HEIGHT / 8 * Math.sin(4.0f * x));
                        }
                        mRefuseIv.setLayoutParams(layoutParams);
                    }

                    if (x >= -Math.PI / 2 && x <= Math.PI * 5 / 4) {
                        LinearLayout.LayoutParams layoutParams;
                        // Shifting by π/2 runs the same curve half a step later, so the audio icon
                        // peaks at x = π/4. After the shift, x spans -π to 3π/4, the same window
                        // as the decline icon.
                        x -= Math.PI / 2;
                        if (x <= Math.PI / 2) {
                            layoutParams = (LinearLayout.LayoutParams) mAudioIv.getLayoutParams();
                            layoutParams.bottomMargin = (int) (LOCK_Y_HIGH_HEIGHT * Math.cos((2 * x / 3 + Math.PI / 6)));
                        } else {
                            layoutParams = (LinearLayout.LayoutParams) mAudioIv.getLayoutParams();
                            layoutParams.bottomMargin = -(int) (LOCK_Y_HIGH_HEIGHT / 8 * Math.sin(4.0f * x));
                        }
                        mAudioIv.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    protected void updateUiRotation() {
    }

    /**
     * Re-reads the connection type, then updates the tips and the call state. The traffic tips are
     * cleared first with negated codes and re-posted below if they still apply. Because tip
     * updates run in post order, a speaking tip that still applies is hidden and then shown again.
     */
    protected void updateNetworkStatusNote() {
        updateFixedTv(-FIXED_TYPE_ON_TRAFFIC_SPEAKING);
        updateFixedTv(-FIXED_TYPE_ON_TRAFFIC_RING);
        mCurrentNetworkType = VoipSDKkit.getAPNType(GlobalData.getApplication());
        String noteStr = null;
        Resources resource = getResources();

        switch (mCurrentNetworkType) {
            // No network: clears the bad-network tip and shows a dialog. Further down, the call
            // may also be ended.
            case -1:
                updateFixedTv(-FIXED_TYPE_BAD_NETWORK);
                noteStr = resource.getString(R.string.voip_network_not_online);
                DialogHelper.showDialog(getActivity(), 0, R.string.voip_network_not_online, R.string.voip_i_know, 0, null, null);
                break;
            case 1:
                noteStr = resource.getString(R.string.voip_network_wifi);
                break;
            case 2:
            case 3:
            case 4:
                // Cellular: the label is formatted with the numeric type. A data-usage tip appears
                // while speaking, or else while ringing.
                noteStr = String.format(resource.getString(R.string.voip_network_operators), String.valueOf(mCurrentNetworkType));
                if (mCallStateManager.isSpeaking()) {
                    updateFixedTv(FIXED_TYPE_ON_TRAFFIC_SPEAKING);
                } else if (mCallStateManager.isRinging()) {
                    updateFixedTv(FIXED_TYPE_ON_TRAFFIC_RING);
                }
                break;
            default:
                break;
        }
        // Only when connected is the network reported to the remote side and the engine. Without a
        // network, the call is marked no-network and moved to LEAVING_POSITIVE when the manager
        // allows it.
        if (mCurrentNetworkType != -1) {
            notifyRemoteNetwork();
            updateLocalNetworkInfo(mCurrentNetworkType);
        } else {
            if (mCallStateManager.canUpdateNoNetwork()) {
                CallStateManager.getsInstance().setIsNoNetwork(true);
                CallStateManager.getsInstance().setCallState(CallState.LEAVING_POSITIVE);
            }
        }
        // noteStr is used only in this log line.
        MyLog.verbose(TAG + " updateNetworkStatusNote  network: " + noteStr);
    }

    protected void updateLocalNetworkInfo(int networkType) {
        // Does nothing until initMiEngine has obtained an engine.
        if (mEngineAdapter != null) {
            mEngineAdapter.updateLocalNetworkInfo(getContext(), networkType);
        }
    }

    /**
     * Called from onSensorChanged when the coarse orientation changes, but only while speaking.
     */
    protected abstract void updateOrientation();

    protected abstract void notifyBasicInfoToRemote();

    /**
     * Called from updateNetworkStatusNote each time a network is present.
     */
    protected abstract void notifyRemoteNetwork();

    /**
     * Logs only the old type, then forwards both types to the engine when one is held.
     */
    protected void updateRemoteNetworkInfo(String oldNWType, String newNWType) {
        MyLog.verbose(TAG + "  set remote netWork " + "updateRemoteNetworkInfo" + oldNWType);
        if (mEngineAdapter != null) {
            mEngineAdapter.updateRemoteNetworkInfo(getContext(), oldNWType, newNWType);
        }
    }

    protected boolean hasNetwork() {
        return mCurrentNetworkType != -1;
    }

    /**
     * Maps getAPNType codes to labels. -1, 0 and any other value give an empty string.
     */
    protected String getNetworkName(int type) {
        switch (type) {
            case 1:
                return "WIFI";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
        }
        return "";
    }

    /**
     * Maps a call state to a localized status line. States with a resource id are looked up,
     * END_ON_ERROR passes the manager's error text through, and SPEAKING, IDLE and unhandled
     * states give an empty string; unhandled ones are also logged.
     */
    public String getEventMsg(CallState event) {
        String msg = "";
        Resources resources = GlobalData.getApplication().getResources();
        int res_id = 0;

        switch (event) {
            case SPEAKING:
                break;
            case RINGING:
                res_id = mCallStateManager.isVideo() ? R.string.voip_video_ringing : R.string.voip_audio_ringing;
                break;
            case INVITING:
            case SEND_INVITE:
                res_id = R.string.voip_inviting;
                break;
            case INVITING_RING:
                res_id = R.string.voip_waiting;
                break;
            case BUSY:
                res_id = R.string.voip_the_other_is_on_the_phone;
                break;
            case SEND_INVITE_TIMEOUT:
                res_id = R.string.voip_invite_timeout;
                break;
            case CALL_TIMEOUT:
                res_id = R.string.voip_timeout;
                break;
            case INVITING_DENY:
                res_id = R.string.voip_drop_call_positive;
                break;
            case OFFLINE:
                res_id = R.string.voip_offline;
                break;
            case LEAVING_POSITIVE:
                if (CallStateManager.getsInstance().isTimeout()) {
                    res_id = R.string.voip_ending_call;
                } else {
                    res_id = R.string.voip_drop_call_positive;
                }
                break;
            case LEAVING_ACTIVE:
                // A denial reads as declined only on an incoming call. A denied outgoing call, or
                // any other active leave, uses the active-drop text.
                if (CallStateManager.getsInstance().isDeny()
                        && !CallStateManager.getsInstance().getIsCallOut()) {
                    res_id = R.string.voip_drop_call_deny;
                } else {
                    res_id = R.string.voip_drop_call_active;
                }
                break;
            case END_ON_ERROR:
                msg = mCallStateManager.getErrorMsg();
                break;
            case IDLE:
                break;
            default:
                MyLog.verbose("BaseCallView getEventMsg unprocessState=" + event);
        }
        if (res_id != 0) {
            msg = resources.getString(res_id);
        }
        return msg;
    }

    /**
     * Called with true when the media key answers a ringing call.
     */
    protected abstract void onModeChanged(boolean isVideoMode);

    protected abstract void rotateAnimationChangeMode();

    public abstract void setOrientation(int orientation);

    /**
     * Empty hooks for subclasses: mute changes and results forwarded from the hosting screen.
     */
    public void onAudioMuted(boolean isVideo) {
    }

    public void onAudioUnMuted() {

    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Called when the accuracy of the registered sensor has changed.  Unlike
     * onSensorChanged(), this is only called when this accuracy value changes.
     *
     * <p>See the SENSOR_STATUS_* constants in
     * {@link SensorManager SensorManager} for details.
     *
     * @param sensor
     * @param accuracy The new accuracy of this sensor, one of
     *                 {@code SensorManager.SENSOR_STATUS_*}
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Tip codes for updateFixedTv. Callers pass the negated value to clear a tip only if it is the
     * one shown.
     */
    protected static final int FIXED_TYPE_GONE = 0;
    protected static final int FIXED_TYPE_CHANGE_MODE = 1;
    protected static final int FIXED_TYPE_ON_TRAFFIC_SPEAKING = 2;
    protected static final int FIXED_TYPE_ON_TRAFFIC_RING = 3;
    protected static final int FIXED_TYPE_BAD_NETWORK = 4;

    /**
     * Receives the debounced proximity value from mHandler, on that handler's thread.
     */
    protected abstract void updateModeByProximityValue(float value);

    /**
     * Other sensor types return before the orientation step. A proximity reading falls through and
     * re-derives the orientation from the cached accelerometer and magnetic values.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (values == null) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_PROXIMITY:
                MyLog.verbose("BaseCallView onSensorChanged TYPE_PROXIMITY");
                // Proximity is debounced: any pending reading is removed and the new one is
                // delivered after 1.5s. Only the last reading of a burst reaches
                // updateModeByProximityValue.
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_ON_PROXIMITY_CHANGED;
                msg.obj = values[0];
                mHandler.removeMessages(MSG_ON_PROXIMITY_CHANGED);
                mHandler.sendMessageDelayed(msg, 1500);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                mAccValues = event.values;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                mMagValues = event.values;
                break;
            default:
                return;
        }
        if (mAccValues != null && mMagValues != null) {
            if (SensorManager.getRotationMatrix(mR, mI, mAccValues, mMagValues)) {
                SensorManager.getOrientation(mR, mOrientations);
                // Pitch (index 1) and roll (index 2), truncated to whole degrees. The azimuth is
                // not used.
                int degreeY = (int) Math.toDegrees(mOrientations[1]);
                int degreeX = (int) Math.toDegrees(mOrientations[2]);

                int currentOrientation = 0;
                // Pitch beyond ±45° decides up or down. Otherwise a roll between 45° and 135°
                // gives left, a roll between -135° and -45° gives right, and anything else falls
                // back to up. For example, pitch -10° with roll 90° gives 2 (left).
                if (degreeY < -45) {
                    currentOrientation = 0;
                } else if (degreeY > 45) {
                    currentOrientation = 1;
                } else {
                    if (degreeX > 45 && degreeX < 135) {
                        currentOrientation = 2;
                    } else if (degreeX < -45 && degreeX > -135) {
                        currentOrientation = 3;
                    }
                }

                // The change is recorded in every call state, but the subclass is told only while
                // speaking.
                if (currentOrientation != mCurrentOrientation) {
                    mLastOrientation = mCurrentOrientation;
                    mCurrentOrientation = currentOrientation;
                    if (this.mCallStateManager.isSpeaking()) {
                        updateOrientation();
                    }
                }
            }
        }
    }

    /**
     * Maps orientation codes to rotation degrees: left is 270 and right is 90. An unknown code
     * gives 0.
     */
    private int orientationToDegrees(int orientation) {
        int degrees = 0;
        switch (orientation) {
            case ORIENTATION_UP:
                degrees = 0;
                break;
            case ORIENTATION_DOWN:
                degrees = 180;
                break;
            case ORIENTATION_LEFT:
                degrees = 270;
                break;
            case ORIENTATION_RIGHT:
                degrees = 90;
                break;
        }
        return degrees;
    }

    /**
     * Proximity sensing and the orientation detector run only while speaking. Any other state
     * stops the detector and unregisters this listener from every sensor.
     */
    protected void updateEarMode(CallState state) {
        if (state == CallState.SPEAKING) {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    SensorManager.SENSOR_DELAY_UI);
            mMyOrientationDetector.enable();
        } else {
            mMyOrientationDetector.disable();
            mSensorManager.unregisterListener(this);
        }
    }
}
