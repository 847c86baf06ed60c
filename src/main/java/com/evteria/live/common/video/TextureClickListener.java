/*
 * Tapping the video surface flips the control layer's visibility and restarts the three-second
 * timer that hides it.
 */
package com.evteria.live.common.video;

import android.view.View;

class TextureClickListener implements View.OnClickListener {
    final MessageVideoFragment fragment;

    TextureClickListener(MessageVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleControls(false);
        fragment.scheduleHideControls();
    }
}
