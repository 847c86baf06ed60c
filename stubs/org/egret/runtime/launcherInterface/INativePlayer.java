package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the Egret runtime's player interface: only the callback type that the game screen
 * registers for messages coming from the game.
 */
public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
