/*
 * Footer row of a list that switches between a loading spinner, a pull-to-load-more hint, an
 * end-of-list or stranger hint, and a separate empty footer. setStatus is the one place the
 * display changes, and bind simply forwards to it. The constructor applies the load-more state, so
 * the footer is never shown without a status.
 */
package com.xiaomi.channel.community.substation.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.evteria.live.main.R;

/**
 * 1）加载中
 * 2）没有更多，往上拉动一定距离就加载更多
 */

public class FooterHolder extends RecyclerView.ViewHolder {
    private final static String TAG = "FooterHolder";

    private View mRootView;
    private LinearLayout mNormalFooter;
    private View mEmptyFooter;
    private TextView mHint;
    private View mSplitLine;
    private ImageView mRotateIv;

    public final static int STATUS_LOAD_MORE = 0;
    public final static int STATUS_LOADING = 1;
    public final static int STATUS_NO_MORE = 2;
    public final static int STATUS_EMPTY = 3;
    public final static int STRANGER_FOOTER = 4;

    private Animation mAnimation;

    /**
     * -1 means no status yet; the constructor replaces it with STATUS_LOAD_MORE.
     */
    private int mStatus = -1;

    public FooterHolder(View itemView) {
        super(itemView);
        mRootView = itemView;
        mNormalFooter = (LinearLayout) itemView.findViewById(R.id.normal_footer);
        mEmptyFooter = itemView.findViewById(R.id.empty_footer);
        mHint = (TextView) mRootView.findViewById(R.id.hint);
        mRotateIv = (ImageView) mRootView.findViewById(R.id.image);
        mSplitLine = mRootView.findViewById(R.id.splite_line);
        // One full turn about the image center every 500 ms, repeating without end until the
        // animation is cleared.
        mAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(500);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        setStatus(STATUS_LOAD_MORE);
    }

    public void setStatus(int status) {
        MyLog.infoWithTag(TAG, "setStatus : " + status);
        // Every status change stops the spinner first; only STATUS_LOADING starts it again.
        mRotateIv.clearAnimation();
        // Every status except STATUS_EMPTY brings back the normal footer, undoing an earlier empty
        // state.
        if (status != STATUS_EMPTY) {
            mNormalFooter.setVisibility(View.VISIBLE);
            mEmptyFooter.setVisibility(View.GONE);
        }

        if (status == STATUS_LOADING) {
            mHint.setText(GlobalData.getApplication().getString(R.string.posts_loading));
            // The loading and load-more states make the icon visible again.
            mRotateIv.setVisibility(View.VISIBLE);
            mRotateIv.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.michat_follow_loading));
            mRotateIv.startAnimation(mAnimation);
        } else if (status == STATUS_LOAD_MORE) {
            mHint.setText(GlobalData.getApplication().getResources().getString(R.string.pull_to_load_more));
            mRotateIv.setVisibility(View.VISIBLE);
            mRotateIv.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_channel_essence_icon_pull_normal));
        } else {
            if (status == STATUS_EMPTY) {
                // The empty footer hides the normal footer until a later status shows it again.
                setEmptyFooter();
            } else if (status == STRANGER_FOOTER) {
                mHint.setText(GlobalData.getApplication().getString(R.string.show_broadcast_to_stranger_footer));
                mRotateIv.setVisibility(View.GONE);
            } else {
                // STATUS_NO_MORE and any unknown value end up here, with the no-more hint and no
                // icon.
                mHint.setText(GlobalData.getApplication().getString(R.string.posts_no_more));
                mRotateIv.setVisibility(View.GONE);
            }
        }

        mStatus = status;
    }

    public void setItemBackground(int color) {
        mRootView.setBackgroundColor(color);
    }

    /**
     * The hint stays until a later setStatus, other than STATUS_EMPTY, writes its own.
     */
    public void setHint(int resId) {
        mHint.setText(GlobalData.getApplication().getString(resId));
    }

    public void bind(int status) {
        setStatus(status);
    }

    public void setSpliteVisibility(boolean isShow) {
        if (isShow) {
            mSplitLine.setVisibility(View.VISIBLE);
        } else {
            mSplitLine.setVisibility(View.GONE);
        }
    }

    /**
     * Only swaps visibility. When this is called directly, the hint, the icon and mStatus stay as
     * they were.
     */
    public void setEmptyFooter() {
        mEmptyFooter.setVisibility(View.VISIBLE);
        mNormalFooter.setVisibility(View.GONE);
    }
}
