package com.evteria.live.communication.game.window;

import android.view.View;

/**
 * "Exit" in the float icon's exit prompt: hides the prompt and closes the icon.
 */
class ExitClickListener implements View.OnClickListener {
    private final MiniGameFloatIcon icon;

    ExitClickListener(MiniGameFloatIcon icon) {
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        icon.hideExitDialog();
        icon.dismiss();
    }
}
