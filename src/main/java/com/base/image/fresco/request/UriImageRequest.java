/*
 * A request whose uri is parsed from a source string, with an optional tag and decode config.
 */
package com.base.image.fresco.request;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

public class UriImageRequest extends ImageRequest {

    private String source;
    public String tag = "";
    public Bitmap.Config decodeConfig;

    public UriImageRequest(String source) {
        this.source = source;
        // source must be assigned before this call, because resolveSource reads it.
        resolveSource();
    }

    public UriImageRequest(String source, String tag, Bitmap.Config decodeConfig) {
        this.source = source;
        this.decodeConfig = decodeConfig;
        this.tag = tag;
        resolveSource();
    }

    public UriImageRequest(String source, String tag) {
        this(source, tag, null);
    }

    @Override
    protected void resolveSource() {
        // A null or empty source leaves uri null instead of being parsed.
        if (!TextUtils.isEmpty(source)) {
            uri = Uri.parse(source);
        }
    }

}
