/*
 * Only while the menu has a listener, a press relabels the record button, disables the send and
 * audio-switch buttons and marks the record button selected, and a release or cancel undoes all
 * four. Every event, including moves, is then forwarded to the listener's onEditorTouch.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.evteria.live.communication.R;

/**
 * Drives the hold-to-talk button.
 */
class AudioTouchListener implements View.OnTouchListener {
    final ChatPrimaryMenu menu;

    AudioTouchListener(ChatPrimaryMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.menu.listener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.menu.recordAudioButton.setText(R.string.sixin_input_audio_cancle);
                this.menu.sendButton.setEnabled(false);
                this.menu.audioSwitchButton.setEnabled(false);
                this.menu.recordAudioButton.setSelected(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.menu.recordAudioButton.setText(R.string.sixin_input_audio_talk);
                this.menu.sendButton.setEnabled(true);
                this.menu.audioSwitchButton.setEnabled(true);
                this.menu.recordAudioButton.setSelected(false);
            }

            ChatPrimaryMenu.ChatPrimaryMenuListener listener = this.menu.listener;
            listener.onEditorTouch(v, event);
        }

        // Returning true consumes every event even without a listener, so the button's own touch
        // handling never runs.
        return true;
    }
}
