/*
 * Posts a CommonModels.Reserved event on the default EventBus each time a finger lifts from a
 * sticker cell. This happens whether the gesture ends as a click, a long click or neither.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.MotionEvent;
import android.view.View;

import com.evteria.live.common.CommonModels;

import org.greenrobot.eventbus.EventBus;

/**
 * Returning false lets click and long-click handling continue normally.
 */
class StickerTouchListener implements View.OnTouchListener {
    final StickerViewHolder holder;

    StickerTouchListener(StickerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(new CommonModels.Reserved());
        }
        return false;
    }
}
