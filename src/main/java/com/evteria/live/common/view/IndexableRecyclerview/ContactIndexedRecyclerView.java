/*
 * A RecyclerView that hosts a ContactIndexScrollerView: it forwards its size, adapter and touches
 * to the scroller, and it can report the item lying under scrollOffset so that the scroller
 * follows the list. Touches inside the scroller's column are intercepted and handed to the
 * scroller, and a finger that leaves the column mid-drag becomes a cancel. The scroller must be
 * set through setScroller or bindIndexer before setAdapter, onSizeChanged or setPositionOffset can
 * reach it. The Context must be a BaseActivity, because every intercepted event hides the keyboard
 * through that cast.
 */
package com.evteria.live.common.view.IndexableRecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

import com.base.activity.BaseActivity;
import com.base.keyboard.KeyboardUtils;
import com.base.utils.display.ScreenUtils2;

public class ContactIndexedRecyclerView extends RecyclerView {

    private Context context;

    private ContactIndexScrollerView scroller = null;

    public static final int DEFAULT_OFFSET = ScreenUtils2.dpToPx(5f);

    private int scrollOffset = DEFAULT_OFFSET;

    /**
     * Registered once, in the three-argument constructor that the other two constructors chain to.
     */
    private IndexedScrollListener scrollListener = new IndexedScrollListener(this);

    OnScrollListener outerScrollListener;

    private SectionIndexer indexer = null;

    public ContactIndexedRecyclerView(Context context) {
        this(context, null);
        this.context = context;
    }

    public ContactIndexedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public void setOuterScrollListener(OnScrollListener listener) {
        this.outerScrollListener = listener;
    }

    public ContactIndexedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        addOnScrollListener(scrollListener);
    }

    /**
     * Finds the visible item whose decorated bounds straddle scrollOffset and reports its position
     * to the scroller. The loop checks every visible position, the last one included.
     */
    public void updateScrollerSection(RecyclerView recyclerView) {
        LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (null == layoutManager || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
        // With scrollOffset at 15 px, an item whose decorated top is 0 and bottom is 120 contains
        // the line, so its position is reported and the search stops.
        for (int i = linearManager.findFirstVisibleItemPosition(); i <= linearManager.findLastVisibleItemPosition(); i++) {
            View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
            if (itemView != null) {
                if (linearManager.getDecoratedTop(itemView) <= scrollOffset
                        && linearManager.getDecoratedBottom(itemView) > scrollOffset) {
                    if (scroller != null) {
                        scroller.updateSection(i);
                    }
                    break;
                }
            }
        }

    }

    public void setScrollerEnabled(boolean enabled) {
        if (scroller != null)
            scroller.setIndexEnabled(enabled);
    }

    /**
     * A scroller that is already set is kept, and the passed one is used only when none was set. A
     * null indexer is stored here but never reaches the scroller.
     */
    public void bindIndexer(SectionIndexer indexer, ContactIndexScrollerView scroller) {
        this.indexer = indexer;
        if (this.indexer != null) {
            if (this.scroller == null) this.scroller = scroller;
            this.scroller.setIndexer(this.indexer);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The scroller gets the adapter after the list does and takes it as its indexer only if it
        // implements SectionIndexer.
        super.setAdapter(adapter);
        if (scroller != null)
            scroller.setAdapter(adapter);
    }

    public void hideScroller() {
        if (scroller != null) {
            this.setPadding(0, 0, 0, 0);
            scroller.hide();
        }
    }

    public void showScroller() {
        if (scroller != null) {
            // Reserves 20 dp on the right while the index column is shown; hideScroller clears all
            // four paddings.
            this.setPadding(0, 0, ScreenUtils2.dpToPx(20f), 0);
            scroller.show();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void setScroller(ContactIndexScrollerView indexScrollerView) {
        this.scroller = indexScrollerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scroller != null && scroller.isShown()) {
            if (scroller.isInside(ev.getX(), ev.getY())) {
                // Events the scroller consumes never reach the list's own scrolling.
                if (scroller.onTouchEvent(ev))
                    return true;
            } else if (scroller.isIndexing()) {
                // Leaving the column mid-drag rewrites this event to a cancel, so the scroller
                // ends indexing and the list's own handling below also receives a cancel.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                scroller.onTouchEvent(ev);
                postInvalidate();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        KeyboardUtils.hideKeyboardImmediately((BaseActivity) context);
        // Claiming events inside the column routes the whole gesture to onTouchEvent instead of to
        // the child items.
        if (scroller != null && scroller.isShown() && scroller.isInside(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroller lays out its column from this view's size, so both views share one
        // coordinate space for isInside.
        if (scroller != null)
            scroller.onSizeChanged(w, h, oldw, oldh);
    }

    public void setPositionOffset(int positionOffset) {
        if (scroller != null) {
            scroller.setPositionOffset(positionOffset);
            // At density 3.0, 5 dp is 15 px, and an offset of 30 moves the probe line to 45 px;
            // without a scroller, nothing is stored.
            scrollOffset = DEFAULT_OFFSET + positionOffset;
        }
    }
}
