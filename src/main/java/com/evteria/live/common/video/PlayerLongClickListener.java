/*
 * Long-pressing the video surface opens the save/forward menu, using the same checks as the
 * control layer's handler.
 */
package com.evteria.live.common.video;

import android.view.View;

class PlayerLongClickListener implements View.OnLongClickListener {
    final MessageVideoFragment fragment;

    PlayerLongClickListener(MessageVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Target type 3 never gets the menu.
        if (fragment.targetType == 3L) {
            return false;
        }
        if (fragment.allowSave || fragment.canForward()) {
            fragment.showLongPressMenu();
        }
        // Not consuming the press means the view still delivers a click when the finger lifts, so
        // the controls toggle too.
        return false;
    }
}
