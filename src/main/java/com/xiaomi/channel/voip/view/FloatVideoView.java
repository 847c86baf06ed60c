package com.xiaomi.channel.voip.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evteria.live.main.R;
import com.xiaomi.channel.voip.controller.MakeCallController;

/**
 * The small video window shown over other screens during a video call: drag it to move it, tap it
 * to go back to the call screen.
 */
public class FloatVideoView extends BaseFloatVideoView {
    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private int mDownX;
    private int mDownY;
    private boolean mMoved;

    public FloatVideoView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public int getLayout() {
        return R.layout.float_video_view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = mParams == null ? 0 : mParams.x;
                mDownY = mParams == null ? 0 : mParams.y;
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mMoved && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    return true;
                }
                mMoved = true;
                if (mParams != null && getParent() != null) {
                    mParams.x = Math.max(0, Math.min(sScreenWidth - getWidth(), mDownX + (int) dx));
                    mParams.y = Math.max(0, Math.min(sScreenHeight - getHeight(), mDownY + (int) dy));
                    windowManager.updateViewLayout(this, mParams);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                    MakeCallController.resumeCallFragment();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onDestroy() {
        viewContainer.removeAllViews();
    }
}
