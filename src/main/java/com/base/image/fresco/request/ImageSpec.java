package com.base.image.fresco.request;

import android.net.Uri;

/**
 * An image request for a given address (see {@link ImageSpecBuilder}).
 */
public class ImageSpec extends ImageRequest {
    private final Uri source;

    public ImageSpec(Uri source) {
        this.source = source;
        resolveSource();
    }

    @Override
    protected void resolveSource() {
        uri = source;
    }
}
