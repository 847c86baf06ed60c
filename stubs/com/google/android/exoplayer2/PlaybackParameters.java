package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer r2.4's playback speed and pitch. */
public final class PlaybackParameters {

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }

    @Override
    public String toString() {
        return "PlaybackParameters{speed=" + speed + ", pitch=" + pitch + "}";
    }
}
