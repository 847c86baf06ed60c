/*
 * Hides the menu's smiley picker and then syncs the primary menu's smiley button with the picker
 * and keyboard state. A null picker makes this a no-op.
 */
package com.evteria.live.communication.chat.common.ui.view;

class ChatInputMenuRunnable implements Runnable {
    final PrimaryMenuActionListener listener;

    ChatInputMenuRunnable(PrimaryMenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.menu.smileyPicker != null) {
            this.listener.menu.smileyPicker.hide();
            // isPickerShowing is read after hide, so the button reflects the hidden state.
            this.listener.menu.primaryMenu.updateSmileyButton(this.listener.menu.smileyPicker.isPickerShowing(),
                    this.listener.menu.keyBoardShowing);
        }

    }
}
