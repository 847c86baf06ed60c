package com.evteria.live.common.view.IndexableRecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

/**
 * A list with an {@link IndexScrollerView} beside it: the scroller follows the first visible
 * item's section as the list scrolls, and touches on the scroller's band jump the list.
 */
public class IndexedRecyclerView extends RecyclerView {
    private IndexScrollerView scroller;
    private SectionIndexer indexer;
    private boolean indexEnabled;

    public IndexedRecyclerView(Context context) {
        this(context, null);
    }

    public IndexedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LayoutManager layoutManager = getLayoutManager();
                if (scroller != null && layoutManager instanceof LinearLayoutManager) {
                    scroller.updateSection(((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
                }
            }
        });
    }

    public void setScroller(IndexScrollerView indexScrollerView) {
        this.scroller = indexScrollerView;
        if (scroller != null) {
            scroller.setRecyclerView(this);
        }
    }

    public void setIndexer(SectionIndexer indexer, IndexScrollerView indexScrollerView) {
        this.indexer = indexer;
        if (scroller == null) {
            setScroller(indexScrollerView);
        }
        if (scroller != null) {
            scroller.setIndexer(indexer);
        }
    }

    public void setIndexEnabled(boolean enabled) {
        indexEnabled = enabled;
        if (enabled && scroller != null) {
            scroller.show();
        }
    }

    /**
     * The sections are read again after the data behind the indexer changed.
     */
    public void refreshIndex() {
        if (scroller != null && indexer != null) {
            scroller.setIndexer(indexer);
        }
        invalidate();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (scroller != null) {
            scroller.setAdapter(adapter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (indexEnabled && scroller != null && scroller.isShown()) {
            if (scroller.isInside(ev.getX(), ev.getY())) {
                if (scroller.onTouchEvent(ev)) {
                    return true;
                }
            } else if (scroller.isIndexing()) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
                scroller.onTouchEvent(ev);
                postInvalidate();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (indexEnabled && scroller != null && scroller.isShown() && scroller.isInside(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (scroller != null) {
            scroller.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
