package com.duowan.mobile.xiaomi.media;

/**
 * Buffer between received voice frames and the player: frames are put in as they arrive and taken
 * out in sequence as the player needs them.
 */
public interface IJitterBuffer {

    /** Frame types a get returns. */
    int PJMEDIA_JB_MISSING_FRAME = 0;
    int PJMEDIA_JB_NORMAL_FRAME = 1;
    int PJMEDIA_JB_ZERO_PREFETCH_FRAME = 2;
    int PJMEDIA_JB_ZERO_EMPTY_FRAME = 3;

    /** The next frame to play, given the bytes the player still has. */
    Data getFrame(int leftBytesToPlay);

    /** Puts a received frame in; returns how many frames were discarded for it. */
    int putFrame(VoiceFrame frame);

    int size();

    void reset();

    void setConnectionStatusRender(ConnectionStatusRender render);

    void setMissingPacketHandler(MissingPacketHandler handler);

    /** Logs the loss statistics. */
    void showStat();

    /** A frame taken out of the buffer: its type (see the constants) and, for a normal frame, the frame. */
    class Data {
        public int type = PJMEDIA_JB_NORMAL_FRAME;
        public VoiceFrame value;

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(VoiceFrame value) {
            this.value = value;
        }
    }
}
