// Stand-in for the vendor video player's video size record.
package com.xiaomi.player.datastruct;

public class VideoSize {
    public long video_width;
    public long video_height;

    public VideoSize(long width, long height) {
        video_width = width;
        video_height = height;
    }
}
