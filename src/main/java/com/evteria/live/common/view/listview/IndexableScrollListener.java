/*
 * Wraps the scroll listener given to the list so that each scroll first reports the first visible
 * row to the list's index bar, then forwards both callbacks unchanged to the wrapped listener. The
 * list installs one of these on every setOnScrollListener call, including the null one made by its
 * constructors.
 */
package com.evteria.live.common.view.listview;

import android.widget.AbsListView;

/**
 * AbsListView.OnScrollListener for indexable list view
 */
class IndexableScrollListener implements AbsListView.OnScrollListener
{

    /**
     * Source of list view
     */
    final IndexableListView listView;

    /**
     * Listener
     */
    final AbsListView.OnScrollListener wrappedListener;

    /**
     * Construct
     *
     * @param listView        Source of list view
     * @param wrappedListener Listener
     */
    IndexableScrollListener(IndexableListView listView, AbsListView.OnScrollListener wrappedListener)
    {
        this.listView = listView;
        this.wrappedListener = wrappedListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // The bar only exists once a section indexer has been set; before that only the wrapped
        // listener is told.
        if (this.listView.indexBar != null)
        {
            this.listView.indexBar.onScrolled(firstVisibleItem);
        }

        // Null is allowed here because the list's constructors wrap a null listener.
        if (this.wrappedListener != null)
        {
            this.wrappedListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (this.wrappedListener != null)
        {
            this.wrappedListener.onScrollStateChanged(view, scrollState);
        }
    }

}
