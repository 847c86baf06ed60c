package com.xiaomi.channel.common.image.request;

/**
 * A picture of a message fetched over the network (not an avatar), with the same placeholder and
 * bitmap processing as {@link ImageRequest}. Written from its caller namecard/VipProfileActivity
 * (the pictures of the history rows).
 */
public class NetworkImageRequest extends ImageRequest {

    public NetworkImageRequest(String url) {
        super(url);
    }
}
