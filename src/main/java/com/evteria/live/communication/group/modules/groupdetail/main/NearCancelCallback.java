/*
 * Success subscriber for cancelling a group's nearby visibility in GroupNearDetailActivity. call
 * casts the emitted object to Boolean and handleCancelResult unboxes it, so a non-Boolean item
 * throws ClassCastException and a null item NullPointerException.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import com.evteria.live.communication.group.event.GroupEvents;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * Handles the cancel result. Only true shows the toast, posts CloseNearVisibleEvent and closes.
 * Other results are ignored.
 */
class NearCancelCallback implements Action1 {
    final GroupNearDetailActivity nearActivity;

    NearCancelCallback(GroupNearDetailActivity nearActivity) {
        this.nearActivity = nearActivity;
    }
    @Override
    public void call(Object aBoolean) {
        handleCancelResult((Boolean) aBoolean);
    }

    public void handleCancelResult(Boolean aBoolean) {
        if (aBoolean) {
            ToastHelper2.showResId(R.string.cancel_near_success);
            // Posted on the default EventBus so other subscribers can close their nearby view; the
            // toast and event both come before finish.
            EventBus.getDefault().post(new GroupEvents.CloseNearVisibleEvent());
            nearActivity.finish();
        }
    }
}
