/*
 * Click handler that only shows the group-forbidden toast.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.view.View;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;

class GroupForbiddenClickListener implements View.OnClickListener {
    final ChatInputBar inputBar;

    GroupForbiddenClickListener(ChatInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onClick(View v) {
        ToastHelper2.showResId(R.string.group_forbidden);
    }
}
