/*
 * Supplies the shared behaviour of the voice and video call screens, leaving hangup, mode changes,
 * orientation updates and proximity handling to abstract methods that subclasses implement. The
 * call state comes from the CallStateManager singleton, which onCreate stores and most other
 * methods then read, so onCreate has to run before them. Sensor callbacks feed two paths:
 * accelerometer and magnetometer readings become a four-way device orientation that rotates the
 * action buttons, and proximity readings are debounced through mHandler into
 * updateModeByProximityValue. The top and bottom bars fade in and out with lazily built animators
 * and notify subclasses through the limitSmallView and moveSmallView hooks. For incoming calls a
 * lock panel of slide-up targets is driven by bounce, scale and arrow animators, which
 * initLockContainer, initViewAnimator and initBounceAnimator must create before any touch arrives.
 */
package com.xiaomi.channel.ui.voip.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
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

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.ui.voip.controller.CallState;
import com.xiaomi.channel.ui.voip.controller.CallStateManager;
import com.xiaomi.channel.ui.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.engineadapter.EngineTypeUtils;
import com.xiaomi.channel.ui.voip.engine.MiEngineAdapter;
import com.xiaomi.channel.ui.voip.utils.VoipLockUtils;
import com.xiaomi.channel.ui.voip.utils.VoipLog;
import com.xiaomi.channel.voip.utils.VoipSDKkit;
import com.xiaomi.channel.util.AlertDialogUtil;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public abstract class BaseCallView extends RelativeLayout implements SensorEventListener {

    private static final String TAG = "BaseCallView";

    protected static final String REMOTE_NETWORK_TYPE = "remote_network";
    protected static final String BAD_NETWORK_STATE = "bad_network";
    public static final int CHECK_NETWORK_STATUS_PERIOD = 1000;
    public static final int CHECK_NETWORK_QUALITY_PERIOD = 10000;

    /**
     * Pixel sizes converted from dp once, when the class loads; the bar heights set how far
     * moveSmallView shifts the small view while a bar fades.
     */
    public static final int TOP_PANEL_HEIGHT = DisplayUtils.dip2px(45);
    public static final int OP_PANEL_HEIGHT = DisplayUtils.dip2px(120);

    /**
     * Lock panel geometry: the LOW and HIGH values are the bounce amplitudes, LOCK_MAX_HEIGHT is
     * both the drag distance that triggers an action and the unit for the drag clamp and fade, and
     * LOCK_MOVE_HEIGHT is how far the guide arrow travels.
     */
    public static final int LOCK_Y_LOW_HEIGHT = DisplayUtils.dip2px(8);
    public static final int LOCK_Y_HIGH_HEIGHT = DisplayUtils.dip2px(32);
    public static final int LOCK_MAX_HEIGHT = DisplayUtils.dip2px(48);
    public static final int LOCK_MOVE_HEIGHT = DisplayUtils.dip2px(48);
    public static final int LOCK_ICON_SIZE = DisplayUtils.dip2px(63.33f);

    /**
     * Message codes handled by mHandler; they share one handler with the raw codes 202 and 214, so
     * new codes must not collide with any of these.
     */
    protected static final int MSG_VIEW_MODE_CHANGE = 101;
    protected static final int ROTATE_ANIMATION_CHANGE_MODE = 100;
    protected static final int AUTO_HANGUP = 300;

    public static final int MSG_ON_PROXIMITY_CHANGED = 301;

    /**
     * Tip types for mFixedTv. Passing a positive type to updateFixedTv shows that tip, and passing
     * its negation hides the tip only if that type is the one currently shown.
     */
    protected static final int FIXED_TYPE_GONE = 0;
    protected static final int FIXED_TYPE_CHANGE_MODE = 1;
    protected static final int FIXED_TYPE_ON_TRAFFIC_SPEAKING = 2;
    protected static final int FIXED_TYPE_ON_TRAFFIC_RING = 3;
    protected static final int FIXED_TYPE_BAD_NETWORK = 4;

    /**
     * Four-way device orientation codes computed in onSensorChanged; orientationToDegrees maps
     * them to 0, 180, 270 and 90 degrees.
     */
    protected static final int ORIENTATION_UP = 0;
    protected static final int ORIENTATION_DOWN = 1;
    protected static final int ORIENTATION_LEFT = 2;
    protected static final int ORIENTATION_RIGHT = 3;

    /**
     * Animation durations in milliseconds: bar fade, icon grow and shrink, one arrow rise, and one
     * full bounce cycle.
     */
    protected static final int ANIMATION_TIME = 100;
    protected static final int SCALE_ANIMATION_TIME = 400;
    protected static final int MOVE_ANIMATION_TIME = 800;
    protected static final int LOCK_ANIMATION_TIME = 1400;

    protected final int SELECT_MAX_PHOTO = 6;

    protected View mRootView;

    protected TextView mCallNameTv;
    protected ImageView mMinimizeBtn;
    protected TextView mSwitchBtn;
    protected TextView mFreeBtn;
    protected TextView mChangeModeBtn;
    protected TextView mFixedTv;
    protected TextView mHangUpBtn;

    protected ViewGroup mBottomArea;
    protected TextView mBottomLeftTv;
    protected TextView mBottomRightTv;
    protected TextView mBottomMiddleTv;

    protected View mLockContainer;
    protected View mRefuseArea;
    protected ImageView mRefuseArrowIv;
    protected TextView mRefuseTv;
    protected ImageView mRefuseIv;

    /**
     * One MyTouchListener per lock area; each is attached to both the area and its icon so a touch
     * on either drives the same drag.
     */
    protected MyTouchListener mRefuseTouchListener;
    protected View mVideoArea;
    protected ImageView mVideoArrowIv;
    protected TextView mVideoTv;
    protected ImageView mVideoIv;

    protected MyTouchListener mVideoTouchListener;
    protected View mAudioArea;
    protected ImageView mAudioArrowIv;
    protected TextView mAudioTv;
    protected ImageView mAudioIv;

    protected MyTouchListener mAudioTouchListener;
    /**
     * Bottom margin the dragged icon had at touch-down; every move adds the finger's upward travel
     * to this base.
     */
    protected int mInitBottomMargin;

    /**
     * Raw screen coordinates of the current and the initial touch; only the Y values affect the
     * drag.
     */
    protected float mXInScreen;
    protected float mYInScreen;
    protected float mXDownInScreen;
    protected float mYDownInScreen;

    protected View mAboveLayout;

    /**
     * True while both bars are hidden through hideAllBtns, so repeated hide or show requests do
     * nothing.
     */
    protected boolean mIsHideAllBtns = false;

    /**
     * True for incoming calls (set in onCreate); it selects the slide-up lock panel over the plain
     * bottom area and gates the bounce animator in the lifecycle methods.
     */
    protected boolean mIsLockScreen;
    /**
     * When set, the next top or bottom bar transition also shifts the small view through
     * moveSmallView; the transition clears the flag when it ends or is cancelled.
     */
    protected boolean mIsMoveTop;
    protected boolean mIsMoveBottom;

    /**
     * Tip currently shown in mFixedTv, or FIXED_TYPE_GONE when it is hidden; it is read and
     * written only inside the runnable posted by updateFixedTv.
     */
    protected int mFixedType = FIXED_TYPE_GONE;

    /**
     * Latest accelerometer and magnetometer arrays; orientation is computed only once both are
     * non-null.
     */
    protected float mAccValues[] = null;
    protected float mMagValues[] = null;
    /**
     * Output buffers for SensorManager.getRotationMatrix, which accepts 16-element arrays, and for
     * getOrientation, which fills azimuth, pitch and roll in radians.
     */
    protected float[] mR = new float[16];
    protected float[] mI = new float[16];
    protected float[] mOrientations = new float[3];
    /** Screen orientation of the call view (Configuration.ORIENTATION_*), 0 until set; the float-view size getters read it. */
    protected int mOrientation;

    /**
     * Rotation set for the action buttons; updateUiRotation replaces it on every orientation
     * change.
     */
    AnimatorSet mAnimatorSet;

    protected SensorManager mSensorManager;

    /**
     * Whether each bar is logically showing; the show and hide methods act only when this flag
     * differs from the request, which makes repeated calls no-ops.
     */
    protected boolean mIsTopBarShowing = true;
    protected boolean mIsBottomBarShowing = true;

    /**
     * Previous and current four-way orientation; updateUiRotation animates the buttons from the
     * first to the second.
     */
    protected int mLastOrientation = ORIENTATION_UP;
    protected int mCurrentOrientation = ORIENTATION_UP;

    /**
     * Lock panel animators built by initBounceAnimator and initViewAnimator; the touch and
     * lifecycle code calls them without null checks, except that the lifecycle methods check
     * mBounceAnimator.
     */
    protected ValueAnimator mBounceAnimator;
    protected ValueAnimator mScaleOutAnimator;
    protected ValueAnimator mScaleInAnimator;
    protected ValueAnimator mMoveUpAnimator;

    /**
     * Bar fade animators, each created on the first call of its show or hide method and then
     * reused.
     */
    protected ValueAnimator mInAnimator;
    protected ValueAnimator mOutAnimator;
    protected ValueAnimator mTopInAnimator;
    protected ValueAnimator mTopOutAnimator;

    /**
     * Network type from VoipSDKkit.getAPNType (-1 means no connection, and the initial 0 counts as
     * connected in hasNetwork); mCurrentRTT is appended to the bad-network tip.
     */
    protected int mCurrentNetworkType;
    protected int mCurrentRTT;

    protected CallStateManager mCallStateManager;
    protected MiEngineAdapter mEngineAdapter;

    protected View mCallTopContainer;
    protected View mCallOpContainer;
    protected JSONObject mPassInfo = new JSONObject();

    protected boolean mHasStartTimer = false;

    protected RelativeLayout mFloatContainer;

    public static final float LOCK_ICON_SCALE_SIZE = 1.2f;
    public static final float LOCK_X_SCALE = (float) Math.PI;
    public static final float EXTRA_LOCK_X_SCALE = LOCK_X_SCALE;

    /**
     * Takes the engine adapter from the call state manager only if none is set yet, so
     * mCallStateManager must already be assigned by onCreate. For video calls it starts the camera
     * only before the local user has joined, and a failure is logged instead of aborting view
     * setup.
     */
    protected void initMiEngine(){
        if(mEngineAdapter == null){
            mEngineAdapter = mCallStateManager.getEnginAdapter();
        }

        if(mCallStateManager.isVideo()) {
            if (mEngineAdapter != null  && !mEngineAdapter.hasMeJoined()) {
                try {
                    mEngineAdapter.startCamera();
                } catch (Exception e) {
                    VoipLog.e(e);
                }
            }
        }
    }

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * builds the view, normally the UI thread; this lets sensor and external callers hand work to
     * the UI through it.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseCallView.ROTATE_ANIMATION_CHANGE_MODE:
                    rotateAnimationChangeMode();
                    break;
                case BaseCallView.MSG_VIEW_MODE_CHANGE:
                    actionViewModeChange();
                    break;
                case BaseCallView.MSG_ON_PROXIMITY_CHANGED:
                    if (msg.obj != null ) {
                        try {
                            // The proximity value arrives boxed as a Float in msg.obj and is
                            // converted back through its string form; a value that fails to parse
                            // is logged and skipped.
                            final float v = Float.valueOf(String.valueOf(msg.obj));
                            updateModeByProximityValue(v);
                        } catch (NumberFormatException e) {
                            VoipLog.e(e);
                        }
                    }
                    break;
                case AUTO_HANGUP:
                    VoipLog.v("cancel for auto hangup");
                    // Fires when a delayed AUTO_HANGUP message, queued elsewhere, has not been
                    // removed before its time runs out.
                    hangupCall();
                    break;
                // media play/pause key: accept a ringing call
                case 202:
                    VoipLog.d(TAG, "onKeyDown " + "KEYCODE_MEDIA_PLAY_PAUSE");
                    // Only a ringing call, single or group, can be accepted this way; in any other
                    // state the key does nothing. The accept time is recorded before acceptCall so
                    // it precedes the mode change.
                    if (mCallStateManager.isGroupRinging() || mCallStateManager.isRinging()) {
                        CallStateManager.getsInstance().setAcceptTime(System.currentTimeMillis());
                        MakeCallController.acceptCall(true);
                        BaseCallView.this.onModeChanged(true);
                    }
                    break;
                // refresh the hands-free button icon
                case 214:
                    // Redraws through the application's global handler; the drawable is chosen
                    // from the manager's current hands-free status when the runnable runs, not
                    // when the message was sent.
                    CommonApplication.getGlobalHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mFreeBtn.setCompoundDrawablesWithIntrinsicBounds(0, mCallStateManager.getFreeBtnStatus() ?
                                    R.drawable.action_mode_button_free_light : R.drawable.action_mode_button_free, 0, 0);
                        }
                    });
                    break;
            }
        }
    };

    public BaseCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void notifyRemoteNetwork();

    protected abstract void updateOrientation();

    protected abstract void actionViewModeChange();

    public abstract void hangupCall();

    /**
     * Empty hook for subclasses, run after their views are built.
     */
    public void onViewCreated() {
    }

    public void onCreate() {
        // A missing record-audio permission only brings up a dialog that can open the permission
        // manager; setup continues either way.
        if (!CommonUtils.checkHasRecordAudioPermission(getActivity())) {
            AlertDialogUtil.showNormalDialog(getActivity(), R.string.title_floating_window_permission,
                    R.string.message_record_audio_permission, R.string.dialog_setting,
                    R.string.dialog_cancel, new AlertDialogUtil.IDialogCallback() {
                        @Override
                        public void process(DialogInterface dialog, int which) {
                            CommonUtils.startPermissionManager(getActivity());
                        }
                    }, null);
        }

        mCallStateManager = CallStateManager.getsInstance();
        // Incoming calls (not call-outs) use the lock-screen slide panel; this flag is fixed for
        // the life of the view.
        mIsLockScreen = !mCallStateManager.getIsCallOut();
    }

    public void onPause() {
        // Releases the proximity lock whenever the screen pauses and stops the looping bounce,
        // which onResume restarts from the beginning, including its one-second start delay.
        VoipLockUtils.getInstance().releaseProximityLock();
        if (mIsLockScreen && mBounceAnimator != null) {
            mBounceAnimator.end();
        }
    }

    public void onResume() {
        // Restarts the bounce only in lock mode and only once initBounceAnimator has built it.
        if (mIsLockScreen && mBounceAnimator != null) {
            mBounceAnimator.start();
        }
    }

    public void onDestroy() {
        if (mIsLockScreen && mBounceAnimator != null) {
            mBounceAnimator.end();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
    }

    /**
     * Exposes the handler so external code can send the message codes listed above, such as the
     * proximity or auto-hangup messages.
     */
    public Handler getCallViewHandler() {
        return mHandler;
    }

    public abstract void onBackPressed();

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Base setup only refreshes the engine label through the empty setEngineTv hook, which
     * subclasses may override.
     */
    public void init() {
        setEngineTv();
    }

    public abstract void setOrientation(int currentOrientation);

    /**
     * Returns null when the view is hosted by a context that is not a BaseActivity, and callers
     * receive that null as it is.
     */
    protected BaseActivity getActivity() {
        return getContext() instanceof BaseActivity ? (BaseActivity) getContext() : null;
    }

    /**
     * Shows the elapsed call time in the name TextView, replacing the caller name there.
     */
    protected void setCallElapsedTime(String elapsedTime) {
        mCallNameTv.setText(elapsedTime);
    }

    protected void setEngineTv() {
    }

    /**
     * The update is posted to the global handler, so calls run in the order they were made, and a
     * caller gets back before mFixedTv changes.
     */
    protected void updateFixedTv(final int fixedType) {
        CommonApplication.getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                // A duplicate request for the tip already shown is ignored, which also keeps the
                // bad-network RTT text from being rebuilt.
                if (mFixedType == fixedType) {
                    return;
                }
                // The sum test handles clear requests: with type 2 shown, a call with -2 gives 2 +
                // (-2) = 0 and hides the tip, while a call with -4 gives -2 and falls through.
                if (fixedType == FIXED_TYPE_GONE || mFixedType + fixedType == FIXED_TYPE_GONE) {
                    mFixedType = FIXED_TYPE_GONE;
                    mFixedTv.setVisibility(GONE);
                } else if (fixedType >= FIXED_TYPE_GONE) {
                    mFixedType = fixedType;
                    switch (fixedType) {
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
                            // The RTT shown is the value of mCurrentRTT when the runnable runs.
                            String RTTInfo = " RTT : " + mCurrentRTT;
                            mFixedTv.setText(getResources().getString(R.string.voip_bad_network_tips) + RTTInfo);
                            mFixedTv.setVisibility(VISIBLE);
                            break;
                    }
                }
            }
        });
    }

    /**
     * The argument is the hidden state requested, not an animation switch: true hides both bars
     * and false shows them, both animated. The soft keyboard is hidden even when the state is
     * already as requested.
     */
    protected void hideAllBtns(boolean autoAnimation) {
        KeyBoardUtils.hideSoftInput(getActivity());
        if (mIsHideAllBtns == autoAnimation) {
            return;
        }
        mIsHideAllBtns = autoAnimation;
        if (mIsHideAllBtns) {
            hideTopBar(true);
            hideBottomBar(true);
        } else {
            showTopBar(true);
            showBottomBar(true);
        }
    }

    /**
     * Shows both bars with animation, only if hideAllBtns hid them before.
     */
    protected void showAllBtns() {
        if (mIsHideAllBtns) {
            mIsHideAllBtns = false;
            showTopBar(true);
            showBottomBar(true);
        }
    }

    /**
     * Hides both bars at once, with no animation, only if they are not already hidden.
     */
    protected void hideAllBtns() {
        if (!mIsHideAllBtns) {
            mIsHideAllBtns = true;
            hideTopBar(false);
            hideBottomBar(false);
        }
    }

    /**
     * The animator is built on the first call and reused; its listeners read mIsMoveBottom on each
     * frame, so a flag set between runs takes effect on the next run.
     */
    protected void showBottomBar(final boolean autoAnimation) {
        if (mInAnimator == null) {
            mInAnimator = ValueAnimator.ofFloat(0, 1);

            mInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is taken from its string form; the result is the same
                    // float between 0 and 1.
                    float value = Float.parseFloat(animation.getAnimatedValue().toString());
                    mCallOpContainer.setAlpha(value);
                    if (mIsMoveBottom) {
                        // The offset grows with progress rather than changing by a fixed step per
                        // frame: with OP_PANEL_HEIGHT of 120dp, halfway through it passes minus
                        // 60dp and at the end minus 120dp.
                        moveSmallView((int) (-value * OP_PANEL_HEIGHT));
                    }
                }
            });
            mInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mCallOpContainer.setVisibility(View.VISIBLE);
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
            mInAnimator.setInterpolator(new LinearInterpolator());
            mInAnimator.setDuration(ANIMATION_TIME);
        }
        if (!mIsBottomBarShowing) {
            // Code 2 tells the subclass the bottom bar is appearing; hideBottomBar sends -2 and
            // the top bar methods send 1 and -1.
            limitSmallView(2);
            if (autoAnimation) {
                mInAnimator.start();
            } else {
                // Without animation the final state is applied at once, and the small view jumps
                // by the full panel height in a single call.
                mCallOpContainer.setVisibility(VISIBLE);
                mCallOpContainer.setAlpha(1);
                if (mIsMoveBottom) {
                    moveSmallView(-OP_PANEL_HEIGHT);
                    mIsMoveBottom = false;
                }
            }
            // The flag flips right away, before an animated fade finishes, so a hide request
            // during the fade-in starts its own animator at once.
            mIsBottomBarShowing = true;

        }
    }

    /**
     * Mirrors showBottomBar, fading alpha from 1 to 0; the bottom container becomes GONE only when
     * the animation ends or is cancelled, so it stays laid out while fading.
     */
    protected void hideBottomBar(final boolean autoAnimation) {
        if (mOutAnimator == null) {
            mOutAnimator = ValueAnimator.ofFloat(1, 0);
            mOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = Float.parseFloat(animation.getAnimatedValue().toString());
                    mCallOpContainer.setAlpha(value);
                    if (mIsMoveBottom) {
                        // The offset runs from 0 up to plus OP_PANEL_HEIGHT, the reverse sign of
                        // showBottomBar, so a full hide followed by a full show shifts by equal
                        // and opposite amounts.
                        moveSmallView((int) ((1 - value) * OP_PANEL_HEIGHT));
                    }
                }
            });
            mOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCallOpContainer.setVisibility(View.GONE);
                    mIsMoveBottom = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCallOpContainer.setVisibility(View.GONE);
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
            if (autoAnimation) {
                mOutAnimator.start();
            } else {
                mCallOpContainer.setVisibility(View.GONE);
                if (mIsMoveBottom) {
                    moveSmallView(OP_PANEL_HEIGHT);
                    mIsMoveBottom = false;
                }
            }
            mIsBottomBarShowing = false;
        }
    }

    /**
     * 设置并锁定高度
     *
     * @param value 设置和锁定的高度
     */
    protected void lockHeightOfAboveView(int value) {
        // Replaces the weight-based height of the above layout with a fixed height by editing its
        // LinearLayout params in place; weight 0 is needed or the weight would still share out the
        // free space.
        LinearLayout.LayoutParams aboveLp = (LinearLayout.LayoutParams) mAboveLayout.getLayoutParams();
        aboveLp.height = value;
        aboveLp.weight = 0;
    }

    /**
     * 解除锁定高度
     */
    protected final void unlockHeightOfAboveView() {
        // Restores the weight-based sizing with height 0 and weight 1, then applies the params and
        // asks for a redraw.
        LinearLayout.LayoutParams aboveLp = (LinearLayout.LayoutParams) mAboveLayout.getLayoutParams();
        aboveLp.height = 0;
        aboveLp.weight = 1;
        mAboveLayout.setLayoutParams(aboveLp);
        mAboveLayout.postInvalidate();
    }

    /**
     * Top bar counterpart of showBottomBar, using TOP_PANEL_HEIGHT and mIsMoveTop, with the offset
     * sign reversed.
     */
    protected void showTopBar(final boolean autoAnimation) {
        if (mTopInAnimator == null) {
            mTopInAnimator = ValueAnimator.ofFloat(0, 1);

            mTopInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = Float.parseFloat(animation.getAnimatedValue().toString());
                    mCallTopContainer.setAlpha(value);
                    if (mIsMoveTop) {
                        // The offset runs from 0 to plus TOP_PANEL_HEIGHT as the top bar fades in;
                        // with 45dp, a quarter of the way through it is about 11dp.
                        moveSmallView((int) (TOP_PANEL_HEIGHT * value));
                    }
                }
            });
            mTopInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mCallTopContainer.setVisibility(View.VISIBLE);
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
            mTopInAnimator.setInterpolator(new LinearInterpolator());
            mTopInAnimator.setDuration(ANIMATION_TIME);
        }
        if (!mIsTopBarShowing) {
            limitSmallView(1);
            if (autoAnimation) {
                mTopInAnimator.start();
            } else {
                mCallTopContainer.setVisibility(VISIBLE);
                mCallTopContainer.setAlpha(1);
                if (mIsMoveTop) {
                    moveSmallView(TOP_PANEL_HEIGHT);
                    mIsMoveTop = false;
                }
            }
            mIsTopBarShowing = true;
        }
    }

    /**
     * Top bar counterpart of hideBottomBar; the container becomes GONE only once the fade ends or
     * is cancelled.
     */
    protected void hideTopBar(final boolean autoAnimation) {
        if (mTopOutAnimator == null) {
            mTopOutAnimator = ValueAnimator.ofFloat(1, 0);

            mTopOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = Float.parseFloat(animation.getAnimatedValue().toString());
                    mCallTopContainer.setAlpha(value);
                    if (mIsMoveTop) {
                        // (value - 1) goes from 0 to -1, so the offset runs from 0 to minus
                        // TOP_PANEL_HEIGHT, the reverse of showTopBar.
                        moveSmallView((int) ((value - 1) * TOP_PANEL_HEIGHT));
                    }
                }
            });
            mTopOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCallTopContainer.setVisibility(View.GONE);
                    mIsMoveTop = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCallTopContainer.setVisibility(View.GONE);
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
            if (autoAnimation) {
                mTopOutAnimator.start();
            } else {
                mCallTopContainer.setVisibility(View.GONE);
                if (mIsMoveTop) {
                    moveSmallView(-TOP_PANEL_HEIGHT);
                    mIsMoveTop = false;
                }
            }

            mIsTopBarShowing = false;
        }
    }

    /**
     * Empty hook that receives the codes 1 and -1 for the top bar appearing or hiding and 2 and -2
     * for the bottom bar, before each transition starts.
     */
    protected void limitSmallView(int type) {

    }

    /**
     * Empty hook that receives the offset from the bar animators on each frame, or the full panel
     * height in one call when there is no animation.
     */
    protected void moveSmallView(int value) {
    }

    /**
     * Hides both top action buttons; showTopBtns brings back only the one that fits the call type.
     */
    protected void hideTopBtns() {
        mSwitchBtn.setVisibility(View.GONE);
        mFreeBtn.setVisibility(View.GONE);
    }


    /**
     * Video calls show the switch button and audio calls show the hands-free button; the two are
     * never visible together.
     */
    protected void showTopBtns(boolean isVideo) {
        if (isVideo) {
            mSwitchBtn.setVisibility(View.VISIBLE);
            mFreeBtn.setVisibility(View.GONE);
        } else {
            mSwitchBtn.setVisibility(View.GONE);
            mFreeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A ViewStub can be inflated only once, so this must run a single time, after mRootView is
     * set. The three targets are then wired the same way.
     */
    protected void initLockContainer() {
        ViewStub vs = (ViewStub) mRootView.findViewById(R.id.lock_vs);
        mLockContainer = vs.inflate();


        mRefuseArea = mLockContainer.findViewById(R.id.refuse_area);
        mRefuseArrowIv = (ImageView) mLockContainer.findViewById(R.id.refuse_arrow_iv);
        mRefuseTv = (TextView) mLockContainer.findViewById(R.id.refuse_tv);
        mRefuseIv = (ImageView) mLockContainer.findViewById(R.id.refuse_iv);
        // Each listener keeps references to its own area, icon, label and arrow, so the shared
        // handlers below know which target is being dragged.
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

    protected void actionDownOnLockArea(View v, ImageView iv, TextView tv, ImageView arrow, MotionEvent event) {
        // Stops the looping bounce so it no longer writes the icons' bottom margins while the user
        // drags one of them.
        mBounceAnimator.end();

        // Hides every target and then shows only the touched one, hiding its label so just the
        // icon and its arrow remain.
        hideAllLockView();
        v.setVisibility(View.VISIBLE);
        tv.setVisibility(View.INVISIBLE);

        // Grows the icon from 1 to 1.2 times its size and starts the repeating arrow rise that
        // points the way to slide.
        startOutAnimator(iv);
        startMoveAnimator(arrow);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // The starting margin and touch point are saved here; ACTION_MOVE works out the new
        // position from them, so a drag without a prior ACTION_DOWN would use stale values.
        mInitBottomMargin = lp.bottomMargin;
        mXDownInScreen = event.getRawX();
        mYDownInScreen = event.getRawY();
        mXInScreen = event.getRawX();
        mYInScreen = event.getRawY();

    }

    /**
     * The action fires only if the icon was dragged up to at least LOCK_MAX_HEIGHT (48dp); a
     * shorter drag springs everything back.
     */
    protected void actionUpOnLockArea(View v, ImageView iv, TextView tv) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        int curBottomMargin = lp.bottomMargin;
        if (curBottomMargin >= LOCK_MAX_HEIGHT) {
            // Hides the lock panel and stops its animators before firing the icon's click
            // listener, which is attached elsewhere.
            mLockContainer.setVisibility(View.GONE);
            endLockAnimator();
            iv.performClick();
        } else {
            resetLockArea(iv, tv);
        }
    }

    /**
     * Undoes a drag that fell short: restores the icon's opacity and every target, shrinks the
     * icon back from its current scale, stops the arrow and restarts the bounce.
     */
    private void resetLockArea(ImageView iv, TextView tv) {
        iv.setAlpha(1);
        showAllLockView();
        tv.setVisibility(View.VISIBLE);
        startInAnimator(iv);
        mMoveUpAnimator.end();
        mBounceAnimator.start();
    }

    /**
     * Only the vertical finger position matters; the X coordinate is recorded but not used to
     * place the icon.
     */
    protected void actionMoveOnLockArea(View v, ImageView iv, MotionEvent event) {
        mXInScreen = event.getRawX();
        mYInScreen = event.getRawY();
        updateViewPosition(iv);
    }

    protected void updateViewPosition(View view) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Moving the finger up lowers raw Y, so the margin rises: starting at 0 and dragging up
        // 100px gives 100. The result is clamped between 0 and 3.8 times LOCK_MAX_HEIGHT.
        lp.bottomMargin = mInitBottomMargin + (int) (mYDownInScreen - mYInScreen);
        if (lp.bottomMargin < 0) {
            lp.bottomMargin = 0;
        } else if (lp.bottomMargin > LOCK_MAX_HEIGHT * 3.8) {
            lp.bottomMargin = (int) (LOCK_MAX_HEIGHT * 3.8);
        }
        view.setLayoutParams(lp);

        // Past the action threshold the icon fades over the next three LOCK_MAX_HEIGHT: at twice
        // the threshold the opacity is 1 minus 1/3, about 0.67, and at the 3.8 clamp about 0.07.
        if (lp.bottomMargin > LOCK_MAX_HEIGHT) {
            float alpha = (lp.bottomMargin - LOCK_MAX_HEIGHT) * 1.0f / (LOCK_MAX_HEIGHT * 3);
            if (alpha > 1) {
                alpha = 1;
            }
            view.setAlpha(1 - alpha);
        }
    }

    /**
     * In lock mode the three slide targets are hidden along with the plain bottom area.
     */
    protected void hideBottomArea() {
        mBottomArea.setVisibility(View.GONE);
        if (mIsLockScreen) {
            hideAllLockView();
        }
    }

    /**
     * Callers always get the plain bottom area; an incoming call gets the three lock targets in
     * lock mode and the plain area otherwise.
     */
    protected void showBottomArea(boolean isCaller) {
        if (isCaller) {
            mBottomArea.setVisibility(View.VISIBLE);
        } else {
            if (mIsLockScreen) {
                mRefuseArea.setVisibility(View.VISIBLE);
                mVideoArea.setVisibility(View.VISIBLE);
                mAudioArea.setVisibility(View.VISIBLE);
            } else {
                mBottomArea.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hideAllLockView() {
        mRefuseArea.setVisibility(View.INVISIBLE);
        // A video target that is GONE stays GONE, so this hide and showAllLockView never bring
        // back a target that was removed from the layout.
        if (mVideoArea.getVisibility() != View.GONE) {
            mVideoArea.setVisibility(View.INVISIBLE);
        }
        mAudioArea.setVisibility(View.INVISIBLE);
    }

    protected void showAllLockView() {
        mRefuseArea.setVisibility(View.VISIBLE);
        if (mVideoArea.getVisibility() != View.GONE) {
            mVideoArea.setVisibility(View.VISIBLE);
        }
        mAudioArea.setVisibility(View.VISIBLE);
    }

    /**
     * Ends all four lock animators together; ending the arrow animator also hides the current
     * arrow through its end listener.
     */
    protected void endLockAnimator() {
        mBounceAnimator.end();
        mScaleInAnimator.end();
        mScaleOutAnimator.end();
        mMoveUpAnimator.end();
    }

    protected void startOutAnimator(final View view) {
        // One scale animator is shared by all three icons, so the old listener is removed first;
        // otherwise a new drag would also resize the icon touched before.
        mScaleOutAnimator.removeAllUpdateListeners();
        mScaleOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.parseFloat(animation.getAnimatedValue().toString());
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                lp.height = (int) (LOCK_ICON_SIZE * value);
                lp.width = (int) (LOCK_ICON_SIZE * value);
                view.setLayoutParams(lp);
            }
        });
        mScaleOutAnimator.start();
    }

    /**
     * Shrinks back from wherever the grow animation has reached: released at scale 1.1, the icon
     * goes from 1.1 to 1 over the full 400 ms. The grow animator is ended only after its value has
     * been read.
     */
    protected void startInAnimator(final View view) {
        mScaleInAnimator.setFloatValues(Float.parseFloat(mScaleOutAnimator.getAnimatedValue().toString()), 1);
        mScaleOutAnimator.end();
        mScaleInAnimator.removeAllUpdateListeners();
        mScaleInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.parseFloat(animation.getAnimatedValue().toString());
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                lp.height = (int) (LOCK_ICON_SIZE * value);
                lp.width = (int) (LOCK_ICON_SIZE * value);
                view.setLayoutParams(lp);
            }
        });
        mScaleInAnimator.start();
    }

    /**
     * 箭头的循环往上移动动画
     */
    protected void startMoveAnimator(final View view) {
        // Moves the arrow's bottom margin from 0 to LOCK_MOVE_HEIGHT every 800 ms without end,
        // until it is ended; the old update listener is removed so only the current arrow moves.
        mMoveUpAnimator.removeAllUpdateListeners();
        mMoveUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.parseFloat(animation.getAnimatedValue().toString());
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                lp.bottomMargin = (int) value;
                view.setLayoutParams(lp);
            }
        });
        // The listener of the previous arrow is removed, so only the current arrow gets its
        // visibility toggled.
        mMoveUpAnimator.removeAllListeners();
        mMoveUpAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mMoveUpAnimator.start();
    }

    /**
     * Builds the scale and arrow animators used by the drag code; it must run before the first
     * touch on a lock target.
     */
    protected void initViewAnimator() {
        mScaleOutAnimator = ValueAnimator.ofFloat(1, LOCK_ICON_SCALE_SIZE);
        mScaleOutAnimator.setInterpolator(new LinearInterpolator());
        mScaleOutAnimator.setDuration(SCALE_ANIMATION_TIME);

        mScaleInAnimator = ValueAnimator.ofFloat(LOCK_ICON_SCALE_SIZE, 1);
        mScaleInAnimator.setInterpolator(new LinearInterpolator());
        mScaleInAnimator.setDuration(SCALE_ANIMATION_TIME);

        mMoveUpAnimator = ValueAnimator.ofFloat(0, LOCK_MOVE_HEIGHT);
        mMoveUpAnimator.setInterpolator(new LinearInterpolator());
        mMoveUpAnimator.setDuration(MOVE_ANIMATION_TIME);
        mMoveUpAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }


    /**
     * 锁屏界面：拒绝，视频，语音选项的循环弹动动画
     */
    protected void initBounceAnimator() {

        // The animated value is a phase that runs from minus pi to 2 pi every 1.4 seconds,
        // repeating without end after a one-second start delay. Each icon moves only inside its
        // own window of phases and keeps its last margin outside it, which staggers the targets.
        mBounceAnimator = ValueAnimator.ofFloat(-LOCK_X_SCALE, 2 * LOCK_X_SCALE);
        mBounceAnimator.setInterpolator(new LinearInterpolator());
        mBounceAnimator.setDuration(LOCK_ANIMATION_TIME);
        mBounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mBounceAnimator.setStartDelay(1000);
        mBounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.parseFloat(animation.getAnimatedValue().toString());

                //play拒绝箭头的bounce
                if (mCallStateManager.isVideo()) {
                    // In video calls the refuse icon rises as cos(value + pi/2): 0 at minus pi, a
                    // peak of LOCK_Y_LOW_HEIGHT at minus pi/2, and back to 0 at 0. It then dips by
                    // at most a quarter of that amplitude before the phase reaches pi/4.
                    if (value <= Math.PI / 4) {
                        double tmpSin;
                        int btmMargin;
                        if (value <= 0) {
                            tmpSin = value + Math.PI / 2;
                            btmMargin = (int) (LOCK_Y_LOW_HEIGHT * Math.cos(tmpSin));
                        } else {
                            tmpSin = 4 * value;
                            btmMargin = -(int) (LOCK_Y_LOW_HEIGHT / 4 * Math.sin(tmpSin));
                        }
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefuseIv.getLayoutParams();
                        lp.bottomMargin = btmMargin;
                        mRefuseIv.setLayoutParams(lp);
                    }
                } else {
                    // In audio calls the angle 2v/3 + pi/6 maps minus pi to minus pi/2 and pi/2 to
                    // pi/2, so the margin rises from 0 to LOCK_Y_HIGH_HEIGHT at v = minus pi/4 and
                    // falls back to 0. Between pi/2 and 3pi/4, sin(4v) adds a small dip that ends
                    // at 0.
                    if (value <= 3 * Math.PI / 4) {
                        double tmpSin;
                        int btmMargin;
                        if (value <= Math.PI / 2) {
                            tmpSin = 2 * value / 3 + Math.PI / 6;
                            btmMargin = (int) (LOCK_Y_HIGH_HEIGHT * Math.cos(tmpSin));
                        } else {
                            tmpSin = 4 * value;
                            btmMargin = -(int) (LOCK_Y_HIGH_HEIGHT / 8 * Math.sin(tmpSin));
                        }
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefuseIv.getLayoutParams();
                        lp.bottomMargin = btmMargin;
                        mRefuseIv.setLayoutParams(lp);
                    }
                }

                //play视频箭头的bounce
                if (mCallStateManager.isVideo()) {
                    // The video icon uses the same high-amplitude curve as the refuse icon in
                    // audio calls, so in video calls it jumps higher than the refuse and audio
                    // icons.
                    if (value <= 3 * Math.PI / 4) {
                        double tmpSin;
                        int btmMargin;
                        if (value <= Math.PI / 2) {
                            tmpSin = 2 * value / 3 + Math.PI / 6;
                            btmMargin = (int) (LOCK_Y_HIGH_HEIGHT * Math.cos(tmpSin));
                        } else {
                            tmpSin = 4 * value;
                            btmMargin = -(int) (LOCK_Y_HIGH_HEIGHT / 8 * Math.sin(tmpSin));
                        }
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mVideoIv.getLayoutParams();
                        lp.bottomMargin = btmMargin;
                        mVideoIv.setLayoutParams(lp);
                    }
                }

                //play语音箭头的bounce
                if (mCallStateManager.isVideo()) {
                    // The audio icon in video calls waits until the phase reaches minus pi/2, then
                    // follows cos(v), which peaks at 0, followed by a small dip, so it moves after
                    // the refuse icon.
                    if (value >= -Math.PI / 2 && value <= 3 * Math.PI / 4) {
                        double tmpSin;
                        int btmMargin;
                        if (value <= Math.PI / 2) {
                            tmpSin = value;
                            btmMargin = (int) (LOCK_Y_LOW_HEIGHT * Math.cos(tmpSin));
                        } else {
                            tmpSin = 4 * value;
                            btmMargin = -(int) (LOCK_Y_LOW_HEIGHT / 4 * Math.sin(tmpSin));
                        }
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAudioIv.getLayoutParams();
                        lp.bottomMargin = btmMargin;
                        mAudioIv.setLayoutParams(lp);
                    }
                } else {
                    if (value >= -Math.PI / 2 && value <= 5 * Math.PI / 4) {
                        double tmpSin;
                        int btmMargin;
                        // Shifting the phase by pi/2 makes the audio icon trace the refuse icon's
                        // audio-call curve a quarter cycle later; with v at pi/4, the shifted
                        // phase is minus pi/4, where that curve peaks.
                        value = (float) (value - Math.PI / 2);
                        if (value <= Math.PI / 2) {
                            tmpSin = 2 * value / 3 + Math.PI / 6;
                            btmMargin = (int) (LOCK_Y_HIGH_HEIGHT * Math.cos(tmpSin));
                        } else {
                            tmpSin = 4 * value;
                            btmMargin = -(int) (LOCK_Y_HIGH_HEIGHT / 8 * Math.sin(tmpSin));
                        }
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAudioIv.getLayoutParams();
                        lp.bottomMargin = btmMargin;
                        mAudioIv.setLayoutParams(lp);
                    }
                }
            }
        });
    }

    /**
     * Maps the call state to the status text. A state left with resId 0 yields an empty string, as
     * do IDLE and the speaking states; unhandled states are logged and also yield empty text.
     */
    public String getEventMsg(CallState callState) {
        int resId = 0;
        String msg = "";
        Resources res = GlobalData.app().getResources();
        switch (callState) {
            case IDLE:
                return msg;
            case SEND_INVITE:
            case INVITING:
                resId = R.string.voip_inviting;
                break;
            case INVITING_RING:
                resId =  R.string.voip_waiting;
                break;
            case SPEAKING:
                break;
            case RINGING:
            case GROUP_RING:
                // Ringing text depends on whether the call is video, because an incoming call can
                // be answered in either mode.
                if (mCallStateManager.isVideo())
                    resId = R.string.voip_video_ringing;
                else
                    resId = R.string.voip_audio_ringing;
                break;
            case LEAVING_POSITIVE:
                if (CallStateManager.getsInstance().isTimeout())
                    resId = R.string.voip_ending_call;
                else
                    resId = R.string.voip_drop_call_positive;
                break;
            case LEAVING_ACTIVE:
                if (CallStateManager.getsInstance().isDeny() && !CallStateManager.getsInstance().getIsCallOut())
                    resId = R.string.voip_drop_call_deny;
                else
                    resId = R.string.voip_drop_call_active;
                break;
            case GROUP_LEAVE_ACTIVE:
                if (CallStateManager.getsInstance().isDeny() && !CallStateManager.getsInstance().getIsCallOut())
                    resId = R.string.voip_drop_call_deny;
                else
                    resId = R.string.voip_drop_call_active;
                break;
            case GROUP_LEAVE_POSITIVE:
                resId = R.string.voip_drop_call_positive;
                break;
            case GROUP_SPEAKING:
                break;
            case BUSY:
                resId = R.string.voip_the_other_is_on_the_phone;
                break;
            case INVITING_DENY:
                resId = R.string.voip_drop_call_positive;
                break;
            case CALL_TIMEOUT:
                // A timeout before the remote side reported ringing, outside a group call, is
                // shown as offline, since the peer was never reached.
                if(!mCallStateManager.isRingReceived() && !mCallStateManager.isGroupTalk()){
                    resId = R.string.voip_offline;
                }else{
                    resId = R.string.voip_timeout;
                }
                break;
            case OFFLINE:
                resId = R.string.voip_offline;
                break;
            case END_ON_ERROR:
                // The only state whose text is formatted, with the error code stored in the call
                // state manager.
                msg = res.getString(R.string.voip_on_error, mCallStateManager.getErrCode());
                break;
            case SEND_INVITE_TIMEOUT:
                resId = R.string.voip_invite_timeout;
                break;
            default:
                VoipLog.v(TAG + " getEventMsg " + "unprocessState=" + callState);

        }
        if (resId != 0) {
            msg = res.getString(resId);
        }
        return msg;
    }

    /**
     * Refreshes the network label and tips from the current connection type, then reports the
     * local network to the engine when it applies. Any earlier mobile-data tip is cleared first.
     */
    protected void updateNetworkStatusNote() {
        String network = null;
        // updateFixedTv posts its work, so these two clears are queued ahead of any tip set below;
        // for example, with the speaking tip shown on mobile data, the tip is cleared and then
        // shown again.
        updateFixedTv(-FIXED_TYPE_ON_TRAFFIC_SPEAKING);
        updateFixedTv(-FIXED_TYPE_ON_TRAFFIC_RING);
        mCurrentNetworkType = VoipSDKkit.getAPNType(GlobalData.app());
        final Resources resources = getResources();
        switch (mCurrentNetworkType) {
            // 2G / 3G / 4G
            case 2:
            case 3:
            case 4:
                // The generation number (2, 3 or 4) is passed into the network label string.
                network = String.format(resources.getString(R.string.voip_network_operators), mCurrentNetworkType);
                if (mCallStateManager.isGroupSpeaking() || mCallStateManager.isSpeaking()) {
                    updateFixedTv(FIXED_TYPE_ON_TRAFFIC_SPEAKING);
                } else if (mCallStateManager.isGroupRing() || mCallStateManager.isRinging()) {
                    updateFixedTv(FIXED_TYPE_ON_TRAFFIC_RING);
                }
                break;
            // wifi
            case 1:
                network = resources.getString(R.string.voip_network_wifi);
                break;
            // not connected
            case -1:
                // Losing the connection removes the bad-network tip, which would be meaningless
                // offline, and shows a dialog that the user only dismisses.
                updateFixedTv(-FIXED_TYPE_BAD_NETWORK);
                network = resources.getString(R.string.voip_network_not_online);
                AlertDialogUtil.showNormalDialog(getActivity(), 0, R.string.voip_network_not_online,
                        R.string.voip_i_know, 0, null, null);
        }

        // The local network name is reported only while connected, only when the engine type check
        // for Agora fails, and only during a speaking state; the adapter call is skipped if there
        // is no adapter.
        if (-1 != mCurrentNetworkType) {
            if(!EngineTypeUtils.getInstance().isAgora(""))
            {
                if(mCallStateManager.isSpeaking() || mCallStateManager.isGroupSpeaking()) {
                    notifyRemoteNetwork();
                    if(mEngineAdapter != null)
                        mEngineAdapter.setLocalNetWork(getNetworkName(mCurrentNetworkType));
                }
            }
        }
        VoipLog.v(TAG + " updateNetworkStatusNote " + " network: " + network);
    }

    /**
     * Turns the network type code into the label sent to the engine; unknown codes, including -1,
     * give an empty string.
     */
    protected String getNetworkName(int networkType)
    {
        String local_network_name = "";
        switch (networkType)
        {
            case 1:
                local_network_name = "WIFI";
                break;
            case 2:
                local_network_name = "2G";
                break;


            case 3:
                local_network_name = "3G";
                break;

            case 4:
                local_network_name = "4G";
                break;

            default:
                local_network_name = "";
                break;
        }
        return local_network_name;
    }

    /**
     * True unless the last refresh saw no connection; before the first refresh the type is 0,
     * which counts as connected.
     */
    protected boolean hasNetwork() {
        return mCurrentNetworkType != -1;
    }

    protected abstract void rotateAnimationChangeMode();

    protected abstract void onModeChanged(boolean isMediaButton);

    protected abstract void updateModeByProximityValue(float value);

    /**
     * Turns the button rotation from the last to the current orientation over 300 ms. The third
     * button animated is the switch button for video calls and the hands-free button otherwise,
     * matching showTopBtns.
     */
    protected void updateUiRotation() {
        if (mCurrentOrientation != mLastOrientation) {
            int from = orientationToDegrees(mLastOrientation);
            int to = orientationToDegrees(mCurrentOrientation);
            // Wrapping 0 to 360 keeps the turn at 90 degrees: going from up (0) to left (270)
            // animates from 360 to 270 instead of spinning three quarters of a turn.
            if (from == 0 && to == 270) {
                from = 360;
            } else if (from == 270 && to == 0) {
                to = 360;
            }
            ObjectAnimator angleAnimator = ObjectAnimator.ofFloat(mHangUpBtn, "rotation", from, to);
            ObjectAnimator angleAnimator3 = ObjectAnimator.ofFloat(mChangeModeBtn, "rotation", from, to);
            mAnimatorSet = new AnimatorSet();

            if (mCallStateManager.isVideo()) {
                ObjectAnimator angleAnimator2 = ObjectAnimator.ofFloat(mSwitchBtn, "rotation", from, to);
                mAnimatorSet.playTogether(angleAnimator, angleAnimator3, angleAnimator2);
            } else {
                ObjectAnimator angleAnimator2 = ObjectAnimator.ofFloat(mFreeBtn, "rotation", from, to);
                mAnimatorSet.playTogether(angleAnimator, angleAnimator3, angleAnimator2);
            }
            mAnimatorSet.setDuration(300);
            mAnimatorSet.start();

        }
    }

    /**
     * Any value other than DOWN, LEFT or RIGHT, including ORIENTATION_UP, maps to 0 degrees.
     */
    private int orientationToDegrees(int orientation) {
        int degrees = 0;
        switch (orientation) {
            case ORIENTATION_DOWN:
                degrees = 180;
                break;
            case ORIENTATION_LEFT:
                degrees = 270;
                break;
            case ORIENTATION_RIGHT:
                degrees = 90;
                break;
            default:
                break;
        }
        return degrees;
    }

    /**
     * Applies only when the manager's canRegisterSensor check returns false. In a speaking state
     * it listens for proximity at UI rate; in any other state it releases the proximity lock and
     * unregisters every sensor for this listener.
     */
    protected void updateEarMode(CallState callState) {
        if (!CallStateManager.getsInstance().canRegisterSensor()) {
            if (callState == CallState.SPEAKING || callState == CallState.GROUP_SPEAKING) {
                mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                        SensorManager.SENSOR_DELAY_UI);
            } else {
                VoipLockUtils.getInstance().releaseProximityLock();
                mSensorManager.unregisterListener(this);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are stored or handled by sensor type; any other sensor type returns before the
        // orientation step.
        final float[] v = event.values;
        if (v != null) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Stores the event's own values array rather than copying it.
                    mAccValues = event.values;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    mMagValues = event.values;
                    break;
                case Sensor.TYPE_PROXIMITY:
                    VoipLog.v(TAG + " onSensorChanged " + "TYPE_PROXIMITY");
                    final Message msg = mHandler.obtainMessage();
                    msg.what = MSG_ON_PROXIMITY_CHANGED;
                    msg.obj = v[0];
                    // Debounces proximity: each new reading removes the pending message and
                    // schedules itself 1.5 seconds later, so only a reading that holds steady for
                    // 1.5 seconds reaches updateModeByProximityValue.
                    mHandler.removeMessages(MSG_ON_PROXIMITY_CHANGED);
                    mHandler.sendMessageDelayed(msg, 1500);
                    break;
                default:
                    return;
            }
            // Runs after any accelerometer, magnetometer or proximity event once both motion
            // readings exist; getRotationMatrix returns false for readings it cannot use, and the
            // step is then skipped.
            if (mAccValues != null && mMagValues != null &&
                    SensorManager.getRotationMatrix(mR, mI, mAccValues, mMagValues)) {
                SensorManager.getOrientation(mR, mOrientations);
                // Pitch and roll are cut to whole degrees; the azimuth is ignored.
                int pitch = (int) Math.toDegrees(mOrientations[1]);
                int roll = (int) Math.toDegrees(mOrientations[2]);
                int orientation = ORIENTATION_UP;
                // Pitch is checked before roll: pitch minus 60 gives UP and plus 60 gives DOWN
                // whatever the roll; with a level pitch, roll 90 gives LEFT and minus 90 gives
                // RIGHT, and anything else falls back to UP.
                if (pitch < -45) {
                    orientation = ORIENTATION_UP;
                } else if (pitch > 45) {
                    orientation = ORIENTATION_DOWN;
                } else if (roll > 45 && roll < 135) {
                    orientation = ORIENTATION_LEFT;
                } else if (roll < -45 && roll > -135) {
                    orientation = ORIENTATION_RIGHT;
                }
                // Only a change in the four-way orientation is passed on: the engine always gets
                // it, while the views are updated only during a speaking state.
                if (orientation != mCurrentOrientation) {
                    mLastOrientation = mCurrentOrientation;
                    mCurrentOrientation = orientation;
                    mEngineAdapter.setOrientation(orientation);
                    if (mCallStateManager.isSpeaking() || mCallStateManager.isGroupSpeaking()) {
                        updateOrientation();
                    }
                }
            }
        }
    }

    /**
     * Routes touches on a lock target to the shared drag handlers, using the target's stored views
     * rather than the view the event arrived on, so a touch on the area or on its icon drags the
     * same icon.
     */
    private class MyTouchListener implements OnTouchListener {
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

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDownOnLockArea(this.v, iv, tv, arrow, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMoveOnLockArea(this.v, iv, event);
                    break;
                case MotionEvent.ACTION_UP:
                    actionUpOnLockArea(this.v, iv, tv);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture, for example one taken over by a parent view, springs
                    // the icon back like a short drag.
                    resetLockArea(iv, tv);
                    break;
            }
            // Consuming every event, including ACTION_DOWN, is what keeps the MOVE and UP events
            // of the gesture coming to this listener.
            return true;
        }
    }

}
