package com.xiaomi.channel.microbroadcast.view;

import com.base.keyboard.KeyboardUtils;

/**
 * Hides the keyboard once the function box has been shown.
 */
class ReplyView$3 implements Runnable {

    ReplyView$3(ReplyView this$0) {
        owner = this$0;
    }

    public void run() {
        KeyboardUtils.hideKeyboard(owner.mContext, owner.mEditText);
    }

    final ReplyView owner;
}
