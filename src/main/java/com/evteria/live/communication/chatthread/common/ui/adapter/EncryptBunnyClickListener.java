/*
 * Opens EncryptBunnyNotifyActivity from the fragment's activity when a type 18 row is tapped;
 * setFragment must have been called and the fragment must still exist.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.view.View;

import com.evteria.live.communication.notification.activity.EncryptBunnyNotifyActivity;

class EncryptBunnyClickListener implements View.OnClickListener {
    final AllTypeChatThreadAdapter adapter;

    EncryptBunnyClickListener(AllTypeChatThreadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        EncryptBunnyNotifyActivity.start(adapter.fragmentRef.get().getActivity());
    }
}
