package com.evteria.live.communication.game.activity;

import com.evteria.live.communication.game.window.GameFloatIconListener;
import com.evteria.live.communication.game.window.GameWindow;

/**
 * The game's small window: the voice button switches my microphone; closing the window leaves
 * the game.
 */
class GameWindowListener implements GameFloatIconListener {
    private final MiniGameActivity activity;

    GameWindowListener(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVoiceClick() {
        GameWindow.micOpen = !GameWindow.micOpen;
    }

    @Override
    public void onDismiss() {
        activity.gameWindow = null;
        GameWindow.lianMaiOpen = false;
        GameWindow.micOpen = false;
        activity.leaveGame();
    }
}
