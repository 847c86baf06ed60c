/*
 * Bottom bar of call controls: the video-mode and audio-mode layouts are both inflated and added,
 * and changeMode shows only one of them. Every action button hands its click to the single
 * OnClickListener from the caller, which tells buttons apart by the integer tag set on each. In
 * video mode the beauty and screen-share buttons instead slide extra panels over the control bar
 * with translationY animators. Mute and free-hand icons follow CallStateManager at creation and on
 * each mode switch, and mute also follows EventBus events. The bus registration made in onCreate
 * is dropped on detach, and destroy() cancels any running panel animation.
 */
package com.xiaomi.channel.voip.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.view.ScaleSeekBar;
import com.jakewharton.rxbinding.view.RxView;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.voip.signal.CallStateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通话中的按钮行为，挂断/静音/扬声器/视频窗口模式/仅语音模式
 */

public class BottomActionView extends RelativeLayout {
    public static final String TAG = "BottomActionView";

    /**
     * Receives hang-up, mode change, mute, free-hand, screen-share and remote-assist clicks; the
     * view's tag says which action it was.
     */
    View.OnClickListener mClickListener;

    /**
     * Root views of the two layouts; changeMode toggles their visibility so that one panel shows
     * at a time.
     */
    private View mVideoModeView;
    private View mAudioModeView;

    // 视频模式按钮
    View mVideoModePanel;
    private TextView mVideoModeHangUp;
    private TextView mVideoModeChangeMode;
    TextView mVideoModeMute;

    private TextView mVideoModeBeauty;
    private TextView mVideoModeScreenShare;
    // 美颜调整，只在视频模式中
    View mBeautyPanel;
    private TextView mBeautyCancel;
    private ScaleSeekBar mBeautyLevel;
    /**
     * Gets beauty slider changes, plus one extra call about a second after creation from a
     * background thread, so implementations must not assume the main thread.
     */
    OnProgressChangeListener mProgressChangeListener;
    // 共享屏幕和远程协助选项，只在视频模式中
    View mShareAndAssistantPanel;
    private TextView mScreenShare;
    private TextView mRemoteControl;
    private TextView mShareAndAssistantCancel;

    // 语音模式按钮
    private TextView mAudioModeHangUp;
    private TextView mAudioModeChangeMode;
    TextView mAudioModeFreeHand;
    TextView mAudioModeMute;

    /**
     * Built lazily on the first openBeautyPanel call; the paired flag holds the target state and
     * is read by the animator callbacks to settle the final visibilities.
     */
    private ObjectAnimator mBeautyAnimator;
    boolean mOpenBeautyPanel;
    private ObjectAnimator mShareAndAssistantAnimator;
    boolean mOpenShareAndAssistantPanel;

    /**
     * Both listeners must be stored before onCreate, because initView passes mClickListener
     * directly to setOnClickListener, and a null there would leave those buttons without a
     * handler.
     */
    public BottomActionView(Context context, View.OnClickListener clicklistener,
                            OnProgressChangeListener progressChangeListener) {
        super(context);
        mClickListener = clicklistener;
        mProgressChangeListener = progressChangeListener;
        onCreate();
    }

