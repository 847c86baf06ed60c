/*
 * A pull-to-refresh header that switches between an arrow, a progress spinner and a success icon,
 * with a matching hint text. onMove flips the arrow according to the sign of the pull offset. The
 * rotated flag records which way the arrow points, so each rotation plays once per sign change
 * instead of on every move. onRefresh shows the spinner, and onRefreshComplete shows the success
 * state and resets the flag for the next pull.
 */
package com.xiaomi.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.view.interfaces.IHeaderView;

public class RefreshHeaderView extends LinearLayout implements IHeaderView {
    /**
     * Uses the runtime class name, so subclasses log under their own tag.
     */
    private final String TAG = getClass().getSimpleName();

    private TextView mTvHint;
    private ProgressBar mProgressBar;
    private ImageView mIvArrow;
    private Animation rotateUp;
    private Animation rotateDown;
    private ImageView ivSuccess;

    /**
     * True once rotateUp has played and the arrow points up; cleared by rotateDown or reset.
     */
    private boolean rotated = false;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Subclasses may inflate a different layout, but it must contain every id that init looks up.
     */
    protected void inflateContentView() {
        inflate(getContext(), R.layout.view_refresh_header_normal, this);
    }

    protected void init() {
        inflateContentView();
        mTvHint = (TextView) findViewById(R.id.tv_header_status);
        mProgressBar = (ProgressBar) findViewById(R.id.header_progress);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        ivSuccess = (ImageView) findViewById(R.id.ivSuccess);
        rotateUp = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up);
        rotateDown = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down);
    }

    /**
     * Clears only the flag; the views are left as they are.
     */
    private void reset() {
        rotated = false;
    }

    @Override
    public void onViewInVisible() {
        MyLog.infoWithTag(TAG, "onViewInVisible ");
    }

    @Override
    public void onRefresh() {
        MyLog.infoWithTag(TAG, "onRefresh ");
        mIvArrow.setVisibility(View.GONE);
        // clearAnimation drops any running or held rotation, so the hidden arrow keeps no rotated
        // state.
        mIvArrow.clearAnimation();
        mProgressBar.setVisibility(View.VISIBLE);
        ivSuccess.setVisibility(View.GONE);
        mTvHint.setText(GlobalData.getApplication().getResources().getString(R.string.in_refreshing));
    }

    @Override
    public void onRefreshComplete(String message) {
        MyLog.infoWithTag(TAG, "onRefreshComplete ");
        mIvArrow.setVisibility(View.GONE);
        mIvArrow.clearAnimation();
        mProgressBar.setVisibility(View.GONE);
        ivSuccess.setVisibility(View.VISIBLE);
        mTvHint.setText(GlobalData.getApplication().getResources().getString(R.string.refresh_complete));
        // Resets the flag so the next pull starts from the unrotated arrow.
        reset();
    }

    @Override
    public void onMove(int offset) {
        MyLog.infoWithTag(TAG, "onMove :  " + offset);
        mIvArrow.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        ivSuccess.setVisibility(View.GONE);
        // A negative offset shows the pull hint and rotates the arrow back only if it was up. A
        // positive offset rotates it up only once. Zero changes visibility only. For example,
        // offsets -5, 3, 8, -2 play rotateUp at 3, nothing at 8, and rotateDown at -2.
        if (offset < 0) {
            mTvHint.setText(GlobalData.getApplication().getResources().getString(R.string.pull_to_refresh));
            if (rotated) {
                mIvArrow.clearAnimation();
                mIvArrow.startAnimation(rotateDown);
                rotated = false;
            }
        } else if (offset > 0) {
            if (!rotated) {
                mIvArrow.clearAnimation();
                mIvArrow.startAnimation(rotateUp);
                rotated = true;
            }
            mTvHint.setText(GlobalData.getApplication().getResources().getString(R.string.swipe_to_refresh));
        }
    }

}
