package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

import com.base.permission.PermissionUtils;
import com.evteria.live.communication.chat.common.ui.activity.LocationSelectActivity;

class ChatMessageLocationClickListener implements View.OnClickListener {
    final ChatMessageFragment fragment;

    ChatMessageLocationClickListener(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.tryStartMenuClick()) {
            PermissionUtils.checkPermissionByType(fragment.getActivity(),
                    PermissionUtils.PermissionType.ACCESS_FINE_LOCATION,
                    this::openLocationSelect);
        }
    }

    /**
     * Runs only after fine location is granted. The map is initialized before the picker starts.
     */
    private void openLocationSelect() {
        fragment.initBaiduMap();
        LocationSelectActivity.start(fragment.getActivity(), fragment, null);
    }
}
