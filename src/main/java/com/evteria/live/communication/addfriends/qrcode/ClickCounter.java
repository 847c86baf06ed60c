/*
 * Reveals the dialog's account line after a run of quick taps on the avatar: a tap within 1000 ms
 * of the previous one adds one, and a slower tap resets the count.
 */
package com.evteria.live.communication.addfriends.qrcode;

import android.view.View;

/**
 * 用来检测连点事件
 */
class ClickCounter implements View.OnClickListener {
    final RqCodeDialog dialog;
    int clickCount;
    long lastClickTime;

    ClickCounter(RqCodeDialog dialog) {
        this.dialog = dialog;
        clickCount = 0;
        lastClickTime = 0;
    }


    @Override
    public void onClick(View v) {

        if (System.currentTimeMillis() - lastClickTime < 1000) {
            clickCount++;
            // Example: seven taps, each under a second after the last, give counts 0 through 6, so
            // the seventh tap shows the view.
            if (clickCount > 5) {
                this.dialog.accountView.setVisibility(View.VISIBLE);
            }
        } else {
            clickCount = 0;
        }

        lastClickTime = System.currentTimeMillis();
    }
}
