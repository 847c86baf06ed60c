/*
 * Touch listener on the ReplyView root that closes the panels and hides the keyboard on finger
 * down whenever the placeholder container has a non-zero height. It always returns false, so the
 * touch is never consumed and child views still receive it.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.view.MotionEvent;
import android.view.View;

import com.base.keyboard.KeyboardUtils;

class ReplyViewRootTouchListener implements View.OnTouchListener {

    ReplyViewRootTouchListener(ReplyView view) {
        owner = view;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (owner.mPlaceContainer.getHeight() > 0) {
                    owner.hideExtraPanel();
                    KeyboardUtils.hideKeyboard(owner.mContext, owner.mEditText);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return false;
    }

    final ReplyView owner;
}
