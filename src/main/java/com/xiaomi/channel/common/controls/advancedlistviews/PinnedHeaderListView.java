package com.xiaomi.channel.common.controls.advancedlistviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A list whose current section's header stays pinned at the top while its rows scroll under it,
 * pushed up by the next section's header, as its {@link PinnedHeaderAdapter} says. With a section
 * indexer the list shows an index bar (the fast-scroll thumb with the sections) to jump by.
 */
public class PinnedHeaderListView extends ListView {

    private View mHeaderView;
    private boolean mHeaderVisible;
    private boolean mPinEnabled = true;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private SectionIndexer mSectionIndexer;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (view != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setPinnedHeaderEnabled(boolean enabled) {
        mPinEnabled = enabled;
        invalidate();
    }

    public void setPinHeaders(boolean pin) {
        setPinnedHeaderEnabled(pin);
    }

    public void setPinnAll(boolean pin) {
        setPinnedHeaderEnabled(pin);
    }

    public void showPinnedHeader() {
        setPinnedHeaderEnabled(true);
    }

    public void hidePinnedHeader() {
        setPinnedHeaderEnabled(false);
    }

    public void setSectionIndexer(SectionIndexer indexer) {
        mSectionIndexer = indexer;
        setFastScrollEnabled(indexer != null);
    }

    public void setIndexBarEnabled(boolean enabled) {
        setFastScrollEnabled(enabled && mSectionIndexer != null);
    }

    public void setIndexBarVisible(boolean visible) {
        setFastScrollAlwaysVisible(visible && mSectionIndexer != null);
    }

    public void showIndexBar() {
        setIndexBarVisible(true);
    }

    public void hideIndexBar() {
        setIndexBarVisible(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Places the pinned header for the first visible row.
     */
    public void configureHeaderView(int position) {
        ListAdapter adapter = getAdapter();
        if (mHeaderView == null || !(adapter instanceof PinnedHeaderAdapter)) {
            mHeaderVisible = false;
            return;
        }
        PinnedHeaderAdapter pinned = (PinnedHeaderAdapter) adapter;
        switch (pinned.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                pinned.configurePinnedHeader(mHeaderView, position, 255);
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                View first = getChildAt(0);
                int bottom = first == null ? mHeaderHeight : first.getBottom();
                int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
                int alpha = mHeaderHeight == 0 ? 255 : 255 * (mHeaderHeight + y) / mHeaderHeight;
                pinned.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                }
                mHeaderVisible = true;
                break;
            }
            default:
                mHeaderVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinEnabled && mHeaderView != null) {
            configureHeaderView(getFirstVisiblePosition());
            if (mHeaderVisible) {
                drawChild(canvas, mHeaderView, getDrawingTime());
            }
        }
    }

    /**
     * This list has no pull-down header; callers of the older pull-down list switch it off here,
     * so there is nothing to change (as in IndexableListView).
     */
    public void setPullDownEnabled(boolean enabled) {
    }
}
