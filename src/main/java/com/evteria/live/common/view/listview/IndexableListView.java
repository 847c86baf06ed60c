package com.evteria.live.common.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.SectionIndexer;

public class IndexableListView extends XMBaseListView
{

    /**
     * Listener to clear the focus when on the list
     */
    private OnTouchFocusClearListener onTouchFocusClearListener;

    /**
     * The fast scroller
     */
    SectionIndexBar indexBar = null;

    /**
     * The section indexer
     */
    private SectionIndexer sectionIndexer = null;

    public IndexableListView(Context context)
    {
        super(context);
        // Passing null still installs the IndexableScrollListener wrapper, so the index bar hears
        // scrolls even when no caller listener is set.
        setOnScrollListener(null);
    }

    public IndexableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnScrollListener(null);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setOnScrollListener(null);
    }

    public void setOnTouchFocusClearListener(OnTouchFocusClearListener onTouchFocusClearListener)
    {
        this.onTouchFocusClearListener = onTouchFocusClearListener;
    }

    /**
     * 设置indexBar上下的空白,让它离上下的距离大一点,看起来不会太满
     */
    public void setIndexerMarginTopDp(int dp)
    {
        indexerMarginTopDp = dp;
        if (indexBar != null)
        {
            indexBar.setTopMarginDp(dp);
        }
    }

    public void setIndexerMarginBottomDp(int dp)
    {
        indexerMarginBottomDp = dp;
        if (indexBar != null)
        {
            indexBar.setBottomMarginDp(dp);
        }
    }

    /**
     * Remembered so that a section indexer set later gets the same margins.
     */
    private Integer indexerMarginTopDp = null;

    private Integer indexerMarginBottomDp = null;


    public void setSectionIndexer(SectionIndexer sectionIndexer)
    {
        this.sectionIndexer = sectionIndexer;
        if (this.sectionIndexer != null)
        {
            // The bar gets its bounds from onSizeChanged; if the list is already laid out, the
            // current size is passed on here.
            indexBar = new SectionIndexBar(getContext(), this, this.sectionIndexer);
            if (indexerMarginTopDp != null)
            {
                indexBar.setTopMarginDp(indexerMarginTopDp);
            }
            if (indexerMarginBottomDp != null)
            {
                indexBar.setBottomMarginDp(indexerMarginBottomDp);
            }
            if (getWidth() > 0 && getHeight() > 0)
            {
                indexBar.onSizeChanged(getWidth(), getHeight(), 0, 0);
            }
            indexBar.setTrackScroll(highlightIndexBar);
            if (indexBarHidden)
            {
                indexBar.hide();
            }
        }

    }

    /**
     * Takes the large letter shown while the index bar is touched off the list.
     */
    public void hidePreviewIndex()
    {
        if (indexBar != null)
        {
            indexBar.hidePreview();
        }
        invalidate();
    }

    /**
     * Reads the sections of the indexer again (after the adapter's data changed) and redraws the bar.
     */
    public void refreshIndexBar()
    {
        if (indexBar != null)
        {
            indexBar.refreshSections();
        }
        invalidate();
    }

    /**
     * Remembered so that a section indexer set later gets the same highlight setting.
     */
    private boolean highlightIndexBar = false;

    private boolean indexBarHidden = false;

    /**
     * Highlights the letter of the first visible row's section while the list scrolls.
     */
    public void enableHighlightIndexBar(boolean enable)
    {
        highlightIndexBar = enable;
        if (indexBar != null)
        {
            indexBar.setTrackScroll(enable);
        }
    }

    public void showIndexBar()
    {
        indexBarHidden = false;
        if (indexBar != null)
        {
            indexBar.show();
        }
        invalidate();
    }

    public void hideIndexBar()
    {
        indexBarHidden = true;
        if (indexBar != null)
        {
            indexBar.hide();
        }
        invalidate();
    }

    /**
     * This list has no pull-down header; callers of the older pull-down list switch it off here,
     * so there is nothing to change.
     */
    public void setPullDownEnabled(boolean enabled)
    {
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Letters are drawn after the list so they sit on top of the rows.
        super.draw(canvas);

        if (indexBar != null)
        {
            this.indexBar.drawIndex(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Intercept ListView's touch event
        if (onTouchFocusClearListener != null)
        {
            // This runs for every touch event, moves included, before the index bar sees it.
            onTouchFocusClearListener.onFocusCleared();
        }

        if (this.indexBar != null && this.indexBar.isEnabled())
        {
            // A touch inside the bar goes to the bar first; returning true here keeps the list
            // from scrolling under the finger.
            if (indexBar.isPointInside(ev.getX(), ev.getY()))
            {
                if (this.indexBar.onTouchEvent(ev))
                {
                    return true;
                }
            } else if (this.indexBar.isTouching())
            {
                // The finger left the strip mid-drag, so a cancel clears the bar's touch state and
                // overlay. The event is changed in place, so super also receives ACTION_CANCEL.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                this.indexBar.onTouchEvent(ev);
                this.postInvalidate();
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (this.indexBar != null && this.indexBar.isEnabled())
        {
            // Grab events over the strip, even above child rows, so they reach onTouchEvent
            // instead of a row.
            if (indexBar.isPointInside(ev.getX(), ev.getY()))
            {
                return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        if (indexBar != null)
        {
            // Bar bounds are rebuilt from the new view size.
            this.indexBar.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener)
    {
        // Every listener, null included, is wrapped; the caller's listener still gets all
        // callbacks.
        super.setOnScrollListener(new IndexableScrollListener(this, onScrollListener));
    }

    /**
     * Interface definition for a callback to be invoked when user touch on the list
     */
    public interface OnTouchFocusClearListener
    {

        /**
         * Callback method to be invoked when the Clear The Focus
         */
        void onFocusCleared();
    }
}
