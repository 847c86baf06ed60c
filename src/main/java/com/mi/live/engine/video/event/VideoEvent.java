package com.mi.live.engine.video.event;

/**
 * Events of the video players, posted on the default EventBus.
 */
public class VideoEvent {
    /** The first frame of a video has been drawn. */
    public static class RenderedFirstFrameEvent {
    }
}
