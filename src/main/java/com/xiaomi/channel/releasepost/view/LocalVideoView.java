/*
 * Shows local video sessions in a three-column grid and passes a tapped item's session id and
 * creation time to a selection listener. Construction inflates the layout and wires up the
 * adapter, the grid manager, the span lookup and the spacing decoration. It also creates a
 * presenter bound to this view, which sends results back through addList. loadVideo starts that
 * request and, half a second later, turns off the adapter's wait mode that init switched on.
 */
package com.xiaomi.channel.releasepost.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.repository.session.Session;
import com.evteria.live.common.listener.ItemClickListener;
import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.assist.HeaderSpanSizeLookup;
import com.xiaomi.channel.releasepost.adapter.VideoRecyclerAdapter;
import com.xiaomi.channel.releasepost.listener.SelectVideoListener;
import com.xiaomi.channel.releasepost.presenter.LocalVideoPresenter;
import com.xiaomi.channel.releasepost.view.recycleView.GridSpacingItemDecoration;

import java.util.List;

public class LocalVideoView extends RxRelativeLayout implements ILocalVideoView {
    private static final String TAG = "LocalVideoView";

    private static final int VIDEO_COLUMN = 3;
    /**
     * Two dp converted to pixels once, when the class loads; used both as the list's bottom
     * padding and as the grid gap.
     */
    private static final int PADDING = ScreenUtils2.dpToPx(2.0F);

    private RecyclerView mVideoRv;
    VideoRecyclerAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private LocalVideoPresenter mLocalPresenter;

    SelectVideoListener mSelectListener;

    public LocalVideoView(Context context) {
        super(context);
        init(context);
    }

    public LocalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.miliao_common_recycler_layout, this);
        mVideoRv = $(R.id.recycler_view);

        // Bottom padding with clipping disabled lets the last row scroll into the padded area
        // instead of being cut off at it.
        mVideoRv.setPadding(0, 0, 0, PADDING);
        mVideoRv.setClipToPadding(false);
        mAdapter = new VideoRecyclerAdapter();
        mAdapter.setWaitMode(true);
        mVideoRv.setAdapter(mAdapter);
        mLayoutManager = new GridLayoutManager(getContext(), VIDEO_COLUMN);
        // Replaces the default one-span-per-item rule with a lookup built from this adapter and
        // manager, so it must be set before items are laid out.
        GridLayoutManager.SpanSizeLookup lookup = new HeaderSpanSizeLookup(mAdapter, mLayoutManager);
        mLayoutManager.setSpanSizeLookup(lookup);
        mVideoRv.addItemDecoration(new GridSpacingItemDecoration(VIDEO_COLUMN, PADDING, false));
        mVideoRv.setLayoutManager(mLayoutManager);
        mLocalPresenter = new LocalVideoPresenter(this);
    }

    @Override
    public void addList(List<Session> data) {
        mAdapter.addList(data);
    }

    /**
     * The click handler is installed only for a non-null listener; passing null later just clears
     * the field, and the handler's own null check then makes taps do nothing.
     */
    public void setSelectListener(SelectVideoListener listener) {
        mSelectListener = listener;
        if (mSelectListener != null) {
            mAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (mSelectListener == null) {
                        return;
                    }
                    mSelectListener.selectVideo(mAdapter.getItem(position).getSessionId(),
                            mAdapter.getItem(position).getCreateTime());
                }
            });
        }
    }

    /**
     * Wait mode stays on for a fixed 500 ms after the request, however fast the presenter answers;
     * the delayed task runs on this view's message queue.
     */
    public void loadVideo() {
        mLocalPresenter.updateVideoList();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.setWaitMode(false);
            }
        }, 500);

    }
}
