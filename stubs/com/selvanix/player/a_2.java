package com.selvanix.player;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the player's audio source: a list of songs with a current position.
 */
public interface a_2 {
    /** The path or url of the current song's audio. */
    String getAudioPath();

    int getPlayPos();

    void setPlayPos(int position);

    int getSize();
}
