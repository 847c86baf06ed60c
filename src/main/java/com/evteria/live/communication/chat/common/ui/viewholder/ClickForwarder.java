/*
 * Forwards clicks on an item view to its holder's clickListener, read at click time; a click does
 * nothing while no listener is set.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

class ClickForwarder implements View.OnClickListener {

    final ClickableViewHolder viewHolder;

    ClickForwarder(ClickableViewHolder viewholder1) {
        viewHolder = viewholder1;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.clickListener != null) {
            viewHolder.clickListener.onClick(v);
        }
    }
}
