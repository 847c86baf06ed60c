/*
 * Makes header rows of a grid list take the full row. Positions the checker reports as headers get
 * the layout manager's whole span count, and every other position gets one span.
 */
package com.xiaomi.channel.postdetail.assist;

import android.support.v7.widget.GridLayoutManager;

import com.xiaomi.channel.releasepost.view.IRecyclerChecker;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
    private IRecyclerChecker mChecker;
    private GridLayoutManager mLayoutManager;

    public HeaderSpanSizeLookup(IRecyclerChecker checker, GridLayoutManager layoutManager) {
        mChecker = checker;
        mLayoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The span count is read on each call, so a later change to the manager's count takes
        // effect.
        return mChecker.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
    }
}
