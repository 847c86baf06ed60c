/*
 * Tapping the visible control layer restarts its three-second auto-hide countdown instead of
 * toggling the layer.
 */
package com.evteria.live.common.video;

import android.view.View;

class ControlLayerClickListener implements View.OnClickListener {
    final MessageVideoFragment fragment;

    ControlLayerClickListener(MessageVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.scheduleHideControls();
    }
}
