/*
 * Runnable that hides the soft keyboard for its ReplyView's edit box; showFunctionPick posts it
 * with zero delay.
 */
package com.xiaomi.channel.microbroadcast.view;

import com.base.keyboard.KeyboardUtils;

class ReplyViewHideKeyboardTask implements Runnable {

    ReplyViewHideKeyboardTask(ReplyView view) {
        owner = view;
    }

    public void run() {
        KeyboardUtils.hideKeyboard(owner.mContext, owner.mEditText);
    }

    final ReplyView owner;
}
