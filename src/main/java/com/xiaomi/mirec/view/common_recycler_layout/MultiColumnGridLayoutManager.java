/*
 * Grid layout manager whose span sizes come from the adapter's view objects. It falls back to a
 * full row when the adapter is absent, the position is out of range or no view object exists
 * there.
 */
package com.xiaomi.mirec.view.common_recycler_layout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 使用CommonRecyclerLayout实现多列网格页布局
 */

class MultiColumnGridLayoutManager extends GridLayoutManager {
    public MultiColumnGridLayoutManager(Context context, int spanCount, final CommonRecyclerViewAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null || position < 0 || position >= adapter.getItemCount())
                    return getSpanCount();
                if (adapter.getViewObject(position) == null)
                    return getSpanCount();
                else
                    return adapter.getViewObject(position).getSpanSize();
            }
        });
    }
}