    private void onCreate() {
        MyLog.infoWithTag(TAG, "onCreate start");
        // The parent is passed so the XML root's attributes become RelativeLayout params, but
        // attaching is false so that addView can be called explicitly.
        mVideoModeView = LayoutInflater.from(getContext()).inflate(R.layout.call_op_layout, this, false);
        addView(mVideoModeView);

        mAudioModeView = LayoutInflater.from(getContext()).inflate(R.layout.call_op_audio_layout, this, false);
        addView(mAudioModeView);

        // Must run after both inflations, since it looks up child views inside each inflated root.
        initView();

        // EventBus throws if the same subscriber registers twice, so the check keeps creation from
        // failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With no talker yet, the mute button starts unmuted.
        if (CallStateManager.getsInstance().getGalileoTalker() != null) {
            updateMuteBtnStatus(CallStateManager.getsInstance().getGalileoTalker().isMuteAudio());
        } else {
            updateMuteBtnStatus(false);
        }
        updateFreeHandBtnStatus(CallStateManager.getsInstance().getFreeBtnStatus());

        // In earphone mode the free-hand button is disabled; only a caller's later
        // updateFreeEnable(true) enables it again.
        if (CallStateManager.getsInstance().isEarphoneMode()) {
            updateFreeEnable(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration from onCreate; onAttachedToWindow does not register again, so
        // mute events stop arriving after a detach.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING delivers the event on whichever thread posted it, whatever the method name suggests.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(EventClass.EngineMuteStateChangeEvent event) {
        if (event != null) {
            updateMuteBtnStatus(event.isIsMute());
        }
    }

    /**
     * Both panels' mute buttons are updated together, so switching mode never shows a stale state;
     * the selected flag mirrors the icon.
     */
    private void updateMuteBtnStatus(boolean isMute) {
        MyLog.infoWithTag(TAG, "updateMuteBtnStatus isSelect is " + isMute);
        if (isMute) {
            mAudioModeMute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_mode_mute_selected, 0, 0);
            mVideoModeMute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_mode_mute_selected, 0, 0);
        } else {
            mAudioModeMute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_mode_mute, 0, 0);
            mVideoModeMute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_mode_mute, 0, 0);
        }
        mAudioModeMute.setSelected(isMute);
        mVideoModeMute.setSelected(isMute);
    }

    public void updateFreeHandBtn(boolean isSelect) {
        updateFreeHandBtnStatus(isSelect);
    }

    public void updateFreeEnable(boolean enable) {
        if (mAudioModeFreeHand != null) {
            mAudioModeFreeHand.setEnabled(enable);
        }
    }

    /**
     * The update is posted to the main handler, so this can be called from any thread, but the
     * icon changes later, after the method returns.
     */
    private void updateFreeHandBtnStatus(final boolean isSelect) {
        MyLog.infoWithTag(TAG, "updateFreeHandBtnStatus isSelect is " + isSelect);

        GlobalData.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int resId = isSelect ? R.drawable.action_mode_button_select_free : R.drawable.action_mode_button_free;
                mAudioModeFreeHand.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
                mAudioModeFreeHand.setSelected(isSelect);
            }
        });
    }

    /**
     * When no talker exists the mute icons keep their last state, while free-hand is always
     * refreshed from CallStateManager.
     */
    public synchronized void changeMode(boolean isVideoMode) {
        if (mVideoModeView != null) {
            MyLog.infoWithTag(TAG, "mVideoModeView != null");
            mVideoModeView.setVisibility(isVideoMode ? View.VISIBLE : View.GONE);
        }
        if (mAudioModeView != null) {
            MyLog.infoWithTag(TAG, "mAudioModeView != null");
            mAudioModeView.setVisibility(isVideoMode ? View.GONE : View.VISIBLE);
        }

        if (CallStateManager.getsInstance().getGalileoTalker() != null) {
            updateMuteBtnStatus(CallStateManager.getsInstance().getGalileoTalker().isMuteAudio());
        }
        updateFreeHandBtnStatus(CallStateManager.getsInstance().getFreeBtnStatus());
    }

    private void initView() {
        mVideoModePanel = mVideoModeView.findViewById(R.id.video_control_panel);
        mVideoModeBeauty = (TextView) mVideoModeView.findViewById(R.id.beauty_btn);
        mVideoModeScreenShare = (TextView) mVideoModeView.findViewById(R.id.screen_share_btn);
        mVideoModeHangUp = (TextView) mVideoModeView.findViewById(R.id.hangup_btn);
        mVideoModeMute = (TextView) mVideoModeView.findViewById(R.id.mute_btn);
        mVideoModeChangeMode = (TextView) mVideoModeView.findViewById(R.id.change_mode_btn);
        initBeauty();
        initScreenShare();
        // Matching buttons in both panels get the same tags, so the shared listener handles an
        // action the same way whichever panel is showing.
        mVideoModeHangUp.setTag(106);
        mVideoModeChangeMode.setTag(110);
        mVideoModeMute.setTag(137);
        mVideoModeHangUp.setOnClickListener(mClickListener);
        mVideoModeChangeMode.setOnClickListener(mClickListener);
        // Mute clicks pass through RxView and are forwarded with the button itself, so the
        // listener can read its tag and selected state.
        RxView.clicks(mVideoModeMute)
                .subscribe(aVoid -> mClickListener.onClick(mVideoModeMute),
                        e -> MyLog.verboseWithTagAndThrowable(TAG, "initView error from observable", e));

        mAudioModeHangUp = (TextView) mAudioModeView.findViewById(R.id.hangup_btn);
        mAudioModeChangeMode = (TextView) mAudioModeView.findViewById(R.id.change_mode_btn);
        mAudioModeMute = (TextView) mAudioModeView.findViewById(R.id.mute_btn);
        mAudioModeFreeHand = (TextView) mAudioModeView.findViewById(R.id.free_btn);
        // The free-hand button exists only in the audio layout.
        mAudioModeFreeHand.setTag(105);
        mAudioModeHangUp.setTag(106);
        mAudioModeChangeMode.setTag(110);
        mAudioModeMute.setTag(137);
        mAudioModeHangUp.setOnClickListener(mClickListener);
        mAudioModeChangeMode.setOnClickListener(mClickListener);
        RxView.clicks(mAudioModeMute)
                .subscribe(aVoid -> mClickListener.onClick(mAudioModeMute));
        RxView.clicks(mAudioModeFreeHand)
                .subscribe(aVoid -> mClickListener.onClick(mAudioModeFreeHand));
    }

    private void initBeauty() {
        mBeautyPanel = mVideoModeView.findViewById(R.id.beauty_panel);
        mBeautyLevel = (ScaleSeekBar) mVideoModeView.findViewById(R.id.beauty_level);
        mBeautyCancel = (TextView) mVideoModeView.findViewById(R.id.beauty_cancel);
        // The bar's beauty button only opens the slide-up panel; the beauty level itself is
        // reported by the slider callback.
        mVideoModeBeauty.setOnClickListener(v -> openBeautyPanel(true));
        mBeautyCancel.setOnClickListener(v -> openBeautyPanel(false));
        mBeautyLevel.setProgressChangeListener(progress -> {
            if (mProgressChangeListener != null) {
                mProgressChangeListener.onProgressChange(progress);
            }
        });
        // The saved level, or 2 if none is stored, sets the slider position.
        int beautyLevel = Prefs.getInt3(GlobalData.getApplication(), "pre_video_beauty_level", 2);
        mBeautyLevel.setProgress(beautyLevel);
        // After a one-second sleep on a new thread, the saved level is sent to the listener again,
        // so the engine gets it even if it had no listener ready yet. If the thread is
        // interrupted, nothing is sent.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                if (mProgressChangeListener != null) {
                    mProgressChangeListener.onProgressChange(beautyLevel);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void initScreenShare() {
        mShareAndAssistantPanel = mVideoModeView.findViewById(R.id.screen_share_panel);
        mScreenShare = (TextView) mVideoModeView.findViewById(R.id.share_my_screen);
        // Only these two options reach the shared listener; the bar's screen-share button just
        // opens this panel.
        mScreenShare.setTag(138);
        mRemoteControl = (TextView) mVideoModeView.findViewById(R.id.remote_assistant);
        mRemoteControl.setTag(139);
        mShareAndAssistantCancel = (TextView) mVideoModeView.findViewById(R.id.screen_share_cancel);
        mVideoModeScreenShare.setOnClickListener(v -> openScreenSharePanel(true));
        mShareAndAssistantCancel.setOnClickListener(v -> openScreenSharePanel(false));
        mScreenShare.setOnClickListener(v -> mClickListener.onClick(v));
        mRemoteControl.setOnClickListener(v -> mClickListener.onClick(v));
    }

    /**
     * The animator moves the panel from 183 dp below its place up to 0: start() slides it up and
     * reverse() slides it down. Opening from closed: the flag becomes true, onAnimationStart shows
     * the panel and hides the control bar, and the panel stays when the animation ends. Closing:
     * reverse runs with the bar still hidden, and at the end the panel is hidden and the bar shown
     * again.
     */
    private void openBeautyPanel(boolean open) {
        if (mBeautyAnimator == null) {
            int beautyPanelHeight = ScreenUtils2.dpToPx(183);
            MyLog.infoWithTag(TAG, "beauty panel height: " + beautyPanelHeight);
            mBeautyAnimator = ObjectAnimator.ofFloat(mBeautyPanel, "translationY", beautyPanelHeight, 0)
                    .setDuration(300);
            mBeautyAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mBeautyPanel.setVisibility(View.VISIBLE);
                    if (mOpenBeautyPanel) {
                        mVideoModePanel.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mBeautyPanel.setVisibility(mOpenBeautyPanel ? View.VISIBLE : View.GONE);
                    mVideoModePanel.setVisibility(!mOpenBeautyPanel ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mBeautyPanel.setVisibility(mOpenBeautyPanel ? View.VISIBLE : View.GONE);
                    if (!mOpenBeautyPanel) {
                        mVideoModePanel.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // A request for the state already in place is ignored, so repeated taps don't restart the
        // slide.
        if (mOpenBeautyPanel == open) {
            return;
        }
        // Cancelling before the flag flips makes onAnimationCancel and onAnimationEnd settle
        // visibilities for the old target before the new animation starts.
        if (mBeautyAnimator.isRunning() || mBeautyAnimator.isStarted()) {
            mBeautyAnimator.cancel();
        }
        mOpenBeautyPanel = open;
        if (mOpenBeautyPanel) {
            mBeautyAnimator.start();
        } else {
            mBeautyAnimator.reverse();
        }
        // Usage is tracked on opens only.
        if (mOpenBeautyPanel) {
            ProtoRequestSender.track("", "call_use_beauty");
        }
    }

    /**
     * Same slide-up scheme as the beauty panel, 217 dp tall, with no usage tracking.
     */
    private void openScreenSharePanel(boolean open) {
        if (mShareAndAssistantAnimator == null) {
            int shareAndAssistantPanelHeight = ScreenUtils2.dpToPx(217);
            MyLog.infoWithTag(TAG, "screen share panel height: " + shareAndAssistantPanelHeight);
            mShareAndAssistantAnimator = ObjectAnimator.ofFloat(mShareAndAssistantPanel, "translationY",
                    shareAndAssistantPanelHeight, 0)
                    .setDuration(300);
            mShareAndAssistantAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mShareAndAssistantPanel.setVisibility(View.VISIBLE);
                    if (mOpenShareAndAssistantPanel) {
                        mVideoModePanel.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mShareAndAssistantPanel.setVisibility(mOpenShareAndAssistantPanel ? View.VISIBLE : View.GONE);
                    mVideoModePanel.setVisibility(!mOpenShareAndAssistantPanel ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mShareAndAssistantPanel.setVisibility(mOpenShareAndAssistantPanel ? View.VISIBLE : View.GONE);
                    if (!mOpenShareAndAssistantPanel) {
                        mVideoModePanel.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if (mOpenShareAndAssistantPanel == open) {
            return;
        }
        if (mShareAndAssistantAnimator.isRunning() || mShareAndAssistantAnimator.isStarted()) {
            mShareAndAssistantAnimator.cancel();
        }
        mOpenShareAndAssistantPanel = open;
        if (mOpenShareAndAssistantPanel) {
            mShareAndAssistantAnimator.start();
        } else {
            mShareAndAssistantAnimator.reverse();
        }
    }

    /**
     * Cancelling makes the animator callbacks apply the final visibilities for the current flags.
     * Bus unregistration is not done here; it happens on detach.
     */
    public void destroy() {
        if (mBeautyAnimator != null &&
                (mBeautyAnimator.isStarted() || mBeautyAnimator.isRunning())) {
            mBeautyAnimator.cancel();
        }

        if (mShareAndAssistantAnimator != null &&
                (mShareAndAssistantAnimator.isStarted() || mShareAndAssistantAnimator.isRunning())) {
            mShareAndAssistantAnimator.cancel();
        }
    }

    /**
     * Called with each beauty slider position and with the saved level once after creation.
     */
    public interface OnProgressChangeListener {
        void onProgressChange(int progress);
    }
}
