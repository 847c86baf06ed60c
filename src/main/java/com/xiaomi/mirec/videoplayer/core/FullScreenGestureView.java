/*
 * Full-screen overlay that turns horizontal drags into seek steps and shows the target time and
 * progress. onTouch records the down point. Each move that passes the touch slop horizontally
 * while staying within it vertically shifts the pending target by two seconds, clamps it, and
 * resets the reference point, so one long drag yields many steps. On release, if a target is
 * pending, its percentage goes to the presenter's seekTo, the overlay hides and the listener is
 * told the gesture finished. A presenter must be supplied through the two-argument constructor
 * before any move.
 */
package com.xiaomi.mirec.videoplayer.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.mirec.videoplayer.R;
import com.xiaomi.mirec.videoplayer.util.ViewUtils;

/**
 * 全屏手势控制视图
 *
 */
public class FullScreenGestureView extends FrameLayout implements FullScreenGestureListener {

    protected View mVideoChangeProgressView;
    protected ImageView mVideoChangeProgressIcon;
    protected TextView mVideoChangeProgressCurrPro;
    protected TextView mVideoChangeProgressTotal;
    protected ProgressBar mVideoChangeProgressBar;

    /**
     * Refreshed on every onTouch call; it must be positive because videoSeek divides by it.
     */
    private long mDuration = 0;

    private static final String UNKNOWN_SIZE = "00:00";
    private static final int TOTAL_PERCENT = 100;
    private static final int VIDEO_SEEK_STEP = 2 * 1000;

    private int mTouchSlop = 0;

    private float mTouchDownX;
    private float mTouchDownY;

    private int mCurrentGestureState = GestureTouchState.STATE_NONE;

    /**
     * Pending target in milliseconds, -1 when no drag step has happened; the first step seeds it
     * from the player's current position.
     */
    private int mGestureSeekToPosition = -1;
    /**
     * Target as a whole percent of the duration, -1 when nothing is pending; ACTION_UP passes this
     * value to seekTo.
     */
    private int mGestureSeekToPercentage = -1;

    private FullScreenGesturePlayInterface mVideoViewPresenter;

    public FullScreenGestureView(Context context) {
        super(context);

        init(context);
    }

    public FullScreenGestureView(Context context, FullScreenGesturePlayInterface videoViewPresenter) {
        super(context);
        init(context);
        mVideoViewPresenter = videoViewPresenter;
    }

    private void init(Context context) {
        inflate(context, R.layout.player_gesture_view, this);
        mVideoChangeProgressView = findViewById(R.id.vp_video_change_progress_view);
        mVideoChangeProgressIcon = (ImageView)findViewById(R.id.vp_video_change_progress_icon);
        mVideoChangeProgressCurrPro = (TextView)findViewById(R.id.vp_video_change_progress_current);
        mVideoChangeProgressTotal = (TextView) findViewById(R.id.vp_video_change_progress_total);
        mVideoChangeProgressBar = (ProgressBar) findViewById(R.id.vp_video_change_progress_bar);

        // Minimum finger travel in pixels, scaled for the device, before a move counts as a step.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    @Override
    public void onTouch(MotionEvent event, FullScreenGestureStateListener fullScreenStateListener, long duration,int orientation) {
        mDuration = duration;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getRawX();
                mTouchDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // After each step the reference point moves to the current position, so the next
                // step needs another slop's worth of travel; a drag that drifts vertically by the
                // slop or more never steps.
                if (isFlingLeft(mTouchDownX, mTouchDownY, event)) {
                    fullScreenStateListener.onFullScreenGestureStart();
                    videoSeek(false);
                    mTouchDownX = event.getRawX();
                    mTouchDownY = event.getRawY();
                } else if (isFlingRight(mTouchDownX, mTouchDownY, event)) {
                    fullScreenStateListener.onFullScreenGestureStart();
                    videoSeek(true);
                    mTouchDownX = event.getRawX();
                    mTouchDownY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Commit only when a step actually happened; a plain tap leaves the percentage at
                // -1, so nothing is seeked or hidden.
                if (mCurrentGestureState == GestureTouchState.STATE_VIDEO_PROGRESS
                        && mGestureSeekToPercentage != -1) {
                    mVideoViewPresenter.seekTo(mGestureSeekToPercentage);
                    mGestureSeekToPercentage = -1;
                    mGestureSeekToPosition = -1;
                    ViewUtils.hideViewIfNeed(mVideoChangeProgressView);
                    fullScreenStateListener.onFullScreenGestureFinish();
                }
                break;

        }
    }

    protected void videoSeek(boolean forward) {
        mCurrentGestureState = GestureTouchState.STATE_VIDEO_PROGRESS;
        if (mGestureSeekToPosition == -1) {
            mGestureSeekToPosition = (int) mVideoViewPresenter.getCurrentPosition();
        }

        if (forward) {
            mVideoChangeProgressIcon.setImageResource(R.drawable.player_fast_forward);
            // Example: at 5,000 ms with a 6,000 ms duration, forward gives 7,000, clamped to
            // 6,000; backward from 1,000 gives -1,000, clamped to 0.
            mGestureSeekToPosition += VIDEO_SEEK_STEP;
            if (mGestureSeekToPosition >= mDuration) {
                mGestureSeekToPosition = (int) mDuration;
            }
        } else {
            mVideoChangeProgressIcon.setImageResource(R.drawable.player_fast_back);
            mGestureSeekToPosition -= VIDEO_SEEK_STEP;
            if (mGestureSeekToPosition <= 0) {
                mGestureSeekToPosition = 0;
            }
        }
        // The seek percentage truncates while the bar value rounds with +0.5: 2,999 of 6,000 gives
        // 49 here but 50 on the bar.
        mGestureSeekToPercentage = (int) (mGestureSeekToPosition * TOTAL_PERCENT / mDuration);
        updateSeekView(ViewUtils.formatVideoTimeLength(mGestureSeekToPosition),
                "/" + ViewUtils.formatVideoTimeLength(mDuration),
                (int) (1.0f * mGestureSeekToPosition / mDuration * 100 + 0.5f));

    }

    protected void updateSeekView(String currentProgress, String totalProgress, int progress) {
        ViewUtils.showViewIfNeed(mVideoChangeProgressView);
        mVideoChangeProgressCurrPro.setText(currentProgress);
        mVideoChangeProgressTotal.setText(totalProgress);
        mVideoChangeProgressBar.setProgress(progress);
    }

    /**
     * Both fling checks use raw screen coordinates, so the view's own position does not affect
     * them.
     */
    private boolean isFlingRight(float touchDownX, float touchDownY, MotionEvent ev) {
        return ev.getRawX() - touchDownX > mTouchSlop && Math.abs(ev.getRawY() - touchDownY) < mTouchSlop;
    }

    private boolean isFlingLeft(float touchDownX, float touchDownY, MotionEvent ev) {
        return touchDownX - ev.getRawX() > mTouchSlop && Math.abs(ev.getRawY() - touchDownY) < mTouchSlop;
    }
}
