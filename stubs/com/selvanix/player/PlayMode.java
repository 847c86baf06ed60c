package com.selvanix.player;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the player's order of play through the song list.
 */
public enum PlayMode {
    /** In list order, stopping after the last song. */
    ORDER,
    /** In list order, back to the first after the last. */
    LIST_LOOP,
    /** The current song again. */
    SINGLE_LOOP,
    /** A random song of the list. */
    SHUFFLE
}
