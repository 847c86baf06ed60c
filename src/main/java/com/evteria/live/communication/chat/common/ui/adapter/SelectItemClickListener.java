/*
 * Forwards header-row clicks to the adapter's click listener with the header's type, dropping
 * rapid repeat clicks that ClickUtils reports as fast double clicks.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.view.View;

import com.base.utils.ClickUtils;

class SelectItemClickListener implements View.OnClickListener {
    final SelectForGroupAdapter adapter;
    final SelectForGroupAdapter.HeaderViewHolder holder;
    SelectItemClickListener(SelectForGroupAdapter adapter, SelectForGroupAdapter.HeaderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // The listener is read at click time, so it may be set after rows exist.
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, this.holder.getType());
        }
    }
}
