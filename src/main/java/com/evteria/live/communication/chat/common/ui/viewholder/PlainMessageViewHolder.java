/*
 * Adds nothing to the base holder: binding only stores the message and hides any status text.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

public class PlainMessageViewHolder extends MessageViewHolder {

    public PlainMessageViewHolder(View itemView) {
        super(itemView);
    }
}
