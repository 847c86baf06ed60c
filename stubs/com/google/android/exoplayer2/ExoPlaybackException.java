package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer r2.4's playback error: its type and the renderer it came from (the stand-in player raises none). */
public final class ExoPlaybackException extends Exception {

    public final int type;
    public final int rendererIndex;

    private ExoPlaybackException(int type, Throwable cause, int rendererIndex) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }
}
