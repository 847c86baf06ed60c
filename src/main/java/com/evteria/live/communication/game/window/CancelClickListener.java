package com.evteria.live.communication.game.window;

import android.view.View;

/**
 * "Cancel" in the float icon's exit prompt: only hides the prompt.
 */
class CancelClickListener implements View.OnClickListener {
    private final MiniGameFloatIcon icon;

    CancelClickListener(MiniGameFloatIcon icon) {
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        icon.hideExitDialog();
    }
}
