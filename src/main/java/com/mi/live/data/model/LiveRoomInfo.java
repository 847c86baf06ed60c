package com.mi.live.data.model;

/**
 * The live (voice/video) room this client shares with one user.
 */
public class LiveRoomInfo {
    private final long roomId;
    private final long uuid;
    private final boolean speaking;
    private final boolean video;

    public LiveRoomInfo(long roomId, long uuid, boolean speaking, boolean video) {
        this.roomId = roomId;
        this.uuid = uuid;
        this.speaking = speaking;
        this.video = video;
    }

    /**
     * A PK (a game played against each other while talking) needs a connected voice room; a video
     * room keeps the screen for the picture.
     */
    public boolean canPk() {
        return speaking && !video;
    }
}
