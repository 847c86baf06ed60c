/*
 * Long-pressing the control layer opens the save/forward menu when at least one of those actions
 * is available.
 */
package com.evteria.live.common.video;

import android.view.View;

class ControlLayerLongClickListener implements View.OnLongClickListener {
    final MessageVideoFragment fragment;

    ControlLayerLongClickListener(MessageVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Messages with target type 3 never get the menu.
        if (fragment.targetType == 3L) {
            return false;
        }
        if (fragment.allowSave || fragment.canForward()) {
            fragment.showLongPressMenu();
        }
        // The press is always reported as not consumed.
        return false;
    }
}
