package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.content.Intent;

import com.base.permission.PermissionUtils;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.LocationMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.LocaitonShowActivity;

class ChatMessageLocationPermissionCallback implements PermissionUtils.IPermissionCallback {
    final ChatMessageFragment fragment;
    final AbsChatMessageItem message;

    ChatMessageLocationPermissionCallback(ChatMessageFragment fragment, AbsChatMessageItem item) {
        this.fragment = fragment;
        this.message = item;
    }

    @Override
    public void okProcess() {
        // The cast requires callers to pass only LocationMessageItem.
        LocationMessageItem item = (LocationMessageItem) message;
        Intent locationIntent = new Intent(fragment.getContext(), LocaitonShowActivity.class);
        locationIntent.putExtra("extra_latitude", item.getLatitude());
        locationIntent.putExtra("extra_longitude", item.getLongitude());
        // The message body serves as the address text.
        locationIntent.putExtra("extra_address", item.getBody());
        locationIntent.putExtra("extra_seq", item.getMsgSeq());
        LocaitonShowActivity.start(fragment.getActivity(), locationIntent);
    }

    /**
     * A denial does nothing.
     */
    @Override
    public void failProcess() {
    }
}
