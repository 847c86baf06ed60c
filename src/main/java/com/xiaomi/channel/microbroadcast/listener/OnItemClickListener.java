package com.xiaomi.channel.microbroadcast.listener;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when a view is clicked.
 */
public interface OnItemClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    void onItemClick(int position, View v);
}
