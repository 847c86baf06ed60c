package com.xiaomi.channel.common.image.request;

import com.xiaomi.channel.common.image.options.ImageOptions;
import com.xiaomi.channel.common.imagecache.image.HttpImage;

/** An image to load from an address, with its display options (RecommendFragment's avatars). */
public class ImageLoadRequest extends HttpImage {
    public ImageOptions options;

    public ImageLoadRequest(String url) {
        super(url);
    }
}
