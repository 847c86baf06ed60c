/*
 * Follow button handler. It drops rapid repeat clicks and posts a thread-info event on the default
 * EventBus built from the tips view's stored data.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.view.View;

import com.base.utils.ClickUtils;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;

import org.greenrobot.eventbus.EventBus;

class FollowButtonClickListener implements View.OnClickListener {
    final FollowTipsView followTips;

    FollowButtonClickListener(FollowTipsView followTips) {
        this.followTips = followTips;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The fields are read at click time, so they carry the values from the last setData call,
        // or 0 and null if setData was never called.
        EventBus.getDefault().post(new ChatThreadEvents.ThreadInfoEvent(this.followTips.uid, this.followTips.type, this.followTips.name,
                this.followTips.time, this.followTips.content));
    }
}
