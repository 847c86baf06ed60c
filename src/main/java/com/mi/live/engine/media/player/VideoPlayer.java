package com.mi.live.engine.media.player;

/**
 * 视频播放器，同 {@link IVideoPlayer}
 */
public interface VideoPlayer extends IVideoPlayer {
}
