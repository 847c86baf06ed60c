package com.evteria.live.communication.chat.timer.ui;

import com.base.view.WheelView;

/**
 * Supplies the wheel with the 11 duration labels from SnapChatTimeDialog.LABELS. getItem takes the
 * index modulo 11, so index 12 shows the same label as index 1.
 */
class SnapTimeAdapter implements WheelView.WheelAdapter {
    final SnapChatTimeDialog dialog;

    SnapTimeAdapter(SnapChatTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String getItem(int index) {
        int idx = (index % 11);
        return SnapChatTimeDialog.LABELS[idx];
    }

    @Override
    public int getItemsCount() {
        return 11;
    }

    @Override
    public int getMaximumLength() {
        return -1;
    }
}
