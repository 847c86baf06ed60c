/*
 * Bridges ChatPrimaryMenu events into ChatInputMenu. It forwards text and touches to the outer
 * listener and toggles the talk picker and smiley picker, using the menu's shared keyBoardShowing,
 * talkPickerBox and smileyPicker state. It also creates the recent-picture presenter the first
 * time the empty-send path runs.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.keyboard.KeyboardUtils;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.communication.chat.common.dbload.OpenRecentPicturePresenter;

class PrimaryMenuActionListener implements ChatPrimaryMenu.ChatPrimaryMenuListener {
    final ChatInputMenu menu;

    PrimaryMenuActionListener(ChatInputMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onSendText(String text) {
        // menu.listener must be set before text is sent, since it is not null-checked here.
        this.menu.listener.onTextSent(text);
        if (this.menu.chatMessageFragment != null) {
            // Input state is cleared only after the text has been handed on.
            this.menu.chatMessageFragment.clearInputState();
        }
    }

    @Override
    public boolean onEditorTouch(View view, MotionEvent event) {
        return this.menu.listener.onInputTouch(view, event);
    }

    @Override
    public void onAudioModeChanged(boolean audioMode) {
        // Switching between audio and text mode hides the menu's input panels.
        this.menu.hideInputPanels();
    }

    @Override
    public void onEmptySend() {
        if (this.menu.listener != null) {
            this.menu.listener.onPrimaryAction();
        }

        // The talk picker is shown and the keyboard hidden before the expand or collapse decision
        // below.
        this.menu.showTalkPicker();
        KeyboardUtils.hideKeyboardImmediately(this.menu.activity);
        // With the keyboard up, the picker always expands. Otherwise the picker toggles: expanded
        // collapses, and collapsed expands.
        if (this.menu.keyBoardShowing) {
            this.menu.setTalkPickerShown(true);
        } else {
            if (this.menu.talkPickerBox.isExpanded()) {
                this.menu.setTalkPickerShown(false);
            } else {
                this.menu.setTalkPickerShown(true);
            }

            // The smiley picker is only closed in the no-keyboard branch, and its button is then
            // resynced.
            if (this.menu.smileyPicker != null && this.menu.smileyPicker.isPickerShowing()) {
                this.menu.smileyPicker.hide();
                this.menu.primaryMenu.updateSmileyButton(this.menu.smileyPicker.isPickerShowing(), this.menu.keyBoardShowing);
            }
        }

        if (this.menu.chatMessageFragment != null) {
            this.menu.chatMessageFragment.clearInputState();
        }

        // Created once and reused. It captures the menu's height at that moment and a 2dp offset,
        // and the cast needs the menu's context to be a BaseActivity.
        if (this.menu.openRecentPicturePresenter == null) {
            this.menu.openRecentPicturePresenter = new OpenRecentPicturePresenter((BaseActivity) this.menu.getContext(),
                    this.menu.chatMessageFragment, (View) this.menu.getParent(), ScreenUtils2.dpToPx(2.0F), this.menu.getHeight());
        }

        this.menu.post(new EmptyRunnable(this));
    }

    @Override
    public void onSmileyClick() {
        if (this.menu.listener != null) {
            this.menu.listener.onPrimaryAction();
        }

        // initSmileyPicker runs before smileyPicker is read, so it must leave the field non-null;
        // the click then toggles the picker.
        this.menu.initSmileyPicker();
        if (this.menu.smileyPicker.isPickerShowing()) {
            this.menu.hideSmileyPicker();
        } else {
            this.menu.showSmileyPicker();
        }
    }

    @Override
    public void onAudioTouch(View v, MotionEvent event) {
        // Fast repeated taps skip the delayed smiley hide.
        if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
            if (!ClickUtils.isFastClick()) {
                // After a 100 ms delay, ChatInputMenuRunnable hides the smiley picker and resyncs
                // its button.
                this.menu.handler.postDelayed(new ChatInputMenuRunnable(this), 100L);
            }
            if (this.menu.listener != null) {
                this.menu.listener.onPrimaryAction();
            }

            // Releasing on the primary menu also collapses an expanded talk picker.
            if (this.menu.talkPickerBox != null && this.menu.talkPickerBox.isExpanded()) {
                this.menu.setTalkPickerShown(false);
            }
        }

    }
}
