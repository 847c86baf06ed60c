/*
 * Callback for requesting more items, given a last id and a size.
 */
package com.xiaomi.mirec.view.common_recycler_layout;

public interface OnLoadMoreListener {
    void loadMore(int last_id, int size);
}
