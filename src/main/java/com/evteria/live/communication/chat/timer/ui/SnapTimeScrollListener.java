package com.evteria.live.communication.chat.timer.ui;

import com.base.app.GlobalData;
import com.base.view.WheelView;
import com.evteria.live.communication.R;

/**
 * Keeps the dialog title in step with the wheel: when scrolling stops, it formats the
 * chosen-duration string with the label at the wheel's current item. Nothing happens when
 * scrolling starts, and the confirmed selection is not changed here.
 */
class SnapTimeScrollListener implements WheelView.OnWheelScrollListener {
    final SnapChatTimeDialog dialog;

    SnapTimeScrollListener(SnapChatTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        dialog.titleView.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.choose_snap_chat_time), SnapChatTimeDialog.LABELS[wheel.getCurrentItem()]));
    }
}
