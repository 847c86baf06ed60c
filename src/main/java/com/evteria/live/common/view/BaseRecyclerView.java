/*
 * A RecyclerView that reports reaching the bottom to an optional callback, checked after every
 * scroll.
 */
package com.evteria.live.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BaseRecyclerView extends RecyclerView {
    private OnBottomCallback onBottomCallback;

    public void setOnBottomCallback(OnBottomCallback onBottomCallback) {
        this.onBottomCallback = onBottomCallback;
    }

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // The callback fires on each scroll step that ends at the bottom, not just once, so it may
        // run several times in a row.
        if (null != onBottomCallback && isAtBottom()) {
            onBottomCallback.onBottom();
        }
    }

    public boolean isAtBottom() {
        // For example, range 3000, extent 1000 and offset 2000 counts as the bottom; content
        // shorter than the view always does.
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }

    public interface OnBottomCallback {
        void onBottom();
    }
}
