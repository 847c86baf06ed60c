package com.xiaomi.channel.common.image.options;

/** Display options of an ImageLoadRequest (RecommendFragment's avatars). */
public class ImageOptions {
    public boolean fadeIn = true;

    public ImageOptions() {
    }
}
