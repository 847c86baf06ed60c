/*
 * A RecyclerView holder that only wraps the given view; it keeps no state and binds no data.
 */
package com.evteria.live.communication.chatthread.common.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder2 extends RecyclerView.ViewHolder {
    public EmptyViewHolder2(View itemView) {
        super(itemView);
    }
}
