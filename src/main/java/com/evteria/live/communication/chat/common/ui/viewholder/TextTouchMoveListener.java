/*
 * Switches the bubble between pressed and normal backgrounds as a touch progresses. A down records
 * the point and shows the pressed look, while an up or a move away restores the normal look. It
 * returns false on every event, so clicks and long clicks still reach the views.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.MotionEvent;
import android.view.View;

import com.base.log.MyLog;

class TextTouchMoveListener implements View.OnTouchListener {
        private int mDownX;
        private int mDownY;
        final SendTextMessageViewHolder holder;

        TextTouchMoveListener(SendTextMessageViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                holder.showPressedBackground();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                holder.showMediaEvent();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The x test is strict and the y test is not. From a down at (10,10), a move to
                // (12,11) keeps the pressed look, but a move to (13,10) or (10,12) restores it.
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                MyLog.infoWithTag("SendTextChatMessageViewHolder", "yss onTouch deltX =" + Math.abs(moveX - mDownX) + " deltY " + Math.abs(moveY - mDownY));
                // restore the normal background once the finger moves away
                if (Math.abs(moveX - mDownX) > 2 || Math.abs(moveY - mDownY) >= 2) {
                    holder.showMediaEvent();
                }

            }
            return false;
        }
    }
