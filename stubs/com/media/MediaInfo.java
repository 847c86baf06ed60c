package com.media;

/**
 * Stand-in for the video-cache handle that VideoFileUtils.getDefaultInfo() returns and that its
 * caller uses as a com.k.f_2 cache proxy; it is that proxy.
 */
public class MediaInfo extends com.k.f_2 {
}
