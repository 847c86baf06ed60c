package com.evteria.live.communication.chat.common.ui.view.gameitem;

/**
 * Runs once the picker's pages are attached: selects the first page, which hands it the click
 * listener and moves the dots to it.
 */
class ShowDotsRunnable implements Runnable {
    final GameItemPicker picker;

    ShowDotsRunnable(GameItemPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.onPageSelected(0);
    }
}
