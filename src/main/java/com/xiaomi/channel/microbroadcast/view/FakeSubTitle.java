/*
 * Shows a two-tab title bar for switching between comments and likes, each tab made of a label and
 * a count. It inflates its layout into itself, fills in the counts, and marks one tab as selected.
 * Taps on either tab tell the registered listener, then move the selection to that tab.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.live.main.R;

/**
 * 评论/点赞切换标题栏
 */
public class FakeSubTitle extends RelativeLayout implements View.OnClickListener {
    private TextView mCommentTv;
    private TextView mCommentNumTv;
    private TextView mLikeTv;
    private TextView mLikeNumTv;
    /**
     * While this is null, taps change nothing, not even the selected tab.
     */
    private SwitchTabListener mListener;

    public FakeSubTitle(Context context) {
        super(context);
        init();
    }

    public FakeSubTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FakeSubTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this; the layout is inflated with this view as parent, so
     * findViewById finds the children here.
     */
    private void init() {
        inflate(getContext(), R.layout.broadcast_detail_item_sub_title, this);
        mCommentTv = (TextView) findViewById(R.id.comment_tv);
        mCommentNumTv = (TextView) findViewById(R.id.comment_num_tv);
        mLikeTv = (TextView) findViewById(R.id.like_tv);
        mLikeNumTv = (TextView) findViewById(R.id.like_num_tv);

        mCommentTv.setOnClickListener(this);
        mCommentNumTv.setOnClickListener(this);
        mLikeTv.setOnClickListener(this);
        mLikeNumTv.setOnClickListener(this);
    }

    public void setSwitchTabListener(SwitchTabListener listener) {
        mListener = listener;
    }

    /**
     * Counts show as plain decimal, so 1200 appears as "1200".
     */
    public void bindData(long commentNum, long likeNum, boolean showComment) {
        mCommentNumTv.setText(String.valueOf(commentNum));
        mLikeNumTv.setText(String.valueOf(likeNum));
        updateView(showComment);
    }

    /**
     * The label and count of one tab are always selected together, and the other tab's pair never
     * is.
     */
    public void updateView(boolean showComment) {
        if (showComment) {
            mCommentTv.setSelected(true);
            mCommentNumTv.setSelected(true);
            mLikeTv.setSelected(false);
            mLikeNumTv.setSelected(false);
        } else {
            mCommentTv.setSelected(false);
            mCommentNumTv.setSelected(false);
            mLikeTv.setSelected(true);
            mLikeNumTv.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener hears about the switch before the selection changes, even when that tab is
        // already selected.
        if (v.getId() == R.id.comment_tv || v.getId() == R.id.comment_num_tv) {
            if (mListener != null) {
                mListener.switchTab(true);
                updateView(true);
            }
        } else if (v.getId() == R.id.like_tv || v.getId() == R.id.like_num_tv) {
            if (mListener != null) {
                mListener.switchTab(false);
                updateView(false);
            }
        }
    }

    /**
     * isComment is true for the comment tab and false for the like tab.
     */
    public interface SwitchTabListener {
        void switchTab(boolean isComment);
    }
}
