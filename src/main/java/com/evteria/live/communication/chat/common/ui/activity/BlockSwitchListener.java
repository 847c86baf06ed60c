/*
 * Handles the blacklist switch on the single-chat detail screen. Turning it on opens a
 * confirmation dialog whose three callbacks share a one-element boolean array, while turning it
 * off unblocks at once. Without a connection, only a toast is shown.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.widget.CompoundButton;

import com.base.dialog.DialogHelper;
import com.base.utils.PinyinUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.communication.R;

class BlockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SingleDetailActivity activity;

    BlockSwitchListener(SingleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The first change to checked only marks blockStateInitialized and sends nothing; after
        // that, every change goes through the connection check.
        if (!this.activity.blockStateInitialized && checked) {
            this.activity.blockStateInitialized = true;
        } else if (!PacketSender.getInstance().isConnected()) {
            // The switch keeps its new position here; only the toast reports the failure.
            ToastHelper2.showResId(R.string.net_error_tip);
        } else if (checked) {
            // An array, so the confirm and dismiss callbacks, being separate objects, can share
            // and update one flag.
            boolean[] confirmed = {false};
            DialogHelper.showResourceDialogWithDismiss(PinyinUtils.getRequiredActivity(PinyinUtils.getRequiredActivity(this.activity)), R.string.identy_block_title, R.string.identy_block, R.string.ok_button, R.string.cancel_button, new BlockConfirmCallback(this, confirmed), new BlockCancelCallback(this), new BlockDismissCallback(this, confirmed));
        } else {
            this.activity.presenter.unblock(this.activity.userId);
        }
    }
}
