package com.xiaomi.channel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

/**
 * Springs a {@link PullDownLinearLayout}'s content back to its resting height after the finger
 * lets go: each step takes a quarter of the remaining offset (at least one pixel), every 10 ms.
 */
class PullDownHandler extends Handler {
    private static final long STEP_DELAY_MS = 10;

    private final PullDownLinearLayout layout;

    PullDownHandler(PullDownLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        ViewGroup.LayoutParams lp = layout.contentView.getLayoutParams();
        if (layout.finalOffset > 0) {
            layout.finalOffset -= Math.max(1, layout.finalOffset / 4);
            if (layout.finalOffset < 0) {
                layout.finalOffset = 0;
            }
            lp.height = layout.baseHeight + layout.finalOffset;
            layout.contentView.setLayoutParams(lp);
            sendEmptyMessageDelayed(msg.what, STEP_DELAY_MS);
        } else {
            lp.height = layout.baseHeight;
            layout.contentView.setLayoutParams(lp);
            layout.pullOffset = 0;
        }
    }
}
