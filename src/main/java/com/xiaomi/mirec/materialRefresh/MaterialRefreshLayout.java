package com.xiaomi.mirec.materialRefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pull-to-refresh container of the news lists. Besides refreshing, it tells its release listener
 * whether letting go now would refresh, that is whether the pull has passed the trigger distance.
 */
public class MaterialRefreshLayout extends SwipeRefreshLayout {
    private static final int TRIGGER_DISTANCE_DP = 64;

    private MaterialHeadListener.OnReleaseStateChangeListener onReleaseStateChangeListener;
    private float downY = -1;
    private boolean releaseEnable;

    public MaterialRefreshLayout(Context context) {
        super(context);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnReleaseStateChangeListener(MaterialHeadListener.OnReleaseStateChangeListener listener) {
        this.onReleaseStateChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return super.onTouchEvent(ev);
    }

    private void trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && isEnabled() && !isRefreshing()) {
                    float trigger = TRIGGER_DISTANCE_DP * getResources().getDisplayMetrics().density;
                    setReleaseEnable(ev.getY() - downY > trigger);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                setReleaseEnable(false);
                break;
            default:
                break;
        }
    }

    private void setReleaseEnable(boolean enable) {
        if (releaseEnable != enable) {
            releaseEnable = enable;
            if (onReleaseStateChangeListener != null) {
                onReleaseStateChangeListener.onReleaseStateChange(enable);
            }
        }
    }
}
