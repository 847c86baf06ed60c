package com.evteria.live.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexScrollerView;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexedRecyclerView;

/**
 * A list with its own letter index band: unlike ContactIndexedRecyclerView, whose scroller is a
 * separate view of the layout, this list creates the scroller itself, draws it over its rows and
 * routes touches on the band to it. Set the sections with setSectionIndexer, then
 * setIndexEnabled/showScroller.
 */
public class IndexableRecyclerView extends ContactIndexedRecyclerView {
    private final ContactIndexScrollerView indexScroller;

    /** Optional outer listener that IndexableScrollListener forwards scroll events to. */
    OnScrollListener onScrollListener;

    public IndexableRecyclerView(Context context) {
        this(context, null);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indexScroller = new ContactIndexScrollerView(context);
        indexScroller.setRecyclerView(this);
    }

    public void setSectionIndexer(SectionIndexer indexer) {
        bindIndexer(indexer, indexScroller);
    }

    /** Lets the index band follow the list: IndexableScrollListener calls this on every scroll. */
    void onListScrolled(RecyclerView view) {
        updateScrollerSection(view);
    }

    public void setIndexEnabled(boolean enabled) {
        setScrollerEnabled(enabled);
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getWidth() > 0) {
            indexScroller.onDraw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getWidth() > 0 && indexScroller.isInside(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getWidth() > 0 && (indexScroller.isIndexing() || indexScroller.isInside(ev.getX(), ev.getY()))) {
            if (indexScroller.onTouchEvent(ev)) {
                invalidate();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
