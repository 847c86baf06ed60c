/*
 * A camera control bar. A centre button takes a photo on tap or drives a video recording while
 * held, and left and right buttons change role with the current State. switchState sets each
 * button's icon, visibility and action tag, and onClick dispatches on that tag to
 * ControlPanelListener. Recording runs from a long press to listener.onStartRecord, then to
 * startCountDown (which this class never calls itself), then to a finger-up, a cancel or the time
 * limit calling stopRecord, which reports onStopRecord(keep). The bits of mSelectType gate which
 * of the two modes respond.
 */
package com.xiaomi.channel.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.live.module.common.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 控制面板
 */
public class LiveControlPanel extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "LiveControlPanel";

    /**
     * At one 60 ms tick each, 20500 ms takes about 342 ticks to fill the ring.
     */
    private static final int VIDEO_MAX_DURATION = 20500;//视频录制最大时长ms
    /**
     * A recording stopped before mCurTime reaches this is reported with keep set to false.
     */
    private static final int VIDEO_MIN_DURATION = 1000;//最小录制时长

    //布局元素
    private ImageView mLeftIv;
    private ImageView mRightIv;
    private ImageView mCenterIv;
    private CountDownCircleView mCountDownView;

    /**
     * Action codes stored as view tags by switchState and read back in onClick, so each button's
     * behaviour follows the last state set.
     */
    private static final int ACTION_CANCEL = 0;
    private static final int ACTION_SWITCH_CAMERA = 1;
    private static final int ACTION_TAKE_PHOTO = 2;
    private static final int ACTION_RESET = 3;
    private static final int ACTION_CONFIRM = 4;

    /**
     * Transitions are not enforced: callers choose the state, and switchState only reshapes the
     * buttons.
     */
    public enum State {
        /**
         * 空闲状态
         */
        IDLE,
        /**
         * 照片已拍好
         */
        PHOTO_TAKEN,
        /**
         * 视频已录制完成
         */
        VIDEO_TAKEN,
        /**
         * 视频录制中
         */
        VIDEO_RECORDING
    }

    /**
     * True from startCountDown until stopRecord or switchState(IDLE). The long-press listener
     * reads it to avoid starting twice, and the touch listener reads it to decide whether lifting
     * the finger ends a recording.
     */
    private boolean mRecording = false;
    /**
     * Refreshed on every touch event on the centre button and true only after an up or cancel
     * event, so startCountDown can tell the finger was already lifted.
     */
    private boolean fingerup = false;
    private ControlPanelListener mListener;
    private Subscription countdownScription;
    /**
     * Milliseconds of recording counted from 60 ms ticks, not from the wall clock.
     */
    private long mCurTime;
    // 位掩码：1 允许拍照，2 允许录像
    private int mSelectType = 3;
    private State mCurState = State.IDLE;

    public LiveControlPanel(Context context) {
        this(context, null);
    }

    public LiveControlPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.live_control_panel_layout, this);
        initView();
    }

    public void setControlListener(ControlPanelListener listener) {
        mListener = listener;
    }

    public void setSelectType(int selectType) {
        mSelectType = selectType;
    }

    private void initView() {
        //新布局元素
        mLeftIv = findViewById(R.id.left_iv);
        mRightIv = findViewById(R.id.right_iv);
        mCenterIv = findViewById(R.id.center_iv);
        mCountDownView = findViewById(R.id.count_down_view);

        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        mCenterIv.setOnClickListener(this);
        mCenterIv.setOnLongClickListener(v -> {
            // Requires bit 2; returning true consumes the long press, so releasing the finger does
            // not also fire the photo click.
            if (!mRecording && (mSelectType & 2) > 0) {  // 长按拍摄
                if (mListener != null) {
                    mListener.onStartRecord();
                }
                return true;
            }
            return false;
        });//长按监听
        mCenterIv.setOnTouchListener((v, event) -> {
            fingerup = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
            //手指抬起时的处理
            if ((event.getAction() == MotionEvent.ACTION_CANCEL || (event.getAction() == MotionEvent.ACTION_UP && (mSelectType & 2) > 0)) && mRecording) {
                stopRecord();
                return true;
            }
            return false;
        });
        // Gives every button an Integer tag before any click can arrive, which the cast in onClick
        // relies on.
        switchState(State.IDLE);
    }

    //录制视频进行倒计时，进度条正计时
    public void startCountDown() {
        mRecording = true;
        mCurTime = 0;
        // If the finger was lifted before this call, recording ends at once with mCurTime at 0, so
        // the listener gets onStopRecord(false).
        if (fingerup) {
            stopRecord();
            return;
        }
        // Drops any earlier timer so that two streams never advance mCurTime together.
        if (countdownScription != null && !countdownScription.isUnsubscribed()) {
            countdownScription.unsubscribe();
        }
        countdownScription = Observable.interval(60, 60, TimeUnit.MILLISECONDS) // 倒计时
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Ticks that arrive while the panel is hidden neither redraw nor advance
                    // mCurTime, so the limit counts only visible time.
                    if (isShown()) {
                        // The angle is drawn before the increment, using integer maths: at
                        // mCurTime 10250, 10250 * 360 / 20500 = 180, which is half a ring.
                        mCountDownView.setSwipeAngel(mCurTime * 360 / VIDEO_MAX_DURATION); //设置进度
                        mCurTime += 60;
                        //当前时间大于最大展示
                        if (mCurTime >= VIDEO_MAX_DURATION) {
                            countdownScription.unsubscribe();
                            stopRecord();
                        }
                    }
                }, throwable -> {
                    MyLog.infoWithThrowable(TAG, throwable);
                });
    }

    private void stopRecord() {
        Log.d(TAG, "stopRecord");
        // Cleared first so that later finger-up events no longer call back into this method.
        mRecording = false;

        if (countdownScription != null && !countdownScription.isUnsubscribed()) {
            countdownScription.unsubscribe();
        }

        if (mListener != null) {
            // For example, 16 ticks give 960 ms, below the minimum, so a toast shows and keep is
            // false; 17 ticks give 1020 ms and keep is true.
            if (mCurTime < VIDEO_MIN_DURATION) {
                ToastHelper2.showResId(R.string.record_too_short);
                mListener.onStopRecord(false);
            } else {
                mListener.onStopRecord(true);
            }
        }
    }

    public void switchState(State newState) {
        mCurState = newState;
        //不同图片视频切换
        switch (newState) {
            case IDLE:
                mLeftIv.setTag(ACTION_CANCEL);
                mRightIv.setTag(ACTION_SWITCH_CAMERA);
                mCenterIv.setTag(ACTION_TAKE_PHOTO);
                mLeftIv.setImageResource(R.drawable.message_shoot_icon_arrows);
                mRightIv.setImageResource(R.drawable.message_shoot_icon_camera);
                mCenterIv.setImageResource(R.drawable.message_shoot_icon_1);
                mLeftIv.setVisibility(VISIBLE);
                mRightIv.setVisibility(VISIBLE);
                mCenterIv.setVisibility(VISIBLE);
                mCountDownView.setVisibility(GONE);

                if (countdownScription != null && !countdownScription.isUnsubscribed()) {
                    countdownScription.unsubscribe();
                }
                // Returning to IDLE from any state also halts a running timer and empties the
                // ring.
                mRecording = false;
                mCountDownView.setSwipeAngel(0);
                break;
            case PHOTO_TAKEN:
            case VIDEO_TAKEN:
                // The centre button keeps the photo tag it got in IDLE but is hidden here, so only
                // reset and confirm can fire.
                mLeftIv.setTag(ACTION_RESET);
                mRightIv.setTag(ACTION_CONFIRM);
                mLeftIv.setImageResource(R.drawable.message_shoot_icon_back);
                mRightIv.setImageResource(R.drawable.message_shoot_icon_finish);
                mLeftIv.setVisibility(VISIBLE);
                mRightIv.setVisibility(VISIBLE);
                mCenterIv.setVisibility(GONE);
                mCountDownView.setVisibility(GONE);
                break;
            // Tags are left unchanged: the side buttons are hidden, and the centre button keeps
            // ACTION_TAKE_PHOTO, swapping only its icon.
            case VIDEO_RECORDING:
                mLeftIv.setVisibility(GONE);
                mRightIv.setVisibility(GONE);
                mCenterIv.setVisibility(VISIBLE);
                mCountDownView.setVisibility(VISIBLE);
                mCenterIv.setImageResource(R.drawable.message_shoot_icon_2);
                break;
        }
    }

    public State getState() {
        return mCurState;
    }

    @Override
    public void onClick(View v) {
        // Clicks that isFastClick flags are dropped before any dispatch.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch ((Integer) v.getTag()) {
            case ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onClickCancel();
                }
                break;
            case ACTION_SWITCH_CAMERA:
                if (mListener != null) {
                    mListener.onSwitchCamera();
                }
                break;
            case ACTION_TAKE_PHOTO:
                // A photo tap is ignored unless bit 1 of mSelectType is set.
                if (mListener != null && (mSelectType & 1) > 0) {
                    mListener.onTakePhoto();
                }
                break;
            case ACTION_RESET:
                if (mListener != null) {
                    mListener.onReset();
                }
                break;
            case ACTION_CONFIRM:
                if (mListener != null) {
                    mListener.onConfirmed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so that no further tick reaches the views after the panel leaves the
        // window.
        if (countdownScription != null && !countdownScription.isUnsubscribed()) {  //清除被观察者
            countdownScription.unsubscribe();
            countdownScription = null;
        }
    }

    /**
     * Callbacks to the host screen; each call is skipped while no listener has been set.
     */
    public interface ControlPanelListener {
        /**
         * 点击取消，退出拍照界面
         */
        void onClickCancel();

        /**
         * 给宿主界面处理，切换摄像头
         */
        void onSwitchCamera();

        /**
         * 拍照
         */
        void onTakePhoto();

        /**
         * 开始摄像
         */
        void onStartRecord();

        /**
         * 结束摄像，keep 为 false 表示录制时间过短
         */
        void onStopRecord(boolean keep);

        /**
         * 重新拍摄
         */
        void onReset();

        /**
         * 确定，返回结果
         */
        void onConfirmed();
    }
}
