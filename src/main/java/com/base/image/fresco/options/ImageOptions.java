package com.base.image.fresco.options;

import android.net.Uri;
import android.text.TextUtils;

import com.base.image.fresco.request.ImageRequest;

/**
 * An image request for an address with display options (see {@link ImageOptionsBuilder}).
 */
public class ImageOptions extends ImageRequest {
    private final String source;

    ImageOptions(String source) {
        this.source = source;
        resolveSource();
    }

    @Override
    protected void resolveSource() {
        if (!TextUtils.isEmpty(source)) {
            uri = Uri.parse(source);
        }
    }
}
