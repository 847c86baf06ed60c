package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.content.Intent;
import android.view.View;

import com.base.permission.PermissionUtils;
import com.evteria.live.communication.chat.common.ui.activity.ChooseFileCategoryActivity;

class ChatMessageFileClickListener implements View.OnClickListener {
    final ChatMessageFragment fragment;

    ChatMessageFileClickListener(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Asks for storage write permission only after the click guard passes. The chooser opens
        // only once it is granted.
        if (fragment.tryStartMenuClick()) {
            PermissionUtils.checkPermissionByType(fragment.getActivity(),
                    PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE,
                    this::openFileChooser);
        }
    }

    private void openFileChooser() {
        Intent intent = new Intent(fragment.getContext(), ChooseFileCategoryActivity.class);
        // Request code 2017 must match what the fragment expects in its result handling.
        fragment.startActivityForResult(intent, 2017);
    }
}
