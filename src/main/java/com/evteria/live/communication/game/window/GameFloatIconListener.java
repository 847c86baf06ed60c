package com.evteria.live.communication.game.window;

/**
 * Told by the game float icon when its voice button is clicked and when the icon goes away.
 */
public interface GameFloatIconListener {
    void onVoiceClick();

    void onDismiss();
}
